/*
 * Feeds a RecyclerView with one menu row per MenuInfo held in an in-memory list. Each row shows
 * the entry's icon, name and enabled state. Rows are added one at a time, appended in bulk,
 * replaced as a whole or removed by index, and each change posts a notify call so the list
 * redraws. A tap on a row's button passes that row's MenuInfo, carried as the button's tag, to the
 * registered OnItemClickListener.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.widget.detectionMenu.DefaultDetectionMenuViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 检测菜单适配器
 */
public class DefaultDiagnosisMenuAdapter extends RecyclerView.Adapter<DefaultDetectionMenuViewHolder> {

    /**
     * Single backing store for the rows: the list order is the row order, and getItemCount and
     * binding both read from it.
     */
    protected List<MenuInfo<DefaultDiagnosisMenuEntity>> menuInfoList = new ArrayList<>();
    /**
     * Optional; while it is null, taps are ignored.
     */
    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public DefaultDetectionMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The last argument is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dtc_detection_menu, parent, false);
        return new DefaultDetectionMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DefaultDetectionMenuViewHolder holder, int position) {
        MenuInfo<DefaultDiagnosisMenuEntity> menuInfo = menuInfoList.get(position);
        holder.setIcon(menuInfo.getIconResId());
        holder.setName(menuInfo.getNameResId());
        holder.setEnabled(menuInfo.isEnable());

        Button button = holder.getButton();
        button.setTextColor(button.getContext().getResources().getColor(R.color.navigation_menu_white));
        if ( button != null ) {
            // The click handler reads the entry from the tag, so it reports whichever entry this
            // holder was last bound to.
            button.setTag(menuInfo);
            button.setOnClickListener((v) -> {
                MenuInfo menuInfo1 = (MenuInfo) v.getTag();
                // Checked at tap time, so a listener set after the rows were bound still gets the
                // clicks.
                if ( onItemClickListener != null ) {
                    onItemClickListener.onClick(menuInfo1);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return menuInfoList.size();
    }

    /**
     * 添加条目
     *
     * @param menuInfo menuInfo
     */
    public void addMenu(MenuInfo<DefaultDiagnosisMenuEntity> menuInfo) {
        if ( null == menuInfo ) {
            return;
        }
        // The old size is the index of the new row: with 3 rows, the new entry lands at index 3.
        int size = menuInfoList.size();
        menuInfoList.add(menuInfo);
        notifyItemInserted(size);
    }

    public void addMenuList(List<MenuInfo<DefaultDiagnosisMenuEntity>> menuInfos) {
        // A null or empty list returns without any notify call.
        if ( null == menuInfos || menuInfos.size() <= 0 ) {
            return;
        }
        int size = menuInfoList.size();
        menuInfoList.addAll(menuInfos);
        notifyItemRangeInserted(size, menuInfos.size());
        notifyDataSetChanged();
    }

    /**
     * Null or empty input leaves the menu with no rows.
     */
    public void resetMenuList(List<MenuInfo<DefaultDiagnosisMenuEntity>> menuInfos) {
        menuInfoList.clear();
        if ( null != menuInfos && menuInfos.size() > 0 ) {
            menuInfoList.addAll(menuInfos);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除条目
     *
     * @param position 角标
     */
    public void removeMenu(int position) {
        // The position must be within 0..size-1, since List.remove(int) throws
        // IndexOutOfBoundsException otherwise.
        notifyItemRemoved(position);
        menuInfoList.remove(position);
    }

    public interface OnItemClickListener {
        void onClick(MenuInfo<DefaultDiagnosisMenuEntity> menuInfo);
    }
}

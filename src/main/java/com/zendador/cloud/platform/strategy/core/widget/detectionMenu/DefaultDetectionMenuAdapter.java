/*
 * A RecyclerView adapter that shows detection menu entries as icon buttons and reports clicks on
 * them. It owns a private list of MenuInfo items, which addMenu, addMenuList, resetMenuList and
 * removeMenu change. Each change sends the matching RecyclerView notification so rows rebind.
 * onBindViewHolder copies icon, name and enabled state to the holder and routes the button's
 * click, with the bound MenuInfo, to the OnItemClickListener.
 */
package com.zendador.cloud.platform.strategy.core.widget.detectionMenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;

import java.util.ArrayList;
import java.util.List;

public class DefaultDetectionMenuAdapter extends RecyclerView.Adapter<DefaultDetectionMenuViewHolder> {

    public interface OnItemClickListener {
        void onClick(MenuInfo<DetectionMenuData> menuInfo);
    }

    private OnItemClickListener onItemClickListener;
    private List<MenuInfo<DetectionMenuData>> menuInfoList = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public DefaultDetectionMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_detection_menu, parent, false);
        return new DefaultDetectionMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DefaultDetectionMenuViewHolder holder, int position) {
        MenuInfo<DetectionMenuData> menuInfo = menuInfoList.get(position);
        holder.setIcon(menuInfo.getIconResId());
        holder.setName(menuInfo.getNameResId());
        holder.setEnabled(menuInfo.isEnable());
        Button button = holder.getButton();
        if (button != null) {
            // The MenuInfo is stored as the tag and read back at click time, so a recycled holder
            // reports the item it is currently bound to rather than one captured earlier.
            button.setTag(menuInfo);
            button.setOnClickListener((v) -> {
                MenuInfo<DetectionMenuData> info = (MenuInfo<DetectionMenuData>) v.getTag();
                // The listener field is read when the click happens, so a listener set after
                // binding still receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(info);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return menuInfoList.size();
    }

    public void addMenu(MenuInfo<DetectionMenuData> menuInfo) {
        if (menuInfo == null) {
            return;
        }

        int start = this.menuInfoList.size();
        this.menuInfoList.add(menuInfo);
        this.notifyItemInserted(start);
    }

    public void addMenuList(List<MenuInfo<DetectionMenuData>> menuInfoList) {
        if (menuInfoList == null || menuInfoList.size() <= 0) {
            return;
        }

        // Appended items start at the old size: with 3 items, adding a list of 2 notifies the
        // range (3, 2).
        int start = this.menuInfoList.size();
        this.menuInfoList.addAll(menuInfoList);
        this.notifyItemRangeInserted(start, menuInfoList.size());
    }

    public void resetMenuList(List<MenuInfo<DetectionMenuData>> menuInfoList) {
        this.menuInfoList.clear();
        // A null or empty argument leaves the adapter empty. The elements are copied into the
        // owned list, so later changes to the caller's list do not show up here.
        if (menuInfoList != null && menuInfoList.size() > 0) {
            this.menuInfoList.addAll(menuInfoList);
        }
        this.notifyDataSetChanged();
    }

    public void removeMenu(int position) {
        this.notifyItemRemoved(position);
        this.menuInfoList.remove(position);
    }
}

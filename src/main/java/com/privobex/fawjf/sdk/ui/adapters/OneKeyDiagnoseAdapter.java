/*
 * Shows one-key diagnosis results as a paged list of assemblies, one cell per assembly style that
 * has fault codes, each with a badge counting its DTCs. Callers feed it through setData (DTCs plus
 * vehicle info, keeping only entries flagged 2) or setDataByStyle (vehicle entries synthesized
 * from the DTCs alone). Both fill two SparseArrays keyed by style and then call resetData, which
 * turns them into the sorted, capped item list handed to PageAdapter. The DTC map stays readable
 * through getDtcInfoList until the next rebuild. The selection lives in currentPosition, is moved
 * by updateSelectedState and is cleared on every rebuild.
 */
package com.privobex.fawjf.sdk.ui.adapters;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.VehicleEntity;
import com.privobex.fawjf.ids.ui.adapters.OnItemClickListener;
import com.privobex.fawjf.ids.widget.page.PageAdapter;
import com.privobex.fawjf.sdk.helper.AssemblyHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一键诊断适配器
 */

public class OneKeyDiagnoseAdapter extends PageAdapter<VehicleEntity, OneKeyDiagnoseAdapter.ViewHolder> {

    /**
     * 最大显示Item数目
     */
    public static final int MAX_COUNT = 24;

    /**
     * 当前选中的Position
     * 默认为-1
     */
    private int currentPosition = -1;

    /**
     * DTC信息按照总成/串联 进行归类存储
     */
    private final SparseArray<List<DtcInfoEntity>> dtcInfoList = new SparseArray<>();

    /**
     * Vehicle信息按照总成/串联 进行归类存储
     * 用于创建RecyclerView的数据源
     */
    private final SparseArray<VehicleInfoEntity> vehicleInfoList = new SparseArray<>();

    /**
     * Item点击事件监听
     */
    private OnItemClickListener<VehicleInfoEntity> onItemListener;

    /**
     * Built once during field initialization, while the field is still null; the lambda reads
     * onItemListener at click time, so a listener registered later still receives clicks.
     */
    private View.OnClickListener onClickListener = getClickListener();

    /**
     * Lazily creates the single listener shared by all rows. A click is mapped back to its item
     * through the Integer position tag that ViewHolder.setItemClickListener stored on the row
     * view; with no listener or no tag it does nothing.
     */
    protected View.OnClickListener getClickListener() {
        if (onClickListener == null) {
            onClickListener = view -> {
                if (onItemListener == null) return;
                Integer tag = (Integer) view.getTag();
                if (tag == null) return;
                onItemListener.onItemClick(getItem(tag), tag);
            };
        }
        return onClickListener;
    }

    /**
     * 设置最新的DTC显示内容
     *
     * @param assemblyList 总成/串联数据源
     * @return 显示的Item总数目
     */
    public int setData(List<DtcInfoEntity> list, List<VehicleInfoEntity> assemblyList) {
        //清空原有数据集，构造新的数据集
        dtcInfoList.clear();
        vehicleInfoList.clear();
        // Stays null unless both input lists have entries, in which case resetData clears the
        // items and returns 0.
        List<Integer> assemblyStyleList = null;
        if (assemblyList != null && list != null && assemblyList.size() > 0 && list.size() > 0) {
            assemblyStyleList = new ArrayList<>();
            //筛出可用总成/串联的部分
            for (VehicleInfoEntity vehicleInfo : assemblyList) {
                // Only vehicle entries with dtcflag 2 can become cells; for each style the first
                // such entry wins and later ones are ignored.
                if (vehicleInfo.dtcflag != 2) {
                    continue;
                }
                Integer assemblyStyle = vehicleInfo.assemblyStyle;
                if (!assemblyStyleList.contains(assemblyStyle)) {
                    assemblyStyleList.add(assemblyStyle);
                    vehicleInfoList.put(assemblyStyle, vehicleInfo);
                }
            }
            //可用总成/串联＋DTC列表进行数据整理，保存到SparseArray
            for (DtcInfoEntity dtcInfo : list) {
                if (dtcInfo == null) {
                    continue;
                }
                int style = dtcInfo.style;
                // The fresh default list is stored only when this DTC is added, so no style gets
                // an empty bucket; duplicates, judged by equals, are kept once per style. DTCs
                // whose style has no usable vehicle entry are stored too, but resetData skips
                // them.
                List<DtcInfoEntity> dtcInfos = dtcInfoList.get(style, new ArrayList<>());
                if (!dtcInfos.contains(dtcInfo)) {
                    dtcInfos.add(dtcInfo);
                    dtcInfoList.put(style, dtcInfos);
                }
            }
        }
        return resetData(assemblyStyleList);
    }

    /**
     * Builds cells from the DTCs alone: each newly seen style gets a VehicleEntity filled from its
     * first DTC, flagged 2 so the count badge shows, with sid equal to the style. For example, DTC
     * styles [4, 4, 7] give styles [4, 7] with buckets of two DTCs and one DTC.
     */
    public int setDataByStyle(List<DtcInfoEntity> list) {
        dtcInfoList.clear();
        vehicleInfoList.clear();
        List<Integer> assemblyStyleList = null;
        if (list != null && list.size() > 0) {
            assemblyStyleList = new ArrayList<>();
            for (DtcInfoEntity dtcInfo : list) {
                if (dtcInfo == null) continue;
                int style = dtcInfo.style;
                if (!assemblyStyleList.contains(style)) {
                    assemblyStyleList.add(style);
                    VehicleEntity vehicleEntity = new VehicleEntity();
                    vehicleEntity.partNumber = dtcInfo.partNumber;
                    vehicleEntity.ecuModel = dtcInfo.ecuModel;
                    vehicleEntity.ecuCode = dtcInfo.ecuCode;
                    vehicleEntity.assemblyStyle = style;
                    vehicleEntity.sid = style;
                    vehicleEntity.dtcflag = 2;
                    vehicleInfoList.put(style, vehicleEntity);
                }

                List<DtcInfoEntity> dtcInfos = dtcInfoList.get(style, new ArrayList<>());
                if (!dtcInfos.contains(dtcInfo)) {
                    dtcInfos.add(dtcInfo);
                    dtcInfoList.put(style, dtcInfos);
                }
            }
        }
        return resetData(assemblyStyleList);
    }

    /**
     * 重新初始化Vehicle数据集
     *
     * @param assemblyStyleList 可用的AssemblyStyle列表
     * @return 显示的Item总数目
     */
    public int resetData(List<Integer> assemblyStyleList) {
        //重新初始化数据集，设置默认选中项目为空
        if (data == null) data = new ArrayList<>();
        // Clearing the item list and the selection first means a null or empty style list leaves
        // no cells and no selection.
        data.clear();
        currentPosition = -1;
        //构造数据源
        int dataSize = 0;
        if (assemblyStyleList != null && assemblyStyleList.size() > 0) {
            List<VehicleEntity> tempList = new ArrayList<>();
            //遍历AssemblyStyle，填充数据源
            for (Integer assemblyStyle : assemblyStyleList) {
                List<DtcInfoEntity> dtcInfos = dtcInfoList.get(assemblyStyle);
                VehicleInfoEntity vehicleInfo = vehicleInfoList.get(assemblyStyle);
                // A style needs both a vehicle entry and a DTC bucket to produce a cell; the
                // bucket size becomes the badge count.
                if (vehicleInfo == null || dtcInfos == null) {
                    continue;
                }
                int dtcSize = dtcInfos.size();
                if (dtcSize > 0) {
                    VehicleEntity vehicleEntity = new VehicleEntity(vehicleInfo);
                    vehicleEntity.dtcNum = dtcSize;
                    tempList.add(vehicleEntity);
                }
            }
            dataSize = tempList.size();
            if (dataSize > 0) {
                // Sorting uses VehicleEntity's natural order and runs before the cap, so the first
                // MAX_COUNT entries in that order are kept: with 30 usable styles, 24 are shown
                // and 24 is returned.
                Collections.sort(tempList);
                if (dataSize > MAX_COUNT) {
                    //截取范围[0, toIndex)
                    data.addAll(tempList.subList(0, MAX_COUNT));
                    dataSize = MAX_COUNT;
                } else {
                    data.addAll(tempList);
                }
            }
        }
        // Hands the rebuilt list to PageAdapter through super, bypassing the final setData
        // override below.
        super.setData(data);
        return dataSize;
    }

    /**
     * Calling this directly sets the items without updating the style maps or currentPosition, so
     * getDtcInfoList and the selection would no longer match what is shown.
     */
    @Override
    @Deprecated
    public final void setData(List<VehicleEntity> children) {
        super.setData(children);
    }

    /**
     * 根据{@link VehicleInfoEntity}获取对应的{@link DtcInfoEntity}列表
     *
     * @param vehicle {@link VehicleInfoEntity}
     * @return {@link DtcInfoEntity}列表
     */
    public List<DtcInfoEntity> getDtcInfoList(VehicleInfoEntity vehicle) {
        // Looks up the bucket by assemblyStyle; a null vehicle, or a style with no stored DTCs,
        // returns null.
        if (vehicle == null) return null;
        int style = vehicle.assemblyStyle;
        return dtcInfoList.get(style, null);
    }

    public void setOnItemClickListener(OnItemClickListener<VehicleInfoEntity> onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * 获取当前选中的{@link VehicleEntity}
     */
    public VehicleEntity getSelectedAssembly() {
        return getItem(currentPosition);
    }

    /**
     * 切换新的选中项
     */
    public void updateSelectedState(int position) {
        // Re-selecting the current position does nothing. Otherwise both the new cell and the
        // previous cell are redrawn so their highlight changes; right after a rebuild the previous
        // position is -1, so only the new cell is refreshed.
        if (isCurrentStyle(position)) {
            return;
        }
        int lastSelectedPos = currentPosition;
        currentPosition = position;
        notifyItemChanged(currentPosition);
        if (lastSelectedPos < 0) {
            return;
        }
        notifyItemChanged(lastSelectedPos);
    }

    /**
     * 判断当前Item是否被选中
     */
    public boolean isCurrentStyle(int position) {
        return currentPosition == position;
    }

    /**
     * 根据assemblyId获取对应的总成名称
     */
    public String getAssemblyName(int assemblyId) {
        // The name lookup is delegated to the BoxClientConfig singleton.
        return BoxClientConfig.getInstance().matchNameById(assemblyId);
    }

    @Override
    public ViewHolder onPageCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.adapter_one_key_diagnose, parent, false));
    }

    @Override
    public void onBindPageViewHolder(ViewHolder holder, VehicleEntity vehicle, int position) {
        int assemblyStyle = vehicle.assemblyStyle;
        holder.tvName.setText(getAssemblyName(assemblyStyle));
        // The highlight appears only for the selected position, and only while an item listener is
        // set.
        AssemblyHelper.get().setImageAndStyle(assemblyStyle, isCurrentStyle(position) && onItemListener != null, holder.image);
        // The badge shows the DTC count only for entries flagged 2.
        if (vehicle.dtcflag != 2) {
            holder.tvMsgNum.setVisibility(View.GONE);
        } else {
            holder.tvMsgNum.setVisibility(View.VISIBLE);
            holder.tvMsgNum.setText(String.valueOf(vehicle.dtcNum));
        }
        // Re-tags the row with its current position on every bind, so a recycled view reports the
        // item it now shows.
        holder.setItemClickListener(position, getClickListener());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected ImageView image;
        protected TextView tvName;
        protected TextView tvMsgNum;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_ecu_item);

            tvName = itemView.findViewById(R.id.tv_name_item);
            tvMsgNum = itemView.findViewById(R.id.tv_num_item);

        }

        public void setItemClickListener(int position, View.OnClickListener onClickListener) {
            if (itemView == null) return;
            // The position stored here is what getClickListener reads back on click.
            itemView.setTag(position);
            itemView.setOnClickListener(onClickListener);
        }
    }

}

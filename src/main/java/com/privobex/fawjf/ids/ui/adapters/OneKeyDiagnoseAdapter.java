/*
 * Builds a paged grid of vehicle assemblies that have fault codes, with one cell per assembly
 * showing its icon, name and code count. setData pairs vehicle entries flagged 2 with a fault-code
 * list, while setDataByStyle derives the assembly entries from the fault codes alone. Both fill
 * two SparseArrays keyed by assembly style and then call resetData, which builds the list that is
 * displayed. The maps stay in place after display, so getDtcInfoList can return the codes for a
 * tapped cell. Selection is tracked by row position in currentPosition, and every reload clears
 * it.
 */
package com.privobex.fawjf.ids.ui.adapters;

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
import com.privobex.fawjf.ids.widget.page.PageAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OneKeyDiagnoseAdapter extends PageAdapter<VehicleEntity, OneKeyDiagnoseAdapter.ViewHolder> {
    /**
     * Cap on cells shown: resetData keeps only the first 24 entries after sorting and reports 24
     * as the count.
     */
    public static final int MAX_COUNT = 24;

    /**
     * Built during field initialisation, while onClickListener is still null, so getClickListener
     * creates the single lambda that every bound row reuses.
     */
    private View.OnClickListener onClickListener = getClickListener();
    /**
     * Row index of the selected cell, or -1 when nothing is selected; every resetData call resets
     * it.
     */
    private int currentPosition = -1;
    /**
     * Fault codes grouped by assembly style; each list holds no two equal codes.
     */
    private final SparseArray<List<DtcInfoEntity>> dtcInfoList = new SparseArray<>();
    /**
     * One vehicle entry per assembly style; the first entry seen for a style is the one kept.
     */
    private final SparseArray<VehicleInfoEntity> vehicleInfoList = new SparseArray<>();

    private OnItemClickListener<VehicleInfoEntity> onItemListener;

    /**
     * Lazily creates one listener for all rows. It reads the row position from the view tag set in
     * setItemClickListener and reports the item at that position. It does nothing when no item
     * listener is registered or the tag is missing.
     */
    protected View.OnClickListener getClickListener() {
        if (onClickListener == null) {
            onClickListener = view -> {
                if (onItemListener == null) {
                    return;
                }
                Integer itemPosition = (Integer) view.getTag();
                if (itemPosition == null) return;
                onItemListener.onItemClick(getItem(itemPosition), itemPosition);
            };
        }
        return onClickListener;
    }

    /**
     * Set assembly dtc info list.
     *
     * @param dtc     the dtc list
     * @param vehicle the vehicle info list
     * @return the number of assemblies shown
     */
    public int setData(List<DtcInfoEntity> dtc, List<VehicleInfoEntity> vehicle) {
        // Both maps are cleared first so that codes from an earlier load never mix into this one.
        dtcInfoList.clear();
        vehicleInfoList.clear();
        List<Integer> assemblyIdList = null;
        // If either list is null or empty, nothing is grouped and resetData receives null, which
        // leaves the grid empty and returns 0.
        if (vehicle != null && dtc != null && vehicle.size() > 0 && dtc.size() > 0) {
            assemblyIdList = new ArrayList<>();
            for (VehicleInfoEntity item : vehicle) {
                // Only entries whose dtcflag is 2 become assemblies; any other entry is skipped.
                if (item.dtcflag != 2) {
                    continue;
                }
                Integer assemblyId = item.assemblyStyle;
                // 去重保存总成
                if (!assemblyIdList.contains(assemblyId)) {
                    assemblyIdList.add(assemblyId);
                    vehicleInfoList.put(assemblyId, item);
                }
            }

            // Codes are grouped by their style even when no flagged vehicle entry has that style;
            // resetData later drops such groups because it needs both a vehicle entry and codes.
            for (DtcInfoEntity item : dtc) {
                if (item != null) {
                    int assemblyId = item.style;
                    // When the style has no group yet, a fresh list is returned as the default,
                    // and it is stored only if the code is actually added; contains relies on
                    // DtcInfoEntity equality.
                    List<DtcInfoEntity> list = dtcInfoList.get(assemblyId, new ArrayList<DtcInfoEntity>());
                    // 去重保存故障码
                    if (!list.contains(item)) {
                        list.add(item);
                        dtcInfoList.put(assemblyId, list);
                    }
                }
            }
        }

        return resetData(assemblyIdList);
    }

    /**
     * Set data grouped by assembly style.
     *
     * @param dtc the dtc
     * @return the number of assemblies shown
     */
    public int setDataByStyle(List<DtcInfoEntity> dtc) {
        dtcInfoList.clear();
        vehicleInfoList.clear();
        List<Integer> assemblyIdList = null;
        // Unlike setData, assemblies here come from the codes alone, so every style present among
        // the non-null codes yields a cell.
        if (dtc != null && dtc.size() > 0) {
            assemblyIdList = new ArrayList<>();
            for (DtcInfoEntity item : dtc) {
                if (item != null) {
                    int assemblyId = item.style;
                    // 去重保存总成
                    if (!assemblyIdList.contains(assemblyId)) {
                        assemblyIdList.add(assemblyId);
                        // A synthetic entry is built from the first code seen for each style,
                        // copying its part number and ECU fields. sid is set to the style, and
                        // dtcflag is set to 2, the same value setData filters on.
                        VehicleEntity vehicle = new VehicleEntity();
                        vehicle.partNumber = item.partNumber;
                        vehicle.ecuModel = item.ecuModel;
                        vehicle.ecuCode = item.ecuCode;
                        vehicle.assemblyStyle = assemblyId;
                        vehicle.sid = assemblyId;
                        vehicle.dtcflag = 2;
                        vehicleInfoList.put(assemblyId, vehicle);
                    }

                    List<DtcInfoEntity> list = dtcInfoList.get(assemblyId, new ArrayList<DtcInfoEntity>());
                    // 去重保存故障码
                    if (!list.contains(item)) {
                        list.add(item);
                        dtcInfoList.put(assemblyId, list);
                    }
                }
            }
        }
        return resetData(assemblyIdList);
    }

    /**
     * Reset data int.
     *
     * @param assemblyIdList the assembly id list
     * @return the number of assemblies shown, at most {@link #MAX_COUNT}
     */
    public int resetData(List<Integer> assemblyIdList) {
        // data is the list held by the page adapter; it is created on first use and emptied so
        // that each call replaces the previous contents.
        if (data == null) data = new ArrayList<>();
        data.clear();
        currentPosition = -1;
        int size = 0;
        if (assemblyIdList != null && assemblyIdList.size() > 0) {
            List<VehicleEntity> havingDtcList = new ArrayList<>();
            for (Integer assemblyId : assemblyIdList) {
                List<DtcInfoEntity> dtcList = dtcInfoList.get(assemblyId);
                VehicleInfoEntity vehicele = vehicleInfoList.get(assemblyId);
                // Assemblies lacking a vehicle entry or a non-empty code list are skipped, so the
                // returned count can be smaller than assemblyIdList.
                if (vehicele == null || dtcList == null) {
                    continue;
                }
                int dtcSize = dtcList.size();
                if (dtcSize <= 0) {
                    continue;
                }
                // Each cell gets a copy of the vehicle entry, with dtcNum set to its code count.
                VehicleEntity item = new VehicleEntity(vehicele);
                item.dtcNum = dtcSize;
                havingDtcList.add(item);
            }
            size = havingDtcList.size();
            if (size > 0) {
                // Entries are sorted by VehicleEntity's natural ordering before the cap is
                // applied, so that ordering decides which assemblies are kept.
                Collections.sort(havingDtcList);
                // Example: 30 assemblies with codes give a size of 30; the first 24 sorted entries
                // are added and 24 is returned.
                if (size > MAX_COUNT) {
                    data.addAll(havingDtcList.subList(0, MAX_COUNT));
                    size = MAX_COUNT;
                } else {
                    data.addAll(havingDtcList);
                }
            }
        }
        // Hands the rebuilt list to PageAdapter, then returns the number of cells shown, which is
        // 0 when there was no input.
        super.setData(data);
        return size;
    }

    /**
     * Passing entries here skips the grouping: both maps keep whatever the last load put in them,
     * so getDtcInfoList answers from that load.
     */
    @Deprecated
    @Override
    public final void setData(List<VehicleEntity> data) {
        super.setData(data);
    }

    /**
     * Gets dtc list.
     *
     * @param item the item
     * @return the dtc list
     */
    public List<DtcInfoEntity> getDtcInfoList(VehicleInfoEntity item) {
        // Looks up the codes by the item's assembly style; returns null for a null item or for a
        // style with no group.
        if (item == null) {
            return null;
        }
        return dtcInfoList.get(item.assemblyStyle, null);
    }

    /**
     * Sets on item click listener.
     *
     * @param listener the listener
     */
    public void setOnItemClickListener(OnItemClickListener<VehicleInfoEntity> listener) {
        this.onItemListener = listener;
    }

    /**
     * Gets selected assembly.
     *
     * @return the selected assembly
     */
    public VehicleEntity getSelectedAssembly() {
        // Returns the item at currentPosition; after a reload that index stays -1 until
        // updateSelectedState is called.
        return getItem(currentPosition);
    }

    /**
     * Update selected state.
     *
     * @param position the position
     */
    public void updateSelectedState(int position) {
        // Selecting the row that is already selected does nothing. Otherwise the new row and, if
        // one existed, the previous row are redrawn, so only one row shows as selected.
        if (isCurrentStyle(position)) return;
        int lastPosition = currentPosition;
        currentPosition = position;
        notifyItemChanged(position);
        if (lastPosition < 0) return;
        notifyItemChanged(lastPosition);
    }

    /**
     * Is current style.
     *
     * @param position the position
     * @return whether the position is the selected one
     */
    public boolean isCurrentStyle(int position) {
        return currentPosition == position;
    }

    /**
     * Gets assembly name.
     *
     * @param assemblyId the assembly id
     * @return the assembly name
     */
    public String getAssemblyName(int assemblyId) {
        // The name comes from BoxClientConfig's id lookup, using the assembly style as the id.
        return BoxClientConfig.getInstance().matchNameById(assemblyId);
    }

    @Override
    public ViewHolder onPageCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.adapter_one_key_diagnose, parent, false));
    }

    @Override
    public void onBindPageViewHolder(ViewHolder holder, VehicleEntity item, int position) {
        int style = item.assemblyStyle;
        holder.tvName.setText(getAssemblyName(style));
        // The highlight shows only while an item listener is registered, so a grid with no tap
        // handling never shows a selected cell.
        holder.setImageAndStyle(style, isCurrentStyle(position) && onItemListener != null);
        // The code-count badge appears only for entries flagged 2 and is hidden otherwise, which
        // also clears it on recycled views.
        if (item.dtcflag != 2) {
            holder.tvMsgNum.setVisibility(View.GONE);
        } else {
            holder.tvMsgNum.setVisibility(View.VISIBLE);
            holder.tvMsgNum.setText(String.valueOf(item.dtcNum));
        }
        // Rebinding resets the tag, so a recycled view reports its current position when tapped.
        holder.setItemClickListener(position, getClickListener());
    }

    /**
     * Holds the icon, name and code-count views of one grid cell; a view is null if the layout
     * lacks its id, and setImageAndStyle checks the icon for this.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView image;

        protected TextView tvName;
        protected TextView tvMsgNum;

        public ViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.iv_ecu_item);
            this.tvName = itemView.findViewById(R.id.tv_name_item);
            this.tvMsgNum = itemView.findViewById(R.id.tv_num_item);
        }

        /**
         * Sets image and style.
         *
         * @param type       the type
         * @param isSelected the is selected
         */
        public void setImageAndStyle(int type, boolean isSelected) {
            if (image == null) {
                return;
            }
            // Styles without a case get no background.
            switch (type) {
                case 1://发动机：ECU_Common
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_ecu);
                    break;

                case 2://排放控制：SCR_Common
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_scr);
                    break;

                case 3://防抱死制动系统：ABS_Common
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_abs);
                    break;

                case 5://轮胎气压监测：TPMS_Common
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_tpms);
                    break;

                case 6://车身控制模块：BCM_Common
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_bcm);
                    break;

                case 8://网关：GW_Common
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_gw);
                    break;

                case 9://组合仪表模块：IC_Common
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_ic);
                    break;

                case 11://电动助力转向系统：EPS_Common
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_eps);
                    break;

                case 14://变速箱控制系统：TCU_Common
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_tcu);
                    break;

                case 15://整车控制系统：VCU_Common
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_vcu);
                    break;

                case 19://自动驻车系统：EPB_Common
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_epb);
                    break;

                case 21://电子气动悬挂系统:ECAS_Common
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_ecas);
                    break;

                case 22://空调控制模块：DCM_Common
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_dcm);
                    break;

                case 23://被动安全系统：PS
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_ps);
                    break;

                case 24://动力电池能量回收：RET_Common
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_ret);
                    break;

                case 25://主动安全辅助驾驶系统:ACC
                    image.setBackgroundResource(R.drawable.selector_ic_one_key_acc);
                    break;

                default:
                    // Resource 0 removes the background, so a recycled cell does not keep the
                    // previous assembly's icon.
                    image.setBackgroundResource(0);
                    break;
            }
            // Sets the view's selected state, which a state list background can use to draw its
            // highlighted form.
            image.setSelected(isSelected);
        }

        /**
         * Sets item click listener.
         *
         * @param position the position
         * @param listener the listener
         */
        public void setItemClickListener(int position, View.OnClickListener listener) {
            if (itemView == null) return;
            // The position is stored as the view tag so the shared click listener can read it
            // back.
            itemView.setTag(position);
            itemView.setOnClickListener(listener);
        }
    }
}

/*
 * Lists the distinct ECUs of a one-key diagnosis, each with its name, an icon and its count of
 * trouble codes. setDtInfos must run first: it keeps the vehicle list, collects its distinct sids
 * in first-seen order into list_size, and fills list_num with one matching code count per sid, so
 * both lists share positions. getView then maps each sid back to its vehicle entry, picks the name
 * through assemblyStyle, and uses dtcflag to choose between the plain and gray display.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class DefaultOneKeyDiagnoseAdapter extends BaseAdapter {

    /**
     * This is only a scratch set, used to drop duplicate sids while keeping their order.
     */
    LinkedHashSet<Integer> set = new LinkedHashSet<>();
    /**
     * Despite the name, this holds the distinct sids, one per row; getItem returns these.
     */
    List<Integer> list_size = new ArrayList<>();
    /**
     * Holds the code counts, aligned with list_size by index.
     */
    List<Integer> list_num = new ArrayList<>();
    List<VehicleInfoEntity> vehicleInfoEntities =  new ArrayList<>();

    public void setDtInfos(List<DtcInfoEntity> dtInfos, List<VehicleInfoEntity> vehicleInfoEntities) {
        set.clear();
        list_size.clear();
        list_num.clear();

        // With a null vehicle list, the previous entries are kept for lookups but list_size stays
        // empty, so the list shows no rows.
        if(vehicleInfoEntities != null) {
            this.vehicleInfoEntities = vehicleInfoEntities;
            for(VehicleInfoEntity vehicleInfo: vehicleInfoEntities) {
                set.add(vehicleInfo.sid);
            }
            list_size.addAll(set);
        }
        // Example: sids [7, 3, 7] give list_size [7, 3], and codes with styles 3, 3 and 7 give
        // list_num [1, 2]. Each code is matched against the sid value, not against assemblyStyle.
        for(Integer integer: list_size) {
            int num = 0;
            if(dtInfos != null) {
                for (DtcInfoEntity dtInfo : dtInfos) {
                    // Null code entries are skipped rather than counted.
                    if (dtInfo == null) continue;
                    if (dtInfo.style == integer) {
                        num++;
                    }
                }
            }
            list_num.add(num);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list_size.size();
    }

    /**
     * The position must be below getCount, because it indexes list_num directly.
     */
    public int getCurrentDtcodeNum(int position) {
        return list_num.get(position);
    }

    @Override
    public Object getItem(int position) {
        return list_size.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.adapter_one_key_diagnose, null);
        }

        ImageView imageView_ecu = (ImageView) convertView.findViewById(R.id.one_key_diagnose_icon_ecu_item);
        TextView name_ecu_tv = (TextView) convertView.findViewById(R.id.one_key_diagnose_tv_name_item);
        // The row's sid is turned into an assembly style, 1 to 5 for the known icons, and that
        // style also selects the displayed name.
        int pos = getEcuStyle(list_size.get(position));
        name_ecu_tv.setText(BoxClientConfig.getInstance().matchNameById(pos));

        TextView num_dtc_tv = (TextView) convertView.findViewById(R.id.one_key_diagnose_tv_num_item);
        int current_num = list_num.get(position);
        VehicleInfoEntity vehicleInfoEntity = getVehicleBySid(list_size.get(position));
        // A dtcflag of 2 shows the code count and the coloured icon; any other value hides the
        // count and uses the gray icon.
        if(vehicleInfoEntity.dtcflag != 2) {
            num_dtc_tv.setVisibility(View.GONE);
        }else{
            num_dtc_tv.setVisibility(View.VISIBLE);
        }
        num_dtc_tv.setText(""+current_num);

        // For any style outside 1 to 5, including 0 from an unmatched sid, the background is
        // cleared, so no icon is shown.
        switch (pos) {
            case 1://发动机
                if(vehicleInfoEntity.dtcflag != 2) {
                    imageView_ecu.setBackgroundResource(R.drawable.icon_one_key_engine_gray);
                }else{
                    imageView_ecu.setBackgroundResource(R.drawable.icon_one_key_engine);
                }
                break;
            case 2://排气
                if(vehicleInfoEntity.dtcflag != 2) {
                    imageView_ecu.setBackgroundResource(R.drawable.icon_one_key_exhaust_gray);
                }else{
                    imageView_ecu.setBackgroundResource(R.drawable.icon_one_key_exhaustprocessor);
                }
                break;
            case 3://ABS
                if(vehicleInfoEntity.dtcflag != 2) {
                    imageView_ecu.setBackgroundResource(R.drawable.icon_one_key_abs_gray);
                }else{
                    imageView_ecu.setBackgroundResource(R.drawable.icon_one_key_abs);
                }
                break;
            case 4://ACU
                if(vehicleInfoEntity.dtcflag != 2) {
                    imageView_ecu.setBackgroundResource(R.drawable.icon_one_key_recorder_gray);
                }else {
                    imageView_ecu.setBackgroundResource(R.drawable.icon_one_key_recorder);
                }
                break;
            case 5://车身
                if(vehicleInfoEntity.dtcflag != 2) {
                    imageView_ecu.setBackgroundResource(R.drawable.icon_one_key_bcm_gray);
                }else {
                    imageView_ecu.setBackgroundResource(R.drawable.icon_one_key_bcm);
                }
                break;
            default:
                imageView_ecu.setBackgroundResource(0);
                break;
        }
        return convertView;
    }

    /**
     * Returns the first vehicle whose sid matches, or null when none does.
     */
    private VehicleInfoEntity getVehicleBySid(int sid) {
        for (VehicleInfoEntity vehicleInfo : vehicleInfoEntities) {
            if (vehicleInfo.sid.intValue() == sid) {
                return vehicleInfo;
            }
        }
        return null;
    }

    /**
     * The first match wins when sids repeat, and an unknown sid gives 0.
     */
    public int getEcuStyle(int sid) {
        for(VehicleInfoEntity vehicleInfo: vehicleInfoEntities) {
            if(vehicleInfo.sid.intValue() == sid) {
                return vehicleInfo.assemblyStyle;
            }
        }
        return 0;
    }
}

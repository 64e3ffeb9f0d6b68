/*
 * Holds one fixed list of supported assembly matches, kept in a single shared instance.
 * filterAndSortVehicles keeps only vehicles whose style key is in that list and orders them by it.
 * setImageAndStyle maps the same style keys to icon selectors in its switch. A key added to the
 * list therefore also needs a case in the switch, or its icon stays blank.
 */
package com.privobex.fawjf.sdk.helper;

import android.widget.ImageView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.config.VehicleAssemblyMatch;
import com.privobex.fawjf.sdk.R;
import com.privobex.ids.assembly.RXDVehicleAssemblyMatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The assemblies (ECU kinds) this client diagnoses: their style ids, names and icons, in the order
 * the vehicle's assemblies are listed.
 */
public final class AssemblyHelper {

    /**
     * Created eagerly when the class loads, so get() needs no locking and always returns this same
     * instance.
     */
    private static final AssemblyHelper INSTANCE = new AssemblyHelper();

    public static AssemblyHelper get() {
        return INSTANCE;
    }

    /**
     * The list order is the display order used by filterAndSortVehicles. Keys are not contiguous,
     * and styles absent here, such as 4 or 7, are filtered out. Arrays.asList gives a fixed-size
     * list, so adding or removing items throws UnsupportedOperationException.
     */
    private final List<VehicleAssemblyMatch> assemblyMatches = Arrays.<VehicleAssemblyMatch>asList(
            new RXDVehicleAssemblyMatch(1, "发动机", R.string.assembly_name_ecu, true),
            new RXDVehicleAssemblyMatch(2, "排放控制", R.string.assembly_name_scr, true),
            new RXDVehicleAssemblyMatch(3, "防抱死制动系统", R.string.assembly_name_abs, true),
            new RXDVehicleAssemblyMatch(5, "轮胎气压监测", R.string.assembly_name_tpms, true),
            new RXDVehicleAssemblyMatch(6, "车身控制模块", R.string.assembly_name_bcm, true),
            new RXDVehicleAssemblyMatch(8, "网关", R.string.assembly_name_gw, true),
            new RXDVehicleAssemblyMatch(9, "组合仪表模块", R.string.assembly_name_ic, true),
            new RXDVehicleAssemblyMatch(11, "电动助力转向系统", R.string.assembly_name_eps, true),
            new RXDVehicleAssemblyMatch(14, "变速箱控制系统", R.string.assembly_name_tcu, true),
            new RXDVehicleAssemblyMatch(15, "整车控制系统", R.string.assembly_name_vcu, true),
            new RXDVehicleAssemblyMatch(19, "自动驻车系统", R.string.assembly_name_epb, true),
            new RXDVehicleAssemblyMatch(21, "电子气动悬挂系统", R.string.assembly_name_ecas, true),
            new RXDVehicleAssemblyMatch(22, "空调控制模块", R.string.assembly_name_dcm, true),
            new RXDVehicleAssemblyMatch(23, "被动安全系统", R.string.assembly_name_ps, true),
            new RXDVehicleAssemblyMatch(24, "动力电池能量回收", R.string.assembly_name_ret, true),
            new RXDVehicleAssemblyMatch(25, "主动安全辅助驾驶系统", R.string.assembly_name_acc, true)
    );

    private AssemblyHelper() {
    }

    /**
     * Every caller gets this same list object, not a copy.
     */
    public List<VehicleAssemblyMatch> getAssemblyMatches() {
        return assemblyMatches;
    }

    /**
     * Keeps the vehicles whose assembly style is one of the matches, ordered as the matches are;
     * vehicles of the same style keep their order. A null list gives an empty one.
     */
    public List<VehicleInfoEntity> filterAndSortVehicles(List<VehicleInfoEntity> vehicles) {
        List<VehicleInfoEntity> result = new ArrayList<>();
        if (vehicles == null) {
            return result;
        }
        // The outer loop runs over the matches, which gives the ordering. Example: vehicles with
        // styles 9, 1, 9 and 4 give 1, 9, 9. The two 9s keep their input order, and 4 is dropped
        // because no match has that key.
        for (VehicleAssemblyMatch match : assemblyMatches) {
            for (VehicleInfoEntity vehicle : vehicles) {
                // Null vehicles and vehicles with no style are skipped rather than failing.
                if (vehicle != null && vehicle.assemblyStyle != null && vehicle.assemblyStyle == match.getKey()) {
                    result.add(vehicle);
                }
            }
        }
        return result;
    }

    /**
     * Shows the assembly's icon on the image; the selected state picks the selector's variant.
     * Styles without an icon get no background.
     */
    public void setImageAndStyle(int assemblyStyle, boolean isSelected, ImageView image) {
        if (image == null) {
            return;
        }
        // The case keys are the same keys as in assemblyMatches. Each case sets a selector
        // drawable, so one drawable covers both states.
        switch (assemblyStyle) {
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
                // Resource id 0 clears any background left from an earlier bind, which matters
                // when the view is reused.
                image.setBackgroundResource(0);
                break;
        }
        // Applied after the background is set, so the selector shows the matching state. This runs
        // for unknown styles as well.
        image.setSelected(isSelected);
    }
}

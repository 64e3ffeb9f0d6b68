/*
 * Turns an incoming remote message into a menu-selection callback, forwarding only the selected
 * menu taken from the data model rather than the model itself.
 */
package com.privobex.fawjf.ids.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.privobex.fawjf.ids.framework.datamodel.VehicleDiagnoseDataModel;

import java.util.List;

public abstract class OnSelectMenuListener extends DefaultMessageListener {

    protected abstract void onSelectMenu(MenuInfo<DetectionMenuData> menuInfo);

    @Override
    protected void accept(List<Object> arrayList) {
        // Index 0 must hold a VehicleDiagnoseDataModel, because getSelectMenu is called on the
        // result directly.
        VehicleDiagnoseDataModel dataModel = obtainParameter(arrayList, 0, VehicleDiagnoseDataModel.class);
        onSelectMenu(dataModel.getSelectMenu());
    }
}

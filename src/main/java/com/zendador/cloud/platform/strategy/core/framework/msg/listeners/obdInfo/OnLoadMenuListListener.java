/*
 * Narrows a menu list message to its menus: accept reads argument 0 as a DefaultOBDInfoDataModel
 * and never passes the model itself to the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

import java.util.List;

/**
 * LoadMenuListMethod sends the whole data model; only its menu list is handed on.
 */
public abstract class OnLoadMenuListListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        DefaultOBDInfoDataModel dataModel = obtainParameter(args, 0, DefaultOBDInfoDataModel.class);
        // When the model is null the subclass gets a null list rather than a NullPointerException
        // here, so onLoadMenuList must accept null.
        onLoadMenuList(dataModel == null ? null : dataModel.getMenuList());
    }

    protected abstract void onLoadMenuList(List<OBDInfoMenuInfo> data);

}

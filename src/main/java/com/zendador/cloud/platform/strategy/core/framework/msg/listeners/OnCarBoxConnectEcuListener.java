/*
 * Reads the first argument as a CarBoxDataModel and turns a numeric assembly value into its
 * configured name. It stores that name back in the model and passes the model to onConnectEcu.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.List;

public abstract class OnCarBoxConnectEcuListener extends DefaultMessageListener {

    public abstract void onConnectEcu(CarBoxDataModel aData);

    @Override
    protected void accept(List<Object> args) {
        CarBoxDataModel carBoxDataModel = obtainParameter(args, 0, CarBoxDataModel.class);
        // assembly 为id时，转为名称进行处理
        String assembly = carBoxDataModel.getAssembly();
        try {
            // A non-numeric or null assembly makes parseInt throw, and the catch keeps the
            // original text, which updateAssembly then stores unchanged. By contrast, "12" becomes
            // the name matched for id 12.
            int id = Integer.parseInt(assembly);
            assembly = BoxClientConfig.getInstance().matchNameById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        carBoxDataModel.updateAssembly(assembly);
        onConnectEcu(carBoxDataModel);
    }

}

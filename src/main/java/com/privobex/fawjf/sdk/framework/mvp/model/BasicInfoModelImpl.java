/*
 * Basic-info model that reuses the default implementation and adds refreshBasic. refreshBasic is
 * forwarded to the project's BasicInfoController.
 */
package com.privobex.fawjf.sdk.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultBasicInfoModelImpl;
import com.privobex.fawjf.sdk.framework.controller.basic.BasicInfoController;
import com.privobex.fawjf.sdk.framework.mvp.function.BasicInfoFunction;

public class BasicInfoModelImpl extends DefaultBasicInfoModelImpl implements BasicInfoFunction.Model {

    public BasicInfoModelImpl(Context context) {
        super(context);
    }

    @Override
    public BasicInfoController getController() {
        // Narrows the inherited controller. If the base class holds a controller of any other
        // type, this cast throws ClassCastException.
        return (BasicInfoController) super.getController();
    }

    @Override
    public DataModelObservable<BasicInfoDataModel> refreshBasic() {
        return getController().refreshBasic();
    }
}

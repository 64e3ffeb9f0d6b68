/*
 * Base model whose three data-model operations each build a request on the controller returned by
 * getController, execute it and return the result; dependencies are injected right after the base
 * constructor runs.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.sdk.knife.Knife;

public abstract class DefaultModel<DM extends DataModel>
        extends BaseModel implements IDefaultModel<DM> {

    public DefaultModel(Context context) {
        super(context);
        Knife.inject(this);
    }

    @Override
    public DM initDataModel() {
        return getController().initDataModel().execute();
    }

    @Override
    public DM getDataModel() {
        return getController().getDataModel().execute();
    }

    @Override
    public DM setDataModel(DM model) {
        return getController().setDataModel(model).execute();
    }

}

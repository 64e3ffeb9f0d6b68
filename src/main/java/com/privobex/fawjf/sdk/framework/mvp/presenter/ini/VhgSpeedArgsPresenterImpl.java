/*
 * Keeps DefaultVHGIniInfoPresenterImpl's INI info behaviour for the VHG side and only replaces the
 * model with a SpeedArgsModelImpl.
 */
package com.privobex.fawjf.sdk.framework.mvp.presenter.ini;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultIniInfoModelImpl;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.presenter.DefaultVHGIniInfoPresenterImpl;
import com.privobex.fawjf.sdk.framework.mvp.model.SpeedArgsModelImpl;

public class VhgSpeedArgsPresenterImpl extends DefaultVHGIniInfoPresenterImpl {

    @Override
    protected DefaultIniInfoModelImpl onCreateModel(Context context) {
        // Same model class as SpeedArgsPresenterImpl, so both presenters load the same
        // speed-argument data.
        return new SpeedArgsModelImpl(context);
    }

}

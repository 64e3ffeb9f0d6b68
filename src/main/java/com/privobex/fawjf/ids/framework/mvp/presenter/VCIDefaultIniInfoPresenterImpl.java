/*
 * Reuses the shared default INI info presenter unchanged, except that its model is the
 * VCI-specific implementation created from the given context.
 */
package com.privobex.fawjf.ids.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultIniInfoModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultIniInfoPresenterImpl;
import com.privobex.fawjf.ids.framework.mvp.model.VCIDefaultIniInfoModelImpl;

public class VCIDefaultIniInfoPresenterImpl extends DefaultIniInfoPresenterImpl {

    @Override
    protected DefaultIniInfoModelImpl onCreateModel(Context context) {
        return new VCIDefaultIniInfoModelImpl(context);
    }
}

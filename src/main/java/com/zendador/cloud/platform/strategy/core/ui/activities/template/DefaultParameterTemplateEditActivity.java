/*
 * Supplies a DefaultParameterTemplateEditFragment as the screen content through onProvideFragment.
 * It uses the same presenter and data model types as the parameter template activity but declares
 * no route parameters.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.template;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTemplatePresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterTemplateEditFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@RouterName("detection$parameter_template_edit")
@UmengPageTrace
public class DefaultParameterTemplateEditActivity extends BaseDetectionActivity<DefaultParameterTemplatePresenterImpl, ParameterTemplateDataModel> {

    /**
     * Creates the edit fragment once; later calls return that instance, so any state it holds
     * carries over between calls.
     */
    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new DefaultParameterTemplateEditFragment();
        }
        return fragment;
    }

    /**
     * Null until the first onProvideFragment call fills it.
     */
    DefaultParameterTemplateEditFragment fragment;
}

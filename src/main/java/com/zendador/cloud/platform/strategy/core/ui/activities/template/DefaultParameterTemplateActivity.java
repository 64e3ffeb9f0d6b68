/*
 * Supplies a DefaultParameterTemplateFragment as the screen content through onProvideFragment. The
 * base activity is typed by DefaultParameterTemplatePresenterImpl and ParameterTemplateDataModel.
 * The activity also declares an int route parameter named "category".
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.template;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTemplatePresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterTemplateFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@RouterName("detection$parameter_template")
@UmengPageTrace
public class DefaultParameterTemplateActivity extends BaseDetectionActivity<DefaultParameterTemplatePresenterImpl, ParameterTemplateDataModel> {

    /**
     * Starts at -1, which stays its value whenever nothing assigns the category parameter.
     */
    @RouterParam("category")
    int templateCategory = -1;

    /**
     * Creates the fragment only while the field is still null, so repeated calls return one
     * instance.
     */
    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new DefaultParameterTemplateFragment();
        }
        return fragment;
    }

    DefaultParameterTemplateFragment fragment;
}

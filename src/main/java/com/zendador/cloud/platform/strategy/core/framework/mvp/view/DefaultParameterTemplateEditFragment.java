/*
 * Edits one parameter template and lets the user either save it or use it right away. The content
 * view is built by DefaultParameterTemplateEditViewHolder. The title bar's more-menu offers a save
 * action, which goes to the holder's adapter, and a use action. The use action reads the current
 * template from a controller found by name, records a usage event by category, and posts a
 * select-template event. It then returns a result code to the calling activity and closes it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateEditFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultParameterTemplateEditViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTemplateEditPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuWrapper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@RequiresPresenter(DefaultParameterTemplateEditPresenterImpl.class)
public class DefaultParameterTemplateEditFragment
        extends DefaultTitleBarFragment<DefaultParameterTemplateEditPresenterImpl, ParameterTemplateEditDataModel>
        implements IDefaultParameterTemplateEditFunction.View {

    /**
     * Stays null until onContentLayoutCreated runs. The save menu action reads it when tapped, so
     * the layout must already be built by then.
     */
    protected DefaultParameterTemplateEditViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.parameter_template_detail);

        getTitleBarDelegate().enableMoreMenuAction();
        PopMenuWrapper popMenuWrapper = getTitleBarDelegate().getMenuWrapper();
        PopMenuItem<Void> saveChange = new PopMenuItem<>();
        saveChange.setContent(getResources().getString(R.string.paramter_save_change));
        saveChange.setAction((ExecuteConsumer<PopMenuItem<Void>>) popMenuItem -> {
            // Saving is left entirely to the view holder's adapter; this fragment keeps no copy of
            // the edited values.
            this.viewHolder.adapter.saveTemplate();
        });
        popMenuWrapper.addMenuItem(saveChange);

        PopMenuItem<Void> useTemplate = new PopMenuItem<>();
        useTemplate.setContent(getResources().getString(R.string.paramter_use_template));
        useTemplate.setAction((ExecuteConsumer<PopMenuItem<Void>>) popMenuItem -> {
            // The controller is found by its registered name and cast to the edit controller type.
            // Its model holds the template entity currently being edited.
            RmiParameterTemplateEditController controller = (RmiParameterTemplateEditController) ControllerSupportWrapper
                    .getController("parameterTemplateEditController");
            //使用当前模版
            ParameterTemplateItemEntity templateInfo = controller.$model().getEntity();
            // With a null entity, no tracking is done and no select event is posted, but the
            // activity below is still given the result and finished.
            if (templateInfo != null){
                int category = templateInfo.category;
                // Only the ParameterTest and DynamicTest categories record a behavior event, each
                // under its own event id. Templates of any other category are still posted but not
                // tracked.
                if (category == ParameterTemplateCategory.ParameterTest.getCategory()){
                    UmengBehaviorCollector.create(gainActivity())
                            .setEventId("detection.diagnosis.parameter_template.action.selectedTemplate").exec();
                }else if (category == ParameterTemplateCategory.DynamicTest.getCategory()){
                    UmengBehaviorCollector.create(gainActivity())
                            .setEventId("detection.diagnosis.dynamic_template.action.selectedTemplate").exec();
                }
                // The whole template entity is posted, so subscribers of the select-template event
                // receive every field of the template, not just its id.
                TestTemplateParameterEvent.selectTemplate().post(templateInfo);
            }
            FragmentActivity mActivity = getActivity();
            // getActivity returns null once the fragment is detached. In that case no result is
            // set and nothing is finished.
            if (mActivity != null){
                // The result must be set before finish for the caller to receive it.
                mActivity.setResult(DefaultParameterTemplateFragment.JUST_USE_TEMPLATE_RESULT);
                mActivity.finish();
            }
        });
        popMenuWrapper.addMenuItem(useTemplate);
    }

    //绑定资源文件
    @Override
    protected int onBindContentLayoutId() {
        // The layout id comes from the view holder, so the holder and the inflated layout stay
        // matched.
        return DefaultParameterTemplateEditViewHolder.LAYOUT_ID;
    }

    //初始化视图
    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // The holder is created from the inflated layout, and from here on the save action can
        // reach its adapter.
        viewHolder = new DefaultParameterTemplateEditViewHolder(contentLayout);
    }


    @Override
    protected void onDisplay() {

    }

}

/*
 * Lists parameter templates of one category in two tabs, local at position 0 and online at
 * position 1, and lets the user open, rename, download or delete them. The category comes in as a
 * router parameter, is injected in onCreate and resolved in onDisplay, and every presenter call
 * and analytics event depends on it. Tab switches, pull-to-refresh and resume all reload the
 * current tab through the presenter, which answers through showLocalTemplates or
 * showOnlineTemplates. In edit mode the adapter's check callbacks build a selection list in the
 * view holder, which the delete button hands to the presenter.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultParameterTemplateViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTemplatePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDynamicTemplateBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IParameterTemplateBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.tools.ParameterTemplateCreateDialogFactory;
import com.zendador.cloud.platform.strategy.core.ui.adapters.ParameterTemplateListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(value = DefaultParameterTemplatePresenterImpl.class)
public class DefaultParameterTemplateFragment extends DefaultTitleBarFragment<DefaultParameterTemplatePresenterImpl,ParameterTemplateDataModel>
        implements IDefaultParameterTemplateFunction.View{
    
    /**
     * Request code used when opening the template edit screen; a result of
     * JUST_USE_TEMPLATE_RESULT for it closes this screen too.
     */
    public static final int JUST_USE_TEMPLATE = 1;
    public static final int JUST_USE_TEMPLATE_RESULT = 1;

    /**
     * Filled by Router.inject in onCreate; -1 stays if no value is routed, and onDisplay then
     * treats it as ParameterTest.
     */
    @RouterParam("category")
    int templateCategory = -1;

    DefaultParameterTemplateViewHolder viewHolder;

    /**
     * The edit and cancel actions replace each other in the title bar, so only one is shown at a
     * time.
     */
    private TitleBar.Action editAction;
    private TitleBar.Action cancelAction;
    private ParameterTemplateCategory category;
    private ParameterTemplateCreateDialogFactory dialogFactory;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the routed category is in templateCategory before onDisplay
        // reads it.
        Router.inject(gainActivity(), this);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setTitle(R.string.parameter_template_title_bar_title);

        // Switches the list into select mode and swaps itself for the cancel action; cancel does
        // the reverse.
        editAction = new TitleBar.TextAction(getString(R.string.action_edit)) {
            @Override
            public void performAction(View view) {
                titleBar.removeAllActions();
                titleBar.addAction(cancelAction);
                viewHolder.enableSelectMode(true);
            }
        };

        cancelAction = new TitleBar.TextAction(getString(R.string.action_cancel)) {
            @Override
            public void performAction(View view) {
                titleBar.removeAllActions();
                titleBar.addAction(editAction);
                viewHolder.enableSelectMode(false);
            }
        };

        titleBar.addAction(editAction);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultParameterTemplateViewHolder.LAYOUT_ID;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: the edit screen was started with JUST_USE_TEMPLATE, and only the
        // result code 1 means the template was chosen for use, so the host activity finishes.
        if (requestCode == JUST_USE_TEMPLATE && resultCode == JUST_USE_TEMPLATE_RESULT) {
            getActivity().finish();
        }
    }

    @Override protected void onContentLayoutCreated(View contentView) {
        viewHolder = new DefaultParameterTemplateViewHolder(contentView);
        viewHolder.setOnItemSelectedListener(this::onItemSelected);
        viewHolder.setAdapter(new ParameterTemplateListAdapter());
        viewHolder.getAdapter().setOnParameterTemplateListener(new ParameterTemplateListAdapter.OnParameterTemplateListener() {
            // Keeps the view holder's selection in step with the check boxes; isChanged true adds
            // the entity, false removes it, and the delete button state is refreshed after each
            // change.
            @Override public void onTemplateChecked(ParameterTemplateItemEntity entity, boolean isChanged) {
                if (isChanged) {
                    viewHolder.getSelectTemplates().add(entity);
                } else {
                    viewHolder.getSelectTemplates().remove(entity);
                }
                viewHolder.updateDeleteStatus();
            }

            @Override public void onTemplateSelected(ParameterTemplateItemEntity data, boolean isEdit) {
                // Taps made in select mode only toggle checks, so the detail screen opens only
                // outside it.
                if (!isEdit) {
                    if (category == ParameterTemplateCategory.ParameterTest) {
                        UmengBehaviorCollector.create(gainActivity())
                                .setBehavior(IParameterTemplateBehaviorHandler.PreviewTemplateDetail.createLocal())
                                .exec();
                    } else if (category == ParameterTemplateCategory.DynamicTest) {
                        UmengBehaviorCollector.create(gainActivity())
                                .setBehavior(IDynamicTemplateBehaviorHandler.PreviewTemplateDetail.createLocal())
                                .exec();
                    }

                    // The edit controller is shared, so its data model is cleared first; otherwise
                    // fields from a previously opened template could leak into this one before the
                    // category and entity are set.
                    RmiParameterTemplateEditController editController = (RmiParameterTemplateEditController) ControllerSupportWrapper.getController("parameterTemplateEditController");
                    editController.clearDataModel();

                    ParameterTemplateEditDataModel editDataModel = editController.$model();
                    editDataModel.currentCategory = templateCategory;
                    editDataModel.setEntity(data);

                    Router.startActivityForResult(DefaultParameterTemplateFragment.this, "detection$parameter_template_edit", JUST_USE_TEMPLATE);
                }
            }
            @Override
            public void onTemplateRename(ParameterTemplateItemEntity data) {
                // Builds a new dialog only if none is showing, so repeated taps do not stack
                // rename dialogs.
                if (dialogFactory == null || !dialogFactory.isShow()) {
                    dialogFactory = ParameterTemplateCreateDialogFactory.Builder.create(getContext())
                            .setTitle(getResources().getString(R.string.paramter_template_template_rename))
                            .setEditTextValue(data.templateName)
                            .setTips(getResources().getString(R.string.parameter_template_tips_template_rename))
                            .setOnTemplateCreateListener(name-> {
                                // An empty name or one over 20 characters only shows a message and
                                // leaves the dialog open for another try; an unchanged name just
                                // closes it.
                                if(Check.isEmpty(name)){
                                    getUiHelper().showTips(R.string.parameter_template_tips_template_name);
                                }else if(name.equals(data.templateName)){
                                    dialogFactory.dismiss();
                                    return;
                                }else if(name.length() > 20){
                                    getUiHelper().showToast(R.string.paramter_template_name_exceed_20);
                                }else{
                                    // 是否为默认模板
                                    ParameterTemplateItemEntity entity = ParameterTemplateDefaultTableDao.get().queryDefaultParameterTemplate(category);
                                    boolean isDefaultTemplate = false;
                                    if(entity != null && entity.templateName.equals(data.templateName)){
                                        isDefaultTemplate = true;
                                    }
                                    data.templateName = name;
                                    ParameterTemplateTableDao.get().save(data);

                                    if(isDefaultTemplate){
                                        ParameterTemplateDefaultTableDao.get().saveDefaultParameterTemplate(category, data);
                                    }
                                    getUiHelper().showToast(R.string.paramter_template_rename_success);
                                    // The adapter holds the same entity object that was renamed,
                                    // so redrawing it shows the new name.
                                    viewHolder.getAdapter().notifyDataSetChanged();
                                    dialogFactory.dismiss();
                                }
                            })
                            .build();
                    dialogFactory.show();
                }
            }

            @Override
            public void onTemplateDownload(TemplateEntity data) {
                if (category == ParameterTemplateCategory.ParameterTest) {
                    UmengBehaviorCollector.create(gainActivity())
                            .setEventId("detection.diagnosis.parameter_template.action.downloadTemplate")
                            .exec();
                } else if (category == ParameterTemplateCategory.DynamicTest) {
                    UmengBehaviorCollector.create(gainActivity())
                            .setEventId("detection.diagnosis.dynamic_template.action.downloadTemplate")
                            .exec();
                }
                // The analytics event is recorded per category before the download request goes to
                // the presenter.
                getPresenter().downloadTemplate(data);
            }
        });
        viewHolder.setOnDeleteListener((view)->{
            if (category == ParameterTemplateCategory.ParameterTest) {
                UmengBehaviorCollector.create(gainActivity())
                        .setEventId("detection.diagnosis.parameter_template.action.deleteTemplate")
                        .exec();
            } else if (category == ParameterTemplateCategory.DynamicTest) {
                UmengBehaviorCollector.create(gainActivity())
                        .setEventId("detection.diagnosis.dynamic_template.action.deleteTemplate")
                        .exec();
            }

            // Passes the view holder's own selection list, built by onTemplateChecked, to the
            // presenter.
            List<ParameterTemplateItemEntity> selectTemplates = viewHolder.getSelectTemplates();
            getPresenter().deleteTemplates(selectTemplates);
        });
        viewHolder.setOnRefreshListener(()->{
            // Refresh reloads whichever tab is showing. Position 0 restores the edit action and
            // loads local templates; position 1 clears all actions, loads online templates and
            // leaves select mode, since online entries cannot be edited here.
            int tabBarViewPosition = viewHolder.getTabBarViewPosition();
            switch (tabBarViewPosition){
                case 0:
                    getTitleBar().removeAllActions();
                    getTitleBar().addAction(editAction);
                    getPresenter().getLocalTemplates(category);
                    break;
                case 1:
                    getTitleBar().removeAllActions();
                    getPresenter().getOnlineTemplates(category);
                    viewHolder.enableSelectMode(false);
                    break;
                default:
                    break;
            }
        });
    }
    
    @Override
    protected void onDisplay() {
        // Only an exact match with DynamicTest's category number picks DynamicTest; any other
        // value, including the default -1, falls back to ParameterTest.
        category = (templateCategory == ParameterTemplateCategory.DynamicTest.getCategory().intValue())?ParameterTemplateCategory.DynamicTest : ParameterTemplateCategory.ParameterTest;
        viewHolder.getAdapter().setCategory(category);
        // Selecting the default tab goes through the same item listener, so the first load happens
        // here.
        viewHolder.selectDefaultItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current tab on resume, so returning from the edit screen shows any change
        // made there.
        int tabBarViewPosition = viewHolder.getTabBarViewPosition();
        switch (tabBarViewPosition){
            case 0:
                getTitleBar().removeAllActions();
                getTitleBar().addAction(editAction);
                getPresenter().getLocalTemplates(category);
                break;
            case 1:
                getTitleBar().removeAllActions();
                getPresenter().getOnlineTemplates(category);
                viewHolder.enableSelectMode(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLocalTemplates(List<ParameterTemplateItemEntity> parameterTemplateItemEntities) {
        // The selection refers to entities of the list being replaced, so it is emptied before the
        // new list is set; the refresh spinner is stopped once data arrives.
        viewHolder.getSelectTemplates().clear();
        viewHolder.getAdapter().set(parameterTemplateItemEntities);
        viewHolder.setRwipeRefreshLayoutRefreshing(false);
    }

    @Override
    public void showOnlineTemplates(List<TemplateEntity> templateEntities) {
        viewHolder.getSelectTemplates().clear();
        viewHolder.getAdapter().set(templateEntities);
        viewHolder.setRwipeRefreshLayoutRefreshing(false);
    }
    
    private void onItemSelected(int position) {
        // Empties the list at once so the old tab's items are not shown while the new tab loads.
        viewHolder.getAdapter().set(new ArrayList<>());
        switch (position) {
            case 0:
                getTitleBar().removeAllActions();
                getTitleBar().addAction(editAction);
                getPresenter().getLocalTemplates(category);
                break;
            case 1:
                getTitleBar().removeAllActions();
                getPresenter().getOnlineTemplates(category);
                viewHolder.enableSelectMode(false);
                break;
            default:
                break;
        }
    }
}

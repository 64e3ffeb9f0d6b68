/*
 * Presenter for the test-template parameter page: it lists and filters parameters, applies a
 * chosen template, saves the current selection as a new template and loads work condition ranges.
 * Listing, filtering, template choice, submission and range lookup run as tasks keyed by TaskEnums
 * ordinals, and each pushes a TestTemplateDataModel to the view. Selection and chart changes go
 * straight to the model. A second model, created alongside the main one, checks whether a template
 * name already exists and submits new templates. Saving starts from a name dialog whose listener
 * validates the name, checks for duplicates and then starts the submit task.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultTestTemplateParameterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultParameterTemplateModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultTestTemplateParameterModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.tools.ParameterTemplateCreateDialogFactory;

import io.reactivex.Observable;

import java.util.ArrayList;

public class DefaultTestTemplateParameterPresenterImpl extends DefaultPresenter<IDefaultTestTemplateParameterFunction.View, IDefaultTestTemplateParameterFunction.Model, TestTemplateDataModel> implements IDefaultTestTemplateParameterFunction.Presenter {


    @Override
    protected IDefaultTestTemplateParameterFunction.Model onCreateModel(Context context) {
        // The template model is created here as a side effect, so it stays null until the
        // framework calls onCreateModel. addParameterTemplate and the submit task depend on it.
        mParameterTemplateModel=new DefaultParameterTemplateModelImpl(context);
        return new DefaultTestTemplateParameterModelImpl(context);
    }

    @Override
    public void search(String keyword) {
        // Only an empty or null keyword is handled: the full list kept in the page's data model is
        // shown again, if a view is attached.
        if (TextUtils.isEmpty(keyword)) {
            if (getViewType() != null) {
                getViewType().showParameterItems($dataModel().getParameterItems());
            }
        }
    }

    @Override
    public void listParameters() {
        start(TaskEnums.LIST_PARAMETERS.ordinal());
    }

    @Override
    public void listParameters(WorkConditionOption option) {
        start(TaskEnums.LIST_PARAMETERS.ordinal(), option);
    }

    @Override
    public void filtrateParameters(DynamicInfoEntity dynamicInfoEntity) {
        start(TaskEnums.FILTRATE_DYNAMIC_TEST_PARAMETERS.ordinal(), dynamicInfoEntity);
    }

    @Override
    public void selectParameter(Integer position, Boolean checked) {
        $model().selectParameter(position, checked);
    }

    @Override
    public void selectCurve(Integer position, Boolean checked) {
        $model().selectCurve(position, checked);
    }

    @Override
    public void showToChart(ParameterItemModel itemModel) {
        $model().showToChart(itemModel);
    }

    @Override
    public void selectClassify(String classify) {
        $model().selectClassify(classify);
    }

    @Override
    public void selectAll(Boolean checked) {
        $model().selectAll(checked);
    }

    @Override
    public void selectTemplate(String categoryId,String categoryName,String templateName) {
        start(TaskEnums.SELECT_TEMPLATE.ordinal(),categoryId,categoryName,templateName);
    }

    @Override
    public void addParameterTemplate(ParameterTemplateCategory entity,ParameterTemplateItemEntity templateItemEntity) {
        // The built dialog is kept in dialogFactory so the listener can dismiss the same dialog it
        // belongs to.
        dialogFactory = ParameterTemplateCreateDialogFactory.Builder.create(getContext())
                .setOnTemplateCreateListener(categoryName -> {
                    // A rejected name returns before dismissing, so the dialog stays open for
                    // another try. For example, a 20-character name passes and a 21-character name
                    // is refused.
                    if (Check.isEmpty(categoryName)) {
                        getUiHelper().showTips(R.string.parameter_template_tips_template_name);
                        return;
                    }
                    if(categoryName.length()>20){
                        getUiHelper().showToast(R.string.paramter_template_name_exceed_20);
                        return;
                    }
                    // The name is written into the caller's entity, the same object the submit
                    // task later receives.
                    templateItemEntity.templateName=categoryName;
                    // Submission starts only if no local template has this name. Otherwise this
                    // page's data model gets the failure and its message is shown.
                    mParameterTemplateModel.isExistParameterTemplate(entity, templateItemEntity.templateName, exists -> {
                        // Comparing with Boolean.TRUE treats null like false, so an unknown result
                        // still starts the submission.
                        if (exists != Boolean.TRUE) {
                            start(TaskEnums.SUBMIT_TEMPLATE.ordinal(), entity, templateItemEntity);
                        }else{
                            String message = getContext().getString(R.string.parameter_test_tips_template_download_already_exists);
                            $dataModel().setSuccessful(false);
                            $dataModel().setMessage(message);
                            $dataModel().setMessageType(DataModel.MessageType.Toast);
                            if (getViewType() != null) {
                                getViewType().onUpdateDataModel($dataModel());
                            }
                            getUiHelper().showToast(message);
                        }
                    });
                    // Dismissal happens right after the existence check is requested, without
                    // waiting for its callback.
                    dialogFactory.dismiss();
                })
                .build();
        dialogFactory.show();
    }

    ParameterTemplateCreateDialogFactory dialogFactory;
    /**
     * Model used only for template existence checks and submission, separate from the page model
     * returned by onCreateModel.
     */
    protected IDefaultParameterTemplateFunction.Model mParameterTemplateModel;

    @Override
    public void queryWorkConditionRange(WorkConditionEntity workCondition){
        start(TaskEnums.GET_WORK__CONDITION_RANGE.ordinal(), workCondition);
    }
    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.LIST_PARAMETERS.ordinal(),
                params -> Observable.<TestTemplateDataModel>create(s -> {
                    // Started with a work condition option, the list is read with that option.
                    if (params.length > 0 && params[0] instanceof WorkConditionOption) {
                        $model().listParameters((WorkConditionOption) params[0], s::onNext);
                    } else {
                        $model().listParameters(s::onNext);
                    }
                }),
                (view, model) -> {
                    // An empty parameter list with a non-empty source is reported as too low a
                    // security permission level. This turns the result into a failed Alert before
                    // the view sees it.
                    if (Check.isEmpty(model.getParameterItems()) && !Check.isEmpty(model.getSource())) {
                        model.setMessage(getContext().getString(R.string.dialog_message_security_permission_level_is_too_low));
                        model.setMessageType(DataModel.MessageType.Alert);
                        model.setSuccessful(false);
                    }
                    view.onUpdateDataModel(model);
                    view.showParameterItems(model.getParameterItems());
                    ClientType clientType = ClientSettingsAgency.INSTANCE.get_client_type();
                    // Test info is read only for Expert clients, or for Technician clients outside
                    // remote mode; other client types skip the event.
                    if (clientType == ClientType.Expert || (clientType == ClientType.Technician && !RemoteAgency.getInstance().isRemoteMode())) {
                        DynamicTestEvent.readTestInfo().post();
                    }
                }, (view, error) -> {
                    // On error the list is replaced by an empty one, so items from an earlier load
                    // do not stay on screen.
                    view.onError(error);
                    view.showParameterItems(new ArrayList<>());
                });

        restartableFirst(TaskEnums.FILTRATE_DYNAMIC_TEST_PARAMETERS.ordinal(), params -> {
            // The dynamic info passed to filtrateParameters arrives as params[0].
            DynamicInfoEntity dynamicInfoEntity = (DynamicInfoEntity) params[0];
            return Observable.<TestTemplateDataModel>create(s -> $model().filtrateParameters(dynamicInfoEntity, s::onNext));
        }, (view, model) -> {
            view.onUpdateDataModel(model);
            view.showParameterItems(model.getParameterItems());
        }, (view, error) -> {
            view.onError(error);
            view.showParameterItems(new ArrayList<>());
        });

        restartableFirst(TaskEnums.SELECT_TEMPLATE.ordinal(), params -> {
            String categoryId = (String) params[0];
            String categoryName = (String) params[1];
            String templateName = (String) params[2];
            // selectTemplate runs synchronously and updates the page's own data model, which is
            // then emitted as the result.
            return Observable.<TestTemplateDataModel>create(s -> {
                $model().selectTemplate(categoryId, categoryName, templateName);
                s.onNext($dataModel());
            });
        }, (view, dataModel) -> {
            view.onUpdateDataModel(dataModel);
        });
        restartableFirst(TaskEnums.SUBMIT_TEMPLATE.ordinal(), params -> {
            ParameterTemplateCategory category = (ParameterTemplateCategory) params[0];
            ParameterTemplateItemEntity parameterTemplateEntity = (ParameterTemplateItemEntity) params[1];
             return Observable.<TestTemplateDataModel>create(s -> {
                    // With no selected parameter ids, a toast is shown and nothing is emitted, so
                    // the view callback below is not reached.
                    if (TextUtils.isEmpty(parameterTemplateEntity.paramIds)) {
                        getUiHelper().showToast(R.string.parameter_template_choose_one);
                        return;
                    }
                    mParameterTemplateModel.submitTemplate(category,parameterTemplateEntity, dataModel -> {
                        // The submission result is copied into the page's data model, so the view
                        // always reads the same object.
                        $dataModel().setSuccessful(dataModel.isSuccessful());
                        $dataModel().setMessage(dataModel.getMessage());
                        $dataModel().setMessageType(dataModel.getMessageType());
                        s.onNext($dataModel());
                        getUiHelper().showToast(R.string.parameter_test_tips_template_added_success);
                    });
                });
        }, (view, dataModel) -> {
            view.onUpdateDataModel(dataModel);
        });
        // The ranges of the chosen work condition are stored in the data model; the view then
        // redraws them, which also ends its loading.
        restartableFirst(TaskEnums.GET_WORK__CONDITION_RANGE.ordinal(), params -> {
            WorkConditionEntity workCondition = (WorkConditionEntity) params[0];
            return $model().queryWorkConditionRange(workCondition).get();
        }, (view, model) -> {
            view.onUpdateDataModel(model);
            view.updateWorkConditionRange();
        });
    }

    /**
     * Ordinals serve as task ids, and registration and start both use these constants, so the ids
     * always match.
     */
    protected enum TaskEnums{
        LIST_PARAMETERS,FILTRATE_DYNAMIC_TEST_PARAMETERS,SELECT_TEMPLATE,SUBMIT_TEMPLATE,GET_WORK__CONDITION,GET_WORK__CONDITION_RANGE
    }

}

package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultParameterTemplateModelImpl;

import java.util.ArrayList;
import java.util.List;

public class DefaultParameterTemplatePresenterImpl extends DefaultPresenter<
        IDefaultParameterTemplateFunction.View,
        IDefaultParameterTemplateFunction.Model,
        ParameterTemplateDataModel>
        implements IDefaultParameterTemplateFunction.Presenter {
    /**
     * The category from the last list request. Delete and download reuse it, and
     * getOnlineTemplates stores it even when it is null.
     */
    private ParameterTemplateCategory category;

    @Override
    protected IDefaultParameterTemplateFunction.Model onCreateModel(Context context) {
        return new DefaultParameterTemplateModelImpl(context);
    }

    @Override
    public void getLocalTemplates(ParameterTemplateCategory category) {
        // Stored before the request so that deleteTemplates can reload this same local list
        // afterwards.
        this.category = category;
        $model().getLocalTemplates(category, new ExecuteConsumer<ParameterTemplateDataModel>() {
            @Override
            public void accept(ParameterTemplateDataModel model) throws Exception {
                // The result can arrive after the view has detached, and it is dropped in that
                // case.
                if (getViewType() == null) { return; }

                List<ParameterTemplateItemEntity> datas = model.getLocalTemplates();
                // A null list is shown as an empty one, so the view always receives a list.
                if (datas == null) { datas = new ArrayList<>(); }

                getViewType().showLocalTemplates(datas);
            }
        });
    }

    @Override
    public void getOnlineTemplates(ParameterTemplateCategory category) {
        this.category = category;

        // This check runs after the store, so a null category still replaces the remembered one
        // but sends no request.
        if (category == null) { return; }

        $model().getOnlineTemplates(category, new ExecuteConsumer<ParameterTemplateDataModel>() {
            @Override
            public void accept(ParameterTemplateDataModel model) throws Exception {
                if (getViewType() == null) { return; }

                List<TemplateEntity> datas = model.getOnlineTemplates();
                if (datas == null) { datas = new ArrayList<>(); }

                getViewType().showOnlineTemplates(datas);
            }
        });
    }

    @Override
    public void deleteTemplates(List<ParameterTemplateItemEntity> templates) {
        // The progress indicator is dismissed only in the callback, just before the local list is
        // reloaded.
        getUiHelper().showProgress();
        $model().deleteTemplates(templates, new ExecuteConsumer<ParameterTemplateDataModel>() {
            @Override
            public void accept(ParameterTemplateDataModel model) throws Exception {
                getUiHelper().dismissProgress();
                getLocalTemplates(category);
            }
        });
    }

    @Override
    public void submitTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity values) {

    }

    @Override
    public void downloadTemplate(TemplateEntity data) {
        // The name is checked within the remembered category, not one passed in with the template.
        $model().isExistParameterTemplate(this.category, data.templateName, new ExecuteConsumer<Boolean>() {
            @Override
            public void accept(Boolean exists) throws Exception {
                // Only a TRUE result stops the download. False or null lets it go ahead.
                if (exists == Boolean.TRUE) {
                    getUiHelper().showToastError(R.string.parameter_test_tips_template_download_already_exists);
                    return;
                }

                $model().downloadTemplate(category, data, new ExecuteConsumer<ParameterTemplateDataModel>() {
                    @Override
                    public void accept(ParameterTemplateDataModel model) throws Exception {
                        // The outcome is reported only by toast, and neither template list is
                        // refreshed.
                        if(model.getSuccessful()){
                            getUiHelper().showToast(R.string.parameter_test_tips_template_download_success);
                        }else{
                            getUiHelper().showToast(R.string.parameter_test_tips_template_download_failed);
                        }
                    }
                });
            }
        });
    }
}

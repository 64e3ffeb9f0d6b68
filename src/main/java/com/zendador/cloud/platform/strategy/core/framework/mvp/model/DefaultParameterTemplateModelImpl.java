/*
 * Serves a parameter template screen by delegating listing, submitting, deleting and downloading
 * of templates to the injected parameter template controller, most of them keyed by a
 * ParameterTemplateCategory. The one local operation queries ParameterTemplateTableDao inside a
 * MutableObservable to check whether a template name already exists in a category. It reports a
 * plain Boolean rather than a data model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.support.ResponseObserver;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateFunction;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

public class DefaultParameterTemplateModelImpl extends DefaultModel<ParameterTemplateDataModel>
        implements IDefaultParameterTemplateFunction.Model
{
    public DefaultParameterTemplateModelImpl(Context context) {
        super(context);
    }

    @ControllerInject(name = "parameterTemplateController")
    protected RmiParameterTemplateController controller;

    @Override
    public RmiParameterTemplateController getController() {
        return controller;
    }

    @Override
    public void getLocalTemplates(ParameterTemplateCategory category, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        // Local and online listing differ only in which controller method runs. Both deliver the
        // controller's data model unchanged.
        getController().getLocalTemplates(category).execute(consumer);
    }

    @Override
    public void getOnlineTemplates(ParameterTemplateCategory category, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        getController().getOnlineTemplates(category).execute(consumer);
    }

    @Override
    public void submitTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity item, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        getController().submitTemplate(category, item).execute(consumer);
    }

    @Override
    public void deleteTemplates(List<ParameterTemplateItemEntity> items, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        // The whole list is handed over in a single controller call rather than one call per
        // template.
        getController().deleteTemplates(items).execute(consumer);
    }

    @Override
    public void downloadTemplate(ParameterTemplateCategory category, TemplateEntity item, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        getController().downloadTemplate(category, item).execute(consumer);
    }

    @Override
    public void isExistParameterTemplate(ParameterTemplateCategory category, String templateName, ExecuteConsumer<Boolean> consumer) {
        // The DAO lookup is wrapped in an observable emitter and delivered through a
        // ResponseObserver, the same execute path the controller calls use.
        MutableObservable.<Boolean>create(emitter->{
            // The DAO takes the name first and the category second, the reverse of this method's
            // parameter order.
            emitter.onNext(ParameterTemplateTableDao.get().isExistParameterTemplate(templateName, category));
        })
        .execute(new ResponseObserver<Boolean>() {
            @Override
            public void onNext(Boolean isExist) {
                CommonUtils.get().accept(consumer,isExist);
            }

            @Override
            protected void onError(HttpRequestException exception) {
                // An error in the lookup is reported as false. The consumer therefore always gets
                // a Boolean and cannot tell a failed check from a name that does not exist.
                CommonUtils.get().accept(consumer, false);
            }
        });
    }
}

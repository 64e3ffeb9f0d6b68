/*
 * Declares the model, view and presenter of the parameter template screen, which handles templates
 * per ParameterTemplateCategory in two forms: local ParameterTemplateItemEntity items and online
 * TemplateEntity items. The model lists both kinds, downloads an online one, submits or deletes
 * local ones and checks whether a name already exists, each answering through an ExecuteConsumer.
 * The view has one display method for each kind.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;

import java.util.List;

/**
 * Contract of the parameter template screen: its model, view and presenter.
 */
public interface IDefaultParameterTemplateFunction {

    interface Model extends IDefaultModel<ParameterTemplateDataModel> {

        void deleteTemplates(List<ParameterTemplateItemEntity> items, ExecuteConsumer<ParameterTemplateDataModel> consumer);

        /**
         * Needs the category as well as the item, while Presenter.downloadTemplate takes only the
         * item.
         */
        void downloadTemplate(ParameterTemplateCategory category, TemplateEntity item, ExecuteConsumer<ParameterTemplateDataModel> consumer);

        void getLocalTemplates(ParameterTemplateCategory category, ExecuteConsumer<ParameterTemplateDataModel> consumer);

        void getOnlineTemplates(ParameterTemplateCategory category, ExecuteConsumer<ParameterTemplateDataModel> consumer);

        /**
         * Answers with a Boolean rather than a data model.
         */
        void isExistParameterTemplate(ParameterTemplateCategory category, String templateName, ExecuteConsumer<Boolean> consumer);

        void submitTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity item, ExecuteConsumer<ParameterTemplateDataModel> consumer);
    }

    interface View extends IDefaultView<ParameterTemplateDataModel> {

        void showLocalTemplates(List<ParameterTemplateItemEntity> parameterTemplateItemEntities);

        void showOnlineTemplates(List<TemplateEntity> templateEntities);
    }

    interface Presenter {

        void deleteTemplates(List<ParameterTemplateItemEntity> templates);

        void downloadTemplate(TemplateEntity data);

        void getLocalTemplates(ParameterTemplateCategory category);

        void getOnlineTemplates(ParameterTemplateCategory category);

        /**
         * Takes a category and a local item, matching Model.submitTemplate without the consumer.
         */
        void submitTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity values);
    }
}

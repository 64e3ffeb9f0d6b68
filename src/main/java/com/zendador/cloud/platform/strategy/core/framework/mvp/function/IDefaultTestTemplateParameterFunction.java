/*
 * Splits parameter template selection into three layers. The view repeats many presenter entry
 * points (search, listing, selecting) and adds methods that show parameter items, template names
 * and work conditions. The presenter takes boxed Integer and Boolean values, while the model's
 * selection methods take primitive booleans. Listing, search and filtering return their
 * TestTemplateDataModel through ExecuteConsumer callbacks, and only the work-condition range query
 * returns a DataModelObservable. Some methods differ in shape between layers: template selection
 * uses an entity in the view but three strings in the presenter and model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;

import java.util.List;

/**
 * 测试参数功能定义
 */
public interface IDefaultTestTemplateParameterFunction {

    interface View extends IDefaultView<TestTemplateDataModel> {

        void search(String newText);

        void listParameters();

        /**
         * Mirrors the presenter method of the same name; the Boolean here is boxed like the
         * presenter's, not primitive like the model's.
         */
        void selectCurve(Integer classifyId, Boolean isSelect);

        void selectParameter(Integer parameterId, Boolean isSelect);

        void selectClassify(String parameterClassifyId);

        void selectAll(Boolean isSelect);

        /**
         * The view selects by entity, while the presenter and model select by category, other
         * digest and template digest strings.
         */
        void selectTemplate(ParameterTemplateItemEntity parameterTemplateItemEntity);

        void showParameterItems(List<ParameterItemModel> parameterModels);

        void showTestTemplateName(String name);

        void filtrateParameters(DynamicInfoEntity dataStream);

        void loadDefaultTemplate();

        /**
         * Receives the list of work conditions to display; queryWorkConditionRange and
         * updateWorkConditionRange then handle one chosen condition.
         */
        void showWorkConditionList(List<WorkConditionEntity> workConditionEntityList);

        void queryWorkConditionRange(WorkConditionEntity workCondition);

        void updateWorkConditionRange();

    }

    interface Presenter {

        void search(String newText);

        void listParameters();

        /**
         * Overload that narrows the listing by a WorkConditionOption; the model has a matching
         * two-argument overload.
         */
        void listParameters(WorkConditionOption option);

        /**
         * A presenter that forwards isSelect to the model's selectCurve, selectParameter or
         * selectAll must not pass null, because the model's primitive boolean would be unboxed and
         * throw NullPointerException.
         */
        void selectCurve(Integer classifyId, Boolean isSelect);

        void selectParameter(Integer parameterId, Boolean isSelect);

        void selectClassify(String null_or_parameterClassifyId);

        void selectAll(Boolean isSelect);

        void selectTemplate(String category, String otherDigest , String templateDigest);

        /**
         * No model method takes a ParameterTemplateCategory, so no model call in this contract
         * matches this operation.
         */
        void addParameterTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity parameterTemplateItemEntity);

        /**
         * The DynamicInfoEntity named dataStream is passed to the model, whose result comes back
         * through a callback rather than a return value.
         */
        void filtrateParameters(DynamicInfoEntity dataStream);

        void showToChart(ParameterItemModel parameterItemModel);

        void queryWorkConditionRange(WorkConditionEntity workCondition);
    }

    interface Model extends IDefaultModel<TestTemplateDataModel> {

        void search(String newText,ExecuteConsumer<TestTemplateDataModel> callback);

        void listParameters(ExecuteConsumer<TestTemplateDataModel> callback);

        void listParameters(WorkConditionOption workCondition,ExecuteConsumer<TestTemplateDataModel> callback);

        /**
         * The selection methods return void and take no callback.
         */
        void selectCurve(Integer classifyId, boolean isSelect);

        void selectParameter(Integer parameterId, boolean isSelect);

        void selectClassify(String parameterClassifyId);

        void selectAll(boolean isSelect);

        void selectTemplate(String category, String otherDigest, String templateDigest);

        void filtrateParameters(DynamicInfoEntity dataStream,ExecuteConsumer<TestTemplateDataModel> callback);

        void showToChart(ParameterItemModel parameterItemModel);

        /**
         * The only model method that returns a DataModelObservable; every other model method
         * either returns void with no callback or answers through an ExecuteConsumer.
         */
        DataModelObservable<TestTemplateDataModel> queryWorkConditionRange(WorkConditionEntity workCondition);
    }
}

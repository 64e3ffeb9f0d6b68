/*
 * Groups the Model, Presenter and View contracts for a container screen inside one holder class.
 * Model methods report a DefaultAuxDiagnosisDataModel through an ExecuteConsumer, and the
 * Presenter methods mostly take no callback, which leaves the presenter to drive the View. The
 * View receives results either as a String-keyed fragment map or as a DefaultAuxDiagnosisEntity
 * for the tree.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

import java.util.Map;

public class IDefaultAuxDiagnosisContainerFunction {

    public interface Model extends IDefaultModel<DefaultAuxDiagnosisDataModel> {

        void initContainer(String dtcCode, ExecuteConsumer<DefaultAuxDiagnosisDataModel> callback);

        void closeItem(ExecuteConsumer<DefaultAuxDiagnosisDataModel> callback);

        void getInfoByDtc(String brandId, String seriesId, String modelId, String yearId, String dpf, boolean isType, ExecuteConsumer<DefaultAuxDiagnosisDataModel> callback);

        void getInfoByValue(String brandId, String seriesId, String modelId, String yearId, boolean isValue, ExecuteConsumer<DefaultAuxDiagnosisDataModel> callback);
    }

    public interface Presenter {
        void initContainer(String dtcCode);

        void closeItem(ExecuteConsumer<DefaultAuxDiagnosisDataModel> callback);

        /**
         * Takes only brandId and isType, while Model.getInfoByDtc also needs seriesId, modelId,
         * yearId and dpf, so an implementation must obtain those four values itself.
         */
        void getInfoByDtc(String brandId, boolean isType);

        /**
         * Has the same ids as Model.getInfoByValue but no callback, so the result has to reach the
         * View by the presenter's own means.
         */
        void getInfoByValue(String brandId, String seriesId, String modelId, String yearId, boolean isValue);
    }

    public interface View extends IDefaultView<DefaultAuxDiagnosisDataModel> {
        void initContainer(Map<String, Fragment> fragments);

        /**
         * Unlike the Model and Presenter closeItem, which pass a DefaultAuxDiagnosisDataModel,
         * this variant is given a Boolean consumer.
         */
        void closeItem(ExecuteConsumer<Boolean> execute);

        void showDtcTree(DefaultAuxDiagnosisEntity response);

    }
}

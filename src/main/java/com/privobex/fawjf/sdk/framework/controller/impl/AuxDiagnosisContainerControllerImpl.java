/*
 * Chooses which fragment class the auxiliary diagnosis container hosts for a given page type and
 * publishes that choice on the shared DefaultAuxDiagnosisDataModel, emitting the model once and
 * completing.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcItemPageType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisContainerControllerImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fawjf.sdk.framework.mvp.view.YQAuxDiagnosisFragment;
import com.privobex.fawjf.sdk.framework.mvp.view.YqAuxDtcItemFragment;

import java.util.HashMap;
import java.util.Map;

@Controller(name = "auxiliaryDiagnosisContainerController")
@RequiresDataModel(DefaultAuxDiagnosisDataModel.class)
public class AuxDiagnosisContainerControllerImpl extends DefaultAuxDiagnosisContainerControllerImpl {
    @Override
    public DataModelObservable<DefaultAuxDiagnosisDataModel> initContainer(String dataType) {
        return DataModelObservable.put(emitter -> {
            // A new map is built on each call and ends up with exactly one entry, keyed by the
            // page type's value and mapped to a fragment class name.
            Map<String, String> containerMap = new HashMap<>();
            // equals is called on the constant's value rather than on dataType, so a null dataType
            // cannot throw here and simply reaches the fallback branch.
            if (DtcItemPageType.DTC_DETAIL.getValue().equals(dataType)) {
                containerMap.put(DtcItemPageType.DTC_DETAIL.getValue(), YqAuxDtcItemFragment.class.getName());
            } else if (DtcItemPageType.AUX_DIAGNOSIS.getValue().equals(dataType)) {
                containerMap.put(DtcItemPageType.AUX_DIAGNOSIS.getValue(), YQAuxDiagnosisFragment.class.getName());
            } else {
                containerMap.put(DtcItemPageType.DTC_DETAIL.getValue(), YqAuxDtcItemFragment.class.getName());
            }
            DefaultAuxDiagnosisDataModel dataModel = $model();
            dataModel.setContainer(containerMap);
            // Every branch reaches this point, so subscribers always get one emission and then
            // completion.
            emitter.onNext(dataModel);
            emitter.onComplete();
        });
    }

}

/*
 * Adds ECU channel checking, channel setting and a prepare-finish signal to the platform's one-key
 * diagnose controller.
 */
package com.privobex.fawjf.ids.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ChannelInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

public interface OneKeyDiagnoseController extends RmiOneKeyDiagnoseController {

    /**
     * Result is delivered through an observable of the shared diagnose data model.
     */
    DataModelObservable<OneKeyDiagnoseDataModel> checkEcuChannels(String ecuName);

    DataModelObservable<OneKeyDiagnoseDataModel> setEcuChannels(List<ChannelInfoEntity> channels);

    /**
     * Returns nothing, so the caller gets no result or completion signal from this call.
     */
    void prepareFinish();
}

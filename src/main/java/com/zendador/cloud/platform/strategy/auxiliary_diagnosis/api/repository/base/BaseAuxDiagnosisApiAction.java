package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base;

import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;

/**
 * Base of the auxiliary-diagnosis actions: they talk to the SDK server, with its base URL and
 * ApiService, under the path their @RequestAction names.
 */
public class BaseAuxDiagnosisApiAction extends BaseSDKApiAction {
}

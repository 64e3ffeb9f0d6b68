package com.privobex.fawjf.sdk.business.api.repository.action.client;

import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;

/**
 * Base of the work order count request; it goes to the SDK server.
 */
public class WorkOrderCountBaseApiAction extends BaseSDKApiAction {
}

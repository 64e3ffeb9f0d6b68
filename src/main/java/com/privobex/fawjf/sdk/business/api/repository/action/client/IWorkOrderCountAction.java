package com.privobex.fawjf.sdk.business.api.repository.action.client;

public interface IWorkOrderCountAction {
}

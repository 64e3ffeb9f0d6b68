package com.zendador.cloud.platform.strategy.core.business.api.repository.action.html;

/**
 * Builds the addresses of the maintenance schedule web pages.
 */
public interface IMaintenanceScheduleAction {
    String handleList(String userId);

    String historyList(String userId);

    String get(int id);

    String create(String userId, String assembly, String ecuModel, String vehicleModel, String vin, String code);

    String edit(String workId);
}

/*
 * Lists the maintenance schedule screens and actions, and turns an integer code back into one of
 * them by its declaration position.
 */
package com.zendador.cloud.platform.strategy.technician.config;

public enum MaintenanceScheduleType {

    HANDLE_LIST,//处理中
    HISTORY_LIST,//历史
    CREATE,//创建保养处理单
    EDIT,//修改保养处理单

    ;

    public static MaintenanceScheduleType parse(int type) {
        MaintenanceScheduleType[] scheduleTypes = values();
        for (MaintenanceScheduleType scheduleType : scheduleTypes) {
            // Matching uses ordinal(), so 0 gives HANDLE_LIST and 3 gives EDIT; reordering the
            // constants changes every code, and any other value falls through to null.
            if (scheduleType.ordinal() == type) {
                return scheduleType;
            }
        }
        return null;
    }
}

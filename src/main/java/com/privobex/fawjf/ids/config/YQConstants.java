/*
 * Holds shared keys, flag values and paging sizes; as interface members every field is implicitly
 * public, static and final.
 */
package com.privobex.fawjf.ids.config;

public interface YQConstants {

    String NOT_EXIST_VIN = "NOT_EXIST_VIN";
    String KEY_VEHICLE_DATA = "vehicle-diagnose-data-model";
    String KEY_TASK_ID = "taskId";
    String KEY_CONSUMER_LOANS = "consumer_loans";
    String KEY_ESTIMATED_TIME = "estimatedTime";
    String KEY_UPGRADE_DESC = "upgradeDesc";
    /**
     * Integer values 1 and 0 for the consumer loans flag.
     */
    int CONSUMER_LOANS_VALUE_DO = 1;
    int CONSUMER_LOANS_VALUE_UNDO = 0;

    /**
     * Audit states as integers: 0 to audit, 1 approved, -1 refused.
     */
    int AUDITING_TO_AUDIT = 0;
    int AUDITING_APPROVED = 1;
    int AUDITING_REFUSED = -1;

    int CURRENT_PAGE = 0;
    int CURRENT_PAGE_SIZE_10 = 10;
    int CURRENT_PAGE_SIZE_20 = 20;

    boolean openRewrite = true;

    String REWRITE_ROUTER_NAME = "detection$rewrite$eol_offline";
}

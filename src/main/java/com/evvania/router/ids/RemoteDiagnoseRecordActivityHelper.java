/*
 * ActivityHelper fixed to the key IdsRouterInitializer maps to RemoteDiagnoseRecordActivity.
 */
package com.evvania.router.ids;

import com.evvania.router.ActivityHelper;

public class RemoteDiagnoseRecordActivityHelper extends ActivityHelper {
    public RemoteDiagnoseRecordActivityHelper() {
        super("remote_diagnose_record");
    }
}

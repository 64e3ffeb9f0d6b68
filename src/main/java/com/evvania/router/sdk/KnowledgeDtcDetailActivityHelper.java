/*
 * ActivityHelper preset with the route key knowledge_dtc_detail.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

public class KnowledgeDtcDetailActivityHelper extends ActivityHelper {
    public KnowledgeDtcDetailActivityHelper() {
        super("knowledge_dtc_detail");
    }
}

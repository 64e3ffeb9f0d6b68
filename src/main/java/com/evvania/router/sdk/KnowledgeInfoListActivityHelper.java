/*
 * ActivityHelper preset with the route key knowledge_list.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

public class KnowledgeInfoListActivityHelper extends ActivityHelper {
    public KnowledgeInfoListActivityHelper() {
        super("knowledge_list");
    }
}

/*
 * ActivityHelper preset with the route key knowledge_query.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

public class KnowledgeInfoQueryActivityHelper extends ActivityHelper {
    public KnowledgeInfoQueryActivityHelper() {
        super("knowledge_query");
    }
}

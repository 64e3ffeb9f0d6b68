/*
 * ActivityHelper preset with the route key knowledge_scheme_detail.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

public class KnowledgeSchemeDetailActivityHelper extends ActivityHelper {
    public KnowledgeSchemeDetailActivityHelper() {
        super("knowledge_scheme_detail");
    }
}

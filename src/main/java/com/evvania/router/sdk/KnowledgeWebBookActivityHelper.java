/*
 * ActivityHelper preset with the route key knowledge_web_book.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

public class KnowledgeWebBookActivityHelper extends ActivityHelper {
    public KnowledgeWebBookActivityHelper() {
        super("knowledge_web_book");
    }
}

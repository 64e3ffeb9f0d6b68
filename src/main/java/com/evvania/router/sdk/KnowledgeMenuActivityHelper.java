/*
 * ActivityHelper preset with the route key repository$home_page.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

public class KnowledgeMenuActivityHelper extends ActivityHelper {
    public KnowledgeMenuActivityHelper() {
        super("repository$home_page");
    }
}

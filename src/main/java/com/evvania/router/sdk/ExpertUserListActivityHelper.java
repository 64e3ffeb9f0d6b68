/*
 * ActivityHelper preset with the route key detection$remote.
 */
package com.evvania.router.sdk;

import com.evvania.router.ActivityHelper;

public class ExpertUserListActivityHelper extends ActivityHelper {
    public ExpertUserListActivityHelper() {
        super("detection$remote");
    }
}

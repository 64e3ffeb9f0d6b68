/*
 * Fluent builder for a route request to detection$diagnosis$dtc_item, carrying an id string and a
 * boolean flag as named values.
 */
package com.evvania.router.strategytechnician;

import com.evvania.router.ActivityHelper;

public class DefaultClientDtcItemActivityHelper extends ActivityHelper {
    public DefaultClientDtcItemActivityHelper() {
        super("detection$diagnosis$dtc_item");
    }

    public DefaultClientDtcItemActivityHelper withId(String value) {
        this.put("id", value);
        return this;
    }

    public DefaultClientDtcItemActivityHelper withIsShowLLO2(boolean value) {
        // Receivers must read the exact key is_show_ll02.
        this.put("is_show_ll02", value);
        return this;
    }
}

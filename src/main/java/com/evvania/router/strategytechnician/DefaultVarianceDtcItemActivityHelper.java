/*
 * Fluent builder for the detection$variance$dtc_item route, storing an id and the is_show_ll02
 * flag. Each setter returns this for chaining.
 */
package com.evvania.router.strategytechnician;

import com.evvania.router.ActivityHelper;

public class DefaultVarianceDtcItemActivityHelper extends ActivityHelper {
    public DefaultVarianceDtcItemActivityHelper() {
        super("detection$variance$dtc_item");
    }

    public DefaultVarianceDtcItemActivityHelper withId(String value) {
        this.put("id", value);
        return this;
    }

    public DefaultVarianceDtcItemActivityHelper withIsShowLLO2(boolean value) {
        this.put("is_show_ll02", value);
        return this;
    }
}

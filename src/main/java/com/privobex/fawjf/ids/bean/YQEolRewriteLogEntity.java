/*
 * Adds one vanNumber string to EolRewriteLogEntity under the sih_eol_rewrite_log_ table, mapping
 * it to column van_number and, for Gson, to JSON key vanNumber.
 */
package com.privobex.fawjf.ids.bean;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;

@Table(value = "sih_eol_rewrite_log_")
public class YQEolRewriteLogEntity extends EolRewriteLogEntity {
    /**
     * The field has package access, so classes in this package can read or write it without going
     * through the accessors.
     */
    @Column(value = "van_number")
    @SerializedName(value = "vanNumber")
    String vanNumber;

    public String getVanNumber() {
        return vanNumber;
    }

    public void setVanNumber(String vanNumber) {
        this.vanNumber = vanNumber;
    }
}

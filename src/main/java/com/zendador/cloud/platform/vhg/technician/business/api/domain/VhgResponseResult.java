/*
 * Response result extended with an arbitration type code and a type string.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.config.ArbitrationType;

public class VhgResponseResult <T> extends ResponseResult<T> {

    /**
     * Boxed, so a missing value stays null; parseArbitrationType maps null to NONE instead of
     * parsing it.
     */
    private Integer arbitrationType;
    private String oppType;

    public Integer getArbitrationType() {
        return arbitrationType;
    }

    public void setArbitrationType(Integer arbitrationType) {
        this.arbitrationType = arbitrationType;
    }

    /**
     * Exposes the oppType field under the name type.
     */
    public String getType() {
        return oppType;
    }

    public void setType(String type) {
        this.oppType = type;
    }

    public ArbitrationType parseArbitrationType (){
        return null == arbitrationType ? ArbitrationType.NONE : ArbitrationType.parseType(arbitrationType);
    }

}

/*
 * Holds one VIN, which starts as an empty string rather than null.
 */
package com.privobex.fawjf.sdk.business.api.domain.faw;

public class FawSCRMQueryResult {
    private String vin = "";

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}

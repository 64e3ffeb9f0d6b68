/*
 * Holds string keys and codes for OBD information, plus an enum that maps category names to
 * constants and an enum of read methods.
 */
package com.zendador.cloud.platform.strategy.core.business.config;

public interface OBDInfoKey {

    String FUEL_TYPE_VALUE = "NA";

    String FUEL_TYPE_GS = "GS";
    String FUEL_TYPE_DS = "DS";
    String FUEL_TYPE_CODE = "GSorDS";

    String TYPE_15765 = "15765";
    String TYPE_15765_E = "15765_E";
    String TYPE_15031 = "15031";
    String TYPE_27145 = "27145";
    String TYPE_ECU = "ECU";
    String TYPE_DCU = "DCU";

    String KEY_ECU_MODELS = "ecuModels";
    String KEY_FUEL_TYPE = "FUEL_TYPE";
    String KEY_SELECTED = "selected";

    String TAG = "OBD_INFO";

    enum Classify {
        BASIC_INFO("BasicInfo"),
        READY_STATE("ReadyState"),
        PARAMETER("Parameter"),
        IUPR("IUPR"),
        TRACK("Track"),
        TEST_RESULT("TestResult"),
        DTC("Dtc"),
        UNKNOWN("Unknown")
        ;

        private String value;

        Classify(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Does a linear, case-sensitive match on each constant's string, so "Dtc" gives DTC while
         * "DTC" or null gives UNKNOWN; unknown input never throws.
         */
        public static Classify valueOfString(String powerType) {
            for (Classify obd_info : Classify.values()) {
                if (obd_info.getValue().equals(powerType)) {
                    return obd_info;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Carries no data; callers branch on the constant itself.
     */
    enum ReadMethod {
        SINGLE,
        LOOP,
    }
}

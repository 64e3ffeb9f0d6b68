/*
 * Maps each detection security type to a code string and a display label, and picks a type either
 * from the current SDK state or from a stored code. NONE, with empty code and label, is the
 * fallback of the code lookup.
 */
package com.privobex.fawjf.ids.config;

import com.privobex.fawjf.ids.helper.SdkDataHelper;

public enum DetectionSecurityType {
    NONE("", ""),
    security001("security0001", "手机诊断仪（技师）"),
    security002("security0002", "手机诊断仪（专家）"),
    security003("security0003", "工单"),
    security004("security0004", "远程预诊断"),
    security005("security0005", "主动服务"),
    ;
    String code;
    String value;

    DetectionSecurityType(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    /**
     * Chooses from SdkDataHelper flags: advance mode gives security002 for the expert app,
     * otherwise security001; outside advance mode, pre-diagnose gives security004, otherwise
     * security003. security005 and NONE never come from here.
     */
    public static DetectionSecurityType parseCode() {
        SdkDataHelper sdkDataHelper = SdkDataHelper.get();
        if (sdkDataHelper.isAdvance()) {
            if (sdkDataHelper.isExpertApp()) {
                return security002;
            }
            return security001;
        } else {
            if (sdkDataHelper.isPreDiagnose()) {
                return security004;
            } else {
                return security003;
            }
        }

    }

    /**
     * A null code matches no entry and returns NONE, and an empty code matches NONE itself.
     */
    public static DetectionSecurityType parseCode(String code) {
        DetectionSecurityType[] detectionSecurityTypes = values();
        for (DetectionSecurityType detectionSecurityType : detectionSecurityTypes) {
            if (detectionSecurityType.code.equals(code)) {
                return detectionSecurityType;
            }
        }
        return NONE;
    }
}

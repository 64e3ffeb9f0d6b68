/*
 * Enumerates the write-detection menu entries by code and label, with NONE as the empty fallback.
 */
package com.privobex.fawjf.ids.config;

public enum WriteDetectionMenuType {
    NONE("", ""),
    menu001("menu001", "整车信息写入"),
    menu002("menu002", "故障码清除"),
    menu003("menu003", "动态测试"),
    menu004("menu004", "QR/IQA码写入"),
    menu005("menu005", "远程刷写"),
    menu006("menu006", "车速配置"),
    menu007("menu007", "远程OBD-清除故障码"),
    menu008("menu008", "远程DPF"),
    ;
    String code;
    String value;

    WriteDetectionMenuType(String code, String value) {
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
     * Matching uses exact, case-sensitive equals, so "MENU001" or null returns NONE rather than
     * menu001.
     */
    public static WriteDetectionMenuType parseCode(String code) {
        WriteDetectionMenuType[] desiredModes = values();
        for (WriteDetectionMenuType desiredMode : desiredModes) {
            if (desiredMode.code.equals(code)) {
                return desiredMode;
            }
        }
        return NONE;
    }

}

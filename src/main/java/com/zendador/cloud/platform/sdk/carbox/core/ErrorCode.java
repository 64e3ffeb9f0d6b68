package com.zendador.cloud.platform.sdk.carbox.core;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * The status codes the box library returns (see BoxService.Error), each with the text that
 * describes it.
 */
public enum ErrorCode {
    OK(0, R.string.carbox_error_ok),
    CONNECT_BOX_FAILED(1, R.string.carbox_error_connect_box_failed),
    CONNECT_ECU_FAILED(2, R.string.carbox_error_connect_ecu_failed),
    GET_INFO_FAILED(3, R.string.carbox_error_get_info_failed),
    WRITE_INFO_FAILED(4, R.string.carbox_error_write_info_failed),
    PARAMETER_INVALID(5, R.string.carbox_error_parameter_invalid),
    WARNING(6, R.string.carbox_error_warning),
    ARBITRATION(7, R.string.carbox_error_arbitration),
    AN_UNKNOWN_ERROR(-1, R.string.carbox_error_unknown),
    ;

    private final int code;
    private final int desc;

    ErrorCode(int code, int desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    /**
     * The string resource that describes the code.
     */
    public int getDesc() {
        return desc;
    }

    /**
     * True when another user holds the box (the ECU is busy with another diagnosis).
     */
    public boolean isArbitration() {
        return this == ARBITRATION;
    }

    public boolean isSuccessful() {
        return this == OK;
    }

    /**
     * An unknown code gives AN_UNKNOWN_ERROR.
     */
    public static ErrorCode valueOfCode(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) return errorCode;
        }
        return AN_UNKNOWN_ERROR;
    }
}

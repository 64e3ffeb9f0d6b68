package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * The state codes the box reports while it writes (flashes) or runs a guided procedure.
 */
public enum RewriteStatus {
    FAILURE(-1),
    ERROR(-2),
    SUCCESS(1),
    REWRITING(2),
    SHOW_CONFIRM_DIALOG(3),
    SHOW_COMMON_DIALOG(4),
    DISMISS_DIALOG(5),
    SHOW_INTERCEPT_DIALOG(6),
    ;

    private final int statusCode;

    RewriteStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * An unknown code counts as REWRITING (still in progress).
     */
    public static RewriteStatus parseStatusCode(int statusCode) {
        for (RewriteStatus status : values()) {
            if (status.statusCode == statusCode) return status;
        }
        return REWRITING;
    }
}

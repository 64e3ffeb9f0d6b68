package com.evvania.update;

/**
 * An update check that cannot start: 1 = no Context, 2 = no UpdateOptions.
 */
public class UpdateException extends Exception {

    public static final int NO_CONTEXT = 1;
    public static final int NO_OPTIONS = 2;

    private final int code;

    public UpdateException(int code) {
        super(code == NO_CONTEXT ? "The Context is null" : code == NO_OPTIONS ? "The UpdateOptions is null" : "Update error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

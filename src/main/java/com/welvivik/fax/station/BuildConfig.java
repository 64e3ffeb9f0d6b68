package com.welvivik.fax.station;

/**
 * Build values the code reads (written by hand: the Maven build has no BuildConfig generator).
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
    public static final int BUILD_NUMBER = 1;
    /** The push service's app key: none is shipped, so the push service does not register. */
    public static final int PUSH_APPKEY = 0;
}

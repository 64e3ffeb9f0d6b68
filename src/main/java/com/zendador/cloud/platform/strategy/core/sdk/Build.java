/*
 * Holds fixed build and version constants, with the SDK number built from the base and version
 * codes.
 */
package com.zendador.cloud.platform.strategy.core.sdk;

public class Build {
    public static class VERSION_CODES {
        public static final int BASE = 1;
    }

    public static class VERSION {
        public static final int CODE = 1;
        public static final String NAME = "1";
        /**
         * Joins BASE and CODE as text, so 1 and 1 give "1.1" and parse to 1.1; a CODE of 10 would
         * also read as 1.1.
         */
        public static final double SDK = Double.parseDouble(String.format("%s.%s", VERSION_CODES.BASE, CODE));
    }
}

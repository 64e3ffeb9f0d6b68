/*
 * Creates the one shared Bus on the first getInstance call, through holder-class initialization
 * that the JVM runs once.
 */
package com.zendador.sdk.rxbus;

/**
 * The program's default {@link Bus}.
 */
public final class BusProvider {

    private BusProvider() {
    }

    public static Bus getInstance() {
        return Inner.INSTANCE;
    }

    private static class Inner {
        private static final Bus INSTANCE = new Bus();
    }
}

/*
 * Holds two int work-order status codes as constants, one for repairing and one for leave.
 */
package com.welvivik.offline.logic;

public final class WoStatus {
    public static final int STATUS_REPAIRING = 4;

    public static final int STATUS_LEAVE = 7;
}

/* Stand-in for the Baidu Kirin update check (com.baidu.kirin, not served by any registry; a remote service): every check answers ALREADY_UP_TO_DATE. */
package com.baidu.kirin.objects;

public enum KirinCheckState {
    ALREADY_UP_TO_DATE,
    ERROR_CHECK_VERSION,
    NEWER_VERSION_FOUND
}

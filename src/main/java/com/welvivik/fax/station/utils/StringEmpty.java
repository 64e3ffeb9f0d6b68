package com.welvivik.fax.station.utils;

import com.ellaza.pushservice.mapbarpush.utils.StringUtils;

/**
 * The string checks of StringUtils under the name the spare-parts screens use: isEmpty is true for
 * null, blank text and "null".
 */
public class StringEmpty extends StringUtils {
}

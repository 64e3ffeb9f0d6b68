/*
 * Holds screenshot folder parts and a count. IMAGE_PATH and IMAGE_PATH_END read the order number
 * once, at class load, so later order changes are not seen.
 */
package com.privobex.fawjf.sdk.config;

import com.privobex.fawjf.ids.helper.SdkDataHelper;

public class Imagepath {

    public static String IMAGE_PATH = "fawjf_shot/" + SdkDataHelper.get().getOrderNumber();
    public static String IMAGE_PATH_END = SdkDataHelper.get().getOrderNumber();
    public static String IMAGE_PATH_START = "fawjf_shot";
    public static int IMAGE_SIZE = 5;//保存图片的个数
}

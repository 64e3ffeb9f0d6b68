/* Part of the Mapbar push client that com.ellaza.pushservice holds only in part (its socket runs in native code against a remote push server): written from the callers in com.ellaza.pushservice. */
package com.ellaza.pushservice.mapbarpush.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * The two storage cards: the first is the primary external storage, the second the first entry
 * of SECONDARY_STORAGE (when it exists). Each has a "mapbar" folder. Sizes are in bytes; paths
 * come with a trailing slash unless the name says NoSlash.
 */
public class SdcardUtil {

    private static final String MAPBAR_FOLDER = "mapbar";

    private static File sdcard() {
        return Environment.getExternalStorageDirectory();
    }

    private static File sdcard2() {
        String env = System.getenv("SECONDARY_STORAGE");
        if (env == null || env.isEmpty()) {
            return null;
        }
        File f = new File(env.split(":")[0]);
        return f.isDirectory() ? f : null;
    }

    public static boolean isExsitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(getSdcardState());
    }

    public static boolean isExsitsSdcard2() {
        return Environment.MEDIA_MOUNTED.equals(getSdcard2State());
    }

    public static boolean isSdcardStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    public static String getSdcardState() {
        return Environment.getExternalStorageState();
    }

    public static String getSdcard2State() {
        File f = sdcard2();
        return f == null ? Environment.MEDIA_REMOVED : Environment.getExternalStorageState(f);
    }

    public static String getSdcardPathNoSlash() {
        return sdcard().getAbsolutePath();
    }

    public static String getSdcard2PathNoSlash() {
        File f = sdcard2();
        return f == null ? null : f.getAbsolutePath();
    }

    public static String getSdcardPath() {
        return getSdcardPathNoSlash() + "/";
    }

    public static String getSdcard2Path() {
        String p = getSdcard2PathNoSlash();
        return p == null ? null : p + "/";
    }

    public static String getSdcardMapbarPathNoSlash() {
        return getSdcardPath() + MAPBAR_FOLDER;
    }

    public static String getSdcard2MapbarPathNoSlash() {
        String p = getSdcard2Path();
        return p == null ? null : p + MAPBAR_FOLDER;
    }

    public static String getSdcardMapbarPath() {
        return getSdcardMapbarPathNoSlash() + "/";
    }

    public static String getSdcard2MapbarPath() {
        String p = getSdcard2MapbarPathNoSlash();
        return p == null ? null : p + "/";
    }

    public static long getSdcardSize() {
        return isExsitsSdcard() ? new StatFs(getSdcardPathNoSlash()).getTotalBytes() : 0;
    }

    public static long getSdcard2Size() {
        return isExsitsSdcard2() ? new StatFs(getSdcard2PathNoSlash()).getTotalBytes() : 0;
    }

    public static long getSdcardAvailableSize() {
        return isExsitsSdcard() ? new StatFs(getSdcardPathNoSlash()).getAvailableBytes() : 0;
    }

    public static long getSdcard2AvailableSize() {
        return isExsitsSdcard2() ? new StatFs(getSdcard2PathNoSlash()).getAvailableBytes() : 0;
    }
}

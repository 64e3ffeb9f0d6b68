/*
 * Chooses between the two storage cards that SdcardUtil reports, a primary card and a second card,
 * and sends path, state and size queries to the chosen one. The choice is an int, CHOOSE_INSIDE or
 * CHOOSE_OUTSIDE. It is saved in the default SharedPreferences and kept in a static field once it
 * has been read. The path, state and size getters that take a Context go through isSystemSdcard.
 * That method keeps a saved choice only if that card's mapbar folder is a readable, writable
 * directory; otherwise it falls back to isAutoChooseSdcard, which picks a card and saves it. The
 * parameterless In/Out helpers ignore the saved choice and decide only from whether the primary
 * card is removable.
 */
package com.ellaza.pushservice.mapbarpush.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

public class SdcardExtendUtil {
    public static final int CHOOSE_INSIDE = 0;
    public static final int CHOOSE_OUTSIDE = 1;

    public static final String SDCARD_MAPBAR_FOLDER = "sdcard_mapbar_folder";

    private static final String mSDCARD_STATE_KEY = "sdcard_state_key";

    // 当前选择需要作为的内卡还是外卡 -1 还没有赋值
    private static int mIsChooseState = -1;

    public static String version = null;

    public static int getCurrentChooseState(Context context) {
        // Preferences are read only while the field is -1. With nothing saved it stays -1 and is
        // re-read on every call. Once a saved 0 or 1 has been read, later setCacheChooseState
        // calls update preferences but not this field.
        if (mIsChooseState == -1) {
            mIsChooseState = getCacheChooseState(context);
        }
        return mIsChooseState;
    }

    public static int readSharedInt32(Context context, String key, int defValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(key, defValue);
    }

    public static void saveSharedInt32(Context context, String key, int content) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, content);
        editor.commit();
    }

    public static int getCacheChooseState(Context context) {
        return readSharedInt32(context, mSDCARD_STATE_KEY, -1);
    }

    public static void setCacheChooseState(Context context, int state) {
        // Only 0 and 1 are stored as given. Any other value, such as -1, is replaced by the same
        // rule getDefaultChooseState uses: CHOOSE_INSIDE when the primary card is not removable,
        // else CHOOSE_OUTSIDE.
        if (state == CHOOSE_INSIDE || state == CHOOSE_OUTSIDE) {
            saveSharedInt32(context, mSDCARD_STATE_KEY, state);
        } else {
            boolean isInternal = systemSdcardIsInternal();
            if (isInternal) {
                saveSharedInt32(context, mSDCARD_STATE_KEY, CHOOSE_INSIDE);
            } else {
                saveSharedInt32(context, mSDCARD_STATE_KEY, CHOOSE_OUTSIDE);
            }
        }
    }

    public static int getDefaultChooseState() {
        return systemSdcardIsInternal() ? CHOOSE_INSIDE : CHOOSE_OUTSIDE;
    }

    /**
     * 是否存在双卡 && 内卡空间！=外卡空间
     * 
     * @return true 内卡空间和外卡空间不相等
     */
    public static boolean isExsitsApp2sd() {
        // This counts as two cards only when a second card exists and its total size differs from
        // the primary's. Two cards of exactly equal size are handled as a single card.
        return SdcardUtil.isExsitsSdcard2() ? (getSdcardSizeIn() != getSdcardSizeOut()) : false;
    }

    public static String getSdcardInfo() {
        String info = "";
        // In the two-card case the non-removable card is labelled inner. In the single-card case
        // the primary path fills whichever slot matches its removability, and the other slot reads
        // as absent.
        if (isExsitsApp2sd()) {
            info += "双卡状态";
            if (systemSdcardIsInternal()) {
                info += "\n";
                info += "内卡路径：" + SdcardUtil.getSdcardPath();
                info += "\n";
                info += "外卡路径：" + SdcardUtil.getSdcard2Path();
            } else {
                info += "\n";
                info += "内卡路径：" + SdcardUtil.getSdcard2Path();
                info += "\n";
                info += "外卡路径：" + SdcardUtil.getSdcardPath();
            }
        } else {
            info += "单卡状态";
            if (systemSdcardIsInternal()) {
                info += "\n";
                info += "内卡路径：" + SdcardUtil.getSdcardPath();
                info += "\n";
                info += "外卡路径：不存在";
            } else {
                info += "\n";
                info += "内卡路径：不存在";
                info += "\n";
                info += "外卡路径：" + SdcardUtil.getSdcardPath();
            }
        }
        return info;
    }

    /**
     * 判断是否系统选择的内置sd卡（一般情况内置sd卡是sdcard，部分手机，是用应用程序外置sd卡,这里需要计算）
     * 
     * @param context
     * @return true：是系统选择的内置sd false：系统选择的外置sd
     */
    private static boolean isSystemSdcard(Context context) {
        // true selects SdcardUtil's primary card, false its second card. A saved choice is kept
        // only when the chosen card's folder passes isFileExists.
        if (isExsitsApp2sd()) {
            if (getCurrentChooseState(context) == CHOOSE_INSIDE
                    && isFileExists(SdcardUtil.getSdcardMapbarPathNoSlash())) {
                return true;
            } else if (getCurrentChooseState(context) == CHOOSE_OUTSIDE
                    && isFileExists(SdcardUtil.getSdcard2MapbarPathNoSlash())) {
                return false;
            }
            // This runs when the saved choice is -1, or when the chosen card has no usable mapbar
            // folder. The automatic choice then overwrites the saved value.
            return isAutoChooseSdcard(context);
        } else {
            // With one card, or two cards of equal size, the primary card is used and the saved
            // choice is neither read nor written.
            return true;
        }
    }

    /**
     * 系统检测到的sd卡是否内卡
     */
    private static boolean systemSdcardIsInternal() {
        // Inner here means the primary card is not removable storage.
        return !SdcardUtil.isSdcardStorageRemovable();
    }

    /**
     * 自动计算
     * 
     * @param context
     */
    public static String isAutoIsInternalSdcard(Context context) {
        // true stands for the primary card. For example, a non-removable primary with the second
        // card chosen gives "外卡". The call also saves the choice as a side effect.
        boolean isSystem = isAutoChooseSdcard(context);
        if (isSystem) {
            return systemSdcardIsInternal() ? "内卡" : "外卡";
        } else {
            return systemSdcardIsInternal() ? "外卡" : "内卡";
        }
    }

    /**
     * 自动选择sd卡，检测外卡和SDCARD是否存在mapbar目录，并缓存选择结果
     * 
     * @param context
     */
    private static boolean isAutoChooseSdcard(Context context) {
        boolean result = true;
        // The order of preference is the second card's mapbar folder, then the primary's. If
        // neither folder is usable, the second card is still picked. Each branch saves its choice.
        // Without a second card the method returns true and saves nothing.
        if (SdcardUtil.isExsitsSdcard2()) {
            if (isFileExists(SdcardUtil.getSdcard2MapbarPathNoSlash())) {
                setCacheChooseState(context, CHOOSE_OUTSIDE);
                result = false;
            } else if (isFileExists(SdcardUtil.getSdcardMapbarPathNoSlash())) {
                setCacheChooseState(context, CHOOSE_INSIDE);
                result = true;
            } else {
                setCacheChooseState(context, CHOOSE_OUTSIDE);
                result = false;
            }
        }
        return result;
    }

    private static boolean isFileExists(String path) {
        File file = new File(path);
        // A folder counts only if it exists, is a directory, and the process can both read and
        // write it, so a read-only folder fails.
        if (file.exists() && file.isDirectory() && file.canRead() && file.canWrite()) {
            return true;
        }
        return false;
    }

    /**
     * 是否存在 SDcard
     */
    public static boolean isExsitsSdcard(Context context) {
        // This reports the presence of whichever card isSystemSdcard picks. Like the Context
        // getters below, each call re-runs the folder checks and may rewrite the saved choice.
        return isSystemSdcard(context) ? SdcardUtil.isExsitsSdcard() : SdcardUtil.isExsitsSdcard2();
    }

    public static String readSharedString(Context context, String key, String defValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(key, defValue);
    }

    public static void saveSharedString(Context context, String key, String content) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, content);
        editor.commit();
    }

    public static String getSdcardMapbarPathNoSlash(Context context) {
        return isSystemSdcard(context) ? SdcardUtil.getSdcardMapbarPathNoSlash() : SdcardUtil.getSdcard2MapbarPathNoSlash();
    }

    public static String getSdcardPath(Context context) {
        return isSystemSdcard(context) ? SdcardUtil.getSdcardPath() : SdcardUtil.getSdcard2Path();
    }

    public static String getSdcardPathNoSlash(Context context) {
        return isSystemSdcard(context) ? SdcardUtil.getSdcardPathNoSlash() : SdcardUtil.getSdcard2PathNoSlash();
    }

    public static String getExternalStorageState(Context context) {
        return isSystemSdcard(context) ? SdcardUtil.getSdcardState() : SdcardUtil.getSdcard2State();
    }

    public static long getSdcardSize(Context context) {
        return isSystemSdcard(context) ? SdcardUtil.getSdcardSize() : SdcardUtil.getSdcard2Size();
    }

    /**
     * 内卡空间（简单逻辑，不判断是否有系统改变内外卡）
     */
    public static long getSdcardSizeIn() {
        // Each In/Out pair is a mirror image. With a removable primary, In reads the second card
        // and Out reads the primary.
        return systemSdcardIsInternal() ? SdcardUtil.getSdcardSize() : SdcardUtil.getSdcard2Size();
    }

    /**
     * 外卡空间（简单逻辑，不判断是否有系统改变内外卡）
     */
    public static long getSdcardSizeOut() {
        return !systemSdcardIsInternal() ? SdcardUtil.getSdcardSize() : SdcardUtil.getSdcard2Size();
    }

    /**
     * 内卡路径（简单逻辑，不判断是否有系统改变内外卡）
     */
    public static String getSdcardMapbarPathIn() {
        return systemSdcardIsInternal() ? SdcardUtil.getSdcardMapbarPath() : SdcardUtil.getSdcard2MapbarPath();
    }

    /**
     * 外卡路径（简单逻辑，不判断是否有系统改变内外卡）
     */
    public static String getSdcardMapbarPathOut() {
        return !systemSdcardIsInternal() ? SdcardUtil.getSdcardMapbarPath() : SdcardUtil.getSdcard2MapbarPath();
    }

    /**
     * 内卡可用空间（简单逻辑，不判断是否有系统改变内外卡）
     */
    public static long getSdcardAvailableSizeIn() {
        return systemSdcardIsInternal() ? SdcardUtil.getSdcardAvailableSize() : SdcardUtil.getSdcard2AvailableSize();
    }

    /**
     * 外卡可用空间（简单逻辑，不判断是否有系统改变内外卡）
     */
    public static long getSdcardAvailableSizeOut() {
        return !systemSdcardIsInternal() ? SdcardUtil.getSdcardAvailableSize() : SdcardUtil.getSdcard2AvailableSize();
    }

    /**
     * 当前选择的sd卡可用空间
     * 
     * @param context
     */
    public static long getSdcardAvailableSize(Context context) {
        return isSystemSdcard(context) ? SdcardUtil.getSdcardAvailableSize() : SdcardUtil.getSdcard2AvailableSize();
    }
}

/*
 * Configuration that callers subclass to tell UpdateManager where to check, how to name the
 * download and when to force, skip or install. Its two concrete scheduling checks read the
 * preference keys UpdateManager writes, under the same file and option key.
 */
package com.evvania.update;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("unused")
public abstract class UpdateOptions {

    public abstract Context getContext();

    public abstract String getCheckUrl();

    public abstract String getPostParams();

    public abstract String getOptionKey();

    public abstract UpdatePeriod getUpdatePeriod();

    public abstract boolean isNeedUpdate(int versionCode, String versionName);

    public abstract boolean shouldAutoUpdate();

    public abstract String getFileDirectory();

    public abstract String getFileName();

    public abstract boolean shouldForceUpdate();

    public abstract boolean shouldCheckPackageName();

    public abstract boolean shouldOverWrite();

    /**
     * Installing also needs the server info to request it; the default keeps it off.
     */
    public boolean isInstallApk() {
        return false;
    }

    /**
     * With no context this never checks, and with no stored time it checks. With a positive
     * period, a stored time T and now at T - 1 it returns false; a zero period always allows a
     * check.
     */
    public boolean shouldCheckUpdate() {
        if (getContext() == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        SharedPreferences prefs = getContext().getSharedPreferences(UpdateManager.PREFS_NAME, Context.MODE_PRIVATE);
        long time = prefs.getLong("PREFS_KEY_NEXT_CHECK_UPDATE_TIME_" + getOptionKey(), -1L);
        if (time == -1L) {
            return true;
        } else {
            long period = getUpdatePeriod() != null ? getUpdatePeriod().getPeriodMillis() : 0L;
            return period == 0L || now >= time;
        }
    }

    /**
     * A missing key reads as -1, so a version matches only after informSkip has stored it.
     */
    public boolean shouldSkipUpdate(int checkUpdateVersionCode) {
        SharedPreferences prefs = getContext().getSharedPreferences(UpdateManager.PREFS_NAME, Context.MODE_PRIVATE);
        long skipVersionCode = prefs.getLong("PREFS_KEY_SKIP_CHECK_UPDATE_VERSION_CODE_" + getOptionKey(), -1L);
        return skipVersionCode == checkUpdateVersionCode;
    }
}

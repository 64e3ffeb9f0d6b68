/*
 * Supplies fixed update-check settings to the update library: the check URL comes from an
 * UpdateConfig loaded once in the constructor, checking is on while auto, forced and package-name
 * checks are off, files are overwritten and the period is zero. Subclasses report the local
 * version code and name, and can build the request query with createParams.
 */
package com.zendador.sdk.update;

import android.content.Context;

import com.evvania.update.UpdateOptions;
import com.evvania.update.UpdatePeriod;

public abstract class AbsUpdateOptions extends UpdateOptions {

    private Context context;
    private UpdateConfig config;

    public AbsUpdateOptions(Context context) {
        this.context = context;
        this.config = UpdateServerPropertiesHelper.createUpdateConfig();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getCheckUrl() {
        return config.obtainServerApiUrl() + "app/version/getValid";
    }

    @Override
    public boolean shouldAutoUpdate() {
        return false;
    }

    @Override
    public boolean shouldCheckPackageName() {
        return false;
    }

    @Override
    public boolean shouldCheckUpdate() {
        return true;
    }

    @Override
    public boolean shouldForceUpdate() {
        return false;
    }

    /**
     * Example: customer code "A1" with ExpertAndroidClient gives "customer=A1&type=7"; the
     * customer code is joined as given, without URL encoding.
     */
    protected String createParams(String customerCode, UpdateType productType) {
        return "customer=" + customerCode + "&type=" + productType.getType();
    }

    public abstract int getLocalVersionCode();

    public abstract String getLocalVersionName();

    @Override
    public boolean shouldOverWrite() {
        return true;
    }

    @Override
    public UpdatePeriod getUpdatePeriod() {
        return new UpdatePeriod(0);
    }
}

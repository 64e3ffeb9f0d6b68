/*
 * Base activity that owns at most one UiHelper at a time; it is made on demand, rebuilt on resume
 * if missing, and destroyed on finish or destroy.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities;

import android.app.Activity;

import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;

public class DefaultSdkActivity extends Activity {

    protected UiHelper mUiHelper;
    protected void onResume() {
        super.onResume();
        // Only builds a new helper if an earlier finish or destroy cleared it.
        mUiHelper = getUiHelper();
    }

    protected void onDestroy() {
        super.onDestroy();
        destroyUiHelper();
    }

    public void finish() {
        // Routes through superFinish so the helper is released as soon as the activity finishes,
        // not only at onDestroy.
        superFinish();
    }

    public void superFinish() {
        super.finish();
        destroyUiHelper();
    }

    /**
     * 获取UiHelper对象
     *
     * @return UiHelper对象
     */
    public UiHelper getUiHelper() {
        if (mUiHelper == null) {
            // A finishing activity gets a helper built with null instead of itself.
            mUiHelper = new UiHelper(isFinishing() ? null : this);
        }
        return mUiHelper;
    }

    /**
     * 销毁
     */
    protected void destroyUiHelper() {
        if (mUiHelper != null) {
            mUiHelper.destroy();
            // Clearing the field makes a second call, such as onDestroy after finish, do nothing.
            mUiHelper = null;
        }
    }

    public boolean isNeedFinishEvent() {
        return true;
    }

}

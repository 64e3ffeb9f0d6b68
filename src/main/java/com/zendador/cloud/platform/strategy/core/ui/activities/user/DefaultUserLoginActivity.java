/*
 * Login screen, routed as "user$login", that hosts DefaultUserLoginFragment and passes its
 * lifecycle calls to an AutoUpgradeHelper. The helper decides whether the screen may close: both
 * finish and the back key do nothing while isCanFinish returns false. Back works as press twice to
 * exit, with a two-second window kept in a static flag.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.user;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultUserLoginFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.tools.AutoUpgradeHelper;

import java.util.Timer;
import java.util.TimerTask;

@RouterName(value = {
        "user$login"
})
@UmengPageTrace
public class DefaultUserLoginActivity extends DefaultFragmentActivity {

    private DefaultUserLoginFragment fragment;
    private AutoUpgradeHelper upgradeHelper;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultUserLoginFragment();
        }
        return this.fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The later overrides use upgradeHelper without a null check, so they depend on this
        // running first; the helper also gets the saved state.
        upgradeHelper = new AutoUpgradeHelper(this);
        upgradeHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        upgradeHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        upgradeHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        upgradeHelper.onPause();
    }

    @Override
    public void finish() {
        // Until onCreate creates the helper, finish is never blocked.
        if (upgradeHelper == null) {
            super.finish();
        } else if (upgradeHelper.isCanFinish()) {
            super.finish();
        }
    }

    // Static, so it is shared by every instance of this activity. The first back press sets it,
    // and a timer thread clears it after 2000 ms.
    private static Boolean IS_EXIT_APP = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (upgradeHelper.isCanFinish()) {
                if (IS_EXIT_APP) {
                    finish();
                } else {
                    IS_EXIT_APP = true;
                    this.getUiHelper().showToast(R.string.user_login_tips_press_exit_again);
                    final Timer tExit = new Timer();
                    // Example: a back press at 0 s shows the toast, a second press at 1.5 s
                    // finishes, and a press at 2.5 s shows the toast again.
                    tExit.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            IS_EXIT_APP = false;
                            tExit.cancel();
                        }
                    }, 2000);
                }
            }
        }
        // No key is reported as handled, and super.onKeyDown is never called.
        return false;
    }

}

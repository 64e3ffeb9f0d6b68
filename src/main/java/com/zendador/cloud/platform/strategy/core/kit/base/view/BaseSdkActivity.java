/*
 * Base activity that applies the language context and then, in onCreate, sets the orientation, the
 * optional keep-screen-on flag and the status bar color. It also slides between screens with fixed
 * enter and exit animations. A UiHelper is kept in mUiHelper: onResume fetches it or rebuilds it,
 * and both finish and onDestroy release it, so the next resume or getUiHelper call builds a new
 * one. Subclasses tune the setup by overriding the boolean hooks and configSystemBarColor.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.evvania.base.app.BaseFragmentActivity;
import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.DeviceManager;

public abstract class BaseSdkActivity extends BaseFragmentActivity {

    protected UiHelper mUiHelper;

    /**
     * 切换多国语言
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LanguageManager becomes the base context, so every later
        // resource lookup in this activity goes through it.
        super.attachBaseContext(LanguageManager.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUiHelper = getUiHelper();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden only when the activity is finishing, not on every pause, such as
        // when another activity covers this one.
        if (isFinishing()) hideSoftInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyUiHelper();
    }

    @Override
    public void finish() {
        // Routing finish through superFinish keeps the exit animation and the helper cleanup in
        // one place for callers of either method.
        superFinish();
    }

    public void superFinish() {
        super.finish();
        // overridePendingTransition must follow super.finish() to replace the default exit
        // animation.
        overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
        // destroyUiHelper checks for null, so the later call from onDestroy does nothing once this
        // one has run.
        destroyUiHelper();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
    }

    public void hideSoftInput() {
        DeviceManager.hideSoftInput(this);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
    }

    protected void initConfig() {
        // Portrait is the default, and a subclass returning false gets landscape; this method
        // leaves no way to keep the orientation unlocked.
        if (isScreenOrientationPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (isKeepScreenOn()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Both the opt-in hook and Lollipop or later are required, because setStatusBarColor is
        // only available from Lollipop.
        if (isConfigSystemBarColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                //取消状态栏透明
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                //添加Flag把状态栏设为可绘制模式
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏背景
                window.setStatusBarColor(configSystemBarColor());
            }
        }
    }

    protected boolean isKeepScreenOn() {
        return false;
    }

    protected boolean isScreenOrientationPortrait() {
        return true;
    }

    /**
     * 是否配置状态栏颜色
     */
    protected boolean isConfigSystemBarColor() {
        return false;
    }

    /**
     * 配置状态栏颜色
     */
    protected int configSystemBarColor() {
        try {
            // Context.getColor exists from M onward, and older versions use the Resources
            // overload. Any exception, such as a missing resource, falls back to gray.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getColor(R.color.theme_color_primary) : getResources().getColor(R.color.theme_color_primary);
        } catch (Exception e) {
            return Color.GRAY;
        }
    }

    public UiHelper getUiHelper() {
        if (mUiHelper == null) {
            // An activity that is already finishing gets a helper built with null instead of this
            // activity.
            mUiHelper = new UiHelper(isFinishing() ? null : this);
        }
        return mUiHelper;
    }

    protected void destroyUiHelper() {
        if (mUiHelper != null) {
            mUiHelper.destroy();
            mUiHelper = null;
        }
    }

    public boolean isNeedFinishEvent() {
        return true;
    }

}

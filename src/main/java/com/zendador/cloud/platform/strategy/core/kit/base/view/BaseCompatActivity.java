/*
 * Base activity for screens without a presenter. On top of BaseAppCompatActivity it applies the
 * language context, orientation, keep-screen-on, status bar colour and slide animations. It keeps
 * one UiHelper in mUiHelper, created lazily and fetched again on each resume. The helper is
 * destroyed on finish and on destroy, so a later getUiHelper builds a fresh one.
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

import androidx.annotation.ColorInt;

import com.evvania.base.app.BaseAppCompatActivity;
import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.DeviceManager;

public class BaseCompatActivity extends BaseAppCompatActivity {
    protected UiHelper mUiHelper;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.attachBaseContext(newBase));
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window settings are applied after the parent's onCreate has run.
        initConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the cached helper if it still exists. After destroyUiHelper has run, this builds a
        // new one.
        mUiHelper = getUiHelper();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) hideSoftInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyUiHelper();
    }

    @Override
    public void finish() {
        // Every finish goes through superFinish, so the closing animation and the helper teardown
        // happen however the screen closes.
        superFinish();
    }

    /**
     * 动画关闭页面
     */
    public void superFinish() {
        super.finish();
        overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
        // The helper is released as soon as finishing starts. A getUiHelper call after this point
        // builds a helper with a null context, because isFinishing is already true.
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

    /**
     * 配置Activity属性（ 横竖幕显示，系统栏颜色 ）
     */
    protected void initConfig() {
        if (isScreenOrientationPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (isKeepScreenOn()) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (isConfigSystemBarColor()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            Window window = getWindow();
            if (window == null) {
                return;
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(configSystemBarColor());
        }
    }

    /**
     * 配置系统状态栏颜色，sdk_int >= 21时有效
     *
     * @return 状态栏颜色值
     */
    @ColorInt
    protected int configSystemBarColor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Context.getColor from API 23 and Resources.getColor before that, with gray if
                // the lookup throws.
                return getColor(R.color.theme_color_primary);
            } else {
                return getResources().getColor(R.color.theme_color_primary);
            }
        } catch (Exception e) {
            return Color.GRAY;
        }
    }

    public UiHelper getUiHelper() {
        if (mUiHelper == null) {
            // While the activity is live the helper wraps this activity. Once it is finishing, the
            // helper gets a null context instead.
            mUiHelper = new UiHelper(isFinishing() ? null : this);
        }

        return mUiHelper;
    }

    protected void destroyUiHelper() {
        // The null check makes the second call, as in finish followed by onDestroy, do nothing.
        if (mUiHelper != null) {
            mUiHelper.destroy();
            mUiHelper = null;
        }
    }

    /**
     * 是否需要自定义系统状态栏颜色
     *
     * @return YES|NO
     */
    protected boolean isConfigSystemBarColor() {
        return false;
    }

    /**
     * 配置Activity窗口常亮状态
     *
     * @return true | false
     */
    protected boolean isKeepScreenOn() {
        return false;
    }

    /**
     * 是否需要监听关闭事件
     *
     * @return YES | NO
     */
    public boolean isNeedFinishEvent() {
        return true;
    }

    /**
     * 是否强制竖屏显示
     *
     * @return YES | NO
     */
    protected boolean isScreenOrientationPortrait() { //保持竖屏
        return true;
    }

}

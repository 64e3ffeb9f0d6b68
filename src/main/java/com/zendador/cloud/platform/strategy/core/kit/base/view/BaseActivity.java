/*
 * Base activity for presenter-driven screens. Before the parent onCreate it wraps the inherited
 * presenter factory in a ContextPresenterFactoryImpl, so presenters get this activity as context;
 * that wrapper also owns the UiHelper and is released in onDestroy. Overridable flags control
 * orientation, keep-screen-on and status bar colour. A permission hook runs once on resume, and
 * starting or finishing plays slide animations. Navigation goes through getOperation, and the base
 * context comes from LanguageManager.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import com.evvania.base.app.Operation;
import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.ContextPresenterFactoryImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.DeviceManager;
import com.zendador.nucleus.view.NucleusAppCompatActivity;

public abstract class BaseActivity<P extends BasePresenter> extends NucleusAppCompatActivity<P> implements IBaseView {
    private ContextPresenterFactoryImpl<P> mPresenterFactory;
    private boolean mHasPermissionRequested = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Because this runs before onCreate, the activity's resources and strings are read through
        // the context that LanguageManager returns.
        super.attachBaseContext(LanguageManager.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the wrapped factory is in place before the parent can ask
        // it for a presenter.
        initPresenterFactory();
        super.onCreate(savedInstanceState);
        initConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag lives on the instance, so the hook fires once per activity object, and a
        // recreated activity fires it again. Below API 23 it never fires.
        if (isNeedRequestPermission() && !mHasPermissionRequested) {
            mHasPermissionRequested = true;
            onRequestPermissions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when the activity is leaving for good, so an ordinary pause does not dismiss the
        // keyboard.
        if (isFinishing()) hideSoftInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyPresenterFactory();
    }

    protected void initPresenterFactory() {
        // Calls super.getPresenterFactory to get the parent's own factory, because this class's
        // override would return the wrapper field, which is still null here.
        setPresenterFactory(mPresenterFactory = ContextPresenterFactoryImpl.create(this, super.getPresenterFactory()));
    }

    protected void destroyPresenterFactory() {
        // Runs on every destroy, configuration changes included, so the UiHelper bound to this
        // activity is torn down and the context dropped.
        if (mPresenterFactory != null) {
            mPresenterFactory.destroy();
            mPresenterFactory = null;
        }
    }

    @Override
    public ContextPresenterFactoryImpl<P> getPresenterFactory() {
        // Null before onCreate and after onDestroy.
        return mPresenterFactory;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen through getOperation and does not call the parent's back
        // handling.
        getOperation().finish();
    }

    public void forward(Class<? extends Activity> activityClass) {
        forward(activityClass.getName());
    }

    protected void forward(Class<? extends Activity> activityClass, Operation.AnimaType anima) {
        forward(activityClass.getName(), anima);
    }

    protected void forward(String activityName) {
        // LEFT_RIGHT is the default transition when none is given.
        forward(activityName, Operation.AnimaType.LEFT_RIGHT);
    }

    protected void forward(String activityName, Operation.AnimaType anima) {
        getOperation().forward(activityName, anima);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applied after every startActivity call on this activity, so subclasses get the slide-in
        // transition without asking for it.
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_left_out);
    }

    @Override
    public void finish() {
        // Every finish call is routed here, so the closing animation plays whichever path closes
        // the screen.
        animFinish();
    }

    /**
     * 动画关闭页面
     */
    public void animFinish() {
        super.finish();
        overridePendingTransition(R.anim.base_slide_left_in, R.anim.base_slide_right_out);
    }

    public void hideSoftInput() {
        DeviceManager.hideSoftInput(this);
    }

    /**
     * 配置Activity属性（ 横竖幕显示，系统栏颜色 ）
     */
    protected void initConfig() {
        // Portrait is the default. A subclass that returns false gets fixed landscape, and this
        // method offers no free rotation.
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
            // setStatusBarColor only exists from API 21, so below that the colour step is skipped,
            // and it is the last step anyway.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            Window window = getWindow();
            if (window == null) {
                return;
            }
            // The translucent flag has to be cleared and the bar-background flag set, or the
            // status bar colour does not show.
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
            // Context.getColor exists from API 23, and older levels use Resources.getColor. Any
            // lookup failure falls back to gray.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return getColor(R.color.theme_color_primary);
            } else {
                return getResources().getColor(R.color.theme_color_primary);
            }
        } catch (Exception e) {
            return Color.GRAY;
        }
    }

    @Override
    public UiHelper getUiHelper() {
        ContextPresenterFactoryImpl<P> factory = getPresenterFactory();
        // Before onCreate or after onDestroy there is no factory, so this returns a throwaway
        // UiHelper over a null context instead of null.
        return factory == null ? new UiHelper(null) : factory.provideUiHelper();
    }

    /**
     * 是否需要请求权限
     *
     * @return YES|NO
     */
    public boolean isNeedRequestPermission() {
        // True from API 23, the level where runtime permissions begin.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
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

    // 请求权限
    protected void onRequestPermissions() {

    }
}

/*
 * Splash screen that waits a minimum time, takes the user through storage and runtime permission
 * requests, then opens the home route and closes itself. initCreate starts a SHOW_TIME_MIN timer
 * whose main-thread callback calls checkPermission. On Android R and later, without all-files
 * access, a dialog first offers that settings screen. Basic permission results always lead on to
 * the secure permission request. A denial there shows a dialog that either goes on to the home
 * page or opens app settings, and onResume asks again on return. The timer subscription is
 * disposed in both finish and onDestroy.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseSdkActivity;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

@RouterName("app$splash")
@UmengPageTrace
public class DefaultSplashActivity extends BaseSdkActivity {
    protected static final int REQUEST_CODE_BASE_PERMISSIONS = 4097;
    protected static final int REQUEST_CODE_SECURE_PERMISSIONS = 4098;

    /**
     * Minimum number of milliseconds the splash shows before permission checks start; it is static
     * and non-final, so it can be reassigned for every instance.
     */
    protected static int SHOW_TIME_MIN = 1200;

    protected Disposable subscribe;
    protected Long mStartTime;
    protected Boolean isFirstTime;
    /**
     * Set only when the user leaves for app details settings from the denial dialog; onResume
     * reads it to repeat the secure permission request on return.
     */
    private boolean mReturnFromSettings;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // A splash that is not the root of its task finishes at once, before mStartTime is set or
        // the timer is created.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        mStartTime = System.currentTimeMillis();
        isFirstTime = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.IS_FIRST_TIME, Boolean.class);
        // The timer keeps the splash up for at least SHOW_TIME_MIN; observeOn moves the callback
        // to the main thread because checkPermission shows dialogs and starts activities.
        subscribe =
                ObservableHelper.timer(SHOW_TIME_MIN)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> checkPermission());
    }

    protected void checkPermission(){
        // API 30+ without all-files access asks for that first; API 23 to 29 goes straight to
        // runtime requests; below 23 permissions are granted at install, so the home page opens at
        // once. The dialog's cancel button skips all-files access and goes on to the basic
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            getUiHelper().showTips(getString(R.string.app_info_permission_tips)
                    , getString(R.string.app_info_splash_tips_all_files_permission)
                    , getString(R.string.app_info_splash_tips_permission_setting)
                    , (dialog, which) -> {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // If no activity handles the package-specific settings intent, the catch falls
                // back to the general all-files-access list under the same request code 4099.
                try {
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivityForResult(intent, 4099);
                } catch (Exception e) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), 4099);
                }
            }, null, null
                    , getString(R.string.app_info_permission_tips_cancel)
                    , (dialog, which) -> onRequestPermissions());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onRequestPermissions();
        } else {
            startHomePage();
        }
    }

    @Override
    protected void initConfig() {
        Window window = this.getWindow();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // On API 21+ the window draws its own system bar backgrounds, so the transparent status
        // bar color below takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // These flags let content lay out under the status bar while the insets stay stable.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReturnFromSettings) {
            // The flag is cleared before requesting, so a later resume does not repeat the
            // request.
            mReturnFromSettings = false;
            requestSecurePermissions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Disposed here as well as in finish, because destruction can happen without finish; the
        // null check makes whichever runs second a no-op.
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
        super.finish();
    }

    /**
     * Back presses are ignored, so the user cannot leave the splash while the permission flow
     * runs.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the all-files settings screen continues with the basic request whatever
        // the result code, so a refusal there does not stop the flow.
        if (requestCode == 4099) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                onRequestPermissions();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onRequestPermissions(){
            requestPermissions(PermissionRequestConfigs.BASIC_PERMISSIONS, REQUEST_CODE_BASE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Basic permission results are not examined; the flow always moves on to the secure
        // request.
        if (requestCode == REQUEST_CODE_BASE_PERMISSIONS) {
            requestSecurePermissions();
        } else if (requestCode == REQUEST_CODE_SECURE_PERMISSIONS) {
            boolean isDenied = false;
            // A single denied entry is enough. With grantResults {GRANTED, DENIED}, isDenied
            // becomes true and the settings dialog shows. A null or empty array counts as granted
            // and opens the home page.
            if (grantResults != null) {
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        isDenied = true;
                        break;
                    }
                }
            }
            if (isDenied) {
                showPermissionsSettings();
            } else {
                startHomePage();
            }
        }
    }

    protected void requestSecurePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(PermissionRequestConfigs.SECURE_PERMISSIONS, REQUEST_CODE_SECURE_PERMISSIONS);
        }
    }

    protected void showPermissionsSettings() {
        // One button continues to the home page despite the denial. The other sets
        // mReturnFromSettings and opens the system app details page, so onResume asks again when
        // the user comes back.
        getUiHelper().showTips(getString(R.string.app_info_splash_tips_please_note)
                , getString(R.string.app_info_splash_tips_permission_denied)
                , null, (dialog, which) -> startHomePage(), null, null
                , getString(R.string.app_info_splash_tips_permission_setting)
                , (dialog, which) -> {
                    mReturnFromSettings = true;
                    DeviceHelper.startApplicationDetailSettingIntent(this);
                });
    }

    protected void startHomePage() {
        // finish runs right after routing, which also disposes the timer if it is still pending.
        RouterWrapper.startActivity(this, getHomePageRouterName());
        finish();
    }

    /**
     * Subclasses can override this to route elsewhere; the default is the login route.
     */
    protected String getHomePageRouterName(){
        return "user$login";
    }
}

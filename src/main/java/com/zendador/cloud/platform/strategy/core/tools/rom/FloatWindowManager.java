/*
 * Checks and requests the permission to draw over other apps, and builds the WindowManager layout
 * for such overlay windows. checkPermission reports whether overlays may be added,
 * tryJumpFloatPermission sends the user to the system settings page when they may not, and
 * getFloatLayoutParam supplies the window parameters once that is allowed. The class keeps no
 * state: every member is static and the private constructor blocks instances.
 */
package com.zendador.cloud.platform.strategy.core.tools.rom;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * The overlay (floating window) permission and the layout of floating windows.
 */
public final class FloatWindowManager {

    private FloatWindowManager() {
    }

    public static boolean checkPermission(Context context) {
        // Before API 23 (M) there is no runtime overlay permission to ask for, so true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Opens the system screen where the user allows this app to draw over other apps.
     */
    public static void tryJumpFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK; an Activity starts it in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A failure to open the settings screen, for example when no activity handles the intent,
        // is only logged, so the caller learns the outcome only by calling checkPermission again.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout of an overlay window: full screen or wrapping its content (top left), taking touches
     * or letting them through.
     */
    public static WindowManager.LayoutParams getFloatLayoutParam(boolean fullScreen, boolean touchable) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is required from API 26 (O); older systems get TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and FLAG_LAYOUT_IN_SCREEN
        // lets the window lay out over the whole screen area.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        if (!touchable) {
            // With FLAG_NOT_TOUCHABLE, touches pass through to whatever lies below the overlay.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }
}

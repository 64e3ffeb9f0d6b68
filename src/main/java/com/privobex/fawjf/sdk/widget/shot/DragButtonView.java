/*
 * Floating button laid over an activity's window that, when tapped, captures a view as an image
 * captioned with a diagnostic label and, when one is available, an address. The constructor adds
 * itself to the WindowManager as a 100-pixel square and starts hidden; show makes it visible only
 * while an order number exists. Touch handling moves the window by raw-pointer deltas and treats a
 * release within the touch slop of the press as a click. A click looks up the last known location,
 * resolves it to an address through the service API, then saves the capture and broadcasts
 * success. destory removes the window.
 */
package com.privobex.fawjf.sdk.widget.shot;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.support.smart.refresh.layout.util.DensityUtil;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.config.Imagepath;
import com.privobex.fawjf.sdk.ui.activities.location.LocationActionImpl;

public class DragButtonView extends RelativeLayout {
    private final static int LEFT = 0;
    private final static int RIGHT = 1;
    private final static int TOP = 3;
    private final static int BUTTOM = 4;

    /**
     * First caption passed to ViewBitmap; setContent1 stores it already formatted with a fixed
     * prefix.
     */
    private String content1;
    /**
     * Second caption. onTouchClick overwrites it with the resolved address when the request
     * returns non-empty data; otherwise it keeps its previous value.
     */
    private String content2;
    private Activity activity;
    UiHelper uiHelper;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = String.format("诊断仪诊断界面 %s", content1);
    }

    private boolean isScroll;
    private View contentView;

    public View getContentView() {
        return contentView;
    }

    /**
     * The view given here is what a click captures; if it is never set, null is passed to
     * getViewBitmap.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private int screenWidth;
    private int screenHeight;


    public DragButtonView(final Activity activity) {
        super(activity);
        this.activity = activity;
        uiHelper = new UiHelper(activity);
        LayoutInflater.from(activity).inflate(R.layout.drag_button_view, this);
        wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // dpi ignores its argument, so the window is 100 px square whatever the screen density.
        dpi = dpi(dm.densityDpi);
        // The display size in pixels is read once; updateViewPosition uses it to pin to the right
        // edge.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        wmParams = new WindowManager.LayoutParams();
        // 设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 调整悬浮窗口至左上角
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = dpi;
        wmParams.height = dpi;
        // Starts just below the vertical middle: on a 1920 px tall screen, y is 960 plus 18 dp
        // converted to pixels, with x left at 0.
        wmParams.y = (screenHeight / 2) + DensityUtil.dp2px(18);
        // The window is added here, so it stays in the window manager from construction until
        // destory removes it.
        wm.addView(this, wmParams);

        ViewConfiguration configuration = ViewConfiguration.get(activity);
        mScaledTouchSlop = configuration.getScaledTouchSlop();
        // Added hidden; only show can make it visible.
        hide();
    }

    /**
     * The end state always matches the order number: an empty one leaves the view gone, and a
     * non-empty one leaves it visible, whether it was shown before or not.
     */
    public void show() {
        Log.e("getOrderNumber", SdkDataHelper.get().getOrderNumber());
        if (this.isShown()) {
            if (TextUtils.isEmpty(SdkDataHelper.get().getOrderNumber())) {
                setVisibility(View.GONE);
            }

        } else {
            if (TextUtils.isEmpty(SdkDataHelper.get().getOrderNumber())) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void destory() {
        hide();
        // removeViewImmediate detaches the window synchronously, before this method returns.
        wm.removeViewImmediate(this);
    }

    protected int mScaledTouchSlop;
    private float mDownY;
    private float mDownX;
    private float mTouchStartX;
    private float mTouchStartY;
    private float mLastX;
    private float mLastY;
    private int dpi;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getRawX();
        float y = event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // Raw coordinates are screen-based, so they stay steady while the window moves
                // under the finger. The last and down positions start out equal.
                mLastX = x;
                mDownX = x;
                mLastY = y;
                mDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas come from the previous event, not from the press. The compound assignment
                // narrows the float sum to int: x of 50 plus a dx of 30.6 gives 80.
                float dx = x - mLastX;
                float dy = y - mLastY;
                wmParams.x += dx;
                wmParams.y += dy;
                wm.updateViewLayout(this, wmParams);
                mLastX = x;
                mLastY = y;
                break;

            case MotionEvent.ACTION_UP:
                // Straight-line distance from press to release: moving 3 px across and 4 px down
                // gives 5, which counts as a click when the slop is larger, for example 8. A drag
                // that ends near its start also counts.
                double distance = Math.sqrt(Math.pow(x - mDownX, 2) + Math.pow(y - mDownY, 2));
                //判断是否为点击事件
                if (distance < mScaledTouchSlop) {

                    onTouchClick();
                }
                break;
        }
        // The event is still passed on to RelativeLayout after handling.
        return super.onTouchEvent(event);
    }

    private void autoView() {
        int ViewX[] = new int[2];
        this.getLocationOnScreen(ViewX);

        // Compares the left edge with the screen midpoint minus half the view width. On a 1080 px
        // screen with a 100 px view, an x below 490 snaps left; otherwise it snaps right.
        if (ViewX[0] < (screenWidth / 2 - this.getWidth() / 2)) {
            updateViewPosition(LEFT);
        } else {
            updateViewPosition(RIGHT);
        }
    }

    private void updateViewPosition(int where) {
        switch (where) {
            case LEFT:
                wmParams.x = 0;
                break;
            case RIGHT:
                // Keeps the whole square on screen: 1080 minus 100 gives an x of 980.
                wmParams.x = screenWidth - dpi;
                break;
            case TOP:
                wmParams.y = 0;
                break;
            case BUTTOM:
                wmParams.y = screenHeight - dpi;
                break;

            default:
                break;
        }
        // Every case, including an unknown value, reapplies the layout.
        wm.updateViewLayout(this, wmParams);
    }

    // 点击
    protected synchronized void onTouchClick() {

        // With no location, the request is skipped and the capture runs at once with the current
        // content2.
        Location location = getLastKnownLocation();
        if (location != null) {
            uiHelper.showProgress("获取位置中");
            // 发送网络请求
            ServiceApiManager.getInstance().put(
                    LocationActionImpl.get().getLocation(String.valueOf(location.getLatitude()),
                            String.valueOf(location.getLongitude()))).execute(new Callback<ResponseResult<String>>() {
                @Override
                public void onSuccess(ResponseResult<String> result) {
                    uiHelper.dismissProgress();
                    String content = result.getData();
                    // Empty data only shows a toast and does no capture, unlike the failure path,
                    // which still captures.
                    if (!TextUtils.isEmpty(content)) {
                        content2 = content;
                        uiHelper.showToast("获取地址成功");
                        int hasWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
                            // An empty IMAGE_PATH_END blocks saving, although the directory passed
                            // to ViewBitmap is IMAGE_PATH. getViewBitmap's boolean chooses the
                            // toast and whether the broadcast with PIC_SUCCESS true is sent.
                            if (TextUtils.isEmpty(Imagepath.IMAGE_PATH_END)) {
                                uiHelper.showToast("工单号为空,无法保存截图");
                            } else if (ViewBitmap.getInstance(activity, content1, content2, Imagepath.IMAGE_PATH).
                                    getViewBitmap(contentView, 0, 3)) {
                                uiHelper.showToast("保存成功");
                                Intent intent = new Intent("android.net.com.rxdscreen_success_shots");
                                intent.putExtra("PIC_SUCCESS", true);
                                getContext().sendBroadcast(intent);
                            } else {
                                uiHelper.showToast("保存失败");
                            }
                        } else {
                            uiHelper.showToast("请打开文件存储权限");
                        }
                    } else {
                        uiHelper.showToast("获取当前位置为空,请稍后再试");
                    }
                }

                @Override
                public void onFailure(ErrorResult result) {
                    uiHelper.dismissProgress();
                    uiHelper.showToast("获取地址失败");
                    // On failure the capture proceeds, after the error toast, with whatever
                    // content2 already holds.
                    int hasWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
                        if (TextUtils.isEmpty(Imagepath.IMAGE_PATH_END)) {
                            uiHelper.showToast("工单号为空,无法保存截图");
                        } else if (ViewBitmap.getInstance(activity, content1, content2, Imagepath.IMAGE_PATH).
                                getViewBitmap(contentView, 0, 3)) {
                            uiHelper.showToast("保存成功");
                            Intent intent = new Intent("android.net.com.rxdscreen_success_shots");
                            intent.putExtra("PIC_SUCCESS", true);
                            getContext().sendBroadcast(intent);
                        } else {
                            uiHelper.showToast("保存失败");
                        }
                    } else {
                        uiHelper.showToast("请打开文件存储权限");
                    }
                }
            });
        } else {
            // The same permission, path and capture sequence as in the callbacks, run directly in
            // this call.
            int hasWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
                if (TextUtils.isEmpty(Imagepath.IMAGE_PATH_END)) {
                    uiHelper.showToast("工单号为空,无法保存截图");
                } else if (ViewBitmap.getInstance(activity, content1, content2, Imagepath.IMAGE_PATH).
                        getViewBitmap(contentView, 0, 3)) {
                    uiHelper.showToast("保存成功");
                    Intent intent = new Intent("android.net.com.rxdscreen_success_shots");
                    intent.putExtra("PIC_SUCCESS", true);
                    getContext().sendBroadcast(intent);
                } else {
                    uiHelper.showToast("保存失败");
                }
            } else {
                uiHelper.showToast("请打开文件存储权限");
            }
        }
    }

    /**
     * Returns null when neither fine nor coarse location permission is held, or when the GPS
     * provider is disabled (after a toast). Otherwise it scans every provider, not only GPS, and
     * skips any that throw SecurityException or have no fix.
     */
    private Location getLastKnownLocation() {
        Location bestLocation = null;
        int hasACCESS_FINE_LOCATION = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        } else {
            LocationManager mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                for (String provider : mLocationManager.getAllProviders()) {
                    @SuppressLint("MissingPermission") Location location;
                    try {
                        location = mLocationManager.getLastKnownLocation(provider);
                    } catch (SecurityException e) {
                        continue;
                    }
                    if (location == null) {
                        continue;
                    }
                    // A lower accuracy value means a smaller error radius, so a 10 m fix replaces
                    // a 30 m one. If no provider has a fix, the result stays null.
                    if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                        bestLocation = location;
                    }
                }
            } else {
                uiHelper.showToast(activity.getResources().getString(R.string.location_gps));
                return null;
            }

            return bestLocation;
        }
    }

    /**
     * Returns 100 for any density value.
     */
    private int dpi(int mdpi) {
        return 100;
    }
}

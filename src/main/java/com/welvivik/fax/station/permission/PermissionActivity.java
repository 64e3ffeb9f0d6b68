/*
 * Asks for the runtime permissions named in its intent extra and reports one boolean, then
 * finishes. It is started through one of two static starters. The result reaches a pending static
 * callback, if one is set, and is also posted as a PermissionEvent on the event bus. Every
 * permission that has gone through the system prompt is recorded as true in preferences under its
 * own name. From then on, a missing permission with that record is sent to a dialog that lists
 * readable permission names and opens system settings, instead of being requested again. A result
 * arriving with request code 1112 rechecks every permission and reports the outcome.
 */
package com.welvivik.fax.station.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.eventbus.PermissionEvent;
import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.log.LogUtil;
import com.common.utils.BrandUtils;
import com.common.utils.PreferenceUtils;
import com.welvivik.offline.utils.eventbus.EventBusManager;

import java.util.LinkedList;

public class PermissionActivity extends BaseActivity {

    private static final String TAG = PermissionActivity.class.getName();

    /**
     * Outcomes of getPermissionStatus, which switches checkoutPermission between the system prompt
     * and the settings dialog.
     */
    public static final int STATUS_SUCCESS = 0;

    public static final int STATUS_REFUSE = 1;

    public static final int STATUS_REFUSE_PERMANENT = 2;

    public static final int STATUS_DEFAULT = 3;

    public static final int STATUS_REQUESTED = 4;


    /**
     * Passed to requestPermissions; onRequestPermissionsResult reports false for any other code.
     */
    public final static int PERMISSION_REQUEST_CODE = 1114;

    /**
     * Key of the String array of permissions; onCreate throws when the intent lacks it.
     */
    private final static String EXTRA_PERMISSIONS = "com.welvivik.fax.station.permission.extra_permission";

    /**
     * Static, so only one callback is pending at a time. Each callback-based start overwrites it,
     * and it is cleared once a result is delivered.
     */
    private static IPermissionCallback mCallback;

    /**
     * Created together with the dialog and reused for every dialog inflation.
     */
    private LayoutInflater inflater;

    /**
     * This variant clears mCallback, so a callback left from an earlier start does not
     * receive this result.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permission) {
        mCallback = null;
        Intent startIntent = new Intent(activity, PermissionActivity.class);
        // The varargs arrive as a String array, which getPermissions reads back.
        startIntent.putExtra(EXTRA_PERMISSIONS, permission);
        // Starts the activity for a result under the caller's own request code.
        ActivityCompat.startActivityForResult(activity, startIntent, requestCode, null);
    }

    public static void startActivityForResult(Activity activity, IPermissionCallback callback, String... permission) {
        LogUtil.i(TAG, "startActivityForResult:" + callback + ",mCallback:" + mCallback);
        // Overwrites any callback still pending from an earlier start, so only the newest caller
        // is notified.
        mCallback = callback;
        Intent startIntent = new Intent(activity, PermissionActivity.class);
        startIntent.putExtra(EXTRA_PERMISSIONS, permission);
        // Started without a request code, so the result arrives only through the callback and the
        // posted event.
        ActivityCompat.startActivity(activity, startIntent, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against starts that bypass the static starters, for example a plain intent
        // without the extra.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        String[] permissions = getPermissions();
        // Q and above: missing permissions already recorded as requested go straight to the
        // settings dialog. API 23–28 goes through the per-permission status. API 22 and below
        // report granted without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (PermissionCheckUtils.lacksPermissions(this, permissions)) {
                // True when at least one permission was asked before and is still missing.
                if (hasRequested(permissions)) {
                    // Lists every missing permission, including any that were never asked.
                    showMissingPermissionDialog(getPermissionsName(getRequested(permissions)));
                } else {
                    ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
                }
            } else {
                allPermissionsGranted(true);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkoutPermission(permissions);//检查权限
        } else {
            allPermissionsGranted(true);
        }
    }

    private boolean hasRequested(String... permissions) {
        for (String permission : permissions) {
            // The preference flag is written in onRequestPermissionsResult, so it means the
            // permission has been through the system prompt at least once.
            if (PreferenceUtils.getPrefBoolean(this, permission, false) && PermissionCheckUtils.lacksPermission(this, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects each currently denied permission in input order; a permission repeated in the input
     * stays repeated.
     */
    private LinkedList<String> getRequested(String... permissions) {
        LinkedList<String> list = new LinkedList<>();
        for (String permission : permissions) {
            if (PermissionCheckUtils.lacksPermission(this, permission)) {
                list.add(permission);
            }
        }
        return list;
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }


    /**
     * Granted gives SUCCESS. Denied with a rationale to show gives REFUSE, so the prompt can be
     * shown again. Denied with no rationale and a stored flag gives REFUSE_PERMANENT. Denied with
     * no rationale and no flag gives DEFAULT, a permission never asked. The initial value is
     * overwritten on every path.
     */
    private int getPermissionStatus(Activity mActivity, String permission) {
        int status = STATUS_REFUSE_PERMANENT;
        // 检查权限状态
        int flag = ActivityCompat.checkSelfPermission(mActivity, permission);
        boolean isShould = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
        LogUtils.log(TAG, "isShould:" + isShould + ",flag == PERMISSIONS_GRANTED," + (flag == PackageManager.PERMISSION_GRANTED));
        if (flag == PackageManager.PERMISSION_GRANTED) {
            // 权限状态：已允许
            status = STATUS_SUCCESS;
        } else if (isShould) {
            status = STATUS_REFUSE; // 权限状态：已拒绝分支

        } else {
            LogUtils.log(TAG, "sp:" + PreferenceUtils.getPrefBoolean(mActivity, permission, false));
            if (PreferenceUtils.getPrefBoolean(mActivity, permission, false)) {
                status = STATUS_REFUSE_PERMANENT;
            } else {
                status = STATUS_DEFAULT;
            }
        }
        return status;
    }


    private void checkoutPermission(String[] permissions) {
        //检查当前app是否已经拥有权限列表的授权
        if (!PermissionCheckUtils.lacksPermissions(this, permissions)) {
            LogUtils.log(TAG, "权限全部允许:");
            // 当前app已经拥有权限列表的授权
            allPermissionsGranted(true);//返回授权信息
        } else {
            LogUtils.log(TAG, "权限部分允许:");
            // listRefuse holds permissions that can only be granted in settings; listOther holds
            // those a system prompt can still ask; isRefuse records whether listOther has any.
            LinkedList<String> listRefuse = new LinkedList<>();
            LinkedList<String> listOther = new LinkedList<>();
            boolean isRefuse = false;
            for (String permission : permissions) {
                // 获取权限状态
                int type = getPermissionStatus(this, permission);
                LogUtils.log(TAG, "权限部分允许: type::" + type);
                switch (type) {
                    case STATUS_SUCCESS: // 允许授权
                        break;
                    case STATUS_REFUSE: // 拒绝权限  第一次被拒绝 二次弹框
                        listOther.add(permission);
                        isRefuse = true;
                        break;
                    case STATUS_REFUSE_PERMANENT: // 被拒绝时, 已被选择不再提示.
                        listRefuse.add(permission);
                        break;

                    case STATUS_DEFAULT: // 用户未设置该权限
                        listOther.add(permission);
                        isRefuse = true;
                        break;
                    case STATUS_REQUESTED:
                        listRefuse.add(permission);
                        break;
                }
            }

            // Any settings-only permission takes precedence: askable ones are appended and no
            // prompt is shown. For example, CAMERA at REFUSE_PERMANENT and READ_EXTERNAL_STORAGE
            // at DEFAULT produce one dialog naming both.
            if (listRefuse.size() > 0) {
                if (isRefuse) {
                    listRefuse.addAll(listOther);
                }
                showMissingPermissionDialog(getPermissionsName(listRefuse));
            } else if (isRefuse) {
                LogUtils.log(TAG, "全都需要弹:");
                // The full array is requested, including permissions that are already granted.
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);//系统会创建一对话框，去获取运行时权限
            }
        }
    }

    /**
     * Reports whatever value it is given, true or false, and always ends the activity.
     */
    private void allPermissionsGranted(boolean isPermissions) {
        LogUtils.log(TAG, "allPermissionsGranted:");
        // The static callback is taken and cleared before it is invoked, so it fires at most once,
        // and a new start made from inside the callback keeps its own callback.
        IPermissionCallback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.onPermission(isPermissions);
        }
        // Posted whether or not a callback exists, so event subscribers are notified on every path
        // through this method.
        EventBusManager.post(new PermissionEvent(isPermissions, TAG));
        finish();//结束当前权限activity
    }

    @SuppressWarnings("all")
    @Override
    public void onRequestPermissionsResult
            (int requestCode, String[] permissions,
             int[] grantResults) {
        LogUtils.log(TAG, "onRequestPermissionsResult() requestCode:" + requestCode);
        // 记录已请求过的权限
        for (String permission : permissions) {
            // Every requested permission is marked as asked, whether or not it was granted; this
            // is what later sends it to the settings dialog.
            PreferenceUtils.setPrefBoolean(this, permission, true);
        }
        // Another request code reports false. An empty grantResults array counts as not granted.
        allPermissionsGranted(requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && hasAllPermissionsGranted(grantResults));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log(TAG, "onActivityResult() requestCode:" + requestCode);
        switch (requestCode) {
            // Only this code is handled; it rechecks every intent permission. Any other code is
            // ignored and the activity stays open.
            case 1112: // 从设置页返回
                allPermissionsGranted(!PermissionCheckUtils.lacksPermissions(this, getPermissions()));
                break;
        }
    }

    /**
     * 含有全部的权限
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // Returns false on the first denied entry; an empty array returns true, which is why the
        // caller also checks the array length.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Created once and reused; each call to showMissingPermissionDialog replaces its content.
     */
    private Dialog dialog = null;

    private void showMissingPermissionDialog(String missPermission) {
        LogUtil.i(TAG, "showMissingPermissionDialog:" + missPermission);
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.myDialog1);
            inflater = LayoutInflater.from(getActivity());
        }
        // A fresh view is inflated on every call, so the listeners below attach to the buttons
        // currently shown.
        View view = inflater.inflate(R.layout.layout_permission_dialog, null);
        TextView button_sure = view.findViewById(R.id.button_sure);
        TextView button_cancel = view.findViewById(R.id.button_cancel);
        TextView textContent = view.findViewById(R.id.text_content);
        TextView textTitle = view.findViewById(R.id.text_title);
        textTitle.setText("示例应用为您提供更优质的服务，请开启以下权限");
        dialog.setContentView(view);

        textContent.setText(missPermission);
        // With outside touches ignored, only the two buttons or Back close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        button_sure.setOnClickListener(v -> {
            dialog.dismiss();
            // On devices whose manufacturer string is exactly HUAWEI, the activity finishes here
            // without calling allPermissionsGranted. Elsewhere it stays open and waits for
            // onActivityResult.
            BrandUtils.settingPermissionActivity(this);
            if (Build.MANUFACTURER.equals("HUAWEI")) {
                finish();
            }
        });
        button_cancel.setOnClickListener(v -> {
            // Reports false, which also finishes the activity before the dismiss below.
            allPermissionsGranted(false);
            if (dialog != null) {
                dialog.dismiss();
            }
            finish();
        });
        // Only Back reports false and closes; other keys pass through. Returning true consumes the event.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            allPermissionsGranted(false);
            if (dialog1 != null) {
                dialog1.dismiss();
            }
            finish();
            return true;
        });
        // The reused dialog may already be visible with its new content, so it is shown only when
        // hidden.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Receives the single result: true only when every requested permission ended up granted.
     */
    public interface IPermissionCallback {
        void onPermission(boolean isGranted);
    }

    /**
     * The same result under the name onPermissionResult.
     */
    public interface CallBack extends IPermissionCallback {
        void onPermissionResult(boolean allPermissionGranted);

        @Override
        default void onPermission(boolean isGranted) {
            onPermissionResult(isGranted);
        }
    }

    /**
     * The same result under the name superPermission.
     */
    public interface CheckPermListener extends IPermissionCallback {
        void superPermission(boolean granted);

        @Override
        default void onPermission(boolean isGranted) {
            superPermission(isGranted);
        }
    }

    /**
     * A single-entry list returns its name directly, even when that name is empty. Longer lists
     * drop duplicate names and join them with newlines through List.toString. For example, FINE
     * and COARSE location plus CAMERA give two names, and the second line keeps the space that
     * followed the comma, because trim only strips the ends. An empty list returns an empty
     * string.
     */
    public static String getPermissionsName(LinkedList<String> listRefuse) {
        String mPermissionsName = "";
        LinkedList<String> newList = new LinkedList<>();
        for (int i = 0; i < listRefuse.size(); i++) {
            if (listRefuse.size() == 1) {
                return getPermissionName(listRefuse, 0);
            }
            String name = getPermissionName(listRefuse, i);
            if (!newList.contains(name)) {
                newList.add(name);
                mPermissionsName = newList.toString().substring(1, newList.toString().length() - 1).replace(",", "\n").trim();
            }
        }
        return mPermissionsName;
    }

    /**
     * Substring tests run in order and the first match wins; READ_MEDIA_IMAGES shares the storage
     * label, and a permission that matches nothing yields an empty string.
     */
    private static String getPermissionName(LinkedList<String> listRefuse, int i) {
        if (listRefuse.get(i).contains("ACCESS_FINE_LOCATION")) {
            return "位置信息";
        } else if (listRefuse.get(i).contains("ACCESS_BACKGROUND_LOCATION")) {
            return "后台位置信息";
        } else if (listRefuse.get(i).contains("ACCESS_COARSE_LOCATION")) {
            return "位置信息";
        } else if (listRefuse.get(i).contains("READ_EXTERNAL_STORAGE") || listRefuse.get(i).contains("READ_MEDIA_IMAGES")) {
            return "内存卡";
        } else if (listRefuse.get(i).contains("WRITE_EXTERNAL_STORAGE")) {
            return "内存卡";
        } else if (listRefuse.get(i).contains("READ_PHONE_STATE")) {
            return "手机信息";
        } else if (listRefuse.get(i).contains("CAMERA")) {
            return "照相机";
        } else if (listRefuse.get(i).contains("CONTACTS")) {
            return "手机联系人";
        } else if (listRefuse.get(i).contains("MICROPHONE")) {
            return "音频";
        } else if (listRefuse.get(i).contains("SMS")) {
            return "短信";
        } else if (listRefuse.get(i).contains("SENSORS")) {
            return "传感器";
        } else if (listRefuse.get(i).contains("RECORD_AUDIO")) {
            return "录音";
        }
        return "";
    }
}

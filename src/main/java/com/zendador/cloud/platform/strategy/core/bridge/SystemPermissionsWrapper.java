/*
 * Wraps Android runtime-permission checks and requests for a host that is an Activity, a support
 * Fragment or, on API 23 and up, a framework Fragment; the constructor rejects any other host. A
 * caller makes one instance per host, calls requestPermissions with the permissions and an
 * optional listener, and must pass the host's permission result to handleRequestPermissionsResult.
 * requestPermissions stores the requested list and the listener in fields that the result handler
 * later reads to report granted or denied permissions. Static helpers dispatch on the host's
 * runtime type to find its Activity or its rationale flag.
 */
package com.zendador.cloud.platform.strategy.core.bridge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 权限服务代理器
 */
public class SystemPermissionsWrapper {
    /**
     * Only results that arrive with this code are handled; handleRequestPermissionsResult ignores
     * any other request code, so other requests from the same host pass through untouched.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x1024;
    /**
     * Host Activity or Fragment, checked by the constructor; it is kept as Object and each helper
     * dispatches on its runtime type.
     */
    private Object mContext;
    /**
     * Kept across calls: passing a null listener to requestPermissions leaves the previous one in
     * place.
     */
    private OnPermissionListener mListener;
    /**
     * Permissions of the latest request. The result handler reports this whole list on grant, and
     * also as the denied list when the results are empty or null.
     */
    private List<String> mPermissionList;

    public SystemPermissionsWrapper(@NonNull Object context) {
        // Validation runs before the field is set, so an unsuitable host is never stored.
        checkCallingObjectSuitability(context);
        mContext = context;
    }

    public static void checkPermission(Activity context, String[] permissions) {
        if (!Check.isEmpty(permissions)) {
        }
    }

    /**
     * Calls ContextCompat.checkSelfPermission, which works on every API level, on the
     * caller's host activity.
     */
    private static boolean isAppliedPermission(Object context, String permissions) {
        return ContextCompat.checkSelfPermission(getAssignedActivity(context), permissions) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Accepts the same host types as getAssignedActivity. Returns true only when each permission
     * is granted, and true for an empty list.
     */
    public static boolean isGrantedPermissions(@NonNull Object context, @NonNull String... permissions) {
        // M之前不需要该功能
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before API 23 permissions are granted at install time, so no runtime check is made.
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getAssignedActivity(context), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the host itself, so a fragment answers through its own
     * shouldShowRequestPermissionRationale; any other type yields false, which means no rationale
     * dialog.
     */
    private static boolean shouldShowRequestPermissionRationale(Object context, String permission) {
        if (context instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
        } else if (context instanceof Fragment) {
            return ((Fragment) context).shouldShowRequestPermissionRationale(permission);
        } else if (context instanceof android.app.Fragment) {
            return ((android.app.Fragment) context).shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    /**
     * Resolves the Activity used for permission checks and for the dialog; a Fragment gives its
     * getActivity result, and any other type gives null.
     */
    private static Activity getAssignedActivity(Object context) {
        if (context instanceof Activity) {
            return (Activity)context;
        } else if (context instanceof Fragment) {
            return ((Fragment) context).getActivity();
        } else if (context instanceof android.app.Fragment) {
            return ((android.app.Fragment) context).getActivity();
        }
        return null;
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 返回各权限是否已授予的说明文本
     */
    public String checkPermissions(@NonNull String... permissions) {
        // Builds one block per permission: the name, the text " is applied?", a newline and
        // indent, then true or false and a blank line. An empty argument list yields an empty
        // string.
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.delete(0, stringBuffer.length());
        for (String permission : permissions) {
            stringBuffer.append(permission).append(" is applied? \n     ")
                    .append(isAppliedPermission(mContext, permission)).append("\n\n");
        }
        return stringBuffer.toString();
    }

    /**
     * If every permission is already granted, the listener gets onGranted at once. Otherwise, when
     * any permission needs a rationale, a dialog showing mainHint comes first and the system
     * request is sent only after the user confirms; if none needs one, the request is sent
     * directly.
     */
    public void requestPermissions(@Nullable CharSequence mainHint, @Nullable OnPermissionListener listener, @NonNull final String... permissions) {
        if (listener != null) this.mListener = listener;

        // Stored before any branch so handleRequestPermissionsResult can report the full list;
        // Arrays.asList gives a fixed-size list backed by the argument array.
        mPermissionList = Arrays.asList(permissions);

        // An already-granted set skips both the dialog and the system request.
        if(isGrantedPermissions(mContext, permissions)){
            if(mListener != null) mListener.onGranted(mPermissionList);
            return;
        }

        // 是否需要向用户说明申请权限的原因
        boolean showRequestPermissionRationale = false;
        // Once any permission wants a rationale the OR keeps the flag true, so a single such
        // permission is enough to show the dialog.
        for (String permission : permissions) {
            showRequestPermissionRationale = showRequestPermissionRationale
                    || shouldShowRequestPermissionRationale(mContext, permission);
        }
        // The dialog has no cancel button and cannot be dismissed, so confirming is the only way
        // on; the return stops a second, direct request.
        if(showRequestPermissionRationale){
            // 先弹窗说明，确认后再申请
            showMessageOKCancel(mainHint, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    executePermissionsRequest(mContext, permissions, REQUEST_PERMISSION_CODE);
                }
            });
            return;
        }

        executePermissionsRequest(mContext, permissions, REQUEST_PERMISSION_CODE);
    }

    /**
     * Must receive the host's onRequestPermissionsResult arguments. Example: permissions {A, B}
     * with results {GRANTED, DENIED} give granted false and onDenied([B]); results {GRANTED,
     * GRANTED} give onGranted with the stored request list, not with the array passed here.
     */
    public void handleRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        if(requestCode != REQUEST_PERMISSION_CODE){
            return;
        }

        boolean granted = true;
        List<String> deniedPermissions = new ArrayList<>();
        if (grantResults != null) {
            // An empty result array counts as a denial of the whole stored request list.
            if (grantResults.length == 0) {
                granted = false;
                deniedPermissions = mPermissionList;
            }
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // permissions[i] is read by the result index; any exception from the lookup or
                    // the add is printed and the loop moves on to the next result.
                    try {
                        deniedPermissions.add(permissions[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            deniedPermissions = mPermissionList;
        }

        // The listener is called only if one exists; with none the outcome is dropped.
        if(granted && mListener != null){
            mListener.onGranted(mPermissionList);
            return;
        }

        if (!granted && mListener != null) {
            mListener.onDenied(deniedPermissions);
        }
    }

    /**
     * Sends the system request through the host type, so a Fragment's result comes back to that
     * fragment's own callback. Any other type sends nothing.
     */
    private void executePermissionsRequest(Object target, String[] permissions, int requestCode) {
        if (target instanceof Activity) {
            ActivityCompat.requestPermissions((Activity)target, permissions, requestCode);
        } else if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(permissions, requestCode);
        } else if (target instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) target;
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    private void checkCallingObjectSuitability(Object context) {
        Objects.requireNonNull(context, "Activity or Fragment should not be null");

        boolean isActivity = context instanceof Activity;
        boolean isSupportFragment = context instanceof Fragment;
        boolean isAppFragment = context instanceof android.app.Fragment;
        boolean isMinSdk23 = isMarshmallow();

        // Accepted hosts are any Activity, any support Fragment, or a framework Fragment on API
        // 23+, where that class has requestPermissions. Example: a framework Fragment on API 22
        // gets the SDK message, and a plain Context gets the generic one.
        if (!(isSupportFragment || isActivity || (isAppFragment && isMinSdk23))) {
            if (isAppFragment) {
                throw new IllegalArgumentException(
                        "Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            } else {
                throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
            }
        }
    }

    /**
     * 提示消息对话框
     */
    protected void showMessageOKCancel(CharSequence message, DialogInterface.OnClickListener okListener) {
        // The host's Activity is the dialog context; the only button runs okListener, which sends
        // the permission request.
        new AlertDialog.Builder(getAssignedActivity(mContext))
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_button_confirm, okListener)
                .create()
                .show();
    }

    /**
     * Results of a request: onGranted receives the requested list, and onDenied receives the
     * permissions reported as not granted.
     */
    public interface OnPermissionListener {
        void onGranted(List<String> permissions);

        void onDenied(List<String> deniedPermissions);
    }
}

/*
 * Runs a runtime-permission check inside a DialogFragment for the permission names given to
 * newInstance. onCreate either asks the system for the missing permissions or, if none are
 * missing, sets PERMISSIONS_GRANTED as the host activity's result and dismisses.
 * onRequestPermissionsResult takes that same grant path when every result is granted. Otherwise
 * nothing is dismissed, and the text view lists readable names of the refused permissions while
 * the button hands the activity to BrandUtils. A later onActivityResult with code 1112 chooses
 * between the two outcomes again.
 */
package com.welvivik.fax.station.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvivik.fax.station.R;
import com.welvivik.foundation.permissioncheck.PermissionCheckUtils;
import com.common.utils.BrandUtils;

import java.util.LinkedList;

public class PermissionDialog extends DialogFragment {

    private static final int PERMISSION_REQUEST_CODE = 1114;
    private static final String EXTRA_PERMISSIONS =
            "extra_permission";
    private static final String CANCELABLE="cancelable";
    private static  String mPackageName;


    public static final int PERMISSIONS_GRANTED = 1113; // 权限授权
    private View rootView;
    private Button buttonSure;
    /**
     * Static and shared by every instance: each grant path sets it true, and only a failed request
     * result sets it false.
     */
    public static boolean isCheckSuccess;

    /**
     * Starts true and goes false after a failure; while it is true, onActivityResult takes the
     * grant path whatever the recheck returns.
     */
    private boolean isRequireCheck = true;
    private TextView text_content;
    /**
     * Last grant results from the system, kept so onActivityResult can rebuild the failure text;
     * until the first callback the array is empty and the text becomes an empty string.
     */
    private int [] resultPersmision = {};


    /**
     * The flag and the permission array travel in the arguments bundle, which getPermissions and
     * onCreateView read back; a dialog built without arguments makes getPermissions throw in
     * onCreate.
     */
    public static PermissionDialog newInstance (boolean cancelable,Activity activity, String... permissions) {
        Bundle arg = new Bundle();
        arg.putBoolean(CANCELABLE,cancelable);
        arg.putStringArray(EXTRA_PERMISSIONS, permissions);
        PermissionDialog fragment = new PermissionDialog();
        fragment.setArguments(arg);
        mPackageName=activity.getPackageName();
         return fragment;
    }

    /**
     * Commits with commitAllowingStateLoss, so showing after the host saved its state does not
     * throw; any IllegalStateException that still arises is only logged and the dialog is not
     * added.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException exception) {
            Log.d("ABSDIALOGFRAG", "Exception", exception);
        }
    }

    /**
     * The check runs before any view exists, so rootView is still null and the request branch
     * does not dismiss on this pass.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        String[] strings = getPermissions();
        if (PermissionCheckUtils.lacksPermissions(getActivity(), strings)){
            requestPermissions(strings);
        } else {
            // 所有权限都已授予
            allPermissionsGranted();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null){
            rootView = inflater.inflate(R.layout.layout_permission_dialog, container);
            buttonSure = (Button) rootView.findViewById(R.id.button_sure);
            text_content = (TextView) rootView.findViewById(R.id.text_content);
            buttonSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    BrandUtils.settingPermissionActivity(getActivity());
                    if (Build.MANUFACTURER.equals("HUAWEI")) {
                        dismiss();
                    }
                }
            });
            Bundle arg = getArguments();
            // getBoolean yields false for a missing key, so the dialog becomes non-cancelable;
            // with no arguments at all the DialogFragment default is kept.
            if (arg!=null){
                boolean b = arg.getBoolean(CANCELABLE);
                if (b){
                    setCancelable(true);
                }else{
                    setCancelable(false);
                }

            }
        }
        return rootView;
    }


    /**
     * 获取权限集中需要申请权限的列表
     */
    private String[] getPermissions() {
        return getArguments().getStringArray(EXTRA_PERMISSIONS);
    }

    /**
     * Pairs each result with the requested permission at the same index, so the results must not
     * outnumber the requested array. Any value other than PERMISSION_GRANTED counts as failed. For
     * example, requesting {CAMERA, ACCESS_FINE_LOCATION} with results {GRANTED, DENIED} collects
     * [ACCESS_FINE_LOCATION].
     */
    private String getFailPermission(int[] permissionresults) {
        LinkedList<String> failPermission=new LinkedList<>();
        for (int i = 0; i < permissionresults.length; i++) {
            if (permissionresults[i]!=PackageManager.PERMISSION_GRANTED) {
                failPermission.add(getPermissions()[i]);
            }
        }

        return getPermissionsName(failPermission);
    }

    private String getPermissionsName(LinkedList<String> failPermission){
        LinkedList<String> failPermissionName=new LinkedList<>();
        String  failNames="";
        for (int i = 0; i < failPermission.size(); i++) {
            if (failPermission.size()==1){
                return  getPremissionName(failPermission, 0);
            }
            failPermissionName.add(getPremissionName(failPermission, i));
            // Rebuilt on each pass from the list's toString: the brackets are cut, commas become
            // newlines and only the ends are trimmed. Two names therefore give the first name, a
            // newline, then a space and the second name. An empty list leaves the empty string.
            failNames = failPermissionName.toString().substring(1, failPermissionName.toString().length() - 1).replace(",","\n").trim();

        }
        return failNames;

    }

    /**
     * 获取相关权限的权限名称
     */
    private String getPremissionName(LinkedList<String> failPermission, int i) {
        // Matches by substring in a fixed order and the first hit wins, so CALL_PHONE is tested
        // before the broader PHONE and EXTERNA covers the external-storage permissions; a
        // permission matching none of these gives an empty string.
        String failNames = "";

        if (failPermission.get(i).contains("LOCATION")){
            failNames = "位置信息";
        }  else if (failPermission.get(i).contains("EXTERNA")){
            failNames = "内存卡";
        } else if (failPermission.get(i).contains("CALL_PHONE")){
            failNames = "拨打电话";
        }else if (failPermission.get(i).contains("PHONE")){
            failNames = "手机信息";
        } else if (failPermission.get(i).contains("CAMERA")){
            failNames = "照相机";
        } else if (failPermission.get(i).contains("CONTACTS")){
            failNames = "手机联系人";
        } else if (failPermission.get(i).contains("MICROPHONE")){
            failNames = "音频";
        } else if (failPermission.get(i).contains("SMS")){
            failNames = "短信";
        } else if (failPermission.get(i).contains("SENSORS")){
            failNames = "传感器";
        } else if (failPermission.get(i).contains("RECORD_AUDIO")){
            failNames = "录音";
        }
        return failNames;
    }

    /**
     * Dismisses only once a view exists, then the two-argument call resolves to
     * Fragment.requestPermissions, whose answer arrives in onRequestPermissionsResult tagged with
     * PERMISSION_REQUEST_CODE.
     */
    private void requestPermissions(String... permissions) {
        // 当有权限首次授权和权限授权被拒绝点击不再提示之后，需要取消掉顶层页面
        if (rootView != null){
            dismiss();
        }
        // 如果没有全部授权，就将权限申请弹窗
        requestPermissions(permissions, PERMISSION_REQUEST_CODE);
    }

    private void allPermissionsGranted() {
        isCheckSuccess = true;
        getActivity().setResult(PERMISSIONS_GRANTED);
        // 当所有权限相关的信息授予之后，需要去除弹窗
        dismiss();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        resultPersmision = grantResults;

        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            isCheckSuccess = false;
            text_content.setText(" " +getFailPermission(grantResults));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1112){
            // Example: after a denial isRequireCheck is false, so only a true return from
            // checkPerisson leads to the grant path.
            if (PermissionCheckUtils.checkPerisson(getActivity(), getPermissions()) || isRequireCheck) {
                isRequireCheck = true;
                allPermissionsGranted();
            } else {
                isRequireCheck = false;
                // Built from the results stored by the last request, not from the check just made.
                text_content.setText(" " +getFailPermission(resultPersmision));
            }
        }
    }

    /**
     * 含有全部的权限
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // Only PERMISSION_DENIED counts as a failure, and an empty result array counts as not
        // granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}

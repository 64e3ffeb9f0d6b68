/*
 * Activity that asks the system for runtime permissions on behalf of a calling activity and
 * reports back. A caller launches it through a static startActivityForResult method, which puts
 * the permission array and optionally a style in the intent. onCreate then either requests them
 * or, if none is missing, finishes at once via allPermissionsGranted. The grant callback either
 * finishes with PERMISSIONS_GRANTED plus a PermissionEvent, or shows a dialog naming the denied
 * groups with a button that opens the settings screen. A later return to onActivityResult with
 * request code 1112 re-checks, and the static mPackageName and isCheckSuccess are shared across
 * instances.
 */
package com.welvivik.foundation.permissioncheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.common.utils.BrandUtils;
import com.welvivik.foundation.R;
import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.widget.CustomDialog;

import java.util.LinkedList;

public class PermissionRequestUtils extends BaseActivity {
    private final static String TAG = PermissionRequestUtils.class.getName();

    /**
     * Set to false once a request is denied; onActivityResult reads it to decide whether to show
     * the dialog again.
     */
    private boolean isRequireCheck = true;

    /**
     * Grant results of the last system callback, kept so onActivityResult can rebuild the denied
     * list; empty until the first callback.
     */
    private int []   resultPersmision = new int[0];

    private static final String EXTRA_PERMISSIONS = "extra_permission";

    public static boolean isCheckSuccess;

    /**
     * Package name of the last launching activity, set by each start method and passed to the
     * settings screen.
     */
    private static String mPackageName;

    private static final int PERMISSION_REQUEST_CODE = 0x45A;
    /**
     * Result code set on success, which the caller receives in onActivityResult.
     */
    public static final int PERMISSIONS_GRANTED = 0x459; // 权限授权
    /**
     * 0 selects the CustomDialog, 1 the inflated layout dialog; any other value shows no dialog.
     */
    private int uiStyle =0;

    private CustomDialog customDialog = null;
    private Dialog dialog = null;
    private LayoutInflater inflater;

    /**
     * Activity启动的方法
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permission) {
        Intent intent = new Intent(activity, PermissionRequestUtils.class);
        intent.putExtra(EXTRA_PERMISSIONS, permission);
        mPackageName = activity.getPackageName();
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }


    /**
     * Activity启动的方法
     */
    public static void startActivityForResult(int style,Activity activity, int requestCode, String... permission) {
        Intent intent = new Intent(activity, PermissionRequestUtils.class);
        intent.putExtra(EXTRA_PERMISSIONS, permission);
        intent.putExtra("style", style);
        mPackageName = activity.getPackageName();
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The permission extra is only added by the static start methods, so launching this
        // activity any other way fails here.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }

        uiStyle = getIntent().getIntExtra("style",0);
        String [] permission = getPermissions();
        // Permissions that are already held skip the system prompt and finish immediately.
        if (PermissionCheckUtils.lacksPermissions(this,permission)) {
            requestPermissions(permission);
        } else {
            allPermissionsGranted();
        }
    }


    /**
     * 获取请求的权限
     */
    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }


    private String getFailPermission(int[] grantResults){
        LinkedList<String> filterPermissionName = new LinkedList<String>();
        // Treats grantResults as index-aligned with the intent's permission array: results
        // [GRANTED, DENIED] for [CAMERA, RECORD_AUDIO] keep only RECORD_AUDIO.
        for(int i=0;i<grantResults.length;i++){
            if(grantResults[i] !=  PackageManager.PERMISSION_GRANTED){
                filterPermissionName.add(getPermissions()[i]);
            }
        }

        return getPermissionsName(filterPermissionName);
    }


    private String getPermissionsName(LinkedList<String> permission){
        LinkedList<String> permissionName = new LinkedList<String>();
        String prems = "";
        for(int i=0;i<permission.size();i++){
            // A single denied permission returns its label directly, even when that label is
            // empty.
            if(permission.size() == 1){
               return getPremissionName(permission,0);
            }
            String premissionName = getPremissionName(permission,i);
            // Labels are deduplicated, so READ and WRITE external storage produce one line. prems
            // is rebuilt from the list's toString: [位置信息, 照相机] loses its brackets and its comma
            // becomes a newline, giving 位置信息, a newline, then " 照相机" with its inner space kept.
            if(!permissionName.contains(premissionName)){
                permissionName.add(premissionName);
                prems = permissionName.toString().substring(1,permissionName.toString().length()-1).replace(",","\n").trim();
            }
        }
        return prems;
    }


    private String getPremissionName(LinkedList<String> permission, int position){
        String permissionName;
        // Matching is by substring of the permission constant and the first matching branch wins,
        // e.g. EXTERNA covers both READ_ and WRITE_EXTERNAL_STORAGE; an unmatched permission gets
        // an empty label.
        if(permission.get(position).contains("LOCATION")){
            permissionName = "位置信息";
        } else if(permission.get(position).contains("EXTERNA")){
            permissionName = "内存卡";
        } else if(permission.get(position).contains("PHONE")){
            permissionName = "手机信息";
        } else if(permission.get(position).contains("CAMERA")){
            permissionName = "照相机";
        } else if(permission.get(position).contains("CONTACTS")){
            permissionName = "手机联系人";
        } else if(permission.get(position).contains("MICROPHONE") || permission.get(position).contains("AUDIO")){
            permissionName = "音频";
        } else if(permission.get(position).contains("SMS")){
            permissionName = "短信";
        } else if(permission.get(position).contains("SENSORS")){
            permissionName = "传感器";
        } else {
            permissionName = "";
        }
        return permissionName;
    }


    /**
     * 请求权限兼容低版本
     */
    private void requestPermissions(String... permissions) {
        // Dismisses a dialog left open by an earlier denial before prompting again.
        if(customDialog != null){
            customDialog.dismiss();
        }
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }


    /**
     * 处理权限申请的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.resultPersmision = grantResults;
        // A callback with any other request code takes the denial branch.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            // 没有授予权限
            isRequireCheck = false;
            showMissingPermissionDialog(" " + getFailPermission(grantResults));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1112){
            // Shows the dialog again only when permissions are still missing and the last request
            // was denied; otherwise it finishes as granted.
            if (!PermissionCheckUtils.checkPerisson(this,getPermissions()) &&
                    !isRequireCheck) {
                isRequireCheck = false;
                // Reuses the stored grant results, so the listed names come from the last system
                // callback, not from the current state.
                showMissingPermissionDialog(" " + getFailPermission(resultPersmision));
            }else {
                isRequireCheck = true;
                allPermissionsGranted();
            }
        }
    }

    /**
     * 所有的权限都已经授权
     */
    private void allPermissionsGranted() {
        // Sets the shared static flag, posts the event for listeners, returns PERMISSIONS_GRANTED
        // to the caller and closes this screen.
        isCheckSuccess = true;
        EventBusManager.post(new PermissionEvent(true));
        setResult(PERMISSIONS_GRANTED);
        finish();
    }
    /**
     * 含有全部的权限
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty array, from an interrupted request, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            // A single denial fails the whole set.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog( String permissionInfo) {

       if(uiStyle ==0){
           // Built once, then reused on later denials with the text it was created with.
           if(customDialog == null){
               customDialog = new CustomDialog(this, "提示",
                       permissionInfo, "设置", "");
           }

           customDialog.setCancelable(false);
           // The positive button dismisses the dialog and opens settings for mPackageName. On
           // devices whose manufacturer is HUAWEI the activity also finishes; otherwise it stays
           // open for the return to onActivityResult.
           customDialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
               @Override
               public void dialogPositiveListener() {
                   customDialog.dismiss();
                   BrandUtils.settingPermissionActivity(PermissionRequestUtils.this,mPackageName);
                   if(android.os.Build.MANUFACTURER.equals("HUAWEI")){
                       finish();
                   }
               }

               @Override
               public void dialogNegativeListener() {
               }
           });

           customDialog.showDialog();
       }else   if(uiStyle ==1){
           // The Dialog and inflater are created once, while the view is inflated again on every
           // call so the new text is shown.
           if(dialog   ==null ){
               dialog  =new Dialog(getActivity(), R.style.myDialog1);
               inflater = LayoutInflater.from(getActivity());
           }
           View    view   =    inflater.inflate(R.layout.layout_permission_dialog,null);
           Button   buttonSure   =(Button) view.findViewById(R.id.button_sure);
           TextView  textContent =(TextView) view.findViewById(R.id.text_content);
           dialog.setContentView(view);
           textContent.setText(permissionInfo);
           dialog.setCancelable(false);

           // Same settings-and-HUAWEI handling as the style 0 positive button.
           buttonSure.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   dialog.dismiss();
                   BrandUtils.settingPermissionActivity(PermissionRequestUtils.this,mPackageName);
                   if(android.os.Build.MANUFACTURER.equals("HUAWEI")){
                       finish();
                   }
               }
           });
           dialog.show();
       }

    }
}

/*
 * Shows an app-update offer in a dialog-styled activity and starts the download through
 * BreakpointLoadService. It reads an AppInfo extra for the version name, the description lines and
 * the force flag. Pressing update runs requestPermission, which checks storage access for the API
 * level; checkUpdate then resumes, starts the download at once, or asks before using mobile data.
 * The service's start, progress, install, network and MD5 events arrive over EventBus on the main
 * thread and set the button text, its enabled state and the progress bar. A forced update hides
 * cancel, swallows keys and keeps the screen open through the download.
 */
package com.example.updatelibrary;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.widget.CustomDialog;
import com.example.updatelibrary.breakpoint.FileBreakpointLoader;
import com.example.updatelibrary.utils.NetUtils;
import com.example.updatelibrary.utils.SystemUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateDialogActivity extends BaseActivity {
    /**
     * 权限请求码
     */
    public static final int REQUEST_CODE = 1001;
    /**
     * 标签
     */
    private static final String TAG = "UpdateDialogActivity";
    /**
     * Read from the "appInfo" extra in onCreate and handed to the download service under
     * "app_info".
     */
    private AppInfo appInfo;

    /**
     * 是否已开始安装
     */
    private boolean isStartInstall;
    /**
     * 是否需要强制更新,true:强制更新,false:否
     */
    private boolean isNeedForceUpdate;

    /**
     * 立即更新按钮
     */
    private Button tv_update;
    /**
     * 取消按钮
     */
    private Button tv_no;
    /**
     * 更新详情
     */
    private LinearLayout ll_updatedesc;

    /**
     * Header image, changed only by the "red" style.
     */
    private ImageView img_update;

    private TextView tv_versionname;

    /**
     * Made visible by StartLoadAppEvent in forced mode, and advanced by UploadAppProgressEvent
     * only while visible.
     */
    private ProgressBar pb_updateload;

    /**
     * Created on the first showPermissionDialog call and reused on later calls.
     */
    private CustomDialog mCustomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_update);
        // Paired with unregister in onDestroy; the subscriber methods below receive nothing before
        // this point.
        EventBusManager.register(this);
        // A touch outside the dialog window does not close it, so only the buttons, or back for an
        // optional update, leave the screen.
        setFinishOnTouchOutside(false);
        appInfo = (AppInfo) getIntent().getExtras().get("appInfo");
        String style = "";
        if (getIntent().hasExtra("style")) {
            style = getIntent().getStringExtra("style");
        }
        // Without AppInfo there is nothing to show, so the activity alerts and closes before any
        // view is bound.
        if (appInfo == null) {
            alert("数据异常");
            finish();
            return;
        }
        // Only the value 1 makes the update forced; 0 or any other value leaves it optional.
        isNeedForceUpdate = appInfo.getIsNeedToForceUpdate() == 1;
        tv_update = (Button) findViewById(R.id.tv_update);
        tv_no = (Button) findViewById(R.id.tv_no);
        ll_updatedesc = (LinearLayout)findViewById(R.id.ll_updatedesc);
        img_update = (ImageView)findViewById(R.id.img_update);
        tv_versionname = (TextView)findViewById(R.id.tv_versionname);
        pb_updateload = (ProgressBar)findViewById(R.id.pb_updateload);

        // For example, a version name of 2.1.0 displays as "版本号: 2.1.0".
        tv_versionname.setText(String.format("版本号: %s", appInfo.getAppVersionName()));
        setUpdateDesc(appInfo.getUpdateDesc());


        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 检查存储权限
                requestPermission();
            }
        });

        // For a forced update the cancel button is hidden, so updating is the only way forward.
        if (isNeedForceUpdate) {
            tv_no.setVisibility(View.GONE);
        }
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The style is applied after the views are bound, because it changes them.
        if (!TextUtils.isEmpty(style)){
            setStyle(style);
        }
    }

    /**
     * 检查更新(包括网络检查)
     */
    private void checkUpdate() {
        // If the download service is already running, no second download starts. An optional
        // update alerts and closes. A forced one acts only when the button shows the re-download
        // text.
        if (SystemUtil.isServiceWork(BreakpointLoadService.class.getName(), getApplicationContext())) {
            alert(getString(R.string.tip_downloading));
            if (!isNeedForceUpdate) {
                finish();
            } else {
                // The re-download text is set by the NetWorkEvent and Md5 handlers. Resuming
                // through FileBreakpointLoader needs a connection; without one the retry button
                // stays enabled.
                if (TextUtils.equals(tv_update.getText().toString(), getString(R.string.action_re_download))) {
                    if (NetUtils.isConnected(this)) {
                        tv_update.setText(getString(R.string.tip_downloading));
                        tv_update.setEnabled(false);
                        FileBreakpointLoader.continueLoad(getContext());
                    } else {
                        tv_update.setEnabled(true);
                        tv_update.setText(getString(R.string.action_re_download));
                        alert(getString(R.string.tip_no_net));
                    }
                }
            }
            return;
        }
        // 有wifi或流量下载
        if (!isStartInstall && !NetUtils.isConnected(getApplicationContext())) {
            // 网络异常
            alert("网络异常");

        } else if (NetUtils.isWifi(getApplicationContext()) || isStartInstall) {
            // 有wifi时或已开始安装时下载
            downloadAPP();
            // This branch is also taken whenever isStartInstall is true, with no network check.
            // Pressing the "点击安装" button therefore sends the service the same intent again. An
            // optional update closes here while the service keeps downloading.
            if (!isNeedForceUpdate) {
                // 非强制更新，后台下载后关闭更新界面.
                finish();
            }
        } else {
            // 没有wifi时，弹窗提示
            Dialog changeNetDialog = getNetAlertDialog(false);
            // Reached only with a connection that is not Wi-Fi before install has started. The
            // dialog's yes button calls downloadAPP.
            if (!changeNetDialog.isShowing()) {
                changeNetDialog.show();
            }
        }
    }

    /**
     * 设置UI样式
     * @param style
     */
    private void setStyle(String style) {
        LogUtil.i("UpdateDialogActivity", ">>>>>setStyle : " + style);
        // Only "red" changes anything; any other non-empty style keeps the default look.
        if (style.equals("red")){
            img_update.setImageResource(R.drawable.img_update_red);
            tv_update.setTextColor(Color.parseColor("#FFFE5151"));
            Drawable drawable = getResources().getDrawable(R.drawable.update_progressbar_red);
            pb_updateload.setProgressDrawable(drawable);
            tv_versionname.setBackgroundResource(R.drawable.bg_round_update_btn_red);
        }
    }

    /**
     * 设置更新详情
     *
     * @param str
     */
    private void setUpdateDesc(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Each line of the description becomes its own row, so "Fix A\nFix B" adds two TextViews
        // to ll_updatedesc.
        if (str.contains("\n")) {
            // 动态获取布局
            String[] strings = str.split("\n");

            for (int i = 0; i < strings.length; i++) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.view_tv_update, null);
                textView.setText(strings[i]);
                ll_updatedesc.addView(textView);

            }
        } else {
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.view_tv_update, null);
            textView.setText(str);
            ll_updatedesc.addView(textView);
        }
    }

    /**
     * 下载APP
     */
    private void downloadAPP() {
        LogUtil.d(TAG, "开启BreakpointLoadService");
        // Only optional updates get this toast; forced ones show progress in the dialog instead.
        if (!isNeedForceUpdate) {
            alert("后台下载中,请稍后...");
        }
        Intent intent = new Intent(this, BreakpointLoadService.class);
        // The service receives the force flag together with the AppInfo, so it knows which mode it
        // is serving.
        intent.putExtra("isNeedToForceUpdate", isNeedForceUpdate);
        intent.putExtra("app_info", appInfo);
        startService(intent);
    }

    /**
     * Builds a new mobile-data confirmation dialog on each call. With isReStart true, yes resumes
     * the partial download through FileBreakpointLoader; with false, it starts the service.
     * checkUpdate passes false. Either way an optional update closes afterwards.
     */
    public Dialog getNetAlertDialog(boolean isReStart) {
        Dialog changeNetDialog = new Dialog(getContext(), R.style.myDialog);
        View changeNetView = View.inflate(getContext(), R.layout.layout_dialog_choosenet, null);
        TextView tv_yes = changeNetView.findViewById(R.id.tv_yes);
        TextView tv_cancel = changeNetView.findViewById(R.id.tv_cancel);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeNetDialog.dismiss();
                if (isReStart) {
                    FileBreakpointLoader.continueLoad(getContext());
                } else {
                    downloadAPP();
                }
                if (!isNeedForceUpdate) {
                    finish();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses the dialog; the update screen stays, so the user can press
                // update again.
                changeNetDialog.dismiss();
            }
        });
        changeNetDialog.setContentView(changeNetView);
        return changeNetDialog;
    }

    /**
     * Sent when the download begins. An optional update closes here. A forced one shows the bar
     * and disables the button so a second start cannot be triggered. Both branches skip a screen
     * that is already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartLoadAppEvent startLoadAppEvent) {
        // 开始下载
        if (!isNeedForceUpdate && !isFinishing()) {
            finish();
        }
        if (isNeedForceUpdate && !isFinishing()) {
            pb_updateload.setVisibility(View.VISIBLE);
            tv_update.setText("正在下载,请稍后");
            tv_update.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartInstallAppEvent startInstallAppEvent) {
        // 下载完成后开始安装
        if (isFinishing()) {
            return;
        }
        // Only a true flag turns the button into an install button. Setting isStartInstall lets
        // the next checkUpdate skip the network checks and call downloadAPP.
        if (startInstallAppEvent.isStartInstall()) {
            tv_update.setEnabled(true);
            tv_update.setText("点击安装");
            isStartInstall = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadAppProgressEvent uploadAppProgressEvent) {
        // 下载时，UI更新进度
        if (isFinishing()) {
            return;
        }
        // Progress is dropped until StartLoadAppEvent has made the bar visible, which happens only
        // for a forced update.
        if (pb_updateload.getVisibility() == View.VISIBLE) {
            pb_updateload.setProgress(uploadAppProgressEvent.getProgress());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetWorkEvent netWorkEvent) {
        if (netWorkEvent != null){
            // 网络异常时
            if (TextUtils.equals(netWorkEvent.getNetType(), "3")){
                // The button switches back to re-download when the type equals "3". That text is
                // what checkUpdate compares to decide on resuming.
                tv_update.setText(getString(R.string.action_re_download));
                tv_update.setEnabled(true);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Md5CheckFailEvent md5CheckFailEvent) {
        if (isFinishing()) {
            return;
        }
        // An event without info is ignored. The retry text re-enables the button, so a press goes
        // through requestPermission and checkUpdate again.
        if (md5CheckFailEvent != null && md5CheckFailEvent.getInfo() != null) {
            // MD5检验失败,点击重试
            tv_update.setText(getString(R.string.action_md5fail_download));
            tv_update.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 设置无法退出
        if (isNeedForceUpdate) {
            // While forced, every key press is consumed without calling super, so back cannot
            // close the dialog.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 动态申请权限
     */
    private void requestPermission() {

        // On API 30 and above, storage access depends on the all-files access grant. When it is
        // missing, a dialog leads to the settings screen, and the result comes back in
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//判读版本是否在R以上
            if (Environment.isExternalStorageManager()) {
                checkUpdate();
                //执行原有逻辑

            } else {
                showPermissionDialog();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //6.0检查读写权限(activity,permission)
            // On API 23 to 29 both runtime permissions are needed, and the answer comes back in
            // onRequestPermissionsResult. Below API 23 no runtime check is made.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //执行原有逻辑
                checkUpdate();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            }
        } else {
            //执行原有逻辑
            checkUpdate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // This rechecks the current grant state instead of reading grantResults, so both
            // permissions must actually be held before the update continues.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //执行原有逻辑
                checkUpdate();
            } else {
                Toast.makeText(UpdateDialogActivity.this, "存储权限获取失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE serves both the runtime permission request and the settings screen; this
        // handler acts only on API 30 and above, where the settings screen is used.
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//判读版本是否在R以上
                if (Environment.isExternalStorageManager()) {
                    checkUpdate();
                } else {
                    Toast.makeText(this, "您未打开文件管理权限,将无法正常更新应用", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void showPermissionDialog() {
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog(this, "提示", "为保证应用正常更新，需要获取您的文件管理权限,请前往设置打开", "确定", "");
        }
        // The dialog cannot be cancelled, so the confirm button is the only way to leave it. The
        // listener is set again on every call.
        mCustomDialog.setCancelable(false);
        mCustomDialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
            @Override
            public void dialogPositiveListener() {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void dialogNegativeListener() {

            }
        });
        mCustomDialog.showDialog();
    }
}

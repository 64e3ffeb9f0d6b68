/*
 * Uploads the app's local database file to a server, then reports the returned storage location to
 * a second endpoint. A tap on the upload button checks the network type and asks for confirmation
 * off Wi-Fi. startUpload then requires mounted external storage and the write permission before
 * posting the file with xUtils. The isUploading flag is set once the post is queued and cleared
 * when the request ends; it decides whether the back control closes the screen or shows a warning.
 * Progress callbacks drive the bar and a kilobyte counter. A good reply triggers dbLog and a
 * success dialog, and a request error opens a retry dialog.
 */
package com.welvivik.fax.station.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.common.update.utils.NetWorkUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadActivity extends AppBaseActivity implements View.OnClickListener {
    private static String SAVELOG_FOLDER_NAME = "";
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    private ProgressBar progressBar;
    private TextView tvInfo;
    private Button btn_upload;
    /**
     * getSimpleName reads the runtime class, so a subclass would log under its own name.
     */
    private String TAG = getClass().getSimpleName();
    //标记是否在上传
    private boolean isUploading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload);
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        btn_upload = (Button) findViewById(R.id.btn_upload);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        btn_upload.setOnClickListener(this);

        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        // Hands the base class a callback that closes this screen.
        setListener(new CustomInterface() {

            @Override
            public void customMethod() {
                finish();
            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While a post is in flight, the back control only shows a notice that the upload
                // keeps running, and the screen stays open.
                if (isUploading) {
                    showDialog("提示", "请不要退出程序，上传任务将静默执行。", 1);
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_upload) {
            // Anything other than Wi-Fi, including mobile data or no connection, goes through the
            // confirmation dialog; confirming starts the upload, and cancelling only dismisses the
            // dialog.
            if (NetWorkUtils.checkNetwork(this) != NetWorkUtils.WIFI) {
                final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
                // With setCancelable(false), the back key and outside taps do not cancel the
                // dialog by default, so the user has to choose a button.
                myDialog.setCancelable(false);
                myDialog.setOnKeyListener(keylistener);
                myDialog.setMessage("提示", "您当前所在非Wi-Fi环境，继续将产生额外费用,是否继续？", "继续", "取消", true);
                myDialog.show();
                myDialog.setListener(new com.miriza.common.view.MyMessageDialog.CustomInterface() {
                    @Override
                    public void confirmMethod() {
                        startUpload();
                    }

                    @Override
                    public void cancelMethod() {
                        myDialog.dismiss();
                    }
                });
            } else {
                startUpload();
            }
        }
    }

    private void startUpload() {
        LogUtils.logd(TAG,"点击打印");
        //上传数据库
        try
        {
            // Both conditions must hold. If storage is not mounted or the permission is missing,
            // nothing happens and no message is shown. The mount check also means getDataBase will
            // not return null here.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    && hasExternalStoragePermission(this))
            {
                String inFileName = getDataBase();
                getExternalStorageDirectory();
                uploadImage(inFileName);
                // The button is disabled and the flag set only after the post is queued. An
                // exception from getDataBase or uploadImage skips to the catch, which restores
                // both.
                btn_upload.setEnabled(false);
                isUploading = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            btn_upload.setEnabled(true);
            isUploading = false;
        }
    }

    private void uploadImage(String file) {
        ToastUtils.getToast(getApplicationContext(), "正在上传图片，请稍候");
        // The account id and the database file go as multipart body fields, and the file part
        // carries "text/html" as its content type.
        RequestParams params = new RequestParams("http://station.example:8081/fsm/fsevice/uploadFile?linshi=test");
        params.addBodyParameter("account", userInfo.getAccountId());
        params.addBodyParameter("file", new File(file), "text/html");
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.logd(TAG,LogUtils.getThreadName()+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Only status 200 counts as success: data.fullPath, the stored location, goes
                    // to dbLog and the success dialog opens. Otherwise the server message is shown
                    // unless it is empty or the status is 500. For example, status 403 with
                    // message "denied" shows "denied", while status 500 shows the generic failure
                    // text.
                    if (200 == status) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String fullPath = data.getString("fullPath");
                        dbLog(fullPath);
                        alertSuccess();

                        //上传成功
                    } else {
                        if (!TextUtils.isEmpty(message) && status != 500) {
                            ToastUtils.getToast(getApplication(), message);
                        } else {
                            ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                        }
                        // The button is re-enabled only on failure paths; after a successful
                        // upload it stays disabled.
                        btn_upload.setEnabled(true);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks status, message, data or fullPath lands
                    // here; the user sees no message, but the button comes back.
                    e.printStackTrace();
                    btn_upload.setEnabled(true);
                }
                isUploading = false;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                LogUtils.logd(TAG,LogUtils.getThreadName()+"----onError");
                btn_upload.setEnabled(true);
                isUploading = false;
                // Network and server errors also open a retry dialog whose confirm button runs
                // startUpload again, including its storage and permission checks.
                alertFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.logd(TAG,LogUtils.getThreadName()+"----onCancelled");
                btn_upload.setEnabled(true);
                isUploading = false;
            }

            @Override
            public void onFinished() {
                LogUtils.logd(TAG,LogUtils.getThreadName()+"----onFinished");
                // This runs once the request has ended, so the flag is cleared on every outcome,
                // including a successful one.
                isUploading = false;
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The float cast avoids integer division: current 512000 of total 1024000 gives
                // 0.5, progress 50 and the text "500KB/1000KB".
                float f = current / (float) total;
                int progress = (int) (f * 100);
                LogUtils.logd(TAG,total + "," + current + "   ,   " + progress);
                progressBar.setProgress(progress);
                tvInfo.setText((int) (current / 1024f) + "KB/" + (int) (total / 1024f) + "KB");
            }
        });
    }

    private static boolean hasExternalStoragePermission(Context context) {
        // checkCallingOrSelfPermission reports granted if either the calling process or this app
        // holds the permission.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    private static String getExternalStorageDirectory() {
        String dir = Environment.getExternalStorageDirectory().getPath() + "/";
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        return dir;
    }


    /**
     * Returns null when external storage is not mounted; otherwise it returns the absolute path of
     * DB4Repair.db in the app's database directory.
     */
    public static String getDataBase() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return MyApplication.getMyApplication().getDatabasePath("DB4Repair.db").getAbsolutePath();
    }

    private void alertSuccess() {
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(keylistener);
        // A single acknowledge button with an empty second label; both callbacks just dismiss the
        // dialog.
        myDialog.setMessage("提示", "上传成功！", "知道了", "", false);
        myDialog.show();
        myDialog.setListener(new com.miriza.common.view.MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    private void alertFail() {
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(keylistener);
        myDialog.setMessage("提示", "图片上传失败，请重试", "重试", "取消", true);
        myDialog.show();
        myDialog.setListener(new com.miriza.common.view.MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                startUpload();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    //保存数据库路径
    public void dbLog(String file) {
        // Sends the location from the upload reply together with the current user's token as query
        // parameters, reading the token from the application's UserInfo at call time.
        String url = "http://station.example:8081/api/qingqi/servicestation/appDbLog" + "?token=" +
                myApplication.getUserInfo().getToken() + "&file=" + file;
        RequestParams parms = new RequestParams(url);
        x.http().get(parms, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("resultCode");//服务器端返回判断
                    String message = json.getString("message");//服务器端返回错误信息
                    // This reply uses resultCode rather than status: 200 shows the stored-link
                    // toast, any other code shows the server's message, and a parse failure is
                    // only printed.
                    if (code == 200) {
                        String data = json.getString("data");//数据
                        Toast.makeText(UploadActivity.this, "下载链接存储成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UploadActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows the link-storage failure toast but does not change the
                // upload button or flag.
                Toast.makeText(UploadActivity.this, "下载链接存储失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Adds the given view as a separate overlay window placed 500 pixels right and down from the
     * top-left corner. The window can appear over the lock screen, lets touches outside it reach
     * the windows behind, and never takes key focus.
     */
    private void createFloatView(View floatView)
    {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0,
                0,
                PixelFormat.TRANSPARENT);
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 500;
        params.y = 500;
        windowManager.addView(floatView, params);
    }

}

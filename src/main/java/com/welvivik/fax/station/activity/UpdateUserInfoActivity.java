/*
 * Shows the signed-in service-station account's profile: account id, name, phone, station name and
 * station picture, with links to edit screens and a logout action. onCreate reads the user, temp
 * and station data held by the application object, and iniView wires the clicks; onStart refreshes
 * the text and onResume reloads the picture. Changing the picture is a chain: a bottom popup picks
 * camera or gallery, onActivityResult routes the result through cropImage into uploadImage, and
 * uploadImage hands the response to the handler for a second, registering request. Logout posts to
 * the server and, on success, restarts at the login screen in a cleared task.
 */
package com.welvivik.fax.station.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.amigo.help.OutHelpPositionManager;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.distributor.DistributorInfoActivity;
import com.welvivik.fax.station.external_project.net.ExternalProjectApi;
import com.welvivik.fax.station.external_project.net.ResultCallback;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.mvp.GlobalAddress;
import com.welvivik.mvp.engine.RemoteService;
import com.welvivik.mvp.entry.StationInfo;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.entry.UserInfoTemp;
import com.welvivik.mvp.model.HttpApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dralafen.DBLocation;
import com.dralafen.LocalStorage;
import com.common.utils.PreferenceUtils;
import com.sytevel.Configuration;
import com.sytevel.model.OuthelpPosInfo;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestParameter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改个人信息
 */

public class UpdateUserInfoActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Read from the application in onCreate and replaced again in every onStart; its token goes
     * with each server request made here.
     */
    private UserInfo userInfo;
    /**
     * Only checked for null in onCreate to decide whether to call queryStationInfo; that call
     * stores its result on the application, not in this field.
     */
    private StationInfo stationInfo;
    private TextView tvRole;
    private TextView tvName;
    private TextView tvPhone;
    private LinearLayout ll_update_username, ll_update_phone, ll_update_password;
    private static final String TAG = "UpdateUserInfoActivity";
    /**
     * Shared source of user, temp user and station info, of the directory `file` that photos and
     * crops are written to, and of `size`, which logout checks.
     */
    private MyApplication myApplication;
    private LinearLayout llBack;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Never used as a request code; onActivityResult treats a result code equal to it like a
     * cancel and drops the result.
     */
    private static final int NONE = 5;
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on these three to
     * continue the picture chain.
     */
    private static final int PHOTO_GRAPH = 6;// 拍照
    private static final int PHOTO_PICTURE = 7;// 从相册中选择
    private static final int PHOTO_CROP = 8;// 裁剪
    private ImageView station_image;
    /**
     * Built lazily on the first showWindow call and reused after that, so its button listeners are
     * set once.
     */
    private PopupWindow mPopupWindow;
    /**
     * Target file for the camera, set when the capture button is pressed and read again when the
     * camera returns in onActivityResult.
     */
    private File imagePath;
    /**
     * Set anew by each cropImage call; the PHOTO_CROP branch reads it as the file to register with
     * the gallery and upload.
     */
    private File cropImagePath;
    /**
     * Shown by uploadImage and hidden on each way the two-request upload ends, except a cancelled
     * uploadPictures call, which is not handled here.
     */
    private ProgressBar progressBar;
    /**
     * Its uuid holds the picture URL: onCreate shows it, and the handler overwrites it once
     * uploadPictures succeeds.
     */
    private UserInfoTemp userInfoTemp;

    /**
     * Profile picture upload is two requests. uploadImage posts the file, and on status 200 this
     * handler gets the response "data" object in msg.obj. It then registers the returned
     * "fullPath" with "uploadPictures". msg.obj must be a JSONObject holding "fullPath", or the
     * upload ends with the failure message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            try {
                // The uploaded file's full path is sent as "uuid" and, on success, becomes the
                // picture URL shown in station_image.
                String fullPath = jsonObject.getString("fullPath");
                AbstractRequestCallback callback = new AbstractRequestCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        ToastUtils.getToast(getApplicationContext(), "图片上传成功");
                        progressBar.setVisibility(View.GONE);
                        // Storing the URL on the shared temp object lets a later onCreate show the
                        // new picture before the server picture loads.
                        userInfoTemp.setUuid(fullPath);
                        Glide.with(myApplication.context).load(fullPath.trim())
                                .apply(new RequestOptions().placeholder(R.drawable.in_out_page_title_image)
                                        .error(R.drawable.in_out_page_title_image))
                                .into(station_image);
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        progressBar.setVisibility(View.GONE);
                        // The server's own failure message is shown as is, unlike uploadImage,
                        // which substitutes a generic text for some failures.
                        ToastUtils.getToast(getApplicationContext(), message);
                    }
                };
                ArrayList<RequestParameter> list = new ArrayList<>();
                RequestParameter token = new RequestParameter("token", userInfo.getToken());
                RequestParameter name = new RequestParameter("uuid", fullPath);
                list.add(token);
                list.add(name);
                // The raw ApiResponse type is enough because onSuccess reads nothing from the
                // response body.
                Type type = new TypeToken<ApiResponse>() {
                }.getType();
                RemoteService.getInstance().invoke(UpdateUserInfoActivity.this, "uploadPictures", list, type, callback);
            } catch (JSONException e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                ToastUtils.getToast(getApplicationContext(), "图片上传失败，请稍候再试");
            }
        }
    };

  

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so it already exists while the base
        // class's onCreate runs.
        setContentView(R.layout.activity_update_userinfo);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        stationInfo = myApplication.getStationInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        iniView();
        // The fetched station info ends up on the application only; this activity's stationInfo
        // field keeps its null.
        if (stationInfo == null) {
            queryStationInfo();
        }
        initStateBar(R.color.title_bar_color);
        // The temp picture is shown first; the getStationPicture call in onResume later loads the
        // server picture into the same view.
        userInfoTemp = myApplication.getUserInfoTemp();
        String uuid = null;
        if (userInfoTemp != null) {
            uuid = userInfoTemp.getUuid();
            if (!TextUtils.isEmpty(uuid)) {
                Glide.with(myApplication.context).load(uuid.trim())
                        .apply(new RequestOptions().placeholder(R.drawable.in_out_page_title_image)
                                .error(R.drawable.in_out_page_title_image))
                        .into(station_image);
            }
        }
        findViewById(R.id.test_layout).setVisibility(View.GONE);
        // Sets up LogUtils with the "DBLocation" tag used when logging stored work orders.
        com.miriza.common.utils.LogUtils.init(myApplication.getApplicationContext(), "DBLocation",
                "DBLocation");
    }


    /**
     * Asks the server for station info with the user's token and stores it on the application;
     * failures fall back to the base callback's handling.
     */
    public void queryStationInfo() {
        AbstractRequestCallback<StationInfo> callback = new AbstractRequestCallback<StationInfo>() {
            @Override
            public void onSuccess(ApiResponse<StationInfo> response) {
                StationInfo data = response.getData();
                myApplication.setStationInfo(data);
            }

            @Override
            public void onFail(int errorCode, String message) {
                super.onFail(errorCode, message);
            }
        };
        HttpApi.queryStationInfo(this, userInfo.getToken(), callback);
    }

    /**
     * Binds the views and sends each clickable row, the logout button, the picture area and the
     * back button to onClick.
     */
    private void iniView() {
        tvRole = findViewById(R.id.tv_role);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        station_image = findViewById(R.id.station_image);
        ll_update_username = findViewById(R.id.ll_update_username);
        ll_update_phone = findViewById(R.id.ll_update_phone);
        ll_update_password = findViewById(R.id.ll_update_password);
        Button btnLogout = findViewById(R.id.btn_logout);
        RelativeLayout rlImage = findViewById(R.id.rl_image);
        LinearLayout llStationInfo = findViewById(R.id.ll_station_info);
        TextView stationName = findViewById(R.id.tv_station_name);
        // The station name comes from userInfo, with "未知" shown when the user is missing or the
        // name is empty.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getServiceStationName())) {
            stationName.setText(userInfo.getServiceStationName() + "");
        } else {
            stationName.setText("未知");
        }
        ll_update_username.setOnClickListener(this);
        ll_update_phone.setOnClickListener(this);
        ll_update_password.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        llStationInfo.setOnClickListener(this);
        rlImage.setOnClickListener(this);
        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);

        progressBar = findViewById(R.id.progressBar);
        ImageView ivRightIcon = this.findViewById(R.id.iv_right_icon);
        "1".equals(userInfo.getRoleCode());
    }

    @Override
    protected void onStart() {

        super.onStart();
        LogUtils.logd(TAG, "onStart");
        // Re-reading the user on each start makes values changed on the edit screens appear on
        // return, as long as the application object holds the new info.
        UserInfo uerInfo = myApplication.getUserInfo();
        this.userInfo = uerInfo;
        if (uerInfo != null) {
            // The role text view shows the account id, not a role.
            tvRole.setText(userInfo.getAccountId());
            tvName.setText(userInfo.getAccountName());
            tvPhone.setText(userInfo.getPhone());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the server picture replaces whatever the view showed, including
        // a freshly uploaded one once the server returns it.
        getStationPicture();
    }


    /**
     * Shows the camera/gallery/cancel popup at the bottom center, full width and content height,
     * with focus so touches outside close it.
     */
    private void showWindow() {
        //自定义布局头像
        if (mPopupWindow == null) {
            View view = View.inflate(this, R.layout.activity_popupwindow_photo, null);
            Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
            Button btnCapture = (Button) view.findViewById(R.id.btn_capture);
            Button btnPicture = (Button) view.findViewById(R.id.btn_picture);
            btnCancel.setOnClickListener(this);
            btnCapture.setOnClickListener(this);
            btnPicture.setOnClickListener(this);
            mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setAnimationStyle(R.style.animation);//设置动画效果
        }
        View localView = View.inflate(this, R.layout.activity_main, null);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 解决底部被遮住,输入法覆盖控件
        mPopupWindow.showAtLocation(localView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_station_info:
                startActivity(new Intent(this, DistributorInfoActivity.class));
                break;
            case R.id.ll_update_username:
                startActivity(new Intent(this, UpdateUserNameActivity.class));
                break;
            case R.id.ll_update_phone:
                startActivity(new Intent(this, UpdatePhoneActivity.class));
                break;
            case R.id.ll_update_password:
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            case R.id.btn_logout:
                String madgStr;
                // A positive `size` means rescue-trace reporting is active, so the confirm action
                // first stops location reporting, deletes the work order whose code is stored
                // under "woCode", stops the service, and only then logs out.
                if (myApplication.size > 0) {
                    madgStr = "当前正在上报外出救援轨迹，是否退出？";
                    // Each branch sets the confirm callback before showDialog, so the dialog is
                    // paired with the action matching its message.
                    setListener(new CustomInterface() {
                        @Override
                        public void customMethod() {
                            new OutHelpPositionManagerImpl().stopLocationService(UpdateUserInfoActivity.this);
                            OuthelpPosInfo info = new OuthelpPosInfo();
                            info.setWoCode(new LocalStorage(UpdateUserInfoActivity.this).getString("woCode"));
                            new OutHelpPositionManagerImpl().delWorkOrder(UpdateUserInfoActivity.this, info);
                            new OutHelpPositionManagerImpl().stopService(UpdateUserInfoActivity.this);
                            logOut();
                        }
                    });
                } else {
                    madgStr = "您确定退出当前账户？";
                    setListener(new CustomInterface() {
                        @Override
                        public void customMethod() {
                            logOut();
                        }
                    });
                }
                showDialog("提示", madgStr, 1);
                break;
            case R.id.rl_image:
                showWindow();
                break;
            case R.id.btn_cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.btn_capture:
                // The camera writes the full image to imagePath, so it returns no data; for
                // example, a press at millisecond 12345 gives "12345_picture.jpg" in the
                // application directory.
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                imagePath = new File(myApplication.file, System.currentTimeMillis() + "_picture.jpg");
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagePath));
                startActivityForResult(getImageByCamera, PHOTO_GRAPH);
                mPopupWindow.dismiss();
                break;
            case R.id.btn_picture:
                // The gallery pick returns the chosen image's URI in the result data, which
                // onActivityResult passes to cropImage.
                Intent getImage = new Intent(Intent.ACTION_PICK, null);
                getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(getImage, PHOTO_PICTURE);
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the token to the logout endpoint; only a successful HTTP reply leads anywhere, while
     * errors and cancels just log and leave the user on this screen.
     */
    public void logOut() {
        String url = GlobalAddress.server_url + "/qingqi/servicestation/logout?token=" + userInfo.getToken();
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    MobclickAgent.onProfileSignOff();
                    // Saving isAuto as "false" under the account id keeps the account stored while
                    // marking it for no automatic login.
                    userInfo.setIsAuto("false");
                    LogUtils.logd(TAG, "uerInfo:" + userInfo);
                    myApplication.setUserInfo(userInfo.getAccountId(), userInfo);
                    Intent intent = new Intent(UpdateUserInfoActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back from
                    // the login screen cannot return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // The stored login type is cleared after the login screen starts, and finish
                    // ends this activity.
                    PreferenceUtils.setPrefString(UpdateUserInfoActivity.this, "LoginType", null);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("info", "requestSecStations onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("info", "requestSecStations onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i("info", "requestSecStations onFinished");
            }
        });
    }

    /**
     * Wires the buttons in test_layout to start and stop the location service and to add, delete
     * or list work orders in DBLocation, using the code typed in ed_position.
     */
    private void initTestService() {

        OutHelpPositionManager outHelpPostionManager = new OutHelpPositionManagerImpl();
        this.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outHelpPostionManager.startService(UpdateUserInfoActivity.this);
            }
        });
        this.findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outHelpPostionManager.stopService(UpdateUserInfoActivity.this);
            }
        });
        this.findViewById(R.id.btn_add_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OuthelpPosInfo info = new OuthelpPosInfo();
                EditText exEt = UpdateUserInfoActivity.this.findViewById(R.id.ed_position);
                String positionVal = exEt.getText().toString();
                info.setWoCode(positionVal);
                // A new work order is added with index 0 and the typed text as its code.
                info.setIndex(0);
                outHelpPostionManager.addWorkOrder(UpdateUserInfoActivity.this, info);
            }
        });
        this.findViewById(R.id.btn_del_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText exEt = UpdateUserInfoActivity.this.findViewById(R.id.ed_position);
                String positionVal = exEt.getText().toString();
                DBLocation.getInstance().deleteOrder(positionVal);
            }
        });
        this.findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText exEt = UpdateUserInfoActivity.this.findViewById(R.id.ed_position);
                String positionVal = exEt.getText().toString();
                // Every stored order for the typed code is written to the "DBLocation" log.
                Iterator iterator = DBLocation.getInstance().queryOrderAll(positionVal).iterator();
                while (iterator.hasNext()) {
                    com.miriza.common.utils.LogUtils.logd("DBLocation",
                            "Update===OuthelpPosInfo:" + (OuthelpPosInfo) iterator.next());
                }
            }
        });
    }


    /**
     * 回调，开启照相机，选择相册，裁剪的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 0, or with result code NONE (5) or RESULT_CANCELED, are
        // dropped before any branch runs.
        if (requestCode == 0)
            return;
        if (resultCode == NONE || resultCode == RESULT_CANCELED)
            return;
        // 通过拍照获取图片
        if (requestCode == PHOTO_GRAPH) {
            // The camera branch acts only when data is null, the case the EXTRA_OUTPUT request
            // produces, and only if the photo file exists.
            LogUtils.logd(TAG, LogUtils.getThreadName() + "data:" + data);
            if (data == null) {
                if (imagePath.exists()) {
                    // 将图片插入到系统图库
                    ContentValues values = new ContentValues(2);
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.ImageColumns.DATA, imagePath.toString());
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // Cropping starts only when the gallery insert returned a URI; a failed insert
                    // silently ends the chain for this photo.
                    if (uri != null) {
                        // 发送广播通知系统相册刷新
                        Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imagePath));
                        sendBroadcast(intent2);
                        cropImage(Uri.fromFile(imagePath));
                    }
                }
            }
        }
        // 从相册中选择后裁剪
        if (requestCode == PHOTO_PICTURE && data != null) {
            // A picked image is cropped straight from its content URI, with no gallery insert.
            cropImage(data.getData());
        }
        if (requestCode == PHOTO_CROP) {
            // Upload needs the crop result data; it runs even when the gallery insert fails,
            // because uploadImage sits outside that null check.
            if (data != null) {
                // 将图片插入到系统图库
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATA, cropImagePath.toString());
                Uri uriTarget = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uriTarget != null) {
                    // 发送广播通知系统相册刷新
                    Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cropImagePath.toString()));
                    sendBroadcast(intent2);
                    // 发送广播通知Appfragment刷新
                    Intent intent3 = new Intent("Intent.ACTION_GET_IMAGE");
                    sendBroadcast(intent3);
                }
                uploadImage(cropImagePath.toString());
            }
        }
      


    }

    /**
     * 裁剪图片方法实现
     */
    private void cropImage(Uri uri) {

        //调用Android系统自带的裁剪功能
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks the system crop screen for a 1:1 crop scaled to 800 by 800, written to a new
        // timestamped file rather than returned in the intent ("return-data" false).
        intent.setDataAndType(uri, "image/*");
        cropImagePath = new File(myApplication.file, System.currentTimeMillis() + "_crop.jpg");
        intent.putExtra("crop", "true");
        intent.putExtra("output", Uri.fromFile(cropImagePath));
        intent.putExtra("aspectY", 1);
        intent.putExtra("aspectX", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        // The PHOTO_CROP result brings the flow back to onActivityResult, which uploads
        // cropImagePath.
        startActivityForResult(intent, PHOTO_CROP);
    }

    /**
     * Posts the cropped file as a multipart "file" part with type "image/jpg" to
     * Configuration.uploadFile, along with a fixed "account" value.
     */
    private void uploadImage(String path) {
        progressBar.setVisibility(View.VISIBLE);
        ToastUtils.getToast(getApplicationContext(), "正在上传图片，请稍候");
        String uploadFile = Configuration.uploadFile;
        RequestParams requestParams = new RequestParams(uploadFile);
        requestParams.addBodyParameter("account", "www");
        requestParams.addBodyParameter("file", new File(path), "image/jpg");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If "status" or "message" is missing, or "data" on status 200, getInt,
                    // getString or getJSONObject throws and the catch below ends the upload.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Only status 200 continues. Other statuses end the upload: status 403 with
                    // message "x" shows "x", while status 500 or an empty message shows the
                    // generic failure text.
                    if (200 == status) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The "data" object travels in msg.obj to the handler, which makes the
                        // second, uploadPictures, request.
                        Message msg = handler.obtainMessage();
                        msg.obj = data;
                        handler.sendMessage(msg);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(message) && status != 500) {
                            ToastUtils.getToast(getApplication(), message);
                        } else {
                            ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressBar.setVisibility(View.GONE);
                ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled upload hides the progress bar without a toast.
                progressBar.setVisibility(View.GONE);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }
        });
    }

    /**
     * Loads whatever object the external API returns straight into Glide; a failure is only logged
     * and leaves the current picture in place.
     */
    private void getStationPicture() {
        ExternalProjectApi.getServiceStationPic(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d(TAG, "onSuccess = " + data);
                Glide.with(myApplication.context).load(data)
                        .apply(new RequestOptions().placeholder(R.drawable.in_out_page_title_image)
                                .error(R.drawable.in_out_page_title_image))
                        .into(station_image);
            }

            @Override
            public void onFail(String message) {
                LogUtil.d(TAG, "onFail message = " + message);

            }
        });
    }
}

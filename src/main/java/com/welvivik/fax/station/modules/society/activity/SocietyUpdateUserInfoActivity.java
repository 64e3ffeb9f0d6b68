/*
 * Shows the signed-in station user's account details and lets them change the station picture,
 * open screens to edit the name, phone, password or sub-accounts, view station info, and log out.
 * onCreate reads the shared UserInfo and StationInfo from the application object and fetches
 * station info from the server when none is cached; onStart refreshes the name fields each time
 * the screen becomes visible. Changing the picture runs a chain of activity results: camera or
 * gallery, then a system crop into a file, then a multipart upload whose JSON reply goes to a
 * Handler that registers the returned path with a second request. Logout posts the token to the
 * server and, on success, restarts at the login screen in a cleared task.
 */
package com.welvivik.fax.station.modules.society.activity;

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
import android.view.ViewGroup;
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
import com.welvivik.fax.station.activity.LoginActivity;
import com.welvivik.fax.station.activity.UpdatePasswordActivity;
import com.welvivik.fax.station.activity.UpdatePhoneActivity;
import com.welvivik.fax.station.activity.UpdateUserNameActivity;
import com.welvivik.fax.station.modules.society.SocietyAccountActivity;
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
 * 用户信息修改
 */
public class SocietyUpdateUserInfoActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Request codes for the three startActivityForResult steps. NONE is compared with resultCode,
     * not requestCode, in onActivityResult, so a result code of 5 from any step is dropped.
     */
    private static final int NONE = 5;
    private static final int PHOTO_GRAPH = 6;// 拍照
    private static final int PHOTO_PICTURE = 7;// 从相册选择
    private static final int PHOTO_CROP = 8;// 裁剪
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private static final String TAG = "UpdateUserInfoActivity";
    private TextView tvRole, tvName, tvPhone;
    private ImageView station_image;
    private LinearLayout ll_update_username;
    private LinearLayout ll_update_phone;
    private LinearLayout ll_update_password;
    private LinearLayout llBack;
    private PopupWindow mPopupWindow;
    /**
     * Set just before the camera is launched, so that onActivityResult can find the photo the
     * camera wrote to this file.
     */
    private File imagePath;// 相机路径
    /**
     * Set by cropImage before the crop activity starts; onActivityResult for PHOTO_CROP then
     * inserts this file into the media store and uploads it.
     */
    private File cropImagePath;// 剪切路径
    private LinearLayout ll_account_society;
    private MyApplication myApplication;
    // 临时存储
    private UserInfoTemp userInfoTemp;
    /**
     * Made visible by uploadImage and hidden again by whichever callback ends the upload,
     * including the uploadPictures request made from handler.
     */
    private ProgressBar progressBar;
    /**
     * Read again from the application in onStart, so changes made in the edit screens show up when
     * the user comes back.
     */
    private UserInfo userInfo;
    private StationInfo stationInfo;
    private TextView tvStationName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the view hierarchy already exists when the
        // base class's onCreate runs.
        setContentView(R.layout.activity_update_userinfo_society);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) this.getApplication();
        userInfo = myApplication.getUserInfo();

        stationInfo = myApplication.getStationInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        // iniView must run before the station branch below, because that branch writes to
        // tvStationName and station_image.
        iniView();
        // With no cached station info, the label keeps the name iniView took from userInfo until
        // queryStationInfo's reply replaces it. Otherwise the cached station name replaces it at
        // once, with 未知 when that name is blank.
        if (stationInfo == null) {
            queryStationInfo();
        } else {
            String image = "";
            if (!TextUtils.isEmpty(image)) {
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.in_out_page_title_image).error(R.drawable.in_out_page_title_image);
                Glide.with(myApplication.context).load(image).apply(options).into(station_image);
            }
            tvStationName.setText(TextUtils.isEmpty(stationInfo.getStationName()) ? "未知" : stationInfo.getStationName());
        }
        initStateBar(R.color.title_bar_color);
        // 临时存储
        userInfoTemp = myApplication.getUserInfoTemp();

        findViewById(R.id.test_layout).setVisibility(View.GONE);
        com.miriza.common.utils.LogUtils.init(myApplication.getApplicationContext(), "DBLocation", "DBLocation");
    }

    public void queryStationInfo() {
        // Sends the user's token; on success the reply data is stored in the application object
        // and read back from there, so the label shows whatever the application holds after the
        // set.
        HttpApi.queryStationInfo(this, userInfo.getToken(), new AbstractRequestCallback<StationInfo>() {
            @Override
            public void onSuccess(ApiResponse<StationInfo> result) {
                SocietyUpdateUserInfoActivity.this.myApplication.setStationInfo(result.getData());
                StationInfo stationInfo = SocietyUpdateUserInfoActivity.this.myApplication.getStationInfo();
                // A null reply leaves the label as iniView set it. onFail only defers to the base
                // callback, so a failed query also leaves the label unchanged.
                if (stationInfo != null) {
                    String image = "";
                    if (!TextUtils.isEmpty(image)) {
                        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.in_out_page_title_image).error(R.drawable.in_out_page_title_image);
                        Glide.with(SocietyUpdateUserInfoActivity.this.myApplication.context).load(image).apply(options).into(station_image);
                    }
                    tvStationName.setText(TextUtils.isEmpty(stationInfo.getStationName()) ? "未知" : stationInfo.getStationName());
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                super.onFail(code, errMsg);
            }
        });
    }

    /**
     * Looks up the views, sets the first station-name text and routes every clickable row and
     * button to onClick, which tells them apart by view id.
     */
    private void iniView() {
        tvRole = (TextView) findViewById(R.id.tv_role);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        station_image = (ImageView) findViewById(R.id.station_image);
        ll_update_username = (LinearLayout) findViewById(R.id.ll_update_username);
        ll_update_phone = (LinearLayout) findViewById(R.id.ll_update_phone);
        ll_update_password = (LinearLayout) findViewById(R.id.ll_update_password);
        ll_account_society = (LinearLayout) findViewById(R.id.ll_account_society);
        Button btnLogout = (Button) findViewById(R.id.btn_logout);
        RelativeLayout rl_image = (RelativeLayout) findViewById(R.id.rl_image);
        LinearLayout llStationInfo = (LinearLayout) findViewById(R.id.ll_station_info);
        tvStationName = (TextView) findViewById(R.id.tv_station_name);
        // The service station name from userInfo is the first value shown; an absent user or blank
        // name shows 未知.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getServiceStationName())) {
            tvStationName.setText("" + userInfo.getServiceStationName());
        } else {
            tvStationName.setText("未知");
        }


        // 修改用户名
        ll_update_username.setOnClickListener(this);
        // 修改手机号
        ll_update_phone.setOnClickListener(this);
        // 修改密码
        ll_update_password.setOnClickListener(this);
        ll_account_society.setOnClickListener(this);
        // 注销
        btnLogout.setOnClickListener(this);
        llStationInfo.setOnClickListener(this);
        rl_image.setOnClickListener(this);
        // 返回
        llBack = (LinearLayout) findViewById(R.id.ll_back);

        llBack.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ImageView iv_right_icon = (ImageView) findViewById(R.id.iv_right_icon);
        "1".equals(userInfo.getRoleCode());
        // The account row is visible only when the SocietyUserRole preference is exactly "1"; "0",
        // an empty value or any other string hides it.
        String role = PreferenceUtils.getPrefString(MyApplication.getMyApplication(), "SocietyUserRole", "");
        if (!TextUtils.isEmpty(role) && "1".equals(role)) {
            ll_account_society.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(role) && "0".equals(role)) {
            ll_account_society.setVisibility(View.GONE);
        } else {
            ll_account_society.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        // Runs on first display and again on each return from the edit screens. tvRole shows the
        // account id, not a role; the fields keep their old text when the application holds no
        // user.
        super.onStart();
        LogUtils.logd(TAG, "onStart");
        userInfo = myApplication.getUserInfo();
        if (userInfo != null) {
            tvRole.setText(userInfo.getAccountId());
            tvName.setText(userInfo.getAccountName());
            tvPhone.setText(userInfo.getPhone());
        }
    }

    private void showWindow() {
        // The popup is built once and cached; later calls only show it again. Its cancel, capture
        // and picture buttons share this activity's onClick.
        if (mPopupWindow == null) {
            View view = View.inflate(this, R.layout.activity_popupwindow_photo, null);

            Button cancleButton = (Button) view.findViewById(R.id.btn_cancel);
            Button captureButton = (Button) view.findViewById(R.id.btn_capture);
            Button pictureButton = (Button) view.findViewById(R.id.btn_picture);

            cancleButton.setOnClickListener(this);
            captureButton.setOnClickListener(this);
            pictureButton.setOnClickListener(this);

            // The popup spans the full width, wraps its content height and is focusable, with an
            // empty drawable as its background.
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setAnimationStyle(R.style.animation);
        }
        // 主窗体
        View view = View.inflate(this, R.layout.activity_main, null);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown at the bottom centre of the screen, anchored on a freshly inflated activity_main
        // view.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Created as a field, so it is bound to the thread that constructs the activity. It receives
     * the data object of a successful upload reply from uploadImage and reads fullPath from it; a
     * missing fullPath ends in the catch with a failure toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            try {
                String fullPath = jsonObject.getString("fullPath");

                AbstractRequestCallback callback = new AbstractRequestCallback() {
                    @Override
                    public void onSuccess(ApiResponse result) {
                        ToastUtils.getToast(getApplicationContext(), "图片上传成功");
                        progressBar.setVisibility(View.GONE);
                        // The path is kept in userInfoTemp and shown in station_image only after
                        // uploadPictures succeeds; a failure toasts the server message and leaves
                        // the old picture.
                        userInfoTemp.setUuid(fullPath);
                        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.in_out_page_title_image).error(R.drawable.in_out_page_title_image);
                        // The path is trimmed before loading, so surrounding spaces in the reply
                        // do not break the load; the placeholder drawable also serves as the error
                        // image.
                        Glide.with(myApplication.context).load(fullPath.trim()).apply(options).into(station_image);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.getToast(getApplicationContext(), errMsg);
                    }
                };
                ArrayList<RequestParameter> parameters = new ArrayList<RequestParameter>();
                // uploadPictures takes the token and the uploaded path, which is sent under the
                // name uuid.
                RequestParameter parameter1 = new RequestParameter("token", userInfo.getToken());
                RequestParameter parameter2 = new RequestParameter("uuid", fullPath);
                parameters.add(parameter1);
                parameters.add(parameter2);
                // The reply is parsed as a raw ApiResponse, since only success or failure is used.
                Type type = new TypeToken<ApiResponse>() {
                }.getType();
                RemoteService.getInstance().invoke(SocietyUpdateUserInfoActivity.this, "uploadPictures", parameters, type, callback);

            } catch (JSONException e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
            }
        }
    };

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.rl_image:
                showWindow();
                break;
            case R.id.btn_capture:// 底部弹出框的拍照
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Each capture gets a new file named with the current milliseconds, e.g.
                // 1234_picture.jpg in myApplication.file, so earlier photos are not overwritten.
                imagePath = new File(myApplication.file, System.currentTimeMillis() + "_picture.jpg");
                // The camera is asked to write the full-size photo to imagePath, which is why
                // onActivityResult checks the file rather than the returned data.
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagePath));
                startActivityForResult(intent, PHOTO_GRAPH);
                // The popup is dismissed after the camera or gallery has been launched; the cancel
                // button only dismisses it.
                mPopupWindow.dismiss();
                break;
            case R.id.btn_picture:
                intent = new Intent(Intent.ACTION_PICK, null);
                // Picks from external images of any image type; the chosen item's Uri comes back
                // in the result data.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent, PHOTO_PICTURE);
                mPopupWindow.dismiss();
                break;
            case R.id.btn_cancel:// 底部弹出框的取消
                mPopupWindow.dismiss();
                break;
            case R.id.ll_station_info://跳转到经销商信息页面
                intent = new Intent(this, SocietyDistributorInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_update_username:// 修改用户名
                intent = new Intent(this, UpdateUserNameActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_update_phone:// 修改手机号
                intent = new Intent(this, UpdatePhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_account_society:
                intent = new Intent(this, SocietyAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_update_password:// 更新密码
                intent = new Intent(this, UpdatePasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_logout:// 注销账户
                // A size above zero selects the longer confirm action. That action stops the
                // location service, deletes the work order whose code is kept under woCode in
                // LocalStorage, stops the service and only then logs out.
                if (myApplication.size > 0) {
                    // Both branches register a customMethod with setListener before showDialog
                    // opens the prompt; they differ only in message and in the cleanup done before
                    // logOut.
                    setListener(new AppBaseActivity.CustomInterface() {

                        @Override
                        public void customMethod() {
                            new OutHelpPositionManagerImpl().stopLocationService(SocietyUpdateUserInfoActivity.this);
                            OuthelpPosInfo posInfo = new OuthelpPosInfo();
                            posInfo.setWoCode(new LocalStorage(SocietyUpdateUserInfoActivity.this).getString("woCode"));
                            new OutHelpPositionManagerImpl().delWorkOrder(SocietyUpdateUserInfoActivity.this, posInfo);
                            new OutHelpPositionManagerImpl().stopService(SocietyUpdateUserInfoActivity.this);
                            logOut();
                        }
                    });
                    String message = "当前正在上报外出救援轨迹，是否退出？";
                    showDialog("提示", message, 1);
                } else {
                    setListener(new AppBaseActivity.CustomInterface() {

                        @Override
                        public void customMethod() {
                            logOut();
                        }
                    });
                    String message = "您确定退出当前账户？";
                    showDialog("提示", message, 1);
                }
                break;
            default:
                break;
        }
    }


    // 退出登录
    public void logOut() {
        // Posts the token to the logout path on the configured server. Only onSuccess acts; on
        // error or cancel only a log line is written, and the user stays on this screen with the
        // local state unchanged.
        String url = GlobalAddress.server_url + "/qingqi/servicestation/logout?token=" + userInfo.getToken();
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    MobclickAgent.onProfileSignOff();
                    // The user is written back to the application under its account id with isAuto
                    // set to "false", before the login screen starts.
                    userInfo.setIsAuto("false");
                    LogUtils.logd(TAG, "uerInfo:" + userInfo);
                    myApplication.setUserInfo(userInfo.getAccountId(), userInfo);

                    Intent intent = new Intent(SocietyUpdateUserInfoActivity.this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK starts LoginActivity in a cleared task, so
                    // this and the other activities of the task are removed from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // LoginType is cleared after the login screen has been started, and this
                    // activity is finished last.
                    PreferenceUtils.setPrefString(SocietyUpdateUserInfoActivity.this, "LoginType", null);
                    SocietyUpdateUserInfoActivity.this.finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                // These three callbacks only log; onFinished runs after success as well as after
                // failure.
                Log.i("info", "requestSecStations onCancelled");
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.i("info", "requestSecStations onError");
            }

            @Override
            public void onFinished() {
                Log.i("info", "requestSecStations onFinished");
            }
        });
    }

    /**
     * Wires the test buttons to a single position manager instance: start and stop the service,
     * add a work order built from the ed_position text with index 0, delete that code's route from
     * DBLocation, or log each stored point for it.
     */
    private void initTestService() {
        final OutHelpPositionManager outHelpPostionManager = new OutHelpPositionManagerImpl();
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outHelpPostionManager.startService(SocietyUpdateUserInfoActivity.this);
            }
        });
        findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outHelpPostionManager.stopService(SocietyUpdateUserInfoActivity.this);
            }
        });
        findViewById(R.id.btn_add_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OuthelpPosInfo outHelpPostion = new OuthelpPosInfo();
                outHelpPostion.setWoCode(((EditText) findViewById(R.id.ed_position)).getText().toString());
                outHelpPostion.setIndex(0);
                //增加订单
                outHelpPostionManager.addWorkOrder(SocietyUpdateUserInfoActivity.this, outHelpPostion);
            }
        });
        findViewById(R.id.btn_del_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String woCode = ((EditText) findViewById(R.id.ed_position)).getText().toString();
                //删除woCode路线
                DBLocation.getInstance().deleteOrder(woCode);
            }
        });
        findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String woCode = ((EditText) findViewById(R.id.ed_position)).getText().toString();
                //查询woCode路线
                Iterator iterator = DBLocation.getInstance().queryOrderAll(woCode).iterator();
                while (iterator.hasNext()) {
                    OuthelpPosInfo outHelpPostion = (OuthelpPosInfo) iterator.next();
                    com.miriza.common.utils.LogUtils.logd("DBLocation", "Update===OuthelpPosInfo:" + outHelpPostion);
                }
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is ignored, and so is a result code NONE (5) or RESULT_CANCELED.
        if (requestCode == 0) {
            return;
        }
        if (resultCode == NONE || resultCode == RESULT_CANCELED) {
            return;
        }// 拍照
        // Because the camera was given EXTRA_OUTPUT, the photo is only handled when data is null:
        // if the file exists it is inserted into the media store, a scan broadcast is sent and
        // cropping starts. A non-null data does nothing here.
        if (requestCode == PHOTO_GRAPH) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "data:" + data);
            if (data == null) {
                if (imagePath.exists()) {
                    ContentValues values = new ContentValues(2);
                    values.put("mime_type", "image/jpeg");
                    values.put("_data", imagePath.toString());
                    // When the media store insert returns null, no scan is sent and the photo is
                    // not cropped, so the flow stops here.
                    if (getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) != null) {
                        // 发送广播通知媒体库更新
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imagePath)));
                        cropImage(Uri.fromFile(imagePath));
                    }
                }
            }
        }
        // 相册
        if (requestCode == PHOTO_PICTURE) {
            // A gallery result without data is ignored; otherwise the chosen Uri goes straight to
            // cropping, with no media store insert.
            if (data == null)
                return;
            Uri uri = data.getData();
            cropImage(uri);
        }
        // 修剪
        if (requestCode == PHOTO_CROP) {
            // A crop result without data is ignored. Otherwise the cropped file is registered in
            // the media store and two broadcasts are sent only when the insert succeeds.
            if (data == null)
                return;
            // 将修剪后的图片插入媒体库
            ContentValues values = new ContentValues(2);
            values.put("mime_type", "image/jpeg");
            values.put("_data", cropImagePath.toString());
            if (getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) != null) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cropImagePath.toString())));
                // The action is the literal string Intent.ACTION_GET_IMAGE, so only receivers
                // registered for exactly that text get it.
                sendBroadcast(new Intent("Intent.ACTION_GET_IMAGE"));
            }
            // The upload runs whether or not the media store insert succeeded, using the path set
            // by the last cropImage call.
            uploadImage(cropImagePath.toString());
        }


    }

    /**
     * 裁剪时调用此方法
     */
    private void cropImage(Uri uri) {
        // Each call makes a new timestamped target such as 1234_crop.jpg and stores it in
        // cropImagePath, which the PHOTO_CROP result later reads.
        cropImagePath = new File(myApplication.file, System.currentTimeMillis() + "_crop.jpg");

        // Uses the implicit crop action with the source Uri; with return-data false the crop app
        // is asked to write to the output file instead of returning a bitmap in the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("output", Uri.fromFile(cropImagePath));
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("aspectX", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_CROP);
    }

    private void uploadImage(String path) {
        // The progress bar and the toast appear before the request is sent; every failing path
        // below hides the bar again.
        progressBar.setVisibility(View.VISIBLE);
        ToastUtils.getToast(getApplicationContext(), "正在上传图片，请稍候");
        String url = Configuration.uploadFile;
        RequestParams params = new RequestParams(url);
        String account = "www";
        // The body is multipart: an account field and the file part, sent with the image/jpg type.
        params.addBodyParameter("account", account);
        params.addBodyParameter("file", new File(path), "image/jpg");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                // A cancelled upload hides the progress bar with no toast; onError also shows the
                // generic failure text.
                progressBar.setVisibility(View.GONE);
                //异常中断

                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                //网络异常或者其他异常
                progressBar.setVisibility(View.GONE);
                ToastUtils.getToast(getApplication(), "图片上传失败，请稍候再试");
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onError");
            }

            @Override
            public void onFinished() {
                //结束

                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }

            @Override
            public void onSuccess(String content) {
                //成功 回调解析Json数
                LogUtils.logd(TAG, LogUtils.getThreadName() + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A response missing "status" or "message", or "data" on status 200, ends in
                    // the catch with a generic failure toast.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Only status 200 goes on to the second step. Any other status hides the bar
                    // and shows the server message, unless the message is empty or the status is
                    // 500: {"status":403,"message":"x"} shows x, while a status of 500 shows the
                    // generic text.
                    if (200 == status) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The data object travels in a pooled Message to handler, whose
                        // handleMessage reads fullPath and makes the uploadPictures call.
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
        });

    }
}

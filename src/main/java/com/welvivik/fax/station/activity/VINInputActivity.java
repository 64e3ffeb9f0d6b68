/*
 * Runs the screen where the user types the last 8 characters of a vehicle's chassis number and
 * then starts either a server-side VIN check or a vehicle pick-up flow. A location fix runs in the
 * background from onCreate, is stopped in onStop and restarted in onRestart, and confirming is
 * refused until both coordinates are non-zero. The "flag" extra picks the path: "main" calls the
 * VIN check and then opens the in-progress order list or the driver-info screens. Any other flag
 * confirms pick-up straight away when "out" is set; otherwise it fetches the external project
 * list, retrying on failure, before confirming pick-up or handing off to ExternalProjectActivity.
 * After a successful pick-up it stops the location service, clears the order's stored record when
 * nothing failed, and may restart LocationService for an order that still has failed records.
 */
package com.welvivik.fax.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.miriza.common.view.PasswordView;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.external_project.activity.ExternalProjectActivity;
import com.welvivik.fax.station.external_project.bean.ExternalData;
import com.welvivik.fax.station.external_project.bean.ExternalProjectData;
import com.welvivik.fax.station.external_project.net.ExternalProjectApi;
import com.welvivik.fax.station.external_project.net.ResultCallback;
import com.welvivik.fax.station.service.LocationService;
import com.welvivik.fax.station.utils.PickUpCarHelper;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.entry.DriverInfo;
import com.welvivik.mvp.entry.StationAddressInfo;
import com.welvivik.mvp.model.HttpApi;
import com.dralafen.DBLocation;
import com.dralafen.LocalStorage;
import com.common.ui.MyHelpDialog;
import com.sytevel.model.CountWithStatus;
import com.sytevel.model.WorkOrderInfo;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Validated input is kept in currentVin. The intent extras read in initVariables (woId, type,
 * flag, carCode) are shared by every network callback below, so those callbacks read whatever the
 * fields hold when they run.
 */
public class VINInputActivity extends AppBaseActivity implements View.OnClickListener {
    private Button btnConfirm;
    private PasswordView pwdView;
    /**
     * Expected VIN from the launching intent; checkVin compares it with the typed value only when
     * flag is "WorkOrderDetails".
     */
    private String vin;
    /**
     * Trimmed, upper-cased user input; it is set before checkVin and reused by every later request
     * and intent.
     */
    private String currentVin;
    /**
     * Selects the branch in checkVin: "main" goes to the server VIN check; every other value,
     * including null, goes to the pick-up path.
     */
    private String flag;
    private String carCode;
    private String type;
    /**
     * Defaults to -1 when the extra is absent; here it is only logged.
     */
    private int woStatus;
    private String woId;
    /**
     * Latest fix from the location callback. 0.0 means no fix has arrived yet, and onClick then
     * refuses to continue.
     */
    private double stationLat;
    private double stationLon;
    private ProgressBar progressBar;
    /**
     * When true, pick-up is confirmed directly with recLon/recLat and the external project lookup
     * is skipped.
     */
    private boolean out;
    /**
     * These initial empty strings are replaced in initVariables by the intent extras, which are
     * null when the extras are absent.
     */
    private String recLat = "";
    private String recLon = "";
    private static final String TAG = "VINInputActivity";

    private ZhLocationUtils zhLocationUtils;
    private ZhLocationCallback locationCallback;
    /**
     * Counts failed location results so that only the first five show a toast; it is never reset,
     * not even when onRestart restarts location.
     */
    private int errorCount;
    private StationAddressInfo stationAddressInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_vin);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
        LogUtils.log(TAG, LogUtils.getThreadName());
        zhLocationUtils = new ZhLocationUtils();
        // The callback is stored in a field so onRestart can restart location with the same
        // instance after onStop stopped it.
        zhLocationUtils.startLocation(getApplicationContext(), 2000, locationCallback = new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean locationInfo) {
                // A successful call that delivers no location counts as a failure, just like
                // onFailure.
                if (locationInfo != null) {
                    stationLat = locationInfo.lat;
                    stationLon = locationInfo.lon;
                } else {
                    // With errorCount at 0..4 the toast is shown; from the sixth failure on, the
                    // count still rises but nothing is shown.
                    if (errorCount < 5)
                        ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                    ++errorCount;
                }
            }
            @Override
            public void onFailure() {
                if (errorCount < 5)
                    ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                ++errorCount;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.log(TAG, LogUtils.getThreadName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log(TAG, LogUtils.getThreadName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.log(TAG, LogUtils.getThreadName());
        // onRestart starts the location again when the user comes back.
        zhLocationUtils.stopLocation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // errorCount is not reset here, so a screen that already hit five failures stays silent
        // after coming back.
        zhLocationUtils.startLocation(getApplicationContext(), 2000, locationCallback);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initVariables() {
        LogUtils.log(TAG, LogUtils.getThreadName());
        this.flag = getIntent().getStringExtra("flag");
        this.vin = getIntent().getStringExtra("vin");
        this.carCode = getIntent().getStringExtra("carCode");
        this.type = getIntent().getStringExtra("type");
        // -1 stands for "no status passed".
        this.woStatus = getIntent().getIntExtra("woStatus", -1);
        this.woId = getIntent().getStringExtra("woId");
        this.out = getIntent().getBooleanExtra("out", false);
        this.stationAddressInfo = (StationAddressInfo) getIntent().getSerializableExtra("stationAddress");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> carCode:" + carCode);        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> flag:" + flag);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> vin:" + vin);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> type:" + type);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> 二级网点:" + stationAddressInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> 工单状态:" + woStatus);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> 工单号:" + woId);
        // These overwrite the "" defaults; with out set, they are passed to confirmPickUpCar as
        // longitude then latitude.
        recLat = getIntent().getStringExtra("recLat");
        recLon = getIntent().getStringExtra("recLon");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.log(TAG, LogUtils.getThreadName());
        this.btnConfirm = this.findViewById(R.id.btn_vinLogin);
        this.pwdView = this.findViewById(R.id.view_pwdView);
        this.progressBar = this.findViewById(R.id.vin_ProgressBar);
        LinearLayout ll_back = this.findViewById(R.id.ll_back);
        LinearLayout ll_help = this.findViewById(R.id.ll_help);
        ll_back.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        this.btnConfirm.setOnClickListener(this);
        // The filter tests the whole inserted chunk: typing "A" is accepted (null keeps the
        // input), while pasting "AB-12" is dropped entirely because one character fails. A
        // deletion has an empty source, which fails the "+" pattern, so "" is returned, which
        // still removes the text.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
                String speCial = "^[0-9a-zA-Z]+$";
                //首先判断整个字符串是否含有非常规字符
                Matcher matcher = Pattern.compile(speCial).matcher(s.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        };
        pwdView.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vinLogin:
                // Ignores rapid repeated taps so that no second request starts.
                if (isFastDoubleClick()) return;
                this.currentVin = this.pwdView.getText().toString().trim();
                if (!TextUtils.isEmpty(this.currentVin)) {
                    String cardstring = this.pwdView.getText().toString();
                    // Length is checked on the trimmed text, so " 1234567 " counts as 7 and is
                    // rejected.
                    if (currentVin.length() != 8) {
                        ToastUtils.showToast(getApplicationContext(), "请输入8位底盘号码");
                    } else if (!(cardstring.length() > 0) || cardstring.matches("^[0-9a-zA-Z]+$")) {
                        // Both coordinates must be non-zero; until the first fix arrives,
                        // confirming only shows a toast.
                        if (stationLat != 0.0 && stationLon != 0.0) {
                            // Upper-casing makes "abcd1234" equal to "ABCD1234" for the comparison
                            // with vin and for all requests.
                            currentVin = currentVin.toUpperCase();
                            checkVin();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), "经纬度格式不正确");
                        }
                    } else {
                        ToastUtils.showToast(VINInputActivity.this, "VIN号码只允许字母和数字");
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), "请输入8位底盘号码");
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_help:
                // The help dialog explains that the chassis number is the last 8 characters of the
                // VIN; it cannot be dismissed by back or outside touch.
                MyHelpDialog helpDialog = new MyHelpDialog(this, R.style.myStyle, 2);
                helpDialog.setTip("底盘号是您车辆VIN号的后8位，可在车门处的条形码或购车发票上得到");
                helpDialog.setCancelable(false);
                helpDialog.setCanceledOnTouchOutside(false);
                helpDialog.show();
                break;
        }
    }

    /**
     * 检测车架号是否和预约一致
     */
    private void checkVin() {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "currentVin-->" + currentVin);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "Vin-->" + vin);
        // Only the work-order-details flow requires the typed VIN to match the booked one; other
        // flows accept any 8-character value.
        if (!currentVin.equals(vin) && "WorkOrderDetails".equals(flag)) {
            super.showDialog("错误", "您输入的车辆非预约车辆，请确认后重新输入！", 0);
            return;
        }
        Double lon = this.stationLon;
        Double lat = this.stationLat;

        LogUtils.logd(TAG, LogUtils.getThreadName() + "vinInput》》》》》myApplication.lat" + myApplication.getdLat());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "vinInput》》》》》myApplication.lon" + myApplication.getdLon());
        if (lat != null && lon != null) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + lon + "-----" + lat);
            // The progress bar and the disabled button stay in that state until a callback or the
            // helper's goneProgress restores them.
            progressBar.setVisibility(View.VISIBLE);
            //请求返回前禁用确认按钮
            btnConfirm.setEnabled(false);
            Log.i("VINInputActivity", "flag:" + flag);
            // The "main" flow asks the server to validate the VIN. Every other flow goes to
            // pick-up.
            if ("main".equals(flag)) {
                WorkReportLogic.vinCheck(userInfo.getToken(), currentVin,
                        new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                // A response with no body is treated as a network error, and the
                                // button and progress bar are restored before returning.
                                if (response != null) {
                                    ApiResponse model = response.body();
                                    if (model == null) {
                                        btnConfirm.setEnabled(true);
                                        progressBar.setVisibility(View.GONE);
                                        ToastUtils.showToast(getApplicationContext(), "网络异常");
                                        return;
                                    }
                                    // Result code 200 opens the order list filtered to status "14"
                                    // (in-progress orders), passes vin, flag and type "1", reports
                                    // RESULT_OK to the caller and closes this screen.
                                    if (model.getResultCode() == 200) {
                                        Intent intent = new Intent(getApplicationContext(), CategoryListActivity.class);
                                        CountWithStatus countWithStatus = new CountWithStatus();
                                        countWithStatus.setStatusName("进行中工单");
                                        countWithStatus.setStatus("14");
                                        intent.putExtra("countWithStatus", countWithStatus);
                                        intent.putExtra("vin", currentVin);
                                        intent.putExtra("flag", flag);
                                        intent.putExtra("type", "1");
                                        startActivity(intent);
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        String errorMessage = model.getMessage();
                                        btnConfirm.setEnabled(true);
                                        progressBar.setVisibility(View.GONE);
                                        LogUtils.logd(TAG, LogUtils.getThreadName() + "errorMessage:" + errorMessage);
                                        // Only messages containing one of these four phrases open
                                        // a confirm dialog that lets the user continue to the
                                        // driver-info screens. Any other message is just toasted.
                                        if (!TextUtils.isEmpty(errorMessage) && (
                                                errorMessage.contains("已预约") || errorMessage.contains("无预约")
                                                        || errorMessage.contains("未注册") || errorMessage.contains("未销售")
                                        )) {
                                            final MyMessageDialog myDialog = new MyMessageDialog(VINInputActivity.this, R.style.myStyle);
                                            myDialog.setCancelable(false);
                                            // keylistener comes from the base class and is
                                            // attached because the dialog is not cancelable.
                                            myDialog.setOnKeyListener(keylistener);
                                            String leftName = "确定";
                                            String middleName = "取消";
                                            myDialog.setMessage("提示", errorMessage, leftName, middleName, true);
                                            myDialog.show();
                                            myDialog.setListener(new MyMessageDialog.CustomInterface() {
                                                @Override
                                                public void confirmMethod() {
                                                    myDialog.dismiss();
                                                    // The progress bar was hidden before the dialog
                                                    // opened, so it is shown again; queryDriverInfoList
                                                    // hides it when its request ends.
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    queryDriverInfoList(currentVin);
                                                }

                                                @Override
                                                public void cancelMethod() {
                                                    myDialog.dismiss();
                                                }
                                            });
                                        } else {
                                            ToastUtils.showToast(getApplicationContext(), errorMessage);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {
                                // Only an exact "timeout" message is replaced by the generic
                                // network text; other failures show their own message.
                                if ("timeout".equals(t.getMessage())) {
                                    Toast.makeText(VINInputActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(VINInputActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                btnConfirm.setEnabled(true);
                                progressBar.setVisibility(View.GONE);
                            }
                        });
            } else {
                // Two strings are passed here, which makes confirmPickUpCar tell the helper to use
                // these coordinates.
                if (out) {
                    confirmPickUpCar(recLon, recLat);
                } else {
                    // The result arrives in callback, which may resend this same request.
                    ExternalProjectApi.getExternalProjectList("1", currentVin, woId, callback);
                }
            }
        }
    }

    /**
     * Counts resends of the external project request. It is reset on success and when giving up,
     * so each new lookup starts from zero.
     */
    private int tryTimes = 0;

    private ResultCallback<ExternalData> callback = new ResultCallback<ExternalData>() {
        @Override
        public void onSuccess(ExternalData result) {

            progressBar.setVisibility(View.GONE);
            tryTimes = 0;
            // A null result is treated as "no external projects", and pick-up is confirmed
            // directly.
            if (result == null) {
                Log.i(TAG, "外置项目返回null");
                confirmPickUpCar();
            } else {
                Log.i(TAG, "----->onSuccess  result:" + result.getList().size() + ",suizhou" + result.getFocusList().toString());
                if (result.getFocusList().size() > 0) {
                    // Joins the focus entries with "/": ["A","B","C"] becomes "A/B/C" because the
                    // last entry gets no separator.
                    StringBuilder pam = new StringBuilder("");
                    for (int i = 0; i < result.getFocusList().size(); i++) {
                        if (i == result.getFocusList().size() - 1) {
                            pam.append(result.getFocusList().get(i));
                        } else {
                            pam.append(result.getFocusList().get(i)).append("/");
                        }
                    }
                    // Any external projects are handled only after the user acknowledges the
                    // focus-vehicle dialog; cancel does nothing.
                    showSZDialog(new MyMessageDialog.CustomInterface() {
                        @Override
                        public void confirmMethod() {
                            dealWithResult(result.getList());
                        }

                        @Override
                        public void cancelMethod() {

                        }
                    }, pam.toString());
                } else {
                    dealWithResult(result.getList());
                }
            }
        }

        @Override
        public void onFail(String message) {
            Log.i(TAG, "----->onFail  message:" + message + ",tryTimes:" + tryTimes);
            // Trace: failures at tryTimes 0, 1 and 2 each resend the request and raise the count.
            // The failure seen at 3 gives up, so at most four requests are made before pick-up is
            // confirmed without external projects.
            if (tryTimes < 3) {
                ExternalProjectApi.getExternalProjectList("1", currentVin, woId, callback);
                tryTimes++;
            } else {
                tryTimes = 0;
                confirmPickUpCar();
                Log.i(TAG, "----->onFail  尝试超过3次直接接车");
            }

        }
    };

    /**
     * A non-empty driver list opens the selection screen and an empty or null list opens the edit
     * screen, both with isNewOrder false. This screen finishes after success and also after
     * failure.
     */
    private void queryDriverInfoList(final String currentVin) {
        HttpApi.queryDriverInfoList(this, new AbstractRequestCallback<List<DriverInfo>>() {
            @Override
            public void onSuccess(ApiResponse<List<DriverInfo>> data) {
                progressBar.setVisibility(View.GONE);
                List<DriverInfo> infoList = data.getData();
                Intent intent;
                if (infoList != null && infoList.size() > 0) {
                    intent = new Intent(VINInputActivity.this, SelectDriverInfoActivity.class);
                } else {
                    intent = new Intent(VINInputActivity.this, EditDriverInfoActivity.class);
                }
                intent.putExtra("vin", currentVin);
                intent.putExtra("flag", flag);
                intent.putExtra("isNewOrder", false);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(int code, String resultMsg) {
                progressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(resultMsg)) {
                    ToastUtils.showToast(VINInputActivity.this, "" + resultMsg);
                } else {
                    ToastUtils.showToast(VINInputActivity.this, "获取信息失败，请稍后重试");
                }
                finish();
            }
        }, userInfo.getToken(), currentVin);
    }

    @Override
    public void dealButton() {
        super.dealButton();
        btnConfirm.setEnabled(true);
    }

    /**
     * Given exactly two strings (longitude, latitude), the helper gets true plus those values. A
     * call with no arguments passes an empty array, so the first argument becomes false.
     */
    private void confirmPickUpCar(final String... strings) {
        final PickUpCarHelper pickUpCarHelper = new PickUpCarHelper(this, this.woId, new PickUpCarHelper.PickUpCarListener() {
            @Override
            public void setPage(int currentIndex, String errorMessage) {
                // The listener methods forward to the base-class implementations through
                // VINInputActivity.super, so they use the activity's own page, GPS and dialog
                // handling.
                VINInputActivity.super.setPage(currentIndex, errorMessage);
            }

            @Override
            public void noGPSAlert() {
                VINInputActivity.super.noGPSAlert();
            }

            @Override
            public void showDialog(String message, int confirmType) {
                // The completion dialog text combines carCode with the message the helper
                // supplies.
                VINInputActivity.super.showDialog("出站完成", "已经完成车辆" + carCode + "（" + message + "）车辆出站扫码。", confirmType);

            }

            @Override
            public void goneProgress() {
                // Restores the UI after the helper finishes, whether it succeeds or fails.
                progressBar.setVisibility(View.GONE);
                btnConfirm.setEnabled(true);
            }

            @Override
            public void extend(String... params) {
                // Only the "successAfter" signal runs the cleanup; any other or empty params are
                // ignored.
                if (params != null && params.length > 0 && TextUtils.equals(params[0], "successAfter")) {  //成功回调
                    OutHelpPositionManagerImpl outHelpPositionManager = new OutHelpPositionManagerImpl();
                    // Marks the app as not in the foreground in local storage before the location
                    // service is stopped.
                    new LocalStorage(getApplicationContext()).putBoolean("key_in_foreground", false);
                    outHelpPositionManager.stopLocationService(getApplicationContext());
                    // The stored order record is deleted only when no failed location entries
                    // remain for woId; otherwise they are kept for checkFailLocation.
                    if (DBLocation.getInstance().queryOrderFail(woId).size() == 0) {
                        DBLocation.getInstance().deleteOrder(woId);
                    }
                    checkFailLocation();
                }
            }
        });
        Log.i(TAG, "confirmPickUpCar:");
        progressBar.setVisibility(View.VISIBLE);
        pickUpCarHelper.confirmPickUpCar(strings != null && strings.length == 2, currentVin, type, strings);
    }

    /**
     * 外置项目数据处理
     *
     * @param result 外置项目列表
     */
    private void dealWithResult(ArrayList<ExternalProjectData> result) {
        // An empty project list goes straight to pick-up. A non-empty one is handed to
        // ExternalProjectActivity, whose answer comes back in onActivityResult.
        if (result.size() == 0) {
            confirmPickUpCar();
        } else {
            ExternalProjectActivity.startExternalActivity(this, result, ExternalProjectActivity.TYPE_PICK_UP_THE_CAR, woId, currentVin, type);
        }
    }

    /**
     * Reads a previously stored order code and index. Both must be set (non-null, non-empty code
     * and non-zero index) before the order status is requested.
     */
    private void checkFailLocation() {
        String woCode = new LocalStorage(myApplication.getApplicationContext()).getString("woCode");
        int index = new LocalStorage(myApplication.getApplicationContext()).getInt("index");
        Log.i(TAG, "checkFailLocation woCode:" + woCode + ",index:" + index);
        if (woCode != null && !woCode.equals("") && index != 0) {
            requestWorkOrderInfo(woCode, index);
        }
    }

    /**
     * The woId parameter is the stored order code passed by checkFailLocation, not the field of
     * the same name.
     */
    private void requestWorkOrderInfo(final String woId, final int index) {
        HttpApi.queryWoInfoList(this, new RequestCallback<WorkOrderInfo>() {
            @Override
            public void onSuccess(ApiResponse<WorkOrderInfo> response) {
                if (response.getData() != null) {
                    // LocationService is restarted for that order only when its status is above 2
                    // and failed location entries exist; any running service is stopped first.
                    // Failures and expired sessions are ignored.
                    if (response.getData().getWoStatus() > 2) {
                        if (DBLocation.getInstance().queryOrderFail(woId).size() > 0) {
                            OutHelpPositionManagerImpl outHelpPositionManager = new OutHelpPositionManagerImpl();
                            outHelpPositionManager.stopService(getApplicationContext());
                            startService(new Intent(getApplicationContext(), LocationService.class).putExtra("woCode", woId).putExtra("index", index));
                        }
                    }
                }
            }

            @Override
            public void onCookieExpired() {

            }

            @Override
            public void onFail(int code, String message) {

            }
        }, userInfo.getToken(), woId);
    }

    /**
     * Builds the message as a prefix, then params in 【】 shown in red, then "!", e.g. "【A/B】". The
     * dialog has one button, and the listener is attached after show.
     */
    private void showSZDialog(MyMessageDialog.CustomInterface customInterface, String params) {
        final MyMessageDialog myDialog = new MyMessageDialog(VINInputActivity.this);
        String leftName = "我知道了";
        String middleName = "";
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder("该车为重点关注车辆");
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder("【" + params + "】");
        SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder("!");
        spannableStringBuilder2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, spannableStringBuilder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder1.append(spannableStringBuilder2).append(spannableStringBuilder3);
        myDialog.setMessage("提示", spannableStringBuilder1, leftName, middleName, false);
        myDialog.show();
        myDialog.setListener(customInterface);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the external project screen's own request and result codes are handled; a null data
        // intent is ignored.
        if (requestCode == ExternalProjectActivity.REQUEST_CODE && resultCode == ExternalProjectActivity.RESULT_CODE) {
            if (data == null) return;
            int result = data.getIntExtra("result", 0);
            Log.i(TAG, "----->result:" + result);
            // Result 2 passes the returned data up to the caller and closes this screen; any other
            // result leaves the user here.
            if (result == 2) {
                setResult(ExternalProjectActivity.RESULT_CODE, data);
                finish();
            }
        }
    }
}

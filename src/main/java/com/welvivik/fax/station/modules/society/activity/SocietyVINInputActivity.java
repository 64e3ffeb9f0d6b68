/*
 * Lets the user enter the last eight characters of a vehicle VIN and then either opens the
 * in-progress work-order list or sends the VIN with coordinates to the server. A location listener
 * keeps stationLat and stationLon current. It is stopped in onStop and restarted in onRestart with
 * the same callback. onClick validates the input and hands it to checkVin, which branches on the
 * flag extra. On the server path, requestVin checks the coordinates and calls HttpApi. Its success
 * and failure handlers hide the progress bar and re-enable the confirm button. The intent extras
 * read in initVariables (flag, vin, woId, type, recLat, recLon) steer every branch.
 */
package com.welvivik.fax.station.modules.society.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.PasswordView;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.fax.station.entry.PageStatusInfo;
import com.welvivik.mvp.entry.StationAddressInfo;
import com.welvivik.mvp.entry.request.VinInputRequestParam;
import com.welvivik.mvp.model.HttpApi;
import com.common.ui.MyHelpDialog;
import com.sytevel.model.CountWithStatus;
import com.infrastructure.net.ApiResponse;

public class SocietyVINInputActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "VINInputActivity";
    private Button btnConfirm;
    /**
     * Holds the last fix from the location callback and stays 0 until a fix arrives. onClick
     * treats 0 as "no location yet".
     */
    private double stationLat;
    private double stationLon;
    private ZhLocationUtils zhLocationUtils;
    /**
     * Kept in a field so onRestart can register the same callback again, which also keeps
     * errorCount counting across restarts.
     */
    private ZhLocationCallback locationCallback;
    //记录经纬度请求失败的次数
    private int errorCount;
    private ProgressBar progressBar;

    /**
     * "WorkOrderDetails" makes checkVin require a match with the vin extra. "main" opens the
     * work-order list without a request. Any other value sends the VIN to the server.
     */
    private String flag;
    private String vin;
    /**
     * Defaults to -1 when the extra is absent. It is only logged; vinInputSuccess reads its own
     * status from the response.
     */
    private int woStatus;
    private String woId;
    private String carCode;
    private String type;
    private PasswordView pwdView;
    private StationAddressInfo stationAddressInfo;

    /**
     * When both are non-empty, these coordinates are sent instead of the device fix. initVariables
     * overwrites them with the extras, which may be null; TextUtils.isEmpty treats null as empty.
     */
    private String recLat = "";
    private String recLon = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_vin_society);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
        LogUtils.log(TAG, LogUtils.getThreadName());
        zhLocationUtils = new ZhLocationUtils();
        //开始定位
        zhLocationUtils.startLocation(getApplicationContext(), 2000, locationCallback = new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                // A null bean is handled like onFailure. errorCount grows on every failure but
                // only the first five show a toast, so seven failures give five toasts.
                if (zhLocationBean != null) {
                    stationLat = zhLocationBean.lat;
                    stationLon = zhLocationBean.lon;
                } else {
                    if (errorCount < 5) {
                        ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                    }
                    errorCount++;
                }
            }

            @Override
            public void onFailure() {
                if (errorCount < 5) {
                    ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                }
                errorCount++;
            }
        });
    }

    @Override
    protected void loadData() {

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
        // errorCount is never reset, so after five failures in total no further toasts appear.
        zhLocationUtils.startLocation(getApplicationContext(), 2000, locationCallback);
    }

    @Override
    protected void initVariables() {
        LogUtils.log(TAG, LogUtils.getThreadName());
        flag = getIntent().getStringExtra("flag");
        vin = getIntent().getStringExtra("vin");
        carCode = getIntent().getStringExtra("carCode");
        type = getIntent().getStringExtra("type");
        woStatus = getIntent().getIntExtra("woStatus", -1);
        woId = getIntent().getStringExtra("woId");
        stationAddressInfo = (StationAddressInfo) getIntent().getSerializableExtra("stationAddress");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> carCode:" + carCode);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> flag:" + flag);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> vin:" + vin);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> type:" + type);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> 二级网点:" + stationAddressInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> 工单状态:" + woStatus);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> 工单号:" + woId);

        recLat = getIntent().getStringExtra("recLat");
        recLon = getIntent().getStringExtra("recLon");

    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.log(TAG, LogUtils.getThreadName());
        btnConfirm = (Button) findViewById(R.id.btn_vinLogin);
        pwdView = (PasswordView) findViewById(R.id.view_pwdView);
        progressBar = (ProgressBar)findViewById(R.id.vin_ProgressBar);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        LinearLayout ll_help = (LinearLayout) findViewById(R.id.ll_help);
        llBack.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Any inserted chunk containing a non-alphanumeric character is dropped whole by returning
        // "", while null accepts it unchanged. Pasting "AB-1" therefore inserts nothing.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!source.toString().matches("^[0-9a-zA-Z]+$")) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        pwdView.setFilters(new InputFilter[]{filter});
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vinLogin: {
                // Checks run in order: empty, length exactly 8 after trimming, characters, then
                // location. The first failing check shows its toast and stops.
                String content = pwdView.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    String pwd = pwdView.getText().toString();
                    if (content.length() != 8) {
                        ToastUtils.showToast(getApplicationContext(), "请输入8位底盘号码");
                    } else if (pwd.length() > 0 && !pwd.matches("^[0-9a-zA-Z]+$")) {
                        ToastUtils.showToast(this, "VIN号码只允许字母和数字");
                    } else {
                        // Both fields start at 0, so this blocks submission until the location
                        // callback has delivered a fix.
                        if (stationLat == 0 || stationLon == 0) {
                            ToastUtils.showToast(getApplicationContext(), "经纬度格式不正确");
                        } else {
                            // Upper-casing makes "abcd1234" compare as "ABCD1234" against the vin
                            // extra and go to the server in that form.
                            checkVin(content.toUpperCase());
                        }
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), "请输入8位底盘号码");
                }
                break;
            }
            case R.id.ll_help: {
                MyHelpDialog dialog = new MyHelpDialog(this, R.style.myStyle, 2);
                dialog.setTip("底盘号是您车辆VIN号的后8位，可在车门处的条形码或购车发票上得到");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            }
            case R.id.ll_back: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 匹配 VIN
     * 包括是否为预约车辆的判断
     *
     * @param vinInput 输入的VIN
     */
    private void checkVin(String vinInput) {
        // The mismatch blocks only on the "WorkOrderDetails" path; the comparison is
        // case-sensitive against the upper-cased input.
        if (!vinInput.equals(vin) && "WorkOrderDetails".equals(flag)) {
            showDialog("错误", "您输入的车辆非预约车辆，请确认后重新输入！", 0);
            return;
        }
        Double lon = stationLon;
        Double lat = stationLat;
        if (lat!= null && lon != null) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + lon + "-----" + lat);
            // The progress bar is shown and the button disabled before branching. The main branch
            // closes the activity, and the request branch relies on the result handlers to restore
            // both.
            progressBar.setVisibility(View.VISIBLE);
            btnConfirm.setEnabled(false);
            if ("main".equals(flag)) {
                Intent intent = new Intent(getApplicationContext(), SocietyCategoryListActivity.class);
                // The list screen receives status "14" with its display name, the VIN, the flag
                // and type "1".
                CountWithStatus countWithStatus = new CountWithStatus();
                countWithStatus.setStatusName("进行中工单");
                countWithStatus.setStatus("14");
                intent.putExtra("countWithStatus", countWithStatus);
                intent.putExtra("vin", vinInput);
                intent.putExtra("flag", flag);
                intent.putExtra("type", "1");
                startActivity(intent);
                finish();
            } else {
                VinInputRequestParam vinInputRequestParam = new VinInputRequestParam();
                vinInputRequestParam.setVin(vinInput);
                // Receiver coordinates take precedence only when both are present; otherwise the
                // device fix is used.
                if (!TextUtils.isEmpty(recLat) && !TextUtils.isEmpty(recLon)) {
                    vinInputRequestParam.setLat(recLat);
                    vinInputRequestParam.setLon(recLon);
                } else {
                    // String.valueOf on a double gives text such as "31.2304", and a zero fix
                    // gives "0.0", which requestVin rejects.
                    vinInputRequestParam.setLat(String.valueOf(lat));
                    vinInputRequestParam.setLon(String.valueOf(lon));
                }
                requestVin(userInfo.getToken(), vinInputRequestParam);
            }
        }
    }

    /**
     * Re-enables the confirm button after the base class's handling.
     */
    @Override
    public void dealButton() {
        super.dealButton();
        btnConfirm.setEnabled(true);
    }


    /**
     * 请求车辆录入功能
     *
     * @param token              ：访问服务器接口的受限资源的凭证
     * @param vinInputRequestParam ：请求车辆录入类的实体
     */
    private void requestVin(String token, final VinInputRequestParam vinInputRequestParam) {
        // Empty and "0.0" values both count as no location. In either case the progress bar is
        // hidden and noGPSAlert runs instead of the request.
        if (TextUtils.isEmpty(vinInputRequestParam.getLon()) || TextUtils.isEmpty(vinInputRequestParam.getLat())) {
            progressBar.setVisibility(View.GONE);
            noGPSAlert();
        } else {
            if("0.0".equals(vinInputRequestParam.getLon()) || "0.0".equals(vinInputRequestParam.getLat())){
                progressBar.setVisibility(View.GONE);
                noGPSAlert();
            }else {
                // woId from the intent goes with the request. The VIN is read back from the
                // captured parameter object so each handler knows which entry it answers.
                HttpApi.vinInputSociety(this, new AppBaseActivity.AbstractRequestCallback<PageStatusInfo>() {

                    @Override
                    public void onSuccess(ApiResponse<PageStatusInfo> apiResponse) {
                        vinInputSuccess(apiResponse.getData(), vinInputRequestParam.getVin());
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        vinInputFailure(code, msg, vinInputRequestParam.getVin());
                    }
                }, token, woId, vinInputRequestParam);
            }

        }
    }

    /**
     * 首页-车辆录入成功
     */
    private void vinInputSuccess(final PageStatusInfo pageStatusInfo, String vin) {
        progressBar.setVisibility(View.GONE);
        btnConfirm.setEnabled(true);
        // Only woStatus 2 leads on, via setPageSociety with the type extra. Other statuses or null
        // data just leave the restored UI in place.
        if (pageStatusInfo != null) {
            int woStatus = pageStatusInfo.getWoStatus();
            switch (woStatus) {
                case 2:
                    setPageSociety(woStatus, type);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 首页-车辆录入失败
     *
     * @param code 错误code
     * @param msg  错误msg
     */
    private void vinInputFailure(int code, String msg, String vin) {
        // View updates are posted to the UI thread. The toast below is issued directly, whatever
        // thread this runs on.
        SocietyVINInputActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnConfirm.setEnabled(true);
                progressBar.setVisibility(View.GONE);
            }
        });
        // An empty or null message shows no toast; the controls are still restored.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(getApplicationContext(), msg);
        }
    }
}

/*
 * Collects a vehicle's plate number and submits it for the work order's chassis code. The plate is
 * built from a one-character prefix picked in a dropdown list plus the characters typed into the
 * grid input. Confirming first requests the device location, then sends token, chassis code,
 * plate, coordinates and the application's second location values through updateCarNum. The
 * server's returnType and woStatus decide whether the next page, a completion dialog or
 * MainActivity follows. The confirm button is disabled while location or network work is pending
 * and re-enabled when that work ends.
 */
package com.welvivik.fax.station.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.qrcode.MyDialog;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.fax.station.entry.PageStatusInfo;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.WorkOrderInfo;
import com.jungly.gridpasswordview.GridPasswordView;

public class CarNumberInputActivity extends AppBaseActivity implements View.OnClickListener{
    private static final String TAG = "CarNumberInputActivity";
    private ProgressBar progressBar;
    private GridPasswordView pswView;
    private String vin;
    private Button btnConfirm;
    private AppAction appAction;
    private TextView tvAddress;
    private LinearLayout llAddress;
    private PopupWindow mPopupWindow;
    private ListView lv;
    private String type;

    /**
     * The 31 prefixes offered in the dropdown; list positions map straight to indexes here, so
     * both the adapter and the item click handler index this array.
     */
    private String[] info = {"京","津","冀","晋","蒙","辽","吉","黑","沪","苏","浙","皖","闽","赣","鲁","豫","鄂","湘","粤","桂","琼","川","贵","云","渝","藏","陕","甘","青","宁","新"};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate so that any view lookup made from within it
        // succeeds.
        setContentView(R.layout.activity_input_number);
        super.onCreate(savedInstanceState);
        appAction = myApplication.getAppAction();
        // May be null; it is only read when the vin extra is missing or empty.
        WorkOrderInfo workOrderInfo = (WorkOrderInfo) getIntent().getSerializableExtra("workOrderInfo");
        type = getIntent().getStringExtra("type");
        String flag = getIntent().getStringExtra("flag");
        vin = getIntent().getStringExtra("vin");
        LogUtils.logd("CarNumberInputActivity",LogUtils.getThreadName() + ">>>>>flag:"+flag);
        LogUtils.logd("CarNumberInputActivity",LogUtils.getThreadName() + ">>>>>type:"+type);
        LogUtils.logd("CarNumberInputActivity",LogUtils.getThreadName() + ">>>>>vin:"+vin);
        LogUtils.logd("CarNumberInputActivity",LogUtils.getThreadName() + ">>>>>首页workOrderInfo:"+workOrderInfo);

        TextView tvVin = findViewById(R.id.tv_vin);
        tvAddress = findViewById(R.id.tv_address);
        pswView = findViewById(R.id.pswView);
        llAddress = findViewById(R.id.ll_address);
        LinearLayout llBack = findViewById(R.id.ll_back);
        LinearLayout llHelp = findViewById(R.id.ll_help);
        btnConfirm = findViewById(R.id.btn_vinLogin);
        progressBar = findViewById(R.id.progressBar);
        btnConfirm.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llBack.setOnClickListener(this);
        llHelp.setOnClickListener(this);

        pswView.setPasswordVisibility(true);
        // Without a vin extra the chassis code falls back to the work order, so the caller must
        // supply one of the two. Codes longer than 8 characters keep only their last 8; for
        // example, a 17-character code keeps characters 10 to 17. A vin passed as an extra is
        // shown and sent unshortened.
        if (TextUtils.isEmpty(vin)){
            vin = workOrderInfo.getVinCode();
            if (vin.length() > 8){
                vin = vin.substring(vin.length() - 8,vin.length());
            }

        }
        tvVin.setText("底盘号："+vin);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_vinLogin:
                // The selected prefix is joined with the typed characters; for example, one prefix
                // character plus six typed ones gives seven.
                String carNumber = tvAddress.getText().toString() + pswView.getPassWord();
                // Only an exact length of 7 is accepted; any other length, including a prefix with
                // too few typed characters, shows the prompt toast.
                if (!TextUtils.isEmpty(carNumber) && carNumber.length() == 7){

                    // Disabled during the location lookup so repeated taps cannot start several
                    // lookups.
                    btnConfirm.setEnabled(false);
                    ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
                    zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                        @Override
                        public void onSuccess(ZhLocationBean zhLocationBean) {
                            // The button is re-enabled first and disabled again only when both
                            // coordinates are present, so it stays off for the network call. A
                            // null bean or coordinate silently ends the attempt with the button
                            // usable.
                            btnConfirm.setEnabled(true);
                            if (zhLocationBean != null){
                                Double lon = zhLocationBean.lon;
                                Double lat = zhLocationBean.lat;
                                if (lat != null && lon != null) {
                                    LogUtils.logd("CarNumberInputActivity",LogUtils.getThreadName() + ">>>>>" + carNumber+"---"+lon+"---"+lat);
                                    progressBar.setVisibility(View.VISIBLE);
                                    btnConfirm.setEnabled(false);

                                    // Coordinates are sent as strings, so 116.4 becomes "116.4";
                                    // the second location values from the application are passed
                                    // unchanged.
                                    requestNetWork(userInfo.getToken(), vin, carNumber, String.valueOf(lon), String.valueOf(lat),myApplication.secondLon,myApplication.secondLat,myApplication.secondCode);
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            btnConfirm.setEnabled(true);
                            ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                        }
                    });

                }else {
                    ToastUtils.showToast(getApplicationContext(), "请输入车牌号码");
                }
                break;
            case R.id.ll_address:
                    //弹出mPopupWindow
                setPopupWindow(llAddress);

                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_help:
                // The dialog cannot be cancelled by back or outside touches; keylistener handles
                // key presses while it is shown.
                MyDialog myDialog = new MyDialog(this, R.style.myStyle);
                myDialog.setCancelable(false);
                myDialog.setOnKeyListener(keylistener);
                myDialog.show();
                break;
        }
    }
    /**
     * Builds the dropdown once and reuses it on later calls, anchoring it directly below v with no
     * offset.
     */
    private void setPopupWindow(View v) {
        if (mPopupWindow == null) {
            @SuppressLint("InflateParams")
            View mPoPView = View.inflate(this, R.layout.activity_input_number_lv, null);
            lv = (ListView) mPoPView.findViewById(R.id.lv);
            lv.setAdapter(new MyAdapter());
            // 第一个参数是mPopView，后两个参数是是宽，高
            mPopupWindow = new PopupWindow(mPoPView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // A non-null background lets the focusable popup be dismissed by a touch outside it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        }
        // 显示pw在v的正下方
        mPopupWindow.showAsDropDown(v, 0, 0);

        // The listener is set on every show, replacing the previous one with an identical one; a
        // pick writes the prefix into tvAddress and closes the popup.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvAddress.setText(info[position]);
                mPopupWindow.dismiss();

            }
        });
    }

    /**
     * Feeds the prefix array to the dropdown; each row shows the prefix at its position, and that
     * position doubles as the item id.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return info.length;
        }

        @Override
        public Object getItem(int position) {
            return info[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            @SuppressLint("InflateParams")
            View view = View.inflate(getApplicationContext(), R.layout.activity_input_number_info, null);
            TextView tvAddress = view.findViewById(R.id.tv_address);
            tvAddress.setText(info[position]);
            return view;
        }
    }
    /**
     * vin and carNum are final so the callback can use them in the completion message.
     */
    private void requestNetWork(String token, final String vin, final String carNum, String lon, String lat,String secondLon,String secondLat,String secondCode) {
        appAction.updateCarNum(token, vin, carNum, lon, lat,secondLon,secondLat,secondCode, new ActionCallbackListener<PageStatusInfo>() {
            @Override
            public void onSuccess(PageStatusInfo data) {
                progressBar.setVisibility(View.GONE);
                btnConfirm.setEnabled(true);
                if (data != null) {
                    int returnType = data.getReturnType();
                    int woStatus = data.getWoStatus();
                    LogUtils.logd("CarNumberInputActivity", LogUtils.getThreadName() + ">>>>>" + type);
                    LogUtils.logd("CarNumberInputActivity", LogUtils.getThreadName() + ">>>>>" + data);
                    // With non-null data there are four outcomes. returnType 1 with woStatus 3
                    // opens the next page via setPage. returnType 1 with woStatus 7 shows the
                    // completion dialog. returnType 2 does nothing more. Every other pair opens
                    // MainActivity and closes this screen, so returnType 1 with woStatus 5 falls
                    // through to MainActivity. A null response only resets the progress bar and
                    // button.
                    if (returnType == 1 && woStatus == 3) {
                        setPage(woStatus, type);
                    } else if (returnType == 1 && woStatus == 7) {
                        // The message names the plate and, in parentheses, the chassis code that
                        // was sent.
                        showDialog("出站完成", "已经完成车辆" + carNum + "（" + vin + "）车辆出站扫码。", woStatus);
                    } else if (returnType == 2) {
                    } else{
                        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(mainIntent);
                        finish();
                    }

                }
            }

            // Failure restores the same UI state as success and shows the server's message.
            @Override
            public void onFailure(int errorEvent, String message) {
                LogUtils.logd("CarNumberInputActivity", LogUtils.getThreadName());
                progressBar.setVisibility(View.GONE);
                btnConfirm.setEnabled(true);
                ToastUtils.showToast(getApplicationContext(),message);

            }
        });

    }
}

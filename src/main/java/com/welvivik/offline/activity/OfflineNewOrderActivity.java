/*
 * Builds an offline work order for a scanned barcode and saves it to the local database. onCreate
 * wires the order-type dialog, the secondary-station dialog, the service-type radio group and an
 * upper-casing watcher on the car-number field; each writes into fields or view text that
 * onBtnConfirmClick reads later. Pressing confirm first requests a location fix, and only a
 * successful non-null fix stores the coordinates and runs validation and saving. A successful save
 * posts OfflineOrderCreatedEvent and closes the screen.
 */
package com.welvivik.offline.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.offline.base.MyBaseActivity;
import com.welvivik.offline.entry.OfflineOrderInfo;
import com.welvivik.offline.entry.OfflineSession;
import com.welvivik.offline.entry.SecStationInfo;
import com.welvivik.offline.logic.OfflineOrderCreatedEvent;
import com.welvivik.offline.logic.OrderTypeManager;
import com.welvivik.offline.logic.SecStationInfoManager;
import com.welvivik.offline.logic.ServiceType;
import com.welvivik.offline.logic.ServiceTypeManager;
import com.welvivik.offline.utils.SoftkeyboardUtil;
import com.welvivik.offline.utils.TimeStampUtil;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.dralafen.DB4OfflineOrderInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.ex.DbException;

/**
 * 新建离线工单
 */
public class OfflineNewOrderActivity extends MyBaseActivity {
    private static final String TAG = "OfflineNewOrder";
    private static final String WANGDIAN_OPTION_DEFAULT_KEY = "请选择";
    private static final String[] ORDER_TYPE_ARRAY = OrderTypeManager.getOrderTypeNameList();
    private static final List<ServiceType> SERVICE_TYPE_LISt = ServiceTypeManager.getServiceTypeList();
    /**
     * Stays -1 until an item is tapped in the order-type dialog; onBtnConfirmClick treats -1 as
     * nothing chosen and blocks saving.
     */
    private int orderType = -1;

    private EditText et_car_number;
    private TextView textview_order_type;
    private EditText edittext_desc;

    private String barcode;
    private TextView textview_erjiwangdian;
    private RadioGroup rg_service_type;

    /**
     * Static, so shared by all instances; loadDatasource_Wangdian rebuilds both on every onCreate.
     * Index 0 of wangdianArray holds the placeholder, and entry i+1 describes
     * datasource_wangdian.get(i).
     */
    private static String[] wangdianArray;
    private static List<SecStationInfo> datasource_wangdian;

    /**
     * Both remain 0 until a location fix succeeds.
     */
    private double stationLon;
    private double stationLat;
    private ImageView ivSec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_new_order);
        // Without the barcode extra the screen finishes before any listener or field is set up,
        // which is why onDestroy checks et_car_number for null.
        if (getIntent() == null || !getIntent().hasExtra("barcode")) {
            alert("缺少二维码信息");
            finish();
            return;
        }
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        barcode = getIntent().getStringExtra("barcode");
        textview_order_type = (TextView) findViewById(R.id.textview_order_type);
        textview_order_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog_OrderType();
            }
        });

        et_car_number = (EditText) findViewById(R.id.et_car_number);
        et_car_number.addTextChangedListener(textWatcher1);


        edittext_desc = (EditText) findViewById(R.id.edittext_desc);

        ivSec = (ImageView) findViewById(R.id.iv_sec);
        if (isPwdChecked()) {
            ivSec.setVisibility(View.VISIBLE);
        } else {
            ivSec.setVisibility(View.GONE);
        }

        loadDatasource_Wangdian();
        textview_erjiwangdian = (TextView) findViewById(R.id.textview_erjiwangdian);
        textview_erjiwangdian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog_Wangdian();
            }
        });

        rg_service_type = (RadioGroup) findViewById(R.id.rg_service_type);
        rg_service_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps radio buttons to the service-type codes stored on the order: 2 for
                // rb_baoyang, 1 for rb_weixiu.
                switch (checkedId) {
                    case R.id.rb_baoyang:
                        selectServices = "2";
                        break;
                    case R.id.rb_weixiu:
                        selectServices = "1";
                        break;
                }
            }
        });
        findViewById(R.id.btn_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button stays disabled while the location request runs, so repeated taps
                // cannot start parallel requests or save twice. Both callbacks re-enable it; a
                // success with a null result re-enables it without saving or showing a message.
                v.setEnabled(false);
                ZhLocationUtils utils = new ZhLocationUtils();
                utils.startLocation(getApplicationContext(), new ZhLocationCallback() {

                    @Override
                    public void onSuccess(ZhLocationBean result) {
                        v.setEnabled(true);
                        if (result != null) {
                            stationLon = result.lon;
                            stationLat = result.lat;
                            onBtnConfirmClick();
                        }
                    }

                    @Override
                    public void onFailure() {
                        v.setEnabled(true);
                        ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                    }
                });

            }
        });
    }


    @Override
    protected void onDestroy() {
        if (et_car_number != null) {
            et_car_number.removeTextChangedListener(textWatcher1);
        }
        super.onDestroy();
    }

    private void showDialog_OrderType() {
        SoftkeyboardUtil.hideSoftkeyboard(getActivity(), et_car_number);
        // Item 0 is shown as checked, but orderType is only set when the user taps an item; the
        // chosen name is converted back to its id through OrderTypeManager.
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(ORDER_TYPE_ARRAY, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textview_order_type.setText(ORDER_TYPE_ARRAY[which]);
                        orderType = OrderTypeManager.getOrderTypeIdByName(ORDER_TYPE_ARRAY[which]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void showDialog_Wangdian() {
        SoftkeyboardUtil.hideSoftkeyboard(getActivity(), et_car_number);
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(wangdianArray, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textview_erjiwangdian.setText(wangdianArray[which]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void loadDatasource_Wangdian() {
        // A null list from the manager becomes an empty one, leaving only the placeholder option.
        datasource_wangdian = SecStationInfoManager.getInstance().getSecStations();
        if (datasource_wangdian == null) {
            datasource_wangdian = new ArrayList<>();
        }
        wangdianArray = new String[datasource_wangdian.size() + 1];
        wangdianArray[0] = WANGDIAN_OPTION_DEFAULT_KEY;
        for (int i = 0; i < datasource_wangdian.size(); i++) {
            SecStationInfo tmp = datasource_wangdian.get(i);
            // Entries take the form code:name, e.g. code A01 and name North give "A01:North".
            wangdianArray[i + 1] = String.format("%s:%s", tmp.getSecCode(), tmp.getSecName());
        }
    }

    /**
     * Empty until a service-type radio button is checked; the empty value blocks saving.
     */
    private String selectServices = "";

    private void onBtnConfirmClick() {
        int orderType = this.orderType;
        String carNumberStr = et_car_number.getText().toString();
        String wangdianStr = textview_erjiwangdian.getText().toString();
        String wangdianCode = null;
        String wangdianName = null;

        // "A01:North" splits into exactly two parts and fills both values. The placeholder, an
        // empty label, or a code or name containing another colon leaves both null, which blocks
        // saving only when the password flag is set; otherwise the order can be saved with null
        // station fields.
        if (!TextUtils.isEmpty(wangdianStr) && !WANGDIAN_OPTION_DEFAULT_KEY.equals(wangdianStr)) {
            String[] tmpWangdianArray = wangdianStr.split(":");
            if (tmpWangdianArray.length == 2) {
                wangdianCode = tmpWangdianArray[0];
                wangdianName = tmpWangdianArray[1];
            }
        }
        String desc = edittext_desc.getText().toString();
        //注意经纬度的顺序
        DecimalFormat df = new DecimalFormat("##0.000000", DecimalFormatSymbols.getInstance(Locale.US));
        String longitudeDesc = String.format("%s,%s", df.format(stationLon), df.format(stationLat));
        Log.d(TAG, "上传经纬度: " + longitudeDesc);

        if (orderType == -1) {
            alert("请选择工单类型");
            return;
        }
        if (TextUtils.isEmpty(carNumberStr)) {
            alert("请输入车牌号码");
            return;
        }
        // The watcher has already upper-cased and trimmed the text, so the length is counted on
        // that form.
        if (carNumberStr.length() != 7) {
            alert("车牌号码的长度必须是7位");
            return;
        }

        // The secondary station is mandatory only when the session's password flag is set, the
        // same flag that shows ivSec in onCreate.
        if (isPwdChecked()) {
            if (TextUtils.isEmpty(wangdianCode) || TextUtils.isEmpty(wangdianName)) {
                alert("请选择服务站二级网点");
                return;
            }
        }
        if (selectServices.equals("")) {
            alert("请选择服务类型");
            return;
        }
        // Batch timestamp and user name come from the application session; an empty value for
        // either stops saving with an error message.
        OfflineSession session = MyApplication.getMyApplication().getSession();
        String batchTimeStamp = session.getBatchTimestamp();
        String username = session.getUserName();
        boolean isPwdChecked = session.isPwdChecked();

        if (TextUtils.isEmpty(batchTimeStamp)) {
            alert("系统异常，无法获得批次");
            return;
        }
        if (TextUtils.isEmpty(username)) {
            alert("系统异常，无法获得用户信息");
            return;
        }

        OfflineOrderInfo offlineOrderInfo = new OfflineOrderInfo();
        offlineOrderInfo.setQrCode(barcode);
        offlineOrderInfo.setAccount(username);
        offlineOrderInfo.setWoType("" + orderType);
        offlineOrderInfo.setInputCarNumber(carNumberStr);
        offlineOrderInfo.setServiceStationId(wangdianCode);
        offlineOrderInfo.setServiceStationName(wangdianName);
        offlineOrderInfo.setServiceType(selectServices);
        offlineOrderInfo.setMeetComment(desc);
        offlineOrderInfo.setMeetLonLat(longitudeDesc);
        offlineOrderInfo.setTimestamp(TimeStampUtil.getTimeLongLong());
        offlineOrderInfo.setPswChecked(isPwdChecked ? "1" : "0");
        offlineOrderInfo.setMeetDateTime(TimeStampUtil.getNowTimeLong());
        offlineOrderInfo.setBatchTimestamp(batchTimeStamp);
        // Every order saved here gets status "4"; woType holds the numeric order-type id as text,
        // and the password flag is stored as "1" or "0".
        offlineOrderInfo.setWoStatus("4");
        try {
            // The event is posted and the screen closed only after the save returns; on
            // DbException the screen stays open with the entered data so the user can try again.
            DB4OfflineOrderInfo.getInstance().save(offlineOrderInfo);
            alert("保存成功");
            EventBusManager.post(new OfflineOrderCreatedEvent());
            finish();
        } catch (DbException e) {
            e.printStackTrace();
            alert("保存失败," + e.getMessage());
        }
    }

    /**
     * Reads the password flag from the current application session on every call.
     */
    public boolean isPwdChecked() {
        MyApplication application = MyApplication.getMyApplication();
        OfflineSession offlineSession = application.getSession();
        return offlineSession.isPwdChecked();
    }

    private TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The listener removes itself first because setText fires onTextChanged again and
            // would recurse; setText also resets the cursor, so it is moved to the end before the
            // listener is re-added.
            et_car_number.removeTextChangedListener(this);
            et_car_number.setText(s.toString().toUpperCase().trim());
            et_car_number.setSelection(et_car_number.getText().length());
            et_car_number.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}

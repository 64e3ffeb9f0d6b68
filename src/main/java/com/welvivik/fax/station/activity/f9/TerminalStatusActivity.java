/*
 * Shows the latest status a vehicle terminal reported for the VIN passed in the intent, as two
 * lists of text rows: terminal and GPS fields, and vehicle condition fields. onCreate reads the
 * VIN, fills both lists with a placeholder and calls requestTerminalStatus, which checks the
 * network, shows the progress bar and asks F9HttpApi for the data. onTerminalStatusSuccess parses
 * the JSON reply into terminalData. On code 200 with data it clears both lists and rebuilds them
 * through addDate, where addStatus adds one row per non-empty value. addPositionView starts an
 * asynchronous reverse geocode that later rewrites its own row through callback.
 */
package com.welvivik.fax.station.activity.f9;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.common.baidu_utils.GeoCoderUtil;
import com.common.baidu_utils.GeoCorderCallback;
import com.common.baidu_utils.bean.GeoBean;
import com.sytevel.api.ApiResponse;
import com.sytevel.model.LastGpsDataByCloud;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.xutils.common.Callback;

/**
 * 终端状态详情界面
 */

public class TerminalStatusActivity extends AppBaseActivity {

    private static final String TAG = "TerminalStatusActivity";
    //终端状态
    private LinearLayout terminalStatusLL;
    //车况状态
    private LinearLayout carStatusLL;

    //进度条
    private ProgressBar progressBar;

    //终端状态实体类
    private LastGpsDataByCloud terminalData;

    //传过来的vin
    private String vin;

    @Override
    protected void initVariables() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // the content view in place.
        setContentView(R.layout.activity_terminal_status);
        super.onCreate(savedInstanceState);
        this.initStateBar(R.color.title_bar_color);

        // The VIN is kept in a field so onRefresh can repeat the same request; it is passed on
        // unchecked even when the extra is absent.
        vin = getIntent().getStringExtra("vin");

        terminalStatusLL = (LinearLayout) findViewById(R.id.ll_terminal_status);
        carStatusLL = (LinearLayout) findViewById(R.id.ll_car_status);

        progressBar = (ProgressBar) findViewById(R.id.progressBar_terminal_detect_detail);

        // With an empty name the row shows only the placeholder text, so each list has a visible
        // row before any reply arrives.
        addStatus(carStatusLL, "", "尚未获得");
        addStatus(terminalStatusLL, "", "尚未获得");

        //加载数据
        requestTerminalStatus(vin);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onBack(View view) {
        // Back is delegated to the normal back handling rather than closing the screen directly.
        onBackPressed();
    }

    /**
     * Refreshing repeats the whole request; because a successful reply clears both lists first,
     * rows are replaced rather than appended.
     */
    public void onRefresh(View view) {
        //刷新数据
        requestTerminalStatus(vin);
    }

    /**
     * 添加数据
     */
    private void addDate() {
        // Terminal rows are built before car rows; both read terminalData, which must be non-null
        // here, as onTerminalStatusSuccess ensures.
        addTerminalStatus();
        addCarStatus();
    }

    /**
     * 添加终端状态
     */
    private void addTerminalStatus() {
        //平台接收时间
        addStatus(terminalStatusLL, "平台接收时间：", terminalData.getReceiveDate());
        //GPS时间
        addStatus(terminalStatusLL, "GPS时间：", terminalData.getGpsDate());
        //上报位置

        addPositionView();

        //车速
        addStatus(terminalStatusLL,"GPS车速(KM/H)：", terminalData.getSpeed() + "");
        //方向
        addStatus(terminalStatusLL, "方向：", terminalData.getDirection());
        //高程
        addStatus(terminalStatusLL, "高程(M)：", terminalData.getHeight());
        //GPS里程
        addStatus(terminalStatusLL, "GPS里程(KM)：", terminalData.getMileage());
    }

    //这个地址需要自己加载
    private void addPositionView(){

        // Inflated with a null parent and cast directly, so the root of view_terminal_status must
        // be a TextView; addStatus relies on the same layout.
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.view_terminal_status, null);
        textView.setText("上报位置：正在查询，请稍候");
        // The row is added at once, so the position line keeps its place between GPS time and
        // speed even though its address arrives later.
        terminalStatusLL.addView(textView);

        GeoCoderUtil geoCoderUtil = new GeoCoderUtil();

        // The TextView is passed along and comes back as the view argument of callback, which is
        // how the reply finds the row to update.
        geoCoderUtil.startGeoCoderAndBindView(terminalData.getLatitude(),
        terminalData.getLongitude(), textView, callback);

    }

    /**
     * One callback instance serves every geocode request; it holds no per-request state and relies
     * only on the view it is given.
     */
    GeoCorderCallback callback = new GeoCorderCallback() {

        @Override
        public void onSuccess(GeoBean geoBean, View view) {
            //地址回调
            if (view == null || geoBean ==null){
                // With no view or no result the row keeps its "querying" text.
                return;
            }
            if (view instanceof TextView) {
                // An empty address replaces the whole row text, label included, with a
                // no-valid-position message.
                if (!TextUtils.isEmpty(geoBean.address)) {
                    //设置地址
                    ((TextView) view).setText(("上报位置：" + geoBean.address));
                } else {
                    //没有地址
                    ((TextView) view).setText("尚未获得有效位置数据");
                }
            }
        }
    };

    /**
     * 添加车况状态
     */
    private void addCarStatus() {
        //整车里程
        addStatus(carStatusLL, "整车里程(KM)：", terminalData.getCanmileage());
        //总油耗
        addStatus(carStatusLL, "总油耗(L)：", terminalData.getTotalFuelConsumption());
        //剩余油量
        addStatus(carStatusLL, "剩余油量(%)：", terminalData.getOilValue());
        //小计里程
        addStatus(carStatusLL, "小计里程(KM)：", terminalData.getTripDistance());
        //发动机转速
        addStatus(carStatusLL, "发动机转速(r/min)：", terminalData.getRotation());
        //发动机累计转速
        addStatus(carStatusLL, "发动机累计转速(r)：", terminalData.getCumulativeTurningNumber());
        //发动机累计运行时长
        addStatus(carStatusLL, "发动机累计运行时长：", terminalData.getCumulativeRunningTime());
        //冷却液温度
        addStatus(carStatusLL, "冷却液温度(度)：", terminalData.getCoolingWaterTem());
        //发动机燃油消耗率
        addStatus(carStatusLL, "发动机燃油消耗率(L/H)：", terminalData.getFuelConsumptionRate());
        //平均燃油消耗率
        addStatus(carStatusLL, "平均燃油消耗率(KM/H)：", terminalData.getAverageFuelConsumption());
        //瞬时油耗率
        addStatus(carStatusLL, "瞬时油耗率(KM/L)：", terminalData.getEngineInstantaneousFuelRate());
        //转矩控制模式
        addStatus(carStatusLL, "转矩控制模式：", terminalData.getEngineTorMode());
        //驾驶指令百分比扭矩
        addStatus(carStatusLL, "驾驶指令百分比扭矩(%)：", terminalData.getDriverEnginePercentTor());
        //发动机实际扭矩百分比
        addStatus(carStatusLL, "发动机实际扭矩百分比(%)：", terminalData.getActualEnginePercentTor());
        //加速踏板低怠速开关
        addStatus(carStatusLL, "加速踏板低怠速开关：", terminalData.getAccPedalLowIdleSwitch());
        //加速踏板kickdown开关
        addStatus(carStatusLL, "加速踏板Kickdown开关：", terminalData.getAccPedalKickdownSwitch());
        //加速踏板开度
        addStatus(carStatusLL, "加速踏板开度(%)：", terminalData.getAccPedalPos());
        //当前速度负载百分比
        addStatus(carStatusLL, "当前速度负载百分比(%)：", terminalData.getPercentLoadAtCurrentSpd());
        //名义摩擦力矩百分比
        addStatus(carStatusLL, "名义摩擦力矩百分比(%)：", terminalData.getNominalFrictionPercentTrq());
        //驻车制动器开关
        addStatus(carStatusLL, "驻车制动器开关：", terminalData.getParkingBrakeSwitch());
        //车轮车速
        addStatus(carStatusLL,"车轮车速(KM/H)：", terminalData.getWheelBasedVehicleSpd());
        //巡航控制开关状态
        addStatus(carStatusLL, "巡航控制开关状态：", terminalData.getCruiseCtrlActive());
        //制动开关
        addStatus(carStatusLL, "制动开关：", terminalData.getBrakeSwitch());
        //离合器开关
        addStatus(carStatusLL, "离合器开关：", terminalData.getClutchSwitch());
        //巡航控制设置开关
        addStatus(carStatusLL, "巡航控制设置开关：", terminalData.getCruiseCtrlSetSwitch());
        //巡航控制减速开关
        addStatus(carStatusLL, "巡航控制减速开关：", terminalData.getCruiseCtrlCoastSwitch());
        //巡航控制恢复开关
        addStatus(carStatusLL, "巡航控制恢复开关：", terminalData.getCruiseCtrlResumeSwitch());
        //巡航控制加速开关
        addStatus(carStatusLL, "巡航控制加速开关：", terminalData.getCruiseCtrlAccSwitch());
        //巡航控制设置速度
        addStatus(carStatusLL, "巡航控制设置速度(KM/H)：", terminalData.getCruiseCtrlSetSpd());
        //巡航控制状态
        addStatus(carStatusLL, "巡航控制状态：", terminalData.getCruiseCtrlStates());
        //转出轴转速
        addStatus(carStatusLL, "转出轴转速(r)：", terminalData.getOutPutRoateSpeed());
        //故障信息
        addStatus(carStatusLL, "故障信息：", terminalData.getVehicleBreakdown());

    }

    /**
     * 添加状态
     * 状态为空则不添加
     * @param parent
     * @param name 小计名称
     * @param value 小计状态
     */
    private void addStatus(LinearLayout parent, String name, String value) {
        // Null or empty values add no row at all. For example, name "方向：" with value "" adds
        // nothing, while value "90" adds a row reading "方向：90".
        if (!TextUtils.isEmpty(value)) {
            TextView view = (TextView) getLayoutInflater().inflate(R.layout.view_terminal_status, null);
            String formatString = name + value;
            view.setText(formatString);
            parent.addView(view);
        }
    }

    /**
     * 请求数据
     * @param vin
     */
    private void requestTerminalStatus(String vin) {

        //要判断是否已经连接上网络了
        if(!NetUtils.isConnected(getApplicationContext())){
            // Offline, no request is sent; the bar is hidden, a toast is shown and whatever rows
            // are already on screen stay.
            progressBar.setVisibility(View.GONE);
            ToastUtils.getToast(getApplicationContext(),"网络未连接");
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // Each of the four callback paths hides the progress bar, so it cannot stay visible
        // whether the request succeeds, fails or is cancelled.
        F9HttpApi.requestTerminalStatus(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The bar is hidden before parsing, so it is already gone even if parsing throws.
                progressBar.setVisibility(View.GONE);
                onTerminalStatusSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressBar.setVisibility(View.GONE);
                // On a failed request only a toast is shown; both lists keep their current rows.
                ToastUtils.getToast(TerminalStatusActivity.this, "连接失败，请刷新重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                progressBar.setVisibility(View.GONE);
            }
        }, vin);
    }

    /**
     * 处理数据回调
     * @param result
     */
    private void onTerminalStatusSuccess(String result) {

        try {
            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds data as
            // a LastGpsDataByCloud rather than a generic map.
            Type type = new TypeToken<ApiResponse<LastGpsDataByCloud>>() {
            }.getType();
            // The full raw reply is written to the debug log.
            Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
            // Date fields in the reply are parsed with this pattern, for example "2000-01-31
            // 08:05:00".
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // Malformed JSON throws here; the catch below logs it and leaves the lists unchanged.
            ApiResponse<LastGpsDataByCloud> resultResponse = gson.fromJson(result, type);
            // Code 200 is the only code that updates the screen.
            if (resultResponse.getResultCode() == 200) { // 请求数据成功
                terminalData = resultResponse.getData();

                // A 200 reply without data leaves the previous rows in place, because the lists
                // are cleared only when there is data to put back.
                if (terminalData != null) {
                    // Clearing before addDate removes the placeholders and any earlier reply's
                    // rows, so a refresh does not duplicate them.
                    terminalStatusLL.removeAllViews();
                    carStatusLL.removeAllViews();
                    addDate();
                }

            } else if (resultResponse.getResultCode() == 520) {
                // Code 520 means the VIN has no matching terminal; any other code gets a generic
                // retry message.
                ToastUtils.getToast(TerminalStatusActivity.this, "系统中未发现您扫码或输入的VIN号对应的终端，请重新扫码或输入");
            } else {
                ToastUtils.getToast(TerminalStatusActivity.this, "终端状态详情获取失败，请刷新");
            }

            // This catches a list left empty, for example a 200 reply whose terminal fields were
            // all empty. The placeholder then returns so the list does not appear blank.
            if (terminalStatusLL.getChildCount() == 0){
                addStatus(terminalStatusLL, "", "尚未获得");
            }

            if (carStatusLL.getChildCount() == 0) {
                addStatus(carStatusLL, "", "尚未获得");
            }

        }catch (Exception e){
            // Parse and display errors are only logged, and the user sees no message for them.
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
    }


}

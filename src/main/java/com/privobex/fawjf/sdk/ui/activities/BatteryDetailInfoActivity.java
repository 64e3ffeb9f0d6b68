/*
 * Lets the user pick one of thirteen battery parameters and a time range, then queries battery
 * history for the current vehicle and draws the result. onClick is the single dispatcher for all
 * views. Parameter labels set clickType and collapse the picker list, the time label opens a
 * DateDialog whose confirm callback fills startTime and endTime, and tvSearch validates the choice
 * before calling the service. A non-empty result feeds the line chart; for parameter types 11 to
 * 13 the view holder's location list is also filled and shown.
 */
package com.privobex.fawjf.sdk.ui.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseCompatActivity;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.framework.mvp.holder.CarBatteryYKViewHolder;
import com.privobex.fawjf.sdk.ui.activities.battery.BatteryDateUtil;
import com.privobex.fawjf.sdk.ui.activities.battery.BatteryHistoryBean;
import com.privobex.fawjf.sdk.ui.activities.battery.BatteryInfoActionImpl;
import com.privobex.fawjf.sdk.ui.activities.battery.DateDialog;
import com.privobex.fawjf.sdk.ui.activities.battery.RiskLineChartView;
import com.privobex.fawjf.sdk.widget.DetectionReminderDialog;

/**
 * 电池低频数据详情
 */
@RouterName("BatteryDetailInfo")
public class BatteryDetailInfoActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * Built in initDateTimePicker before any view is bound; its confirm listener writes to tvTime,
     * which is bound later in initActionClick, and this order works because the listener runs only
     * after the user confirms a choice.
     */
    private DateDialog myDialog;
    private TextView tv_param_name1, tv_param_name2, tv_param_name3, tv_param_name4, tv_param_name5,
            tv_param_name6, tv_param_name7, tv_param_name8, tv_param_name9, tv_param_name10,
            tv_param_name11, tv_param_name12, tv_param_name13, tvTime;
    private View llParam, allLL;
    private TextView tvSelectParam;
    private RiskLineChartView lineChartView;

    private DetectionReminderDialog reminderDialog;

    /**
     * 0 means no parameter chosen yet; 1 to 13 is the index of the tv_param_name label tapped and
     * is sent as the query code.
     */
    int clickType = 0;
    /**
     * Filled only by the date dialog's confirm callback and empty until then; the query appends
     * ":00" to each.
     */
    private String startTime = "", endTime = "";
    private TextView tvSearch;

    /**
     * Copy of clickType taken when a query starts.
     */
    private int searchCode = 0;
    private RecyclerView recyclerViewLocation;
    private AlertDialogPlus alertDialogSuccess;
    /**
     * Built on allLL at the end of onCreate; receives the location list for parameter types 11 to
     * 13.
     */
    protected CarBatteryYKViewHolder viewHolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_battery_info);
        // Runs before the views are looked up, which works because the dialog's listener only
        // touches tvTime after a user confirm.
        initDateTimePicker();

        tvSelectParam = findViewById(R.id.tvSelectParam);
        llParam = findViewById(R.id.llParam);

        llParam = findViewById(R.id.llParam);
        TitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.history_data);
        // Context.getColor(int) exists only from API 23 (M), so on older devices the title keeps
        // its default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleBar.setTitleColor(getColor(R.color.theme_color_white));
        }
        titleBar.setNavigationIcon(R.drawable.nav_back);

        titleBar.setNavigationClickListener(v -> {
            finish();
        });
        initActionClick();
        // Must come after initActionClick, because allLL is only assigned there; moved earlier,
        // the holder would receive null.
        viewHolder = new CarBatteryYKViewHolder(allLL);
    }

    private void initActionClick() {
        tv_param_name1 = findViewById(R.id.tv_param_name1);
        tv_param_name2 = findViewById(R.id.tv_param_name2);
        tv_param_name3 = findViewById(R.id.tv_param_name3);
        tv_param_name4 = findViewById(R.id.tv_param_name4);
        tv_param_name5 = findViewById(R.id.tv_param_name5);
        tv_param_name6 = findViewById(R.id.tv_param_name6);
        tv_param_name7 = findViewById(R.id.tv_param_name7);
        tv_param_name8 = findViewById(R.id.tv_param_name8);
        tv_param_name9 = findViewById(R.id.tv_param_name9);
        tv_param_name10 = findViewById(R.id.tv_param_name10);
        tv_param_name11 = findViewById(R.id.tv_param_name11);
        tv_param_name12 = findViewById(R.id.tv_param_name12);
        tv_param_name13 = findViewById(R.id.tv_param_name13);
        tvTime = findViewById(R.id.tvTime);
        recyclerViewLocation = findViewById(R.id.recyclerViewLocation);
        tvSearch = findViewById(R.id.tvSearch);
        lineChartView = findViewById(R.id.lineChartView);
        allLL = findViewById(R.id.allLL);
        // The reminder button is not kept in a field; its click only opens the reminder dialog in
        // onClick.
        findViewById(R.id.reminder_details).setOnClickListener(this);

        tvSearch.setOnClickListener(this);
        tv_param_name1.setOnClickListener(this);
        tv_param_name2.setOnClickListener(this);
        tv_param_name3.setOnClickListener(this);
        tv_param_name4.setOnClickListener(this);
        tv_param_name5.setOnClickListener(this);
        tv_param_name6.setOnClickListener(this);
        tv_param_name7.setOnClickListener(this);
        tv_param_name8.setOnClickListener(this);
        tv_param_name9.setOnClickListener(this);
        tv_param_name10.setOnClickListener(this);
        tv_param_name11.setOnClickListener(this);
        tv_param_name12.setOnClickListener(this);
        tv_param_name13.setOnClickListener(this);
        tv_param_name13.setOnClickListener(this);
        tv_param_name13.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvSelectParam.setOnClickListener(this);
        // Tapping the outer container collapses the parameter list, so a tap outside the list
        // closes it.
        allLL.setOnClickListener(this);
    }


    private void initDateTimePicker() {
        myDialog = DateDialog.newInstance();
        myDialog.setConfirmClickListener((startTime, endTime) -> {
            this.startTime = startTime;
            this.endTime = endTime;
            // Shows the chosen range as start and end joined by "-".
            tvTime.setText(this.startTime + "-" + this.endTime);
        });
    }


    @Override
    public void onClick(View v) {
        // Each of the thirteen parameter branches hides the list, copies the tapped label's text
        // into tvSelectParam and sets clickType to that label's index, e.g. tv_param_name7 gives
        // 7.
        if (v.getId() == R.id.tv_param_name1) {
            llParam.setVisibility(View.GONE);
            tvSelectParam.setText(tv_param_name1.getText());
            clickType = 1;
        } else if (v.getId() == R.id.tv_param_name2) {
            llParam.setVisibility(View.GONE);
            tvSelectParam.setText(tv_param_name2.getText());
            clickType = 2;
        } else if (v.getId() == R.id.tv_param_name3) {
            clickType = 3;
            llParam.setVisibility(View.GONE);
            tvSelectParam.setText(tv_param_name3.getText());
        } else if (v.getId() == R.id.tv_param_name4) {
            clickType = 4;
            llParam.setVisibility(View.GONE);
            tvSelectParam.setText(tv_param_name4.getText());
        } else if (v.getId() == R.id.tv_param_name5) {
            clickType = 5;
            llParam.setVisibility(View.GONE);
            tvSelectParam.setText(tv_param_name5.getText());
        } else if (v.getId() == R.id.tv_param_name6) {
            clickType = 6;
            llParam.setVisibility(View.GONE);
            tvSelectParam.setText(tv_param_name6.getText());
        } else if (v.getId() == R.id.tv_param_name7) {
            clickType = 7;
            llParam.setVisibility(View.GONE);
            tvSelectParam.setText(tv_param_name7.getText());
        } else if (v.getId() == R.id.tv_param_name8) {
            clickType = 8;
            llParam.setVisibility(View.GONE);
            tvSelectParam.setText(tv_param_name8.getText());
        } else if (v.getId() == R.id.tv_param_name9) {
            clickType = 9;
            llParam.setVisibility(View.GONE);
            tvSelectParam.setText(tv_param_name9.getText());
        } else if (v.getId() == R.id.tv_param_name10) {
            clickType = 10;
            llParam.setVisibility(View.GONE);
            tvSelectParam.setText(tv_param_name10.getText());
        } else if (v.getId() == R.id.tv_param_name11) {
            clickType = 11;
            llParam.setVisibility(View.GONE);
            tvSelectParam.setText(tv_param_name11.getText());
        } else if (v.getId() == R.id.tv_param_name12) {
            clickType = 12;
            llParam.setVisibility(View.GONE);
            tvSelectParam.setText(tv_param_name12.getText());
        } else if (v.getId() == R.id.tv_param_name13) {
            clickType = 13;
            llParam.setVisibility(View.GONE);
            tvSelectParam.setText(tv_param_name13.getText());
        } else if (v.getId() == R.id.tvSelectParam) {
            llParam.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tvTime) {
            myDialog.show(getSupportFragmentManager(), "Date");
        } else if (v.getId() == R.id.allLL) {
            llParam.setVisibility(View.GONE);
        } else if (v.getId() == R.id.reminder_details) {
            // Created on the first tap and reused after that.
            if (reminderDialog == null) {
                reminderDialog = new DetectionReminderDialog(this);
            }
            reminderDialog.show();
        } else if (v.getId() == R.id.tvSearch) {
            // Checks run in order: a parameter must be chosen, compareDateNew must return exactly
            // 1 (any other value shows a tip), and the hour span must not exceed 24; a 25-hour
            // span stops at the second tip, while exactly 24.0 passes because the test is strictly
            // greater.
            if (clickType != 0) {
                if (BatteryDateUtil.compareDateNew(startTime, endTime) != 1) {
                    getUiHelper().showTips("开始时间小于结束时间");
                } else {
                    if (BatteryDateUtil.getHourDiff(startTime, endTime) > 24d) {
                        getUiHelper().showTips("时间跨度最高24小时");
                    } else {
                        searchCode = clickType;
                        // Kept in a final local so the callback tests the type that was actually
                        // queried, even if the user picks another parameter before the response
                        // arrives.
                        final int queriedType = searchCode;
                        // The request carries the VIN from SdkDataHelper, the parameter code and
                        // both times with ":00" appended.
                        ServiceApiManager.getInstance().put(BatteryInfoActionImpl.get().getHistoryBatterySoc(SdkDataHelper.get().getVin(), searchCode, startTime+":00", endTime+":00")).execute(new Callback<ResponseResult<BatteryHistoryBean>>() {
                            @Override
                            public void onSuccess(ResponseResult<BatteryHistoryBean> result) {
                                // Null data and an empty item list both end in the same error
                                // toast, and the chart keeps its previous content.
                                if (result.getData() != null && result.getData().getItems().size() > 0) {
                                    lineChartView.updateRiskChartViewData(result.getData().getItems());
                                    // Only types 11, 12 and 13 show location rows; for any other
                                    // type the list is hidden, so rows from an earlier query do
                                    // not stay on screen.
                                    if (queriedType == 11 || queriedType == 12 || queriedType == 13) {
                                        viewHolder.setParams(result.getData().getLocations());
                                        viewHolder.getRecyclerView().setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.getRecyclerView().setVisibility(View.GONE);
                                    }
                                } else {
                                    getUiHelper().showToastError("查询失败请稍后再试");
                                }
                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                // Error code 508 gets a fixed message about the parameter range
                                // limit; any other failure shows the server's message.
                                if (result.getCode() == 508) {
                                    getUiHelper().showToastError("查询车辆电池参数超出参数范围限制");
                                } else {
                                    getUiHelper().showToastError(result.getMessage());
                                }
                            }
                        });
                    }
                }
            } else {
                // Searching before any parameter is picked only shows this error toast.
                getUiHelper().showToastError("请选择查询参数");
            }
        }
    }


}

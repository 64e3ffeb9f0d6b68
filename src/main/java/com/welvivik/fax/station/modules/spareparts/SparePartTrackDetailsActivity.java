/*
 * Shows the tracking details of one spare-parts order: the order id and car type from the
 * launching intent feed a GET request, and the parsed TrackDetailsBean is handed to initViewId,
 * which fills the order header, a three-stage status timeline and the courier block. The order and
 * courier numbers are kept in fields so the copy buttons and the courier-number link, handled
 * later in click callbacks, can read them, and both stay null until a response has been bound.
 * initViews must set the content view before the request starts, because the success callback
 * looks up views from this layout.
 */
package com.welvivik.fax.station.modules.spareparts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.WebViewActivity;
import com.welvivik.fax.station.modules.spareparts.adapter.PartTrackDetailsItemAdapter;
import com.welvivik.fax.station.modules.spareparts.beans.TrackDetailsBean;
import com.welvivik.fax.station.utils.TextCopyUtil;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.DialogProgressIndicator;
import com.welvivik.oknet2.RequestBuilder;
import com.common.utils.ToastUtils;
import com.sytevel.Configuration;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SparePartTrackDetailsActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tvCode;
    private TextView tvState;
    private TextView tvCount;
    private TextView tvName;
    private TextView tvExpressNumberKey;
    private TextView tvExpressNumber;
    /**
     * Courier number of the first logistics entry, set only when the status is "3" and the list is
     * not empty; the copy button and the courier-number link both read it at tap time.
     */
    private String logisticsOrder;
    /**
     * Order number from the response, kept so the order copy button can copy it; it stays null
     * until a successful response has been bound.
     */
    private String sparePartsOrder;
    /**
     * This format has one placeholder and the next has two; initViewId fills every placeholder
     * with the courier name and picks this one only when the courier name equals the name
     * hard-coded in the checks below.
     */
    private String debangFormat = "订单%s快递已发出，点击快递单号查看物流详情";
    private String sfFormat = "订单%s快递已发出，可复制快递单号，在%s官网进行查询";
    private String kdNumber = "快递单号: ";
    private String orderStateKey = "备件状态: ";
    /**
     * Labels for statuses "1", "2" and "3" in that order, used both in the status line and on the
     * three timeline stages.
     */
    private String yshName = "已审核";
    private String dfhName = "待发货";
    private String yfhName = "已发货";

    @Override
    protected void initVariables() {
        getCurrentYear();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_part_track_details);
        initTitleBarId();
        tTitle.setText(R.string.part_track);
        getIntentData();
    }

    /**
     * The request is sent only when an intent exists; a missing car type falls back to 0, and a
     * missing order id is passed on as null and ends up as text in the query string.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String systemOrderId = intent.getStringExtra("system_order_id");
            int carType = intent.getIntExtra("car_type", 0);
            requestTrackList(carType, systemOrderId);
        }
    }

    /**
     * Binds the response to the screen, and runs only from the success callback with a non-null
     * bean. The scroll view is shown first and pt_parent_layout hidden; then the header is filled,
     * and the order status selects how the timeline and courier block look. Each status highlights
     * one stage with a point marker, a "down" icon and the blue colour, and greys the earlier
     * stages. pt_parent_layout is made visible again at the end, or in the early return for an
     * empty logistics list.
     */
    private void initViewId(TrackDetailsBean trackDetailsBean) {
        ConstraintLayout parentLayout = findViewById(R.id.pt_parent_layout);
        NestedScrollView mNestedScrollView = findViewById(R.id.ptd_nested_scroll);
        mNestedScrollView.setVisibility(View.VISIBLE);
        parentLayout.setVisibility(View.GONE);
        tvCode = findViewById(R.id.pt_code);
        tvState = findViewById(R.id.pt_state);
        tvCount = findViewById(R.id.pt_count);
        tvName = findViewById(R.id.pt_name);

        findViewById(R.id.pt_code_copy).setOnClickListener(this);

        TextView tvExamineDate = findViewById(R.id.pt_examine_date);
        TextView tvExamineTime = findViewById(R.id.pt_examine_time);
        ImageView tvExaminePoint = findViewById(R.id.pt_examine_point);
        ImageView tvExamineStateImage = findViewById(R.id.pt_examine_state_image);
        TextView tvExamineState = findViewById(R.id.pt_examine_state);

        TextView tvWaitGoodsDate = findViewById(R.id.pt_wait_goods_date);
        TextView tvWaitGoodsTime = findViewById(R.id.pt_wait_goods_time);
        ImageView tvWaitGoodsPoint = findViewById(R.id.pt_wait_goods_point);
        ImageView tvWaitGoodsStateImage = findViewById(R.id.pt_wait_goods_state_image);
        TextView tvWaitGoodsState = findViewById(R.id.pt_wait_goods_state);

        TextView tvEndGoodsDate = findViewById(R.id.pt_end_goods_date);
        TextView tvEndGoodsTime = findViewById(R.id.pt_end_goods_time);
        ImageView tvEndGoodsPoint = findViewById(R.id.pt_end_goods_point);
        ImageView tvEndGoodsStateImage = findViewById(R.id.pt_end_goods_state_image);
        TextView tvEndGoodsState = findViewById(R.id.pt_end_goods_state);

        TextView expressName = findViewById(R.id.pt_express_name);
        tvExpressNumberKey = findViewById(R.id.pt_express_number_key);
        tvExpressNumber = findViewById(R.id.pt_express_number);
        ImageView tvExpressNumberCopy = findViewById(R.id.pt_kd_number_copy);
        RecyclerView mRecyclerView = findViewById(R.id.pt_recyclerview);

        TextView tvSparePartsOrderKey = findViewById(R.id.pt_code);
        tvSparePartsOrderKey.setOnClickListener(this);
        tvExpressNumberCopy.setOnClickListener(this);

        // 基本信息
        sparePartsOrder = trackDetailsBean.getSparePartsOrder();
        tvCode.setText(TextUtils.isEmpty(sparePartsOrder) ? "" : sparePartsOrder);
        tvState.setText(orderStateKey + ((TextUtils.isEmpty(trackDetailsBean.getOrderStatusName()) ? "" : trackDetailsBean.getOrderStatusName())));
        // An empty count and a count of "0" both leave the label with no number after it, so a
        // zero quantity is never shown.
        if (TextUtils.isEmpty(trackDetailsBean.getSparePartsOrderCount())) {
            tvCount.setText("备件数量: ");
        } else {
            if (TextUtils.equals("0", trackDetailsBean.getSparePartsOrderCount())) {
                tvCount.setText("备件数量: ");
            } else {
                tvCount.setText("备件数量: " + trackDetailsBean.getSparePartsOrderCount());
            }
        }
        tvName.setText(TextUtils.isEmpty(trackDetailsBean.getSparePartsOrderName()) ? "" : trackDetailsBean.getSparePartsOrderName());
        // The status is compared as a string, so any value other than "1", "2" or "3", null
        // included, falls to the last branch and hides the whole scroll view.
        String orderStatus = trackDetailsBean.getOrderStatus();
        // 审核时间
        String confirmDate = trackDetailsBean.getConfirmTime();
        // 发货时间
        String deliverDate = trackDetailsBean.getDeliverTime();
        // 送达时间
        String deliveredDate = trackDetailsBean.getDeliveredTime();
        tvState.setText(orderStateKey);
        // 1：已审核
        if (TextUtils.equals(orderStatus, "1")) {
            // Status "1": only the review stage has a time and the highlight; the later two stages
            // hide their date and time and show the grey icons, and the whole courier block is
            // hidden because nothing has shipped yet.
            tvState.setText(orderStateKey + yshName);
            String date = confirmDate;
            String monthDay = getMonthDay(getDateTime(date, 0));
            tvExamineDate.setText(monthDay);
            tvExamineTime.setText(getTime(getDateTime(date, 1)));
            tvExaminePoint.setVisibility(View.VISIBLE);
            tvExamineStateImage.setImageResource(R.drawable.icon_examine_down);
            tvExamineState.setText(yshName);
            tvExamineState.setTextColor(getResources().getColor(R.color.blue_4171C3));
            tvWaitGoodsDate.setVisibility(View.INVISIBLE);
            tvWaitGoodsTime.setVisibility(View.INVISIBLE);
            tvWaitGoodsPoint.setVisibility(View.GONE);
            tvWaitGoodsStateImage.setImageResource(R.drawable.icon_wait_goods2);
            tvWaitGoodsState.setText(dfhName);
            tvEndGoodsDate.setVisibility(View.INVISIBLE);
            tvEndGoodsTime.setVisibility(View.INVISIBLE);
            tvEndGoodsPoint.setVisibility(View.GONE);
            tvEndGoodsStateImage.setImageResource(R.drawable.icon_send_goods2);
            tvEndGoodsState.setText(yfhName);

            expressName.setVisibility(View.GONE);
            tvExpressNumber.setVisibility(View.GONE);
            tvExpressNumberKey.setVisibility(View.GONE);
            tvExpressNumberCopy.setVisibility(View.GONE);
        }
        // 2：待发货
        else if (TextUtils.equals(orderStatus, "2")) {
            // Status "2": the review stage keeps its time but turns grey, the waiting stage is
            // highlighted with the deliver time from the response, and the courier block stays
            // hidden.
            tvState.setText(orderStateKey + dfhName);
            String date = confirmDate;
            String monthDay = getMonthDay(getDateTime(date, 0));
            tvExamineDate.setText(monthDay);
            tvExamineTime.setText(getTime(getDateTime(date, 1)));
            tvExaminePoint.setVisibility(View.GONE);
            tvExamineStateImage.setImageResource(R.drawable.icon_examine);
            tvExamineState.setText(yshName);
            tvExamineState.setTextColor(getResources().getColor(R.color.grey_BAC1CC));

            // 待发货
            String date1 = deliverDate;
            tvWaitGoodsDate.setText(getMonthDay(getDateTime(date1, 0)));
            tvWaitGoodsTime.setText(getTime(getDateTime(date1, 1)));
            tvWaitGoodsPoint.setVisibility(View.VISIBLE);
            tvWaitGoodsStateImage.setImageResource(R.drawable.icon_wait_goods_down);
            tvWaitGoodsState.setText(dfhName);
            tvWaitGoodsState.setTextColor(getResources().getColor(R.color.blue_4171C3));
            // 发货
            tvEndGoodsDate.setVisibility(View.INVISIBLE);
            tvEndGoodsTime.setVisibility(View.INVISIBLE);
            tvEndGoodsPoint.setVisibility(View.GONE);
            tvEndGoodsStateImage.setImageResource(R.drawable.icon_send_goods2);
            tvEndGoodsState.setText(yfhName);

            expressName.setVisibility(View.GONE);
            tvExpressNumber.setVisibility(View.GONE);
            tvExpressNumberKey.setVisibility(View.GONE);
            tvExpressNumberCopy.setVisibility(View.GONE);
        }
        // 3：已发货
        else if (TextUtils.equals(orderStatus, "3")) {
            // Status "3": all three stages show times (confirm, deliver, delivered), and only the
            // last stage is highlighted.
            tvState.setText(orderStateKey + yfhName);
            // 审核
            tvExamineDate.setText(getMonthDay(getDateTime(confirmDate, 0)));
            tvExamineTime.setText(getTime(getDateTime(confirmDate, 1)));
            tvExaminePoint.setVisibility(View.GONE);
            tvExamineStateImage.setImageResource(R.drawable.icon_examine);
            tvExamineState.setText(yshName);
            tvExamineState.setTextColor(getResources().getColor(R.color.grey_BAC1CC));
            // 待发货
            tvWaitGoodsDate.setText(getMonthDay(getDateTime(deliverDate, 0)));
            tvWaitGoodsTime.setText(getTime(getDateTime(deliverDate, 1)));
            tvWaitGoodsPoint.setVisibility(View.GONE);
            tvWaitGoodsStateImage.setImageResource(R.drawable.icon_wait_goods2);
            tvWaitGoodsState.setText(dfhName);
            tvExamineState.setTextColor(getResources().getColor(R.color.grey_BAC1CC));
            // 发货
            tvEndGoodsDate.setText(getMonthDay(getDateTime(deliveredDate, 0)));
            tvEndGoodsTime.setText(getTime(getDateTime(deliveredDate, 1)));
            tvEndGoodsPoint.setVisibility(View.VISIBLE);
            tvEndGoodsStateImage.setImageResource(R.drawable.icon_send_goods_down);
            tvEndGoodsState.setText(yfhName);
            tvEndGoodsState.setTextColor(getResources().getColor(R.color.blue_4171C3));

            List<TrackDetailsBean.LogisticsListBean> logisticsList = trackDetailsBean.getLogisticsList();
            // With no logistics entries the courier texts and list are hidden and the method
            // returns early, so the final visibility line below is not reached and
            // pt_parent_layout is made visible here instead.
            if ((logisticsList == null) || (logisticsList.size() == 0)) {
                mRecyclerView.setVisibility(View.GONE);
                expressName.setVisibility(View.GONE);
                tvExpressNumber.setVisibility(View.GONE);
                tvExpressNumberKey.setVisibility(View.GONE);
                parentLayout.setVisibility(View.VISIBLE);
                return;
            } else if (logisticsList.size() == 1) {
                // Exactly one entry: it is shown in the header block (name line and number) and
                // the list stays hidden.
                mRecyclerView.setVisibility(View.GONE);
                String logisticsCompany = logisticsList.get(0).getLogisticsCompany();
                logisticsOrder = logisticsList.get(0).getLogisticsOrder();
                tvExpressNumber.setText(logisticsOrder);
                // The hint line is the courier name in brackets followed by one of the two
                // formats; only an exact match of the hard-coded courier name gets the tap-to-view
                // wording, and every other courier, null included, gets the copy-and-search
                // wording.
                if (TextUtils.equals(logisticsCompany, "德邦")) {
                    expressName.setText("【" + logisticsCompany + "】" + String.format(debangFormat, logisticsCompany));
                } else {
                    expressName.setText("【" + logisticsCompany + "】" + String.format(sfFormat, logisticsCompany, logisticsCompany));
                }
                // Tapping the number opens the web page only for the hard-coded courier, compared
                // after trim. The company is captured from the local variable, while
                // logisticsOrder is read from the field when the tap happens. The token, order
                // number and company are joined into the query string without encoding.
                tvExpressNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (logisticsCompany != null && TextUtils.equals(logisticsCompany.trim(), "德邦")) {
                            String mUrl = "https://app.example/driver4/server-message/logistics_message/list.html?token=" + MyApplication.getMyApplication().getUserInfo().getToken() + "&logisticsOrder=" + logisticsOrder + "&logisticsCompany=" + logisticsCompany;
                            Intent intent = new Intent(SparePartTrackDetailsActivity.this, WebViewActivity.class)
                                    .putExtra("url", mUrl);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                // Two or more entries: the first fills the header exactly as in the single-entry
                // case, the last stage's point marker is hidden, and the remaining entries go into
                // the RecyclerView.
                tvEndGoodsPoint.setVisibility(View.GONE);
                String logisticsCompany = logisticsList.get(0).getLogisticsCompany();
                logisticsOrder = logisticsList.get(0).getLogisticsOrder();
                tvExpressNumber.setText(logisticsOrder);
                if (TextUtils.equals(logisticsCompany, "德邦")) {
                    expressName.setText("【" + logisticsCompany + "】" + String.format(debangFormat, logisticsCompany));
                } else {
                    expressName.setText("【" + logisticsCompany + "】" + String.format(sfFormat, logisticsCompany, logisticsCompany));
                }
                tvExpressNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (logisticsCompany != null && TextUtils.equals(logisticsCompany.trim(), "德邦")) {
                            String mUrl = "https://app.example/driver4/server-message/logistics_message/list.html?token=" + MyApplication.getMyApplication().getUserInfo().getToken() + "&logisticsOrder=" + logisticsOrder + "&logisticsCompany=" + logisticsCompany;
                            Intent intent = new Intent(SparePartTrackDetailsActivity.this, WebViewActivity.class)
                                    .putExtra("url", mUrl);
                            startActivity(intent);
                        }
                    }
                });
                // the first entry is shown above, the rest go into the list
                logisticsList.remove(0);

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                // The adapter gets the list after its first element has been removed, so with
                // three entries the header shows the first and the list shows the other two.
                PartTrackDetailsItemAdapter mAdapter = new PartTrackDetailsItemAdapter(R.layout.activity_part_track_details_item, logisticsList);

                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            // Unknown status: the scroll view is hidden, and the line below still shows
            // pt_parent_layout.
            mNestedScrollView.setVisibility(View.GONE);
        }
        // Reached for statuses "1", "2" and "3" with a non-empty logistics list, and for unknown
        // statuses.
        parentLayout.setVisibility(View.VISIBLE);
    }

    // index 0 is the date part, index 1 the time part of "date time"
    private String getDateTime(String dateTime, int index) {
        // Splits a "date time" string on single spaces. For "D T", index 0 gives D and index 1
        // gives T. An empty input, an index past the parts or an empty part all give "", so later
        // formatting sees "" rather than null.
        if (!TextUtils.isEmpty(dateTime)) {
            String[] split = dateTime.split(" ");
            if (index < split.length && !TextUtils.isEmpty(split[index])) {
                return split[index];
            }
        }
        return "";
    }

    // drops the seconds
    private String getTime(String time) {
        // An empty input gives "" so a missing time leaves the view blank.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Cuts the last three characters, so "14:30:05" becomes "14:30"; the time is expected to
        // end in ":ss".
        return time.substring(0, time.length() - 3);
    }

    // drops the year when it is the current one
    private String getMonthDay(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        // A date without "-" is returned unchanged. With one, the part before the first dash is
        // compared to the current year.
        if (date.contains("-")) {
            String[] split = date.split("-");
            String year = split[0];
            if (TextUtils.equals(year, getCurrentYear())) {
                // Same year: the first five characters (four-digit year plus the dash) are
                // dropped, so "yyyy-MM-dd" becomes "MM-dd". Any other year keeps the full date.
                return date.substring(5, date.length());
            } else {
                return date;
            }
        } else {
            return date;
        }
    }

    /**
     * The year as a decimal string, so it can be compared with the text before the first dash in
     * getMonthDay.
     */
    private String getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + "";
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Both copy actions skip empty values, so tapping before the response has been bound
        // copies nothing.
        switch (v.getId()) {
            case R.id.pt_code_copy:
                if (!TextUtils.isEmpty(sparePartsOrder)) {
                    TextCopyUtil.copyNumber(this, sparePartsOrder);
                }
                break;
            case R.id.pt_kd_number_copy:
                if (!TextUtils.isEmpty(logisticsOrder)) {
                    TextCopyUtil.copyNumber(this, logisticsOrder);
                }
                break;
        }
    }

    private List<TrackDetailsBean.LogisticsListBean> getListData() {
        List<TrackDetailsBean.LogisticsListBean> mList = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            mList.add(new TrackDetailsBean.LogisticsListBean());
        }
        return mList;
    }

    private void requestTrackList(int carType, String systemOrderId) {
        // The TypeToken tells CommonCallback to parse the response body as a TrackDetailsBean.
        TypeToken<TrackDetailsBean> typeToken = new TypeToken<TrackDetailsBean>() {
        };
        final DialogProgressIndicator progressIndicator = new DialogProgressIndicator(this);
        // The progress dialog is started before the request; on success it is ended after binding,
        // and on an ordinary failure it is ended in the UI-thread runnable.
        progressIndicator.onProgressStart();
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        // GET request to the configured track-detail address, with the user token, car type and
        // order id as query parameters; carType is an int and is formatted with %s as its decimal
        // text.
        RequestBuilder.with(this)
                .URL(String.format("%s?token=%s&carType=%s&systemOrderId=%s", Configuration.getTrackDetail, token, carType, systemOrderId))
                .progress(progressIndicator)
                .useGetMethod()
                .onSuccess(new CommonCallback<TrackDetailsBean>(typeToken) {
                    @Override
                    public void onSuccess(TrackDetailsBean trackDetailsBean, CommonMessage responseMessage, String tag) {
                        // A null bean skips binding but still ends the progress dialog, leaving
                        // the screen as it was laid out.
                        if (trackDetailsBean != null) {
                            initViewId(trackDetailsBean);
                        }
                        progressIndicator.onProgressEnd();
                    }

                    @Override
                    public boolean onFailure(int errorCode, Exception e, final CommonMessage responseMessage, String tag) {
                        // A response code of 509 leads to sessionInvalidAgainLogin on the UI
                        // thread.
                        if (responseMessage != null && responseMessage.code == 509) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sessionInvalidAgainLogin();
                                }
                            });
                        } else {
                            // Any other failure ends the progress dialog and shows the server
                            // message as a toast when a response message exists; with no message
                            // the dialog just closes.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressIndicator.onProgressEnd();
                                    if (responseMessage != null) {
                                        ToastUtils.showToastSafe(responseMessage.message);
                                    }
                                }
                            });

                        }
                        return false;
                    }
                }).excute();
    }
}

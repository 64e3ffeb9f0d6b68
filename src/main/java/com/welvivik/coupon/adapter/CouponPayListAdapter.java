/*
 * List adapter that shows one Grant per row for a single vehicle vin: title, content, quotas with
 * their unit, activity name, validity period, and a confirm button. The grant's status code sets
 * the button's text and whether it can be clicked. Only status "4" enables the button; a tap then
 * calls grantConfirm with the user's token, the account id and the vin. Success and failure both
 * open CouponConfirmActivity with a message and finish the host activity. Tapping the row itself
 * opens CouponDetailActivity with the grant and grantType "pay".
 */
package com.welvivik.coupon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.welvivik.coupon.manager.CouponDetailActivity;
import com.welvivik.coupon.scan.CouponConfirmActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.model.Grant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponPayListAdapter extends CommonAdapter<Grant> {
    private final static String TAG = "CouponPayListAdapter";
    /**
     * The host screen: it starts the detail and result screens and is finished from the network
     * callbacks.
     */
    private Activity activity;
    private final MyApplication myApplication;
    private UserInfo userInfo;
    /**
     * The vehicle the grants are listed for; it is sent unchanged in every confirm request.
     */
    private String vin;
    /**
     * Used both to format today and to parse end dates, so date arithmetic works on whole days
     * with no time of day.
     */
    private SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Throws ClassCastException unless context is an Activity whose application is MyApplication.
     * The UserInfo reference is taken once here, and its token and account id are read again at
     * each tap.
     */
    public CouponPayListAdapter(Context context, int layoutId, List<Grant> datas, String vin) {
        super(context, layoutId, datas);
        activity = (Activity) context;
        myApplication = (MyApplication) ((Activity) context).getApplication();
        userInfo = myApplication.getUserInfo();
        this.vin = vin;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final Grant grant, int p) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "grant:" + grant);
        String unit = grant.getUnit();
        // The "" prefix turns a null title or content into the text "null" instead of passing null
        // to setText.
        viewHolder.setText(R.id.item_title, "" + grant.getTitle());
        viewHolder.setText(R.id.item_content, "" + grant.getContent());
        // Numbers are joined directly to the unit, e.g. quota 5 with unit "pcs" shows "5pcs".
        viewHolder.setText(R.id.item_remainingQuota, grant.getRemainingQuota() + unit);
        viewHolder.setText(R.id.item_quota, grant.getQuota() + unit);
        viewHolder.setText(R.id.item_activity_name, "活动名称：" + grant.getActivityName());
        String endDate = grant.getEndDate();
        String endDateTemp = endDate;
        // An end date starting with "9999" is shown as the unlimited text, but the raw endDate is
        // still what getDateNum receives for status 4.
        if (!TextUtils.isEmpty(endDateTemp) && endDateTemp.startsWith("9999")) {
            endDateTemp = "无限";
        }
        viewHolder.setText(R.id.item_start_end_data, "活动有效期：" + grant.getStartDate() + "至" + endDateTemp);
        // Every status branch below sets this view's visibility; only the status "4" countdown
        // replaces its text.
        viewHolder.setText(R.id.tv_message, grant.getExpirationDate());

        final TextView tvMessage = viewHolder.getView(R.id.tv_message);
        final Button btnConfrim = viewHolder.getView(R.id.btn_confirm);
        View viewItem = viewHolder.getView(R.id.view_item);
        TextView itemLabelRemainingQuota = viewHolder.getView(R.id.item_remainingQuota_isInfinite);
        TextView itemLabelQuota = viewHolder.getView(R.id.item_quota_isInfinite);
        String isInfinite = grant.getIsInfinite();//0：有限，1：无限

        // "0" hides both infinite labels and "1" shows them; an empty value or any other value
        // leaves their visibility as it already was.
        if (!TextUtils.isEmpty(isInfinite)) {
            if("0".equals(isInfinite)){
                itemLabelRemainingQuota.setVisibility(View.GONE);
                itemLabelQuota.setVisibility(View.GONE);
            }else if("1".equals(isInfinite)){
                itemLabelRemainingQuota.setVisibility(View.VISIBLE);
                itemLabelQuota.setVisibility(View.VISIBLE);
            }
        }
        // Only the exact value "1" shows the offline label; null and every other value hide it.
        if ("1".equals(grant.getIsOver())) {//是否下线，1：下线
            viewHolder.getView(R.id.item_offline_tv).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.item_offline_tv).setVisibility(View.GONE);
        }

        // Each branch other than "4" makes the button unclickable with the button_press
        // background. Status "4" enables it with selector_button, and unknown or null codes fall
        // through to the final "无法发放" branch.
        String displayState = grant.getStatus();
        if ("1".equals(displayState)) {//该车已领取过
            btnConfrim.setText("该车已领取过");
            btnConfrim.setClickable(false);
            btnConfrim.setBackgroundResource(R.drawable.button_press);
            tvMessage.setVisibility(View.INVISIBLE);
        } else if ("2".equals(displayState)) {//该车型不在发放范围
            btnConfrim.setClickable(false);
            btnConfrim.setBackgroundResource(R.drawable.button_press);
            btnConfrim.setText("该车型不在发放范围");
            tvMessage.setVisibility(View.INVISIBLE);
        } else if ("3".equals(displayState)) {//限额已发完
            btnConfrim.setText("限额已发完");
            btnConfrim.setClickable(false);
            btnConfrim.setBackgroundResource(R.drawable.button_press);
            tvMessage.setVisibility(View.INVISIBLE);
        } else if ("5".equals(displayState)) {//该车辆下线时间不在发放范围
            btnConfrim.setText("该车辆下线时间不在发放范围");
            btnConfrim.setClickable(false);
            btnConfrim.setBackgroundResource(R.drawable.button_press);
            tvMessage.setVisibility(View.INVISIBLE);
        } else if ("6".equals(displayState)) {//该车辆销售时间不在发放范围
            btnConfrim.setText("该车辆销售时间不在发放范围");
            btnConfrim.setClickable(false);
            btnConfrim.setBackgroundResource(R.drawable.button_press);
            tvMessage.setVisibility(View.INVISIBLE);
        } else if ("7".equals(displayState)) {//该车辆不在发放范围
            btnConfrim.setClickable(false);
            btnConfrim.setBackgroundResource(R.drawable.button_press);
            btnConfrim.setText("该车辆不在发放范围");
            tvMessage.setVisibility(View.INVISIBLE);
        } else if ("8".equals(displayState)) {//该车辆STD时间不在发放范围
            btnConfrim.setClickable(false);
            btnConfrim.setBackgroundResource(R.drawable.button_press);
            btnConfrim.setText("该车辆STD时间不在发放范围");
            tvMessage.setVisibility(View.INVISIBLE);
        } else if ("9".equals(displayState)) {//活动规则调整中，已冻结
            btnConfrim.setClickable(false);
            btnConfrim.setBackgroundResource(R.drawable.button_press);
            btnConfrim.setText("活动规则调整中，已冻结");
            tvMessage.setVisibility(View.INVISIBLE);
        } else if ("10".equals(displayState)) {//该车辆不在发放范围
            btnConfrim.setClickable(false);
            btnConfrim.setBackgroundResource(R.drawable.button_press);
            btnConfrim.setText("该车辆不在发放范围");
            tvMessage.setVisibility(View.INVISIBLE);
        } else if ("4".equals(displayState)) {//可以领取：确认发放
            btnConfrim.setClickable(true);
            btnConfrim.setBackgroundResource(R.drawable.selector_button);
            // For example, carCount 2 with unit "pcs" gives "发放数量2pcs，确认发放".
            btnConfrim.setText("发放数量" + grant.getCarCount() + unit + "，确认发放");
            btnConfrim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button before the request blocks a second tap from sending a
                    // duplicate confirm. It is not re-enabled here because both callbacks finish
                    // the activity.
                    btnConfrim.setClickable(false);
                    requestNetWork(userInfo.getToken(), grant.getActivityId(), userInfo.getAccountId(), vin);
                }
            });

            // The countdown shows only when the end date is 1 to 7 days after today, so 3 days
            // gives "3天后结束". Today (0), past dates (negative), unparsable dates (0) and "9999"
            // dates (very large) keep it hidden.
            int dateNum = getDateNum(grant.getEndDate());
            LogUtils.logd(TAG, LogUtils.getThreadName() + "dateNum:" + dateNum);
            if (dateNum > 0 && dateNum < 8) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(dateNum + "天后结束");
            } else {
                tvMessage.setVisibility(View.INVISIBLE);
            }
        } else if ("11".equals(displayState)) {//该车辆销售地区不在发放范围
            btnConfrim.setClickable(false);
            btnConfrim.setBackgroundResource(R.drawable.button_press);
            btnConfrim.setText("该车辆销售地区不在发放范围");
            tvMessage.setVisibility(View.INVISIBLE);
        } else {//其他状态：无法发放
            btnConfrim.setClickable(false);
            btnConfrim.setBackgroundResource(R.drawable.button_press);
            btnConfrim.setText("无法发放");
            tvMessage.setVisibility(View.INVISIBLE);
        }

        viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从发放管理跳到详情
                Intent intentExchangePay = new Intent(activity, CouponDetailActivity.class);
                // The whole Grant goes to the detail screen as an extra; "pay" marks that it was
                // opened from pay management.
                intentExchangePay.putExtra("grant", grant);
                intentExchangePay.putExtra("grantType", "pay");
                activity.startActivity(intentExchangePay);
            }
        });
    }

    /**
     * Today is formatted to yyyy-MM-dd and parsed back inside getDateSpace, which drops the
     * current time of day.
     */
    private int getDateNum(String endDate) {
        Date d = new Date();
        return getDateSpace(sdfDate.format(d), endDate);
    }

    /**
     * 计算两个日期之间相差的天数
     *
     * @param smdate 较小的时间
     * @param bdate  较大的时间
     * @return 相差天数
     */
    private int getDateSpace(String smdate, String bdate) {
        // Returns bdate minus smdate in days, negative when bdate is earlier. Any exception, such
        // as a null or badly formatted string, is caught and returns 0.
        Calendar cal = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            cal.setTime(sdfDate.parse(smdate));
            c2.setTime(sdfDate.parse(bdate));
            cal.set(Calendar.HOUR_OF_DAY, 0);//时
            cal.set(Calendar.MINUTE, 0);//分
            cal.set(Calendar.SECOND, 0);//秒
            c2.set(Calendar.HOUR_OF_DAY, 0); // 时
            c2.set(Calendar.MINUTE, 0); // 分
            c2.set(Calendar.SECOND, 0); // 秒
            long time1 = cal.getTime().getTime(); // 得到指定日期的毫秒数
            long time2 = c2.getTime().getTime(); // 得到指定日期的毫秒数
            // Seconds are divided by 86400 and truncated toward zero; two midnights three days
            // apart give 259200 / 86400 = 3.
            long between_days = (time2 / 1000 - time1 / 1000) / (3600 * 24);
            // A long outside int range would make parseInt throw NumberFormatException, which the
            // catch below turns into 0.
            return Integer.parseInt(String.valueOf(between_days));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 网络请求确认发放
     *
     * @param token       用户登录令牌
     * @param activityId  活动ID
     * @param saleAgentId 用户账号ID
     * @param vin         车辆vin
     */
    private void requestNetWork(String token, String activityId, String saleAgentId, String vin) {
        // saleAgentId receives the account id. On success, the reply "1" adds a reminder to the
        // message, while any other reply, including null or empty, gets the plain success text.
        // Failure passes the server's errorMsg as the message. Both paths finish the host activity
        // after opening the result screen.
        myApplication.getAppAction().grantConfirm(token, activityId, saleAgentId, vin, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>" + data);
                Intent intentResult = new Intent(activity, CouponConfirmActivity.class);
                intentResult.putExtra("flag", "coupon_pay");//对应发放结果页面展示
                if(!TextUtils.isEmpty(data) && "1".equals(data)) {
                    intentResult.putExtra("message", "恭喜，优惠券发放成功！\n请提醒用户：只有在“解放行”APP中添加了该车辆，才可以使用该优惠券。");
                }else {
                    intentResult.putExtra("message", "恭喜，优惠券发放成功！");
                }
                activity.startActivity(intentResult);
                activity.finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>");
                Intent intentResult = new Intent(activity, CouponConfirmActivity.class);
                intentResult.putExtra("flag", "coupon_pay");//对应发放结果页面展示
                intentResult.putExtra("message", errorMsg);
                activity.startActivity(intentResult);
                activity.finish();
            }
        });
    }
}

/*
 * Renders one shipment entry of a tracking timeline: a shortened timestamp, the tracking number
 * with a copy button, and a company-specific message. For one specific company name, tapping the
 * tracking number opens WebViewActivity with a tracking page whose query carries the user's token,
 * the order number and the company, each encoded by encodeParam. The row's position in the stored
 * list decides whether it ends with a point marker or continues with a vertical line.
 */
package com.welvivik.fax.station.modules.spareparts.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.WebViewActivity;
import com.welvivik.fax.station.modules.spareparts.beans.TrackDetailsBean;
import com.welvivik.fax.station.utils.TextCopyUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PartTrackDetailsItemAdapter extends BaseQuickAdapter<TrackDetailsBean.LogisticsListBean, BaseViewHolder> {
    /**
     * One placeholder, filled with the company name.
     */
    private String debang = "订单%s快递已发出，点击快递单号查看物流详情";
    /**
     * Two placeholders, both filled with the company name.
     */
    private String sf = "订单%s快递已发出，可复制快递单号，在%s官网进行查询";
    /**
     * Reassigned in the constructor to the list passed to the superclass; used only to find the
     * last row.
     */
    private List<TrackDetailsBean.LogisticsListBean> mList = new ArrayList<>();

    public PartTrackDetailsItemAdapter(int layoutResId, List<TrackDetailsBean.LogisticsListBean> list) {
        super(layoutResId, list);
        mList = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrackDetailsBean.LogisticsListBean item) {
        helper.setText(R.id.ptd_item_data_time, getMonthDayTime(item.getLogisticsImportTime()));
        String logisticsOrder = item.getLogisticsOrder();
        helper.setText(R.id.ptd_item_express_number, logisticsOrder);
        String logisticsCompany = item.getLogisticsCompany();
        // Exact, untrimmed match; every other company gets the copy-and-search message and no
        // click listener is attached in this branch.
        if (TextUtils.equals(logisticsCompany, "德邦")) {
            helper.setText(R.id.ptd_item_express_name, "【" + logisticsCompany + "】" + String.format(debang, logisticsCompany));
            //添加点击事件
            helper.getView(R.id.ptd_item_express_number).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.equals(logisticsCompany.trim(), "德邦")) {
                        // encodeParam keeps characters such as & or spaces in the token, order or
                        // company from breaking the query string.
                        String url = "https://portal.example/driver4/server-message/logistics_message/list.html?token=" + encodeParam(MyApplication.getMyApplication().getUserInfo().getToken()) + "&" +
                                "logisticsOrder=" + encodeParam(logisticsOrder) + "&logisticsCompany=" + encodeParam(logisticsCompany);
                        getContext().startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("url", url));
                    }
                }
            });

        } else {
            helper.setText(R.id.ptd_item_express_name, "【" + logisticsCompany + "】" + String.format(sf, logisticsCompany, logisticsCompany));
        }

        // Only the final row shows the point and hides the vertical line; all others do the
        // reverse. With three entries, position 2 gets the point.
        if ((mList.size() - 1) == helper.getPosition()) {
            helper.setVisible(R.id.ptd_item_point, true);
            helper.setVisible(R.id.ptd_item_vline, false);
        } else {
            helper.setVisible(R.id.ptd_item_point, false);
            helper.setVisible(R.id.ptd_item_vline, true);
        }

        //快递单号复制
        helper.getView(R.id.ptd_item_number_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextCopyUtil.copyNumber(getContext(), logisticsOrder);
            }
        });

    }

    /**
     * Expects yyyy-MM-dd HH:mm:ss. When the year matches the current year, the first five
     * characters (year and dash) and the last three (colon and seconds) are cut, leaving MM-dd
     * HH:mm; otherwise only the seconds are cut. Null or empty gives "", text without a dash is
     * returned unchanged.
     */
    private String getMonthDayTime(String updateTime) {
        if (TextUtils.isEmpty(updateTime)) {
            return "";
        }
        if (updateTime.contains("-")) {
            String[] split = updateTime.split("-");
            if (TextUtils.equals(split[0], getCurrentYear())) {
                updateTime = updateTime.substring(5, updateTime.length() - 3);
            } else {
                updateTime = updateTime.substring(0, updateTime.length() - 3);
            }
        }
        return updateTime;
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns null into the text "null" before encoding; UTF-8 is always
            // supported, so the empty fallback is not expected to run.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private String getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        // The year as a decimal string, so it can be compared with the text before the first dash.
        return calendar.get(Calendar.YEAR) + "";
    }
}

/*
 * Binds a list of work orders to list-view rows and routes taps on a row either to a map screen or
 * to a screen chosen by the order's status. getView inflates or recycles a row through ViewHolder
 * and writes a normalised plate and VIN back into the order. It then builds coloured chips for the
 * service items, picks the time label, status text, overdue badge and icon, and starts an
 * asynchronous reverse geocode for the address line. The backing list is shared with the caller:
 * cleanData, appendBottom and appendHead change it in place and return it, and the comparator
 * orders it newest first by its dataTime string. The type string and the numeric listStatus set by
 * the constructors decide which row parts show and which screen a tap opens.
 */
package com.welvivik.fax.station.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.DateUtils;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.Utils;
import com.welvivik.fax.station.Constants;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.WorkOrderFinishActivity;
import com.welvivik.fax.station.activity.WorkOrderOperateActivity;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;
import com.welvivik.fax.station.mapview.MapActivity;
import com.welvivik.fax.station.utils.DisplayUtil;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.bean.ReverseCodeBean;
import com.welvivik.mvp.entry.UserInfo;
import com.bumptech.glide.Glide;
import com.common.utils.StringUtilsPlus;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.WorkOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class WorkOrderListAdapter extends BaseAdapter {
    protected String TAG = getClass().getSimpleName();
    private List<WorkOrder> dataList;
    private LayoutInflater inflater;
    private UserInfo userInfo;
    /**
     * Numeric list filter. It stays 0 when the four-argument constructor is used or when the given
     * string does not parse, and a value of 15 sends every row tap to the details screen.
     */
    private int listStatus;

    /**
     * One position object shared by all rows. Each tap on an address overwrites its fields before
     * it is passed to the map screen, and appendBottom stamps its time.
     */
    private final PositionInfo carPosition = new PositionInfo();
    private Context context;
    /**
     * Screen mode string. The value "3" shows the rating badge, keeps the address line for
     * finished orders and opens details on every tap.
     */
    private String type;


    public WorkOrderListAdapter(Context context, List<WorkOrder> dataList, UserInfo userInfo, String type) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        this.userInfo = userInfo;
        this.type = type;
    }

    public WorkOrderListAdapter(Context context, List<WorkOrder> dataList, UserInfo userInfo, String type,
                                String listStatus) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        this.userInfo = userInfo;
        this.type = type;
        // A non-numeric listStatus is ignored and leaves the field at 0, so the listStatus-15
        // routing rule never applies to it.
        try {
            this.listStatus = Integer.valueOf(listStatus);
        } catch (NumberFormatException e) {
        }
    }

    public List<WorkOrder> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever rows are inserted ahead of others.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Only a freshly inflated row looks up its child views. A recycled row reuses the holder
        // kept in its tag, and the binding below overwrites what the previous order left in those
        // views.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_item_job, null);
            vh.imageView = (ImageView) convertView.findViewById(R.id.imageview); //状态图标
            vh.iv_overtime = (ImageView) convertView.findViewById(R.id.iv_overtime);
            vh.dataTime = (TextView) convertView.findViewById(R.id.dataTime);
            vh.vin = (TextView) convertView.findViewById(R.id.vin);
            vh.carCode = (TextView) convertView.findViewById(R.id.carCode);
            vh.llStatus = (LinearLayout) convertView.findViewById(R.id.ll_status);
            vh.ll_item_service_type = (LinearLayout) convertView.findViewById(R.id.ll_item_service_type);
            vh.ll_overtime = (LinearLayout) convertView.findViewById(R.id.ll_overtime);
            vh.row_location = (TextView) convertView.findViewById(R.id.row_location); //地址
            vh.row_status = (TextView) convertView.findViewById(R.id.row_status);     //工单当前状态
            vh.tv_overtime = (TextView) convertView.findViewById(R.id.tv_overtime);
            vh.ivHistoryStatus = (ImageView) convertView.findViewById(R.id.iv_history_status);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final WorkOrder job = dataList.get(position);

        String carCode = job.getCarCode();
        if (!TextUtils.isEmpty(carCode)) {
            // The plate is upper-cased and written back into the order, so the map screen and the
            // detail screens receive the normalised value.
            carCode = carCode.toUpperCase();
            job.setCarCode(carCode);
            vh.carCode.setText(carCode);
        } else {
            job.setCarCode("");
            vh.carCode.setText("");
        }

        String vin = job.getVin();
        if (!TextUtils.isEmpty(vin)) {
            // Only the last eight characters are kept and stored back on the order. For
            // "ABCDEFGHIJ", substring(2, 10) gives "CDEFGHIJ". Later binds of the same order leave
            // it as is, since it is no longer than eight.
            if (vin.length() > 8) {
                vin = vin.substring(vin.length() - 8, vin.length());
            }
            job.setVin(vin);
            vh.vin.setText("( " + vin + " )");
        } else {
            job.setVin("");
            vh.vin.setText("");
        }
        // Maps the booking channel code "1", "2" or "3" to a chip label; any other code leaves the
        // label empty.
        String woType = "";
        if ("1".equals(job.getWoType())) {
            woType = "400电话预约";
        } else if ("2".equals(job.getWoType())) {
            woType = "APP预约";
        } else if ("3".equals(job.getWoType())) {
            woType = "自主进站";
        }

        //评价状态
        if (type.equals("3")) {
            // The rating badge is set only for type "3": rate status 0 shows the not-rated icon, 1
            // shows the rated icon, and any other value hides it.
            if (job.getRateStatus() == 0) {
                vh.ivHistoryStatus.setBackgroundResource(R.drawable.icon_not_evaluated);
                vh.ivHistoryStatus.setVisibility(View.VISIBLE);
            } else if (job.getRateStatus() == 1) {
                vh.ivHistoryStatus.setBackgroundResource(R.drawable.icon_evaluated);
                vh.ivHistoryStatus.setVisibility(View.VISIBLE);
            } else {
                vh.ivHistoryStatus.setVisibility(View.GONE);
            }
        }
        //服务方案
        String serviceType = job.getServiceType() + "、" + woType;
        // Service items and the channel label are joined on the same separator and split back into
        // chips. When the channel label is empty, String.split drops the trailing empty piece, so
        // no blank chip is added for it.
        String[] split = serviceType.split("、");
        // Removes chips left over from a recycled row before this order's chips are added.
        vh.ll_item_service_type.removeAllViews();
        for (String s : split) {
            TextView tv = new TextView(context);
            tv.setText(s); // 设置TextView文本
            tv.setTextSize(11);
            tv.setPadding(DisplayUtil.dip2px(7), 0, DisplayUtil.dip2px(7), 0);
            // The chip whose text equals the channel label gets the yellow style; every other chip
            // gets the green style.
            if (s.equals(woType)) {
                tv.setTextColor(context.getResources().getColor(R.color.shape_test_yellow));
                tv.setBackgroundResource(R.drawable.shape_text_yellow);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.shape_test_green));
                tv.setBackgroundResource(R.drawable.shape_text_green);
            }
            //设置每个textview模块的宽高
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DisplayUtil.dip2px(6), 0);
            tv.setLayoutParams(params);
            vh.ll_item_service_type.addView(tv);
        }

        //显示时间
        int status = job.getStatus();

        // The label before the time depends on status: 1–2 give the appointment label, 3–6 the
        // pickup label, and 7, 8, 10, 14 and 15 the completion label. Any other status keeps the
        // plain label, so for status 5 the row shows the pickup label followed by getDataTime().
        String title = "时间：";
        if (status == 1 || status == 2) {
            title = "预约时间：";
        } else if (status == 3 || status == 4 || status == 5 || status == 6) {
            title = "接车时间：";
        } else if (status == 7 || status == 10 || status == 8 || status == 14 || status == 15) {
            title = "完成时间：";
        }

        vh.dataTime.setText(title + job.getDataTime());

        // Status text comes from the lookup in Constants by numeric status, except status 16,
        // which gets its own closed-without-report text.
        String rowStatus = "" + Constants.rowStatusArray.get(job.getStatus());
        String currentStatus = StringUtilsPlus.getNotNullValue("" + job.getStatus());
        if (currentStatus.equals("16")) { //区分出不报单
            rowStatus = "不报单关闭";
        }

        vh.row_status.setText(rowStatus);
        // Warn flag "1" shows the near-timeout badge and "2" the timed-out badge, each with its
        // own colour and an icon loaded through Glide. Any other value hides the badge area.
        if (!TextUtils.isEmpty(job.getWarnFlag()) && job.getWarnFlag().equals("1")) {
            vh.ll_overtime.setVisibility(View.VISIBLE);
            vh.tv_overtime.setText("即将超时");
            vh.tv_overtime.setTextColor(context.getResources().getColor(R.color.soon_overtime));
            Glide.with(context).load(R.drawable.icon_soon_overtime).into(vh.iv_overtime);
        } else if (!TextUtils.isEmpty(job.getWarnFlag()) && job.getWarnFlag().equals("2")) {
            vh.ll_overtime.setVisibility(View.VISIBLE);
            vh.tv_overtime.setText("已超时");
            vh.tv_overtime.setTextColor(context.getResources().getColor(R.color.overtime));
            Glide.with(context).load(R.drawable.icon_overtime).into(vh.iv_overtime);
        } else {
            vh.ll_overtime.setVisibility(View.GONE);
        }
        // Each entry whose key equals the order's icon status sets the row icon.
        for (Map.Entry<String, Integer> entry : Constants.iconStatusResMap.entrySet()) {
            if (entry.getKey().equals(job.getIconStatus())) {
                vh.imageView.setImageResource(entry.getValue());
            }
        }
        // Coordinates are parsed here to decide on the geocode, and parsed again inside the click
        // listener at tap time.
        Double lon = Utils.parseDoubleStr(job.getLon());
        Double lat = Utils.parseDoubleStr(job.getLat());

        // Finished orders (status 7) hide the address line unless type is "3".
        if (status == 7 && !"3".equals(type)) {
            vh.row_location.setVisibility(View.GONE);
        } else {
            vh.row_location.setVisibility(View.VISIBLE);
            // The text is cleared and the order is stored as the view's tag before the lookup
            // starts, so the async callback can tell whether the row has since been rebound to
            // another order.
            vh.row_location.setText("");
            vh.row_location.setTag(job);
            // A zero latitude or longitude skips the lookup and leaves the address blank.
            if (lon != 0 && lat != 0) {
                new ReverseGeoCodeUtils().startGeoReverse(lat, lon, new GeoReverseCallBack() {
                    @Override
                    public void onReverseGeoCodeSuccess(ReverseCodeBean bean) {
                        // A late result is dropped when the row now carries a different order in
                        // its tag.
                        if (vh.row_location.getTag() != job) {
                            return;
                        }
                        if (bean != null) {
                            vh.row_location.setText(bean.address + " " + bean.sematicDescription);
                        } else {
                            // A null result shows the no-reported-position message instead of an
                            // address.
                            vh.row_location.setText("当前未收到车辆上报的最新位置");
                        }
                    }

                    @Override
                    public void onReverseGeoCodeFail(String errorMsg) {

                    }
                });
            }
            vh.row_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Double lon = Utils.parseDoubleStr(job.getLon());
                    Double lat = Utils.parseDoubleStr(job.getLat());

                    LogUtils.logd(TAG, LogUtils.getThreadName() + "WorkOrder:" + lon + "-----" + lat);

                    // A tap on an order with a zero coordinate does nothing.
                    if (lon != 0 && lat != 0) {

                        // Fills the shared position with this order's coordinates, its upper-cased
                        // plate and the VIN as shortened during binding.
                        carPosition.setLat(lat);
                        carPosition.setLon(lon);
                        carPosition.setTitle(job.getCarCode());
                        carPosition.setIcon(0);
                        carPosition.setVin(job.getVin());

                        Intent intent = new Intent(context, MapActivity.class);
                        intent.putExtra("carPosition", carPosition);
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "carPosition:" + carPosition);
                        context.startActivity(intent);
                    }
                }
            });
        }

        if (job != null) {
            vh.llStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    int stat = job.getStatus();
                    LogUtils.logd("ssssss", "adapter status : " + stat);
                    Log.i("---------->", "WorkOrderListAdapter:type:" + type + ",listStatus:" + listStatus + ",status:" +
                            stat);
                    // The checks run in this order: type "3" and listStatus 15 win over status,
                    // then statuses 1, 2, 4 and 7 open details. Status 3 opens the operate screen,
                    // and 5 or 6 the finish screen, only when the owner flag is "1"; otherwise
                    // they open details. Any other status leaves intent null, and the tap does
                    // nothing.
                    if ("3".equals(type)) {
                        intent = new Intent(context, NewWorkOrderDetails.class);
                    } else if (15 == listStatus) {
                        intent = new Intent(context, NewWorkOrderDetails.class);
                    } else if (1 == stat || 2 == stat || 7 == stat || 4 == stat) {
                        intent = new Intent(context, NewWorkOrderDetails.class);
                    } else if (3 == stat) {
                        if ("1".equals(job.getOwnerFalg())) {
                            intent = new Intent(context, WorkOrderOperateActivity.class);
                        } else {
                            intent = new Intent(context, NewWorkOrderDetails.class);
                        }
                    } else if (5 == stat || 6 == stat) {
                        if ("1".equals(job.getOwnerFalg())) {
                            LogUtils.logd("ssssss", "adapter WorkOrderFinishActivity : " + stat);
                            intent = new Intent(context, WorkOrderFinishActivity.class);
                        } else {
                            LogUtils.logd("ssssss", "adapter NewWorkOrderDetails : " + stat);
                            intent = new Intent(context, NewWorkOrderDetails.class);
                        }
                    }
                    if (intent != null) {
                        // The order and the type string travel as the extras "job" and "type".
                        intent.putExtra("job", job);
                        intent.putExtra("type", type);
                        context.startActivity(intent);
                    }
                }
            });
            LogUtils.logd(TAG, LogUtils.getThreadName() + "WorkOrder:" + job);
        }

        return convertView;
    }

    /**
     * Holds the child views of one inflated row so a recycled row skips findViewById.
     */
    static class ViewHolder {
        ImageView imageView;
        ImageView iv_overtime;
        TextView dataTime;
        TextView vin;
        TextView carCode;
        LinearLayout llStatus;
        LinearLayout ll_item_service_type;
        LinearLayout ll_overtime;
        TextView row_location, row_status, tv_overtime;
        ImageView ivHistoryStatus;
    }

    // 清除数据
    public List<WorkOrder> cleanData() {
        // Clears the list in place, or creates one if none was given, then refreshes the view. The
        // same list object is returned, so the caller keeps working on it.
        if (dataList != null) {
            dataList.clear();
        } else {
            dataList = new ArrayList<>();
        }
        this.notifyDataSetChanged();
        return dataList;
    }

    private List<WorkOrder> appendHead(List<WorkOrder> listData) {
        // Prepends the new orders and then re-sorts the whole list with comparator, so the final
        // order follows time, not insert position. Null or empty input returns the list untouched,
        // and no view refresh is triggered here.
        if (listData != null && listData.size() > 0) {
            List<WorkOrder> newData = new ArrayList<WorkOrder>();
            newData.addAll(listData);
            newData.addAll(dataList);
            dataList.clear();
            dataList.addAll(newData);
            Collections.sort(dataList, comparator);
        }
        return dataList;
    }

    public List<WorkOrder> appendBottom(List<WorkOrder> orderList) {
        // Appends after the existing orders without sorting. The list keeps its identity because
        // it is cleared and refilled, and no view refresh is triggered here.
        if (orderList != null && orderList.size() > 0) {
            List<WorkOrder> newData = new ArrayList<>();
            newData.addAll(dataList);
            newData.addAll(orderList);
            dataList.clear();
            dataList.addAll(newData);
        }
        // Stamps the shared position's time on every call, even when nothing was appended.
        carPosition.setTime(DateUtils.getTime());
        return dataList;
    }

    Comparator<WorkOrder> comparator = new Comparator<WorkOrder>() {

        /**
         * 按时间倒序比较两个job，时间为空的排在后面
         */
        @Override
        public int compare(WorkOrder lhs, WorkOrder rhs) {
            // A null order counts the same as one with an empty time. Two such items compare
            // equal, and one compared with a timed order returns 1, so it sorts after it.
            if (lhs == null || TextUtils.isEmpty(lhs.getDataTime())) {
                return (rhs == null || TextUtils.isEmpty(rhs.getDataTime())) ? 0 : 1;
            }
            if (rhs == null || TextUtils.isEmpty(rhs.getDataTime())) {
                return -1;
            }
            // Reversing the argument order of the string comparison gives descending order, which
            // follows time only as far as the strings sort the same way. With "b" and "a",
            // "a".compareTo("b") is negative, so "b" sorts first.
            return rhs.getDataTime().compareTo(lhs.getDataTime());
        }

    };

}

/*
 * Backs a ListView of work orders and binds each order into a recycled row whose views are cached
 * in a ViewHolder stored as the view's tag. Binding upper-cases the car code, trims the VIN and
 * writes both back to the WorkOrder. It also builds colored chips from the service type and
 * booking source, picks a time label and status text from the status code, and shows overtime
 * warnings. Coordinates become an address through an asynchronous reverse-geocode request. A tap
 * opens either a map or one of three work-order screens, chosen by entry type, status and owner
 * flag. All rows share one PositionInfo instance for map launches.
 */
package com.welvivik.fax.station.modules.society.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.welvivik.fax.station.mapview.MapActivity;
import com.welvivik.fax.station.modules.society.activity.SocietyNewWorkOrderDetails;
import com.welvivik.fax.station.modules.society.activity.SocietyWorkOrderFinishActivity;
import com.welvivik.fax.station.modules.society.activity.SocietyWorkOrderOperateActivity;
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

public class SocietyWorkOrderListAdapter extends BaseAdapter {
    private Context context;
    private List<WorkOrder> dataList;
    private LayoutInflater inflater;
    private UserInfo userInfo;
    /**
     * Entry type given by the caller. The value "3" keeps the location row visible for status 7
     * and sends every status tap to the details screen. It is also forwarded as the "type" extra.
     */
    private String type;
    private int listStatus;
    /**
     * One instance is reused for every map launch, and each location tap overwrites its fields.
     * Its time is set only in appendBottom.
     */
    private final PositionInfo carPosition = new PositionInfo();
    protected String TAG = getClass().getSimpleName();


    public SocietyWorkOrderListAdapter(Context context, List<WorkOrder> dataList,
                                       UserInfo userInfo, String type) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.userInfo = userInfo;
        this.type = type;
    }

    public SocietyWorkOrderListAdapter(Context context, List<WorkOrder> dataList,
                                       UserInfo userInfo, String type, String listStatusStr) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        this.userInfo = userInfo;
        this.type = type;
        // If listStatusStr is null or not an integer, Integer.valueOf throws
        // NumberFormatException, which is caught, so listStatus stays 0.
        try {
            this.listStatus = Integer.valueOf(listStatusStr);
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
        // The row position is used as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A new row inflates the layout and caches its views in a holder stored as the view's tag.
        // A recycled row reuses that holder, so each field below is reset on every bind to replace
        // the previous order's content.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_item_job_society, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            holder.iv_overtime = (ImageView) convertView.findViewById(R.id.iv_overtime);
            holder.dataTime = (TextView) convertView.findViewById(R.id.dataTime);
            holder.vin = (TextView) convertView.findViewById((R.id.vin));
            holder.carCode = (TextView) convertView.findViewById(R.id.carCode);
            holder.llStatus = convertView.findViewById(R.id.ll_status);
            holder.ll_right_arrow = convertView.findViewById(R.id.ll_right_arrow);
            holder.ll_item_service_type = convertView.findViewById(R.id.ll_item_service_type);
            holder.ll_overtime = convertView.findViewById(R.id.ll_overtime);
            //在列表上显示车辆当前位置
            holder.row_location = convertView.findViewById(R.id.row_location);
            holder.row_status = convertView.findViewById(R.id.row_status);
            //超时状态
            holder.tv_overtime = (TextView) convertView.findViewById(R.id.tv_overtime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The order is final so the listeners and the geocode callback below can refer to it.
        final WorkOrder job = dataList.get(position);
        String vehcicleCode = job.getCarCode();
        // The upper-cased code is written back to the order, so the map title and detail screens
        // later get the same form. A null or empty code is stored as "".
        if (!TextUtils.isEmpty(vehcicleCode)) {
            vehcicleCode = vehcicleCode.toUpperCase();
            job.setCarCode(vehcicleCode);
            holder.carCode.setText(vehcicleCode);
        } else {
            job.setCarCode("");
            holder.carCode.setText("");
        }
        String vin = job.getVin();
        if (!TextUtils.isEmpty(vin)) {
            // Keeps only the last eight characters and writes them back, e.g. "ABCDEFGH12" becomes
            // "CDEFGH12". Shorter values are kept whole, so binding the same order again does not
            // trim it further.
            if (vin.length() > 8) {
                vin = vin.substring(vin.length() - 8, vin.length());
            }
            job.setVin(vin);
            holder.vin.setText("( " + vin + " )");
        } else {
            job.setVin("");
            holder.vin.setText("");
        }
        String tagStr = "";
        String tag = "";    //服务类型和预约来源进行拼接
        // Maps woType codes 1, 2 and 3 to booking-source labels. Any other value leaves tagStr
        // empty.
        if ("1".equals(job.getWoType())) {
            tagStr = "400电话预约";
        } else if ("2".equals(job.getWoType())) {
            tagStr = "APP预约";
        } else if ("3".equals(job.getWoType())) {
            tagStr = "自主进站";
        }
        tag = job.getServiceType() + "、" + tagStr;
        // Splitting drops trailing empty strings, so with no source label "A、" gives only the chip
        // "A". A service type "A、B" with source "S" gives three chips: A, B and S.
        String[] split = tag.split("、");
        // The chips are rebuilt from nothing each time because a recycled row still holds the
        // previous order's chips.
        holder.ll_item_service_type.removeAllViews();
        for (String s : split) {
            TextView textView = new TextView(context);
            textView.setText(s);
            textView.setTextSize(11f);
            textView.setPadding(DisplayUtil.dip2px(7), 0, DisplayUtil.dip2px(7), 0);
            // The booking-source chip is yellow and the service-type chips are green. A
            // service-type part with the same text as the source label is also shown yellow.
            if (s.equals(tagStr)) {
                textView.setTextColor(context.getResources().getColor(R.color.shape_test_yellow));
                textView.setBackgroundResource(R.drawable.shape_text_yellow);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.shape_test_green));
                textView.setBackgroundResource(R.drawable.shape_text_green);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DisplayUtil.dip2px(6), 0);
            textView.setLayoutParams(layoutParams);
            holder.ll_item_service_type.addView(textView);
        }
        String time;
        int tvStatus = job.getStatus();
        // Status 1 uses an appointment-time label, 2 to 4 a pickup-time label, 5 and 6 a
        // completion-time label, and any other status a plain time label. The raw dataTime value
        // is added after the label.
        if (tvStatus == 1) {
            time = "预约时间：";
        } else if (tvStatus == 2 || tvStatus == 3 || tvStatus == 4) {
            time = "接车时间：";
        } else if (tvStatus == 5 || tvStatus == 6) {
            time = "完成时间：";
        } else {
            time = "时间：";
        }
        time = time + job.getDataTime();
        holder.dataTime.setText(time);
        //==================注意：状态显示和状态显示的图标都根据状态来的==================
        String rowStatusString = "" + Constants.rowStatusArraySociety.get(job.getStatus());
        //状态16显示为不报单关闭
        if (StringUtilsPlus.getNotNullValue(job.getStatus() + "").equals("16")) {
            rowStatusString = "不报单关闭";
        }
        holder.row_status.setText(rowStatusString);
        // warnFlag "1" means about to time out and "2" means timed out. Any other value hides the
        // whole overtime block.
        if (!TextUtils.isEmpty(job.getWarnFlag()) && job.getWarnFlag().equals("1")) {
            holder.ll_overtime.setVisibility(View.VISIBLE);
            holder.tv_overtime.setText("即将超时");
            holder.tv_overtime.setTextColor(context.getResources().getColor(R.color.soon_overtime));
            Glide.with(context).load(R.drawable.icon_soon_overtime).into(holder.iv_overtime);
        } else if (!TextUtils.isEmpty(job.getWarnFlag()) && job.getWarnFlag().equals("2")) {
            holder.ll_overtime.setVisibility(View.VISIBLE);
            holder.tv_overtime.setText("已超时");
            holder.tv_overtime.setTextColor(context.getResources().getColor(R.color.overtime));
            Glide.with(context).load(R.drawable.icon_overtime).into(holder.iv_overtime);
        } else {
            holder.ll_overtime.setVisibility(View.GONE);
        }
        //从Constants常量中 用状态码匹配常量中的键匹配键的编码     匹配到对应的图片的颜色
        for (Map.Entry<String, Integer> entry : Constants.iconStatusResMapSociety.entrySet()) {
            // Keys are status codes as strings, so status 4 matches key "4". Every entry is
            // scanned, and a matching key sets the icon resource.
            if (entry.getKey().equals(job.getStatus() + "")) {
                holder.imageView.setImageResource(entry.getValue());
            }
        }

        // 车辆当前位置
        final Double lon = Utils.parseDoubleStr(job.getLon());
        final Double lat = Utils.parseDoubleStr(job.getLat());
        final ViewHolder viewHolder = holder;
        // The row is tagged with its order so the asynchronous geocode callback can tell whether
        // the row has since been reused for a different order.
        holder.row_location.setTag(job);
        //状态为7且入口类型不为3时不显示位置
        if (tvStatus == 7 && !"3".equals(type)) {
            holder.row_location.setVisibility(View.GONE);
        } else {
            holder.row_location.setVisibility(View.VISIBLE);
            // The text is cleared first so a reused row does not keep the previous order's address
            // while the request is pending or when no request is made.
            holder.row_location.setText("");
            // A zero longitude or latitude counts as "no position", so no reverse-geocode request
            // is made and the row text stays empty.
            if (lon != 0 && lat != 0) {
                ReverseGeoCodeUtils reverseGeoCodeUtils = new ReverseGeoCodeUtils();
                reverseGeoCodeUtils.startGeoReverse(lat, lon, new GeoReverseCallBack() {
                    @Override
                    public void onReverseGeoCodeSuccess(ReverseCodeBean beanS) {
                        // Compares by reference with the tag set during this bind. If the row now
                        // shows another order, the result is dropped instead of being written onto
                        // the wrong row.
                        if (viewHolder.row_location.getTag() != job) {
                            return;
                        }
                        // A null result shows a message that no recent vehicle position has been
                        // received. A non-null result shows the address followed by the semantic
                        // description.
                        if (beanS != null) {
                            viewHolder.row_location.setText(beanS.address + " " + beanS.sematicDescription);
                        } else {
                            viewHolder.row_location.setText("当前未收到车辆上报的最新位置");
                        }
                    }

                    @Override
                    public void onReverseGeoCodeFail(String errorMsg) {

                    }
                });
            }

            holder.row_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The coordinates are read again from the order when tapped, not taken from
                    // the bind-time values. A zero coordinate makes the tap do nothing.
                    Double lon = Utils.parseDoubleStr(job.getLon());
                    Double lat = Utils.parseDoubleStr(job.getLat());
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "WorkOrder:" + lon + "-----" + lat);
                    if (lon != 0 && lat != 0) {
                        // Fills the shared carPosition, so the title and VIN sent to the map are
                        // the normalized values written back during binding. The icon is fixed at
                        // 0.
                        carPosition.setLat(lat);
                        carPosition.setLon(lon);
                        carPosition.setTitle(job.getCarCode());
                        carPosition.setIcon(0);
                        carPosition.setVin(job.getVin());
                        Intent toMap = new Intent(context, MapActivity.class);
                        toMap.putExtra("carPosition", carPosition);
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "carPosition:" + carPosition);
                        context.startActivity(toMap);
                    }
                }
            });
        }


        if (job != null) {
            holder.llStatus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The order of checks matters. Entry type "3" always opens the details screen,
                    // whatever the status. Otherwise status 1 or 3 opens details, and status 2 or
                    // 4 opens the operate or finish screen only when ownerFalg is "1", or details
                    // if not. Any other status leaves intent null, so the tap does nothing.
                    Intent intent = null;
                    int status = job.getStatus();
                    LogUtils.logd("ssssss", "adapter status : " + status);


                    // 根据入口类型、状态和接车归属选择跳转页面
                    if ("3".equals(type)) {
                        intent = new Intent(context, SocietyNewWorkOrderDetails.class);
                    }
                    else if (1 == status || 3 == status) {
                        intent = new Intent(context, SocietyNewWorkOrderDetails.class);

                    }
                    else if (2 == status) {

                        if ("1".equals(job.getOwnerFalg())) {
                            intent = new Intent(context, SocietyWorkOrderOperateActivity.class);

                        }
                        else {
                            intent = new Intent(context, SocietyNewWorkOrderDetails.class);
                        }

                    }
                    else if (4 == status) {

                        if ("1".equals(job.getOwnerFalg())) {
                            LogUtils.logd("ssssss", "adapter WorkOrderFinishActivity : " + status);
                            intent = new Intent(context, SocietyWorkOrderFinishActivity.class);

                        }
                        else {
                            LogUtils.logd("ssssss", "adapter SocietyNewWorkOrderDetails : " + status);
                            intent = new Intent(context, SocietyNewWorkOrderDetails.class);
                        }
                    }
                    if (intent != null) {
                        // Passes the bound order and the entry type to the chosen screen as the
                        // extras "job" and "type".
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
     * 清除旧数据
     */
    public List<WorkOrder> cleanData() {
        // A null list is replaced with a new empty one, and a non-null one is cleared in place,
        // which also empties the caller's list. The ListView is then told to redraw.
        if (dataList != null) {
            dataList.clear();
        } else {
            dataList = new ArrayList<>();
        }
        notifyDataSetChanged();
        return dataList;
    }

    /**
     * 添加头部
     */
    private List<WorkOrder> appendHead(List<WorkOrder> list) {
        // Merges the new items ahead of the old ones into the same list object, then sorts with
        // the comparator. The final order therefore depends on dataTime, not on which list an item
        // came from. Null or empty input leaves the list unchanged.
        if (list != null && list.size() > 0) {
            List<WorkOrder> appendList = new ArrayList<>();
            appendList.addAll(list);
            appendList.addAll(dataList);
            dataList.clear();
            dataList.addAll(appendList);
            Collections.sort(dataList, comparator);
        }
        return dataList;
    }

    /**
     * 添加尾部
     */
    public List<WorkOrder> appendBottom(List<WorkOrder> list) {
        // Adds the new items after the old ones, without sorting and without notifying the
        // ListView. The carPosition time is refreshed on every call, even when the input is null
        // or empty.
        if (list != null && list.size() > 0) {
            List<WorkOrder> appendList = new ArrayList<>();
            appendList.addAll(dataList);
            appendList.addAll(list);
            dataList.clear();
            dataList.addAll(appendList);

        }
        carPosition.setTime(DateUtils.getTime());
        return dataList;
    }

    /**
     * Holds one row's views so a recycled convertView can be bound again without repeated
     * findViewById calls.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView dataTime, carCode, vin;
        LinearLayout llStatus;
        //在列表上显示车辆当前位置
        TextView row_location;
        TextView row_status;
        LinearLayout ll_right_arrow;
        LinearLayout ll_item_service_type;
        LinearLayout ll_overtime;
        TextView tv_overtime;
        ImageView iv_overtime;
    }

    /**
     * Sorts by dataTime as plain strings in reverse, so "b" comes before "a". Newest-first order
     * therefore holds only as far as the string format sorts in time order.
     */
    Comparator<WorkOrder> comparator = new Comparator<WorkOrder>() {
        @Override
        public int compare(WorkOrder o1, WorkOrder o2) {

            // A null order or one with an empty dataTime goes after every timed order, and two
            // such orders compare as equal. For example, (empty, "X") returns 1, so the empty one
            // sorts later, and the mirror case below returns -1.
            if (o1 == null || TextUtils.isEmpty(o1.getDataTime())) {
                return (o2 == null || TextUtils.isEmpty(o2.getDataTime())) ? 0 : 1;
            }
            if (o2 == null || TextUtils.isEmpty(o2.getDataTime())) {
                return -1;
            }
            //日期做倒序排列
            return o2.getDataTime().compareTo(o1.getDataTime());
        }
    };

}

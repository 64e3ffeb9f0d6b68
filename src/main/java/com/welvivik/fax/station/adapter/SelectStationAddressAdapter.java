/*
 * Binds station address rows into a list. Each row's name is highlighted orange when it equals the
 * selected entry, or on the first row when there is no selection. The address is shown as given,
 * or, when blank, looked up from the row's longitude and latitude through GeoCoderUtil. A distance
 * line appears only when a distance string exists. The callback field receives each lookup result
 * together with the TextView it belongs to and writes the address into it.
 */
package com.welvivik.fax.station.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.Utils;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.StationAddressInfo;
import com.common.baidu_utils.GeoCoderUtil;
import com.common.baidu_utils.GeoCorderCallback;
import com.common.baidu_utils.bean.GeoBean;

import java.util.List;

/**
 * 服务站地址列表适配器
 */
public class SelectStationAddressAdapter extends CommonAdapter<StationAddressInfo> {

    private static final String TAG = "SelectStationAddressAdapter" ;

    private StationAddressInfo currentStationAddressInfo ;

    private Activity activity ;


    public SelectStationAddressAdapter(Context context, int layoutId, List<StationAddressInfo> datas, StationAddressInfo info) {
        super(context, layoutId, datas);
        LogUtils.logd(TAG, LogUtils.getThreadName()+"datas:"+datas);

        // The context must be an Activity, or this cast throws ClassCastException; it is used for
        // colour lookups.
        this.activity = (Activity) context ;
        this.currentStationAddressInfo = info ;
    }

    @Override
    protected void convert(ViewHolder holder, StationAddressInfo item, int position) {
        LogUtils.logd(TAG, LogUtils.getThreadName()+"item:"+item);

        // 名称
        String name = item.getName() ;
        TextView distributorName = (TextView) holder.getView(R.id.tv_distributor_name) ;
        if (!TextUtils.isEmpty(name)){
            distributorName.setText(""+name);
        }

        if (currentStationAddressInfo != null) {
            if (currentStationAddressInfo.equals(item)) {
                distributorName.setTextColor(ContextCompat.getColor(activity, R.color.textOrange));
            }
        } else {
            if (position == 0) {
                distributorName.setTextColor(ContextCompat.getColor(activity, R.color.textOrange));
            }
        }

        // The name colour is first reset to the deep colour, so a recycled view does not keep
        // another row's orange. The match uses StationAddressInfo.equals.
        distributorName.setTextColor(ContextCompat.getColor(activity, R.color.textDeepColor));
        if (currentStationAddressInfo != null) {
            if (currentStationAddressInfo.equals(item)) {
                distributorName.setTextColor(ContextCompat.getColor(activity, R.color.textOrange));
            }
        } else {
            // With no selected entry, the first row is highlighted.
            if (position == 0) {
                distributorName.setTextColor(ContextCompat.getColor(activity, R.color.textOrange));
            }
        }

        // 地址
        String addr = item.getAddress() ;
        TextView distributorAddr = (TextView) holder.getView(R.id.tv_distributor_addr) ;
        if (!TextUtils.isEmpty(addr)){
            distributorAddr.setText(""+addr);
            distributorAddr.setTextColor(ContextCompat.getColor(activity, R.color.textColor));
        } else {
            // The address text is cleared before the lookup, so the recycled view does not show
            // another row's address.
            distributorAddr.setText("");
            distributorAddr.setTextColor(ContextCompat.getColor(activity, R.color.textColor));

            if (!TextUtils.isEmpty(item.getLon()) && !TextUtils.isEmpty(item.getLat())) {
                // Both strings go through Utils.parseDoubleStr, and the lookup takes latitude
                // first, then longitude.
                Double lon = Utils.parseDoubleStr(item.getLon());
                Double lat = Utils.parseDoubleStr(item.getLat());
                // The item is stored as the view's tag. The view itself is handed to the geocoder
                // so the callback can write into it.
                distributorAddr.setTag(item);
                new GeoCoderUtil().startGeoCoderAndBindView(lat, lon, distributorAddr, callback);
            } else {
                // A row with no coordinates gets a red placeholder message instead of a lookup.
                distributorAddr.setText("[未上报位置信息]");
                distributorAddr.setTextColor(ContextCompat.getColor(activity, R.color.textRed));
            }
        }

        // 距离
        LinearLayout distanceLayout = (LinearLayout) holder.getView(R.id.ll_distance) ;
        if (!TextUtils.isEmpty(item.getDistance())){
            distanceLayout.setVisibility(View.VISIBLE);

            String distance = item.getDistance() ;
            TextView distributorDistance = (TextView) holder.getView(R.id.tv_distributor_distance) ;
            if (!TextUtils.isEmpty(distance)){
                distributorDistance.setText(""+distance);
                // A distance string containing "未" is coloured red; any other is shown in the
                // primary colour.
                if (distance.contains("未")) {
                    distributorDistance.setTextColor(ContextCompat.getColor(activity, R.color.textRed));
                } else {
                    distributorDistance.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                }
            } else {
                distributorDistance.setText("未知");
                distributorDistance.setTextColor(ContextCompat.getColor(activity, R.color.textRed));
            }
        }else {
            // Without a distance, the whole distance line is hidden, not just its text.
            distanceLayout.setVisibility(View.GONE);
        }
    }

    GeoCorderCallback callback = new GeoCorderCallback() {
        @Override
        public void onSuccess(GeoBean geoBean, View view) {
            // The result is written only into a TextView and only when it is non-null; an empty
            // address is replaced by a fixed fallback message.
            if (view != null && view instanceof TextView && geoBean != null) {
                ((TextView) view).setText(TextUtils.isEmpty(geoBean.address) ? "当前未收到车辆上报的最新位置" : geoBean.address);
            }
        }
    };
}

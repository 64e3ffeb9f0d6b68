/*
 * Turns a map point into an address string shown in a TextView. startReverGeocoder creates a
 * geocoder whose callback is a new MyEventHander holding the activity and an optional listener,
 * then starts the lookup. On success the handler builds the address, shows it in gray and passes
 * it to the listener; on failure it may toast a reason and shows "未知" in red.
 */
package com.common.utils;

import android.app.Activity;
import android.graphics.Point;
import androidx.core.content.ContextCompat;
import android.widget.TextView;
import android.widget.Toast;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.R;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;

/**
 * 地图逆编码
 */
public class MapReverseUtils {

    private static final String TAG = "MapReverseUtils";


    /**
     * Each call builds its own geocoder and handler, and the class keeps no state between calls.
     */
    public void startReverGeocoder(Activity activity, Point point, TextView textView, MapReverseListener listener) {

        ReverseGeocoder mReverseGeocoder = new ReverseGeocoder(new MyEventHander(activity, listener), textView);
        mReverseGeocoder.setMode(0);
        mReverseGeocoder.start(point);
    }

    class MyEventHander implements ReverseGeocoder.EventHandler {

        private Activity activity;
        private MapReverseListener mapReverseListener;

        public MyEventHander(Activity activity, MapReverseListener mapReverseListener) {
            this.activity = activity;
            this.mapReverseListener = mapReverseListener;
        }

        @Override
        public void onReverseGeoRequest(ReverseGeocoder geocoder, int state,
                                        int errorCode, Object param) {

            LogUtils.logd(TAG, LogUtils.getThreadName());

            String msg = null;
            // Both branches write to the param object cast to TextView, not to a stored view, so
            // param must be a TextView in these branches.
            switch (state) {
                case 2: //成功
                    ReverseGeocoderDetail addr = geocoder.getResult();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "succeeded:" + addr.toString());
                    StringBuilder sb = new StringBuilder();

                    // Province is left out when it is "直辖市", and poiAddress is appended either
                    // way: province "P", city "C", area "A" and poi "X" give "PCAX", while
                    // province "直辖市" gives "CAX".
                    if ("直辖市".equals(addr.province)) {
                        sb.append(addr.city)
                                .append(addr.area);
                    } else {
                        sb.append(addr.province)
                                .append(addr.city)
                                .append(addr.area);
                    }
                    sb.append(addr.poiAddress);

                    LogUtils.logd(TAG, LogUtils.getThreadName() + "result addr:" + sb.toString());
                    ((TextView) param).setText(sb.toString());
                    ((TextView) param).setTextColor(ContextCompat.getColor(activity,R.color.textGray));

                    // The listener is optional and runs after the view is updated, with the same
                    // string and param.
                    if (mapReverseListener != null) {
                        mapReverseListener.onSucceeded(sb.toString(), param);
                    }
                    break;
                case 3: //失败
                    // Only error codes 2 to 5 set a toast message; any other code leaves msg null,
                    // so no toast appears, yet the field still shows "未知" in red.
                    switch (errorCode) {
                        case 2: //无搜索结果
                            msg = "无搜索结果";
                            break;
                        case 3: //没有本地离线数据
                            msg = "没有本地离线数据";
                            break;
                        case 4: //网络错误
                            msg = "网络错误";
                            break;
                        case 5: //没有权限
                            msg = "没有权限";
                            break;
                        default:
                            break;
                    }

                    if (msg != null) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }

                    ((TextView) param).setText("未知");
                    ((TextView) param).setTextColor(ContextCompat.getColor(activity, R.color.textRed));
                    break;
                default:
                    break;
            }
        }

    }

    public interface MapReverseListener {
        void onSucceeded(String addr, Object param);
    }
}

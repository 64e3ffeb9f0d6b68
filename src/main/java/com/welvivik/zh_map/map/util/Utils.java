/*
 * Static map helpers: render a marker layout into a bitmap, compute a latitude/longitude box
 * around a centre point for a distance in meters, and find the heading from one point to another.
 * The methods share no state. getAngle relies on getSlope, which flags points with equal longitude
 * by returning Double.MAX_VALUE.
 */
package com.welvivik.zh_map.map.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.location.R;
import com.common.baidu_utils.bean.MapPointBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：地图中的相关计算
 *
 */

public class Utils {

    private static final String TAG = "Utils";
    /**
     * 地球半径
     */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * 给定一个Layout布局，将TextView、ImageView的内容填充到view中，并将其转化为Bitmap
     *
     * @param context
     * @param strTitle
     * @param intTitleColor 为 -1 时不设置文字颜色
     * @param LayoutRes     为 -1 时使用默认布局
     * @param iconRes
     * @return
     */
    public static Bitmap getBitmapWithImage(Context context, String strTitle, int intTitleColor, int LayoutRes, int iconRes) {
        // The -1 sentinel selects the default overlay layout; any other value is inflated as a
        // layout resource.
        View view = null;
        if (LayoutRes == -1) {
            view = View.inflate(context, R.layout.baidumap_default_overlay_layout, null);
        } else {
            view = View.inflate(context, LayoutRes, null);
        }
        if (view == null) {
            return null;
        }
        // Both views are optional: a layout without the title or image_res id is still drawn, just
        // without that content.
        TextView mTvTitle = view.findViewById(R.id.title);
        ImageView mIvImage = view.findViewById(R.id.image_res);
        if (mTvTitle != null) {
            // -1 is also the int value of opaque white, so white cannot be applied through this
            // parameter and the layout's own color stays.
            if (intTitleColor != -1) {
                mTvTitle.setTextColor(intTitleColor);
            }
            // A null or empty title hides the TextView with GONE, so it takes no space in the
            // measured size.
            if (TextUtils.isEmpty(strTitle)) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setText(strTitle);
            }
        }
        if (mIvImage != null) {
            mIvImage.setImageResource(iconRes);
        }
        // UNSPECIFIED lets the view take its natural content size. measure and layout must run
        // before createBitmap, otherwise getWidth and getHeight are 0 and Bitmap.createBitmap
        // throws IllegalArgumentException.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /***
     * 功能说明：指定距离计算范围
     *
     * @param lat      中心点纬度
     * @param lng      中心点经度
     * @param distance :单位为米
     *                 返回值为一个Map对象，分别为返回四个边界点的经纬度：
     *                 minLng  ：最小经度
     *                 maxLng ：最大经度
     *                 minLat  ：最小纬度
     *                 maxLat ：最大纬度
     */
    public static Map getAround(double lat, double lng, String distance) {
        // Only plain digit strings pass: "1000" is accepted, while "1000.5", "-5" or an empty
        // string return null.
        if (TextUtils.isEmpty(distance) || !TextUtils.isDigitsOnly(distance)) {
            return null;
        }
        Map map = new HashMap();
        // x米转==>纬度
        Double latitude = 111293.63611111112;
        double dis = 0;
        try {
            dis = Double.parseDouble(distance);
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
        // 根据给定的纬度，计算得出得到一个经度的直线距离。
        String jingdu = latitude * Math.cos(lat * (Math.PI / (double) 180)) + "";
        jingdu = jingdu.replace("-", "");

        // 给定距离对应的经度差；
        Double l_lng = Double.parseDouble(jingdu);
        l_lng = 1 / l_lng;
        Double d_lng = l_lng * dis;

        // 得到最小最大经度
        Double maxLng = lng + d_lng;
        Double minLng = lng - d_lng;

        // The latitude offset ignores the centre; 1000 m gives about 0.008985 on each side.
        Double l_lat = 1 / latitude;
        Double d_lat = l_lat * dis;

        // 得到最大最小纬度
        Double maxLat = lat + d_lat;
        Double minLat = lat - d_lat;

        // Values are Double objects in a raw map, so callers must cast when reading them.
        map.put("minLng", minLng);
        map.put("maxLng", maxLng);
        map.put("minLat", minLat);
        map.put("maxLat", maxLat);

        return map;
    }


    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 描述：获取从 bean1 指向 bean2 需要转向的角度值
     *
     * @param bean1
     * @param bean2
     * @return 角度值，范围 -180 到 180
     */
    public static double getAngle(MapPointBean bean1, MapPointBean bean2) {
        // 0 points toward higher latitude. From (lat 0, lon 0) to (lat 1, lon 1): slope is 1, atan
        // gives 45, deltAngle is 0, and the result is 45 - 90 = -45. To (lat -1, lon -1): slope is
        // again 1, deltAngle is 180, and the result is 135.
        double slope = getSlope(bean1, bean2);
        // For a vertical line atan is skipped: the result is 0 when bean2 has the higher latitude,
        // else 180, which includes identical points.
        if (slope == Double.MAX_VALUE) {
            if (bean2.lat > bean1.lat) {
                return 0;
            } else {
                return 180;
            }
        }

        float deltAngle = 0;

        // atan alone cannot tell opposite directions apart, so 180 is added when the longitude
        // decreases from bean1 to bean2.
        if (bean2.lon < bean1.lon) {
            deltAngle = 180;
        }

        double res = Math.atan(slope);
        res = res / Math.PI * 180;    //化为角度
        return res + deltAngle - 90;
    }

    /**
     * 描述：计算两点连线的斜率
     *
     * @param bean1
     * @param bean2
     * @return  斜率，经度相同时为 Double.MAX_VALUE
     */
    private static double getSlope(MapPointBean bean1, MapPointBean bean2) {
        // Double.MAX_VALUE stands in for a division by zero and marks the vertical case for
        // getAngle.
        if (bean2.lon == bean1.lon) {
            return Double.MAX_VALUE;
        }
        return (bean2.lat - bean1.lat) / (bean2.lon - bean1.lon);
    }

}

/*
 * Static helpers that drive a Baidu map supplied by the caller. They cover camera moves, two UI
 * settings, and overlays: icon markers, circles, and a marker whose icon is drawn from an inflated
 * layout carrying a text. No state is kept between calls. The centering and overlay methods pass
 * each coordinate through getConvertPoint before use, so that one method decides which coordinates
 * reach the map; fitScreen alone builds its bounds from the raw coordinates.
 */
package com.common.baidu_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.common.baidu_utils.bean.MapPointBean;

import io.rong.imlib.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapUtils {

    public static void fitScreen(MapView mapView, BaiduMap baiduMap, ArrayList<MapPointBean> points) {
        // Grows one bounding box to cover every point; include returns the builder, so the
        // reassignment just follows the chain.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MapPointBean p : points) {
            builder = builder.include(new LatLng(p.lat, p.lon));
        }
        // Fits the box into the MapView's current pixel width and height, so the view must already
        // be laid out. The move is animated, while the other camera methods here jump at once.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapView.getWidth(), mapView.getHeight()));
    }

    public static void zoom(BaiduMap baiduMap, float zoom) {
        // Only the zoom is put into the status; setMapStatus applies it at once without animation.
        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(zoom).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    public static void zoomIn(BaiduMap baiduMap) {
        // Steps one level from the current zoom, e.g. 15 becomes 16; no bound is checked here.
        float zoom = baiduMap.getMapStatus().zoom;
        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(zoom + 1).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    public static void zoomOut(BaiduMap baiduMap) {
        float zoom = baiduMap.getMapStatus().zoom;
        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(zoom - 1).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    public static void setMapConfig(BaiduMap baiduMap) {
        // Turns off the compass and the overlooking gesture, which tilts the map; other gestures
        // keep their current settings.
        UiSettings settings = baiduMap.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
    }

    public static void centerScreen(BaiduMap baiduMap, double lat, double lon, float zoom_level) {
        LatLng point = new LatLng(lat, lon);
        LatLng convertPoint = getConvertPoint(point);
        MapStatus mMapStatus = new MapStatus.Builder().target(convertPoint).zoom(zoom_level).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * Overload for re-centering when the caller has no zoom level to give; the status carries the
     * target alone.
     */
    public static void centerScreen(BaiduMap baiduMap, double lat, double lon) {
        LatLng point = new LatLng(lat, lon);
        LatLng convertPoint = getConvertPoint(point);
        MapStatus mMapStatus = new MapStatus.Builder().target(convertPoint).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    public static void clearAll(BaiduMap baiduMap) {
        // Removes every overlay on the map, including the markers and circles added through this
        // class.
        baiduMap.clear();
    }

    /**
     * Builds one MarkerOptions per point from its lat, lon and resId, then adds them all in a
     * single addOverlays call; the created overlays are not returned.
     */
    public static void addMarkers(MapView mapView, List<MapPointBean> infos) {
        BaiduMap baiduMap = mapView.getMap();
        List<OverlayOptions> markerOptions = new ArrayList<>();
        for (MapPointBean p : infos) {
            LatLng point = new LatLng(p.lat, p.lon);
            LatLng convertPoint = getConvertPoint(point);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(p.resId);
            OverlayOptions options = new MarkerOptions()
                    .position(convertPoint).icon(icon);
            markerOptions.add(options);
        }
        baiduMap.addOverlays(markerOptions);
    }

    /**
     * Like addMarkers, but each marker also carries the point's extraBundle, which
     * Marker.getExtraInfo gives back later, and the created overlays are returned so the caller
     * can keep or remove them.
     */
    public static List<Overlay> addMarkersHasExtra(MapView mapView, List<MapPointBean> infos) {
        BaiduMap baiduMap = mapView.getMap();
        List<OverlayOptions> markerOptions = new ArrayList<>();
        for (MapPointBean p : infos) {
            LatLng point = new LatLng(p.lat, p.lon);
            LatLng convertPoint = getConvertPoint(point);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(p.resId);
            OverlayOptions options = new MarkerOptions()
                    .position(convertPoint).icon(icon).extraInfo(p.extraBundle);
            markerOptions.add(options);
        }
        return baiduMap.addOverlays(markerOptions);
    }

    public static Marker addMarker(MapView mapView, double lat, double lon, int resId) {
        BaiduMap baiduMap = mapView.getMap();
        LatLng point = new LatLng(lat, lon);
        LatLng convertPoint = getConvertPoint(point);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(resId);
        OverlayOptions options = new MarkerOptions()
                .position(convertPoint).icon(icon);
        return (Marker) baiduMap.addOverlay(options);
    }

    public static void drawCircle(BaiduMap baiduMap, double lat, double lon, int radius, int color) {
        LatLng point = new LatLng(lat, lon);
        LatLng convertPoint = getConvertPoint(point);
        CircleOptions options = new CircleOptions()
                .fillColor(color) //填充的颜色
                .center(convertPoint) //中心点
                .stroke(new Stroke(1, color)) //边框颜色和大小
                .radius(radius); //半径大小 单位米
        // The circle is not handed back to the caller; clearAll removes it along with everything
        // else.
        baiduMap.addOverlay(options);
    }

    public static Marker addCarPoint(Context context, BaiduMap baiduMap, double lat, double lon, int layoutId, String title) {
        LatLng point = new LatLng(lat, lon);
        // The icon is a bitmap rendered from layoutId with title set as its text; see getBitmap
        // for what the layout needs.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(getBitmap(context, title, layoutId));
        LatLng convertPoint = getConvertPoint(point);
        OverlayOptions options = new MarkerOptions()
                .position(convertPoint).icon(icon);
        return (Marker) baiduMap.addOverlay(options);
    }

    private static Bitmap getBitmap(Context context, String text,int layoutId) {
        View view = View.inflate(context, layoutId, null);
        // R here is io.rong.imlib.R, so the layout must contain a TextView with that class's title
        // id; if it is missing, findViewById returns null and setText throws.
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(text);
        // The view is attached to no window, so it is measured with UNSPECIFIED specs to take its
        // natural size and then laid out at that size; without the layout step getWidth and
        // getHeight stay 0 and createBitmap would throw.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // 坐标不做转换，原样返回
    private static LatLng getConvertPoint(LatLng point) {
        // Shared by centerScreen, drawCircle, addCarPoint, addMarker, addMarkers and
        // addMarkersHasExtra, so changing it moves everything they place; fitScreen does not pass
        // through here.
        return point;
    }

}

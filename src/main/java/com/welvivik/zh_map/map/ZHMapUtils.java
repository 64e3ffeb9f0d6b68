/*
 * Static helpers that drive the BaiduMap inside a ZHMapView: info windows, camera moves (fit all
 * points, center, absolute and stepwise zoom), markers, polylines and circles, plus hiding,
 * showing and removing what was drawn. Each drawing method turns MapPointBean lat/lon into LatLng,
 * builds the matching Baidu options, adds them with addOverlay and wraps the returned Overlay in a
 * ZHOverlay. Callers keep that ZHOverlay to hide, show or clear the shape later through the
 * overlay methods here. The class holds no state, and every method taking a map view returns early
 * with nothing, null or an empty list when it is null. A width of -1 means the default of 6, and a
 * zoom of -1 in centerScreen keeps the current level.
 */
package com.welvivik.zh_map.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.common.baidu_utils.bean.MapPointBean;
import com.welvivik.zh_map.map.bean.ZHOverlay;
import com.welvivik.zh_map.map.util.Utils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class ZHMapUtils {

    //默认点之间连线的宽度
    private static final int DEFAULT_LINE_WIDTH = 6;

    /**
     * 弹出弹窗
     *
     * @param zhMapView      View
     * @param contentView    弹窗中的视图
     * @param markerBean     地图点的图标数据
     * @param yOffsetInPixel 在Marker上偏移量，向上偏移，为负；向下偏移，为正
     */
    public static void showInfoWindow(ZHMapView zhMapView, View contentView, MapPointBean markerBean, int yOffsetInPixel) {
        // Only the view is null-checked; markerBean is read right below and must be non-null.
        if (zhMapView == null) {
            return;
        }
        LatLng latLng = new LatLng(markerBean.lat, markerBean.lon);
        InfoWindow infoWindow = new InfoWindow(contentView, latLng, yOffsetInPixel);
        zhMapView.getMap().showInfoWindow(infoWindow);
    }

    /**
     * 隐藏弹窗
     *
     * @param zhMapView View
     */
    public static void hideInfoWindow(ZHMapView zhMapView) {
        if (zhMapView == null) {
            return;
        }
        zhMapView.getMap().hideInfoWindow();
    }

    /**
     * 判断点是否在当前地图可视范围内
     *
     * @param zhMapView View
     * @return boolean
     */
    public static boolean contains(ZHMapView zhMapView, MapPointBean poi) {
        if (zhMapView == null || poi == null) {
            return false;
        }
        // bound is the LatLngBounds of the area visible in the current map status, so the answer
        // reflects the map as it is at the moment of this call.
        return zhMapView.getMap().getMapStatus().bound.contains(new LatLng(poi.lat, poi.lon));
    }

    /**
     * 全屏显示所有点位
     *
     * @param zhMapView  View
     * @param mapPointBeanList 所需要显示的点
     */
    public static void fitScreen(ZHMapView zhMapView, List<MapPointBean> mapPointBeanList) {
        if (zhMapView == null || mapPointBeanList == null || mapPointBeanList.isEmpty()) {
            return;
        }
        BaiduMap baiduMap = zhMapView.getMap();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MapPointBean markerBean : mapPointBeanList) {
            // The builder grows to the smallest box that holds every point; a single point gives a
            // box of zero size.
            builder = builder.include(new LatLng(markerBean.lat, markerBean.lon));
        }
        LatLngBounds latLngBounds = builder.build();
        // The view's pixel width and height frame the box, and before the view is laid out both
        // are 0. This call animates the move, unlike centerScreen and zoom, which jump.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds, zhMapView.getWidth(), zhMapView.getHeight()));
    }

    /**
     * 以某一个点作为屏幕中心点
     *
     * @param zhMapView View
     * @param poi    所需要的点
     * @param zoom      缩放倍数
     */
    public static void centerScreen(ZHMapView zhMapView, MapPointBean poi, float zoom) {
        if (poi == null || zhMapView == null) {
            return;
        }
        BaiduMap baiduMap = zhMapView.getMap();
        //定义地图状态
        LatLng latLng = new LatLng(poi.lat, poi.lon);
        MapStatus.Builder builder = new MapStatus.Builder().target(latLng);
        // -1 means keep the current zoom level. For example, centerScreen(view, poi, -1) only
        // moves the target, while passing 15 also sets level 15.
        if (zoom != -1) {
            builder.zoom(zoom);
        }
        //改变地图状态
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 放大或缩小地图
     *
     * @param zhMapView View
     * @param zoom      缩放倍数
     */
    public static void zoom(ZHMapView zhMapView, float zoom) {
        if (zhMapView == null) {
            return;
        }
        BaiduMap baiduMap = zhMapView.getMap();
        // zoom is an absolute map level, not a factor; zoomIn and zoomOut pass the current level
        // plus or minus 1.
        MapStatus.Builder builder = new MapStatus.Builder().zoom(zoom);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 放大地图
     *
     * @param zhMapView View
     */
    public static void zoomIn(ZHMapView zhMapView) {
        if (zhMapView == null) {
            return;
        }
        BaiduMap baiduMap = zhMapView.getMap();
        double zoom = baiduMap.getMapStatus().zoom;
        // Only an exact level of 19 stops here; from 18 the request is 19, and from 18.5 it is
        // 19.5.
        if (zoom == 19d) {//百度地图最大地图级别
            return;
        }
        zoom(zhMapView, (float) (zoom + 1));
    }

    /**
     * 缩小地图
     *
     * @param zhMapView View
     */
    public static void zoomOut(ZHMapView zhMapView) {
        if (zhMapView == null) {
            return;
        }
        BaiduMap baiduMap = zhMapView.getMap();
        double zoom = baiduMap.getMapStatus().zoom;
        // Likewise, only an exact level of 1 stops here; from 3 the request is 2.
        if (zoom == 1d) {//百度地图最小地图级别
            return;
        }
        zoom(zhMapView, (float) (zoom - 1));
    }

    /**
     * 在地图上添加Marker
     *
     * @param zhMapView View
     * @param markerBean 地图点的图标数据
     */
    public static ZHOverlay addMarker(ZHMapView zhMapView, MapPointBean markerBean) {
        if (zhMapView == null || markerBean == null) {
            return null;
        }
        BaiduMap baiduMap = zhMapView.getMap();
        LatLng latLng = new LatLng(markerBean.lat, markerBean.lon);
        // resId is read as a drawable resource id, whereas the drawable overloads further down
        // build their icon from a Bitmap instead.
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(markerBean.resId);
        MarkerOptions options = new MarkerOptions().position(latLng)
                .rotate(markerBean.angle)
                .extraInfo(markerBean.extraBundle == null ? new Bundle() : markerBean.extraBundle)
                .icon(bd);
        // Without ancher, Baidu's default anchor position is used.
        if (markerBean.ancher != null) {
            options.anchor(markerBean.ancher.x, markerBean.ancher.y);
        }
        Overlay marker = baiduMap.addOverlay(options);
        return new ZHOverlay(marker);
    }

    /**
     * 在地图上添加Marker
     *
     * @param zhMapView View
     * @param markerBeanList 地图点图标数据列表
     */
    public static List<ZHOverlay> addMarkers(ZHMapView zhMapView, List<MapPointBean> markerBeanList) {
        List<ZHOverlay> markerList = new ArrayList<>();
        if (zhMapView == null || markerBeanList == null || markerBeanList.isEmpty()) {
            return markerList;
        }
        for (MapPointBean marker : markerBeanList) {
            // A null bean yields a null entry, so the result stays index-aligned with the input
            // but may hold nulls.
            markerList.add(addMarker(zhMapView, marker));
        }
        return markerList;
    }

    /**
     * 画线
     *
     * @param zhMapView View
     * @param pointList 点的数据列表
     * @param color     线的颜色
     * @param width     线的宽度
     */
    public static ZHOverlay drawLine(ZHMapView zhMapView, List<MapPointBean> pointList, int color, int width) {
        if (zhMapView == null || pointList == null || pointList.isEmpty()) {
            return null;
        }
        // -1 picks DEFAULT_LINE_WIDTH, so width -1 draws a 6-wide line; any other value, 0
        // included, is used as given.
        width = width == -1 ? DEFAULT_LINE_WIDTH : width;
        List<LatLng> points = new ArrayList<>();
        for (MapPointBean point : pointList) {
            points.add(new LatLng(point.lat, point.lon));
        }
        // One colour covers the whole line.
        OverlayOptions options = new PolylineOptions().width(width).color(color).points(points);
        Overlay marker = zhMapView.getMap().addOverlay(options);
        return new ZHOverlay(marker);
    }

    /**
     * 画多分段颜色线
     *
     * @param zhMapView      MapView
     * @param pointList  点的数据列表
     * @param colorList 颜色的数据列表
     * @param width      线的宽度
     */
    public static ZHOverlay drawLine(ZHMapView zhMapView, List<MapPointBean> pointList, List<Integer> colorList, int width) {
        if (zhMapView == null || pointList == null || pointList.isEmpty()) {
            return null;
        }
        width = width == -1 ? DEFAULT_LINE_WIDTH : width;
        List<LatLng> points = new ArrayList<>();
        for (MapPointBean point : pointList) {
            points.add(new LatLng(point.lat, point.lon));
        }
        BaiduMap baiduMap = zhMapView.getMap();
        // colorsValues gives one colour per segment between consecutive points; for example, 4
        // points form 3 segments.
        OverlayOptions options = new PolylineOptions().width(width).colorsValues(colorList).points(points);
        Overlay marker = baiduMap.addOverlay(options);
        return new ZHOverlay(marker);
    }

    /**
     * 画路线图
     *
     * @param zhMapView      MapView
     * @param pointList  点的数据列表
     * @param colorList 颜色的数据列表
     * @param assetName  箭头图标文件名称
     * @param width      线的宽度
     */
    public static ZHOverlay drawLineWithArrow(ZHMapView zhMapView, List<MapPointBean> pointList, List<Integer> colorList, String assetName, int width) {
        if (zhMapView == null || pointList == null || pointList.isEmpty()) {
            return null;
        }
        width = width == -1 ? DEFAULT_LINE_WIDTH : width;
        List<BitmapDescriptor> pathIcons = new ArrayList<>();
        // The arrow image is loaded from the app's assets by file name and registered as the only
        // texture, and the index list [0] points at it.
        pathIcons.add(BitmapDescriptorFactory.fromAsset(assetName));
        List<Integer> pathIconsIdx = new ArrayList<>();
        pathIconsIdx.add(0);
        List<LatLng> points = new ArrayList<>();
        for (MapPointBean point : pointList) {
            points.add(new LatLng(point.lat, point.lon));
        }
        BaiduMap baiduMap = zhMapView.getMap();
        OverlayOptions options = new PolylineOptions().width(width).points(points).dottedLine(true).customTextureList(pathIcons).textureIndex(pathIconsIdx);
        Overlay marker = baiduMap.addOverlay(options);
        return new ZHOverlay(marker);
    }

    /**
     * 画圆形
     *
     * @param zhMapView View
     * @param latitude  纬度
     * @param longitude 经度
     * @param radius    半径
     * @param color     颜色
     */
    public static ZHOverlay drawCircle(ZHMapView zhMapView, double latitude, double longitude, int radius, int color) {
        if (zhMapView == null) {
            return null;
        }
        BaiduMap baiduMap = zhMapView.getMap();
        LatLng latLng = new LatLng(latitude, longitude);
        // radius is in metres on the ground, so the circle's on-screen size changes with zoom;
        // this overload sets no border stroke.
        CircleOptions circleOptions = new CircleOptions().fillColor(color).center(latLng).radius(radius);
        Overlay marker = baiduMap.addOverlay(circleOptions);
        return new ZHOverlay(marker);
    }

    /**
     * 画带边框的圆形
     *
     * @param zhMapView   View
     * @param latitude    纬度
     * @param longitude   经度
     * @param radius      半径
     * @param color       圆形内颜色
     * @param lineWidth   边框线宽
     * @param strokeColor 边框颜色
     */
    public static ZHOverlay drawCircle(ZHMapView zhMapView, double latitude, double longitude, int radius, int color, int lineWidth, int strokeColor) {
        if (zhMapView == null) {
            return null;
        }
        // Stroke takes the border width first, then its colour.
        Stroke stroke = new Stroke(lineWidth, strokeColor);
        BaiduMap baiduMap = zhMapView.getMap();
        LatLng latLng = new LatLng(latitude, longitude);
        CircleOptions circleOptions = new CircleOptions().fillColor(color).center(latLng).stroke(stroke).radius(radius);
        Overlay marker = baiduMap.addOverlay(circleOptions);
        return new ZHOverlay(marker);
    }

    /**
     * 清除地图上存在的ZHOverlay
     *
     * @param zhOverlay ZHOverlay
     */
    public static void clearOverlay(ZHOverlay zhOverlay) {
        if (zhOverlay == null) {
            return;
        }
        // Null handles are ignored, which lets the list helpers pass lists holding the null
        // entries that addMarkers can produce.
        zhOverlay.remove();
    }

    /**
     * 显示ZHOverlay
     *
     * @param zhOverlay ZHOverlay
     */
    public static void showOverlay(ZHOverlay zhOverlay) {
        if (zhOverlay == null) {
            return;
        }
        zhOverlay.showOverlay();
    }

    /**
     * 隐藏ZHOverlay
     *
     * @param zhOverlay ZHOverlay
     */
    public static void hideOverlay(ZHOverlay zhOverlay) {
        if (zhOverlay == null) {
            return;
        }
        zhOverlay.hideOverlay();
    }

    /**
     * 清除地图上存在的ZHOverlay列表
     *
     * @param zhOverlayList ZHOverlay列表
     */
    public static void clearOverlays(List<ZHOverlay> zhOverlayList) {
        if (zhOverlayList == null || zhOverlayList.isEmpty()) {
            return;
        }
        // Each entry goes through clearOverlay, so null entries are skipped rather than throwing.
        for (ZHOverlay zhOverlay : zhOverlayList) {
            clearOverlay(zhOverlay);
        }
    }

    /**
     * 显示ZHOverlay列表
     *
     * @param zhOverlayList ZHOverlay列表
     */
    public static void showOverlays(List<ZHOverlay> zhOverlayList) {
        if (zhOverlayList == null || zhOverlayList.isEmpty()) {
            return;
        }
        for (ZHOverlay zhOverlay : zhOverlayList) {
            showOverlay(zhOverlay);
        }
    }

    /**
     * 隐藏ZHOverlay列表
     *
     * @param zhOverlayList ZHOverlay列表
     */
    public static void hideOverlays(List<ZHOverlay> zhOverlayList) {
        if (zhOverlayList == null || zhOverlayList.isEmpty()) {
            return;
        }
        for (ZHOverlay zhOverlay : zhOverlayList) {
            hideOverlay(zhOverlay);
        }
    }

    //start ---------------------------------with drawable-------------------------------------------

    /**
     * 在地图上添加Marker
     *
     * @param context         Context
     * @param zhMapView       View
     * @param markerBean      地图点的图标数据
     * @param textSizeInPixel 文字大小
     */
    public static ZHOverlay addMarkerWithDrawable(Context context, ZHMapView zhMapView, MapPointBean markerBean, int textSizeInPixel) {
        // These drawable overloads also return when getMap() is null; markerBean must still be
        // non-null.
        if (zhMapView == null || zhMapView.getMap() == null) {
            return null;
        }
        BaiduMap baiduMap = zhMapView.getMap();
        LatLng latLng = new LatLng(markerBean.lat, markerBean.lon);
        String text = "";
        int textColor = Color.WHITE;
        if (markerBean.extraBundle != null) {
            // text keeps its initial value only when there is no bundle. A bundle without
            // showExtra gives null, and one without text_color keeps white.
            text = markerBean.extraBundle.getString("showExtra");
            textColor = markerBean.extraBundle.getInt("text_color", Color.WHITE);
        }
        // The label text, its colour and size, and the resource icon are handed to
        // Utils.getBitmapWithImage, which produces the marker image.
        Bitmap bitmap = Utils.getBitmapWithImage(context, text, textColor, textSizeInPixel, markerBean.resId);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions options = null;
        if (bd != null) {
            options = new MarkerOptions().position(latLng)
                    .rotate(markerBean.angle)
                    .extraInfo(markerBean.extraBundle == null ? new Bundle() : markerBean.extraBundle)
                    .icon(bd);
        }
        // Returns null when fromBitmap gave no descriptor, so the list overloads can end up
        // holding null entries.
        if (options == null) {
            return null;
        }
        if (markerBean.ancher != null) {
            options.anchor(markerBean.ancher.x, markerBean.ancher.y);
        }
        Overlay marker = baiduMap.addOverlay(options);
        return new ZHOverlay(marker);
    }

    /**
     * 在地图上添加Marker
     *
     * @param zhMapView MapView
     * @param markerBean     地图点的图标数据
     * @param bitmap        图标
     */
    public static ZHOverlay addMarkerWithDrawable(ZHMapView zhMapView, MapPointBean markerBean, Bitmap bitmap) {
        if (zhMapView == null || zhMapView.getMap() == null) {
            return null;
        }
        BaiduMap baiduMap = zhMapView.getMap();
        LatLng latLng = new LatLng(markerBean.lat, markerBean.lon);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions options = null;
        if (bd != null) {
            options = new MarkerOptions().position(latLng)
                    .rotate(markerBean.angle)
                    .extraInfo(markerBean.extraBundle == null ? new Bundle() : markerBean.extraBundle)
                    .icon(bd);
        }
        if (options == null) {
            return null;
        }
        // This overload applies no anchor, so markerBean.ancher is ignored and Baidu's default
        // anchor is used.
        Overlay marker = baiduMap.addOverlay(options);
        return new ZHOverlay(marker);
    }

    /**
     * 在地图上添加Marker
     *
     * @param zhMapView  MapView
     * @param markerBeanList  地图点图标数据列表
     * @param bitmapList 图标列表
     */
    public static List<ZHOverlay> addMarkersWithDrawable(ZHMapView zhMapView, List<MapPointBean> markerBeanList, List<Bitmap> bitmapList) {
        List<ZHOverlay> markerList = new ArrayList<>();
        if (zhMapView == null || zhMapView.getMap() == null) {
            return markerList;
        }
        // Both lists must be non-null. Beans are paired with bitmaps by index and skipped when the
        // bitmap is missing or null; for example, 3 beans with 2 bitmaps give at most 2 overlays,
        // so result positions need not match the beans.
        for (int i = 0; i < markerBeanList.size(); i++) {
            MapPointBean markerBean = markerBeanList.get(i);
            Bitmap bitmap = null;
            if (bitmapList.size() > i) {
                bitmap = bitmapList.get(i);
            }
            if (bitmap != null) {
                markerList.add(addMarkerWithDrawable(zhMapView, markerBean, bitmap));
            }
        }
        return markerList;
    }

    /**
     * 在地图上添加Marker列表
     *
     * @param context         Context
     * @param zhMapView       View
     * @param markerBeanList  地图点图标数据列表
     * @param textSizeInPixel 文字大小
     */
    public static List<ZHOverlay> addMarkersWithDrawable(Context context, ZHMapView zhMapView, List<MapPointBean> markerBeanList, int textSizeInPixel) {
        List<ZHOverlay> zhOverlayList = new ArrayList<>();
        if (zhMapView == null || zhMapView.getMap() == null) {
            return zhOverlayList;
        }
        // markerBeanList must be non-null. Every bean adds one entry, which is null when its
        // marker could not be made, so positions match the input.
        for (MapPointBean markerBean : markerBeanList) {
            ZHOverlay zhOverlay = addMarkerWithDrawable(context, zhMapView, markerBean, textSizeInPixel);
            zhOverlayList.add(zhOverlay);
        }
        return zhOverlayList;
    }
    //end ---------------------------------with drawable--------------------------------------------

    /**
     * 清除地图上所有元素
     *
     * @param zhMapView View
     */
    public static void clearAll(ZHMapView zhMapView) {
        if (zhMapView == null) {
            return;
        }
        // clear removes every overlay on the map, not only those created through these helpers.
        zhMapView.getMap().clear();
    }

    /**
     * 设置实时交通图是否打开
     *
     * @param zhMapView   View
     * @param enabled true 是 false 否
     */
    public static void setTrafficEnabled(ZHMapView zhMapView, boolean enabled) {
        if (zhMapView == null) {
            return;
        }
        // Switches Baidu's live traffic layer on or off for this map.
        zhMapView.getMap().setTrafficEnabled(enabled);
    }
}

/*
 * Lets the user pick a new map position for a distributor and submit it for review. When the map
 * finishes loading, a stored distributor position with both coordinates non-zero gets a marker,
 * the view centers on it, and a reverse lookup fills both the nearby-address list and the
 * current-location label. A handler message then refreshes the device-location marker every 20
 * seconds until onDestroy. Dragging the map, tapping the locate button, picking a nearby row or
 * picking a keyword result changes which point is selected, and the visibility of firstIconIV and
 * centerAddrTv records that choice. updateDistriLoc and onBackPressed read those two views to pick
 * the point to submit or warn about, and saving goes through a confirmation dialog before the HTTP
 * call.
 */
package com.welvivik.fax.station.modules.society.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.SystemUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.ZhInverseCallback;
import com.welvivik.location.ZhInverseUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.InverseLocationBean;
import com.welvivik.location.bean.ReverseCodeBean;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.common.baidu_utils.bean.MapPointBean;
import com.welvivik.zh_map.map.bean.ZHMapStatus;
import com.welvivik.zh_map.map.bean.ZHOverlay;
import com.welvivik.zh_map.poi.ZHPoiUtils;
import com.welvivik.zh_map.poi.bean.ZHGeoCodeResult;
import com.welvivik.zh_map.poi.bean.ZHPoiCitySearchOption;
import com.welvivik.zh_map.poi.bean.ZHPoiDetailResult;
import com.welvivik.zh_map.poi.bean.ZHPoiDetailSearchResult;
import com.welvivik.zh_map.poi.bean.ZHPoiIndoorResult;
import com.welvivik.zh_map.poi.bean.ZHPoiInfo;
import com.welvivik.zh_map.poi.bean.ZHPoiResult;
import com.welvivik.zh_map.poi.bean.ZHReverseGeoCodeOption;
import com.welvivik.zh_map.poi.bean.ZHReverseGeoCodeResult;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.sytevel.model.DistributorInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.infrastructure.net.ApiResponse;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 【打开地图】
 * 手动移动地图时，地址展示为实际所在地址
 * 【搜索】
 * 选择搜索点则地图跳动到搜索点
 */
public class SocietySelectLocationActivity extends AppBaseActivity implements View.OnClickListener, BaiduMap.OnMapRenderCallback, ZHMapView.OnMapLoadedCallback, ZHMapView.OnMapStatusChangeListener {
    private static final String TAG = "SelectLocationActivity";
    private PullToRefreshListView nearAddrListView;
    /**
     * Backing list of nearAddrAdapter, refilled by onGetReverseGeoCodeResult after each reverse
     * lookup.
     */
    private List<ZHPoiInfo> nearAddrItems = new ArrayList<ZHPoiInfo>();
    private CommonAdapter nearAddrAdapter;
    private RelativeLayout firstAddrRL;
    private ImageView firstIconIV;
    private TextView firstTitleTV;
    private TextView firstDetailTv;
    /**
     * -1 means no nearby row is chosen, so the header entry counts as selected. An item click sets
     * it to the row index, and onFirstAddressClick and a page-0 reverse result reset it to -1.
     */
    private int selectNearAddrPosition = -1;
    private ImageView pointCenterIv;
    private ImageView goLocPointIv;//定位点
    private TextView centerAddrTv;
    //百度地图
    private GeoCoder mSearch;
    //百度地图
    private ZHMapView zhMapView;
    //经销商信息
    private DistributorInfo distributorInfo;
    //判断当前加载条是否展示
    private LinearLayout progressBarLL;
    private boolean hasNearAddrNextPage; //判断是否有下一页数据
    /**
     * Set to 0 by nearBySearch and only tested against 0, so in this code every reverse result
     * goes down the page-0 path.
     */
    private int nearAddrCurrentPage = 0;

    private PullToRefreshListView keyAddrListView;
    private CommonAdapter keyAddrAdapter;
    private List<ZHPoiInfo> keyAddrItems = new ArrayList<ZHPoiInfo>();
    private boolean haskeyAddrNextPage;
    private int keyAddrCurrentPage = 0;
    private LinearLayout keySeachLL;
    private EditText keyEt;
    private View keySearchEmptyView;

    // 搜索相关
    private PoiSearch mPoiSearch;

    /**
     * Read from the launching intent and passed unchanged as the last argument of the save
     * request.
     */
    private String lv;
    private TextView pointTipTv;
    /**
     * Gate for poiSearchResultListener: keySearch sets it to true and nearBySearch sets it to
     * false, so POI results are handled only while a keyword search is the latest search.
     */
    private boolean isKeySearch;
    private ImageView mZoomInImageView;
    private ImageView mZoomOutImageView;

    /**
     * Address and point pairs for the three possible selections: the header/current location, a
     * nearby list row, and a keyword search result. updateDistriLoc picks one pair from the header
     * view states.
     */
    private String selectFirstAddr;
    private String selectNearAddr;
    private String selectKeyAddr;
    private MapPointBean selectFirstPoint;
    private MapPointBean selectNearAddrPoint;
    private MapPointBean selectKeyAddrPoint;
    /**
     * Marker for the device's own position, created on the first fix and then only moved; it is
     * hidden while the map moves.
     */
    private ZHOverlay markerMoveRefresh;
    /**
     * Becomes true once the user makes any selection, or when no stored position exists. While it
     * is false, back leaves directly and save reports that nothing needs uploading.
     */
    private boolean isNeedSave;
    private UserInfo userInfo;
    /**
     * Built from the audit coordinates in initVariables and compared against the chosen point, so
     * re-submitting the already recorded position is skipped.
     */
    private MapPointBean originPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs. The user info is fetched here and again in
        // initVariables.
        setContentView(R.layout.activity_page_select_location);
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        initStateBar(R.color.title_bar_color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // 停止定时定位刷新
        handler.removeMessages(2);
        if (zhMapView != null) {
            zhMapView.onDestroy();
        }
        // Nulling the map view makes the zhMapView null checks in the location and reverse-lookup
        // paths bail out if a callback arrives after destruction.
        zhMapView = null;
        // ZHPoiUtils is obtained through getInstance, and the listeners are inner objects of this
        // activity, so they are detached here to keep the shared instance from calling into a
        // destroyed screen.
        if (zhPoiUtils != null) {
            zhPoiUtils.setOnGetPoiSearchResultListener(null);
            zhPoiUtils.setOnGetGeoCodeResultListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The map view lifecycle calls are guarded because onDestroy sets zhMapView to null.
        if (zhMapView != null) {
            zhMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (zhMapView != null) {
            zhMapView.onPause();
        }
    }

    @Override
    protected void initVariables() {
        // Reads the intent extras. If no DistributorInfo is passed, originPoint keeps the defaults
        // of a fresh MapPointBean, and both saving and back-pressing skip their
        // distributor-specific paths.
        lv = getIntent().getStringExtra("lv");
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        distributorInfo = (DistributorInfo) getIntent().getSerializableExtra("DistributorInfo");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "################ distributorInfo:" + distributorInfo);

        originPoint = new MapPointBean();
        if (distributorInfo != null) {
            originPoint.lon = distributorInfo.getAuditLon();
            originPoint.lat = distributorInfo.getAuditLat();
        }

        //地图搜索
        zhPoiUtils = ZHPoiUtils.getInstance();
        // Both listeners are registered on the shared ZHPoiUtils, and each reverseGeoCode or
        // searchInCity call in this class reports back through them.
        zhPoiUtils.setOnGetPoiSearchResultListener(poiSearchResultListener);
        //初始化地图逆编译
        zhPoiUtils.setOnGetGeoCodeResultListener(geoCoderResultListener);
    }

    private ZHPoiUtils zhPoiUtils;

    /**
     * The first call creates the marker with the current-location drawable. Later calls build a
     * bare bean with only lat/lon and move the existing marker, because the icon is already set.
     */
    private void refreshLocationIcon(double lat, double lon) {
        if (markerMoveRefresh == null) {
            MapPointBean locationPoint = new MapPointBean();
            locationPoint.lat = lat;
            locationPoint.lon = lon;
            locationPoint.resId = R.drawable.point_cur_loc;
            markerMoveRefresh = ZHMapUtils.addMarker(zhMapView, locationPoint);
        } else {
            MapPointBean locationPoint = new MapPointBean();
            locationPoint.lat = lat;
            locationPoint.lon = lon;
            markerMoveRefresh.getMarker().setPosition(locationPoint);
        }
    }

    /**
     * Handler() binds to the looper of the constructing thread, here the main thread during
     * activity creation, so handleMessage and its UI work run on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each what==2 message requests one location fix and then schedules the next message,
            // forming a repeating loop: onMapLoaded sends the first message and onDestroy removes
            // the pending one.
            if (msg.what == 2) {
                ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
                zhLocationUtils.startLocation(SocietySelectLocationActivity.this, new ZhLocationCallback() {
                    @Override
                    public void onSuccess(ZhLocationBean bean) {
                        double longitude = bean.lon;
                        double latitude = bean.lat;
                        // A fix where either coordinate is exactly 0 is treated as no fix, and so
                        // is a fix that arrives after the map view is destroyed; the marker is
                        // left where it was.
                        if (zhMapView == null || longitude == 0 || latitude == 0) {
                            return;
                        }
                        refreshLocationIcon(latitude, longitude);
                    }


                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                    }
                });

                // 20 * 1000 = 20000 ms, so the location marker refreshes every 20 seconds whatever
                // the outcome of the fix above.
                handler.sendEmptyMessageDelayed(2, 20 * 1000);//20秒刷新定位蓝点

            }
        }
    };
    //初始化地图逆编译的监听
    ZHPoiUtils.OnGetGeoCoderResultListener geoCoderResultListener = new ZHPoiUtils.OnGetGeoCoderResultListener() {

        // Only reverse lookups are issued in this class, so forward geocode results are ignored.
        @Override
        public void onGetGeoCodeResult(ZHGeoCodeResult result) {
            // 编码
        }

        @Override
        public void onGetReverseGeoCodeResult(ZHReverseGeoCodeResult result) {
            // Hides the progress bar that nearBySearch shows before the lookup.
            progressBarLL.setVisibility(View.GONE);
            // On page 0 the list and the row selection are reset even if the result is null. A
            // null result then leaves the list empty, while a non-null POI list replaces it
            // wholesale rather than appending. For example, 8 POIs followed by 5 POIs leave 5
            // rows.
            if (nearAddrCurrentPage == 0) {
                nearAddrItems.clear();
                selectNearAddrPosition = -1;
            }
            if (result != null) {
                List<ZHPoiInfo> poiList = result.getPoiList();
                if (poiList != null) {
                    nearAddrItems.clear();
                    nearAddrItems.addAll(poiList);
                    // Rebinding rows re-runs convert, which shows firstIconIV again because
                    // selectNearAddrPosition was reset to -1 above.
                    nearAddrAdapter.notifyDataSetChanged();
                }
            }
            if (mSearch != null) {
                mSearch.destroy();
            }
            LogUtils.logd(TAG, "nearAddrCurrentPage:" + nearAddrCurrentPage
                    + ",,,result size :" + nearAddrItems.size() + ",,,VALUE:" + nearAddrItems);
        }
    };
    ZHPoiUtils.OnGetPoiSearchResultListener poiSearchResultListener = new ZHPoiUtils.OnGetPoiSearchResultListener() {


        @Override
        public void onGetPoiResult(ZHPoiResult result) {
            // Results are ignored unless the last search was a keyword search, so a keyword result
            // that arrives after a map drag does not overwrite the list.
            if (isKeySearch) {
                if (keyAddrCurrentPage == 0) {
                    keyAddrItems.clear();
                }
                // A null or empty result adds nothing and shows a toast. If the list is still
                // empty afterwards, for example on a page-0 search with no hits, the empty view is
                // made visible.
                if (result != null && result.getAllPoi() != null && result.getAllPoi().size() > 0) {
                    List<ZHPoiInfo> poiInfos = result.getAllPoi();
                    keyAddrItems.addAll(poiInfos);
                    keyAddrAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplication(), "搜索不到你需要的信息！", Toast.LENGTH_SHORT).show();
                }
                if (mPoiSearch != null) {
                    mPoiSearch.destroy();
                }
                if (keyAddrItems.size() == 0) {
                    keySearchEmptyView.setVisibility(View.VISIBLE);
                }
                LogUtils.logd(TAG, "keyAddrCurrentPage:" + keyAddrCurrentPage
                        + ",,,result size :" + keyAddrItems.size() + ",,,VALUE:" + keyAddrItems);
            }
        }

        // Detail and indoor search results are not requested here and are ignored.
        @Override
        public void onGetPoiDetailResult(ZHPoiDetailSearchResult result) {
            //获取Place详情页检索结果
        }

        @Override
        public void onGetPoiDetailResult(ZHPoiDetailResult result) {
            //获取Place详情页检索结果

        }

        @Override
        public void onGetPoiIndoorResult(ZHPoiIndoorResult result) {

        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Binds the views and wires all click targets to onClick. The map view's load and
        // status-change callbacks registered below drive the initial state and later updates.
        pointCenterIv = (ImageView) findViewById(R.id.iv_point_update);
        pointTipTv = (TextView) findViewById(R.id.tv_point_tip);
        ((ImageView) findViewById(R.id.iv_save)).setOnClickListener(this);
        goLocPointIv = (ImageView) findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);
        centerAddrTv = (TextView) findViewById(R.id.tv_center_loc);
        progressBarLL = (LinearLayout) findViewById(R.id.ll_progressBar);

        ((ImageView) findViewById(R.id.iv_search_show)).setOnClickListener(this);
        keySeachLL = (LinearLayout) findViewById(R.id.ll_key_seach);
        ((ImageView) findViewById(R.id.iv_key_search_back)).setOnClickListener(this);
        keyEt = (EditText) findViewById(R.id.et_search_addr_key);
        ((TextView) findViewById(R.id.tv_search)).setOnClickListener(this);
        firstAddrRL = (RelativeLayout) findViewById(R.id.rl_first_addr);
        firstAddrRL.setOnClickListener(this);
        firstIconIV = (ImageView) findViewById(R.id.iv_first_icon);
        firstTitleTV = (TextView) findViewById(R.id.tv_first_title);
        firstDetailTv = (TextView) findViewById(R.id.tv_first_detail);

        mZoomInImageView = (ImageView) findViewById(R.id.iv_zoom_in);
        mZoomInImageView.setOnClickListener(this);
        mZoomOutImageView = (ImageView) findViewById(R.id.iv_zoom_out);
        mZoomOutImageView.setOnClickListener(this);

        zhMapView = (ZHMapView) findViewById(R.id.zh_mapview);
        zhMapView.setOnMapStatusChangeListener(this);
        // The built-in zoom controls are hidden because iv_zoom_in and iv_zoom_out call
        // ZHMapUtils.zoomIn/zoomOut instead.
        zhMapView.showZoomControls(false);
        zhMapView.setOnMapLoadedCallback(this);


        // Both lists must be built here, before any lookup result can call notifyDataSetChanged on
        // their adapters.
        initNearAddrListView();
        initKeyAddrListView();
    }

    private void initNearAddrListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        nearAddrAdapter = new CommonAdapter<ZHPoiInfo>(this, R.layout.select_addr_item, nearAddrItems) {
            @Override
            protected void convert(ViewHolder helper, ZHPoiInfo item, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                ((TextView) helper.getView(R.id.tv_addr_title)).setText("" + item.getName());
                helper.setText(R.id.tv_addr_detail, "" + item.getAddress());
                // Binding any row also resets the header title color, and while no row is chosen
                // it shows the header check icon, so the header reads as the selected entry.
                firstTitleTV.setTextColor(ContextCompat.getColor(SocietySelectLocationActivity.this, R.color.textColor));
                if (selectNearAddrPosition == -1) {
                    firstIconIV.setVisibility(View.VISIBLE);
                }


            }
        };
        nearAddrListView = (PullToRefreshListView) findViewById(R.id.list_near_addr);
        // Pull gestures are disabled, and reaching the last item only logs, so the nearby list is
        // a single page.
        nearAddrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        nearAddrListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
                //加载下一页数据，待定
            }
        });
        ListView list = nearAddrListView.getRefreshableView();
        list.setAdapter(nearAddrAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a row hides firstIconIV, which is the state updateDistriLoc and
                // onBackPressed read as "a nearby row is selected", so selectNearAddrPoint and
                // selectNearAddr become the submitted values.
                isNeedSave = true;
                setCenterPointVisible(true);
                centerAddrTv.setTextColor(ContextCompat.getColor(SocietySelectLocationActivity.this, R.color.textColor));
                firstTitleTV.setTextColor(ContextCompat.getColor(SocietySelectLocationActivity.this, R.color.textColor));
                firstIconIV.setVisibility(View.INVISIBLE);
                selectNearAddrPosition = position;
                nearAddrAdapter.notifyDataSetChanged();
                ZHPoiInfo item = (ZHPoiInfo) parent.getAdapter().getItem(position);
                MapPointBean mapPointBean = item.getLocation();
                moveToCenter(mapPointBean);
                selectNearAddrPoint = mapPointBean;
                selectNearAddr = item.getAddress();
                LogUtils.log(TAG, LogUtils.getThreadName() + "item :" + item);
            }
        });
    }

    /**
     * Does nothing for a null point. Otherwise it copies only lat/lon into a new bean, so marker
     * fields such as resId are dropped, and centers the map on it at zoom level 18.
     */
    private void moveToCenter(MapPointBean mapPointBean) {
        if (mapPointBean == null) {
            return;
        }
        MapPointBean updateMapPointBean = new MapPointBean();
        updateMapPointBean.lon = mapPointBean.lon;
        updateMapPointBean.lat = mapPointBean.lat;

        ZHMapUtils.centerScreen(zhMapView, updateMapPointBean, 18);
    }

    private void initKeyAddrListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        keyAddrAdapter = new CommonAdapter<ZHPoiInfo>(this, R.layout.select_addr_item, keyAddrItems) {
            @Override
            protected void convert(ViewHolder helper, ZHPoiInfo item, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                TextView tvTitle = (TextView) helper.getView(R.id.tv_addr_title);
                tvTitle.setText("" + item.getName());
                helper.setText(R.id.tv_addr_detail, "" + item.getAddress());
                View selectIcon = helper.getView(R.id.iv_select_icon);
                // Row 0 is always drawn with the check icon and orange title, and other rows are
                // explicitly reset, because ListView recycles row views and a reused row would
                // otherwise keep row 0's styling.
                if (position == 0) {
                    selectIcon.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(ContextCompat.getColor(SocietySelectLocationActivity.this, R.color.textOrange));
                } else {
                    selectIcon.setVisibility(View.INVISIBLE);
                    tvTitle.setTextColor(ContextCompat.getColor(SocietySelectLocationActivity.this, R.color.textDeepColor));
                }
            }
        };
        keyAddrListView = (PullToRefreshListView) findViewById(R.id.refresh_list_search_addr);
        keyAddrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The empty layout is inflated without a parent. Its inner container, kept in
        // keySearchEmptyView, is toggled by the search panel and by onGetPoiResult.
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_view_search_addr, null);
        keySearchEmptyView = emptyView.findViewById(R.id.ll_empty_view_search_addr);
        keyAddrListView.setEmptyView(emptyView);
        keyAddrListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                //加载下一页数据
                keySearch(keyEt.getText().toString().trim(), keyAddrCurrentPage);
                LogUtils.log(TAG, LogUtils.getThreadName());
            }
        });
        ListView list = keyAddrListView.getRefreshableView();
        list.setAdapter(keyAddrAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A chosen result closes the panel, centers the map on it and starts both reverse
                // lookups for its point, which also makes selectFirstPoint that point.
                ImageView selectIcon = (ImageView) view.findViewById(R.id.iv_select_icon);
                selectIcon.setVisibility(View.VISIBLE);
                ZHPoiInfo item = (ZHPoiInfo) parent.getAdapter().getItem(position);
                selectKeyAddrPoint = item.getLocation();
                selectKeyAddr = item.getAddress();
                hideSoftInput();
                keySeachLL.setVisibility(View.GONE);
                isNeedSave = true;
                setCenterPointVisible(true);
                moveToCenter(selectKeyAddrPoint);
                if (zhMapView != null) {
                    MapPointBean mapPointBean = new MapPointBean();
                    // If the result has no location, the lookup runs on a bean with default
                    // coordinates and moveToCenter does nothing.
                    if (selectKeyAddrPoint != null) {
                        mapPointBean.lat = selectKeyAddrPoint.lat;
                        mapPointBean.lon = selectKeyAddrPoint.lon;
                    }
                    ZHReverseGeoCodeOption reverseGeoCodeOption = new ZHReverseGeoCodeOption();
                    reverseGeoCodeOption.location(mapPointBean);
                    zhPoiUtils.reverseGeoCode(reverseGeoCodeOption);
                    startReverGeocoder(reverseGeoCodeOption);
                }
                // These lines must follow startReverGeocoder, which shows centerAddrTv and hides
                // the header title/detail. Undoing that here leaves firstIconIV visible and
                // centerAddrTv invisible, which updateDistriLoc reads as "a keyword result is
                // selected", so selectKeyAddrPoint and selectKeyAddr are submitted.
                centerAddrTv.setVisibility(View.INVISIBLE);
                firstIconIV.setVisibility(View.VISIBLE);
                firstTitleTV.setVisibility(View.VISIBLE);
                firstDetailTv.setVisibility(View.VISIBLE);
                firstTitleTV.setText(item.getName());
                firstTitleTV.setTextColor(ContextCompat.getColor(SocietySelectLocationActivity.this, R.color.textOrange));
                firstDetailTv.setText(item.getAddress());
            }
        });
    }

    /**
     * Puts the header into current-location mode: the orange centerAddrTv shows a placeholder
     * label, and the header title/detail are hidden and cleared. The label is then filled by a
     * separate reverse lookup. Callers also call zhPoiUtils.reverseGeoCode for the same point, and
     * that call feeds the nearby list instead.
     */
    private void startReverGeocoder(ZHReverseGeoCodeOption reverseGeoCodeOption) {
        centerAddrTv.setVisibility(View.VISIBLE);
        centerAddrTv.setTextColor(ContextCompat.getColor(this, R.color.textOrange));
        firstTitleTV.setVisibility(View.INVISIBLE);
        firstDetailTv.setVisibility(View.INVISIBLE);
        centerAddrTv.setText("当前位置:");
        firstTitleTV.setText("");
        firstDetailTv.setText("");
        // selectFirstPoint is set before the lookup returns, so it always matches the label's
        // point. selectFirstAddr keeps its earlier value until onReverseGeoCodeSuccess runs, and is
        // cleared when the lookup fails.
        selectFirstPoint = reverseGeoCodeOption.getLocation();
        //实例化 ReverseGeoCodeUtils
        ReverseGeoCodeUtils reverseGeoCodeUtils = new ReverseGeoCodeUtils();
        reverseGeoCodeUtils.startGeoReverse(selectFirstPoint.lat, selectFirstPoint.lon, new GeoReverseCallBack() {
            @Override
            public void onReverseGeoCodeSuccess(ReverseCodeBean bean) {
                //调用方法成功后返回的数据信息存放在 bean里

                StringBuilder locationInfo = new StringBuilder();
                locationInfo.append(bean.address + " ");
                locationInfo.append(bean.sematicDescription);
                centerAddrTv.setText("当前位置:" + locationInfo.toString());
                selectFirstAddr = locationInfo.toString();
            }

            @Override
            public void onReverseGeoCodeFail(String msg) {
                selectFirstAddr = null;
            }
        });
    }

    @Override
    protected void loadData() {
        // Nothing is fetched here: the first lookups start from onMapLoaded once the map is ready.
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    /**
     * Issues the reverse lookup for the point (nearby list plus label). It then clears the keyword
     * flag so stale keyword results are ignored, shows the progress bar that
     * onGetReverseGeoCodeResult hides, and resets the page to 0.
     */
    private void nearBySearch(double mlati, double mlongi) {
        if (zhMapView != null) {
            MapPointBean lal = new MapPointBean();
            lal.lat = mlati;
            lal.lon = mlongi;
            ZHReverseGeoCodeOption reverseGeoCodeOption = new ZHReverseGeoCodeOption();
            reverseGeoCodeOption.location(lal);
            zhPoiUtils.reverseGeoCode(reverseGeoCodeOption);
            startReverGeocoder(reverseGeoCodeOption);
        }
        isKeySearch = false;
        progressBarLL.setVisibility(View.VISIBLE);
        nearAddrCurrentPage = 0;
    }

    public void keySearch(final String key, final int nearAddrCurrentPage) {
        // The keyword flag is set before the network check, so even a search that stops here makes
        // POI results count as keyword results.
        isKeySearch = true;

        if (!SystemUtils.checkNetwork(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The search area comes from the device's current position rather than the map center: a
        // location fix is turned into a city by ZhInverseUtils, and searchInCity runs on the UI
        // thread with that city and the keyword. Results arrive in poiSearchResultListener.
        if (zhMapView != null) {
            ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
            zhLocationUtils.startLocation(getApplication(), new ZhLocationCallback() {
                @Override
                public void onSuccess(ZhLocationBean bean) {
                    ZhInverseUtils.inverse(bean.lat, bean.lon, new ZhInverseCallback() {
                        @Override
                        public void onSuccess(final InverseLocationBean inverseLocationBean) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ZHPoiCitySearchOption citySearchOption = new ZHPoiCitySearchOption();
                                    citySearchOption.city(inverseLocationBean.city.value);
                                    citySearchOption.keyword(key);
                                    zhPoiUtils.searchInCity(citySearchOption);
                                }
                            });

                        }

                        @Override
                        public void onFailure() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(SocietySelectLocationActivity.this, "逆地理失败");
                                }
                            });


                        }
                    });
                }

                @Override
                public void onFailure() {
                    // A failed location fix is only logged, so the user sees no result and no
                    // message.
                    LogUtil.d("AppBaseActivityLocation", "定位失败");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_loc_point://定位到当前区域
                toLocPoint();
                break;
            case R.id.iv_key_search_back:
                hideSoftInput();
                keySeachLL.setVisibility(View.GONE);
                break;
            case R.id.iv_search_show://搜索
                // Opening the search panel resets it: it clears the text and the old results, and
                // hides the empty view until a new search finishes.
                keySeachLL.setVisibility(View.VISIBLE);
                keyEt.setText("");
                keyAddrItems.clear();
                keyAddrAdapter.notifyDataSetChanged();
                keySearchEmptyView.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_first_addr:
                onFirstAddressClick();
                break;
            case R.id.tv_search://搜索
                // Blank or whitespace-only input shows a toast instead of searching; a real search
                // starts at page 0.
                String key = keyEt.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    keySearch(key, 0);
                } else {
                    ToastUtils.showToast(SocietySelectLocationActivity.this, "请输入关键字");
                }
                break;
            case R.id.iv_zoom_in:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_in");
                ZHMapUtils.zoomIn(zhMapView);
                break;
            case R.id.iv_zoom_out:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_out");
                ZHMapUtils.zoomOut(zhMapView);
                break;
            case R.id.iv_save:
                updateDistriLoc();
                break;
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so it hides the keyboard for the window holding
        // keyEt.
        imm.hideSoftInputFromWindow(keyEt.getWindowToken(), 0);
    }

    /**
     * 提交选中的坐标
     */
    private void updateDistriLoc() {
        // The guards run in order: nothing changed, then no distributor, then no usable point,
        // then a point equal to the origin. Only a point that passes all four reaches the
        // confirmation dialog.
        if (!isNeedSave) {
            ToastUtils.showToast(SocietySelectLocationActivity.this, "无需上报位置");
            return;
        }
        if (distributorInfo == null) {
            ToastUtils.showToast(SocietySelectLocationActivity.this, "经销商信息不存在，无需上报位置");
            return;
        }
        MapPointBean updatePoint = null;
        String address = null;
        // firstIconIV visible with centerAddrTv visible means the current or dragged location is
        // selected; firstIconIV visible with centerAddrTv hidden means a keyword result is
        // selected; firstIconIV hidden means a nearby row is selected.
        if (firstIconIV.getVisibility() == View.VISIBLE) {
            if (centerAddrTv.getVisibility() == View.VISIBLE) {
                updatePoint = selectFirstPoint;
                address = selectFirstAddr;
            } else {
                updatePoint = selectKeyAddrPoint;
                address = selectKeyAddr;
            }
        } else {
            updatePoint = selectNearAddrPoint;
            address = selectNearAddr;
        }
        // A missing point or one with either coordinate exactly 0 stops the save silently, with no
        // toast.
        if (updatePoint == null || updatePoint.lon == 0 || updatePoint.lat == 0) {
            return;
        }
        if (updatePoint.equals(originPoint)) {
            ToastUtils.showToast(SocietySelectLocationActivity.this, "无需上报位置");
            return;
        }
        showSaveDialog(updatePoint, address);
    }

    /**
     * 显示保存提示的Dialog界面
     */
    private void showSaveDialog(final MapPointBean updatePoint, final String address) {
        // The dialog is shown before its listener is attached. Confirm sends the request and
        // dismisses right away, and the outcome is handled in updateDistriInfo's callbacks.
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("位置信息修改确认",
                "位置信息提交后将不能修改，需审核通过后才能生效，确认提交？", "确认",
                "取消", true
        );
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                // Coordinates are sent as Java's string form of a double, for example 116.4
                // becomes "116.4". The address may be null if the reverse lookup failed.
                updateDistriInfo(distributorInfo.getId() + "", updatePoint.lon + "", updatePoint.lat + "", address, lv, userInfo.getToken());
                myDialog.dismiss();
            }

            @Override

            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Treats the int as coordinate units of 1/100000 and formats six decimals. For example,
     * 11640000 / 100000 = 116.4, which is shown as "116.400000". Dividing by 100000 always
     * terminates, so BigDecimal.divide without a scale cannot throw. With the "###" integer part,
     * a value below 1 loses its leading zero: 50000 becomes ".500000".
     */
    private String comitValue(int point) {
        DecimalFormat df = new DecimalFormat("###.000000");
        return df.format(new BigDecimal(point).divide(new BigDecimal(100000)).doubleValue()).toString();

    }

    /**
     * 显示直接退出到上一界面提示的Dialog界面
     */
    private void showOnbackDialog() {
        // Confirm discards the selection and finishes; cancel keeps the user on the map.
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("温馨提示",
                "您已修改了网点的位置，确认不保存并退出到上一页吗？", "确认",
                "取消", true
        );
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
                finish();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Takes one location fix. A usable fix becomes the selected header point, feeds both reverse
     * lookups, centers the map at zoom 18 and switches the locate button's icon. A fix with a 0
     * coordinate only shows a "still locating" toast.
     */
    private void toLocPoint() {
        ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
        zhLocationUtils.startLocation(this, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bean) {
                // isNeedSave is set before the coordinate check, so it is true after any
                // successful callback.
                isNeedSave = true;
                double longitude = bean.lon;
                double latitude = bean.lat;
                if (zhMapView == null || longitude == 0 || latitude == 0) {
                    ToastUtils.showToast(SocietySelectLocationActivity.this, "还在定位中，请稍后！");
                    return;
                }
                MapPointBean locationPoint = new MapPointBean();
                locationPoint.lat = latitude;
                locationPoint.lon = longitude;
                selectFirstPoint = locationPoint;
                ZHReverseGeoCodeOption reverseGeoCodeOption = new ZHReverseGeoCodeOption();
                reverseGeoCodeOption.location(locationPoint);
                zhPoiUtils.reverseGeoCode(reverseGeoCodeOption);
                startReverGeocoder(reverseGeoCodeOption);
                moveToCenter(locationPoint);
                goLocPointIv.setImageDrawable(ContextCompat.getDrawable(SocietySelectLocationActivity.this, R.drawable.cur_loc_center));

            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
            }
        });
    }

    /**
     * Shows or hides the center pin and its tip together.
     */
    private void setCenterPointVisible(boolean visible) {
        if (visible) {
            pointCenterIv.setVisibility(View.VISIBLE);
            pointTipTv.setVisibility(View.VISIBLE);
        } else {
            pointCenterIv.setVisibility(View.INVISIBLE);
            pointTipTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Re-selects the header entry. Clearing the row index and rebinding removes any nearby-row
     * highlight, and firstIconIV becomes visible again.
     */
    private void onFirstAddressClick() {
        isNeedSave = true;
        setCenterPointVisible(true);
        firstIconIV.setVisibility(View.VISIBLE);
        selectNearAddrPosition = -1;
        nearAddrAdapter.notifyDataSetChanged();
        // The header holds either the current-location label or a keyword result, depending on
        // centerAddrTv, and the map re-centers on the matching point. moveToCenter ignores a null
        // point.
        if (centerAddrTv.getVisibility() == View.VISIBLE) {
            centerAddrTv.setTextColor(ContextCompat.getColor(this, R.color.textOrange));
            moveToCenter(selectFirstPoint);
        } else {

            moveToCenter(selectKeyAddrPoint);
            firstTitleTV.setTextColor(ContextCompat.getColor(this, R.color.textOrange));
        }
    }

    @Override
    public void onBack(View view) {
        // Routes the on-screen back button through onBackPressed so it gets the same
        // unsaved-change check as the hardware key.
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open search panel and consumes the key; only when the panel is
            // hidden does it reach the default handling and onBackPressed.
            if (keySeachLL.getVisibility() == View.VISIBLE) {
                keySeachLL.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The same view-state rules as updateDistriLoc pick the point, but here every
        // short-circuit case finishes immediately, and only a real, different point asks for
        // confirmation.
        if (!isNeedSave) {
            finish();
            return;
        }
        if (distributorInfo == null) {
            finish();
            return;
        }
        MapPointBean updatePoint = null;
        if (firstIconIV.getVisibility() == View.VISIBLE) {
            if (centerAddrTv.getVisibility() == View.VISIBLE) {
                updatePoint = selectFirstPoint;
            } else {
                updatePoint = selectKeyAddrPoint;
            }
        } else {
            updatePoint = selectNearAddrPoint;
        }
        if (updatePoint == null || updatePoint.lat == 0 || updatePoint.lon == 0) {
            finish();
            return;
        }
        // Leaves without asking when both coordinates match the origin.
        if (originPoint.lon == updatePoint.lon && originPoint.lat == updatePoint.lat) {
            finish();
            return;
        }
        showOnbackDialog();
    }

    /**
     * 调用接口：上报经销商位置
     *
     * @param shopId
     * @param lon
     * @param lat
     * @param address
     * @param lv
     * @param token
     */
    private void updateDistriInfo(String shopId, String lon, String lat, String address, String lv, String token) {
        // The request arguments are passed in the order token, shopId, lon, lat, address, lv,
        // which differs from this method's parameter order. Success opens
        // SocietyDistributorInfoActivity and closes this screen; failure keeps it open and prefers
        // the server message over the generic text.
        HttpApi.saveSecStationAdress(this, new AppBaseActivity.AbstractRequestCallback() {

            @Override
            public void onSuccess(ApiResponse apir) {
                ToastUtils.getToast(SocietySelectLocationActivity.this, "位置上报成功");
                Intent intent = new Intent(SocietySelectLocationActivity.this, SocietyDistributorInfoActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.getToast(getApplicationContext(), msg);
                } else {
                    ToastUtils.getToast(SocietySelectLocationActivity.this, "位置上报失败，请稍后重试");
                }
            }

        }, token, shopId, lon, lat,address, lv);
    }

    @Override
    public void onMapLoaded() {
        // Uses the distributor's current lon/lat rather than the audit pair held in originPoint. A
        // missing distributor gives 0/0.
        double teamLon = 0;
        double teamLat = 0;
        if (distributorInfo != null) {
            teamLon = distributorInfo.getLon();
            teamLat = distributorInfo.getLat();
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "地图加载完毕...teamLon" + teamLon + ",teamLat:" + teamLat);
        // Both coordinates must be non-zero. For example, lon 0 with lat 30 counts as having no
        // stored position, so the center pin is shown and isNeedSave becomes true, which lets the
        // user save or be warned on back without further selection.
        if (teamLon != 0 && teamLat != 0) {
            setCenterPointVisible(false);
            MapPointBean mapPointBean = new MapPointBean();
            mapPointBean.lon = teamLon;
            mapPointBean.lat = teamLat;
            mapPointBean.resId = R.drawable.point_home;
            // The bundle carries the marker's caption and caption color for the custom marker
            // layout.
            Bundle bundle = new Bundle();
            bundle.putString("showExtra", "初始位置");
            bundle.putInt("text_color", Color.parseColor("#ff9142"));
            mapPointBean.extraBundle = bundle;
            ZHMapUtils.addMarkerWithDrawable(this, zhMapView, mapPointBean, R.layout.activity_distri_mark);
            ZHMapUtils.centerScreen(zhMapView, mapPointBean, 18);
            nearBySearch(teamLat, teamLon);
        } else {
            setCenterPointVisible(true);
            isNeedSave = true;
        }
        // Starts the 20-second device-location loop in both branches.
        handler.sendEmptyMessage(2);
    }


    @Override
    public void onMapStatusChangeStart(ZHMapStatus mapStatus) {
        //更新动画设为透明
        if (markerMoveRefresh != null) {
            // The device-location marker is hidden during movement and shown again in
            // onMapStatusChangeFinish.
            markerMoveRefresh.hideOverlay();
        }
    }

    /**
     * Target marker that follows the map center; it is created on the first finished status change
     * and moved afterwards.
     */
    private ZHOverlay zhOverlay;

    @Override
    public void onMapStatusChangeFinish(ZHMapStatus mapStatus) {
        if (markerMoveRefresh != null) {
            markerMoveRefresh.showOverlay();
        }

        //Marker需要判断经纬度
        if (zhOverlay != null && zhOverlay.getMarker() != null && mapStatus != null) {
            zhOverlay.getMarker().setPosition(mapStatus.getTarget());
        } else if ((zhOverlay == null || zhOverlay.getMarker() == null) && mapStatus != null) {
            MapPointBean mapPointBean = new MapPointBean();
            mapPointBean.lon = mapStatus.getTarget().lon;
            mapPointBean.lat = mapStatus.getTarget().lat;
            mapPointBean.resId = R.drawable.point_home;
            Bundle bundle = new Bundle();
            bundle.putString("showExtra", "目标位置");
            bundle.putInt("text_color", Color.parseColor("#4171C3"));
            mapPointBean.extraBundle = bundle;
            zhOverlay = ZHMapUtils.addMarkerWithDrawable(this, zhMapView, mapPointBean, R.layout.activity_distri_check_mark);
            ZHMapUtils.centerScreen(zhMapView, mapPointBean, 14);
        }

        // Every finished map movement reverse-geocodes the new center for the nearby list and the
        // label, putting the header back into current-location mode. firstIconIV is not changed
        // here, so a chosen nearby row stays selected until the page-0 result resets the row
        // index.
        if (zhMapView != null) {
            ZHReverseGeoCodeOption reverseGeoCodeOption = new ZHReverseGeoCodeOption();
            reverseGeoCodeOption.location(mapStatus.getTarget());
            zhPoiUtils.reverseGeoCode(reverseGeoCodeOption);
            startReverGeocoder(reverseGeoCodeOption);
        }
    }

    /**
     * The two-argument start event and the continuous change event are not used; only the
     * single-argument start and the finish event drive the markers.
     */
    @Override
    public void onMapStatusChangeStart(ZHMapStatus zhMapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(ZHMapStatus zhMapStatus) {

    }

    /**
     * Required by BaiduMap.OnMapRenderCallback; nothing depends on render completion.
     */
    @Override
    public void onMapRenderFinished() {
    }
}

/*
 * Lets the user choose a new map location for a distributor, shows the addresses around it, and
 * submits the choice for approval. When the map finishes loading it marks the distributor's stored
 * point, reverse-geocodes that point to fill the nearby-address list, and starts a device-location
 * loop that repeats every 20 seconds. Panning the map, tapping the locate button, picking a nearby
 * row or picking a keyword result each write one of three point/address pairs and change the
 * visibility of firstIconIV and centerAddrTv. updateDistriLoc and onBackPressed read those two
 * visibilities to decide which pair is current, and isNeedSave gates both. Geocoding and POI
 * results come back through listeners registered on ZHPoiUtils in initVariables.
 */
package com.welvivik.fax.station.activity.distributor;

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

// 设置经销商位置
public class SelectLocationActivity extends AppBaseActivity implements
        View.OnClickListener, BaiduMap.OnMapRenderCallback, ZHMapView.OnMapLoadedCallback, ZHMapView.OnMapStatusChangeListener {
    private final static String TAG = "SelectLocationActivity";
    private ImageView mZoomInImageView;
    private ImageView mZoomOutImageView;
    private ImageView pointCenterIv;
    private TextView pointTipTv;
    private TextView centerAddrTv;

    private ZHMapView zhMapView;
    private UserInfo userInfo;
    private DistributorInfo distributorInfo;
    private String lv;
    /**
     * Marker for the device position that the handler loop updates; it is hidden while the map
     * moves and shown again when the move ends.
     */
    private ZHOverlay markerMoveRefresh;
    /**
     * Pair filled by a tap on a nearby-address row; it is saved when firstIconIV is not visible.
     */
    private String selectNearAddr;
    private MapPointBean selectNearAddrPoint;
    /**
     * Pair for the map centre or the device position, set in startReverGeocoder and toLocPoint; it
     * is saved when both firstIconIV and centerAddrTv are visible. The address is null after a
     * failed lookup.
     */
    private MapPointBean selectFirstPoint;
    private String selectFirstAddr;
    /**
     * Pair filled by a tap on a keyword-search result; it is saved when firstIconIV is visible and
     * centerAddrTv is not.
     */
    private MapPointBean selectKeyAddrPoint;
    private String selectKeyAddr;
    /**
     * Becomes true on any user selection, on a successful locate, or when the distributor has no
     * stored point. Nothing here sets it back to false. It gates both saving and the
     * unsaved-changes prompt on back.
     */
    private boolean isNeedSave;
    private ImageView goLocPointIv;
    private GeoCoder mSearch;
    private PullToRefreshListView nearAddrListView;
    private CommonAdapter<ZHPoiInfo> nearAddrAdapter;
    private LinearLayout progressBarLL;
    /**
     * -1 means no nearby row is chosen. The nearby adapter reads it while binding rows to decide
     * whether the first row's icon shows.
     */
    private int selectNearAddrPosition = -1;

    /**
     * nearBySearch resets this to 0; while it is 0, an incoming reverse-geocode result clears the
     * nearby list and the row selection first.
     */
    private int nearAddrCurrentPage = 0;
    private List<ZHPoiInfo> nearAddrItems = new ArrayList<>();

    /**
     * Passed to keySearch when the end of the result list is reached; while it is 0, an incoming
     * POI result replaces the keyword list instead of adding to it.
     */
    private int keyAddrCurrentPage = 0;
    private boolean hasNearAddrNextPage;
    private boolean haskeyAddrNextPage;
    private List<ZHPoiInfo> keyAddrItems = new ArrayList<>();
    /**
     * keySearch sets this and nearBySearch clears it; POI results are applied only while it is
     * true.
     */
    private boolean isKeySearch;


    private LinearLayout keySeachLL;
    private EditText keyEt;
    private CommonAdapter<ZHPoiInfo> keyAddrAdapter;
    private View keySearchEmptyView;
    private PullToRefreshListView keyAddrListView;
    private RelativeLayout firstAddrRL;
    private ImageView firstIconIV;
    private TextView firstTitleTV;
    private TextView firstDetailTv;
    private PoiSearch mPoiSearch;
    /**
     * Target-position marker, created at the first end of a map move and moved to the new centre
     * after each later move.
     */
    private ZHOverlay zhOverlay;
    private ZHPoiUtils zhPoiUtils;
    /**
     * Built from the audited coordinates in the intent extra; the chosen point is compared with it
     * before saving and on back.
     */
    private MapPointBean originPoint;//原始点

    /**
     * The layout is set before super.onCreate, so it is already in place for anything the base
     * class does during its own creation.
     */
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_select_location);
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        // 设置状态栏
        initStateBar(R.color.title_bar_color);
    }

    /**
     * Removing all handler messages ends the repeating location loop, and nulling zhMapView makes
     * the null checks in late callbacks skip map work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (null != zhMapView) {
            zhMapView.onDestroy();
        }
        zhMapView = null;
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * onResume and onPause pass the lifecycle on to the map view only while it exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (null != zhMapView) {
            zhMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (null != zhMapView) {
            zhMapView.onPause();
        }
    }

    /**
     * Requires the DistributorInfo extra, because its audited coordinates are read here without a
     * null check. The two listeners are set on the instance from ZHPoiUtils.getInstance, and every
     * search result in this activity arrives through them.
     */
    @Override
    protected void initVariables() {
        lv = getIntent().getStringExtra("lv");
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        distributorInfo = (DistributorInfo) getIntent().getSerializableExtra("DistributorInfo");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "################ distributorInfo:" + distributorInfo);
        originPoint = new MapPointBean();
        originPoint.lon = distributorInfo.getAuditLon();
        originPoint.lat = distributorInfo.getAuditLat();

        zhPoiUtils = ZHPoiUtils.getInstance();
        zhPoiUtils.setOnGetPoiSearchResultListener(poiSearchResultListener);
        zhPoiUtils.setOnGetGeoCodeResultListener(geoCoderResultListener);
    }

    /**
     * Message 2 starts a single location request and then reposts itself 20000 ms later, so it
     * repeats until onDestroy clears the queue. A fix with a zero latitude or longitude is
     * ignored, and so is one that arrives after the map is gone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                new ZhLocationUtils().startLocation(SelectLocationActivity.this, new ZhLocationCallback() {
                    @Override
                    public void onSuccess(ZhLocationBean bean) {
                        double lon = bean.lon;
                        double lat = bean.lat;
                        if (null != zhMapView && lon != 0 && lat != 0) {
                            refreshLocationIcon(lat, lon);
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                    }
                });
                // The repost happens as soon as the request starts, not when its result arrives,
                // so the 20-second spacing does not depend on how long locating takes.
                handler.sendEmptyMessageDelayed(2, 20000);

            }
        }
    };


    /**
     * The first call adds one marker with the current-location icon. Later calls only move that
     * marker, so a bean without an icon is enough for them.
     */
    private void refreshLocationIcon(double latitude, double longitude) {
        if (markerMoveRefresh == null) {
            MapPointBean pointBean = new MapPointBean();
            pointBean.lat = latitude;
            pointBean.lon = longitude;
            pointBean.resId = R.drawable.point_cur_loc;
            markerMoveRefresh = ZHMapUtils.addMarker(zhMapView, pointBean);
        } else {
            MapPointBean pointBean = new MapPointBean();
            pointBean.lat = latitude;
            pointBean.lon = longitude;
            markerMoveRefresh.getMarker().setPosition(pointBean);
        }
    }

    /**
     * Binds the views and routes the buttons to onClick. The two map listeners set here make
     * onMapLoaded and onMapStatusChangeFinish drive the first search and every later one.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        pointCenterIv = (ImageView) findViewById(R.id.iv_point_update);
        pointTipTv = (TextView) findViewById(R.id.tv_point_tip);
        (findViewById(R.id.iv_save)).setOnClickListener(this);
        goLocPointIv = (ImageView) findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);
        centerAddrTv = (TextView) findViewById(R.id.tv_center_loc);
        progressBarLL = (LinearLayout) findViewById(R.id.ll_progressBar);

        (findViewById(R.id.iv_search_show)).setOnClickListener(this);
        keySeachLL = (LinearLayout) findViewById(R.id.ll_key_seach);
        findViewById(R.id.iv_key_search_back).setOnClickListener(this);

        keyEt = findViewById(R.id.et_search_addr_key);
        (findViewById(R.id.tv_search)).setOnClickListener(this);

        firstAddrRL = (RelativeLayout) findViewById(R.id.rl_first_addr);
        firstAddrRL.setOnClickListener(this);
        firstIconIV = (ImageView) findViewById(R.id.iv_first_icon);
        firstTitleTV = (TextView) findViewById(R.id.tv_first_title);
        firstDetailTv = (TextView) findViewById(R.id.tv_first_detail);

        mZoomInImageView = findViewById(R.id.iv_zoom_in);
        mZoomInImageView.setOnClickListener(this);
        mZoomOutImageView = findViewById(R.id.iv_zoom_out);
        mZoomOutImageView.setOnClickListener(this);
        zhMapView = findViewById(R.id.zh_mapview);
        //设置地图缩放监听
        zhMapView.setOnMapStatusChangeListener(this);
        //地图状态加载完成回调
        zhMapView.setOnMapLoadedCallback(this);
        initNearAddrListView();
        initKeyAddrListView();
    }

    //初始化附近地址列表
    private void initNearAddrListView() {
        // The adapter draws from nearAddrItems; geoCoderResultListener changes that list in place
        // and then notifies the adapter.
        LogUtils.logd(TAG, LogUtils.getThreadName());
        nearAddrAdapter = new CommonAdapter<ZHPoiInfo>(SelectLocationActivity.this, R.layout.select_addr_item, nearAddrItems) {
            @Override
            protected void convert(ViewHolder viewHolder, ZHPoiInfo item, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                TextView titleTV = viewHolder.getView(R.id.tv_addr_title);
                titleTV.setText("" + item.getName());
                viewHolder.setText(R.id.tv_addr_detail, "" + item.getAddress());

                // Binding any row restores the first row's default colour, and makes its icon
                // visible while no nearby item is chosen. firstIconIV visibility is what chooses the saved point.
                firstTitleTV.setTextColor(ContextCompat.getColor(SelectLocationActivity.this, R.color.textColor));
                if (selectNearAddrPosition == -1) {
                    firstIconIV.setVisibility(View.VISIBLE);
                }
            }
        };

        nearAddrListView = (PullToRefreshListView) findViewById(R.id.list_near_addr);
        // Pulling is disabled and the last-item listener only logs, so the nearby list never loads
        // a second page.
        nearAddrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        nearAddrListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
            }
        });

        // This local shadows the field and is the inner ListView that actually holds the adapter.
        ListView nearAddrListView = this.nearAddrListView.getRefreshableView();
        nearAddrListView.setAdapter(nearAddrAdapter);
        nearAddrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //当前地址
                isNeedSave = true;
                setCenterPointVisible(true);
                centerAddrTv.setTextColor(ContextCompat.getColor(SelectLocationActivity.this, R.color.textColor));
                firstTitleTV.setTextColor(ContextCompat.getColor(SelectLocationActivity.this, R.color.textColor));

                //界面展示修改
                firstIconIV.setVisibility(View.INVISIBLE);
                // The position is stored before notifyDataSetChanged because each rebinding row
                // checks it. With a value other than -1 the first row's icon stays hidden, and
                // that is what makes updateDistriLoc choose the nearby pair.
                selectNearAddrPosition = i;
                nearAddrAdapter.notifyDataSetChanged();
                ZHPoiInfo pointBean = (ZHPoiInfo) adapterView.getAdapter().getItem(i);
                MapPointBean mapPointBean = pointBean.getLocation();
                moveToCenter(mapPointBean);

                //记录选择的地址
                selectNearAddrPoint = mapPointBean;
                selectNearAddr = pointBean.getAddress();
                LogUtils.log(TAG, LogUtils.getThreadName() + "item :" + pointBean);
            }
        });
    }

    //把地址移动到中心点
    private void moveToCenter(MapPointBean mapPointBean) {
        // A null point is ignored. Only latitude and longitude are copied into a fresh bean, which
        // is centred at zoom level 18.
        if (null == mapPointBean) return;
        MapPointBean changePoint = new MapPointBean();
        changePoint.lon = mapPointBean.lon;
        changePoint.lat = mapPointBean.lat;
        ZHMapUtils.centerScreen(zhMapView, changePoint, 18);
    }

    /**
     * The highlight comes from the row position, not from a tap. Row 0 always gets the icon and
     * the orange title, and every other row is plain.
     */
    private void initKeyAddrListView() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        keyAddrAdapter = new CommonAdapter<ZHPoiInfo>(SelectLocationActivity.this, R.layout.select_addr_item, keyAddrItems) {
            @Override
            protected void convert(ViewHolder viewHolder, ZHPoiInfo item, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + item);
                TextView titleTV = viewHolder.getView(R.id.tv_addr_title);
                titleTV.setText("" + item.getName());
                viewHolder.setText(R.id.tv_addr_detail, "" + item.getAddress());
                View iconIV = viewHolder.getView(R.id.iv_select_icon);
                if (position == 0) {
                    iconIV.setVisibility(View.VISIBLE);
                    titleTV.setTextColor(ContextCompat.getColor(SelectLocationActivity.this, R.color.textOrange));
                } else {
                    iconIV.setVisibility(View.INVISIBLE);
                    titleTV.setTextColor(ContextCompat.getColor(SelectLocationActivity.this, R.color.textDeepColor));
                }

            }
        };

        keyAddrListView = findViewById(R.id.refresh_list_search_addr);
        keyAddrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        //搜索地址列表空白页
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_view_search_addr, null);
        // The inflated view is the list's empty view, but its inner layout is toggled separately:
        // it is hidden when the panel opens and shown when a search leaves the list empty.
        keySearchEmptyView = emptyView.findViewById(R.id.ll_empty_view_search_addr);
        keyAddrListView.setEmptyView(emptyView);
        keyAddrListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the end re-runs the search with the current keyword and page counter.
                keySearch(keyEt.getText().toString().trim(), keyAddrCurrentPage);
                LogUtils.log(TAG, LogUtils.getThreadName());
            }
        });
        ListView addrListView = keyAddrListView.getRefreshableView();
        addrListView.setAdapter(keyAddrAdapter);
        // The code before the geocode sets the first row to the keyword state (firstIconIV
        // visible, centerAddrTv invisible) and shows the picked name in orange.
        addrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ImageView iconIV = view.findViewById(R.id.iv_select_icon);
                iconIV.setVisibility(View.VISIBLE);
                ZHPoiInfo pointBean = (ZHPoiInfo) adapterView.getAdapter().getItem(i);
                selectKeyAddrPoint = pointBean.getLocation();
                selectKeyAddr = pointBean.getAddress();
                hideSoftInput();
                keySeachLL.setVisibility(View.GONE);

                //移动屏幕中心到地址
                isNeedSave = true;
                setCenterPointVisible(true);
                centerAddrTv.setVisibility(View.INVISIBLE);
                firstIconIV.setVisibility(View.VISIBLE);
                firstTitleTV.setVisibility(View.VISIBLE);
                firstDetailTv.setVisibility(View.VISIBLE);
                firstTitleTV.setText(pointBean.getName());
                firstTitleTV.setTextColor(ContextCompat.getColor(SelectLocationActivity.this, R.color.textOrange));
                firstDetailTv.setText(pointBean.getAddress());
                moveToCenter(selectKeyAddrPoint);

                //获取地址
                if (null != zhMapView) {
                    // When selectKeyAddrPoint is null, the request carries a bean with default
                    // zero coordinates. startReverGeocoder then makes centerAddrTv visible again
                    // and copies this point into selectFirstPoint.
                    MapPointBean mapPointBean = new MapPointBean();
                    if (null != selectKeyAddrPoint) {
                        mapPointBean.lat = selectKeyAddrPoint.lat;
                        mapPointBean.lon = selectKeyAddrPoint.lon;
                    }
                    ZHReverseGeoCodeOption reverseGeoCodeOption = new ZHReverseGeoCodeOption();
                    reverseGeoCodeOption.location(mapPointBean);
                    zhPoiUtils.reverseGeoCode(reverseGeoCodeOption);
                    startReverGeocoder(reverseGeoCodeOption);
                }
            }
        });
    }

    /**
     * Only logs; the loading is started from onMapLoaded.
     */
    @Override
    protected void loadData() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    //附近站点地址搜索
    private void nearBySearch(double latitude, double lonngitude) {
        // One request goes through zhPoiUtils, whose result fills the nearby list;
        // startReverGeocoder fills the centre-address text. After that the keyword flag is
        // cleared, the spinner is shown and the page is reset to 0, so the next result replaces
        // the list.
        if (null != zhMapView) {
            MapPointBean mapPointBean = new MapPointBean();
            mapPointBean.lat = latitude;
            mapPointBean.lon = lonngitude;
            ZHReverseGeoCodeOption reverseGeoCodeOption = new ZHReverseGeoCodeOption();
            reverseGeoCodeOption.location(mapPointBean);
            zhPoiUtils.reverseGeoCode(reverseGeoCodeOption);
            startReverGeocoder(reverseGeoCodeOption);
        }
        isKeySearch = false;
        progressBarLL.setVisibility(View.VISIBLE);
        nearAddrCurrentPage = 0;
    }

    //地址的关键字搜索
    public void keySearch(String key, final int currentpage) {
        // The flag is set before the network check, so it stays true even when the method returns
        // early.
        isKeySearch = true;
        if (!SystemUtils.checkNetwork(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (null == zhMapView) {
            return;
        }

        // The search runs in three async steps: locate the device, resolve its city, then search
        // the keyword within that city on the UI thread. If either of the first two steps fails,
        // the user is told and no search runs.
        new ZhLocationUtils().startLocation(getApplication(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bean) {
                //获取到具体的位置
                ZhInverseUtils.inverse(bean.lat, bean.lon, new ZhInverseCallback() {
                    @Override
                    public void onSuccess(final InverseLocationBean inverseLocationBean) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {    //开始poi 搜索
                                // The search city comes from the device's own position, not from
                                // the point at the map centre.
                                ZHPoiCitySearchOption citySearch = new ZHPoiCitySearchOption();
                                citySearch.city(inverseLocationBean.city.value);
                                citySearch.keyword(key);
                                zhPoiUtils.searchInCity(citySearch);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getApplicationContext(), "获取城市失败");
                            }
                        });
                    }
                });

            }


            @Override
            public void onFailure() {
                LogUtil.d("AppBaseActivityLocation", "定位失败");
                ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
            }
        });

    }

    /**
     * Each button is handled by matching its view id against the ids registered in initViews.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go_loc_point) {
            toLocPoint();
        } else if (id == R.id.iv_key_search_back) {
            hideSoftInput();
            keySeachLL.setVisibility(View.GONE);
        } else if (id == R.id.iv_search_show) {
            // Opening the panel clears the previous keyword, its results and the empty-state view.
            keySeachLL.setVisibility(View.VISIBLE);
            keyEt.setText("");
            keyAddrItems.clear();
            keyAddrAdapter.notifyDataSetChanged();
            keySearchEmptyView.setVisibility(View.INVISIBLE);
        } else if (id == R.id.rl_first_addr) {
            onFirstAddressClick();
        } else if (id == R.id.tv_search) {
            // A keyword that is blank after trimming only shows a toast; otherwise the search
            // starts at page 0.
            String keyWord = keyEt.getText().toString().trim();
            if (!TextUtils.isEmpty(keyWord)) {
                keySearch(keyWord, 0);
            } else {
                ToastUtils.showToast(this, "请输入关键字");
            }
        } else if (id == R.id.iv_zoom_in) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_in");
            ZHMapUtils.zoomIn(zhMapView);
        } else if (id == R.id.iv_zoom_out) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "btn_zoom_out");
            ZHMapUtils.zoomOut(zhMapView);
        } else if (id == R.id.iv_save) {
            //上报数据
            updateDistriLoc();
        }
    }

    /**
     * Hides the keyboard through the search field's window token.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keyEt.getWindowToken(), 0); //强制隐藏键盘
    }


    /**
     * Chooses which pair to save from two visibilities. firstIconIV and centerAddrTv both visible
     * selects the centre pair. firstIconIV visible with centerAddrTv hidden selects the keyword
     * pair. firstIconIV not visible selects the nearby pair. For example, after a tap on nearby
     * row 2 the icon is invisible, so selectNearAddrPoint is used.
     */
    private void updateDistriLoc() {

        if (!isNeedSave) {
            ToastUtils.showToast(this, "无需上报位置");
            return;
        }
        if (null == distributorInfo) {
            ToastUtils.showToast(this, "经销商信息不存在，无需上报位置");
            return;
        }
        String saveAddr;
        MapPointBean savePoint;
        if (firstIconIV.getVisibility() == View.VISIBLE) {
            if (centerAddrTv.getVisibility() == View.VISIBLE) {
                savePoint = selectFirstPoint;
                saveAddr = selectFirstAddr;
            } else {
                savePoint = selectKeyAddrPoint;
                saveAddr = selectKeyAddr;
            }
        } else {
            savePoint = selectNearAddrPoint;
            saveAddr = selectNearAddr;
        }

        // A null point, or one with a zero latitude or longitude, ends the method without any
        // message.
        if (null == savePoint || savePoint.lon == 0 || savePoint.lat == 0) {
            return;
        }
        // A point that equals reports the same as originPoint is not submitted.
        if (savePoint.equals(originPoint)) {
            ToastUtils.showToast(this, "无需上报位置");
            return;
        }
        showSaveDialog(savePoint, saveAddr);

    }

    /**
     * The request is sent only from the confirm button, and cancel just closes the dialog.
     */
    private void showSaveDialog(final MapPointBean savePoint, final String saveAddr) {
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("位置信息修改确认", "位置信息提交后将不能修改，需审核通过后才能生效，确认提交？", "确认", "取消", true);
        myDialog.show();

        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }

            @Override
            public void confirmMethod() {
                // The id and coordinates are turned into strings; a longitude of 116.4, for
                // example, becomes "116.4". The argument order here follows updateDistriInfo's
                // parameters.
                updateDistriInfo(String.valueOf(distributorInfo.getId()), "" + savePoint.lon,
                        "" + savePoint.lat, saveAddr, lv, userInfo.getToken());
                myDialog.dismiss();
            }
        });
    }

    /**
     * Divides by 100000 and formats with six decimals. For example, 11640000 becomes 116.4, which
     * becomes "116.400000". The division always terminates, so BigDecimal does not throw.
     */
    private String comitValue(int value) {
        double resDouble = new BigDecimal(value).divide(new BigDecimal(100000)).doubleValue();
        return new DecimalFormat("###.000000").format(resDouble).toString();
    }

    /**
     * Confirming closes the activity without saving, and cancelling keeps the user on the page.
     */
    private void showOnbackDialog() {

        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("温馨提示", "您已修改了网点的位置，确认不保存并退出到上一页吗？", "确认", "取消", true);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }

            @Override
            public void confirmMethod() {
                myDialog.dismiss();
                finish();
            }
        });
    }

    //点击回到当前位置
    private void toLocPoint() {
        // isNeedSave is set before the zero check, so even a fix that is not usable counts as a
        // change. A usable fix becomes the centre pair, is geocoded both ways, is centred on the
        // map, and changes the button icon.
        new ZhLocationUtils().startLocation(this, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bean) {
                isNeedSave = true;
                double lon = bean.lon;
                double lat = bean.lat;
                if (null == zhMapView || lon == 0 || lat == 0) {
                    ToastUtils.showToast(SelectLocationActivity.this, "还在定位中，请稍后！");
                    return;
                }
                MapPointBean mapPointBean = new MapPointBean();
                mapPointBean.lat = lat;
                mapPointBean.lon = lon;
                selectFirstPoint = mapPointBean;
                ZHReverseGeoCodeOption reverseGeoCodeOption = new ZHReverseGeoCodeOption();
                reverseGeoCodeOption.location(mapPointBean);
                zhPoiUtils.reverseGeoCode(reverseGeoCodeOption);
                startReverGeocoder(reverseGeoCodeOption);
                moveToCenter(mapPointBean);
                goLocPointIv.setImageDrawable(ContextCompat.getDrawable(SelectLocationActivity.this, R.drawable.cur_loc_center));
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
            }
        });
    }

    //发起逆地理编码
    private void startReverGeocoder(ZHReverseGeoCodeOption reverseGeoCodeOption) {
        // Puts the first row into centre-address mode: centerAddrTv visible in orange with only
        // the prefix, and the title and detail hidden and cleared. updateDistriLoc then reads this
        // state as the centre pair.
        centerAddrTv.setVisibility(View.VISIBLE);
        centerAddrTv.setTextColor(ContextCompat.getColor(this, R.color.textOrange));
        firstTitleTV.setVisibility(View.INVISIBLE);
        firstDetailTv.setVisibility(View.INVISIBLE);
        centerAddrTv.setText("当前位置:");
        firstTitleTV.setText("");
        firstDetailTv.setText("");

        // selectFirstPoint changes right away, but selectFirstAddr changes only when the callback
        // succeeds. On failure the text stays at the bare prefix and selectFirstAddr is cleared.
        selectFirstPoint = reverseGeoCodeOption.getLocation();
        ReverseGeoCodeUtils reverseGeoCodeUtils = new ReverseGeoCodeUtils();
        reverseGeoCodeUtils.startGeoReverse(selectFirstPoint.lat, selectFirstPoint.lon, new GeoReverseCallBack() {
            @Override
            public void onReverseGeoCodeSuccess(ReverseCodeBean reverseCodeBean) {
                // The address and the semantic description are joined with one space; "A" and "B",
                // for example, give "A B". The same text is shown after the prefix and stored as
                // the address to save.
                StringBuilder sb = new StringBuilder();
                sb.append(reverseCodeBean.address + " ");
                sb.append(reverseCodeBean.sematicDescription);
                centerAddrTv.setText("当前位置:" + sb.toString());
                selectFirstAddr = sb.toString();
            }

            @Override
            public void onReverseGeoCodeFail(String errorMessage) {
                selectFirstAddr = null;
            }
        });
    }


    //控制中心点的图标
    private void setCenterPointVisible(boolean msg) {
        // Shows or hides the centre pin and its tip together. INVISIBLE keeps their space in the
        // layout.
        if (msg) {
            pointCenterIv.setVisibility(View.VISIBLE);
            pointTipTv.setVisibility(View.VISIBLE);
        } else {
            pointCenterIv.setVisibility(View.INVISIBLE);
            pointTipTv.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Sets the first row as the choice and resets the nearby row selection. The map then moves to
     * the centre pair or the keyword pair, depending on whether centerAddrTv is visible.
     */
    private void onFirstAddressClick() {
        isNeedSave = true;
        setCenterPointVisible(true);
        firstIconIV.setVisibility(View.VISIBLE);
        selectNearAddrPosition = -1;
        nearAddrAdapter.notifyDataSetChanged();
        if (centerAddrTv.getVisibility() == View.VISIBLE) {
            centerAddrTv.setTextColor(ContextCompat.getColor(this, R.color.textOrange));
            moveToCenter(selectFirstPoint);
        } else {
            //搜索地址时
            moveToCenter(selectKeyAddrPoint);
            firstTitleTV.setTextColor(ContextCompat.getColor(this, R.color.textOrange));
        }
    }

    @Override
    public void onBack(View view) {
        onBackPressed();
    }

    /**
     * While the search panel is open, the back key only closes the panel and the event is
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keySeachLL.getVisibility() == View.VISIBLE) {
            keySeachLL.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If nothing was chosen, or there is no distributor, the activity closes right away.
     */
    @Override
    public void onBackPressed() {
        // 选中的位置与原有经纬度不同时，提示是否放弃保存
        if (!isNeedSave) {
            finish();
        } else {
            if (null == distributorInfo) {
                finish();
            } else {
                // Uses the same visibility rule as updateDistriLoc to choose the point, but here
                // the fields are compared directly instead of through equals.
                MapPointBean savePoint;
                if (firstIconIV.getVisibility() == View.VISIBLE) {
                    if (centerAddrTv.getVisibility() == View.VISIBLE) {
                        savePoint = selectFirstPoint;
                    } else {
                        savePoint = selectKeyAddrPoint;
                    }
                } else {
                    savePoint = selectNearAddrPoint;
                }
                // The prompt appears when longitude or latitude differs from originPoint. If
                // neither changed, or the point is unset or zero, the activity finishes without
                // asking.
                if (null != savePoint && savePoint.lat != 0 && savePoint.lon != 0
                        && (originPoint.lon != savePoint.lon
                        || originPoint.lat != savePoint.lat)) {
                    showOnbackDialog();
                } else {
                    finish();
                }
            }

        }
    }

    // 保存到服务器
    private void updateDistriInfo(String id, String lon, String lat, String addr, String lv, String token) {
        // On success it shows a toast, opens DistributorInfoActivity and finishes this activity.
        // On failure it shows the server's error text, or a default message when that text is
        // empty. The trailing arguments go in the order token, id, lon, lat, addr, lv.
        HttpApi.saveSecStationAdress(this, new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse reponse) {
                ToastUtils.getToast(SelectLocationActivity.this, "位置上报成功");
                Intent intent = new Intent(SelectLocationActivity.this, DistributorInfoActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(int errno, String errstr) {
                if (!TextUtils.isEmpty(errstr)) {
                    ToastUtils.getToast(getApplicationContext(), errstr);
                } else {
                    ToastUtils.getToast(SelectLocationActivity.this, "位置上报失败，请稍后重试");
                }
            }
        }, token, id, lon, lat, addr, lv);
    }

    /**
     * Only reverse-geocode results are used; forward geocode results are ignored.
     */
    ZHPoiUtils.OnGetGeoCoderResultListener geoCoderResultListener = new ZHPoiUtils.OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(ZHGeoCodeResult zhGeoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ZHReverseGeoCodeResult result) {
            // The spinner is hidden whatever the result. With page 0, the list and the row
            // selection are cleared even when the result is null.
            progressBarLL.setVisibility(View.GONE);
            if (nearAddrCurrentPage == 0) {
                nearAddrItems.clear();
                selectNearAddrPosition = -1;
            }
            if (null != result) {
                List<ZHPoiInfo> addrList = result.getPoiList();
                if (addrList != null) {
                    // A non-null POI list replaces the items completely rather than adding to
                    // them, whatever the page number.
                    nearAddrItems.clear();
                    nearAddrItems.addAll(addrList);
                    nearAddrAdapter.notifyDataSetChanged();
                }
            }
            if (null != mSearch) {
                mSearch.destroy();
            }
            LogUtils.logd(TAG, "nearAddrCurrentPage:" + nearAddrCurrentPage
                    + ",,,result size :" + nearAddrItems.size() + ",,,VALUE:" + String.valueOf(nearAddrItems));
        }
    };

    /**
     * Results are ignored unless the last search was a keyword search. A non-empty page is added
     * to the list, and an empty one shows a toast.
     */
    ZHPoiUtils.OnGetPoiSearchResultListener poiSearchResultListener = new ZHPoiUtils.OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(ZHPoiResult result) {
            if (isKeySearch) {
                if (keyAddrCurrentPage == 0) {
                    keyAddrItems.clear();
                }
                if (result != null && result.getAllPoi() != null && result.getAllPoi().size() > 0) {
                    List<ZHPoiInfo> detailAddressItems = result.getAllPoi();
                    keyAddrItems.addAll(detailAddressItems);
                    keyAddrAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplication(), "搜索不到你需要的信息！", Toast.LENGTH_SHORT).show();
                }
                if (null != mPoiSearch) {
                    mPoiSearch.destroy();
                }
                // The empty-state view is shown only when the list is still empty after this
                // result.
                if (keyAddrItems.size() == 0) {
                    keySearchEmptyView.setVisibility(View.VISIBLE);
                }

                LogUtils.logd(TAG, "keyAddrCurrentPage:" + keyAddrCurrentPage
                        + ",,,result size :" + keyAddrItems.size() + ",,,VALUE:" + String.valueOf(keyAddrItems));
            }
        }

        // The detail and indoor results are left empty because this screen uses only the list
        // results.
        @Override
        public void onGetPoiDetailResult(ZHPoiDetailResult result) {

        }

        @Override
        public void onGetPoiDetailResult(ZHPoiDetailSearchResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(ZHPoiIndoorResult result) {

        }
    };

    //地图状态加载完成
    @Override
    public void onMapLoaded() {
        //设定中心点
        double teamLon = 0;
        // Reads getLon and getLat, not the audited pair used for originPoint. A point with either
        // value zero, such as lon 116.4 and lat 0, is treated as missing.
        double teamLat = 0;
        if (distributorInfo != null) {
            teamLon = distributorInfo.getLon();
            teamLat = distributorInfo.getLat();
        }
        LogUtils.logd(TAG, (LogUtils.getThreadName() + "地图加载完毕...teamLon"
                + teamLon + ",teamLat:" + teamLat));
        if (teamLon != 0 && teamLat != 0) {
            setCenterPointVisible(false);
            MapPointBean pointBean = new MapPointBean();
            pointBean.lon = teamLon;
            pointBean.lat = teamLat;
            pointBean.resId = R.drawable.point_home;
            Bundle bundle = new Bundle();
            bundle.putString("showExtra", "初始位置");
            // The label and colour go in the bean's extras for the custom marker layout.
            bundle.putInt("text_color", Color.parseColor("#ff9142"));
            pointBean.extraBundle = bundle;
            //添加一个自定义视图
            ZHMapUtils.addMarkerWithDrawable(this, zhMapView, pointBean, R.layout.activity_distri_mark);
            //设置移动到某个中心点和默认的缩放比例
            ZHMapUtils.centerScreen(zhMapView, pointBean, 18);
            nearBySearch(teamLat, teamLon);
        } else {
            //如果没有经纬度点，需要支持手动选则经销商位置上报
            setCenterPointVisible(true);
            isNeedSave = true;
        }
        handler.sendEmptyMessage(2);
    }

    /**
     * Hiding the current-location marker during the move, and showing it again in
     * onMapStatusChangeFinish, keeps it out of view while the map is dragged.
     */
    @Override
    public void onMapStatusChangeStart(ZHMapStatus zhMapStatus) {
        if (markerMoveRefresh != null) {
            markerMoveRefresh.hideOverlay();
        }
    }

    /**
     * This overload is not used; starting a move is handled by the single-argument version.
     */
    @Override
    public void onMapStatusChangeStart(ZHMapStatus zhMapStatus, int i) {

    }

    /**
     * The first time a move ends, a target marker is created at the new centre and the map is
     * recentred at zoom 14. Each later stop only moves that marker.
     */
    @Override
    public void onMapStatusChangeFinish(ZHMapStatus zhMapStatus) {
        if (markerMoveRefresh != null) {
            markerMoveRefresh.showOverlay();
        }
        if (null != zhOverlay && zhOverlay.getMarker() != null && zhMapStatus != null) {
            zhOverlay.getMarker().setPosition(zhMapStatus.getTarget());
        } else if ((zhOverlay == null || zhOverlay.getMarker() == null) && zhMapStatus != null) {
            MapPointBean pointBean = new MapPointBean();
            pointBean.lon = zhMapStatus.getTarget().lon;
            pointBean.lat = zhMapStatus.getTarget().lat;
            pointBean.resId = R.drawable.point_home;
            Bundle bundle = new Bundle();
            bundle.putString("showExtra", "目标位置");
            bundle.putInt("text_color", Color.parseColor("#4171C3"));
            pointBean.extraBundle = bundle;
            //添加一个自定义视图
            zhOverlay = ZHMapUtils.addMarkerWithDrawable(this, zhMapView, pointBean, R.layout.activity_distri_check_mark);
            //设置移动到某个中心点和默认的缩放比例
            ZHMapUtils.centerScreen(zhMapView, pointBean, 14);
        }
        //滑动停止后，需要把屏幕中心点的经纬度搜索一次
        if (zhMapView != null) {
            // Geocoding the centre refills the nearby list and switches the first row back to
            // centre-address mode, so a pan replaces any earlier row or keyword choice.
            ZHReverseGeoCodeOption reverseGeoCodeOption = new ZHReverseGeoCodeOption();
            reverseGeoCodeOption.location(zhMapStatus.getTarget());
            zhPoiUtils.reverseGeoCode(reverseGeoCodeOption);
            startReverGeocoder(reverseGeoCodeOption);
        }
    }

    //地图渲染完成
    @Override
    public void onMapRenderFinished() {

    }

    /**
     * Left empty, so geocoding happens only when a move ends and not on every intermediate status
     * change.
     */
    @Override
    public void onMapStatusChange(ZHMapStatus zhMapStatus) {

    }
}

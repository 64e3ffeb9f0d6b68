/*
 * Lets the user pick a location on a map and returns it to the caller as the string extras "lat",
 * "lon" and "address" with result code 1001. Starting coordinates come from an address list in the
 * "params" JSON extra or, failing that, from a device location fix. Moving the map, tapping a
 * nearby place or picking a keyword search result each reverse-geocodes a point. That fills both
 * the first-address row and the nearby list. On save, the visibility of firstIconIV and
 * centerAddrTv decides which of three stored selections is returned: the first-address row, the
 * keyword pick or the nearby pick.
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
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.society.bean.AddressInfoBean;
import com.welvivik.fax.station.modules.society.bean.SelectAddressBean;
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
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择位置信息界面
 */

public class SaleActivitySelectLocationActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "SelectLocationActivity";
    private ZHMapView zhMapView;
    private ImageView pointCenterIv;
    private ImageView goLocPointIv;//定位到当前位置

    private LinearLayout progressBarLL;//加载对话框
    private RelativeLayout firstAddrRL;
    private ImageView firstIconIV;
    private TextView firstTitleTV;
    private TextView firstDetailTv;
    private TextView centerAddrTv;//滑动地图获取
    private TextView pointTipTv;


    private LinearLayout keySeachLL;
    private EditText keyEt;//输入框
    private ImageView saveIv;//保存按钮
    private TextView toolbarTitle;
    private View keySearchEmptyView;


    private ZHPoiUtils zhPoiUtils;

    private ZHOverlay ZHOverlay;

    private ImageView mZoomInImageView;
    private ImageView mZoomOutImageView;
    /**
     * lat and lon hold the coordinates of the edited address entry. When that entry has no
     * positive coordinates they take dLat and dLon instead. Both stay 0 when no "params" extra is
     * given, and the map-loaded callback treats any non-positive value as "request a device fix".
     */
    private double lat;//纬度
    private double lon;//经度
    /**
     * Read from the "lv" intent extra; nothing else in this class uses it.
     */
    private String lv;//级别

    /*附近选项卡信息*/
    private PullToRefreshListView nearAddrListView;
    private int selectNearAddrPosition = -1;//附近选择的地址position，-1代表没选择
    private CommonAdapter nearAddrAdapter;
    /**
     * Only ever assigned at declaration, so it stays 0. As a result, each reverse-geocode result
     * clears and replaces the nearby list.
     */
    private int nearAddrCurrentPage = 0;
    /**
     * Set to false when a reverse-geocode result has no places. The last-item listener reads it
     * but does nothing with it.
     */
    private boolean hasNearAddrNextPage;
    private List<ZHPoiInfo> nearAddrItems = new ArrayList<>();

    /*关键词搜索选项卡信息*/
    private PullToRefreshListView keyAddrListView;
    /**
     * Reset to 0 by each keySearch, so every new search result replaces the keyword list instead
     * of appending to it.
     */
    private int keyAddrCurrentPage = 0;
    private CommonAdapter keyAddrAdapter;
    private List<ZHPoiInfo> keyAddrItems = new ArrayList<>();
    private boolean haskeyAddrNextPage;


    private UserInfo userInfo;//用户信息


    //第一条选择的地址
    private MapPointBean selectFirstPoint;//选择位置点的地址
    /**
     * Text of the reverse-geocoded address for selectFirstPoint. It is empty until the lookup
     * started by startReverGeocoder succeeds for that same point.
     */
    private String selectFirstAddr;

    /**
     * Set by every map move, list pick and locate action. It is read only in onBackPressed, where
     * both outcomes finish the activity.
     */
    private boolean isNeedSave;//是否触发过操作位置信息
    private boolean isKeySearch;//是否点击过关键词搜索
    private MapPointBean selectNearAddrPoint;//选择地址的点
    private String selectNearAddr;//选择的地址
    private MapPointBean selectKeyAddrPoint;//选择地址的点
    private String selectKeyAddr;//选择的地址

    /**
     * Last device fix after getDoubleLocationFormat. It is the fallback position for address
     * entries without valid coordinates and the position of the marker redrawn by the handler.
     */
    protected Double dLat = 0.0d;
    protected Double dLon = 0.0d;

    /**
     * Assigned false in onCreate; no other code in this class reads or writes it.
     */
    public boolean isLocation = false;


    /**
     * Receives the result of every zhPoiUtils.reverseGeoCode call made in this class and turns it
     * into the nearby-address list. Forward geocode results are ignored.
     */
    ZHPoiUtils.OnGetGeoCoderResultListener geoCoderResultListener = new ZHPoiUtils.OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(ZHGeoCodeResult result) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ZHReverseGeoCodeResult result) {
            //第一个NearAddrCurrentPage
            progressBarLL.setVisibility(View.GONE);
            // The page counter is always 0 here, so the list is emptied and the highlighted row
            // cleared before the new places are appended.
            if (nearAddrCurrentPage == 0) {
                nearAddrItems.clear();
                selectNearAddrPosition = -1;
            }
            // A null or empty place list still notifies the adapter, so the now-empty list is
            // redrawn, and paging is marked as finished.
            List<ZHPoiInfo> zhPoiInfoList = result.getPoiList();
            //获取周边poi点
            if (zhPoiInfoList != null && zhPoiInfoList.size() > 0) {
                for (int i = 0; i < zhPoiInfoList.size(); i++) {
                    nearAddrItems.add(zhPoiInfoList.get(i));
                }
                nearAddrAdapter.notifyDataSetChanged();
            } else {
                nearAddrAdapter.notifyDataSetChanged();
                hasNearAddrNextPage = false;
            }


            LogUtils.logd(TAG, "nearAddrCurrentPage:" + nearAddrCurrentPage + ",,,result size :" + nearAddrItems.size()
                    + ",,,VALUE:" + nearAddrItems);
        }

    };


    /**
     * Receives the results of the city search started in keySearch. Only onGetPoiResult updates
     * the keyword list; the other callbacks just log.
     */
    ZHPoiUtils.OnGetPoiSearchResultListener poiSearchResultListener = new ZHPoiUtils.OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(ZHPoiResult result) {
            //获取poi检索结果
            if (isKeySearch) {
                // isKeySearch is set by keySearch before any search starts. A first-page result
                // therefore replaces the previous keyword results instead of adding to them.
                if (keyAddrCurrentPage == 0) {
                    keyAddrItems.clear();
                }
                List<ZHPoiInfo> allPoi = result.getAllPoi();

                if (allPoi != null && allPoi.size() > 0) {
                    for (int i = 0; i < allPoi.size(); i++) {
                        keyAddrItems.add(allPoi.get(i));
                    }
                    keyAddrAdapter.notifyDataSetChanged();
                } else {
                    // An empty or null result leaves the list cleared and stops paging. The empty
                    // view below is shown only when nothing is left in the list at all.
                    keyAddrAdapter.notifyDataSetChanged();
                    haskeyAddrNextPage = false;
                }

                // keySearchEmptyView is hidden again each time the search panel is opened from
                // onClick.
                if (keyAddrItems.size() == 0) {
                    keySearchEmptyView.setVisibility(View.VISIBLE);
                }

                LogUtils.logd(TAG, "keyAddrCurrentPage:" + keyAddrCurrentPage + ",,,result size :" + keyAddrItems.size()
                        + ",,,VALUE:" + keyAddrItems);
            }


        }

        // Indoor and detail results are not used by this screen; they are only logged.
        @Override
        public void onGetPoiIndoorResult(ZHPoiIndoorResult result) {
            LogUtils.logd(TAG, "keyAddrCurrentPage:");
        }


        @Override
        public void onGetPoiDetailResult(ZHPoiDetailResult poiDetailResult) {
            //获取Place详情页检索结果
            LogUtils.logd(TAG, "keyAddrCurrentPage:");
        }

        @Override
        public void onGetPoiDetailResult(ZHPoiDetailSearchResult searchResult) {
            LogUtils.logd(TAG, "keyAddrCurrentPage:");
        }
    };


    /**
     * Message what 2 redraws a marker at the last device fix and reposts itself. Once started, the
     * marker is refreshed every 20000 ms until onDestroy removes all pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    //重新放置自己的位置点
                    MapPointBean currentPoint = new MapPointBean();
                    currentPoint.lat = dLat;
                    currentPoint.lon = dLon;

                    ZHMapUtils.addMarker(zhMapView, currentPoint);
                    // Reposting here is what makes the refresh repeat; without it the marker would
                    // be drawn only once per message.
                    handler.sendEmptyMessageDelayed(2, 20000L);
                    break;
            }
        }
    };
    /**
     * Set to the edited entry's stored address only when that entry has positive coordinates;
     * otherwise it stays empty.
     */
    private String address = "";

    /**
     * setContentView runs before super.onCreate, and the toolbar and tip views are touched
     * afterwards. So the retitling below needs initViews to have found those views and
     * initVariables to have parsed selectAddressBean by then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_salepage_select_location);
        isLocation = false;
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        initStateBar(R.color.index_status_bar_4171c3);
        // Page type "2" switches the title and tip text. setPoint uses the same check to label
        // markers "初始位置" instead of numbered activity labels.
        if (selectAddressBean != null && !TextUtils.isEmpty(selectAddressBean.getPageType())
                && "2".equals(selectAddressBean.getPageType())) {
            toolbarTitle.setText(R.string.address_title);
            pointTipTv.setText(R.string.address_upload);
        }
    }

    /**
     * Parses the caller's parameters and chooses the starting coordinates before the map loads. It
     * also registers both result listeners on the shared ZHPoiUtils instance, so later searches
     * and reverse geocodes report back to this activity.
     */
    @Override
    protected void initVariables() {
        lv = getIntent().getStringExtra("lv");
        userInfo = ((MyApplication) getApplication()).getUserInfo();

        zhPoiUtils = ZHPoiUtils.getInstance();
        /*设置Poi监听*/
        zhPoiUtils.setOnGetPoiSearchResultListener(poiSearchResultListener);
        zhPoiUtils.setOnGetGeoCodeResultListener(geoCoderResultListener);

        // With an empty "params" extra, selectAddressBean stays null and lat/lon keep their
        // default 0, which makes the map-loaded callback request a device fix.
        String paramsStr = getIntent().getStringExtra("params");
        if (!TextUtils.isEmpty(paramsStr)) {
            // Malformed JSON is swallowed, leaving selectAddressBean null; the check below then
            // falls back to dLat/dLon.
            try {
                selectAddressBean = new Gson().fromJson(paramsStr, SelectAddressBean.class);
            } catch (Exception ex) {
            }
            if (selectAddressBean != null && selectAddressBean.getAddressList() != null && selectAddressBean.getAddressList().size() > 0) {
                List<AddressInfoBean> addressList = selectAddressBean.getAddressList();
                // judgeChange is a 1-based index into the address list, and 0 means no entry is
                // being edited. For example, judgeChange 2 with three entries reads entry index 1,
                // while judgeChange 4 or 0 falls to the else branch.
                if (selectAddressBean.getJudgeChange()!=0&&selectAddressBean.getJudgeChange()<=addressList.size()){
                    AddressInfoBean addressInfoBean = selectAddressBean.getAddressList().get(selectAddressBean.getJudgeChange()-1);
                    String activityLat = addressInfoBean.getActivityLat();
                    String activityLon = addressInfoBean.getActivityLon();
                    // Coordinates must be non-empty and parse to a positive number, otherwise the
                    // device fallback is used. For example, "0" or "-3.5" fails the check.
                    // Non-numeric text makes parseDouble throw here, outside the try block.
                    if (TextUtils.isEmpty(activityLat)||!(Double.parseDouble(activityLat)>0)||TextUtils.isEmpty(activityLon)||!(Double.parseDouble(activityLon)>0)){
                        lat = dLat;
                        lon = dLon;
                    }else{
                        address = addressInfoBean.getActivityAddress();
                        lat = Double.parseDouble(activityLat);
                        lon = Double.parseDouble(activityLon);
                    }
                }else {
                    // dLat and dLon are still 0.0 unless a fix was stored earlier, so this branch
                    // normally leaves lat at 0 and defers to the device location request in
                    // onMapLoaded.
                    lat = dLat;
                    lon = dLon;
                }
            } else {
                lat = dLat;
                lon = dLon;
            }
        }
    }

    @Override
    protected void loadData() {
        LogUtils.logd(TAG, LogUtils.getThreadName());

    }


    /**
     * 关键词检索
     */
    public void keySearch(final String key) {
        // isKeySearch is set before the network check, so the result listener is armed even when
        // the search does not start.
        isKeySearch = true;
        if (!SystemUtils.checkNetwork(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The search needs the device's city, so it chains three asynchronous steps: location fix,
        // then inverse geocode to a city, then a city search whose results arrive in
        // poiSearchResultListener.
        if (zhMapView != null) {
            keyAddrCurrentPage = 0;
            final MapPointBean pointBean = new MapPointBean();
            new ZhLocationUtils().startLocation(getApplication(), new ZhLocationCallback() {
                @Override
                public void onSuccess(ZhLocationBean zhLocationBean) {
                    // The formatted fix is also stored in dLat/dLon, updating the fallback
                    // position that setPoint and the handler use.
                    pointBean.lat = dLat = MyApplication.getMyApplication().getDoubleLocationFormat(zhLocationBean.lat);
                    pointBean.lon = dLon = MyApplication.getMyApplication().getDoubleLocationFormat(zhLocationBean.lon);
                    ZhInverseUtils.inverse(pointBean.lat, pointBean.lon, new ZhInverseCallback() {
                        @Override
                        public void onSuccess(final InverseLocationBean inverseLocationBean) {
                            // The inverse-geocode callback may not be on the main thread, so the
                            // search setup is posted to the UI thread.
                            SaleActivitySelectLocationActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //实例化搜索配置类
                                    ZHPoiCitySearchOption poiCitySearchOption = new ZHPoiCitySearchOption();
                                    //设置要搜索的兴趣点所在的城市，即用户所在城市
                                    poiCitySearchOption.city(inverseLocationBean.city.value);
                                    poiCitySearchOption.keyword(key);
                                    //搜索兴趣点
                                    zhPoiUtils.searchInCity(poiCitySearchOption);

                                }
                            });
                        }

                        // When the city lookup fails, no search is made and the list keeps its
                        // previous state.
                        @Override
                        public void onFailure() {

                        }
                    });
                }

                // A failed location fix only logs, so the user sees no search results and no
                // message.
                @Override
                public void onFailure() {
                    LogUtil.d("AppBaseActivityLocation", "定位失败");
                }
            });
        }
    }


    /*
     * init方法
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Finds the views, wires the click handlers and registers the two map callbacks that drive
        // the whole selection flow, then builds both result lists.
        LogUtils.logd(TAG, LogUtils.getThreadName());
        pointCenterIv = (ImageView) findViewById(R.id.iv_point_update);
        pointTipTv = (TextView) findViewById(R.id.tv_point_tip);
        saveIv = (ImageView) findViewById(R.id.iv_save);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        saveIv.setOnClickListener(this);
        goLocPointIv = (ImageView) findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);
        centerAddrTv = (TextView) findViewById(R.id.tv_center_loc);
        progressBarLL = (LinearLayout) findViewById(R.id.ll_progressBar);

        ImageView searchImageView = (ImageView) findViewById(R.id.iv_search_show);
        searchImageView.setOnClickListener(this);


        keySeachLL = (LinearLayout) findViewById(R.id.ll_key_seach);
        ImageView iv_search_back = (ImageView) findViewById(R.id.iv_key_search_back);
        iv_search_back.setOnClickListener(this);
        keyEt = (EditText) findViewById(R.id.et_search_addr_key);

        TextView searchTv = (TextView) findViewById(R.id.tv_search);
        searchTv.setOnClickListener(this);


        firstAddrRL = (RelativeLayout) findViewById(R.id.rl_first_addr);
        firstAddrRL.setOnClickListener(this);
        firstIconIV = (ImageView) findViewById(R.id.iv_first_icon);
        firstTitleTV = (TextView) findViewById(R.id.tv_first_title);
        firstDetailTv = (TextView) findViewById(R.id.tv_first_detail);

        mZoomInImageView = (ImageView) findViewById(R.id.iv_zoom_in);
        mZoomInImageView.setOnClickListener(this);
        mZoomOutImageView = (ImageView) findViewById(R.id.iv_zoom_out);
        mZoomOutImageView.setOnClickListener(this);

        // Built-in zoom controls are hidden; the custom zoom-in and zoom-out image views call
        // ZHMapUtils instead.
        zhMapView = (ZHMapView) findViewById(R.id.zh_mapview);
        zhMapView.showZoomControls(false);
        zhMapView.setOnMapLoadedCallback(new ZHMapView.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Positive coordinates from initVariables are drawn directly. Otherwise a device
                // fix supplies them, and setPoint runs only after that fix succeeds; a failed fix
                // leaves the map unmarked.
                if (lat > 0 && lon > 0) {
                    teamLon = lon;
                    teamLat = lat;
                    setPoint();

                } else {
                    //地图初始化完成后，调用定位的方法
                    new ZhLocationUtils().startLocation(getApplication(), new ZhLocationCallback() {
                        @Override
                        public void onSuccess(ZhLocationBean zhLocationBean) {
                            // The fix is written to teamLat, lat and dLat together, so setPoint's
                            // positive-coordinate check, its edited-entry marker and the
                            // invalid-entry fallback all use the same point.
                            teamLat = lat = dLat = MyApplication.getMyApplication().getDoubleLocationFormat(zhLocationBean.lat);
                            teamLon = lon = dLon = MyApplication.getMyApplication().getDoubleLocationFormat(zhLocationBean.lon);
                            setPoint();
                        }

                        @Override
                        public void onFailure() {
                            LogUtil.d("AppBaseActivityLocation", "定位失败");
                        }
                    });


                }


            }
        });
        /*需要移动地图到合适位置重新定位*/
        zhMapView.setOnMapStatusChangeListener(new ZHMapView.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(ZHMapStatus status) {

            }

            @Override
            public void onMapStatusChangeStart(ZHMapStatus status, int reason) {

            }

            @Override
            public void onMapStatusChange(ZHMapStatus status) {

            }

            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            @Override
            public void onMapStatusChangeFinish(ZHMapStatus status) {
                // Every finished map move counts as an edit and makes the map center the
                // candidate. The target is sent both to zhPoiUtils, to fill the nearby list, and
                // to startReverGeocoder, to fill the first-address row.
                isNeedSave = true;
                setCenterPointVisible(true);
                //获取改变后的地图状态
                MapPointBean mapPointBean = status.getTarget();
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>> point" + mapPointBean.lat + "," + mapPointBean.lon);
                //反地理编码，逆编码获取地理位置信息
                ZHReverseGeoCodeOption reverseGeoCodeOption = new ZHReverseGeoCodeOption();
                reverseGeoCodeOption.location(mapPointBean);
                zhPoiUtils.reverseGeoCode(reverseGeoCodeOption);

                startReverGeocoder(reverseGeoCodeOption);
                // Switches the locate button to its "not centered on me" icon; toLocPoint switches
                // it back.
                goLocPointIv.setImageDrawable(ContextCompat.getDrawable(SaleActivitySelectLocationActivity.this, R.drawable.cur_loc_no_center));
            }
        });

        // Both lists must exist before any reverse geocode or search result arrives, because the
        // listeners call notifyDataSetChanged on these adapters.
        initNearAddrListView();
        initKeyAddrListView();

    }

    /**
     * Parsed from the "params" JSON in initVariables. Its address list holds the activity
     * locations to draw, its judgeChange is the 1-based index of the entry being edited, and its
     * page type "2" changes labels.
     */
    private SelectAddressBean selectAddressBean;

    /**
     * Draws markers for the known locations and starts reverse geocoding of teamLat/teamLon. It
     * runs once the map has loaded, and only after lat/lon are final.
     */
    public void setPoint() {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "地图加载完毕..." + "teamLon" + teamLon + ",teamLat:" + teamLat);
        // With valid coordinates the centre pin is hidden, because the edited point is shown as a
        // marker instead. Otherwise the map is only centred and the pin marks the choice.
        if (lat > 0 && lon > 0) {
            setCenterPointVisible(false);
            //定位点
            if (selectAddressBean != null&& selectAddressBean.getAddressList() != null && selectAddressBean.getAddressList().size() > 0) {
                // judgeChange beyond the list size means a new entry is being added. It is drawn
                // as an extra marker at the team point, and the loop below then centres on no
                // entry.
                if (selectAddressBean.getJudgeChange() > selectAddressBean.getAddressList().size()) {
                    MapPointBean currentPointBean = new MapPointBean();
                    currentPointBean.lon = teamLon;
                    currentPointBean.lat = teamLat;
                    currentPointBean.resId = R.drawable.point_home;
                    Bundle bundle = new Bundle();
                    bundle.putString("showExtra", "活动位置2");
                    bundle.putInt("text_color", Color.parseColor("#ff9142"));
                    currentPointBean.extraBundle = bundle;
                    ZHMapUtils.addMarkerWithDrawable(this, zhMapView, currentPointBean, R.layout.activity_distri_mark);

                    ZHMapUtils.centerScreen(zhMapView, currentPointBean, 14);
                }
                // Each entry gets one marker. The edited entry is drawn at teamLat/teamLon instead
                // of its stored coordinates so that it matches the point being reverse-geocoded.
                for (int i = 0; i < selectAddressBean.getAddressList().size(); i++) {
                    AddressInfoBean addressInfoBean = selectAddressBean.getAddressList().get(i);
                    String showstr;
                    // Labels read "活动位置1", "活动位置2" and so on by list position, or "初始位置" for every
                    // entry when the page type is "2".
                    if (!TextUtils.isEmpty(selectAddressBean.getPageType()) && "2".equals(selectAddressBean.getPageType())) {
                        showstr = "初始位置";
                    } else {
                        showstr = "活动位置" + (i + 1);
                    }
                    // Only the edited entry recentres the map at zoom 14; the others just add
                    // markers.
                    if(selectAddressBean.getJudgeChange()==i+1){
                        MapPointBean currentPointBean = new MapPointBean();
                        currentPointBean.lon = teamLon;
                        currentPointBean.lat = teamLat;
                        currentPointBean.resId = R.drawable.point_home;
                        Bundle bundle = new Bundle();
                        bundle.putString("showExtra", showstr);
                        bundle.putInt("text_color", Color.parseColor("#ff9142"));
                        currentPointBean.extraBundle = bundle;
                        ZHMapUtils.addMarkerWithDrawable(this, zhMapView, currentPointBean, R.layout.activity_distri_mark);
                        ZHMapUtils.centerScreen(zhMapView, currentPointBean, 14);
                        continue;
                    }
                    // Non-empty coordinate text on entries other than the one being edited must be
                    // numeric, because parseDouble throws on non-numeric input. Entries without
                    // positive coordinates are drawn at the device position instead.
                    if (!TextUtils.isEmpty(addressInfoBean.getActivityLat())&&!TextUtils.isEmpty(addressInfoBean.getActivityLon())
                            &&Double.parseDouble(addressInfoBean.getActivityLat())>0&&Double.parseDouble(addressInfoBean.getActivityLon())>0){
                        MapPointBean currentPointBean = new MapPointBean();
                        currentPointBean.lon = Double.parseDouble(addressInfoBean.getActivityLon());
                        currentPointBean.lat = Double.parseDouble(addressInfoBean.getActivityLat());
                        currentPointBean.resId = R.drawable.point_home;
                        Bundle bundle = new Bundle();
                        bundle.putString("showExtra", showstr);
                        bundle.putInt("text_color", Color.parseColor("#ff9142"));
                        currentPointBean.extraBundle = bundle;
                        ZHMapUtils.addMarkerWithDrawable(this, zhMapView, currentPointBean, R.layout.activity_distri_mark);

                    }else{
                        // Entries without valid coordinates are stacked at the last device fix,
                        // which may still be 0,0 if no fix has been stored.
                        MapPointBean currentPointBean = new MapPointBean();
                        currentPointBean.lon = dLon;
                        currentPointBean.lat = dLat;
                        currentPointBean.resId = R.drawable.point_home;
                        Bundle bundle = new Bundle();
                        bundle.putString("showExtra", showstr);
                        bundle.putInt("text_color", Color.parseColor("#ff9142"));
                        currentPointBean.extraBundle = bundle;
                        ZHMapUtils.addMarkerWithDrawable(this, zhMapView, currentPointBean, R.layout.activity_distri_mark);
                    }
                }
            } else {
                // Without an address list a single "活动位置" marker is drawn at the team point and
                // centred.
                MapPointBean currentPointBean = new MapPointBean();
                currentPointBean.lon = teamLon;
                currentPointBean.lat = teamLat;
                currentPointBean.resId = R.drawable.point_home;
                Bundle bundle = new Bundle();
                bundle.putString("showExtra", "活动位置");
                bundle.putInt("text_color", Color.parseColor("#ff9142"));
                currentPointBean.extraBundle = bundle;
                ZHMapUtils.addMarkerWithDrawable(this, zhMapView, currentPointBean, R.layout.activity_distri_mark);

                ZHMapUtils.centerScreen(zhMapView, currentPointBean, 14);
            }
            // The same point feeds both lookups: zhPoiUtils fills the nearby list and
            // startReverGeocoder fills the first-address row and selectFirstPoint.
            MapPointBean mapPointBean = new MapPointBean();
            mapPointBean.lat = teamLat;
            mapPointBean.lon = teamLon;
            ZHReverseGeoCodeOption reverseGeoCodeOption = new ZHReverseGeoCodeOption();
            reverseGeoCodeOption.location(mapPointBean);
            zhPoiUtils.reverseGeoCode(reverseGeoCodeOption);
            startReverGeocoder(reverseGeoCodeOption);
        } else {
            // Marks the screen as changed even though the user has not moved the map yet.
            setCenterPointVisible(true);
            isNeedSave = true;
            MapPointBean currentPointBean = new MapPointBean();
            currentPointBean.lat = teamLat;
            currentPointBean.lon = teamLon;
            ZHMapUtils.centerScreen(zhMapView, currentPointBean, -1);
        }
    }

    /**
     * 开始反向地理编码
     */
    private void startReverGeocoder(ZHReverseGeoCodeOption reverseGeoCodeOption) {
        // The row shows the bare "当前位置:" prefix until the lookup returns. On failure the prefix
        // stays, and selectFirstAddr stays empty.
        firstIconIV.setVisibility(View.VISIBLE);
        centerAddrTv.setVisibility(View.VISIBLE);
        centerAddrTv.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textOrange));
        firstTitleTV.setVisibility(View.INVISIBLE);
        firstDetailTv.setVisibility(View.INVISIBLE);
        centerAddrTv.setText("当前位置:");
        firstTitleTV.setText("");
        firstDetailTv.setText("");
        // selectFirstPoint is replaced on every call, and the save action returns it together with
        // selectFirstAddr while centerAddrTv is visible.
        selectFirstPoint = reverseGeoCodeOption.getLocation();
        selectFirstAddr = "";
        // The point is captured by reference. A response for an older point is dropped once a
        // newer call has replaced selectFirstPoint, so out-of-order replies cannot overwrite the
        // row.
        final MapPointBean lookupPoint = selectFirstPoint;

        new ReverseGeoCodeUtils().startGeoReverse(selectFirstPoint.lat, selectFirstPoint.lon, new GeoReverseCallBack() {
            @Override
            public void onReverseGeoCodeSuccess(ReverseCodeBean reverseCodeBean) {
                if (lookupPoint != selectFirstPoint) {
                    return;
                }
                centerAddrTv.setText("当前位置:" + reverseCodeBean.address + " " + reverseCodeBean.sematicDescription);
                // The saved address is the postal address plus the semantic description, separated
                // by one space, matching the row text without its prefix.
                selectFirstAddr = reverseCodeBean.address + " " + reverseCodeBean.sematicDescription;

            }

            @Override
            public void onReverseGeoCodeFail(String errMsg) {

            }
        });

    }

    /**
     * 初始化附近选项卡
     */
    private void initNearAddrListView() {
        // Sets up the nearby-places list filled by geoCoderResultListener; tapping a row makes
        // that place the selection returned on save.
        LogUtils.logd(TAG, LogUtils.getThreadName());
        nearAddrAdapter = new CommonAdapter<ZHPoiInfo>(this, R.layout.select_addr_item, nearAddrItems) {

            @Override
            protected void convert(ViewHolder holder, ZHPoiInfo resultBean, int position) {

                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + resultBean);
                TextView tv_goods_info = (TextView) holder.getView(R.id.tv_addr_title);
                tv_goods_info.setText("" + resultBean.getName());
                holder.setText(R.id.tv_addr_detail, "" + resultBean.getAddress());

                View iconView = holder.getView(R.id.iv_select_icon);
                // selectNearAddrPosition stores the ListView click position, which this adapter
                // compares one higher than its own row index. For example, a click at list
                // position 3 highlights adapter row 2; -1 highlights none.
                if (selectNearAddrPosition == position + 1) {
                    iconView.setVisibility(View.VISIBLE);
                    tv_goods_info.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textOrange));
                } else {
                    iconView.setVisibility(View.INVISIBLE);
                    tv_goods_info.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textDeepColor));
                }
            }
        };
        nearAddrListView = (PullToRefreshListView) findViewById(R.id.list_near_addr);

        // Pull-to-refresh is disabled, and the last-item listener only checks hasNearAddrNextPage,
        // so no further pages are requested.
        nearAddrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        nearAddrListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
                if (hasNearAddrNextPage) {


                }

            }
        });
        ListView nearList = nearAddrListView.getRefreshableView();

        nearList.setAdapter(nearAddrAdapter);
        nearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hiding firstIconIV is the flag updateDistriLoc uses to return the nearby pick
                // rather than the first-address row.
                isNeedSave = true;
                setCenterPointVisible(true);
                centerAddrTv.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textColor));
                firstTitleTV.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textColor));
                firstIconIV.setVisibility(View.INVISIBLE);
                // The raw click position is stored and the adapter rebinds, so convert moves the
                // highlight to the tapped row.
                selectNearAddrPosition = position;
                nearAddrAdapter.notifyDataSetChanged();
                ZHPoiInfo resultBean = (ZHPoiInfo) parent.getAdapter().getItem(position);

                MapPointBean mapPointBean = resultBean.getLocation();
                moveToCenter(mapPointBean);
                selectNearAddrPoint = mapPointBean;
                // The returned address joins city, address and name with single spaces.
                selectNearAddr = resultBean.getCity() + " " + resultBean.getAddress() + " " + resultBean.getName();
                LogUtils.log(TAG, LogUtils.getThreadName() + "item :" + resultBean);

            }
        });

    }


    /**
     * 移动到位置
     *
     * @param mapPointBean
     */
    private void moveToCenter(MapPointBean mapPointBean) {
        if (zhMapView != null) {
            ZHMapUtils.centerScreen(zhMapView, mapPointBean, -1);
        }

    }

    /**
     * 初始化关键词搜索选项卡
     */
    private void initKeyAddrListView() {
        // Sets up the keyword-result list filled by poiSearchResultListener; tapping a row closes
        // the search panel and moves the map to that place.
        LogUtils.logd(TAG, LogUtils.getThreadName());
        keyAddrAdapter = new CommonAdapter<ZHPoiInfo>(this, R.layout.select_addr_item, keyAddrItems) {

            @Override
            protected void convert(ViewHolder holder, ZHPoiInfo resultBean, int position) {

                LogUtils.logd(TAG, LogUtils.getThreadName() + "item:" + resultBean);
                TextView tv_goods_info = (TextView) holder.getView(R.id.tv_addr_title);
                tv_goods_info.setText("" + resultBean.getName());
                holder.setText(R.id.tv_addr_detail, "" + resultBean.getAddress());

                View iconView = holder.getView(R.id.iv_select_icon);
                // The first row is always drawn highlighted, whichever row was tapped.
                if (position == 0) {
                    iconView.setVisibility(View.VISIBLE);
                    tv_goods_info.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textOrange));
                } else {
                    iconView.setVisibility(View.INVISIBLE);
                    tv_goods_info.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textDeepColor));

                }
            }
        };
        keyAddrListView = (PullToRefreshListView) findViewById(R.id.refresh_list_search_addr);
        keyAddrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The empty view is attached to the list. Its inner layout is kept so the result listener
        // and onClick can show or hide the "no results" message themselves.
        View emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_view_search_addr, null);
        keySearchEmptyView = emptyView.findViewById(R.id.ll_empty_view_search_addr);
        keyAddrListView.setEmptyView(emptyView);
        keyAddrListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                LogUtils.log(TAG, LogUtils.getThreadName());
                if (haskeyAddrNextPage) {

                }

            }
        });

        ListView keyList = keyAddrListView.getRefreshableView();

        keyList.setAdapter(keyAddrAdapter);
        keyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The icon on the tapped row is shown directly on its view, without adapter state,
                // so a later rebind can reset it.
                ImageView iconIV = (ImageView) view.findViewById(R.id.iv_select_icon);
                iconIV.setVisibility(View.VISIBLE);

                ZHPoiInfo resultBean = (ZHPoiInfo) parent.getAdapter().getItem(position);
                selectKeyAddrPoint = resultBean.getLocation();
                // The keyword pick keeps only the place's address, while the nearby pick also
                // includes city and name.
                selectKeyAddr = resultBean.getAddress();

                hideSoftInput();
                keySeachLL.setVisibility(View.GONE);
                isNeedSave = true;
                setCenterPointVisible(true);
                // These settings put the first row in keyword mode. startReverGeocoder, called
                // just below, switches it back to centre-address mode by showing centerAddrTv and
                // hiding the title and detail. After a keyword pick, save therefore returns
                // selectFirstPoint and selectFirstAddr for the same coordinates.
                centerAddrTv.setVisibility(View.INVISIBLE);
                firstIconIV.setVisibility(View.VISIBLE);
                firstTitleTV.setVisibility(View.VISIBLE);
                firstDetailTv.setVisibility(View.VISIBLE);
                firstTitleTV.setText(resultBean.getName());
                firstTitleTV.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textOrange));
                firstDetailTv.setText(resultBean.getAddress());


                // The coordinates are copied into a new point so that selectFirstPoint does not
                // share the object held in selectKeyAddrPoint.
                if (zhMapView != null && selectKeyAddrPoint != null) {
                    MapPointBean mapPointBean = new MapPointBean();
                    mapPointBean.lat = selectKeyAddrPoint.lat;
                    mapPointBean.lon = selectKeyAddrPoint.lon;
                    ZHReverseGeoCodeOption reverseGeoCodeOption = new ZHReverseGeoCodeOption();
                    reverseGeoCodeOption.location(mapPointBean);
                    zhPoiUtils.reverseGeoCode(reverseGeoCodeOption);
                    startReverGeocoder(reverseGeoCodeOption);
                }

                // moveToCenter passes a null point straight to ZHMapUtils.centerScreen if the
                // result has no location; only the map itself is null-checked.
                moveToCenter(selectKeyAddrPoint);
            }
        });

    }

    /**
     * Dispatches every clickable view by id; save, search, zoom, locate and first-row taps are all
     * handled here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go_loc_point) {
            // isClickLoc blocks a second locate request while one is still running; toLocPoint
            // clears it when its callback returns.
            if (isClickLoc) {
                toLocPoint();
            }
        } else if (id == R.id.iv_key_search_back) {
            hideSoftInput();
            keySeachLL.setVisibility(View.GONE);
        } else if (id == R.id.iv_search_show) {
            // Opening the panel clears the previous keyword, results and empty message, so each
            // search starts fresh.
            keySeachLL.setVisibility(View.VISIBLE);
            keyEt.setText("");
            keyAddrItems.clear();
            keyAddrAdapter.notifyDataSetChanged();
            keySearchEmptyView.setVisibility(View.INVISIBLE);

        } else if (id == R.id.rl_first_addr) {
            onFirstAddressClick();
        } else if (id == R.id.tv_search) {
            // Whitespace-only input is treated as empty and triggers the "请输入关键字" toast instead of
            // a search.
            String key = keyEt.getText().toString().trim();
            if (!TextUtils.isEmpty(key)) {
                keySearch(key);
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
            updateDistriLoc();
        }
    }

    private void hideSoftInput() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(keyEt.getWindowToken(), 0);
    }

    /**
     * 返回选择的位置信息
     */
    private void updateDistriLoc() {
        // Picks the selection to return from view visibility. firstIconIV hidden returns the
        // nearby pick; firstIconIV and centerAddrTv both visible return the first-address row;
        // firstIconIV visible with centerAddrTv hidden returns the keyword pick.
        MapPointBean selectPoint = null;
        String addr = null;
        if (firstIconIV.getVisibility() == View.VISIBLE) {
            if (centerAddrTv.getVisibility() == View.VISIBLE) {
                selectPoint = selectFirstPoint;
                addr = selectFirstAddr;
            } else {
                selectPoint = selectKeyAddrPoint;
                addr = selectKeyAddr;
            }

        } else {
            selectPoint = selectNearAddrPoint;
            addr = selectNearAddr;
        }
        // Nothing happens when the chosen point is null or either coordinate is exactly 0. For
        // example, saving before any reverse geocode or pick leaves the screen open with no
        // message.
        if (selectPoint != null && selectPoint.lon != 0 && selectPoint.lat != 0) {
            Intent intent = new Intent();
            intent.putExtra("lat", "" + selectPoint.lat);
            intent.putExtra("lon", "" + selectPoint.lon);
            // String concatenation turns a null address into "null". An address lookup that has
            // not returned yet gives "".
            intent.putExtra("address", "" + addr);
            setResult(1001, intent);
            finish();
        }
    }

    private boolean isClickLoc = true;

    /**
     * 定位到当前位置点
     */
    private void toLocPoint() {
        // Clears the guard so onClick ignores further taps until one of the callbacks below resets
        // it.
        isClickLoc = false;
        isNeedSave = true;
        // This point is shadowed by the one built in onSuccess and is never passed on.
        MapPointBean mapPointBean = new MapPointBean();
        mapPointBean.lon = lon;
        mapPointBean.lat = lat;

        // Unlike the other location requests, the raw fix coordinates are used here without
        // getDoubleLocationFormat.
        new ZhLocationUtils().startLocation(this, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                // The map and POI helper are set to null in onDestroy, so a fix arriving after
                // that returns here. In that case isClickLoc stays false.
                if (zhPoiUtils == null || zhMapView == null) {
                    return;
                }
                if (zhLocationBean != null) {
                    isClickLoc = true;
                    MapPointBean mapPointBean = new MapPointBean();
                    // The fix is reverse-geocoded into the first row and nearby list, marked with
                    // its own icon and centred at zoom 18.
                    mapPointBean.lat = zhLocationBean.lat;
                    mapPointBean.lon = zhLocationBean.lon;
                    setCenterPointVisible(true);
                    ZHReverseGeoCodeOption reverseGeoCodeOption = new ZHReverseGeoCodeOption();
                    reverseGeoCodeOption.location(mapPointBean);
                    zhPoiUtils.reverseGeoCode(reverseGeoCodeOption);
                    startReverGeocoder(reverseGeoCodeOption);

                    mapPointBean.resId = R.drawable.point_cur_loc;
                    ZHMapUtils.addMarker(zhMapView, mapPointBean);
                    ZHMapUtils.centerScreen(zhMapView, mapPointBean, 18);
                    goLocPointIv.setImageDrawable(ContextCompat.getDrawable(SaleActivitySelectLocationActivity.this, R.drawable.cur_loc_center));
                } else {
                    // A null fix re-enables the button and asks the user to wait.
                    isClickLoc = true;
                    ToastUtils.showToast(SaleActivitySelectLocationActivity.this, "还在定位中，请稍后！");
                }
            }

            @Override
            public void onFailure() {
                // A failed fix only re-enables the button; the user gets no message.
                isClickLoc = true;
            }
        });
    }

    /**
     * 设置中心点是否可见
     *
     * @param visible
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
     * 第一条数据被点击后
     */
    private void onFirstAddressClick() {

        // Reselects the first-address row: the nearby highlight is cleared and firstIconIV is
        // shown, so save returns the first row or keyword pick again.
        isNeedSave = true;
        setCenterPointVisible(true);
        //点击第一条时需要重置附近选项卡选项状态
        firstIconIV.setVisibility(View.VISIBLE);
        selectNearAddrPosition = -1;
        nearAddrAdapter.notifyDataSetChanged();
        // centerAddrTv visibility tells which source the row holds: the map-centre address when
        // visible, the keyword pick otherwise. The map moves back to that point.
        if (centerAddrTv.getVisibility() == View.VISIBLE) {
            centerAddrTv.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textOrange));

            moveToCenter(selectFirstPoint);
        } else {

            moveToCenter(selectKeyAddrPoint);
            firstTitleTV.setTextColor(ContextCompat.getColor(SaleActivitySelectLocationActivity.this, R.color.textOrange));
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The map view needs the activity lifecycle forwarded to it in onResume, onPause and
        // onDestroy.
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
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (zhMapView != null) {
            zhMapView.onDestroy();
        }
        if (zhPoiUtils != null) {
            zhPoiUtils.onDestory();
        }

        // The references are set to null so that a late toLocPoint callback sees them and returns
        // early.
        zhMapView = null;
        zhPoiUtils = null;
        // Removing all messages stops the repeating 20-second marker refresh started by message 2.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the search panel is open, Back only closes it and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && keySeachLL.getVisibility() == View.VISIBLE) {
            keySeachLL.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        // Every path finishes without calling setResult, so a location is returned only through
        // the save button.
        if (!isNeedSave) {
            finish();
            return;
        }
        if (firstIconIV.getVisibility() == View.VISIBLE) {
            if (centerAddrTv.getVisibility() == View.VISIBLE) {
            }
        }
        finish();
    }

    /**
     * The point treated as the edited location. It is set from lat/lon or a device fix in
     * onMapLoaded, then marked, centred and reverse-geocoded in setPoint.
     */
    double teamLon = 0;
    double teamLat = 0;
}

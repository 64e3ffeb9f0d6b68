/*
 * Shows where the requested spare parts are in stock around the device's current position, both as
 * a paged pull-to-refresh list and as a Baidu map; the title-bar button swaps between the two.
 * Part ids and names arrive in the fragment arguments, and the warehouse-type and radius tabs set
 * the filters. Each load first takes a fresh location fix in getData, then posts one page request
 * in getDataFromServer. Results collect in SpareListAdapter's list, which is the shared state: the
 * list view draws it, and handler message 2 redraws the map from it as markers whose images are
 * rendered from a layout. currentPage and pageTotal drive paging; a filter change resets to page
 * one and clears the rows, and a failed load steps currentPage back.
 */
package com.welvivik.fax.station.modules.spareparts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseFragment;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.modules.spareparts.beans.PartsStockListBean;
import com.welvivik.fax.station.modules.spareparts.beans.PartsStockRequestBean;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.utils.ProgressDialogIndicator;
import com.welvivik.zh_map.map.ZHMapUtils;
import com.welvivik.zh_map.map.ZHMapView;
import com.common.baidu_utils.bean.MapPointBean;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.common.utils.NoMultiClickListener;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SparePartsInfoFragment extends AppBaseFragment implements BaiduMap.OnMapRenderCallback, BaiduMap.OnMapLoadedCallback,View.OnClickListener {
    private static final String TAG = SparePartsInfoFragment.class.getSimpleName();
    /**
     * pageState holds one of these two values; only the title-bar click flips it, and it decides
     * which of listview and relativeMap is visible.
     */
    private static final String STATE_LIST = "0";
    private static final String STATE_MAP = "1";
    private BaiduMap mMap;
    private View rootView;
    /**
     * Both lists come from the fragment arguments: the ids go into every request, and the names
     * label up to three part slots, with their count kept in searchCount.
     */
    private ArrayList<String> partsNameList;
    private ArrayList<String> partsIdList;
    private LinearLayout mSparePartsContainer;
    private LinearLayout mSparePart1;
    private TextView mTextViewSparePart1;
    private LinearLayout mSparePart2;
    private TextView mTextViewSparePart2;
    private LinearLayout mSparePart3;
    private TextView mTextViewSparePart3;
    /**
     * Selected warehouse types, held as the tags of the type tabs; sent as repertoryTypeList, and
     * a tab click can never empty it.
     */
    private ArrayList<String> mChoiceTypes;
    /**
     * Type codes; getBitmap picks the marker icon by these same string values of whType.
     */
    private static final String TYPE_BPZX = "0";
    private static final String TYPE_YJDL = "1";
    private static final String TYPE_QYK = "2";
    private static final String TYPE_FWZ = "3";
    /**
     * Radius tags. The handler appends three zeros to turn one into the metre radius of the
     * circle, e.g. 500 becomes 500000. The world tab's tag is empty, which draws no circle and
     * uses the widest zoom.
     */
    private static final String RADIUS_100 = "100";
    private static final String RADIUS_150 = "150";
    private static final String RADIUS_200 = "200";
    private static final String RADIUS_500 = "500";
    private static final String RADIUS_1000 = "1000";
    private static final String RADIUS_world = "";
    private TextView mTextViewRadius100;
    private TextView mTextViewRadius150;
    private TextView mTextViewRadius200;
    private TextView mTextViewRadius500;
    private TextView mTextViewRadius1000;
    private TextView mTextViewRadiusWorld;
    /**
     * Current radius tag; it starts at 100 and only OnRadiusChangeClick changes it.
     */
    private String mChoiceRadius;
    private TextView mTextViewTypeQYK;
    private TextView mTextViewTypeBPZX;
    private TextView mTextViewTypeYJDL;
    private TextView mTextViewTypeFWZ;
    /**
     * Tab lists that are walked to restyle the tab whose tag matches a choice.
     */
    private ArrayList<TextView> mRadiusViews;
    private ArrayList<TextView> mTypeViews;
    /**
     * 1-based page being shown or loaded. A pull-up increments it before the request and a failure
     * undoes that; a filter change or a pull-down resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Page count from the last response body, set whether or not resultCode is 200; a pull-up
     * stops asking once currentPage reaches it.
     */
    private int pageTotal;
    /**
     * Last location fix from getData; the handler centres the map and draws the radius circle
     * around it.
     */
    private double locationLon;
    private double locationlat;
    private ZHMapView mapview;
    private SpareListAdapter adapter;
    private PullToRefreshListView listview;
    private String pageState;
    private RelativeLayout relativeMap;
    private int searchCount;//partsNameList中元素的个数
    /**
     * Started at each getData and ended on every finishing path of the location and network
     * callbacks.
     */
    private ProgressDialogIndicator dialog;
    public UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry both lists; searchCount is taken from the names, so it bounds
        // how many part slots show in the header and in every row.
        Bundle bundle = getArguments();
        partsIdList = bundle.getStringArrayList("partsIdList");
        partsNameList = bundle.getStringArrayList("partsNameList");
        searchCount = partsNameList.size();

        //服务站查询
        mChoiceTypes = new ArrayList<>();
        // So the first load asks for type 3 only.
        mChoiceTypes.add(TYPE_FWZ);

        //默认搜索半径
        mChoiceRadius = RADIUS_100;

        // The page opens on the list; the title-bar icon toggles to the map.
        pageState = STATE_LIST;

        dialog = new ProgressDialogIndicator(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((SparePartsInfoActivity)getActivity()).getIvRightIcon().setOnClickListener(onTitleBarRightClick);
        rootView = inflater.inflate(R.layout.fragment_spare_part_info, null);
        // The user token for requests comes from the hosting SparePartsInfoActivity, so this cast
        // ties the fragment to that activity.
        userInfo = ((SparePartsInfoActivity)getActivity()).myApplication.getUserInfo();
        mapview = (ZHMapView) rootView.findViewById(R.id.mapview);
        relativeMap = rootView.findViewById(R.id.relative_map);

        //放大缩小
        ImageView iv_zoom_in = (ImageView)rootView.findViewById(R.id.iv_zoom_in);
        ImageView iv_zoom_out = (ImageView)rootView.findViewById(R.id.iv_zoom_out);

        //搜索条件的view
        mSparePartsContainer = (LinearLayout) rootView.findViewById(R.id.ll_spare_parts);
        mSparePart1 = (LinearLayout) rootView.findViewById(R.id.ll_spare_part1);
        mTextViewSparePart1 = (TextView) rootView.findViewById(R.id.tv_spare_part1);
        mSparePart2 = (LinearLayout) rootView.findViewById(R.id.ll_spare_part2);
        mTextViewSparePart2 = (TextView) rootView.findViewById(R.id.tv_spare_part2);
        mSparePart3 = (LinearLayout) rootView.findViewById(R.id.ll_spare_part3);
        mTextViewSparePart3 = (TextView) rootView.findViewById(R.id.tv_spare_part3);
        // Hides the part slots beyond the number of names passed in, e.g. two names show slots 1
        // and 2 and hide slot 3.
        setSparePartContainerState(new View[]{mSparePart1, mSparePart2, mSparePart3});

        // Names past the third get no label, since there are only three slots.
        if (partsNameList != null) {
            if (partsNameList.size() > 0) {
                mTextViewSparePart1.setText(partsNameList.get(0));
            }
            if (partsNameList.size() > 1) {
                mTextViewSparePart2.setText(partsNameList.get(1));
            }
            if (partsNameList.size() > 2) {
                mTextViewSparePart3.setText(partsNameList.get(2));
            }
        }
        // Each tab's tag is the value it selects, so one listener serves all radius tabs and
        // compares tags instead of view ids.
        mTextViewRadius100 = (TextView) rootView.findViewById(R.id.tv_radius_100);
        mTextViewRadius100.setTag(RADIUS_100);
        mTextViewRadius150 = (TextView) rootView.findViewById(R.id.tv_radius_150);
        mTextViewRadius150.setTag(RADIUS_150);
        mTextViewRadius200 = (TextView) rootView.findViewById(R.id.tv_radius_200);
        mTextViewRadius200.setTag(RADIUS_200);
        mTextViewRadius500 = (TextView) rootView.findViewById(R.id.tv_radius_500);
        mTextViewRadius500.setTag(RADIUS_500);
        mTextViewRadius1000 = (TextView) rootView.findViewById(R.id.tv_radius_1000);
        mTextViewRadius1000.setTag(RADIUS_1000);
        mTextViewRadiusWorld = (TextView) rootView.findViewById(R.id.tv_radius_world);
        mTextViewRadiusWorld.setTag(RADIUS_world);
        mTextViewRadius100.setOnClickListener(OnRadiusChangeClick);
        mTextViewRadius150.setOnClickListener(OnRadiusChangeClick);
        mTextViewRadius200.setOnClickListener(OnRadiusChangeClick);
        mTextViewRadius500.setOnClickListener(OnRadiusChangeClick);
        mTextViewRadius1000.setOnClickListener(OnRadiusChangeClick);
        mTextViewRadiusWorld.setOnClickListener(OnRadiusChangeClick);
        mRadiusViews = new ArrayList<>();
        mRadiusViews.add(mTextViewRadius100);
        mRadiusViews.add(mTextViewRadius150);
        mRadiusViews.add(mTextViewRadius200);
        mRadiusViews.add(mTextViewRadius500);
        mRadiusViews.add(mTextViewRadius1000);
        mRadiusViews.add(mTextViewRadiusWorld);

        // Type tabs are tagged with their type codes the same way, so OnTypeChangeClick can toggle
        // by tag.
        mTextViewTypeQYK = (TextView) rootView.findViewById(R.id.tv_type_qyk);
        mTextViewTypeQYK.setTag(TYPE_QYK);
        mTextViewTypeBPZX = (TextView) rootView.findViewById(R.id.tv_type_bpzx);
        mTextViewTypeBPZX.setTag(TYPE_BPZX);
        mTextViewTypeYJDL = (TextView) rootView.findViewById(R.id.tv_type_yjdl);
        mTextViewTypeYJDL.setTag(TYPE_YJDL);
        mTextViewTypeFWZ = (TextView) rootView.findViewById(R.id.tv_type_fwz);
        mTextViewTypeFWZ.setTag(TYPE_FWZ);
        mTextViewTypeQYK.setOnClickListener(OnTypeChangeClick);
        mTextViewTypeBPZX.setOnClickListener(OnTypeChangeClick);
        mTextViewTypeYJDL.setOnClickListener(OnTypeChangeClick);
        mTextViewTypeFWZ.setOnClickListener(OnTypeChangeClick);
        // Both zoom buttons go to this fragment's onClick, which tells them apart by view id.
        iv_zoom_in.setOnClickListener(this);
        iv_zoom_out.setOnClickListener(this);
        mTypeViews = new ArrayList<>();
        mTypeViews.add(mTextViewTypeQYK);
        mTypeViews.add(mTextViewTypeBPZX);
        mTypeViews.add(mTextViewTypeYJDL);
        mTypeViews.add(mTextViewTypeFWZ);

        listview = rootView.findViewById(R.id.listview);
        // BOTH enables pull-down, which reloads page one, and pull-up, which loads the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        // (true, false) addresses the header labels for pull-down; the second call with (false,
        // true) addresses the footer labels for pull-up.
        ILoadingLayout proxy = listview.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        proxy.setRefreshingLabel("正在刷新...");// 刷新时
        proxy.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        proxy = listview.getLoadingLayoutProxy(false, true);
        proxy.setPullLabel("上拉刷新...");// 刚下拉时，显示的提示
        proxy.setRefreshingLabel("正在载入...");// 刷新时
        proxy.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        // The adapter starts empty; the getData call at the end of this method fills it.
        adapter = new SpareListAdapter(new ArrayList<PartsStockListBean.PartsStockInfoBean>());

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // 下拉刷新监听
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (listview.isScrollingWhileRefreshingEnabled()) {// 是否允许在刷新的时候滑动
                    // Restores the footer labels, which a pull-up past the last page replaced with
                    // the "already at the bottom" text.
                    ILoadingLayout proxy = listview.getLoadingLayoutProxy(false, true);
                    proxy.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
                    proxy.setRefreshingLabel("正在载入...");// 刷新时
                    proxy.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

                    // Page one is requested again; the old rows are cleared only when its response
                    // arrives in getDataFromServer.
                    currentPage = 1;
                    getData();
                }
            }

            // 上拉加载更多监听
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtil.i(TAG,"currentPage : " + currentPage);
                LogUtil.i(TAG,"pageTotal : " + pageTotal);

                if (listview.isScrollingWhileRefreshingEnabled()) {// 是否允许在刷新的时候滑动
                    // Pages run from 1 to pageTotal; e.g. with pageTotal 3 and currentPage 3, no
                    // request is sent and the else branch runs.
                    if (currentPage < pageTotal) {
                        currentPage++;
                        getData();
                    }else{
                        ILoadingLayout proxy = listview.getLoadingLayoutProxy(false, true);
                        proxy.setPullLabel("已经到底啦...");// 刚下拉时，显示的提示
                        proxy.setRefreshingLabel("已经到底啦...");// 刷新时
                        proxy.setReleaseLabel("已经到底啦...");// 下来达到一定距离时，显示的提示
                        // No request is made here, so uiHandler ends the refresh one second later,
                        // and the "already at the bottom" labels stay visible meanwhile.
                        uiHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header row, so data rows are shifted by one:
                // position 1 is adapter item 0.
                if (position != 0){
                    PartsStockListBean.PartsStockInfoBean infoBean = adapter.mlist.get(position-1);
                    if (infoBean != null) {
                        Intent intent = new Intent(getActivity(), WareHouseInfoActivity.class);
                        // Only the warehouse id is passed here, whereas a marker click also passes
                        // whType.
                        intent.putExtra("whId",infoBean.whId);
                        SparePartsInfoFragment.this.startActivity(intent);
                    }else {
                        Toast.makeText(getActivity(),"数据不存在",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        listview.setAdapter(adapter);

        // Map setup comes before the first load; the map-loaded callback and the load's result
        // both post to handler.
        initMap();
        getData();

        return rootView;
    }

    /**
     * 根据条件重新加载数据
     */
    NoMultiClickListener OnTypeChangeClick = new NoMultiClickListener() {

        @Override
        public void onNoMultiClick(View v) {
            String type = (String) v.getTag();
            if (mChoiceTypes == null) {
                mChoiceTypes = new ArrayList<>();
            }
            // A view without a tag changes nothing.
            if (type == null) return;
            // At least one warehouse type must stay selected, so a click on the last selected type
            // is refused, and the loaded pages stay as they are.
            if (mChoiceTypes.size() == 1 && mChoiceTypes.contains(type)) {
                Toast.makeText(getActivity(), "请至少选择一个类型", Toast.LENGTH_SHORT).show();
                return;
            }
            // Paging restarts because the new filter gives a different result set.
            currentPage = 1;
            setTypeState(type);
            // clearAdapter swaps in a new empty list and tells the list view, so the old rows are
            // gone even when the new load fails.
            adapter.clearAdapter();
            getData();
        }

        // Toggles the type in mChoiceTypes and restyles only the tab with that tag; the other tabs
        // keep their look, since several types can be selected at once.
        private void setTypeState(String type) {
            if (mChoiceTypes.contains(type)) {
                mChoiceTypes.remove(type);
                for (TextView view : mTypeViews) {
                    if (TextUtils.equals((String) view.getTag(), type)) {
                        view.setTextColor(getResources().getColor(R.color.desc_text_color));
                        view.setBackgroundResource(R.drawable.shape_spare_option_unselect);
                    }
                }
            } else {
                mChoiceTypes.add(type);
                for (TextView view : mTypeViews) {
                    if (TextUtils.equals((String) view.getTag(), type)) {
                        view.setTextColor(getResources().getColor(R.color.colorPrimary));
                        view.setBackgroundResource(R.drawable.shape_spare_option_select);
                    }
                }

            }
        }
    };

    /**
     * Swaps visibility between the list and the map container, and sets the title icon to the
     * other mode.
     */
    View.OnClickListener onTitleBarRightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.equals(pageState, STATE_LIST)) {
                listview.setVisibility(View.GONE);
                relativeMap.setVisibility(View.VISIBLE);
                ((SparePartsInfoActivity)getActivity()).setIvRightIcon(R.mipmap.ic_list_button);
                pageState = STATE_MAP;
            } else {
                listview.setVisibility(View.VISIBLE);
                relativeMap.setVisibility(View.GONE);
                ((SparePartsInfoActivity)getActivity()).setIvRightIcon(R.mipmap.ic_map_button);
                pageState = STATE_LIST;
            }
        }
    };

    NoMultiClickListener OnRadiusChangeClick = new NoMultiClickListener() {

        @Override
        public void onNoMultiClick(View v) {
            String radius = (String) v.getTag();
            if (radius == null) return;
            // Clicking the radius that is already chosen does nothing, so no reload is made.
            if (TextUtils.equals(mChoiceRadius, radius)) {
                return;
            }
            currentPage = 1;
            mChoiceRadius = radius;
            setRadiusTabsState(radius);
            adapter.clearAdapter();
            getData();
        }

        // Unlike types, radius is single-choice: every tab is restyled, and only the matching one
        // is marked selected.
        private void setRadiusTabsState(String radius) {
            for (TextView view : mRadiusViews) {
                if (TextUtils.equals((String) view.getTag(), radius)) {
                    view.setTextColor(getResources().getColor(R.color.colorPrimary));
                    view.setBackgroundResource(R.drawable.shape_spare_option_select);
                } else {
                    view.setTextColor(getResources().getColor(R.color.desc_text_color));
                    view.setBackgroundResource(R.drawable.shape_spare_option_unselect);
                }
            }

        }
    };

    /**
     * Each load begins with a new location fix, so results follow the device if it moves; the
     * request is sent only from inside the location callback.
     */
    private void getData() {
        dialog.onProgressStart();
        ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
        // A new locator is made per call, and each callback path stops it when done.
        zhLocationUtils.startLocation(getActivity(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean location) {
                if (location != null) {
                    locationLon = location.lon;
                    locationlat = location.lat;
                    // A zero latitude or longitude is treated as no fix: no request is sent, and
                    // it ends as a failed location does.
                    if (locationLon != 0 && locationlat != 0) {
                        getDataFromServer(locationLon, locationlat);
                    } else {
                        onFailure();
                    }
                } else {
                    onFailure();
                }
                zhLocationUtils.stopLocation();
            }

            @Override
            public void onFailure() {
                // A failed pull-up gives its page back, so the next one asks for it again.
                if (currentPage > 1) {
                    currentPage--;
                }
                ToastUtils.showToast(getActivity(),"获取经纬度失败");
                // No network call follows this path, so the spinner and the pull indicator are
                // ended here.
                dialog.onProgressEnd();
                listview.onRefreshComplete();
                zhLocationUtils.stopLocation();
            }
        });
    }

    /**
     * Posts one page of the stock query for the given position. On success it appends rows and
     * posts handler message 2 to redraw the markers; on any outcome it ends the progress dialog
     * and the pull indicator.
     */
    public void getDataFromServer(double lon, double lat) {
        PartsStockRequestBean requestBean = new PartsStockRequestBean();
        // Coordinates are sent as decimal strings.
        requestBean.lat = lat + "";
        requestBean.lon = lon + "";
        requestBean.page_number = currentPage;
        // Every page asks for 30 rows.
        requestBean.page_size = 30;

        requestBean.partsIdList = partsIdList;
        requestBean.token = userInfo.getToken();
        //设置仓库查询类型
        if (mChoiceTypes != null && mChoiceTypes.size() > 0) {
            requestBean.repertoryTypeList = mChoiceTypes;
        }
        //设置搜索半径类型
        if (!TextUtils.isEmpty(mChoiceRadius)) {
            requestBean.searchRadius = mChoiceRadius;
        } else {
            requestBean.searchRadius = "";
        }

        WorkReportLogic.getPartsStockInfo(requestBean, new Callback<PartsStockListBean>() {

            @Override
            public void onResponse(Call<PartsStockListBean> call, Response<PartsStockListBean> response) {
                if (response != null) {
                    PartsStockListBean partsStockListBean = response.body();
                    if (partsStockListBean != null) {
                        // pageTotal is read before resultCode is checked, so an error reply still
                        // sets it.
                        pageTotal = partsStockListBean.page_total;

                        if (partsStockListBean.resultCode == 200) {
                            PartsStockListBean data = partsStockListBean.getData();
                            if (data != null) {
                                ArrayList<PartsStockListBean.PartsStockInfoBean> list = data.list;

                                // A page-one reload replaces the rows instead of appending to
                                // them.
                                if (currentPage == 1) {
                                    adapter.clearAdapter();
                                }
                                if (list != null && list.size() > 0) {
                                    adapter.update(list);
                                }
                                // Message 2 clears the map and redraws markers from adapter.mlist,
                                // which now holds every loaded page, not only this one.
                                handler.sendEmptyMessage(2);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-200 reply shows the server's message and keeps the rows
                            // already loaded.
                            Toast.makeText(getActivity(), partsStockListBean.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Reached for every response, including a null body, so the indicators never stay
                // on once the server answers.
                listview.onRefreshComplete();
                listview.setEnabled(true);
                dialog.onProgressEnd();
            }

            @Override
            public void onFailure(Call<PartsStockListBean> call, Throwable t) {
                if (currentPage > 1) {
                    currentPage--;
                }
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                dialog.onProgressEnd();
                listview.onRefreshComplete();
                // The list is re-enabled on both network outcomes, as it is in onResponse.
                listview.setEnabled(true);
            }
        });
    }


    //根据传过来的零部件类型id决定显示几个标签(最多3个标签)，对应查询条件
    private void setSparePartContainerState(View[] children) {
        // When there are more names than slots, nothing is changed, e.g. four names with three
        // slots leave every slot as it was.
        if (children == null || children.length < searchCount) return;
        for (int i = 0; i < children.length; i++) {
            if (i < searchCount) {
                children[i].setVisibility(View.VISIBLE);
            } else {
                children[i].setVisibility(View.GONE);
            }
        }
    }


    /**
     * All map drawing runs here: message 1 comes from onMapLoaded, and message 2 comes after each
     * successful page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String strRadius = "";
            if (!TextUtils.isEmpty(mChoiceRadius)) {
                // Appending three zeros scales the tag to the metre radius of the circle, e.g. 200
                // becomes 200000; with the empty world tag, strRadius stays empty and no circle is
                // drawn.
                strRadius = mChoiceRadius + "000";
            }
            switch (msg.what) {
                case 1:

                    if (!TextUtils.isEmpty(strRadius)) {
                        float radius = Float.parseFloat(strRadius);
                        int Radius = (int) radius;
                        drawCircle(mMap, locationlat, locationLon, Radius, 0, 0x331E00FF);
                    }
                    //地图中心,经纬度
                    MapPointBean mapPointBean = new MapPointBean();
                    mapPointBean.lat = locationlat;
                    mapPointBean.lon = locationLon;
                    //地图展示层级
                    if (!TextUtils.isEmpty(mChoiceRadius) && Integer.parseInt(mChoiceRadius) < 500) {
                        ZHMapUtils.centerScreen(mapview, mapPointBean, 8f);
                    } else if (!TextUtils.isEmpty(mChoiceRadius) && Integer.parseInt(mChoiceRadius) >= 500 && Integer.parseInt(mChoiceRadius) <= 1000) {
                        ZHMapUtils.centerScreen(mapview, mapPointBean, 7f);
                    } else {
                        ZHMapUtils.centerScreen(mapview, mapPointBean, 1f);
                    }
                    //设置地图中心点的图标
                    mapPointBean.resId = R.drawable.point_cur_loc;
                    ZHMapUtils.addMarker(mapview, mapPointBean);
                    break;
                case 2:
                    // Clearing removes the old circle and every marker, so all of them are added
                    // again below from the current location and the full row list.
                    mMap.clear();
                    if (!TextUtils.isEmpty(strRadius)) {
                        float radius = Float.parseFloat(strRadius);
                        int Radius = (int) radius;
                        drawCircle(mMap, locationlat, locationLon, Radius, 0, 0x331E00FF);
                    }
                    // Unlike message 1, this always centres at zoom level 8, whatever the radius.
                    MapPointBean mapPointBean2 = new MapPointBean();
                    mapPointBean2.lat = locationlat;
                    mapPointBean2.lon = locationLon;
                    //地图展示层级
                    ZHMapUtils.centerScreen(mapview, mapPointBean2, 8f);
                    //设置地图中心图标样式
                    mapPointBean2.resId = R.drawable.point_cur_loc;
                    ZHMapUtils.addMarker(mapview, mapPointBean2);
                    ArrayList<PartsStockListBean.PartsStockInfoBean> list = adapter.mlist;
                    if (list != null && list.size() > 0) {
                        for (PartsStockListBean.PartsStockInfoBean infoBean : list) {
                            // Rows that lack either coordinate get no marker.
                            if (!TextUtils.isEmpty(infoBean.longitude) && !TextUtils.isEmpty(infoBean.latitude)) {
                                // The names cross twice: sparelat holds the longitude and sparelon
                                // the latitude, and addSpart takes them as (mapy, mapx), so the
                                // LatLng is built as (latitude, longitude).
                                double sparelat = Double.parseDouble(infoBean.longitude);
                                double sparelon = Double.parseDouble(infoBean.latitude);
                                addSpart(getActivity(), mMap, sparelon, sparelat, R.layout.activity_spart_mark, infoBean);
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Only ends a pull-up that had nothing more to load; the message is posted with a one-second
     * delay.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    listview.onRefreshComplete();
                    listview.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * The loaded callback set here is what posts handler message 1, so this runs before the map
     * finishes loading.
     */
    public void initMap() {
        mapview.showScaleControl(false);
        mapview.showZoomControls(false);

        mMap = mapview.getMap();
        mMap.setOnMapLoadedCallback(this);
        // Markers from addSpart carry their row in an "info" Bundle; a click opens the warehouse
        // detail only when whType is not empty.
        mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //从 marker 中获取 info 信息
                Bundle bundle = marker.getExtraInfo();
                PartsStockListBean.PartsStockInfoBean infoBean = (PartsStockListBean.PartsStockInfoBean) bundle.getSerializable("info");

                if (infoBean != null) {
                    String whType = infoBean.whType;
                    if (!TextUtils.isEmpty(whType)) {
                        Intent intent = new Intent(getActivity(), WareHouseInfoActivity.class);
                        intent.putExtra("whType", whType);
                        intent.putExtra("whId",infoBean.whId);
                        SparePartsInfoFragment.this.startActivity(intent);
                    }
                }else {
                    Toast.makeText(getActivity(),"数据不存在",Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
    }

    @Override
    public void onMapRenderFinished() {

    }

    @Override
    public void onMapLoaded() {
        // Draws the circle and the location marker once the map can take overlays.
        handler.sendEmptyMessage(1);
    }

    /**
     * Adds a marker at LatLng(mapy, mapx) whose icon is the layout conut rendered for infoBean,
     * and stores infoBean on it so the click listener in initMap can read it back.
     */
    public void addSpart(Context ctx, BaiduMap mapview, double mapy, double mapx, int conut,
                         PartsStockListBean.PartsStockInfoBean infoBean) {

        LatLng llS = new LatLng(mapy, mapx);

        BitmapDescriptor bdS = BitmapDescriptorFactory.fromBitmap(getBitmap(ctx, infoBean, conut));
        // Anchor x of 0.008 puts the point near the icon's left edge, and y of 0.5 centres it
        // vertically.
        Marker marker = (Marker) mapview.addOverlay(new MarkerOptions().position(llS).anchor(0.008f, 0.5f).icon(bdS));
        //在 marker 上绑定一个Bundle 对象(将 PartsStockInfoBean 对象绑定在 Bundle 中传递出来)

        Bundle bundle = new Bundle();
        bundle.putSerializable("info", infoBean);
        marker.setExtraInfo(bundle);//绑定一个Bundle 对象
    }

    /**
     * Builds a marker image off-screen: it inflates layout id, fills it from infoBean, measures it
     * at its natural size and draws it into a new bitmap.
     */
    private Bitmap getBitmap(Context ctx, PartsStockListBean.PartsStockInfoBean infoBean, int id) {

        View view = View.inflate(ctx, id, null);

        TextView title = (TextView) view.findViewById(R.id.title);


        ImageView iv_point = view.findViewById(R.id.iv_point);

        TextView spart_mark_one = (TextView) view.findViewById(R.id.spart_mark_one);
        LinearLayout spart_mark_one_line = (LinearLayout) view.findViewById(R.id.spart_mark_one_line);

        TextView spart_mark_two = (TextView) view.findViewById(R.id.spart_mark_two);
        LinearLayout spart_mark_two_line = (LinearLayout) view.findViewById(R.id.spart_mark_two_line);

        TextView spart_mark_three = (TextView) view.findViewById(R.id.spart_mark_three);
        LinearLayout spart_mark_three_line = (LinearLayout) view.findViewById(R.id.spart_mark_three_line);


        // whType uses the same codes as the TYPE_ constants; any other value keeps the layout's
        // default image.
        if ("0".equals(infoBean.whType)) {
            iv_point.setImageResource(R.mipmap.ic_type3);
        }else if ("1".equals(infoBean.whType)) {
            iv_point.setImageResource(R.mipmap.ic_type4);
        }else if ("2".equals(infoBean.whType)) {
            iv_point.setImageResource(R.mipmap.ic_type2);
        }else if ("3".equals(infoBean.whType)) {
            iv_point.setImageResource(R.mipmap.ic_type1);
        }

        title.setText(infoBean.vwhname);
        spart_mark_one.setText(infoBean.num1);
        spart_mark_two.setText(infoBean.num2);
        spart_mark_three.setText(infoBean.num3);

        // Count rows are shown only for warehouses other than service stations, one per part name
        // and up to three; the rest keep the visibility they have in the layout.
        if (partsNameList != null && partsNameList.size() > 0 && !infoBean.whTypeName.equals("服务站")) {
            if (partsNameList.size() == 1) {
                spart_mark_one_line.setVisibility(View.VISIBLE);
            } else if (partsNameList.size() == 2) {
                spart_mark_one_line.setVisibility(View.VISIBLE);
                spart_mark_two_line.setVisibility(View.VISIBLE);
            } else if (partsNameList.size() == 3) {
                spart_mark_one_line.setVisibility(View.VISIBLE);
                spart_mark_two_line.setVisibility(View.VISIBLE);
                spart_mark_three_line.setVisibility(View.VISIBLE);
            }
        }

        // UNSPECIFIED lets the view take its natural size; without measure and layout it would
        // have zero width and height, and createBitmap throws for those.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 在地图上添加圆形覆盖物
     */

    public void drawCircle(BaiduMap mMap, double lat, double lng, int radius, int fillColor, int strokeColor) {

        LatLng southwest = new LatLng(lat, lng);
        // Stroke width is 2; the fill colour comes from the caller, which passes 0.
        mMap.addOverlay(new CircleOptions()
                .fillColor(fillColor)//填充色
                .center(southwest)
                .stroke(new Stroke(2, strokeColor)) //半透明的，边境线的
                .radius(radius));// 这里设置半径
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_zoom_in://地图放大
                ZHMapUtils.zoomIn(mapview);
                break;
            case R.id.iv_zoom_out://地图缩小
                ZHMapUtils.zoomOut(mapview);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is forwarded destroy, resume and pause, and it is nulled after destroy so
        // later calls skip it.
        if (mapview != null) {
            mapview.onDestroy();
        }
        mapview = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapview != null) {
            mapview.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapview != null) {
            mapview.onPause();
        }
    }

    /**
     * Backs the list with mlist, which grows across pages and is also read by the item click and
     * by handler message 2.
     */
    class SpareListAdapter extends BaseAdapter {
        private ArrayList<PartsStockListBean.PartsStockInfoBean> mlist;

        public SpareListAdapter(ArrayList<PartsStockListBean.PartsStockInfoBean> list) {
            mlist = list == null ? new ArrayList<PartsStockListBean.PartsStockInfoBean>() : list;
        }

        public void update(ArrayList<PartsStockListBean.PartsStockInfoBean> list) {
            if (list == null) {
                list = new ArrayList<PartsStockListBean.PartsStockInfoBean>();
            }
            if (mlist == null) {
                mlist = new ArrayList<PartsStockListBean.PartsStockInfoBean>();
            }
            // Appends; only clearAdapter removes rows.
            mlist.addAll(list);
            notifyDataSetChanged();
        }

        public void clearAdapter() {
            // Replaces the list instead of emptying it, so a reference taken earlier still holds
            // the old rows.
            mlist = new ArrayList<PartsStockListBean.PartsStockInfoBean>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public PartsStockListBean.PartsStockInfoBean getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder; every field is set again below, so nothing
            // carries over from the row shown before.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_sparse_part_info_layout, null);
                holder.ll_spare_parts = (LinearLayout) view.findViewById(R.id.ll_spare_parts);
                holder.ll_spare_part1 = (LinearLayout) view.findViewById(R.id.ll_spare_part1);
                holder.ll_spare_part2 = (LinearLayout) view.findViewById(R.id.ll_spare_part2);
                holder.ll_spare_part3 = (LinearLayout) view.findViewById(R.id.ll_spare_part3);
                holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                holder.tv_position = (TextView) view.findViewById(R.id.tv_position);
                holder.tv_radius = (TextView) view.findViewById(R.id.tv_radius);
                holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
                holder.tv_username = (TextView) view.findViewById(R.id.tv_username);
                holder.tv_spare_part1 = (TextView) view.findViewById(R.id.tv_spare_part1);
                holder.tv_spare_part2 = (TextView) view.findViewById(R.id.tv_spare_part2);
                holder.tv_spare_part3 = (TextView) view.findViewById(R.id.tv_spare_part3);
                view.setTag(holder);
            } else
                holder = (ViewHolder) view.getTag();

            PartsStockListBean.PartsStockInfoBean bean = mlist.get(i);
            holder.tv_phone.setText(bean.whMobile == null ? "" : bean.whMobile);
            holder.tv_position.setText(bean.vwhname == null ? "" : bean.vwhname);
            holder.tv_type.setText(bean.whTypeName == null ? "" : bean.whTypeName);
            // distance is shown as received, with a km suffix.
            holder.tv_radius.setText(bean.distance == null ? "" : bean.distance + "km");
            holder.tv_username.setText(bean.whAdmin == null ? "" : bean.whAdmin);
            // Service station rows hide the part counts and blank them, just as their markers
            // leave the count rows out.
            if (holder.tv_type.getText().equals("服务站")) {
                holder.ll_spare_parts.setVisibility(View.GONE);
                holder.tv_spare_part1.setText("");
                holder.tv_spare_part2.setText("");
                holder.tv_spare_part3.setText("");
            } else {
                holder.ll_spare_parts.setVisibility(View.VISIBLE);
                holder.tv_spare_part1.setText(bean.num1 == null ? "" : bean.num1);
                holder.tv_spare_part2.setText(bean.num2 == null ? "" : bean.num2);
                holder.tv_spare_part3.setText(bean.num3 == null ? "" : bean.num3);
            }

            View[] children = new View[]{holder.ll_spare_part1,
                    holder.ll_spare_part2,
                    holder.ll_spare_part3};
            // Each row shows the same number of count slots as the header, based on searchCount.
            setSparePartContainerState(children);
            return view;
        }

        /**
         * Caches the row's views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            private LinearLayout ll_spare_parts;
            private LinearLayout ll_spare_part1;
            private TextView tv_spare_part1;
            private LinearLayout ll_spare_part2;
            private TextView tv_spare_part2;
            private LinearLayout ll_spare_part3;
            private TextView tv_spare_part3;
            private TextView tv_username;
            private TextView tv_type;
            private TextView tv_radius;
            private TextView tv_phone;
            private TextView tv_position;
        }
    }


}

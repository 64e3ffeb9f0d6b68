/*
 * Shows the logged-in user's distributor, its secondary distributors, their addresses and
 * address-review status, and sends taps to location-select or review screens. initVariables loads
 * the user, initViews binds the views and reads the stored role, and loadData starts the station
 * request. A successful reply clears the old state, then fills the header through setJxsInfo and
 * the list through the adapter. An empty address is looked up by reverse geocoding from lat/lon
 * through setAddr. The screen reloads in onNewIntent and onActivityResult.
 */
package com.welvivik.fax.station.modules.society.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.miriza.common.adapter.listview.CommonAdapter;
import com.miriza.common.adapter.listview.ViewHolder;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.TopBar;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.entry.StationInfoAll;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;
import com.common.baidu_utils.GeoCoderUtil;
import com.common.baidu_utils.GeoCorderCallback;
import com.common.baidu_utils.bean.GeoBean;
import com.common.utils.PreferenceUtils;
import com.sytevel.model.DistributorInfo;
import com.infrastructure.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class SocietyDistributorInfoActivity extends AppBaseActivity implements View.OnClickListener{

    private static final String TAG = "DistributorInfoActivity";

    private ListView listView;

    private CommonAdapter adapter;
    private TextView jxsNameTv,jxsCheckAddrTv,jxsUpdateStateTv,secondJxsTipTv;
    private TextView jxsAddrTv;
    private LinearLayout jxsUpLL;
    private ImageView ivArrow;
    /**
     * The adapter is built on this list. The code refreshes it by clearing or adding in place and
     * then calling notifyDataSetChanged; it never reassigns the list.
     */
    private List<DistributorInfo> dataList = new ArrayList<>();
    /**
     * Set by setJxsInfo. The header click refuses to continue while this is empty.
     */
    private String distributorName="";
    /**
     * Copied from userInfo. The value "2" keeps a user from editing their own secondary row unless
     * the server-station path allows it.
     */
    private String roleCode="";

    /**
     * True only when the stored "SocietyUserRole" preference equals "1". It enables the header
     * clicks and editing of non-virtual list rows.
     */
    private boolean isServerStation = false;//是否为服务站

    private UserInfo userInfo;

    /**
     * The top-level station from the latest reply. The header click handlers read it.
     */
    private DistributorInfo distributorInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so views already exist if the base class runs
        // the init hooks there.
        setContentView(R.layout.distributor_info_page_layout_society);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadData();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Needs userInfo, which is set in initVariables, so initVariables must run before this.
        roleCode = userInfo.getRoleCode();
        TopBar topBar = (TopBar)findViewById(R.id.topbar);
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        jxsNameTv = (TextView)findViewById(R.id.tv_jxs_name);
        jxsAddrTv = (TextView)findViewById(R.id.tv_jxs_addr);
        jxsCheckAddrTv = (TextView)findViewById(R.id.tv_jxs_addr_update);
        jxsUpdateStateTv = (TextView)findViewById(R.id.tv_jxs_update_state);
        LinearLayout jxsLL = (LinearLayout)findViewById(R.id.ll_jxs);
        jxsUpLL = (LinearLayout)findViewById(R.id.ll_jxs_update);

        secondJxsTipTv = (TextView)findViewById(R.id.tv_second_jxs_tip);
        initListView();

        String userRole = PreferenceUtils.getPrefString(MyApplication.getMyApplication(), "SocietyUserRole", "");
        if(!TextUtils.isEmpty(userRole) && "1".equals(userRole)){
            isServerStation = true;
        }

        ivArrow = (ImageView)findViewById(R.id.iv_arrow);
        // The header rows get a click listener and arrow only for server stations. Otherwise they
        // stay inert.
        if(isServerStation){
            jxsLL.setOnClickListener(this);
            jxsUpLL.setOnClickListener(this);
            ivArrow.setVisibility(View.VISIBLE);
        }
    }

    private void initListView() {

        adapter = new CommonAdapter<DistributorInfo>(SocietyDistributorInfoActivity.this,R.layout.distributor_list_item,dataList) {
            @Override
            protected void convert(ViewHolder holder, final DistributorInfo o, int position) {
                holder.setText(R.id.item_name,""+ o.getName());
                TextView secCurrentAddr = (TextView)holder.getView(R.id.tv_secjxs_addr);
                ImageView ivArrow = (ImageView)holder.getView(R.id.iv_arrow);
                setAddr(secCurrentAddr,o.getAddress(),o.getLon(),o.getLat());

                String status = o.getAuditStatus();
                if(TextUtils.isEmpty(status)){
                    holder.setVisible(R.id.ll_secjxs_check,false);
                }else{
                    holder.setVisible(R.id.ll_secjxs_check,true);
                    TextView secCheckAddrTv = (TextView)holder.getView(R.id.tv_secjxs_check_addr);
                    setAddr(secCheckAddrTv,o.getAuditAddress(),o.getAuditLon(),o.getAuditLat());

                    if("0".equals(status)){
                        holder.setText(R.id.tv_secjxs_check_state,"审核中");
                        holder.setBackgroundRes(R.id.tv_secjxs_check_state,R.drawable.bg_blue);

                    }else{
                        holder.setText(R.id.tv_secjxs_check_state,"审核失败");
                        holder.setBackgroundRes(R.id.tv_secjxs_check_state,R.drawable.bg_red);
                    }
                }

                // A row is editable only when isVirtual is non-empty and not "1".
                boolean updateFlag=false;
                if(!TextUtils.isEmpty(o.getIsVirtual())){
                    if (!o.getIsVirtual().equals("1")){
                        updateFlag=true;
                    }
                }
                boolean serviceStationFlag=false;
                if(isServerStation&&updateFlag){
                    serviceStationFlag=true;
                }
                boolean currentSecStationFlag =false;
                if(userInfo.getSecServiceId().equals(o.getId()+"")){
                    currentSecStationFlag =true;
                }
                boolean flag=false;
                // Example: not a server station, isVirtual "0", id equal to secServiceId, roleCode
                // "3" gives an editable row. With roleCode "2" the row is editable only if
                // isServerStation.
                if (currentSecStationFlag&&!"2".equals(roleCode)){
                    flag=true;
                }

                // The first operand already covers server stations. The second lets a non-station
                // user edit only their own non-virtual row.
                if ((serviceStationFlag)||(updateFlag&&currentSecStationFlag&&flag)){
                    ivArrow.setVisibility(View.VISIBLE);
                    holder.setOnClickListener(R.id.ll_secjxs_current, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With a pending or failed review, this opens the review screen for
                            // the audit address ("2") or the current address ("1"). With no
                            // review, it opens location selection at level "2".
                            if(!TextUtils.isEmpty(o.getAuditStatus())){
                                if(o.getAuditStatus().equals("0")){//审核中
                                    startLocCheckActivity("2",o,"2");
                                }else{//审核失败
                                    startLocCheckActivity("2",o,"1");
                                }
                            }else{//二级
                                startSelectLocActivity("2",o);
                            }

                        }
                    });
                    holder.setOnClickListener(R.id.ll_secjxs_check, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startLocCheckActivity("2",o,"2");
                        }
                    });
                }else{
                    // Rows are recycled, so listeners and the arrow must be cleared here.
                    // Otherwise a previous item's click handler would stay on this row.
                    holder.setOnClickListener(R.id.ll_secjxs_current, null);
                    holder.setOnClickListener(R.id.ll_secjxs_check, null);
                    ivArrow.setVisibility(View.GONE);
                }


            }
        };

        listView = (ListView)findViewById(R.id.list);
        listView.setAdapter(adapter);
        // Multiplies the default friction by ten so flings slow down sooner.
        listView.setFriction(ViewConfiguration.getScrollFriction() * 10);

    }

    /**
     * The target screen depends on the passed info's own audit status: "0" opens the checking
     * screen, and anything else, including empty, opens the fail screen. lv and locationInfo are
     * only forwarded.
     */
    private void startLocCheckActivity(String lv,DistributorInfo distributorInfo,String locationInfo){
        Intent intent = new Intent();
        if("0".equals(distributorInfo.getAuditStatus())){
            intent.setClass(SocietyDistributorInfoActivity.this,SocietyLocationCheckingActivity.class);
        }else{
            intent.setClass(SocietyDistributorInfoActivity.this, SocietyLocationCheckFailActivity.class);
        }
        intent.putExtra("DistributorInfo",distributorInfo);
        intent.putExtra("LocationInfo",locationInfo);//1：当前地址，2：审核地址
        intent.putExtra("lv",lv);
        startActivity(intent);
    }

    @Override
    protected void initVariables() {
        userInfo = ((MyApplication)getApplication()).getUserInfo();
    }

    @Override
    protected void loadData() {
        // With no user, nothing is requested and the screen keeps its current contents.
        if(userInfo!=null){
            queryDistributorInfo(userInfo.getToken());
        }
    }

    private void queryDistributorInfo(String token) {

        HttpApi.getStationLocationInfoBw(SocietyDistributorInfoActivity.this, new AppBaseActivity.AbstractRequestCallback<StationInfoAll>() {
            @Override
            public void onSuccess(ApiResponse<StationInfoAll> response) {
                // Clearing first means repeated loads from onNewIntent or onActivityResult replace
                // the list instead of appending duplicates.
                setNodateValue();
                StationInfoAll stationInfoAll = response.getData();
                if (stationInfoAll != null) {
                    // The reply replaces this field even when it is null. The header is then left
                    // blank by the earlier reset.
                    distributorInfo = stationInfoAll.getStationInfo();
                    LogUtils.log(TAG,LogUtils.getThreadName() + ">>> distributorInfo:" + distributorInfo);
                    if(distributorInfo!=null){
                        setJxsInfo();
                        LogUtils.logd(TAG,"distributorInfo:"+distributorInfo);
                    }
                    StationInfoAll.SecStationList list = stationInfoAll.getSecStationList();
                    // The tip is shown only when there is at least one secondary station.
                    // Otherwise it stays INVISIBLE from the reset.
                    if(list!=null&&list.getList().size()>0){
                        secondJxsTipTv.setVisibility(View.VISIBLE);
                        dataList.addAll(list.getList());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.getToast(SocietyDistributorInfoActivity.this, "获取信息失败,请稍后重试");
                }
            }

            @Override
            public void onFail(int code, String error) {
                // A failed request also clears the screen. It shows the server's message, or a
                // generic retry message when that is empty.
                setNodateValue();
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.getToast(getApplicationContext(), error);
                } else {
                    ToastUtils.getToast(SocietyDistributorInfoActivity.this, "获取信息失败,请稍后重试");
                }
            }
        }, token);
    }
    /**
     * Fills the header. The audit block is hidden when the status is empty. "0" shows in-review on
     * blue, and any other value shows failed on red with the audit address.
     */
    private void setJxsInfo(){
        distributorName = distributorInfo.getName();
        if (!TextUtils.isEmpty(distributorName)) {

            jxsNameTv.setText(""+ distributorName);
        }else{
            jxsNameTv.setText("");
        }
        setAddr(jxsAddrTv,distributorInfo.getAddress(),distributorInfo.getLon(),distributorInfo.getLat());

        String status = distributorInfo.getAuditStatus();
        if(TextUtils.isEmpty(status)){
            jxsUpLL.setVisibility(View.GONE);
        }else{
            jxsUpLL.setVisibility(View.VISIBLE);
            setAddr(jxsCheckAddrTv,distributorInfo.getAuditAddress(),distributorInfo.getAuditLon(),distributorInfo.getAuditLat());
            if("0".equals(status)){
                jxsUpdateStateTv.setText("审核中");
                jxsUpdateStateTv.setBackgroundResource(R.drawable.bg_blue);

            }else{
                jxsUpdateStateTv.setText("审核失败");
                jxsUpdateStateTv.setBackgroundResource(R.drawable.bg_red);

            }
        }
    }

    /**
     * A non-empty address is shown directly, and the tag is cleared. Otherwise a fresh token
     * object is tagged on the view and a reverse geocode is started.
     */
    private void setAddr(final TextView tv, final String address, final double lon, final double lat) {
        if (!TextUtils.isEmpty(address)) {
            tv.setTag(null);
            tv.setTextColor(ContextCompat.getColor(SocietyDistributorInfoActivity.this, R.color.c5));
            tv.setText(address);

        }else{
            final Object request = new Object();
            tv.setTag(request);
            tv.setText("");
            GeoCoderUtil geoCoderUtil = new GeoCoderUtil();
            geoCoderUtil.startGeoCoderAndBindView(lat, lon, tv, new GeoCorderCallback() {
                @Override
                public void onSuccess(GeoBean geoBean, View view) {
                    // The result is applied only if the view still carries this request's token.
                    // Example: a recycled row first geocodes item A, then is rebound to item B
                    // with a new token or a null tag. A's late result fails the identity check and
                    // is dropped.
                    if (view != null && view.getTag() == request) {
                        callback.onSuccess(geoBean, view);
                    }
                }
            });
        }
    }

    /**
     * Applies each current geocoding result; the bound view passed back says which TextView to fill.
     */
    GeoCorderCallback callback = new GeoCorderCallback() {
        @Override
        public void onSuccess(GeoBean geoBean, View view) {
            // A null result or a non-TextView does nothing. An empty geocoded address shows the
            // not-set text in red instead of the normal color.
            if(view!=null&&geoBean!=null&&view instanceof TextView){
                if(!TextUtils.isEmpty(geoBean.address)){
                    TextView tv = (TextView)view;
                    tv.setTextColor(ContextCompat.getColor(SocietyDistributorInfoActivity.this, R.color.c5));
                    tv.setText(geoBean.address);
                }else{
                    TextView tv = (TextView)view;
                    tv.setTextColor(ContextCompat.getColor(SocietyDistributorInfoActivity.this,R.color.textRed));
                    tv.setText("尚未设置位置");
                }

            }
        }
    };

    /**
     * Resets the header and the list to empty. The audit block and the secondary tip are hidden
     * too. distributorName and distributorInfo are left as they are.
     */
    private void setNodateValue() {
        jxsNameTv.setText("");
        jxsAddrTv.setText("");
        jxsUpLL.setVisibility(View.GONE);
        secondJxsTipTv.setVisibility(View.INVISIBLE);
        dataList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads after any returning screen, whatever the request or result code.
        loadData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_jxs://一级
                // Needs a name from a prior load. An empty audit status opens location selection
                // at level "1". "0" opens checking with lv "2" and the audit address. Any other
                // status opens the fail screen for the current address.
                if(TextUtils.isEmpty(distributorName)){
                    ToastUtils.showToast(SocietyDistributorInfoActivity.this,"经销商名称不存在，无法设置地址");
                    return;
                }
                if(TextUtils.isEmpty(distributorInfo.getAuditStatus())){
                    startSelectLocActivity("1",distributorInfo);
                }else{
                    if(distributorInfo.getAuditStatus().equals("0")){
                        startLocCheckActivity("2",distributorInfo,"2");
                    }else{
                        startLocCheckActivity("1",distributorInfo,"1");
                    }
                }
                break;
            case R.id.ll_jxs_update:
                // Always targets the audit address ("2"). The screen is still picked by the audit
                // status.
                startLocCheckActivity("1",distributorInfo,"2");
                break;
        }
    }

    /**
     * Opens location selection for the given level ("1" for the header, "2" for list rows) with
     * that distributor attached.
     */
    private void startSelectLocActivity(String lv, DistributorInfo distrIn) {
        Intent intent = new Intent(SocietyDistributorInfoActivity.this,SocietySelectLocationActivity.class);
        intent.putExtra("lv",lv);
        intent.putExtra("DistributorInfo",distrIn);
        startActivity(intent);

    }
}

/*
 * Shows the logged-in account's own station and its list of sub-stations, and lets permitted users
 * change a station's photo, technician count, workstation count and location. The screen is
 * refreshed from the server each time it starts. onStart calls queryDistributorInfo, which clears
 * the screen through setNodateValue, then fills the header via setJxsInfo and the list via the
 * adapter's convert; both decide from role and flag values whether tap areas get listeners. Count
 * and location taps open other screens with Intent extras, while a photo tap runs a chain: picture
 * dialog, camera or gallery, system crop, multipart upload, station update, then a fresh query.
 * That chain passes its state through the stationId, isVirtual, imagePath and cropImagePath
 * fields, which are set before each external activity starts and read when its result arrives in
 * onActivityResult.
 */
package com.welvivik.fax.station.activity.distributor;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.welvivik.fax.station.external_project.net.ExternalProjectApi;
import com.welvivik.fax.station.external_project.net.ResultCallback;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.fax.station.entry.StationInfoAll;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;
import com.bumptech.glide.Glide;
import com.common.baidu_utils.GeoCoderUtil;
import com.common.baidu_utils.GeoCorderCallback;
import com.common.baidu_utils.bean.GeoBean;
import com.common.ui.CustomToastUtil;
import com.common.ui.PictureSelectorDialog;
import com.sytevel.Configuration;
import com.sytevel.model.DistributorInfo;
import com.infrastructure.net.ApiResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DistributorInfoActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * MIME filter used for the gallery pick, so any image type can be chosen.
     */
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes for the camera, gallery and crop results; they must stay distinct because
     * onActivityResult branches on them.
     */
    private static final int PHOTO_GRAPH = 6;
    private static final int PHOTO_PICTURE = 7;
    private static final int PHOTO_CROP = 8;
    private static final String TAG = "DistributorInfoActivity";
    /**
     * Filled from the header station's name by setJxsInfo; it stays empty until then and gates the
     * header location tap in onClick.
     */
    private String distributorName="";
    private TextView jxsNameTv;
    private TextView jxsAddrTv;
    private TextView jxsCheckAddrTv;
    private LinearLayout jxsUpLL;

    private TextView jxsUpdateStateTv;
    private String roleCode = "";

    private UserInfo userInfo;
    /**
     * Backs the list adapter and is owned by the activity; it is emptied by setNodateValue before
     * every query result is appended.
     */
    private final List<DistributorInfo> dataList = new ArrayList<DistributorInfo>();
    private CommonAdapter adapter;
    private TextView secondJxsTipTv;

    /**
     * Values sent as the submit_type extra so the count editor knows which number it is setting.
     */
    public static final String SUBMIT_TYPE_TECHNICIAN = "technician";
    public static final String SUBMIT_TYPE_WORK_STATION = "work_station";
    private boolean isServerStation = false; //服务站
    private LinearLayout rootServiceStationIcon; //服务站头像区域
    private ImageView ivServiceStationIcon; //服务站头像
    private ImageView ivServiceStationRightArrow; //服务站头像 右箭头
    private LinearLayout rootTechnicianValue; //技师数区域
    private TextView tvTechnicianValue; //技师数
    private ImageView ivTechnicianRightArrow; //技师数 右箭头
    private LinearLayout rootWorkStationValue; //工位数区域
    private TextView tvWorkStationValue;   //工位数
    private ImageView ivWorkStationRightArrow; //工位数 右箭头
    private PictureSelectorDialog selectImageDialog;
    private int stationId = -1;  //用来存储打开相册或打开相机之前的服务站id
    private String isVirtual;   //用来存储打开相册或打开相机之前的是否虚拟
    private DistributorInfo distributorInfo; //服务站

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keep the layout call ahead of super.onCreate: initViews looks views up by id and needs
        // this layout to be in place whenever it runs.
        setContentView(R.layout.distributor_info_page_layout);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadData();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Reads userInfo, so initVariables must have run first; roleCode is kept for both the
        // header and the list rows.
        roleCode = userInfo.getRoleCode();
        TopBar topbar = (TopBar) findViewById(R.id.topbar);
        topbar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        jxsNameTv = (TextView) findViewById(R.id.tv_jxs_name);
        jxsAddrTv = (TextView) findViewById(R.id.tv_jxs_addr);
        jxsCheckAddrTv = (TextView) findViewById(R.id.tv_jxs_addr_update);
        jxsUpdateStateTv = (TextView) findViewById(R.id.tv_jxs_update_state);
        LinearLayout jxsLL = (LinearLayout) findViewById(R.id.ll_jxs);
        jxsUpLL = (LinearLayout) findViewById(R.id.ll_jxs_update);
        secondJxsTipTv = (TextView) findViewById(R.id.tv_second_jxs_tip);

        initListView();

        // True only for role "1" with station info present whose virtual flag is exactly "1". It
        // is assigned only here and is read by every list row in convert; rows are bound only
        // after onStart's query delivers data, by which point it is set.
        isServerStation = "1".equals(roleCode) && myApplication.getStationInfo() != null //本服务站(服务站桩类型是1，非服务站桩类型是0)
                && !TextUtils.isEmpty(myApplication.getStationInfo().getVirtualFlag()) &&
                myApplication.getStationInfo().getVirtualFlag().equals("1");
        ImageView ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        // Only in that case do the header name row and the pending-audit row respond to taps;
        // otherwise they get no listeners and the arrow keeps its layout visibility.
        if (isServerStation) { //本服务站
            jxsLL.setOnClickListener(this);
            jxsUpLL.setOnClickListener(this);
            ivArrow.setVisibility(View.VISIBLE);
        }

        rootServiceStationIcon = (LinearLayout) findViewById(R.id.ll_service_station_icon);
        ivServiceStationIcon = (ImageView) findViewById(R.id.iv_service_station_icon);
        ivServiceStationRightArrow = (ImageView) findViewById(R.id.iv_service_station_right_arrow);

        rootTechnicianValue = (LinearLayout) findViewById(R.id.ll_technician_value);
        tvTechnicianValue = (TextView) findViewById(R.id.tv_technician_value);
        ivTechnicianRightArrow = (ImageView) findViewById(R.id.iv_technician_right_arrow);

        rootWorkStationValue = (LinearLayout) findViewById(R.id.ll_work_station_value);
        tvWorkStationValue = (TextView) findViewById(R.id.tv_work_station_value);
        ivWorkStationRightArrow = (ImageView) findViewById(R.id.iv_work_station_right_arrow);
    }

    /**
     * Builds the row adapter over dataList and attaches it to the list; each row's content and tap
     * handlers are rebuilt on every bind in convert.
     */
    private void initListView() {
        adapter = new CommonAdapter<DistributorInfo>(DistributorInfoActivity.this, R.layout.distributor_list_item, dataList) {

            @Override
            protected void convert(ViewHolder holder, final DistributorInfo item, final int position) {
                holder.setText(R.id.item_name, "" + item.getName());
                ImageView listItemServiceStationIcon = (ImageView) holder.getView(R.id.iv_service_station_icon); //服务站头像
                ImageView listItemServiceStationRightArrow = (ImageView) holder.getView(R.id.iv_service_station_right_arrow); //服务站头像 右箭头
                TextView listItemTechnicianValue = (TextView) holder.getView(R.id.tv_technician_value); //技师数
                ImageView listItemTechnicianRightArrow = (ImageView) holder.getView(R.id.iv_technician_right_arrow);  //技师数 右箭头

                TextView listItemWorkStationValue = (TextView) holder.getView(R.id.tv_work_station_value); //工位数
                ImageView listItemWorkStationRightArrow = (ImageView) holder.getView(R.id.iv_work_station_right_arrow);  //工位数 右箭头

                // Rows without a photo URL explicitly load the default drawable, so a reused row
                // view does not keep a previous item's photo.
                if (!TextUtils.isEmpty(item.getNetworkPhotoUrl())) {
                    Glide.with(DistributorInfoActivity.this)
                            .load(item.getNetworkPhotoUrl())
                            .into(listItemServiceStationIcon);
                } else {
                    Glide.with(DistributorInfoActivity.this)
                            .load(R.drawable.icon_service_station_normal) // 本地默认图片
                            .into(listItemServiceStationIcon);
                }

                // Empty counts show the fill-in placeholder; for rows that turn out not to be
                // editable, it is blanked again further down.
                if (!TextUtils.isEmpty(item.getTechnicianNum())) {
                    listItemTechnicianValue.setText(item.getTechnicianNum());
                } else {
                    listItemTechnicianValue.setText(getString(R.string.description_fill_in)); //填写
                }

                if (!TextUtils.isEmpty(item.getWorkstationNum())) {
                    listItemWorkStationValue.setText(item.getWorkstationNum());
                } else {
                    listItemWorkStationValue.setText(getString(R.string.description_fill_in)); //填写
                }

                TextView listItemSecjxsAddrTv = (TextView) holder.getView(R.id.tv_secjxs_addr);

                ImageView listItemArrowIv = (ImageView) holder.getView(R.id.iv_arrow);
                // Uses the stored address when present, otherwise reverse-geocodes the coordinates
                // into the same TextView.
                setAddr(listItemSecjxsAddrTv, item.getAddress(),item.getLon(),item.getLat());

                // An empty audit status means no pending location change, so the audit block is
                // hidden; "0" is shown as in review, and any other non-empty value as a failed
                // review.
                String status = item.getAuditStatus();
                if (TextUtils.isEmpty(status)) {
                    holder.setVisible(R.id.ll_secjxs_check, false);
                } else {
                    holder.setVisible(R.id.ll_secjxs_check, true);
                    TextView jxsCheckAddret = (TextView) holder.getView(R.id.tv_secjxs_check_addr);
                    setAddr(jxsCheckAddret, item.getAuditAddress(),item.getAuditLon(),item.getAuditLat());


                    if ("0".equals(status)) {
                        holder.setText(R.id.tv_secjxs_check_state, getString(R.string.description_status_processing));  //审核中
                        holder.setBackgroundRes(R.id.tv_secjxs_check_state, R.drawable.icon_status_processing_bg);
                    } else {
                        holder.setText(R.id.tv_secjxs_check_state, getString(R.string.description_status_audit_failure)); //审核失败
                        holder.setBackgroundRes(R.id.tv_secjxs_check_state, R.drawable.icon_status_audit_failure_bg);
                    }
                }
                // True only when the item's virtual flag is non-empty and not "1": flag "0" gives
                // true, while "1", null or "" give false.
                boolean isVirtual = !TextUtils.isEmpty(item.getIsVirtual()) && !item.getIsVirtual().equals("1"); //本站点不为服务站桩
                boolean isOperationEnable = isServerStation && isVirtual; //true 可以操作
                // The account's secServiceId is compared as text against the item's numeric id;
                // for example, "42" matches an item whose id is 42.
                boolean isLoginDistributor = userInfo.getSecServiceId().equals("" + item.getId()); //登录账号绑定的分销商  是否也是本条Item
                boolean isModifyOperationEnable = isLoginDistributor && !"2".equals(roleCode); //可以修改

                // Both ways into the editable branch need isVirtual, so an item flagged "1" or
                // with no flag is never editable. Otherwise a row is editable when this is the
                // server station, or when it is the account's own distributor and the role is not
                // "2"; for example, role "3", flag "0" and an id equal to secServiceId give an
                // editable row.
                if(!isOperationEnable && !(isVirtual && isLoginDistributor && isModifyOperationEnable)){  //不可操作时移除点击事件
                    // List rows can be reused views, so each tap area is cleared to null here;
                    // otherwise it would keep handlers bound to a previously shown item.
                    holder.setOnClickListener(R.id.ll_secjxs_current, null);
                    holder.setOnClickListener(R.id.ll_secjxs_check, null);
                    holder.setOnClickListener(R.id.ll_service_station_icon, null); //服务站头像区域
                    holder.setOnClickListener(R.id.ll_technician_value, null); //技师数区域
                    holder.setOnClickListener(R.id.ll_work_station_value, null); //工位数区域
                    listItemArrowIv.setVisibility(View.INVISIBLE);

                    listItemServiceStationRightArrow.setVisibility(View.INVISIBLE);
                    listItemTechnicianRightArrow.setVisibility(View.INVISIBLE);
                    listItemWorkStationRightArrow.setVisibility(View.INVISIBLE);
                    // Undoes the placeholder set above, since non-editable rows show nothing
                    // rather than an invitation to fill in.
                    if (getString(R.string.description_fill_in).equals(listItemTechnicianValue.getText().toString().trim())){  //如果无数据，界面则显示为空
                        listItemTechnicianValue.setText(""); //不可操作的不展示 "填写"
                    }
                    if (getString(R.string.description_fill_in).equals(listItemWorkStationValue.getText().toString().trim())){ //如果无数据，界面则显示为空
                        listItemWorkStationValue.setText(""); //不可操作的不展示 "填写"
                    }

                } else {
                    listItemArrowIv.setVisibility(View.VISIBLE);

                    listItemServiceStationRightArrow.setVisibility(View.VISIBLE);
                    listItemTechnicianRightArrow.setVisibility(View.VISIBLE);
                    listItemWorkStationRightArrow.setVisibility(View.VISIBLE);

                    // Each handler captures this bind's item, so a tap acts on the item the row
                    // currently shows.
                    holder.setOnClickListener(R.id.ll_service_station_icon, new View.OnClickListener() { //服务站头像区域
                        @Override
                        public void onClick(View v) {
                            LogUtil.d(TAG,"convert position = " + position);
                            // After the dialog opens, the item's flag and id are stored in the
                            // activity fields; the upload that follows camera or gallery and crop
                            // reads these fields, so the photo goes to the row tapped last.
                            selectImageDialog = new PictureSelectorDialog(DistributorInfoActivity.this, cameraCallback);
                            selectImageDialog.showDialog();
                            DistributorInfoActivity.this.isVirtual = item.getIsVirtual();
                            stationId = item.getId();
                        }
                    });

                    holder.setOnClickListener(R.id.ll_technician_value, new View.OnClickListener() { //技师数区域
                        @Override
                        public void onClick(View v) {
                            // Passes the row's displayed count, placeholder included;
                            // startValueInputActivity turns the placeholder into an empty prefill.
                            startValueInputActivity(item.getId(),item.getIsVirtual(),SUBMIT_TYPE_TECHNICIAN,getString(R.string.description_title_set_technician_value),
                                    getString(R.string.description_technician_value),getString(R.string.description_input_technician_value),listItemTechnicianValue.getText().toString().trim()); //技师数：;请输入技师数
                        }
                    });

                    holder.setOnClickListener(R.id.ll_work_station_value, new View.OnClickListener() { //工位数区域
                        @Override
                        public void onClick(View v) {
                            startValueInputActivity(item.getId(),item.getIsVirtual(),SUBMIT_TYPE_WORK_STATION,getString(R.string.description_title_set_work_station_value),
                                    getString(R.string.description_work_station_value),getString(R.string.description_input_work_station_value),listItemWorkStationValue.getText().toString().trim()); //工位数：;请输入工位数
                        }
                    });

                    holder.setOnClickListener(R.id.ll_secjxs_current, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Routes by audit status: no status opens location picking at level
                            // "2"; "0" opens the review screen with type "2"; any other status
                            // opens it with type "1".
                            if (TextUtils.isEmpty(item.getAuditStatus())) {
                                startSelectLocActivity("2", item);
                            } else if (item.getAuditStatus().equals("0")) { //审核中
                                startLocCheckActivity("2", item, "2");
                            } else {
                                startLocCheckActivity("2", item, "1");
                            }
                        }
                    });

                    holder.setOnClickListener(R.id.ll_secjxs_check, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The pending-audit block always passes type "2"; which screen appears
                            // still depends on the status check in startLocCheckActivity.
                            startLocCheckActivity("2", item, "2");
                        }
                    });
                }
            }
        };


        ListView lv = (ListView) findViewById(R.id.list);
        lv.setAdapter(adapter);
        // Ten times the default scroll friction makes flings stop sooner.
        lv.setFriction(ViewConfiguration.getScrollFriction() * 10);
    }

    /**
     * The target screen is chosen from the item's audit status, not from type: "0" opens the
     * in-review screen, and anything else, an empty status included, opens the failed-review
     * screen. lv and type are only forwarded as extras together with the item.
     */
    private void startLocCheckActivity(String lv, DistributorInfo item, String type) {
        Intent intent = new Intent();
        if ("0".equals(item.getAuditStatus())) {
            intent.setClass(DistributorInfoActivity.this, LocationCheckingActivity.class);
        } else {
            intent.setClass(DistributorInfoActivity.this, LocationCheckFailActivity.class);
        }
        intent.putExtra("DistributorInfo", item);
        intent.putExtra("LocationInfo", type);
        intent.putExtra("lv", lv);
        startActivity(intent);
    }

    @Override
    protected void initVariables() {
        // initViews and the list rows dereference userInfo, so this must run before them.
        userInfo = ((MyApplication) getApplication()).getUserInfo();
    }

    @Override
    protected void onStart() {
        // Querying here rather than once at creation refreshes the screen whenever it becomes
        // visible again, for example after returning from the value, location, camera or crop
        // screens.
        super.onStart();
        LogUtils.logd(TAG, "onStart");
        if (userInfo != null) {
            queryDistributorInfo(userInfo.getToken());
        }
    }

    /**
     * The token is passed as the request's authorization. Success and failure both clear the
     * screen first, so a repeated query replaces the sub-station list instead of appending to it.
     */
    private void queryDistributorInfo(String authorization) {
        HttpApi.querySecStationList(DistributorInfoActivity.this, new AbstractRequestCallback<StationInfoAll>() {

            @Override
            public void onSuccess(ApiResponse<StationInfoAll> apiResponse) {
                setNodateValue();
                StationInfoAll stationInfo = apiResponse.getData();
                if (stationInfo != null) {
                    //分经销商
                    distributorInfo = stationInfo.getStationInfo();
                    LogUtils.log(TAG, LogUtils.getThreadName() + ">>> distributorInfo:" + distributorInfo);
                    if (distributorInfo != null) {
                        setJxsInfo();
                        LogUtils.logd(TAG, "distributorInfo:" + distributorInfo);
                    }

                    //子分销商列表
                    StationInfoAll.SecStationList secList = stationInfo.getSecStationList();
                    // Only a non-empty list shows the sub-station tip; otherwise it stays
                    // invisible as setNodateValue left it.
                    if (secList != null && secList.getList().size() > 0) {
                        secondJxsTipTv.setVisibility(View.VISIBLE);
                        dataList.addAll(secList.getList());
                    }

                    adapter.notifyDataSetChanged();

                } else {
                    // A response without data keeps the cleared screen and shows a generic retry
                    // message.
                    ToastUtils.getToast(DistributorInfoActivity.this, "获取信息失败,请稍后重试");
                }

            }

            @Override
            public void onFail(int statusCode, String msg) {
                setNodateValue();
                // Prefers the server's message; a null or empty one falls back to the generic
                // retry text.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.getToast(getApplicationContext(), msg);
                } else {
                    ToastUtils.getToast(DistributorInfoActivity.this, "获取信息失败,请稍后重试");
                }
            }
        }, authorization);
    }

    /**
     * 分经销商信息显示
     */
    private void setJxsInfo() {
        // The assignment inside the test stores the name for onClick, which refuses to open
        // location setting for the header while it is empty; a null or empty name also blanks the
        // label.
        if (!TextUtils.isEmpty(distributorName = distributorInfo.getName())) {  //先存储他的经销商名字用来做其他操作
            jxsNameTv.setText(distributorName);
        } else {
            jxsNameTv.setText("");
        }
        // This flag comes from the user info rather than the station info used for
        // isServerStation, and together with the role it alone decides whether the header tap
        // areas get listeners.
        boolean isVirtual = "1".equals(userInfo.getVirtualFlag());
        boolean isServerRole = "1".equals(roleCode);

        if (!TextUtils.isEmpty(distributorInfo.getNetworkPhotoUrl())) {
            Glide.with(this)
                    .load(distributorInfo.getNetworkPhotoUrl())
                    .into(ivServiceStationIcon);
        } else {
            Glide.with(this)
                    .load(R.drawable.icon_service_station_normal)
                    .into(ivServiceStationIcon);
        }


        // Only role "1" combined with user flag "1" makes the photo, technician and workstation
        // areas tappable and shows the fill-in placeholder. Every other combination hides the
        // arrows and makes an empty count invisible instead of inviting input.
        if (isServerRole) {  //服务站角色
            if (isVirtual) {  //服务站桩设备，可操作
                rootServiceStationIcon.setOnClickListener(this); //服务站头像区域
                rootTechnicianValue.setOnClickListener(this);  //技师数区域
                rootWorkStationValue.setOnClickListener(this);  //工位数区域

                if (!TextUtils.isEmpty(distributorInfo.getTechnicianNum())) {
                    tvTechnicianValue.setText(distributorInfo.getTechnicianNum());
                } else {
                    tvTechnicianValue.setText(getString(R.string.description_fill_in)); //填写
                }

                if (!TextUtils.isEmpty(distributorInfo.getWorkstationNum())) {
                    tvWorkStationValue.setText(distributorInfo.getWorkstationNum());
                } else {
                    tvWorkStationValue.setText(getString(R.string.description_fill_in));//填写
                }

            } else { //非服务站桩（虚拟flag不为1）
                ivServiceStationRightArrow.setVisibility(View.INVISIBLE);
                ivTechnicianRightArrow.setVisibility(View.INVISIBLE);
                ivWorkStationRightArrow.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(distributorInfo.getTechnicianNum())) {
                    tvTechnicianValue.setText(distributorInfo.getTechnicianNum());
                } else {
                    tvTechnicianValue.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(distributorInfo.getWorkstationNum())) {
                    tvWorkStationValue.setText(distributorInfo.getWorkstationNum());
                } else {
                    tvWorkStationValue.setVisibility(View.INVISIBLE);
                }

            }

        } else { //判断为 非服务站角色
            ivServiceStationRightArrow.setVisibility(View.INVISIBLE);
            ivTechnicianRightArrow.setVisibility(View.INVISIBLE);
            ivWorkStationRightArrow.setVisibility(View.INVISIBLE);

            if (!TextUtils.isEmpty(distributorInfo.getTechnicianNum())) {
                tvTechnicianValue.setText(distributorInfo.getTechnicianNum());
            } else {
                tvTechnicianValue.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(distributorInfo.getWorkstationNum())) {
                tvWorkStationValue.setText(distributorInfo.getWorkstationNum());
            } else {
                tvWorkStationValue.setVisibility(View.INVISIBLE);
            }

        }

        // Shows the stored address, or reverse-geocodes from the coordinates when it is empty.
        setAddr(jxsAddrTv, distributorInfo.getAddress(),distributorInfo.getLon(),distributorInfo.getLat());

        // Same audit rules as the list rows: an empty status hides the pending block, "0" is shown
        // as in review with the processing colour and background, and any other value is shown as
        // failed with the failure styling.
        String status = distributorInfo.getAuditStatus();
        if (TextUtils.isEmpty(status)) {
            jxsUpLL.setVisibility(View.GONE);
        } else {
            jxsUpLL.setVisibility(View.VISIBLE);
            setAddr(jxsCheckAddrTv,distributorInfo.getAuditAddress(),distributorInfo.getAuditLon(),distributorInfo.getAuditLat());

            if ("0".equals(status)) {
                jxsUpdateStateTv.setText("审核中");
                jxsUpdateStateTv.setTextColor(getResources().getColor(R.color.color_FF600));
                jxsUpdateStateTv.setBackgroundResource(R.drawable.icon_status_processing_bg);
            } else {
                jxsUpdateStateTv.setText("审核失败");
                jxsUpdateStateTv.setTextColor(getResources().getColor(R.color.color_FF2828));
                jxsUpdateStateTv.setBackgroundResource(R.drawable.icon_status_audit_failure_bg);
            }
        }
    }

    /**
     * Reverse geocoding runs asynchronously: the TextView is handed to GeoCoderUtil and the result
     * returns through callback, which writes to whatever view it is given. The util takes latitude
     * first, while this method takes longitude first, so keep the argument order when editing.
     */
    private void setAddr(TextView tv_address,String address, double lon, double lat) {
        if (!TextUtils.isEmpty(address)) {
            tv_address.setText(address);
        } else {
            //地址为空时通过百度接口根据经纬度获取地址
            GeoCoderUtil utils = new GeoCoderUtil();
            utils.startGeoCoderAndBindView(lat, lon, tv_address, callback);
        }
    }

    /**
     * Resets the header and empties the list before each query result is applied; the list is only
     * ever appended to elsewhere, so without this every onStart would duplicate rows.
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
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop screen ends the chain here, leaving stationId and
        // isVirtual as set by the last tap.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // With EXTRA_OUTPUT set, the camera writes to imagePath, so the photo is handled only
            // when no result Intent comes back and the file exists. It is registered in the media
            // store and the scanner is notified before cropping; if the insert returns null, no
            // crop starts and the chain stops.
            case PHOTO_GRAPH://拍照
                LogUtils.logd(TAG, LogUtils.getThreadName() + "data:" + data);
                if (data == null) {
                    if (imagePath.exists()) {
                        ContentValues values = new ContentValues(2);
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        values.put(MediaStore.Images.Media.DATA, imagePath.toString());
                        Uri uri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        if (uri != null) {//是否保存成功
                            // 发广播通知系统图库更新
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imagePath));
                            sendBroadcast(intent);
                            //拍照成功后进行裁剪
                            cropImage(Uri.fromFile(imagePath));
                        }
                    }
                }


                break;
            // The gallery returns the picked image's URI in data, which goes straight to cropping.
            case PHOTO_PICTURE:
                //相册中获得相片路径
                if (data != null) {
                    //选取成功后进行裁剪
                    cropImage(data.getData());
                }
                break;
            case PHOTO_CROP:
                // The upload runs whenever crop data returns, even if registering the cropped file
                // yields no URI; the two broadcasts are sent only after a successful insert.
                if (data != null) {
                    ContentValues values = new ContentValues(2);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.DATA, cropImagePath.toString());
                    Uri uri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {//是否保存成功
                        // 发广播通知系统图库更新
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cropImagePath.toString()));
                        sendBroadcast(intent);

                        //发出广播，让图库显示照片
                        Intent intentCamera =new Intent("Intent.ACTION_GET_IMAGE");
                        sendBroadcast(intentCamera);
                    }

                    // 上传图片
                    uploadImage(cropImagePath.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set just before the camera and crop screens start, and read in onActivityResult when their
     * results arrive.
     */
    private File imagePath;
    private File cropImagePath;

    // 裁剪照片
    private void cropImage( Uri uri){
        // Asks the system crop activity to write a 4:3 cut, scaled to 1200 by 900, into a new
        // timestamped file under myApplication.file. With return-data false the image is not
        // returned in the result Intent, so PHOTO_CROP reads cropImagePath instead; each crop gets
        // its own name, so earlier crops are not overwritten.
        cropImagePath = new File(myApplication.file, System.currentTimeMillis() + "_crop.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT,  Uri.fromFile(cropImagePath));
        intent.putExtra("aspectY", 3);
        intent.putExtra("aspectX", 4);
        intent.putExtra("outputX", 1200);
        intent.putExtra("outputY", 900);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_CROP);
    }

    /**
     * Handles reverse-geocoding results for every address view: a non-empty address is shown in
     * the normal colour, an empty one shows a not-yet-set notice in red, and a null bean or view
     * changes nothing.
     */
    GeoCorderCallback callback=new GeoCorderCallback(){

        @Override
        public void onSuccess(GeoBean bean, View v) {
            if (v!=null&&bean!=null){
                if (v instanceof TextView){
                    if (!TextUtils.isEmpty(bean.address)){
                        ((TextView) v).setTextColor(ContextCompat.getColor(DistributorInfoActivity.this,R.color.c5));
                        ((TextView) v).setText(bean.address);
                    }else{
                        ((TextView) v).setTextColor(ContextCompat.getColor(DistributorInfoActivity.this,R.color.textRed));
                        ((TextView) v).setText("尚未设置位置");
                    }
                }
            }
        }
    };


    /**
     * Handles taps on the header only, attached in initViews and setJxsInfo under the role and
     * flag rules there.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_jxs:
                // distributorName stays empty until setJxsInfo runs, so a tap before the query
                // result arrives only shows a toast and does not read distributorInfo.
                if(TextUtils.isEmpty(distributorName)){
                    ToastUtils.showToast(DistributorInfoActivity.this, "经销商名称不存在，无法设置地址");
                }else{
                    // No status opens location picking at level "1"; "0" opens the review screen
                    // with lv "2" and type "2"; any other status uses lv "1" and type "1".
                    if (TextUtils.isEmpty(distributorInfo.getAuditStatus())) {
                        startSelectLocActivity("1", distributorInfo);
                    } else if (distributorInfo.getAuditStatus().equals("0")) {//审核中
                        startLocCheckActivity("2", distributorInfo, "2");
                    } else {
                        startLocCheckActivity("1", distributorInfo, "1");
                    }
                }
                break;
            case R.id.ll_jxs_update:
                startLocCheckActivity("1", distributorInfo, "2");
                break;
            // Stores the header station's flag and id, so the upload that follows the picture
            // dialog updates the header station rather than a list row tapped earlier.
            case R.id.ll_service_station_icon:  //服务站头像区域
                selectImageDialog = new PictureSelectorDialog(DistributorInfoActivity.this, cameraCallback);
                selectImageDialog.showDialog();
                isVirtual = distributorInfo.getIsVirtual();
                stationId = distributorInfo.getId();
                break;
            case R.id.ll_technician_value:  //技师数区域
                startValueInputActivity(distributorInfo.getId(), distributorInfo.getIsVirtual(),SUBMIT_TYPE_TECHNICIAN,getString(R.string.description_title_set_technician_value),
                        getString(R.string.description_technician_value),getString(R.string.description_input_technician_value),tvTechnicianValue.getText().toString().trim()); //技师数：;请输入技师数
                break;
            case R.id.ll_work_station_value: //工位数区域
                startValueInputActivity(distributorInfo.getId(), distributorInfo.getIsVirtual(),SUBMIT_TYPE_WORK_STATION,getString(R.string.description_title_set_work_station_value),
                        getString(R.string.description_work_station_value),getString(R.string.description_input_work_station_value),tvWorkStationValue.getText().toString().trim());//工位数：;请输入工位数
                break;
            default:
                break;
        }
    }

    /**
     * Bundles the station id, flag, submit type and texts into extras for the count editor.
     */
    private void startValueInputActivity(int stationId, String isVirtual, String submitType, String activityTitle, String editTitle, String hintText, String inputValue) {
        Intent intent = new Intent(this, ValueInputActivity.class);
        LogUtil.d(TAG, "startValueInputActivity station_id = " + stationId);
        intent.putExtra("station_id", stationId);
        intent.putExtra("is_virtual", isVirtual);
        intent.putExtra("submit_type", submitType);
        intent.putExtra("activity_title", activityTitle);
        intent.putExtra("edit_title", editTitle);
        intent.putExtra("hint_text", hintText);

        // A value equal to the fill-in placeholder is sent as an empty prefill; a real value such
        // as "5" is passed as is, and an empty value stays empty.
        if(!TextUtils.isEmpty(inputValue) && getString(R.string.description_fill_in).equals(inputValue)){ //填写
            intent.putExtra("input_value","");
        }else{
            intent.putExtra("input_value",inputValue);
        }

        startActivity(intent);
    }


    /**
     * Opens location picking with the given level and the item whose location is being set.
     */
    private void startSelectLocActivity(String lv, DistributorInfo item) {
        Intent intent = new Intent(DistributorInfoActivity.this, SelectLocationActivity.class);
        intent.putExtra("lv", lv);
        intent.putExtra("DistributorInfo", item);
        startActivity(intent);
    }
    //获取照片操作
    PictureSelectorDialog.OnSelectCallback cameraCallback = new PictureSelectorDialog.OnSelectCallback() {
        @Override
        public void onTakePicture() {
            // The output file is created before the camera starts, so onActivityResult can find
            // the photo at imagePath; the dialog closes once the capture screen has been launched.
            Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imagePath = new File(myApplication.file, System.currentTimeMillis() + "_picture.jpg");
            intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagePath));
            startActivityForResult(intentPhoto, PHOTO_GRAPH);
            dismissDialog();
        }

        @Override
        public void onTakeAlbum() {
            // Picks from the external image collection filtered to any image type; the result
            // arrives as PHOTO_PICTURE.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
            startActivityForResult(intent, PHOTO_PICTURE);
            dismissDialog();
        }

        @Override
        public void onCancel() {
            dismissDialog();
        }
    };

    /**
     * The isShow check makes a repeated dismiss, or one before any dialog was created, do nothing.
     */
    private void dismissDialog() {
        if (selectImageDialog != null && selectImageDialog.isShow()) {
            selectImageDialog.dismiss();
        }
    }

    /**
     * Sends the uploaded image URL for the given station with a fixed "1" argument; on success the
     * whole screen is queried again so the new photo appears, and on failure the generic upload
     * toast is shown.
     */
    private void updateStationInfo(int stationId, String isVirtual, String url) { //更新图片
        ExternalProjectApi.updateStationInfo(stationId, isVirtual, "1", url, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.d(TAG, "onSuccess = ");
                if (userInfo != null) {
                    queryDistributorInfo(userInfo.getToken());
                }
            }

            @Override
            public void onFail(String error) {
                LogUtil.d(TAG, "onFail message = " + error);
                showUploadFail();
            }
        });
    }

    /**
     * Posts the account field and the file as multipart form data to the configured upload
     * endpoint.
     */
    private void uploadImage(String path) {
        String HOST = Configuration.uploadFile;
        RequestParams params = new RequestParams(HOST);
        params.addBodyParameter("account", "www");

        params.addBodyParameter("file", new File(path), "image/jpg");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + result);
                try {
                    // Status, message and data are all read before status is checked, so a reply
                    // lacking any of them throws and lands in the catch as a generic failure.
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    String errorMsg = json.getString("message");
                    JSONObject dataObj = json.getJSONObject("data");
                    // Status 200 passes fullPath to updateStationInfo with the stationId and
                    // isVirtual stored at tap time; another status with a message shows that
                    // message unless the status is 500; everything else shows the generic failure.
                    if (200 == status) { // 上传成功
                        String fullPath = dataObj.getString("fullPath");
                        LogUtil.d(TAG, " url = " + fullPath);
                        updateStationInfo(stationId, isVirtual, fullPath);
                    } else if (!TextUtils.isEmpty(errorMsg) && status != 500) {
                        CustomToastUtil.show(errorMsg);
                    } else {
                        showUploadFail();
                    }

                } catch (JSONException e) {
                    showUploadFail();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showUploadFail();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onError");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled upload only logs; no failure toast is shown.
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }
        });
    }

    /**
     * Shared generic failure toast for upload errors, unreadable replies and a failed station
     * update.
     */
    private void showUploadFail() {
        CustomToastUtil.show("照片上传失败，请再次尝试");
    }
}

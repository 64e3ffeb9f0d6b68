/*
 * Builds the personal-center screen: it inflates the layout, routes every entry row's clicks to
 * one handler, and fills the header and the conditional rows from several asynchronous network
 * queries. onCreateView reads the user from the application object, wires the views and starts the
 * upload-switch query. onStart reloads the user and then fires the station-info, unread-count,
 * team-authorisation and part-tracking requests, and each callback toggles the visibility of its
 * own rows. onResume reloads the station picture. Unread-message state goes through the EventBus:
 * the count query posts a PushMsgEvent, and onPushMsgEvent, which is registered from onCreate to
 * onDestroy, shows or hides the red dot. Most clicks start an activity or open a web page whose
 * address is built from the current user's token and account fields.
 */
package com.welvivik.fax.station.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miriza.common.dialog.MyProgressDialog;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.utils.Utils;
import com.welvivik.coupon.CouponHomeActivity;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.AboutActivity;
import com.welvivik.fax.station.activity.MobileDiagnosticInstrumentActivity;
import com.welvivik.fax.station.activity.MyPositionActivity;
import com.welvivik.fax.station.activity.RxdUtils;
import com.welvivik.fax.station.activity.UpdateUserInfoActivity;
import com.welvivik.fax.station.activity.UploadActivity;
import com.welvivik.fax.station.activity.WebViewActivity;
import com.welvivik.fax.station.activity.f9.CarCaptureActivity;
import com.welvivik.fax.station.activity.message.MessageReq;
import com.welvivik.fax.station.activity.message.MyMessageActivity;
import com.welvivik.fax.station.activity.message.PushMsgEvent;
import com.welvivik.fax.station.activity.message.bean.MessageCountBean;
import com.welvivik.fax.station.activity.repair.adapter.MaintenReq;
import com.welvivik.fax.station.activity.repair.beans.PartTrackStateBean;
import com.welvivik.fax.station.activity.repair.beans.TeamInfoBean;
import com.welvivik.fax.station.external_project.net.ExternalProjectApi;
import com.welvivik.fax.station.external_project.net.ResultCallback;
import com.welvivik.fax.station.mine.activity.MaterialCheckActivity;
import com.welvivik.fax.station.modules.spareparts.SaleOrderListActivity;
import com.welvivik.fax.station.modules.spareparts.SparePartsSelectActivity;
import com.welvivik.fax.station.modules.technicl.activity.TechnicalSupportActivity;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.mvp.entry.StationInfo;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.presenter.BasePresenter;
import com.welvivik.mvp.presenter.QueryStationInfoPresenterImpl;
import com.welvivik.offline.activity.OfflineListOnLineActivity;
import com.welvivik.request.HttpCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.StringUtilsPlus;
import com.example.updatelibrary.AppInfo;
import com.example.updatelibrary.FileBreakpointLoadManager;
import com.example.updatelibrary.UpdateDialogActivity;
import com.infrastructure.net.ApiResponse;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import retrofit2.Call;

/**
 * The fragment is its own click listener, so the single switch in onClick dispatches on view id
 * for every row that initViews registers.
 */
public class MyCenterFragment extends Fragment implements View.OnClickListener {
    private String TAG = "MyCenterFragment";

    private View rootView;
    private TextView stationName;
    private UserInfo userInfo;

    private RelativeLayout materialLayout;

    private RelativeLayout rv_knowledge;
    private RatingBar ratingBar;
    private TextView tv_score;

    private BasePresenter.QueryStationInfoPresenter queryStationInfoPresenter;
    private FileBreakpointLoadManager fileBreakpointLoadManager;

    private View view_info;
    private View view_my_physical;
    private View view_auth_qk;
    private View view_auth_zzk;
    private View view_my_tech;
    private View view_my_diagnose;
    private ImageView stationImage;
    private RelativeLayout rl_upload_data;
    private RelativeLayout rl_copy_data;

    /**
     * The unread-message red dot is changed only by onPushMsgEvent, never directly by the count
     * query.
     */
    private ImageView ivMessage; // 小红点
    /**
     * Cached in onCreateView. onStart, switchUpload and getStationPicture all dereference it, so
     * they work only after onCreateView has run.
     */
    private MyApplication myApplication;
    private TextView username, userTel;
    /**
     * Set only by requestPartTrackStateData when the matching flag is 1. They stay 0 otherwise.
     */
    private int qkTypeFlag = 0;
    private int zzkTypeFlag = 0;
    /**
     * Start empty and receive a service code from the part-tracking response. They are passed as
     * extras when the light or heavy tracking row is clicked.
     */
    private String qkServiceCode = "";
    private String zzkServiceCode = "";
    /**
     * Both tracking rows and their red points are made visible only by requestPartTrackStateData,
     * and only when the matching flag is 1.
     */
    private RelativeLayout partlightLayout;
    private RelativeLayout partHeavyLayout;
    private ImageView lightRedPoint;
    private ImageView heavyRedPoint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent means the root element's layout_ attributes are not resolved
        // against the container. rootView is kept so runOnUI can post to it later.
        View nRootView = inflater.inflate(R.layout.fragment_my_center, null);
        this.rootView = nRootView;

        // The cast assumes the host is an AppBaseActivity. Any other host throws
        // ClassCastException before any view is wired.
        AppBaseActivity appBaseActivity = ((AppBaseActivity) this.getActivity());
        // The presenter reports back through the inner QueryStationInfoCallback. It is queried in
        // onStart, not here.
        queryStationInfoPresenter = new QueryStationInfoPresenterImpl(appBaseActivity, new QueryStationInfoCallback());
        initTitleBar(nRootView);

        myApplication = (MyApplication) this.getActivity().getApplication();
        // Must be read before initViews, because initViews calls getRoleCode on this object. A
        // null user would throw there.
        userInfo = myApplication.getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        initHead(nRootView, userInfo);
        initViews(nRootView);
        TextView tv_current_version = (TextView) nRootView.findViewById(R.id.tv_current_version);
        // Shows the installed version name prefixed with "V".
        tv_current_version.setText("V" + Utils.getVersionName(getContext()));

        // The coupon row is forced visible in code, whatever the layout declares.
        nRootView.findViewById(R.id.view_my_coupon).setVisibility(View.VISIBLE);
        // The upload switch is queried at creation here, and again in onHiddenChanged each time
        // the fragment is shown.
        switchUpload();
        return nRootView;
    }


    /**
     * Finds each row and registers this fragment as its click listener. Rows whose visibility or
     * content changes later are stored in fields; rows that only need a click listener stay local.
     */
    private void initViews(View nRootView) {
        view_info = nRootView.findViewById(R.id.view_info);
        View view_update = nRootView.findViewById(R.id.view_update);
        View view_about = nRootView.findViewById(R.id.view_about);
        View view_clean = nRootView.findViewById(R.id.view_clean);

        View view_my_coupon = nRootView.findViewById(R.id.view_my_coupon);

        view_my_physical = nRootView.findViewById(R.id.view_my_physical);
        view_auth_qk = nRootView.findViewById(R.id.view_auth_qk);
        view_auth_zzk = nRootView.findViewById(R.id.view_auth_zzk);
        view_my_tech = nRootView.findViewById(R.id.view_my_tech);
        view_my_diagnose = nRootView.findViewById(R.id.view_my_diagnose);
        partlightLayout = (RelativeLayout) nRootView.findViewById(R.id.view_my_part_track_light);
        partHeavyLayout = (RelativeLayout) nRootView.findViewById(R.id.view_my_part_track_heavy);
        lightRedPoint = (ImageView) nRootView.findViewById(R.id.view_my_part_track_light_red_point);
        heavyRedPoint = (ImageView) nRootView.findViewById(R.id.view_my_part_track_heavy_red_point);

        View view_my_spart = nRootView.findViewById(R.id.view_my_spart);
        View view_my_ture = nRootView.findViewById(R.id.view_my_true);
        View view_my_customer = nRootView.findViewById(R.id.view_my_customer);
        View view_my_offline = nRootView.findViewById(R.id.view_my_offline);
        View view_car_detect = nRootView.findViewById(R.id.view_car_detect);
        View view_my_message = nRootView.findViewById(R.id.view_my_message);
        View view_position = nRootView.findViewById(R.id.view_position);
        View view_invitation = nRootView.findViewById(R.id.view_invitation);
        View view_reset_password = nRootView.findViewById(R.id.view_reset_password);

        ivMessage = (ImageView) nRootView.findViewById(R.id.iv_message);

        rl_upload_data = (RelativeLayout) nRootView.findViewById(R.id.rl_upload_data);
        rl_copy_data = (RelativeLayout) nRootView.findViewById(R.id.rl_copy_data);

        rv_knowledge = (RelativeLayout) nRootView.findViewById(R.id.rv_knowledge);
        materialLayout = (RelativeLayout) nRootView.findViewById(R.id.mine_material_layout);

        //快捷按钮
        rv_knowledge.setOnClickListener(this);
        rl_upload_data.setOnClickListener(this);
        rl_copy_data.setOnClickListener(this);
        view_my_message.setOnClickListener(this);
        view_car_detect.setOnClickListener(this);
        view_my_coupon.setOnClickListener(this);
        view_my_physical.setOnClickListener(this);
        view_auth_qk.setOnClickListener(this);
        view_auth_zzk.setOnClickListener(this);
        view_my_tech.setOnClickListener(this);
        view_my_diagnose.setOnClickListener(this);
        partlightLayout.setOnClickListener(this);
        partHeavyLayout.setOnClickListener(this);

        view_my_spart.setOnClickListener(this);
        view_my_ture.setOnClickListener(this);
        view_my_customer.setOnClickListener(this);
        view_my_offline.setOnClickListener(this);

        view_about.setOnClickListener(this);
        view_info.setOnClickListener(this);
        view_update.setOnClickListener(this);
        view_invitation.setOnClickListener(this);
        view_clean.setOnClickListener(this);
        view_position.setOnClickListener(this);
        view_reset_password.setOnClickListener(this);
        materialLayout.setOnClickListener(this);
        view_position.setVisibility(View.GONE);


        // equals is called on the role code itself, so the role code must be non-null here. Only
        // role "1" sees the reset-password row.
        if (userInfo.getRoleCode().equals("1"))
            view_reset_password.setVisibility(View.VISIBLE);
        else
            view_reset_password.setVisibility(View.GONE);


        // These header views are filled later: the name and phone in onStart, and the station
        // name, score and rating in QueryStationInfoCallback.
        stationName = (TextView) nRootView.findViewById(R.id.stationName);
        username = (TextView) nRootView.findViewById(R.id.username);
        userTel = (TextView) nRootView.findViewById(R.id.userTel);
        stationImage = nRootView.findViewById(R.id.iv_station_image);
        ratingBar = nRootView.findViewById(R.id.ratingbar);
        tv_score = nRootView.findViewById(R.id.tv_score);


        // Cleared so that no layout placeholder shows until the station-info response sets the
        // real name.
        stationName.setText("");
    }

    /**
     * Only hides the title bar's right image. The header text is filled elsewhere.
     */
    private void initHead(View nRootView, UserInfo userInfo) {
        View titleBarRightImage = nRootView.findViewById(R.id.title_bar_right_image);
        titleBarRightImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the left image and sets the screen title, so together with initHead the bar shows a
     * title only.
     */
    private void initTitleBar(View nRootView) {
        TextView titleBarTvTitle = (TextView) nRootView.findViewById(R.id.title_bar_tv_title);
        ImageView titleBarLeftImage = (ImageView) nRootView.findViewById(R.id.title_bar_left_image);
        titleBarLeftImage.setVisibility(View.INVISIBLE);
        titleBarTvTitle.setText("个人中心");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reread from the application each start, so changes made to the stored user since the
        // last start appear here.
        userInfo = myApplication.getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        username.setText(userInfo.getAccountName());
        // A null or empty phone hides the phone line; any other value is shown as is.
        if (StringUtilsPlus.getNotNullValue(userInfo.getPhone()).equals("")) {
            userTel.setVisibility(View.GONE);
        } else {
            userTel.setVisibility(View.VISIBLE);
            userTel.setText(userInfo.getPhone());
        }
        requestData();
        // Calls back into QueryStationInfoCallback with the station name, score, rating and
        // core-station flag.
        queryStationInfoPresenter.queryStationInfo(userInfo.getToken());
        //Message count
        queryUnreadMessageCount(userInfo.getToken());
        //智修卡是否显示申请
        isShowAuth();

        //备件追踪是否显示入口
        requestPartTrackStateData();
    }

    /**
     * Reads the team flags and only ever makes the two application rows visible, never hides them.
     * A flag of 1 shows a row, and any other value leaves the row as it was. A failed request is
     * ignored, so the rows keep their current state.
     */
    public void isShowAuth() {
        MaintenReq.getUserTeamInfo(getActivity(), new HttpCallback<TeamInfoBean>() {
            @Override
            public void onSuccess(Call call, TeamInfoBean result) {
                // Both the wrapper and its data field are checked, since the response carries the
                // actual TeamInfoBean inside getData.
                if (result == null || result.getData() == null) {
                    return;
                }
                TeamInfoBean data = result.getData();

                if (data.getZzkFlag() == 1) {
                    view_auth_zzk.setVisibility(View.VISIBLE);
                }

                if (data.getQkFlag() == 1) {
                    view_auth_qk.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailed(Call call, Throwable throwable) {

            }
        }, userInfo.getToken());
    }

    @Override
    public void onResume() {
        super.onResume();
        getStationPicture();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    private void requestData() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    /**
     * The EventBus subscription lives from onCreate to onDestroy, which is longer than the view,
     * and registration is paired with the unregister in onDestroy. EventBus rejects registering
     * the same subscriber twice, so this must not move to a method that runs more than once per
     * instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        switch (v.getId()) {
            case R.id.rl_copy_data:
                copyData();
                break;
            case R.id.rl_upload_data:
                getContext().startActivity(new Intent(getContext(), UploadActivity.class));
                break;
            case R.id.mine_material_layout:
                getContext().startActivity(new Intent(getContext(), MaterialCheckActivity.class));
                break;
            case R.id.rv_knowledge://车辆百科
                // Handing over the hosting activity lets the helper start its own screen.
                RxdUtils.knowledge(getActivity());
                break;
            case R.id.view_info://修改个人资料
                startActivity(new Intent(getContext(), UpdateUserInfoActivity.class));
                break;

            case R.id.view_my_coupon://我的代金券
                startActivity(new Intent(getContext(), CouponHomeActivity.class));
                break;
            case R.id.view_about://关于
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.view_invitation://邀请注册
                // The query string carries the account id, a fixed app type and the token, joined
                // as is. WebViewActivity also receives a title and two boolean flags for animation
                // and back-stack handling.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                String invitationUrl = "http://station.example/qq_activity_release3/qingqiRegister/shareRegister.html?"
                        + "userId=" + userInfo.getAccountId()
                        + "&appType=qingqi_servicestation_mobile"
                        + "&token=" + userInfo.getToken();
                intent.putExtra("url", invitationUrl);
                intent.putExtra("title", "邀请注册");
                intent.putExtra("playAnimations", true);
                intent.putExtra("addToBack", true);
                startActivity(intent);
                break;
            case R.id.view_my_true://总成防伪
                // Needs a stored user with a non-empty token; otherwise the user is told to log in
                // again and nothing opens.
                if (MyApplication.getMyApplication().getUserInfo() != null
                        && !TextUtils.isEmpty(MyApplication.getMyApplication().getUserInfo().getToken())) {
                    //总成防伪跳转
                    String token = MyApplication.getMyApplication().getUserInfo().getToken();
                    String accountId = MyApplication.getMyApplication().getUserInfo().getAccountId();
                    String inquiryName = MyApplication.getMyApplication().getUserInfo().getAccountName();
                    String inquiryPhone = MyApplication.getMyApplication().getUserInfo().getPhone();
                    Intent jumpTrue = new Intent(getContext(), WebViewActivity.class);
                    // The template takes five values in order: the base address, then the token,
                    // account id, name and phone. Each value is passed through Uri.encode so
                    // spaces or & in a name cannot break the query; for example, a name of "A B"
                    // becomes "A%20B".
                    String tempUrl = "%s/product-spare/queryFake.html?token=%s&fromType=1&fromTypeId=%s&inquiryName=%s&inquiryPhone=%s";
                    jumpTrue.putExtra("url", String.format(tempUrl, "http://station.example/driver4", Uri.encode(token), Uri.encode(accountId), Uri.encode(inquiryName), Uri.encode(inquiryPhone)));
                    jumpTrue.putExtra("title", "总成防伪查询");
                    startActivity(jumpTrue);
                } else {
                    ToastUtils.showToast(getActivity(), "请重新登录");
                }
                break;
            case R.id.view_my_spart://配件供货
                startActivity(new Intent(getContext(), SparePartsSelectActivity.class));
                break;
            case R.id.view_my_customer://在线客服
                Log.i("------------>", "qiyu");
                //唤起在线客服
                ConsultSource source = new ConsultSource("", "解放行服务版", "");
                source.groupId = (long) 484303336;
                Unicorn.openServiceActivity(getContext(), "在线客服", source); // 开启客服聊天界面
                break;
            case R.id.view_my_message://消息通知
                Intent myMessageIntent = new Intent(getContext(), MyMessageActivity.class);
                startActivity(myMessageIntent);
                break;
            case R.id.view_my_offline://离线工单
                Log.i("info", "点击offline");
                Intent offlineIntent = new Intent(getContext(), OfflineListOnLineActivity.class);
                startActivity(offlineIntent);
                break;

            case R.id.view_update://检查更新
                LogUtils.logd(TAG, LogUtils.getThreadName() + "view_update");
                checkAppUpdate();
                break;
            case R.id.view_car_detect:
                // The camera permission is requested through PermissionActivity, and the capture
                // screen opens only when the callback reports it was granted. A denial does
                // nothing.
                PermissionActivity.startActivityForResult(getActivity(), granted -> {
                    if (granted)
                        startActivity(new Intent(getContext(), CarCaptureActivity.class));
                }, new String[]{
                        Manifest.permission.CAMERA});
                break;
            // The light row sends car type 2 with qkServiceCode, and the heavy row sends car type
            // 1 with zzkServiceCode. Each row becomes visible only after the part-tracking
            // response has stored its code, so the extra normally carries that code rather than
            // the empty default.
            case R.id.view_my_part_track_light:
                Intent qkIntent = new Intent(getContext(), SaleOrderListActivity.class);
                qkIntent.putExtra(SaleOrderListActivity.CAR_TYPE_KEY, 2);
                qkIntent.putExtra(SaleOrderListActivity.SERVICE_CODE, qkServiceCode);
                startActivity(qkIntent);
                break;
            case R.id.view_my_part_track_heavy:
                Intent zzkIntent = new Intent(getContext(), SaleOrderListActivity.class);
                zzkIntent.putExtra(SaleOrderListActivity.CAR_TYPE_KEY, 1);
                zzkIntent.putExtra(SaleOrderListActivity.SERVICE_CODE, zzkServiceCode);
                startActivity(zzkIntent);
                break;
            case R.id.view_clean://清理缓存
                LogUtils.logd(TAG, LogUtils.getThreadName() + "view_qingli");
                // The dialog is shown first, and then two runnables are queued on the main looper.
                // Both delays count from the moment of the click, so the finished message appears
                // at 2500 ms and the dialog is dismissed at 3000 ms, leaving that text on screen
                // for about 500 ms.
                final MyProgressDialog progressDialog = new MyProgressDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", "清理缓存");
                bundle.putString("message", "正在清理缓存，请稍后");
                progressDialog.setArguments(bundle);
                progressDialog.show(getActivity().getFragmentManager(), "");
                Handler handler = new Handler(getActivity().getMainLooper());

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setMessage("清理完毕");
                    }
                }, 2500);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 3000);
                break;
            case R.id.view_my_physical://智能体检
                // Same login check as the anti-counterfeit entry. Here the token and the user's
                // service id are formatted into the template without encoding.
                if (MyApplication.getMyApplication().getUserInfo() != null
                        && !TextUtils.isEmpty(MyApplication.getMyApplication().getUserInfo().getToken())) {
                    //智能体检跳转
                    String token = MyApplication.getMyApplication().getUserInfo().getToken();
                    String serviceId = MyApplication.getMyApplication().getUserInfo().getServiceId();
                    Intent jumpTrue = new Intent(getActivity(), WebViewActivity.class);
                    String tempUrl = "http://station.example/driver4/server-checklist/list.html?token=%s&stationId=%s";
                    jumpTrue.putExtra("url", String.format(tempUrl, token, serviceId));
                    startActivity(jumpTrue);
                } else {
                    ToastUtils.showToast(getActivity(), "请重新登录");
                }
                break;
            case R.id.view_auth_qk://智修卡申请
                // Only a null user is rejected. A null token would be formatted by String.format
                // as the text "null". This entry uses authType 3, and the heavy-card entry below
                // differs only in using authType 4.
                if (MyApplication.getMyApplication().getUserInfo() != null
                        ) {
                    String token = MyApplication.getMyApplication().getUserInfo().getToken();
                    Intent toAuth = new Intent(getActivity(), WebViewActivity.class);
                    String tempUrl = "http://station.example/driver4/producer-personalAuth/AuthList.html?token=%s&authType=3";
                    toAuth.putExtra("url", String.format(tempUrl, token));
                    startActivity(toAuth);
                } else {
                    ToastUtils.showToast(getActivity(), "请重新登录");
                }
                break;
            case R.id.view_auth_zzk://智修卡申请
                if (MyApplication.getMyApplication().getUserInfo() != null
                        ) {
                    String token = MyApplication.getMyApplication().getUserInfo().getToken();
                    Intent toAuth = new Intent(getActivity(), WebViewActivity.class);
                    String tempUrl = "http://station.example/driver4/producer-personalAuth/AuthList.html?token=%s&authType=4";
                    toAuth.putExtra("url", String.format(tempUrl, token));
                    startActivity(toAuth);
                } else {
                    ToastUtils.showToast(getActivity(), "请重新登录");
                }
                break;
            case R.id.view_my_tech:
                getActivity().startActivity(new Intent(getActivity(), TechnicalSupportActivity.class));
                break;
            case R.id.view_my_diagnose:
                startActivity(new Intent(getContext(), MobileDiagnosticInstrumentActivity.class));
                break;
            case R.id.view_position://我的地图坐标
                startActivity(new Intent(getContext(), MyPositionActivity.class));
                break;
            case R.id.view_reset_password://重置密码
                Intent intent1 = new Intent(getContext(), WebViewActivity.class);
                // The token is appended to the reset page address as is. The intent extras match
                // those of the invitation page.
                String invitationUrl1 = "http://station.example/driver4/serve_resetPassword/reset_password.html?"
                        + "token=" + userInfo.getToken();
                intent1.putExtra("url", invitationUrl1);
                intent1.putExtra("title", "重置密码");
                intent1.putExtra("playAnimations", true);
                intent1.putExtra("addToBack", true);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Creates a new manager on every click and keeps it in the field, replacing any earlier one.
     * prepareUpdate starts the update dialog with the returned AppInfo as an extra. The other two
     * outcomes show a toast through runOnUI, so the message is dropped if the activity is
     * finishing or the view is gone.
     */
    private void checkAppUpdate() {
        fileBreakpointLoadManager = new FileBreakpointLoadManager(getActivity(), "http://upgrade.example:5247/v1/app_version_update", getActivity().getPackageName(),
                3902);
        fileBreakpointLoadManager.checkAppVersion(new FileBreakpointLoadManager.OnCheckAppVersionLinstener() {
            @Override
            public void prepareUpdate(AppInfo appInfo) {
                startActivity(new Intent(getActivity(), UpdateDialogActivity.class).putExtra("appInfo", appInfo));
            }

            @Override
            public void noNewVersions() {
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getActivity(), "暂无更新");
                    }
                });
            }

            @Override
            public void error() {
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getActivity(), "网络异常");
                    }
                });
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            switchUpload();
        }
    }

    /**
     * Sends a plain GET request and expects JSON with resultCode, message and data. The upload row
     * is made visible only when resultCode is 200 and data is "1", and the row is never hidden
     * again. For example, {"resultCode":200,"message":"ok","data":"1"} shows the row, while a data
     * value of "0" leaves it unchanged. Errors and cancellation do nothing.
     */
    public void switchUpload() {
        String token = myApplication.getUserInfo().getToken();
        RequestParams params = new RequestParams("http://station.example:8081/api/qingqi/servicestation/switch");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                //开关接口(工作站提交零件信息)
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("resultCode");
                    // getString throws when the key is absent, so a response without message lands
                    // in the catch block and the row is not shown, even when the code is 200.
                    String message = jsonObject.getString("message");
                    if (resultCode == 200) {
                        String switchValue = jsonObject.getString("data");

                        // org.json returns the text "null" for a JSON null, so that text is
                        // treated the same as an empty value.
                        if (!TextUtils.isEmpty(switchValue) && !("null".equals(switchValue))) {
                            if ("1".equals(switchValue)) {
                                //打开零件提交旳开关
                                rl_upload_data.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Drops the runnable when the activity is gone or finishing, or when no view has been created
     * yet. Otherwise the runnable is posted to the root view's message queue, which runs it on the
     * UI thread.
     */
    protected void runOnUI(Runnable r) {
        if (this.getActivity() == null || this.getActivity().isFinishing()) {
            return;
        }
        if (this.rootView == null) {
            return;
        }
        this.rootView.post(r);
    }

    @Subscribe
    public void onPushMsgEvent(PushMsgEvent event) {
        LogUtil.d(TAG, "onPushMsgEvent " + LogUtils.getThreadName() + "event:" + event.toString());
        LogUtils.logd(TAG, LogUtils.getThreadName() + "event:" + event.toString());
        String message = event.getMessage();
        if (event.getMessageType() == 1) {
            if ("gone".equals(message)) {
                ivMessage.setVisibility(View.GONE);
            } else if ("visible".equals(message)) {
                ivMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 写city表
     */
    public void copyData() {

        Intent intent = new Intent(getActivity(), WriteCityDBIntentService.class);
        getActivity().startService(intent);

    }

    /**
     * Converts the count string into a red-dot event instead of touching the view directly, so the
     * same subscriber handles both this query and pushed events. A missing or empty count posts
     * "gone", "0" posts "gone", and any other value, such as "3", posts "visible". A null response
     * posts nothing.
     */
    public void queryUnreadMessageCount(String token) {
        MessageReq.queryUnreadMessageCount(getActivity(), new HttpCallback<MessageCountBean>() {

            @Override
            public void onSuccess(Call call, MessageCountBean result) {
                if (result == null) return;
                MessageCountBean data = result.getData();
                if (data == null || TextUtils.isEmpty(data.getCnt())) {
                    EventBus.getDefault().post(new PushMsgEvent("gone", 1));
                } else if (!("0".equals(data.getCnt()))) {
                    EventBus.getDefault().post(new PushMsgEvent("visible", 1));
                } else {
                    EventBus.getDefault().post(new PushMsgEvent("gone", 1));
                }
            }

            @Override
            public void onFailed(Call call, Throwable exception) {
                ToastUtils.getToast(getActivity(), exception.getMessage());
            }
        }, token);
    }

    /**
     * For each vehicle type whose flag is 1, this stores the service code, shows the tracking row
     * and sets its red point from the matching remind flag, where 1 means visible. Rows are never
     * hidden by this method. The token comes from the application singleton, not from the userInfo
     * field.
     */
    private void requestPartTrackStateData() {
        final String token = MyApplication.getMyApplication().getUserInfo().getToken();
        MessageReq.getPartTrackState(getActivity(), new HttpCallback<PartTrackStateBean>() {
            @Override
            public void onSuccess(Call call, PartTrackStateBean result) {
                if (result == null) return;
                PartTrackStateBean data = result.getData();
                System.out.println("===111111111=====" + data);
                if (data != null) {
                    int qkFlag = data.getQkFlag();
                    int zzkFlag = data.getZzkFlag();
                    if (qkFlag == 1) {
                        qkTypeFlag = qkFlag;
                        qkServiceCode = data.getServiceCodeQk();
                        partlightLayout.setVisibility(View.VISIBLE);
                        if (data.getLogisticsRemindQk() == 1) {
                            lightRedPoint.setVisibility(View.VISIBLE);
                        } else {
                            lightRedPoint.setVisibility(View.GONE);
                        }
                    }
                    if (zzkFlag == 1) {
                        zzkTypeFlag = zzkFlag;
                        zzkServiceCode = data.getServiceCode();
                        partHeavyLayout.setVisibility(View.VISIBLE);
                        if (data.getLogisticsRemind() == 1) {
                            heavyRedPoint.setVisibility(View.VISIBLE);
                        } else {
                            heavyRedPoint.setVisibility(View.GONE);
                        }
                    }
                    // Uses the userInfo field refreshed in onStart. A missing role or any role
                    // other than "1" hides the material row.
                    String roleCode = userInfo.getRoleCode();
                    if (TextUtils.isEmpty(roleCode) || !roleCode.equals("1")) {
                        materialLayout.setVisibility(View.GONE);
                    } else {

                        // For role "1", the material row follows the heavy flag alone. For
                        // example, a heavy flag of 0 with a light flag of 1 ends in the final else
                        // and hides the row.
                        if (zzkFlag == 1) {
                            //重卡已打开
                            materialLayout.setVisibility(View.VISIBLE);

                        } else if (zzkFlag == 1 && qkFlag == 1) {
                            //重卡和轻卡两个若都打开
                            materialLayout.setVisibility(View.VISIBLE);

                        } else {
                            materialLayout.setVisibility(View.GONE);
                        }
                    }


                }
            }

            @Override
            public void onFailed(Call call, Throwable exception) {

            }
        }, token);
    }

    /**
     * 站点信息查询回调
     */
    class QueryStationInfoCallback implements QueryStationInfoPresenterImpl.CallBack {

        @Override
        public void queryStationInfoSuccess(ApiResponse<StationInfo> apiResponse) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>");
            StationInfo stationInfo = apiResponse.getData();
            view_info.setVisibility(View.VISIBLE);
            if (stationInfo != null) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>> stationInfo:" + stationInfo);
                stationName.setText(stationInfo.getStationName());
                // A score of "4.5" is displayed with the unit suffix appended. An empty or missing
                // score displays as 0 with the same suffix.
                if (!TextUtils.isEmpty(stationInfo.getStationScore())) {
                    tv_score.setText(stationInfo.getStationScore() + "分");
                } else {
                    tv_score.setText("0分");
                }
                // A null or non-numeric score code makes parseFloat throw. The exception is
                // caught, so the rating bar keeps its previous value; a code of "3.5" sets 3.5.
                try {
                    float rating = Float.parseFloat(stationInfo.getStationScoreCode());
                    ratingBar.setRating(rating);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only the exact value "1" shows the physical-check row. Any other value,
                // including empty, hides it.
                if (!TextUtils.isEmpty(stationInfo.getIsZzkCoreStation()) && "1".equals(stationInfo.getIsZzkCoreStation())) {
                    view_my_physical.setVisibility(View.VISIBLE);
                } else {
                    view_my_physical.setVisibility(View.GONE);
                }
                String stationPictureUrl = stationInfo.getStationPictureUrl();

            }
        }

        @Override
        public void queryStationInfoFail(int statusCode, String msg) {
            LogUtils.logd(TAG, LogUtils.getThreadName());
            ToastUtils.showToast(getActivity(), msg);
        }
    }


    /**
     * Loads whatever object the callback returns into the station image, using the application
     * context, so the load is not bound to this fragment's lifecycle. The same drawable is used as
     * both the loading placeholder and the error image. On failure only a log line is written, and
     * the image keeps what it already shows.
     */
    private void getStationPicture() {
        ExternalProjectApi.getServiceStationPic(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d(TAG, "onSuccess = " + data);
                Glide.with(myApplication.context).load(data)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.in_out_page_title_image)
                                .error(R.drawable.in_out_page_title_image))
                        .into(stationImage);
            }

            @Override
            public void onFail(String msg) {
                LogUtil.d(TAG, "onFail message = " + msg);
            }
        });
    }

}

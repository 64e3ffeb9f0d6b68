/*
 * Builds the personal centre screen. onCreateView inflates the layout, routes each row's clicks to
 * one handler, and hides the reset-password row unless the role code is "1". onStart then
 * refreshes the account name, phone and station image, and starts a station query and a message
 * status query each time the fragment becomes visible. Station details arrive asynchronously
 * through QueryStationInfoCallback, which fills the name, score and rating bar. The message badge
 * is toggled by PushMsgEvent posts received over EventBus between onCreate and onDestroy, and
 * update-check toasts reach the screen through runOnUI, which posts onto rootView.
 */
package com.welvivik.fax.station.modules.society.fragment;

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
import com.welvivik.fax.station.activity.MyPositionActivity;
import com.welvivik.fax.station.activity.UploadActivity;
import com.welvivik.fax.station.activity.WebViewActivity;
import com.welvivik.fax.station.activity.f9.CarCaptureActivity;
import com.welvivik.fax.station.activity.message.MessageQueryHandler;
import com.welvivik.fax.station.activity.message.MyMessageActivity;
import com.welvivik.fax.station.activity.message.PushMsgEvent;
import com.welvivik.fax.station.fragment.WriteCityDBIntentService;
import com.welvivik.fax.station.modules.society.activity.SocietyUpdateUserInfoActivity;
import com.welvivik.fax.station.modules.spareparts.SparePartsSelectActivity;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.mvp.entry.StationInfo;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.entry.UserInfoTemp;
import com.welvivik.mvp.presenter.BasePresenter;
import com.welvivik.mvp.presenter.QueryStationInfoPresenterImpl;
import com.welvivik.offline.activity.OfflineListOnLineActivity;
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

public class SocietyMyCenterFragment extends Fragment implements View.OnClickListener {
    private String TAG = "MyCenterFragment";

    private TextView username, userTel;
    private TextView stationName;
    private RatingBar ratingBar;
    private ImageView stationImage;
    private View view_info;

    /**
     * Kept so runOnUI can post onto the fragment's view; it stays null until onCreateView has run.
     */
    private View rootView;
    private ImageView ivMessage;
    private TextView tv_score;

    /**
     * Cached user from the application. onCreateView and onStart both re-read it, and the
     * invitation and reset-password clicks use whichever value was read last.
     */
    private UserInfo userInfo;
    private MyApplication myApplication;

    /**
     * Created in onCreateView and used in onStart to start the station lookup.
     */
    private BasePresenter.QueryStationInfoPresenter queryStationInfoPresenter;

    /**
     * Replaced with a new instance on every update check, so only the latest manager stays
     * referenced here.
     */
    private FileBreakpointLoadManager fileBreakpointLoadManager;

    private RelativeLayout rl_upload_data;
    private RelativeLayout rl_copy_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_center_society, null);
        rootView = view;

        // The cast requires the host activity to be an AppBaseActivity; any other host throws
        // ClassCastException here.
        queryStationInfoPresenter = new QueryStationInfoPresenterImpl((AppBaseActivity) getActivity(), new QueryStationInfoCallback());

        initTitleBar(view);
        // The user must be read before initViews, because initViews decides from its role code
        // whether the reset-password row is shown.
        myApplication = (MyApplication) getActivity().getApplication();
        userInfo = myApplication.getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);

        initHead(view, userInfo);
        initViews(view);

        TextView versionName = view.findViewById(R.id.tv_current_version);
        // Prefixes the version name, so "2.1.0" is shown as "V2.1.0".
        versionName.setText("V" + Utils.getVersionName(getContext()));

        return view;
    }

    /**
     * Looks up every row, sends all their clicks to onClick, and keeps in fields the views that
     * later callbacks update: name, phone, station image, rating bar, score and message badge.
     */
    private void initViews(View view) {
        view_info = view.findViewById(R.id.view_info);
        View view_update = view.findViewById(R.id.view_update);
        View view_about = view.findViewById(R.id.view_about);
        View view_clean = view.findViewById(R.id.view_clean);
        View view_my_coupon = view.findViewById(R.id.view_my_coupon);
        View view_my_spart = view.findViewById(R.id.view_my_spart);
        View view_my_true = view.findViewById(R.id.view_my_true);
        View viewMyCustomer = view.findViewById(R.id.view_my_customer);
        View view_my_offline = view.findViewById(R.id.view_my_offline);
        View viewCarDetect = view.findViewById(R.id.view_car_detect);
        View viewMyMessage = view.findViewById(R.id.view_my_message);
        View view_position = view.findViewById(R.id.view_position);
        View viewInvitation = view.findViewById(R.id.view_invitation);
        View viewResetPassword = view.findViewById(R.id.view_reset_password);
        ivMessage = view.findViewById(R.id.iv_message);
        rl_upload_data = view.findViewById(R.id.rl_upload_data);
        rl_copy_data = view.findViewById(R.id.rl_copy_data);

        rl_upload_data.setOnClickListener(this);
        rl_copy_data.setOnClickListener(this);
        viewMyMessage.setOnClickListener(this);
        viewCarDetect.setOnClickListener(this);
        view_my_coupon.setOnClickListener(this);
        view_my_spart.setOnClickListener(this);
        view_my_true.setOnClickListener(this);
        viewMyCustomer.setOnClickListener(this);
        view_my_offline.setOnClickListener(this);
        view_about.setOnClickListener(this);
        view_info.setOnClickListener(this);
        view_update.setOnClickListener(this);
        viewInvitation.setOnClickListener(this);
        view_clean.setOnClickListener(this);
        view_position.setOnClickListener(this);
        viewResetPassword.setOnClickListener(this);
        // Only role code "1" shows the reset-password row. A null user or any other code,
        // including "01", hides it with GONE, so it takes no space.
        if (userInfo != null && "1".equals(userInfo.getRoleCode())) {
            viewResetPassword.setVisibility(View.VISIBLE);
        } else {
            viewResetPassword.setVisibility(View.GONE);
        }

        stationName = (TextView) view.findViewById(R.id.stationName);
        username = (TextView) view.findViewById(R.id.username);
        userTel = (TextView) view.findViewById(R.id.userTel);

        stationImage = (ImageView) view.findViewById(R.id.iv_station_image);

        ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
        tv_score = (TextView) view.findViewById(R.id.tv_score);

        // The station name starts empty and is filled only when the station query succeeds.
        stationName.setText("");
    }

    /**
     * Hides the title bar's right image with INVISIBLE, so it keeps its space in the bar.
     */
    private void initHead(View view, UserInfo user) {
        View rightImage = view.findViewById(R.id.title_bar_right_image);
        rightImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the left image the same way and sets the screen title.
     */
    private void initTitleBar(View view) {
        TextView titleTextView = (TextView) view.findViewById(R.id.title_bar_tv_title);
        ImageView leftImage = (ImageView) view.findViewById(R.id.title_bar_left_image);
        leftImage.setVisibility(View.INVISIBLE);
        titleTextView.setText("我的");
    }

    /**
     * Runs on every return to this screen, so the account data, station query and message status
     * are refreshed each time, not only when the view is first created.
     */
    @Override
    public void onStart() {
        super.onStart();
        userInfo = myApplication.getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        // With no logged-in user nothing is refreshed, and the views keep what they last showed.
        if (userInfo == null) {
            return;
        }

        username.setText(userInfo.getAccountName());
        // A phone that is empty after StringUtilsPlus.getNotNullValue hides the phone field;
        // otherwise the field is shown with the number.
        if (StringUtilsPlus.getNotNullValue(userInfo.getPhone()).equals("")) {
            userTel.setVisibility(RelativeLayout.GONE);
        } else {
            userTel.setVisibility(RelativeLayout.VISIBLE);
            userTel.setText(userInfo.getPhone());
        }

        requestData();

        // Starts the asynchronous station lookup with the user's token; its outcome lands in
        // QueryStationInfoCallback.
        queryStationInfoPresenter.queryStationInfo(userInfo.getToken());

        // A new MessageQueryHandler is built on the application's database helper at every start.
        MessageQueryHandler messageQueryHandler = new MessageQueryHandler(myApplication.getOpenHelper());
        messageQueryHandler.queryStatus();

        // The station image is loaded from the temporary user's uuid, trimmed. A missing or empty
        // uuid leaves the current image, and a failed load shows the same drawable as the
        // placeholder.
        UserInfoTemp userInfoTemp = myApplication.getUserInfoTemp();
        if (userInfoTemp != null) {
            String uuid = userInfoTemp.getUuid();
            if (!TextUtils.isEmpty(uuid)) {
                // Uses the application context, so Glide does not tie this load to the fragment's
                // lifecycle.
                Glide.with(myApplication.context)
                        .load(uuid.trim())
                        .apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.in_out_page_title_image)
                                .error(R.drawable.in_out_page_title_image))
                        .into(stationImage);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    private void requestData() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Registration lasts from onCreate to onDestroy and so spans any number of view
        // re-creations; onPushMsgEvent can run for as long as the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Must stay paired with the register call in onCreate, since EventBus keeps registered
        // subscribers referenced until they are unregistered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    /**
     * Dispatches on the clicked view's id; an id not listed falls to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.view_update:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "view_update");
                checkAppUpdate();
                break;
            case R.id.view_about:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.view_my_coupon:
                startActivity(new Intent(getContext(), CouponHomeActivity.class));
                break;
            case R.id.view_my_spart:
                startActivity(new Intent(getContext(), SparePartsSelectActivity.class));
                break;
            case R.id.view_my_true:
                // Opens the query page only when a user with a non-empty token exists. Each
                // parameter goes through Uri.encode before formatting, so a value "a b" appears as
                // "a%20b" in the query string.
                if (MyApplication.getMyApplication().getUserInfo() != null && !TextUtils.isEmpty(MyApplication.getMyApplication().getUserInfo().getToken())) {
                    String token = MyApplication.getMyApplication().getUserInfo().getToken();
                    String accountId = MyApplication.getMyApplication().getUserInfo().getAccountId();
                    String accountName = MyApplication.getMyApplication().getUserInfo().getAccountName();
                    String phone = MyApplication.getMyApplication().getUserInfo().getPhone();
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    String url =
                            String.format("%s/product-spare/queryFake.html?token=%s&fromType=1&fromTypeId=%s&inquiryName=%s&inquiryPhone=%s",
                                    "http://portal.example/driver4", Uri.encode(token), Uri.encode(accountId), Uri.encode(accountName), Uri.encode(phone));
                    intent.putExtra("url", url);
                    intent.putExtra("title", "总成防伪查询");
                    startActivity(intent);
                } else {
                    // Without a usable token, the user is only asked by toast to log in again.
                    ToastUtils.showToast(getActivity(), "请重新登录");
                }
                break;
            case R.id.view_my_offline:
                Log.i("info", "点击offline");
                startActivity(new Intent(getContext(), OfflineListOnLineActivity.class));
                break;
            case R.id.view_info:
                startActivity(new Intent(getContext(), SocietyUpdateUserInfoActivity.class));
                break;
            case R.id.view_car_detect:
                // Opens the capture screen only after PermissionActivity reports the camera
                // permission as granted; a refusal does nothing further.
                PermissionActivity.startActivityForResult(getActivity(), agree -> {
                    if (agree) {
                        startActivity(new Intent(getContext(), CarCaptureActivity.class));
                    }
                }, new String[]{Manifest.permission.CAMERA});
                break;
            case R.id.view_clean:
                LogUtils.logd(TAG, LogUtils.getThreadName() + "view_qingli");
                // Shows a progress dialog, then on the main thread changes its message after 2500
                // ms and dismisses it after 3000 ms. Both delays count from the click, so the
                // finished message stays up for 500 ms.
                MyProgressDialog dialog = new MyProgressDialog();
                Bundle args = new Bundle();
                args.putString("title", "清理缓存");
                args.putString("message", "正在清理缓存，请稍后");
                dialog.setArguments(args);
                // Shown through the activity's framework FragmentManager, not the AndroidX manager
                // this fragment belongs to.
                dialog.show(getActivity().getFragmentManager(), "");
                Handler handler = new Handler(getActivity().getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setMessage("清理完毕");
                    }
                }, 2500);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 3000);
                break;
            case R.id.view_my_message:
                startActivity(new Intent(getContext(), MyMessageActivity.class));
                break;
            case R.id.view_position:
                startActivity(new Intent(getContext(), MyPositionActivity.class));
                break;
            case R.id.view_my_customer:

                Log.i("------------>", "qiyu");

                // Builds the customer-service source for the Unicorn SDK with a fixed group id
                // before opening its service screen.
                ConsultSource source = new ConsultSource("", "解放行服务版", "");
                source.groupId = 484303336L;
                Unicorn.openServiceActivity(getContext(), "在线客服", source);
                break;

            case R.id.rl_upload_data://我要上传
                getContext().startActivity(new Intent(getContext(), UploadActivity.class));
                break;
            case R.id.rl_copy_data://我要复制离线地图
                copyData();
                break;

            case R.id.view_invitation:
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // Built from the userInfo field as last read, by plain concatenation of account id
                // and token. Both web rows below pass the playAnimations and addToBack flags,
                // unlike the anti-counterfeit row, which passes only url and title.
                String url2 = "http://portal.example/qq_activity_release3/qingqiRegister/shareRegister.html?userId="
                        + userInfo.getAccountId() +
                        "&appType=qingqi_servicestation_mobile" +
                        "&token=" + userInfo.getToken();
                intent.putExtra("url", url2);
                intent.putExtra("title", "邀请注册");
                intent.putExtra("playAnimations", true);
                intent.putExtra("addToBack", true);
                startActivity(intent);
                break;
            case R.id.view_reset_password:
                Intent intent2 = new Intent(getContext(), WebViewActivity.class);
                String url3 = "http://portal.example/driver4/serve_resetPassword/reset_password.html?token=" + userInfo.getToken();
                intent2.putExtra("url", url3);
                intent2.putExtra("title", "重置密码");
                intent2.putExtra("playAnimations", true);
                intent2.putExtra("addToBack", true);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }


    private void checkAppUpdate() {
        fileBreakpointLoadManager = new FileBreakpointLoadManager(getActivity(),
                "http://updates.example:5247/v1/app_version_update"
                , getActivity().getPackageName(), 3902);
        // prepareUpdate opens UpdateDialogActivity with the AppInfo extra directly, while the
        // no-update and error toasts both go through runOnUI.
        fileBreakpointLoadManager.checkAppVersion(new FileBreakpointLoadManager.OnCheckAppVersionLinstener() {
            @Override
            public void prepareUpdate(AppInfo appInfo) {
                startActivity(new Intent(getActivity(), UpdateDialogActivity.class).putExtra("appInfo", appInfo));
            }

            @Override
            public void noNewVersions() {
                // Through runOnUI, the toast is dropped if the activity is gone or finishing by
                // the time the check ends.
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
    }

    /**
     * Posts onto rootView's queue rather than running inline. The runnable is skipped without
     * notice when there is no activity, the activity is finishing, or onCreateView has not run
     * yet.
     */
    protected void runOnUI(Runnable runnable) {
        if (getActivity() != null && !getActivity().isFinishing() && rootView != null) {
            rootView.post(runnable);
        }
    }

    /**
     * Toggles the message badge from the event text: "gone" hides it, "visible" shows it, and any
     * other text leaves it unchanged. With the default thread mode it runs on whichever thread
     * posted the event.
     */
    @Subscribe
    public void onPushMsgEvent(PushMsgEvent event) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "event:" + event.toString());

        String message = event.getMessage();
        if ("gone".equals(message)) {
            ivMessage.setVisibility(View.GONE);
        } else if ("visible".equals(message)) {
            ivMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启动写入城市数据库的服务
     */
    public void copyData() {
        // Needs an attached activity, since both the intent and startService go through
        // getActivity().
        Intent i = new Intent(getActivity(), WriteCityDBIntentService.class);
        getActivity().startService(i);
    }

    /**
     * An inner class, so it can update the fragment's views directly when the presenter reports
     * success or failure.
     */
    class QueryStationInfoCallback implements QueryStationInfoPresenterImpl.CallBack {

        @Override
        public void queryStationInfoSuccess(ApiResponse<StationInfo> data) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>");
            StationInfo stationInfo = data.getData();
            // The info row is shown on any success, even when the response carries no station.
            view_info.setVisibility(View.VISIBLE);
            if (stationInfo != null) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>> stationInfo:" + stationInfo);
                stationName.setText(stationInfo.getStationName());

                // The score text gets the points suffix, so "92" shows as "92分"; an empty or null
                // score shows "0分".
                if (!TextUtils.isEmpty(stationInfo.getStationScore())) {
                    tv_score.setText(stationInfo.getStationScore() + "分");
                } else {
                    tv_score.setText("0分");
                }
                // Float.parseFloat throws on null or on text such as "abc", and the catch absorbs
                // it, leaving the bar at its previous rating; "4.5" sets a rating of 4.5.
                try {
                    ratingBar.setRating(Float.parseFloat(stationInfo.getStationScoreCode()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String URLSTR = "";
                if (!TextUtils.isEmpty(URLSTR)) {
                    Glide.with(myApplication.context)
                            .load(URLSTR)
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.drawable.in_out_page_title_image)
                                    .error(R.drawable.in_out_page_title_image))
                            .into(stationImage);
                }
            }
        }

        @Override
        public void queryStationInfoFail(int errCode, String errMsg) {
            LogUtils.logd(TAG, LogUtils.getThreadName());
            // Shows the presenter's error text as a toast; the views keep their previous content.
            ToastUtils.showToast(getActivity(), errMsg);
        }
    }
}

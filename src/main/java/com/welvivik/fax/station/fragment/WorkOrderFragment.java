/*
 * Shows one service station's header (name, account, phone, address, picture) above a three-column
 * grid of work-order counts by status, with the title and order type taken from the fragment
 * arguments. Each onResume starts four asynchronous requests: warning counts, counts by status,
 * station info and station picture. Their callbacks fill the views. The warning-count and
 * status-count callbacks share dataList and the two waiting-number fields, so the counts line up
 * whichever reply lands first. The filtered status list is also stored on the application as the
 * in list or the out list, depending on the type.
 */
package com.welvivik.fax.station.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.Utils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.CategoryListActivity;
import com.welvivik.fax.station.activity.event.OutContectNetMsgEvent;
import com.welvivik.fax.station.activity.qrcode.HomeCaptureActivity;
import com.welvivik.fax.station.adapter.RecyclerViewAdapter;
import com.welvivik.fax.station.external_project.net.ExternalProjectApi;
import com.welvivik.fax.station.external_project.net.ResultCallback;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.fax.station.utils.ButtonClickHelper;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.mvp.entry.StationInfo;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.mvp.presenter.BasePresenter;
import com.welvivik.mvp.presenter.CountWithStatusPresenterImpl;
import com.welvivik.mvp.presenter.QueryStationInfoPresenterImpl;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytevel.model.CountWithStatus;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.warn.WarnMaintainsCnt;
import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkOrderFragment extends Fragment {
    /**
     * Replaced in onCreateView with the hash code and title appended, so log lines from several
     * instances of this fragment can be told apart.
     */
    private String TAG = getClass().getSimpleName();
    private MyApplication myApplication;
    private LinearLayout llContent;
    private TextView stationName;
    private TextView username;
    private TextView stationTel;
    private TextView stationAddr;
    private ImageView stationImage;
    private ProgressBar progressBar;
    private BasePresenter.QueryStationInfoPresenter queryStationInfoPresenter;
    private BasePresenter.CountWithStatusPresenter countWithStatusPresenter;
    private RecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * The adapter is built over this list. countWithStatusSuccess later swaps in the response
     * list, and getWarnMaintainsCnt patches whichever list is current at that moment.
     */
    private List<CountWithStatus> dataList = new ArrayList<CountWithStatus>();
    /**
     * Defaults only: onCreateView overwrites both from the arguments. Type "1" is stored as the in
     * list and "2" as the out list.
     */
    private String title = "进出站";
    private String type = "1";
    /**
     * Last counts from getWarnMaintainsCnt, zero until it succeeds. countWithStatusSuccess copies
     * them into every item it keeps.
     */
    private int outWaingNum = 0;
    private int inWaingNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logd("ssssss", "WorkOrderFragment oncreate");
        myApplication = (MyApplication) getActivity().getApplication();
        Bundle mBundle = getArguments();
        // getArguments must return a bundle here, since it is read without a null check. It should
        // carry the "title" and "type" keys.
        title = mBundle.getString("title");
        type = mBundle.getString("type");

        AppBaseActivity appBaseActivity = (AppBaseActivity) getActivity();
        // Both presenters need the host activity to be an AppBaseActivity. Their callbacks are
        // inner classes that write straight into this fragment's views.
        queryStationInfoPresenter = new QueryStationInfoPresenterImpl(appBaseActivity, new QueryStationInfoCallback());
        countWithStatusPresenter = new CountWithStatusPresenterImpl(appBaseActivity, new CountWithStatusCallback());
        TAG = getClass().getSimpleName() + "_" + this.hashCode() + "_" + title;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "title:" + title + "type:" + type);
        View view = inflater.inflate(R.layout.fragment_work_order, null);
        // initViews and initRecyclerView must run here, before onResume starts the requests,
        // because the callbacks use the views and mRecyclerViewAdapter they set up.
        initViews(view);
        initTitleBar(view);
        initRecyclerView(view);
        return view;
    }

    /**
     * 获取服务站图片
     */
    private void getStationPicture() {
        // On success the returned object is handed to Glide as the image source. The same drawable
        // serves as placeholder and error image, and a failure is only logged.
        ExternalProjectApi.getServiceStationPic(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d(TAG, "onSuccess = " + data);
                // The application context ties the image load to the application rather than to
                // this fragment's lifecycle.
                Glide.with(myApplication.context)
                        .load(data)
                        .apply(new RequestOptions().placeholder(R.drawable.in_out_page_title_image).error(R.drawable.in_out_page_title_image))
                        .into(stationImage);
            }

            @Override
            public void onFail(String msg) {
                LogUtil.d(TAG, "onFail message = " + msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    private void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.vin_ProgressBar);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        stationName = (TextView) view.findViewById(R.id.stationName);
        username = (TextView) view.findViewById(R.id.username);
        stationTel = (TextView) view.findViewById(R.id.stationTel);
        stationAddr = (TextView) view.findViewById(R.id.stationAddr);
        stationImage = (ImageView) view.findViewById(R.id.iv_station_image);
        // The text fields stay blank until queryStationInfoSuccess fills them.
        stationName.setText("");
        username.setText("");
        stationTel.setText("");
        stationAddr.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // This runs on every resume, so coming back from CategoryListActivity or the scanner
        // reloads all four requests with the current token.
        String token = myApplication.getUserInfo().getToken();
        getWarnMaintainsCnt();
        countWithStatusPresenter.countWithStatus(token, type);
        queryStationInfoPresenter.queryStationInfo(token);
        getStationPicture();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    private void initTitleBar(View view) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // 标题
        TextView title = (TextView) view.findViewById(R.id.title_bar_tv_title);
        title.setText(this.title);
        // 返回
        ImageView ivBack = (ImageView) view.findViewById(R.id.title_bar_left_image);
        // INVISIBLE hides the back arrow but keeps its space, so the title stays in place.
        ivBack.setVisibility(View.INVISIBLE);
        // 二维码
        ImageView qrcodeImage = (ImageView) view.findViewById(R.id.title_bar_right_image);
        qrcodeImage.setImageResource(R.drawable.title_qrcode);
        LinearLayout llQrcode = (LinearLayout) view.findViewById(R.id.title_bar_right_layout);
        qrcodeImage.setVisibility(View.VISIBLE);
        llQrcode.setVisibility(View.VISIBLE);
        llQrcode.setOnClickListener(view1 -> {
            // Ignores rapid repeat taps, so the scanner is not opened twice.
            if (ButtonClickHelper.isFastDoubleClick()) {
                return;
            }
            // HomeCaptureActivity starts only if camera permission is granted. A denial does
            // nothing.
            PermissionActivity.startActivityForResult(getActivity(), granted -> {
                if (granted) {
                    Intent intent = new Intent(getContext(), HomeCaptureActivity.class);
                    intent.putExtra("flag", "main");
                    startActivity(intent);
                }
            }, new String[]{Manifest.permission.CAMERA});
        });
    }

    private void initRecyclerView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        //设置显示
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        //设置适配器
        mRecyclerViewAdapter = new RecyclerViewAdapter(getContext(), dataList);
        recyclerView.setAdapter(mRecyclerViewAdapter);
        // 设置条目点击事件
        mRecyclerViewAdapter.setOnItemClickLitener(new RecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's own list. The tapped item and this fragment's
                // type are passed to CategoryListActivity.
                if (mRecyclerViewAdapter.getDataList() != null && mRecyclerViewAdapter.getDataList().size() > 0) {
                    CountWithStatus countWithStatus = mRecyclerViewAdapter.getDataList().get(position);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "position:" + position + "countWithStatus:" + countWithStatus);
                    Intent intent = new Intent(getContext(), CategoryListActivity.class);
                    intent.putExtra("countWithStatus", countWithStatus);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "position:" + position);

            }
        });

    }

    class QueryStationInfoCallback implements QueryStationInfoPresenterImpl.CallBack {
        @Override
        public void queryStationInfoSuccess(ApiResponse<StationInfo> stationInfo) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>");
            StationInfo data = stationInfo.getData();
            // The content is shown and the spinner hidden even when the response has no data. In
            // that case the fields stay blank.
            llContent.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (data != null) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "stationInfo:" + data);
                stationName.setText(data.getStationName());
                username.setText(data.getAccountName());
                stationTel.setText(data.getStationTel());
                stationAddr.setText(data.getStationAddr());

                // Latitude and longitude arrive as strings and are parsed with
                // Utils.parseDoubleStr. The position and the StationInfo are kept on the
                // application for use outside this fragment.
                PositionInfo position = new PositionInfo();
                position.setLat(Utils.parseDoubleStr(data.getLat()));
                position.setLon(Utils.parseDoubleStr(data.getLon()));
                position.setTitle(data.getStationName());
                position.setIcon(1);
                myApplication.stationPos = position;
                LogUtils.logd(TAG, LogUtils.getThreadName() + "stationInfo:" + data);
                myApplication.setStationInfo(data);

            }
        }

        @Override
        public void queryStationInfoFail(int errorCode, String msg) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>");
            // Only the spinner is hidden, so the content area keeps whatever visibility it had.
            progressBar.setVisibility(View.GONE);
            LogUtils.logd(TAG, LogUtils.getThreadName());
        }
    }


    class CountWithStatusCallback implements CountWithStatusPresenterImpl.CallBack {
        @Override
        public void countWithStatusSuccess(List<CountWithStatus> list) {
            llContent.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            try {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "list:" + list);
                // A null or empty reply leaves the adapter and the application lists as they were.
                if (null != list && list.size() > 0) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "notifyDataSetChanged:");
                    // The response list itself becomes dataList, and the loop below removes
                    // entries from it in place. Using it.remove avoids a
                    // ConcurrentModificationException.
                    dataList = list;
                    for (Iterator<CountWithStatus> it = dataList.iterator(); it.hasNext(); ) {
                        CountWithStatus countWithStatus = it.next();
                        countWithStatus.setInWaingNum(inWaingNum);
                        countWithStatus.setOutWaingnum(outWaingNum);
                        // A non-numeric type makes Integer.valueOf throw. The catch below logs it
                        // and leaves the grid unchanged.
                        countWithStatus.setType(Integer.valueOf(type));
                        // Drops items whose status is empty, the text "null", or "7". For example,
                        // statuses 1, 3, 7 and "null" leave only 1 and 3.
                        if (TextUtils.isEmpty(countWithStatus.getStatus()) ||
                                TextUtils.equals(countWithStatus.getStatus(), "null") ||
                                TextUtils.equals(countWithStatus.getStatus(), String.valueOf(7))
                        ) {
                            it.remove();
                        }
                    }
                    // Clearing before appending stops entries from an earlier resume from piling
                    // up, and the single notify redraws the whole grid.
                    mRecyclerViewAdapter.cleanData();
                    mRecyclerViewAdapter.appendBottom(dataList);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    // Only types "1" and "2" are stored on the application. Any other type just
                    // updates the grid.
                    if ("1".equals(type)) {
                        myApplication.setInList(dataList);
                    } else if ("2".equals(type)) {
                        myApplication.setOutList(dataList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            }

        }

        @Override
        public void countWithStatusFail(int errorCode, String msg) {
            progressBar.setVisibility(View.GONE);
            LogUtils.logd(TAG, LogUtils.getThreadName());
            // Besides hiding the spinner, a failure posts OutContectNetMsgEvent on the event bus
            // for subscribers elsewhere.
            EventBusManager.post(new OutContectNetMsgEvent());
        }
    }

    private void getWarnMaintainsCnt() {
        // The cast requires the host activity to be a BaseActivity. The token comes from the
        // application's user info, as in onResume.
        HttpApi.warnMaintainsCnt((BaseActivity) getActivity(), myApplication.getUserInfo().getToken(), new RequestCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // Counts are applied only when the reply carries data and resultCode is 200.
                // Otherwise the fields keep their previous values.
                if (null != response && null != response.getData() && response.getResultCode() == 200) {
                    WarnMaintainsCnt warnMaintainsCnt = (WarnMaintainsCnt) response.getData();
                    // Both counts arrive as strings and are parsed to ints.
                    outWaingNum = Integer.valueOf(warnMaintainsCnt.getOutNum());
                    inWaingNum = Integer.valueOf(warnMaintainsCnt.getIeNum());
                    // If the status counts came back first, their items are patched here. If this
                    // reply is first, the fields hold the values until countWithStatusSuccess
                    // applies them.
                    for (CountWithStatus countWithStatus : dataList) {
                        countWithStatus.setInWaingNum(inWaingNum);
                        countWithStatus.setOutWaingnum(outWaingNum);
                    }
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCookieExpired() {

            }

            @Override
            public void onFail(int errorCode, String msg) {

            }
        });
    }

}

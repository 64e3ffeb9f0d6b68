/*
 * Fragment for a station home screen with a header of station details and an image, a title-bar
 * button that opens a camera capture screen, and a three-column grid of status counts.
 * onCreateView reads the "title" and "type" arguments, builds two presenters whose callbacks are
 * the inner classes below, and then inflates and wires the views. Each onResume sends both
 * requests with the current token and loads the header image. The callbacks hide the progress bar,
 * fill the header or the grid, and store the station data, its position and the filtered list on
 * the application object.
 */
package com.welvivik.fax.station.modules.society.fragment;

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
import com.welvivik.fax.station.activity.event.OutContectNetMsgEvent;
import com.welvivik.fax.station.modules.society.activity.SocietyCategoryListActivity;
import com.welvivik.fax.station.modules.society.activity.SocietyHomeCaptureActivity;
import com.welvivik.fax.station.modules.society.adapter.SocietyRecyclerViewAdapter;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.mvp.entry.StationInfo;
import com.welvivik.mvp.entry.UserInfoTemp;
import com.welvivik.mvp.presenter.BasePresenter;
import com.welvivik.mvp.presenter.CountWithStatusPresenterImpl;
import com.welvivik.mvp.presenter.QueryStationInfoPresenterImpl;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytevel.model.CountWithStatus;
import com.sytevel.model.PositionInfo;
import com.infrastructure.net.ApiResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SocietyWorkOrderFragment extends Fragment {

    /**
     * Reassigned in onCreateView to the class name plus hashCode and title, which tells apart the
     * log lines of several instances.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * The adapter gets this list when it is created; the count callback later points this field at
     * the response list and refills the adapter through cleanData and appendBottom.
     */
    private List<CountWithStatus> dataList = new ArrayList<CountWithStatus>();
    private String title = "首页";
    /**
     * Replaced from the arguments; "1" or "2" picks which application list receives the results,
     * and the count callback parses it with Integer.valueOf.
     */
    private String type = "1";
    private int outWaingNum = 0;
    private int inWaingNum = 0;


    private ProgressBar progressBar;
    private LinearLayout llContent;
    private ImageView stationImage;
    private TextView stationName;
    private TextView username;
    private TextView stationTel;
    private TextView stationAddr;


    private MyApplication myApplication;
    private SocietyRecyclerViewAdapter mRecyclerViewAdapter;

    private BasePresenter.QueryStationInfoPresenter queryStationInfoPresenter;
    private BasePresenter.CountWithStatusPresenter countWithStatusPresenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logd("ssssss", "WorkOrderFragment oncreate");
        // The application object supplies the user token and image address and receives the
        // station and count results.
        myApplication = (MyApplication) getActivity().getApplication();
        // getArguments must carry "title" and "type"; a null bundle throws on the next line.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        type = bundle.getString("type");
        QueryStationInfoPresenterImpl.CallBack queryStationInfoCallback = new QueryStationInfoCallback();
        // The host must be an AppBaseActivity, or this cast fails.
        queryStationInfoPresenter = new QueryStationInfoPresenterImpl((AppBaseActivity) getActivity(), queryStationInfoCallback);
        CountWithStatusPresenterImpl.CallBack countWithStatusCallback = new CountWithStatusCallback();
        countWithStatusPresenter = new CountWithStatusPresenterImpl((AppBaseActivity) getActivity(), countWithStatusCallback);
        TAG = getClass().getSimpleName() + "_" + hashCode() + "_" + title;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "title:" + title + "type:" + type);
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_work_order_society, null);
        // The views must be bound here, before onResume sends the requests, because the callbacks
        // write to these fields.
        initViews(view);
        initTitleBar(view);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    private void initViews(View view) {
        progressBar = view.findViewById(R.id.vin_ProgressBar);
        llContent = view.findViewById(R.id.ll_content);
        stationName = view.findViewById(R.id.stationName);
        username = view.findViewById(R.id.username);
        stationTel = view.findViewById(R.id.stationTel);
        stationAddr = view.findViewById(R.id.stationAddr);
        stationImage = view.findViewById(R.id.iv_station_image);
        // Header fields stay blank until station info arrives.
        stationName.setText("");
        username.setText("");
        stationTel.setText("");
        stationAddr.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The token is read again on every resume, so getUserInfo must be non-null by then.
        String token = myApplication.getUserInfo().getToken();

        // Both requests run on every resume, so returning from the category list reloads the
        // counts and the station header.
        countWithStatusPresenter.countWithStatus(token, type);
        queryStationInfoPresenter.queryStationInfo(token);

        UserInfoTemp userInfoTemp = myApplication.getUserInfoTemp();
        if (userInfoTemp != null) {
            String uuid = userInfoTemp.getUuid();
            // The stored uuid is trimmed and used as the image address; an empty or missing value
            // leaves the image as it is.
            if (!TextUtils.isEmpty(uuid)) {
                RequestOptions options = new RequestOptions().centerCrop()
                        .placeholder(R.drawable.in_out_page_title_image).error(R.drawable.in_out_page_title_image);
                // Glide is given the application context, so the load is not bound to this
                // fragment's lifecycle.
                Glide.with(myApplication.context).load(uuid.trim()).apply(options).into(stationImage);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    private void initTitleBar(View view) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        TextView txTitle = (TextView) view.findViewById(R.id.title_bar_tv_title);
        // The title is fixed here; the "title" argument only feeds TAG.
        txTitle.setText("首页");
        ImageView ligtView = (ImageView) view.findViewById(R.id.title_bar_left_image);
        // INVISIBLE hides the left image but keeps its space in the layout.
        ligtView.setVisibility(View.INVISIBLE);
        ImageView imgRight = (ImageView) view.findViewById(R.id.title_bar_right_image);
        imgRight.setImageResource(R.drawable.title_qrcode);
        LinearLayout txRight = (LinearLayout) view.findViewById(R.id.title_bar_right_layout);
        imgRight.setVisibility(View.VISIBLE);
        txRight.setVisibility(View.VISIBLE);
        txRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera permission is requested first; only a granted result opens the
                // capture screen with flag "main", and a denial does nothing.
                PermissionActivity.startActivityForResult(getActivity(), new PermissionActivity.CheckPermListener() {

                    @Override
                    public void superPermission(boolean has) {
                        if (has) {
                            Intent intent = new Intent(getContext(), SocietyHomeCaptureActivity.class);
                            intent.putExtra("flag", "main");
                            startActivity(intent);
                            return;
                        }
                    }

                }, new String[]{Manifest.permission.CAMERA});
            }
        });
    }

    private void initRecyclerView(View view) {
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        // Three columns: for example, seven entries lay out as rows of 3, 3 and 1.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerViewAdapter = new SocietyRecyclerViewAdapter(getContext(), dataList);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setOnItemClickLitener(new SocietyRecyclerViewAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's own list, not the dataList field; an empty
                // list ignores the tap.
                if (mRecyclerViewAdapter.getDataList() != null && mRecyclerViewAdapter.getDataList().size() > 0) {
                    CountWithStatus countWithStatus = mRecyclerViewAdapter.getDataList().get(position);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "position:" + position + "countWithStatus:" + countWithStatus);

                    Intent intent = new Intent(getContext(), SocietyCategoryListActivity.class);
                    // The entry travels as an extra, so CountWithStatus must be Serializable or
                    // Parcelable; the type goes along so the next screen knows the direction.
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
        public void queryStationInfoSuccess(ApiResponse<StationInfo> response) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>");
            StationInfo stationInfo = response.getData();

            // Content is shown and the spinner hidden even when the data is null, in which case
            // the header stays blank.
            llContent.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            if (stationInfo != null) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "stationInfo:" + stationInfo);
                stationName.setText(stationInfo.getStationName());
                username.setText(stationInfo.getAccountId());
                stationTel.setText(stationInfo.getStationTel());
                stationAddr.setText(stationInfo.getStationAddr());

                PositionInfo posInfo = new PositionInfo();
                // Latitude and longitude arrive as strings and are parsed by Utils.parseDoubleStr,
                // then stored with the station name and icon 1 in myApplication.stationPos.
                posInfo.setLat(Utils.parseDoubleStr(stationInfo.getLat()));
                posInfo.setLon(Utils.parseDoubleStr(stationInfo.getLon()));
                posInfo.setTitle(stationInfo.getStationName());
                posInfo.setIcon(1);
                myApplication.stationPos = posInfo;

                LogUtils.logd(TAG, LogUtils.getThreadName() + "stationInfo:" + stationInfo);
                myApplication.setStationInfo(stationInfo);

            }
        }

        @Override
        public void queryStationInfoFail(int code, String msg) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>");
            // Only the spinner is hidden here; llContent keeps whatever visibility it had, and
            // unlike a count failure no event is posted.
            progressBar.setVisibility(View.GONE);
            LogUtils.logd(TAG, LogUtils.getThreadName());
        }
    }

    class CountWithStatusCallback implements CountWithStatusPresenterImpl.CallBack {

        @Override
        public void countWithStatusSuccess(List<CountWithStatus> list) {
            // Content is shown before the list is checked, so a null or empty result still removes
            // the spinner.
            llContent.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            try {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "list:" + list);
                // A null or empty list leaves the grid and both application lists unchanged.
                if (list != null && list.size() > 0) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "notifyDataSetChanged:");
                    // From here the response list itself is changed in place by the removals
                    // below.
                    dataList = list;
                    // Removal goes through the iterator so that removing during the loop does not
                    // throw ConcurrentModificationException.
                    Iterator<CountWithStatus> iterator = dataList.iterator();
                    while (iterator.hasNext()) {
                        CountWithStatus countWithStatus = iterator.next();
                        countWithStatus.setInWaingNum(inWaingNum);
                        countWithStatus.setOutWaingnum(outWaingNum);
                        // A type that is not numeric throws NumberFormatException here; the catch
                        // below then skips the adapter update.
                        countWithStatus.setType(Integer.valueOf(type));
                        // Entries whose status is empty, the text "null" or "7" are dropped after
                        // being stamped; for statuses "1", "7", "null" only "1" remains.
                        if (TextUtils.isEmpty(countWithStatus.getStatus()) || TextUtils.equals(countWithStatus.getStatus(), "null") || TextUtils.equals(countWithStatus.getStatus(), String.valueOf(7))) {
                            iterator.remove();
                        }
                    }

                    // The adapter is emptied, refilled from the filtered list and then redrawn, in
                    // that order.
                    mRecyclerViewAdapter.cleanData();
                    mRecyclerViewAdapter.appendBottom(dataList);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    // Type "1" stores the list with setInList and "2" with setOutList; any other
                    // type stores it nowhere. The stored list can be empty if every entry was
                    // filtered out.
                    if ("1".equals(type)) {
                        myApplication.setInList(dataList);
                    } else if ("2".equals(type)) {
                        myApplication.setOutList(dataList);
                    }
                }
            } catch (Exception e) {
                // Any exception in the processing above is logged here, and the grid keeps its
                // previous contents.
                e.printStackTrace();
                LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            }
        }

        @Override
        public void countWithStatusFail(int code, String msg) {
            // On failure the spinner is hidden and an OutContectNetMsgEvent is posted on the event
            // bus for subscribers elsewhere.
            progressBar.setVisibility(View.GONE);
            LogUtils.logd(TAG, LogUtils.getThreadName());
            EventBusManager.post(new OutContectNetMsgEvent());
        }
    }

}

/*
 * Lets the user sort a work order's external projects into three tabs (pending, dispose, not
 * dispose) and then submits those choices. Items arrive in the pending list from the intent.
 * Adapter callbacks through mListener move each item between three shared lists and stamp it with
 * status 0, 1 or 2. On commit, check builds resultList from the dispose and not-dispose lists. In
 * pick-up mode it first asks the server which items changed state and drops those before commit
 * uploads. A successful upload then continues either to car pick-up or to repair completion,
 * depending on the mode passed at launch.
 */
package com.welvivik.fax.station.external_project.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.external_project.adapter.ExternalProjectAdapter;
import com.welvivik.fax.station.external_project.bean.AnnexData;
import com.welvivik.fax.station.external_project.bean.DisposeData;
import com.welvivik.fax.station.external_project.bean.ExternalProjectData;
import com.welvivik.fax.station.external_project.listener.OnExternalProjectListener;
import com.welvivik.fax.station.external_project.net.ExternalProjectApi;
import com.welvivik.fax.station.external_project.net.ResultCallback;
import com.welvivik.fax.station.external_project.widget.NormalDialog;
import com.welvivik.fax.station.utils.PickUpCarHelper;
import com.common.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExternalProjectActivity extends AppBaseActivity {
    private static final String KEY_LIST = "list";
    private static final String KEY_DISPOSE_TYPE = "tab_type";
    private static final String KEY_WO_CODE = "wo_code";
    /**
     * startExternalActivity launches with this request code, and goBack answers with RESULT_CODE.
     */
    public static final int REQUEST_CODE = 9000;
    public static final int RESULT_CODE = 9001;
    private ImageView mImgBack;
    private ViewPager2 mViewPager;
    private TabLayout mTabLayout;
    private ExternalProjectAdapter mAdapter;
    /**
     * Holds the screen's mode (TYPE_PICK_UP_THE_CAR or TYPE_REPAIR_COMPLETED), not any single
     * item's status.
     */
    private int mDisposeStatus;
    /**
     * These are only defaults; initVariables overwrites all three labels according to the mode.
     */
    private String[] tabs = new String[]{"待处置", "处置", "不处置"};
    private TextView mTvCommit;
    /**
     * The pending list. It is shared with the adapter together with mDisposeList and
     * mNotDisposeList, and mListener moves items between the three.
     */
    private ArrayList<ExternalProjectData> mList;
    private ArrayList<ExternalProjectData> mDisposeList = new ArrayList<>();
    private ArrayList<ExternalProjectData> mNotDisposeList = new ArrayList<>();
    private ProgressBar mProgress;
    private static final String TAG = ExternalProjectActivity.class.getSimpleName() + "--->";
    /**
     * Built by check and uploaded by commit. It is reused across retries, so check clears it
     * first.
     */
    private ArrayList<DisposeData> resultList;
    private String mWoCode;
    private TextView mTipView;
    public static final int TYPE_PICK_UP_THE_CAR = 1;
    public static final int TYPE_REPAIR_COMPLETED = 2;
    private StringBuilder mProjectName;
    /**
     * Keyed by "projectId_disposalCarId", for example "12_7". The status-check response is matched
     * back through it to the exact DisposeData instance already in resultList.
     */
    private Map<String, DisposeData> map;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate so that initViews can find its views.
        setContentView(R.layout.activity_external_project);
        super.onCreate(savedInstanceState);
    }

    private static final String KEY_VIN = "vin";
    private static final String KEY_INOUT_OUT = "inout_out";
    private String mVin;
    private String mType;

    /**
     * outin is stored as mType and later passed to the pick-up helper and to setPage. tabType
     * selects the mode.
     */
    public static void startExternalActivity(Activity activity, ArrayList<ExternalProjectData> list, int tabType, String woCode, String vin, String outin) {
        Intent intent = new Intent(activity, ExternalProjectActivity.class);
        intent.putParcelableArrayListExtra(KEY_LIST, list);
        intent.putExtra(KEY_DISPOSE_TYPE, tabType);
        intent.putExtra(KEY_WO_CODE, woCode);
        intent.putExtra(KEY_VIN, vin);
        intent.putExtra(KEY_INOUT_OUT, outin);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void initVariables() {
        // With no mode extra, the screen behaves as the pick-up flow.
        mDisposeStatus = getIntent().getIntExtra(KEY_DISPOSE_TYPE, TYPE_PICK_UP_THE_CAR);
        Log.i(TAG, "------>mType" + mDisposeStatus);
        mWoCode = getIntent().getStringExtra(KEY_WO_CODE);
        mVin = getIntent().getStringExtra(KEY_VIN);
        Log.i(TAG, "------>mVin" + mVin);
        mType = getIntent().getStringExtra(KEY_INOUT_OUT);

        // In repair-completed mode the tabs instead read "disposal to confirm", "disposed" and
        // "not disposed".
        String first = mDisposeStatus == TYPE_PICK_UP_THE_CAR ? "待处置" : "处置待确认";
        String second = mDisposeStatus == TYPE_PICK_UP_THE_CAR ? "处置" : "已处置";
        String third = mDisposeStatus == TYPE_PICK_UP_THE_CAR ? "不处置" : "未处置";
        tabs[0] = first;
        tabs[1] = second;
        tabs[2] = third;
        mList = getIntent().getParcelableArrayListExtra(KEY_LIST);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTabLayout = findViewById(R.id.external_project_tablayout);
        mViewPager = findViewById(R.id.external_project_viewpager);
        mTvCommit = findViewById(R.id.external_project_commit);
        mImgBack = findViewById(R.id.external_project_back);
        mProgress = findViewById(R.id.external_progressBar);
        mTipView = findViewById(R.id.external_project_tip);

        mAdapter = new ExternalProjectAdapter(this, mDisposeStatus);

        mViewPager.setAdapter(mAdapter);

        for (int i = 0; i < tabs.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }

        // Each tab's title is taken from tabs by its position, so label i names page i of the
        // adapter.
        TabLayoutMediator mediator = new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> tab.setText(tabs[position]));
        mediator.attach();
        // Only repair-completed mode replaces the commit button text and the tip text.
        if (mDisposeStatus == TYPE_REPAIR_COMPLETED) {
            mTvCommit.setText(getString(R.string.commit_dispose_result));
            mTipView.setText(getString(R.string.input_result_not_update));
        }
        initActions();
    }

    @Override
    protected void loadData() {
        // The adapter receives the same list instances the listener mutates, so
        // notifyDataSetChanged after a move shows the new placement.
        mAdapter.setList(mList, mDisposeList, mNotDisposeList, mListener);
    }

    private void initActions() {
        mImgBack.setOnClickListener(view -> {
            goBack();
        });

        mTvCommit.setOnClickListener(view -> {
            // Submitting is blocked while any item is still pending; the user just gets a prompt
            // to decide those items. Once the pending list is empty, progress is shown and the
            // button is disabled until a callback re-enables it, which prevents double submission.
            if (mList.size() > 0) {
                NormalDialog dialog = new NormalDialog(this, true);
                dialog.setContent(getString(R.string.dispose_or_not));
                dialog.show();
            } else {
                mProgress.setVisibility(View.VISIBLE);
                mTvCommit.setEnabled(false);
                check();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same confirmation dialog as the back icon instead of
        // closing right away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void goBack() {
        // The prompt text depends on the mode. Confirming returns result 2 plus the mode under
        // RESULT_CODE before closing.
        NormalDialog dialog = new NormalDialog(this, false)
                .setContent(getString(mDisposeStatus == TYPE_PICK_UP_THE_CAR ? R.string.return_tip : R.string.return_tip_work_detial));
        dialog.setRightListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("result", 2);
            intent.putExtra("disposeType", mDisposeStatus);
            setResult(RESULT_CODE, intent);
            finish();
        });
        dialog.show();
    }

    private void commit() {
        // Uploads resultList for the work order under the current mode. On failure, progress is
        // hidden and the button is re-enabled so the user can retry, and the message wording
        // depends on the mode.
        ExternalProjectApi.disposeCommit(mDisposeStatus, mWoCode,
                resultList, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        Log.i(TAG, "处置成功：mDisposeStatus:" + mDisposeStatus);
                        //状态1继续接车流程，其他状态提交报修完成
                        if (mDisposeStatus == TYPE_PICK_UP_THE_CAR) {
                            confirmPickUpCar();
                        } else {
                            repairCompleted();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        mProgress.setVisibility(View.GONE);
                        mTvCommit.setEnabled(true);
                        if (mDisposeStatus == TYPE_REPAIR_COMPLETED) {
                            ToastUtils.showLong("市场处置项目处理结果上传失败，请再次尝试");
                        } else {
                            ToastUtils.showLong("市场处置项目回复结果上传失败，请再次尝试");
                        }


                    }
                });
    }

    private void check() {
        // The first call allocates the list and map. Later calls clear them, so entries from an
        // earlier failed attempt are not sent twice.
        if (resultList == null) {
            resultList = new ArrayList<>();
            map = new HashMap<>();
        } else {
            resultList.clear();
            map.clear();
        }

        //组合已处置list
        for (ExternalProjectData data : mDisposeList) {
            // Items that entered this list through mListener.dispose already carry a DisposeData,
            // because dispose creates one when it is missing.
            DisposeData disposeData = data.getDisposeData();
            disposeData.setWoCode(mWoCode);
            disposeData.setProjectId(data.getProjectId());
            disposeData.setProjectName(data.getProjectName());
            disposeData.setDisposalCarId(data.getDisposalCarId());
            // "2" is the state sent for items chosen for disposal, and "3" below is sent for items
            // not disposed.
            disposeData.setDisposalAppState("2");
            resultList.add(disposeData);
            // For project 12 on disposal car 7, the key is "12_7". The status check rebuilds the
            // same key to find this object again.
            String key = data.getProjectId() + "_" + data.getDisposalCarId();
            map.put(key, disposeData);
        }

        for (ExternalProjectData data : mNotDisposeList) {
            DisposeData disposeData = data.getDisposeData();
            // notDispose never creates a DisposeData, so items moved straight from pending to
            // not-dispose get one here.
            if (disposeData == null) {
                disposeData = new DisposeData();
                data.setDisposeData(disposeData);
            }
            disposeData.setWoCode(mWoCode);
            disposeData.setProjectId(data.getProjectId());
            disposeData.setDisposalCarId(data.getDisposalCarId());
            disposeData.setProjectName(data.getProjectName());
            disposeData.setDisposalAppState("3");
            resultList.add(disposeData);
            String key = data.getProjectId() + "_" + data.getDisposalCarId();
            map.put(key, disposeData);
        }

        // Repair-completed mode skips the server status check and uploads at once.
        if (mDisposeStatus == TYPE_REPAIR_COMPLETED) {
            commit();
            return;
        }

        // Pick-up mode first sends the candidate results. The reply flags each project whose state
        // changed on the server.
        ExternalProjectApi.checkExternalProjectStatus(resultList, new ResultCallback<ArrayList<DisposeData>>() {
            @Override
            public void onSuccess(ArrayList<DisposeData> obj) {
                mProjectName = new StringBuilder();
                for (DisposeData data : obj) {

                    if (data.isChange()) {
                        //状态已变化的项目不再提交
                        String key = data.getProjectId() + "_" + data.getDisposalCarId();
                        // The map returns the same instance that was added to resultList, so
                        // remove takes that entry out of the upload.
                        DisposeData disposeData = map.get(key);
                        resultList.remove(disposeData);
                        // Names are gathered in brackets, for example "【A】【B】".
                        mProjectName.append("【").append(disposeData.getProjectName()).append("】");
                    }
                }

                // start is recorded before the warning text is appended, so the red span covers
                // only the bracketed names. Submission continues only through the dialog's bottom
                // button.
                if (mProjectName.length() > 0) {
                    int start = mProjectName.length();
                    mProjectName.append("无需进行处置！请勿处置！");
                    SpannableString ss = new SpannableString(mProjectName);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF2828"));
                    ss.setSpan(span, 0, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    NormalDialog dialog = new NormalDialog(ExternalProjectActivity.this, true)
                            .setTitle(getString(R.string.car_dispose_change))
                            .setContent(ss);
                    dialog.setBottomListener(v -> {
                        commit();
                    });
                    dialog.show();
                } else {
                    // When nothing changed, the full resultList is submitted without a prompt.
                    commit();
                }

            }

            @Override
            public void onFail(String msg) {
                // A failed check re-enables the button without uploading anything.
                mProgress.setVisibility(View.GONE);
                mTvCommit.setEnabled(true);
                Log.i(TAG, "检查状态失败:" + msg);
            }
        });

    }

    /**
     * Reports the work order's repair as complete. Every response hides the progress and
     * re-enables the button. On resultCode 200 it calls setPage with status 5 and the stored
     * mType, then closes; any other code shows the server's message.
     */
    private void repairCompleted() {
        WorkReportLogic.repairComplete(mWoCode,
                new Callback<ReportRepairBundle>() {
                    @Override
                    public void onResponse(Call<ReportRepairBundle> call, Response<ReportRepairBundle> response) {
                        mProgress.setVisibility(View.GONE);
                        mTvCommit.setEnabled(true);
                        // A null response or body only resets the UI, with no message shown.
                        if (response != null && response.body() != null) {
                            ReportRepairBundle reportRepairBundle = response.body();
                            LogUtils.log(TAG, "报单请求接口返回数据");
                            if (reportRepairBundle.resultCode == 200) {
                                setPage(5, mType);
                                finish();
                            } else {
                                com.miriza.common.utils.ToastUtils.showToast(ExternalProjectActivity.this, reportRepairBundle.message);

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportRepairBundle> call, Throwable t) {
                        mProgress.setVisibility(View.GONE);
                        mTvCommit.setEnabled(true);
                        com.common.utils.ToastUtils.showLong("请检查网络是否通畅");

                    }
                });
    }


    private void confirmPickUpCar() {

        // Of the helper callbacks, setPage forwards to the base activity and closes this screen,
        // goneProgress resets the submit UI, and noGPSAlert forwards to the base. extend and
        // showDialog do nothing.
        PickUpCarHelper pickUpCarHelper = new PickUpCarHelper(ExternalProjectActivity.this, mWoCode, new PickUpCarHelper.PickUpCarListener() {
            @Override
            public void setPage(int status, String type) {
                ExternalProjectActivity.super.setPage(status, type);
                finish();
            }

            @Override
            public void extend(String... params) {

            }

            @Override
            public void noGPSAlert() {
                ExternalProjectActivity.super.noGPSAlert();
            }

            @Override
            public void showDialog(String message, int status) {

            }

            @Override
            public void goneProgress() {
                mProgress.setVisibility(View.GONE);
                mTvCommit.setEnabled(true);
            }
        });

        Log.i(TAG, "外置项目进入的肯定不是出站接车 confirmPickUpCar:" + mVin);
        // The first argument is false, in line with the log above stating that this entry is never
        // an outbound pick-up.
        pickUpCarHelper.confirmPickUpCar(false, mVin, mType);
    }

    /**
     * Called by the adapter when the user moves an item. Each handler removes the item from the
     * list that matches its current status before stamping the new status and appending it.
     */
    private OnExternalProjectListener mListener = new OnExternalProjectListener() {
        @Override
        public void dispose(ExternalProjectData data) {
            DisposeData disposeData = data.getDisposeData();
            if (disposeData == null) {

                disposeData = new DisposeData();
                data.setDisposeData(disposeData);
            }
            //每次点击处置都先将填写的未处置原因删除
            disposeData.setNoDisposalReasonList(new ArrayList<>());
            disposeData.setOtherReason("");
            // Status 0 means the item is in mList and 2 means it is in mNotDisposeList. The item
            // is then set to 1 and appended to mDisposeList.
            if (data.getDisposeStatus() == 0) {//从待处置移除
                mList.remove(data);
            } else if (data.getDisposeStatus() == 2) {//从不处置移除
                mNotDisposeList.remove(data);

            }
            data.setDisposeStatus(1);
            mDisposeList.add(data);
            mAdapter.notifyDataSetChanged();
            Log.i(TAG, "处置size after :" + mList.size() + "dispose:" + mDisposeList.size() + ",not:" + mNotDisposeList.size());
        }

        @Override
        public void notDispose(ExternalProjectData data) {
            // Status 0 means the item is in mList and 1 means it is in mDisposeList. Unlike
            // dispose, this keeps any existing DisposeData unchanged.
            if (data.getDisposeStatus() == 0) {//从待处置移除
                mList.remove(data);
            } else if (data.getDisposeStatus() == 1) {//从处置中移除
                mDisposeList.remove(data);
            }
            data.setDisposeStatus(2);
            mNotDisposeList.add(data);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void checkPdf(ArrayList<AnnexData> list, int projectId) {
            // Returning on a null list means AnnexListActivity is only started with a real
            // attachment list.
            if (list == null) {
                ToastUtils.showLong("附件列表获取失败");
                return;
            }
            // The attachment screen opens as a plain activity, and no result is expected back.
            Intent intent = new Intent(ExternalProjectActivity.this, AnnexListActivity.class);
            intent.putParcelableArrayListExtra(AnnexListActivity.KEY_FILE_LIST, list);
            intent.putExtra(AnnexListActivity.KEY_PROJECT_ID, projectId);
            startActivity(intent);
        }
    };

}

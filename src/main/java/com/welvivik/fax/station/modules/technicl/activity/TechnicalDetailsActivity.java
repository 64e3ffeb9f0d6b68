/*
 * Shows the details of one technical support application and lets the user act on it. The intent
 * supplies the application and order codes, and the server request fills the form, the image and
 * attachment lists, an optional voice clip and the visibility of the action buttons. A second
 * request fills the history list each time the screen resumes, and any MessageEvent1 reloads the
 * details. Confirming the cancel dialog sends a cancel request, closes the screen and posts a
 * MessageEvent1. The voice clip is downloaded first; after that, one checkbox starts, pauses and
 * resumes playback, and a Timer updates the progress bar once a second.
 */
package com.welvivik.fax.station.modules.technicl.activity;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.RxdUtils;
import com.welvivik.fax.station.activity.feed.FeedbackActivity;
import com.welvivik.fax.station.adapter.MediaPlayerOperation;
import com.welvivik.fax.station.eventbus.MessageEvent1;
import com.welvivik.fax.station.modules.feedconfirm.ConfirmRateActivity;
import com.welvivik.fax.station.modules.technicl.adapter.DataServiceAdapter;
import com.welvivik.fax.station.modules.technicl.adapter.EnclosureAdapter;
import com.welvivik.fax.station.modules.technicl.adapter.ImageAdapter;
import com.welvivik.fax.station.modules.technicl.bean.BaseBean;
import com.welvivik.fax.station.modules.technicl.bean.FileBean;
import com.welvivik.fax.station.modules.technicl.bean.OperateRecordBean;
import com.welvivik.fax.station.modules.technicl.bean.ResponseBean;
import com.welvivik.fax.station.modules.technicl.bean.TechnicalDetailsBean;
import com.welvivik.fax.station.modules.technicl.utils.DialogUtils;
import com.welvivik.fax.station.modules.technicl.utils.FildDownloadUtils;
import com.welvivik.fax.station.modules.technicl.utils.FileUtils;
import com.welvivik.fax.station.modules.technicl.view.Tip2ButtonDialog;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.welvivik.photoviewlibrary.PhotoViewManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.common.utils.ToastUtils;
import com.sytevel.Configuration;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles its own button clicks through onClick and item taps on both the image and the attachment
 * adapters through onItemClick, telling the adapters apart by identity.
 */
public class TechnicalDetailsActivity extends AppBaseActivity implements View.OnClickListener, OnItemClickListener {

    private static final String TAG = "TechnicalDetailsActivity";
    private RecyclerView rvImage;
    private RecyclerView rvHistory;
    private TextView tvWithdraw;
    private TextView tvShare;
    private TextView tvUpgrade;
    private RecyclerView rvEnclosure;
    private String token;
    private String applyCode;
    private ImageView ivBack;
    private TextView tvOrderNumber;
    private TextView tvType;
    private TextView tvSupportTypeContent;
    private TextView tvApplicationFormNumberContent;
    private TextView tvServiceStation;
    private TextView tvTechName;
    private TextView tvPhoneNumber;
    private TextView tvChassisNumber;
    private TextView tvEngineNumber;
    private TextView tvProductionData;
    private TextView tvCsaleDate;
    private TextView tvModel;
    private TextView tvCurrentMileage;
    private TextView tvFaultPhenomenon;
    private TextView tvDiagnosticAnalysis;
    private TextView tvNextNeed;
    /**
     * Read only by MyHandler, which appends its items to imageList; nothing in this class assigns
     * it.
     */
    List<FileBean> materialsList;
    private TextView tv_repair_report;
    private ArrayList<FileBean> imageList = new ArrayList<>();
    private ArrayList<OperateRecordBean> dataServiceList = new ArrayList<>();
    private ArrayList<FileBean> enclosureList = new ArrayList<>();
    private ImageAdapter imageAdapter;
    private Tip2ButtonDialog tip2ButtonDialog;
    private DataServiceAdapter dataServiceAdapter;
    private EnclosureAdapter enclosureAdapter;
    /**
     * Filled from the detail response and compared with 100, 110 and 120 to choose which action
     * views to show.
     */
    private int applyStatus;
    private CheckBox cb_media;
    private ImageView img_delete;
    private SeekBar sb_play;
    private LinearLayout ll_buttom;
    /**
     * First read from the intent extra, then replaced by the value in each detail response,
     * including an empty or null one; it is passed to the feedback screen, the report call and the
     * history adapter.
     */
    private String woCode;
    /**
     * Comes from the intent. The value "DONE" hides the withdraw and bottom views once in
     * initViews, and it is sent with the MessageEvent1 posted after a cancel.
     */
    private String type;
    /**
     * Shared by the checkbox handler, the completion listeners and onDestroy; each checkbox click
     * replaces it, so only one progress task runs at a time.
     */
    private Timer timer;
    private TextView tv_playtime;
    private TextView tv_time;
    private String vin;
    private RelativeLayout ll_mu;
    private TextView tv_related_materials;
    private TextView tv_enclosure;
    private TextView tv_basic_information_text;
    /**
     * The only message code MyHandler acts on; any other code is ignored.
     */
    private static final int WHAT_REFRESH_LIST = 0;
    /**
     * From the intent; an empty value, or one equal to the logged-in account id, allows the report
     * and action views, and any other value hides them.
     */
    private String accountName;
    private LinearLayout loading;

    /**
     * Static so it holds no implicit reference to the activity; the weak reference lets a queued
     * message be dropped once the activity has been collected.
     */
    static class MyHandler extends Handler {
        private WeakReference<TechnicalDetailsActivity> weakReference;

        public MyHandler(TechnicalDetailsActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        /**
         * Runs on the thread whose looper the handler was created on, here the main thread, so it
         * may touch views directly.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TechnicalDetailsActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case WHAT_REFRESH_LIST:// 刷新相关资料图片
                        activity.tv_related_materials.setVisibility(View.VISIBLE);
                        activity.rvImage.setVisibility(View.VISIBLE);
                        // Appends rather than replaces, so handling this message twice adds the
                        // same materials twice.
                        activity.imageList.addAll(activity.materialsList);
                        activity.imageAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * Created during field initialization, so its looper is the main thread's.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * Set from each detail response; a null or empty value hides the voice section and skips the
     * download.
     */
    private String voiceUrl;
    /**
     * Created in initViews but not read again here; the downloads go through the static
     * FildDownloadUtils methods.
     */
    private FildDownloadUtils fildDownloadUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups the base class runs during
        // its own onCreate can already find these views.
        setContentView(R.layout.activity_technical_information
        );
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);

        }
    }

    @Override
    protected void initVariables() {
    }

    /**
     * Reads the extras, binds the views, attaches the three adapters to the backing lists that the
     * network callbacks later fill in place, and applies the "DONE" rule last so that it overrides
     * the defaults set above.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // Any extra that is missing comes back as null; TextUtils.isEmpty and TextUtils.equals
        // later treat null as empty or unequal without throwing.
        woCode = intent.getStringExtra("woCode");
        applyCode = intent.getStringExtra("applyCode");
        type = intent.getStringExtra("type");
        accountName = intent.getStringExtra("accountName");
        rvImage = findViewById(R.id.rv_image);
        rvHistory = findViewById(R.id.rv_history);
        tvWithdraw = findViewById(R.id.tv_withdraw);
        tvShare = findViewById(R.id.tv_share);
        tvUpgrade = findViewById(R.id.tv_upgrade);
        rvEnclosure = findViewById(R.id.rv_enclosure);
        ivBack = findViewById(R.id.iv_back);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvType = findViewById(R.id.tv_type);
        tvSupportTypeContent = findViewById(R.id.tv_support_type_content);
        tvApplicationFormNumberContent = findViewById(R.id.tv_application_form_number_content);
        tvServiceStation = findViewById(R.id.ttv_service_station_content);
        tvTechName = findViewById(R.id.tv_technician_name_content);
        tvPhoneNumber = findViewById(R.id.tv_phone_number_content);
        tvChassisNumber = findViewById(R.id.tv_chassis_number__content);
        tvEngineNumber = findViewById(R.id.tv_engine_number_content);
        tvProductionData = findViewById(R.id.tv_production_data_content);
        tvCsaleDate = findViewById(R.id.tv_csale_date_content);
        tvModel = findViewById(R.id.tv_model_content);
        tvCurrentMileage = findViewById(R.id.tv_current_mileage_content);
        tvFaultPhenomenon = findViewById(R.id.tv_fault_phenomenon_content);
        tvDiagnosticAnalysis = findViewById(R.id.tv_diagnostic_analysis_content);
        tvNextNeed = findViewById(R.id.tv_next_need_content);
        tv_repair_report = findViewById(R.id.tv_repair_report);
        cb_media = findViewById(R.id.cb_media);
        img_delete = findViewById(R.id.img_delete);
        sb_play = findViewById(R.id.sb_play);
        tv_playtime = findViewById(R.id.tv_playtime);
        tv_time = findViewById(R.id.tv_time);
        ll_buttom = findViewById(R.id.ll_buttom);
        tv_related_materials = findViewById(R.id.tv_related_materials);
        tv_enclosure = findViewById(R.id.tv_enclosure);
        tv_basic_information_text = findViewById(R.id.tv_basic_information_text);
        ll_mu = findViewById(R.id.ll_mu);
        loading = findViewById(R.id.loading);
        img_delete.setVisibility(View.INVISIBLE);
        fildDownloadUtils = new FildDownloadUtils();
        // Images are laid out four to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvImage.setLayoutManager(gridLayoutManager);
        imageAdapter = new ImageAdapter(this, imageList);
        rvImage.setAdapter(imageAdapter);

        // Turns off the history list's own vertical scrolling, so it does not scroll by itself
        // inside its parent.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvHistory.setLayoutManager(linearLayoutManager1);

        // vin is still null here because only the detail response sets it; techSupportApplyDetail
        // passes the real vin, woCode and woStatus to the adapter later through its setters.
        dataServiceAdapter = new DataServiceAdapter(dataServiceList, this,woCode,vin,accountName);
        rvHistory.setAdapter(dataServiceAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvEnclosure.setLayoutManager(linearLayoutManager);

        enclosureAdapter = new EnclosureAdapter(enclosureList);
        rvEnclosure.setAdapter(enclosureAdapter);

        initListener();
        initdata();

        // This runs before any response arrives, and techSupportApplyDetail sets tvWithdraw and
        // ll_buttom again from applyStatus, so a later response can undo this hiding.
        if (TextUtils.equals(type, "DONE")) {
            tvWithdraw.setVisibility(View.GONE);
            ll_buttom.setVisibility(View.GONE);
        }
    }

    /**
     * The token has to be read before techSupportApplyDetail, because the request sends it as a
     * parameter.
     */
    @Override
    protected void loadData() {
        token = myApplication.getUserInfo().getToken();
        techSupportApplyDetail();
        // Logs the music files that FileUtils finds, under a fixed tag; it has no effect on the
        // screen.
        LogUtil.e("8888888", FileUtils.getMusics(this).toString());
    }

    /**
     * Re-fetching the history on every resume refreshes it after returning from the feedback or
     * rating screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        operateRecord();
    }

    /**
     * Only the views registered here reach onClick; the image and attachment taps go to
     * onItemClick.
     */
    private void initListener() {
        tvWithdraw.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvUpgrade.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tv_repair_report.setOnClickListener(this);
        imageAdapter.setOnItemClickListener(this);
        enclosureAdapter.setOnItemClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id; an id not listed falls through to default and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdraw:
                showDialog();
                break;
            // The feedback screen receives both codes, while the rating screen below receives only
            // applyCode.
            case R.id.tv_share:
                Intent intentShare = new Intent(this, FeedbackActivity.class);
                intentShare.putExtra("applyCode", applyCode);
                intentShare.putExtra("woCode", woCode);
                startActivity(intentShare);
                break;
            // Opens the rating screen for the same application; the history refreshes on return
            // because onResume calls operateRecord.
            case R.id.tv_upgrade:
                Intent intent = new Intent(this, ConfirmRateActivity.class);
                intent.putExtra("applyCode", applyCode);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_repair_report:
                // Uses the vin and woCode from the latest detail response, or null or the intent's
                // value if none has arrived yet.
                RxdUtils.rXDDetectionReport(this, woCode, vin);
                break;
            default:
                break;
        }
    }



    /**
     * 多媒体初始化
     *
     * @param voiceUrl 语音地址
     */

    private void initMediaPlayer(final String voiceUrl) {
        // The local file name is the text after the last '/'; for "a/b/clip.mp3" that is
        // "clip.mp3", and a URL without '/' gives index -1 + 1 = 0, so the whole string is used.
        FildDownloadUtils.downloadVoice(this, voiceUrl, voiceUrl.substring(voiceUrl.lastIndexOf("/") + 1),
                new FildDownloadUtils.DownLoadVoice() {
                    @Override
                    public void onSuccess(String musicFilePath) {
                            int duration = MediaPlayerOperation.getDuration(musicFilePath);
                            // Consumes every touch on the seek bar, so it only displays progress
                            // and cannot be dragged.
                            sb_play.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return true; // 禁止拖动进度条
                                }
                            });

                            // The bar's maximum is the clip duration, in the same units that
                            // getPlayerPosition reports, so the timer can pass the position
                            // straight to setProgress.
                            sb_play.setMax(duration);
                            // Posted to the UI thread because this callback may run off the main
                            // thread.
                            runOnUiThread(() -> tv_time.setText(formatLongTime((long) duration)));
                        // Installed only after a successful download; until then a tap on the
                        // checkbox runs no playback code.
                        cb_media.setOnClickListener(new View.OnClickListener() {
                            // Together with MediaPlayerOperation.isPlaying these two flags choose
                            // the branch: not playing and not started means start, playing and not
                            // paused means pause, and anything else means resume.
                            private boolean isPause = false;
                            private boolean isStart = false;

                            @Override
                            public void onClick(View v) {
                                // Every click cancels the old progress task and creates a fresh
                                // Timer. In the pause branch nothing is scheduled on the new
                                // Timer, so the time display stops while paused.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                timer = new Timer();

                                if (!MediaPlayerOperation.isPlaying() && !isStart) {
                                    isPause = false;
                                    isStart = true;
                                    // Starts playback from voiceUrl itself; the path of the
                                    // downloaded file is used only to read the duration.
                                    MediaPlayerOperation.playSound(voiceUrl);
                                    //  监听播放是否完成
                                    MediaPlayerOperation.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            // Completion resets the bar, the time text and the
                                            // checkbox so that the next click takes the start
                                            // branch again, since isStart is set back to false.
                                            sb_play.setProgress(0);
                                            tv_playtime.setText("00:00");
                                            cb_media.setChecked(false);
                                            // Reads the timer field when playback completes, so it
                                            // cancels whichever Timer the last click created.
                                            timer.cancel();
                                            isStart = false;
                                        }
                                    });
                                    // Runs at once and then every 1000 ms on the Timer's own
                                    // thread; the text update goes through runOnUiThread, while
                                    // the progress value is set from the Timer thread.
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            long playerPosition = MediaPlayerOperation.getPlayerPosition();
                                            sb_play.setProgress((int) playerPosition);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tv_playtime.setText(formatLongTime(playerPosition));
                                                }
                                            });
                                        }
                                    }, 0, 1000);
                                } else if (MediaPlayerOperation.isPlaying() && !isPause) {
                                    // Pauses the player and keeps the position, so the next click
                                    // goes to the resume branch through isPause.
                                    MediaPlayerOperation.pause();
                                    isPause = true;
                                } else {
                                    // Also reached after completion when isStart is still true,
                                    // for example after a pause and a second click while not
                                    // playing; play() resumes the current player.
                                    isPause = false;
                                    // The completion listener and the progress task are set up
                                    // again because the click that paused cancelled the previous
                                    // Timer.
                                    MediaPlayerOperation.play();
                                    //  监听播放是否完成
                                    MediaPlayerOperation.mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            sb_play.setProgress(0);
                                            tv_playtime.setText("00:00");
                                            cb_media.setChecked(false);
                                            timer.cancel();
                                            isStart = false;
                                        }
                                    });
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            long playerPosition = MediaPlayerOperation.getPlayerPosition();
                                            sb_play.setProgress((int) playerPosition);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tv_playtime.setText(formatLongTime(playerPosition));
                                                }
                                            });
                                        }
                                    }, 0, 1000);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 格式化时间设置
     *
     * @param mss 毫秒数
     * @return mm:ss 格式的时间
     */
    public String formatLongTime(long mss) {
        // The time is rounded to the nearest second, then split into minutes and seconds. 125,600 ms
        // gives 126 s, so min = 2 and s = 6, and the result is "02:06". Minutes are not
        // limited to two digits: 6,000,000 ms gives "100:00".
        int min = (int) ((mss + 500) / (1000 * 60));
        // Rounding and carry work together: 59,600 ms becomes 60 s, giving min = 1 and s = 0, so
        // the result is "01:00" and not "00:60".
        int s = (int) ((mss + 500) / 1000 % 60);
        // Values below 10 get a leading zero, so 7 becomes "07", while larger values are written
        // as they are.
        String[] split = new String[]{min >= 10 ? min + "" : "0" + min,
                s >= 10 ? s + "" : "0" + s};
        return String.format("%s:%s", split);
    }




    /**
     * Stops the progress task so that it does not keep running after the screen is gone, and
     * removes the EventBus subscription made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);}
    }

    /**
     * Playback stops and the player is released on every onStop, so returning to the screen needs
     * a new playSound before audio can play again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MediaPlayerOperation.pause();
        // The history adapter is told to clean up here as well, on every stop and not only on
        // destroy.
        MediaPlayerOperation.release();
        dataServiceAdapter.onDestroy();
        cb_media.setChecked(false);
    }

    /**
     * Image taps open a viewer over all the image URLs; attachment taps ask for storage permission
     * and then download the file under its own file name.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter.equals(imageAdapter)) {
            ArrayList<String> stringArrayList = new ArrayList<>();
            if (adapter.equals(imageAdapter)) {
                // Collects the URLs in list order, so the tapped position also indexes the
                // viewer's array; for example, tapping the third of five images opens the viewer
                // at index 2 of five URLs.
                List dataList = adapter.getData();
                for (int i = 0; i < dataList.size(); i++) {
                    FileBean dataBean = (FileBean) dataList.get(i);
                    stringArrayList.add(dataBean.getUrl());
                }
                String[] pathList = stringArrayList.toArray(new String[]{});
                PhotoViewManager.getInstance().startPhotoView(this, pathList, position, false);
            }
        } else if (adapter.equals(enclosureAdapter)) {
            // getItem returns null for a position outside the data, which the check below turns
            // into a no-op.
            FileBean fileBean = (FileBean) adapter.getItem(position);
            if (fileBean != null) {
                // Both the read and write storage permissions are requested; the download runs
                // only if the callback reports them granted, and otherwise a toast explains that
                // storage access is needed.
                PermissionActivity.startActivityForResult(this, granted -> {
                    if (granted) {
                        FildDownloadUtils.download(TechnicalDetailsActivity.this, fileBean.getUrl(), fileBean.getFileName());
                    } else {
                        ToastUtils.showShort("此功能需要存储权限");
                    }
                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        }
    }

    /**
     * The dialog is kept in a field because both button listeners dismiss it; they read the field
     * only when clicked, after the assignment has finished.
     */
    private void showDialog() {
        tip2ButtonDialog = DialogUtils.showTip2ButtonDialog(this, "确认取消申请?", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip2ButtonDialog.dismiss();
            }
        }, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is sent first and the dialog is dismissed at once, without
                // waiting for the response.
                cancelSupport();
                tip2ButtonDialog.dismiss();
            }
        });
    }

    /**
     * Loads the application, fills every text field, refreshes the image and attachment lists,
     * starts the voice download when there is a URL, and sets the report and action views from the
     * status and the account.
     */
    private void techSupportApplyDetail() {
        TypeToken<TechnicalDetailsBean> typeToken = new TypeToken<TechnicalDetailsBean>() {
        };
        RequestBuilder.with(this)
                .URL(Configuration.techSupportApplyDetail)
                .para("token", token)
                .para("applyCode", applyCode)
                .onSuccess(new CommonCallback<TechnicalDetailsBean>(typeToken) {
                    @Override
                    public void onSuccess(TechnicalDetailsBean technicalDetailsBean, CommonMessage commonMessage, String response) {
                        // The loading view is hidden on success even when the parsed bean is null;
                        // in that case nothing else on the screen changes.
                        loading.setVisibility(View.GONE);
                        if (technicalDetailsBean != null) {
                            applyStatus = technicalDetailsBean.getApplyStatus();
                            vin = technicalDetailsBean.getVin();
                            // Overwrites the intent's woCode, which changes what the report button
                            // and the history adapter use from now on.
                            woCode = technicalDetailsBean.getWoCode();
                            int woStatus = technicalDetailsBean.getWoStatus();
                            voiceUrl = technicalDetailsBean.getVoiceUrl();
                            // The application code is inserted into the order_number_1 string
                            // resource through String.format.
                            tvOrderNumber.setText(String.format(getResources().getString(R.string.order_number_1), technicalDetailsBean.getApplyCode()));
                            tvType.setText(technicalDetailsBean.getApplyStatusName());
                            tvSupportTypeContent.setText(technicalDetailsBean.getSupportTypeName());
                            // An empty woCode leaves the field's existing text in place rather
                            // than clearing it.
                            if (!TextUtils.isEmpty(technicalDetailsBean.getWoCode())) {
                                tvApplicationFormNumberContent.setText(technicalDetailsBean.getWoCode());
                            }
                            tvServiceStation.setText(technicalDetailsBean.getServiceStationName());
                            tvTechName.setText(technicalDetailsBean.getTechnicianName());
                            tvPhoneNumber.setText(technicalDetailsBean.getTechnicianPhone());
                            tvChassisNumber.setText(technicalDetailsBean.getChassisNum());
                            tvEngineNumber.setText(technicalDetailsBean.getEngineNo());
                            tvProductionData.setText(technicalDetailsBean.getOfflineTime());
                            tvCsaleDate.setText(technicalDetailsBean.getMbSalesDate());
                            tvModel.setText(technicalDetailsBean.getCarType());
                            tvCurrentMileage.setText(technicalDetailsBean.getMileage());
                            tvFaultPhenomenon.setText(technicalDetailsBean.getFaultContent());
                            tvDiagnosticAnalysis.setText(technicalDetailsBean.getDiagnosisContent());
                            tvNextNeed.setText(technicalDetailsBean.getStationResult());
                            if (technicalDetailsBean.getMaterialsList() != null && technicalDetailsBean.getMaterialsList().size() != 0) {
                                tv_related_materials.setVisibility(View.VISIBLE);
                                rvImage.setVisibility(View.VISIBLE);
                                // The image and attachment lists are cleared before refilling.
                                // Each reload shows only the server's current items.
                                imageList.clear();
                                imageList.addAll(technicalDetailsBean.getMaterialsList());
                                imageAdapter.notifyDataSetChanged();
                            } else {
                                tv_related_materials.setVisibility(View.GONE);
                                rvImage.setVisibility(View.GONE);
                            }
                            // A null or empty URL hides both the voice title and the player row;
                            // otherwise each reload starts a new download and installs a new click
                            // handler on the checkbox.
                            if (voiceUrl!=null&&!voiceUrl.equals("")){
                                tv_basic_information_text.setVisibility(View.VISIBLE);
                                ll_mu.setVisibility(View.VISIBLE);
                                initMediaPlayer(voiceUrl);}else {
                                tv_basic_information_text.setVisibility(View.GONE);
                                ll_mu.setVisibility(View.GONE);
                            }
                            if (technicalDetailsBean.getAttachmentList() != null && technicalDetailsBean.getAttachmentList().size() != 0) {
                                tv_enclosure.setVisibility(View.VISIBLE);
                                rvEnclosure.setVisibility(View.VISIBLE);
                                enclosureList.clear();
                                enclosureList.addAll(technicalDetailsBean.getAttachmentList());
                                enclosureAdapter.notifyDataSetChanged();
                            } else {
                                // The empty case hides both the title and the list; the non-empty
                                // case makes both visible.
                                tv_enclosure.setVisibility(View.GONE);
                                rvEnclosure.setVisibility(View.GONE);
                            }
                            // 报告按钮及操作按钮的展示
                            if (TextUtils.isEmpty(accountName)) {
                                // With no account name, the report view is shown and the status
                                // decides the rest: 100 shows withdraw and hides the bottom bar,
                                // 110 does the reverse, 120 hides both, and any other value leaves
                                // both as they were.
                                tv_repair_report.setVisibility(View.VISIBLE);
                                if (applyStatus == 100) {
                                    tvWithdraw.setVisibility(View.VISIBLE);
                                    ll_buttom.setVisibility(View.GONE);
                                } else if (applyStatus == 110) {
                                    tvWithdraw.setVisibility(View.GONE);
                                    ll_buttom.setVisibility(View.VISIBLE);
                                } else if (applyStatus == 120) {
                                    tvWithdraw.setVisibility(View.GONE);
                                    ll_buttom.setVisibility(View.GONE);
                                }
                            } else if (!TextUtils.isEmpty(accountName) && TextUtils.equals(accountName, myApplication.getUserInfo().getAccountId())) {
                                tv_repair_report.setVisibility(View.VISIBLE);
                                if (applyStatus == 100) {
                                    tvWithdraw.setVisibility(View.VISIBLE);
                                    ll_buttom.setVisibility(View.GONE);
                                } else if (applyStatus == 110) {
                                    tvWithdraw.setVisibility(View.GONE);
                                    ll_buttom.setVisibility(View.VISIBLE);
                                } else if (applyStatus == 120) {
                                    tvWithdraw.setVisibility(View.GONE);
                                    ll_buttom.setVisibility(View.GONE);
                                }
                            } else {
                                // Any other account hides the report, withdraw and bottom views
                                // whatever the status is.
                                tv_repair_report.setVisibility(View.GONE);
                                tvWithdraw.setVisibility(View.GONE);
                                ll_buttom.setVisibility(View.GONE);
                            }

                            // This runs after the account checks and overrides them for the report
                            // view: an empty woCode hides it, and a non-empty one shows it even
                            // for another account.
                            if (TextUtils.isEmpty(woCode)){
                                tv_repair_report.setVisibility(View.GONE);
                            }else {
                                tv_repair_report.setVisibility(View.VISIBLE);
                            }
                            if (TextUtils.isEmpty(woCode)){
                                tv_repair_report.setVisibility(View.GONE);
                            }else {
                                tv_repair_report.setVisibility(View.VISIBLE);
                            }
                            // Passes the values from the response to the history adapter, which
                            // was built before they were known, and redraws it.
                            dataServiceAdapter.getVin(vin);
                            dataServiceAdapter.getWoCode(woCode);
                            dataServiceAdapter.getWoStatus(woStatus);
                            dataServiceAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String response) {
                        // Wrapped in runOnUiThread, and null-checked, so the failure path can hide
                        // the loading view whatever thread it runs on.
                        runOnUiThread(() -> {
                            if (loading != null) {
                                loading.setVisibility(View.GONE);
                            }
                        });
                        // The server's message takes priority; the raw body is parsed only when
                        // there is no CommonMessage.
                        if (commonMessage != null) {
                            ToastUtils.showToastSafe(commonMessage.message);
                        } else {
                            // With no CommonMessage, the raw response is parsed as a ResponseBean
                            // and, if that succeeds, its error text is shown.
                            if (response != null) {
                                // A body that is not valid JSON throws JsonSyntaxException, which
                                // is caught so that no toast is shown for it.
                                Gson gson = new Gson();
                                ResponseBean responseBean = null;
                                try {
                                    responseBean = gson.fromJson(response, ResponseBean.class);
                                } catch (JsonSyntaxException ignored) {
                                }
                                if (responseBean != null) {
                                    ToastUtils.showToastSafe(responseBean.getError());
                                }

                            }
                        }
                        // Returns false, while the history and cancel requests return true; what
                        // the flag controls is decided inside CommonCallback.
                        return false;
                    }
                }).excute();
    }

    /**
     * Fetches the operation records for applyCode and replaces the history list with them.
     */
    private void operateRecord() {
        TypeToken<List<OperateRecordBean>> typeToken = new TypeToken<List<OperateRecordBean>>() {
        };
        RequestBuilder.with(this)
                .URL(Configuration.operateRecord)
                .para("token", token)
                .para("applyCode", applyCode)
                .onSuccess(new CommonCallback<List<OperateRecordBean>>(typeToken) {
                    @Override
                    public void onSuccess(List<OperateRecordBean> operateRecordBeans, CommonMessage commonMessage, String response) {
                        // A null result keeps the current history; a non-null one, even an empty
                        // list, replaces it.
                        if (operateRecordBeans != null) {
                            dataServiceList.clear();
                            dataServiceList.addAll(operateRecordBeans);
                            dataServiceAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String response) {
                        if (commonMessage != null) {
                            ToastUtils.showToastSafe(commonMessage.message);
                        }
                        // A failure without a CommonMessage shows nothing, and the existing
                        // history stays on screen.
                        return true;
                    }
                }).excute();
    }

    /**
     * Sends the cancel request, reading the token from userInfo rather than from the token field.
     */
    private void cancelSupport() {
        TypeToken<BaseBean> typeToken = new TypeToken<BaseBean>() {
        };
        // The request sends the token and applyCode as parameters, and the callbacks below handle
        // its success and failure.
        RequestBuilder.with(this)
                .URL(Configuration.techSupportApplyCancel)
                .para("token", userInfo.getToken())
                .para("applyCode", applyCode)
                .onSuccess(new CommonCallback<BaseBean>(typeToken) {
                    @Override
                    public void onSuccess(BaseBean baseBeans, CommonMessage commonMessage, String response) {
                        // finish() only schedules the close; the toast and the event below still
                        // run in this callback.
                        finish();
                        ToastUtils.showShort("取消成功");
                        // EventBus delivers to @Subscribe methods with the default posting mode
                        // synchronously on the posting thread, and this activity stays registered
                        // until onDestroy, so it receives this event too and sends one more detail
                        // request while it closes.
                        EventBus.getDefault().post(new MessageEvent1("", type));
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage commonMessage, String response) {
                        if (commonMessage != null) {
                            ToastUtils.showToastSafe(commonMessage.message);
                        }
                        return true;
                    }
                }).excute();
    }
    /**
     * Any MessageEvent1 reloads the details, whatever it carries. The lists are cleared before
     * refilling, so each event shows the current images and attachments.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent1 event1){
        // Uses the token and applyCode already stored, so it behaves like the first load apart
        // from the loading view, which the response only hides.
        techSupportApplyDetail();

    }
    /**
     * Called at the end of initViews; with no body, the screen's data comes only from loadData,
     * onResume and the EventBus events.
     */
    private void initdata() {

    }
}

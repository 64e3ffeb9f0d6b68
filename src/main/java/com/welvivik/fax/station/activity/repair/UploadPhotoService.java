/*
 * Uploads the repair photos that the local database marks as not yet uploaded, as an Android
 * started service. A start request carries a flag naming where it came from and, optionally, a
 * work-order code. onStartCommand stores both and runs handleActionUploadImage, which sends each
 * matching photo through prepareUpload, optional reverse geocoding, then watermarking and a
 * network call. A shared counter tracks the run and every pending upload, and only when it reaches
 * zero does uploadFinished post a result event chosen by the flag. An error response, a
 * StopServiceEvent or destruction sets isServiceStop, which stops further uploads and suppresses
 * that result event.
 */
package com.welvivik.fax.station.activity.repair;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.activity.repair.beans.CloseProgressDialogEvent;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.beans.StopServiceEvent;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.welvivik.fax.station.activity.repair.logic.ReportOrderOverEvent;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.location.ZhInverseCallback;
import com.welvivik.location.ZhInverseUtils;
import com.welvivik.location.bean.InverseLocationBean;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.dralafen.DB4Repair;
import com.common.ui.DrawPicUtil;
import com.common.utils.SimpleSettings;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 检修类型的图片上传服务
 */
public class UploadPhotoService extends Service {
    private static final String TAG = "UploadPhotoService";

    /**
     * Application context kept by the start methods and used for toasts; taking the application
     * context means it does not hold on to the calling activity.
     */
    private static Context mContext;

    private static final String ACTION_UPLOADIMAGE = "com.welvivik.fax.station.activity.workorder.action.UPLOADIMAGE";
    private static final String EXTRA_FLAG = "com.welvivik.fax.station.activity.workorder.extra.PARAM1";
    //区别上传的图片时repair还是report
    //101：维修页面点击提交进入；102：在报单页面点击提交进入；103：网络切换进入；104：开启应用进入
    public static final int FLAG_FROMREPAIR = 101;
    public static final int FLAG_FROMREPORT = 102;
    public static final int FLAG_FROMNETCHANGE = 103;
    public static final int FLAG_FROMOPENAPP = 104;
    /**
     * Flags 105 and 106 have no log case in onStartCommand and no result event in uploadFinished,
     * so such runs only upload.
     */
    public static final int FLAG_FRAMMAINACTIVITY = 106;
    public static final int FLAG_REFRESHDETAILPAGE = 105;

    //107：因为报单图片数据不对进入
    public static final int FLAG_REPORTPHOTOERROR = 107;
    /**
     * Computed once when the class loads, from the cache directory the settings report at that
     * time.
     */
    public static final String FILEPATH_UPLOAD = SimpleSettings.getCacheDir().getPath() + "/upload2Files";

    /**
     * 启动图片上传服务
     *
     * @param context
     * @param flag
     */
    public static void startActionUploadImage(Context context, int flag) {
        mContext = context.getApplicationContext();
        Intent intent = new Intent(context, UploadPhotoService.class);
        intent.setAction(ACTION_UPLOADIMAGE);
        intent.putExtra(EXTRA_FLAG, flag);
        context.startService(intent);
    }

    public static void startActionUploadImage(Context context, int flag, String woCode) {
        mContext = context.getApplicationContext();
        Intent intent = new Intent(context, UploadPhotoService.class);
        intent.setAction(ACTION_UPLOADIMAGE);
        intent.putExtra(EXTRA_FLAG, flag);
        // Read back in onStartCommand to limit the run to this work order; the two-argument
        // variant leaves it out, so that run uploads every pending photo.
        intent.putExtra("woCode", woCode);
        context.startService(intent);
    }

    /**
     * Both are overwritten by each start request, and callbacks still pending from an earlier
     * start read the new values.
     */
    private int flag;
    private String woCode;
    //通过发布停止该service时，该标识为true，来控制查询是否能够请求图片
    private boolean isServiceStop;
    private Handler handler = new Handler();
    // Counts the photos whose upload has not ended yet, and the run that sends them; the result
    // event is posted once it drops to 0.
    private int uploading;

    public UploadPhotoService() {

    }

    /**
     * Delivered on the main thread through the registration done in onCreate; the flag makes the
     * loops in handleActionUploadImage break before their next upload and keeps uploadFinished
     * from posting its result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopServiceEvent event) {
        isServiceStop = true;
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !ACTION_UPLOADIMAGE.equals(intent.getAction())) {
            return super.onStartCommand(intent, flags, startId);
        }

        LogUtils.log(TAG, "当前线程名称::" + LogUtils.getThreadName());
        LogUtils.log(TAG, "开启上传图片服务");
        // A missing flag extra counts as a request from the repair page.
        flag = intent.getIntExtra(EXTRA_FLAG, FLAG_FROMREPAIR);
        // Cleared when absent, so a work-order code from an earlier start does not narrow this
        // run.
        if (intent.hasExtra("woCode")) {
            woCode = intent.getStringExtra("woCode");
        } else {
            woCode = null;
        }
        switch (flag) {
            case FLAG_FROMREPAIR:
                LogUtils.log(TAG, "在维修页面点击提交进入");
                break;
            case FLAG_FROMREPORT:
                LogUtils.log(TAG, "在报单页面点击报单进入");
                break;
            case FLAG_FROMNETCHANGE:
                LogUtils.log(TAG, "网络切换进入");
                break;
            case FLAG_FROMOPENAPP:
                LogUtils.log(TAG, "开启应用进入");
                break;
            case FLAG_REPORTPHOTOERROR:
                LogUtils.log(TAG, "因为报单图片数据不对进入");
                break;
        }
        handleActionUploadImage();
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleActionUploadImage() {
        // Counts the run itself, so uploads that finish while the loops are still running cannot
        // bring the counter to zero early; the matching decrement is the uploadFinished call at
        // the end.
        uploading++;
        List<TSRepairPhotosInfo> photoList;
        if (TextUtils.isEmpty(woCode)) {
            //如果没有woCode，则全部拿去上传
            photoList = DB4Repair.getInstance().getAllUnuploadPhotos();
        } else {
            //如果有woCode，则只上传这个开工单的数据
            photoList = DB4Repair.getInstance().getAllUnuploadPhotos(woCode);
        }
        // Only the IDs are kept and each photo is read again just before upload, so its current
        // stored state is used; a missing record or an ID of 0 only shows a toast.
        List<Integer> photoId = getPhotoId(photoList);
        if (photoId != null && !photoId.isEmpty()) {
            for (Integer index : photoId) {
                TSRepairPhotosInfo info = DB4Repair.getInstance().getPhotoById(index);
                LogUtil.i(TAG,"service是否关闭::"+isServiceStop+" info+"+(info==null));
                // The stop check sits inside this branch, so a missing record still shows its
                // toast after a stop.
                if (info != null && info.getPhotoID() != 0) {
                    if (isServiceStop) {
                        break;
                    }
                    prepareUpload(info);
                } else {
                    ToastUtils.showToast(mContext, "数据获取失败");
                }
            }
        }
        /**
         * 如果是107,重新提交_retry中的图片
         */

        if (flag == FLAG_REPORTPHOTOERROR) {
            List<TSRepairPhotosInfo> reportPhotoList = new ArrayList<>();
            // Iterates a copy of the shared retry list, so changes made to that list during the
            // loop do not affect it.
            reportPhotoList.addAll(BitmapList.bitmaps_retry);
            if (reportPhotoList.size() > 0) {
                for (TSRepairPhotosInfo info : reportPhotoList) {
                    LogUtils.log(TAG, "service是否关闭::" + isServiceStop);
                    if (isServiceStop) {
                        break;
                    }
                    prepareUpload(info);
                }
            }
        }
        uploadFinished();
    }

    /**
     * Ends one count of {@link #uploading}. When none is left, the uploads of the run have ended
     * and the result is posted from the photos' states in the database.
     */
    private void uploadFinished() {
        // Example: a run with two photos raises the counter to 1, then to 3 in prepareUpload; the
        // two upload callbacks and the run's own call bring it back to 0, and only the call that
        // reaches 0, whichever comes last, goes on to post a result.
        if (--uploading > 0) {
            return;
        }
        //如果flag==FLAG_FROMREPORT，则发布事件告诉主线程图片已经上传完毕
        if (flag == FLAG_FROMREPORT && !isServiceStop) {
            List<TSRepairPhotosInfo> list = DB4Repair.getInstance().getAllUnuploadPhotos(woCode);
            if (list != null && list.size() > 0) {
                EventBusManager.post(new ReportOrderOverEvent(1, 0, null));
            } else {
                EventBusManager.post(new ReportOrderOverEvent(2, 0, null));
            }
        } else if (flag == FLAG_REPORTPHOTOERROR && !isServiceStop) {
            List<TSRepairPhotosInfo> list = DB4Repair.getInstance().getAllUnuploadPhotos(woCode);
            if (list != null && list.size() > 0) {
                EventBusManager.post(new ReportOrderOverEvent(1, 0, null));
            } else {
                EventBusManager.post(new ReportOrderOverEvent(3, 0, null));
            }
        }else if (flag == FLAG_FROMREPAIR && !isServiceStop) {
            EventBusManager.post(new CloseProgressDialogEvent());
        }
    }

    /**
     * Null entries are dropped and the result is never null; an empty list makes the caller skip
     * its loop.
     */
    private List<Integer> getPhotoId(List<TSRepairPhotosInfo> photoList) {
        List<Integer> photoId = new ArrayList<>();
        if (photoList != null) {
            for (int i = 0; i < photoList.size(); i++) {
                TSRepairPhotosInfo info = photoList.get(i);
                if (info != null) {
                    photoId.add(info.getPhotoID());
                }
            }
        }
        return photoId;
    }

    private void prepareUpload(final TSRepairPhotosInfo info) {
        LogUtils.log(TAG, "查询是否有逆地理信息,如果没有添加逆地理,如果存在则为图片打上水印");
        // Each path below ends in one uploadFinished call, directly or in a callback, which
        // balances this increment.
        uploading++;
        if (TextUtils.isEmpty(info.getLocation())) {
            LogUtils.log(TAG, "逆地理为空");
            //逆地理的次数达到上限(报单为1次,其他为5次),直接跳过逆地理进行上传
            if (info.getReverseGeocodingTimes() >= (flag == FLAG_FROMREPORT ? 1 : 5)) {
                LogUtils.log(TAG, "有过逆地理操作,直接上传图片");
                addWaterMarkAndUpload(info);
            } else {
                //调用ZhInverseUtils的逆地理编码
                reverseGeocode(info);
            }
        } else {
            //如果有逆地理信息直接打水印上传
            LogUtils.log(TAG, "有过逆地理,打水印直接上传图片");
            addWaterMarkAndUpload(info);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log(TAG, "onCreate");
        // Registration is needed for onEvent to receive StopServiceEvent.
        EventBusManager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null drops every message and callback queued on the handler, whatever its
            // token.
            handler.removeCallbacksAndMessages(null);
        }
        LogUtils.log(TAG, "onDestroy");
        EventBusManager.unregister(this);
        // Set after unregistering, so network or geocoding callbacks arriving after destruction
        // still decrement the counter but post no result event.
        isServiceStop = true;
    }

    /**
     * 通过图片经纬度获取逆地理信息
     *
     * @param info
     */
    private void reverseGeocode(final TSRepairPhotosInfo info) {
        //将逆地理的次数+1
        info.setReverseGeocodingTimes(info.getReverseGeocodingTimes() + 1);
        // The attempt is counted and stored before the request, so it counts even when the
        // callback never arrives or the call throws.
        DB4Repair.getInstance().updateReverseGeocodingTimes(info);

        try {
            ZhInverseUtils.inverse(info.getLatitude(), info.getLongitude(), new ZhInverseCallback() {
                @Override
                public void onSuccess(InverseLocationBean bean) {
                    LogUtils.log(TAG, "逆地理成功,打水印上传图片");
                    info.setLocation(bean.toStringLong());
                    //将逆地理的结果保存到数据库中
                    DB4Repair.getInstance().updateLocationPhoto(info);
                    // addWaterMarkAndUpload reloads the photo from the database, so the location
                    // reaches the watermark only because it was stored just before.
                    addWaterMarkAndUpload(info);
                }

                @Override
                public void onFailure() {
                    LogUtils.log(TAG, info.getPhotoTypeCode() + "逆地理失败");
                    // On the report flag, or from the fourth attempt on, the photo is uploaded
                    // without a location; otherwise only the counter drops and the photo stays
                    // pending for a later run. Example: a photo at 0 attempts is set to 1 and, if
                    // this fails outside the report flag, is left pending.
                    if (flag == FLAG_FROMREPORT || info.getReverseGeocodingTimes()>=4) {
                        addWaterMarkAndUpload(info);
                    } else {
                        uploadFinished();
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.log(TAG, info.getPhotoTypeCode() + "逆地理失败");
            // Same choice as onFailure, for an exception thrown while starting the request.
            if (flag == FLAG_FROMREPORT || info.getReverseGeocodingTimes()>=4) {
                addWaterMarkAndUpload(info);
            } else {
                uploadFinished();
            }
        }
    }

    /**
     * 图片加上水印上传
     *
     * @param info
     */
    private synchronized void addWaterMarkAndUpload(TSRepairPhotosInfo info) {
        LogUtils.log(TAG, "开始上传接口");
        // The method is synchronized on the service, so reloading, watermarking and starting the
        // request for two photos never overlap.
        if (info == null || info.getPhotoID() == 0) {
            ToastUtils.showToast(mContext, "数据获取失败");
            uploadFinished();
            return;
        }
        //从数据库中重新读取图片信息
        info = DB4Repair.getInstance().getPhotoById(info.getPhotoID());
        //打上水印的图片信息
        final TSRepairPhotosInfo tsRepairPhotosInfo = DrawPicUtil.DrawWaterMark(info);
        WorkReportLogic.tdsPhotoInfo(tsRepairPhotosInfo, new Callback<ReportRepairBundle>() {
            @Override
            public void onResponse(Call<ReportRepairBundle> call, Response<ReportRepairBundle> response) {
                if (response != null) {
                    ReportRepairBundle reportRepairBundle = response.body();
                    if (reportRepairBundle != null) {
                        // Only result code 200 marks the photo submitted with state 2; any other
                        // code stops the service with status 5 and the server's code and message.
                        if (reportRepairBundle.resultCode == 200) {
                            //更新数据库,提交成功
                            DB4Repair.getInstance().updateSubmitStateByID(tsRepairPhotosInfo.getPhotoID(), "2");

                        } else {
                            /**
                             * 图片上传失败,停止服务并通知结果
                             */
                            stopUploadService(5, reportRepairBundle.resultCode, reportRepairBundle.message);
                        }
                    }else {
                        // Status 4 with the HTTP status code when the body is missing.
                        stopUploadService(4, response.code(), null);
                    }
                } else {
                    // A null response stops the service only for report runs; other runs just
                    // count the upload as ended and leave the photo pending.
                    if (flag == FLAG_FROMREPORT || flag == FLAG_REPORTPHOTOERROR) {
                        stopUploadService(4, -1, null);
                    }
                }
                uploadFinished();
            }

            @Override
            public void onFailure(Call<ReportRepairBundle> call, Throwable t) {
                if (flag == FLAG_FROMREPORT || flag == FLAG_REPORTPHOTOERROR) {
                    // Only the throwable's cause is checked for a timeout, giving -101; anything
                    // else gives -100. Non-report runs skip this and leave the photo pending.
                    if (t.getCause() instanceof SocketTimeoutException) {
                        stopUploadService(4, -101, null);
                    } else {
                        stopUploadService(4, -100, null);
                    }

                }
                uploadFinished();
            }
        });
    }

    /**
     * Posts the given status event itself and sets the stop flag, so the uploadFinished call that
     * follows in the callback posts no second result, and loops still running stop before their
     * next upload. Status 4 carries a network or HTTP code, status 5 the server's result code.
     */
    public void stopUploadService(int status, int errorCode, String errorMsg) {
        EventBusManager.post(new ReportOrderOverEvent(status, errorCode, errorMsg));
        isServiceStop = true;
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started through the intent built by the
        // start methods.
        return null;
    }


}

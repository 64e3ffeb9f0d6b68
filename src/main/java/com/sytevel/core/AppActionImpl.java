/*
 * Runs each AppAction request as a background call to an ApiImpl on one shared thread pool and
 * reports the outcome on the main thread through the caller's ActionCallbackListener. Every public
 * method starts an inner AsyncTask and returns null at once, so results arrive only through the
 * listener. Each task's onPostExecute first calls the inner base class, which checks the
 * response's result code against filterMapping. On a match it rewrites the message and posts the
 * mapped event on EventBus. Only after that does it call onSuccess with getData() when isSuccess()
 * is true, or onFailure with the code and the possibly rewritten message.
 */
package com.sytevel.core;

import android.content.Context;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.eventbus.SessionFailureEvent;
import com.welvivik.fax.station.entry.PageStatusInfo;
import com.sytevel.api.Api;
import com.sytevel.api.ApiImpl;
import com.sytevel.api.ApiResponse;
import com.sytevel.model.Grant;
import com.sytevel.model.QueryBox;
import com.sytevel.model.coupon.ExchangeHistoryData;
import com.sytevel.model.middata.QueryGrantData;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class AppActionImpl implements AppAction {
    /**
     * getClass() gives the runtime class, so the log tag is the simple name of whatever concrete
     * class was instantiated.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Built in the constructor and read from pool threads inside doInBackground; its calls block
     * until the response is ready.
     */
    private Api api;
    /**
     * Static, so every AppActionImpl shares one cached pool; threads are created on demand and
     * reused. Because tasks go through executeOnExecutor, requests run concurrently rather than
     * one after another on AsyncTask's default serial executor.
     */
    static Executor executor = Executors.newCachedThreadPool();

    //校验结果映射
    static Map<ApiResponse, Class> filterMapping = new HashMap<>();

    /**
     * Orders responses by result code, highest first, with nulls last; the message plays no part.
     * The filter below only tests for 0, meaning equal codes: a response with code 509 and any
     * message compares equal to the 509 key.
     */
    private Comparator<ApiResponse> comparator = new Comparator<ApiResponse>() {
        @Override
        public int compare(ApiResponse aArresponse, ApiResponse bArresponse) {
            // A null left side sorts after everything; if both are null this branch wins and
            // returns 1, never 0.
            if (aArresponse == null) {
                return 1;
            }
            if (bArresponse == null) {
                return -1;
            }
            if (aArresponse.getResultCode() == bArresponse.getResultCode()) {
                return 0;
            }
            // Higher code comes first, e.g. comparing 509 with 200 returns -1 and 200 with 509
            // returns 1.
            if (aArresponse.getResultCode() > bArresponse.getResultCode()) {
                return -1;
            } else {
                return 1;
            }
        }
    };

    static {
        // The only mapping: result code 509 leads to a SessionFailureEvent being posted. The key's
        // message is never compared, since matching goes through the comparator rather than
        // equals/hashCode.
        filterMapping.put(new ApiResponse<>(509, "Login Fail"), SessionFailureEvent.class);
    }


    /**
     * A fresh ApiImpl is created per instance; the context argument is not kept.
     */
    public AppActionImpl(Context context) {
        api = new ApiImpl();
    }

    @Override
    public ApiResponse<PageStatusInfo> updateCarNum(final String token, final String vin, final String carNum,
                                                    final String lon, final String lat, final String secondLon,final String secondLat,final String secondCode,
                                                    final ActionCallbackListener<PageStatusInfo> callbackListener) {
        // doInBackground runs on a pool thread; onPostExecute runs on the main thread, so listener
        // callbacks may touch UI.
        new AsyncTask<Void, Void, ApiResponse<PageStatusInfo>>() {
            @Override
            protected ApiResponse<PageStatusInfo> doInBackground(Void... params) {
                // All eight values, including the second coordinate pair and code, are forwarded
                // unchanged; no validation happens here.
                return api.updateCarNum(token, vin, carNum, lon, lat, secondLon,secondLat,secondCode);
            }

            @Override
            protected void onPostExecute(ApiResponse<PageStatusInfo> apiResponse) {
                // Must stay first: the base class may replace the message of a 509 response, and
                // onFailure below reads getMessage() afterwards.
                super.onPostExecute(apiResponse);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "response:" + apiResponse);
                // A null response calls neither callback, and a null listener means the result is
                // only logged; the session filter has still run in the super call.
                if (callbackListener != null && apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        callbackListener.onSuccess(apiResponse.getData());
                    } else {
                        callbackListener.onFailure(apiResponse.getResultCode(), apiResponse.getMessage());
                    }
                }
            }
        }.executeOnExecutor(executor);
        // The return value is always null; the response is delivered only to callbackListener.
        return null;
    }

    @Override
    public ApiResponse backToStation(final String token, final String workOrderId,
                                     final ActionCallbackListener callbackListener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                // The raw ApiResponse type means onSuccess receives getData() as an untyped
                // Object.
                return api.backToStation(token, workOrderId);
            }

            @Override
            protected void onPostExecute(ApiResponse apiResponse) {
                super.onPostExecute(apiResponse);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "response:" + apiResponse);
                if (callbackListener != null && apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        callbackListener.onSuccess(apiResponse.getData());
                    } else {
                        callbackListener.onFailure(apiResponse.getResultCode(), apiResponse.getMessage());
                    }
                }
            }
        }.executeOnExecutor(executor);
        return null;
    }

    @Override
    public ApiResponse saveAppLocation(final String deviceId, final String lon,
                                       final String lat, final String uploadTime, final ActionCallbackListener callbackListener) {

        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                // No token is sent for location upload, yet a 509 result would still trigger the
                // session-failure event through the base class.
                return api.saveAppLocation(deviceId, lon, lat, uploadTime);
            }

            @Override
            protected void onPostExecute(ApiResponse apiResponse) {
                super.onPostExecute(apiResponse);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "response:" + apiResponse);
                if (callbackListener != null && apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        callbackListener.onSuccess(apiResponse.getData());
                    } else {
                        callbackListener.onFailure(apiResponse.getResultCode(), apiResponse.getMessage());
                    }
                }
            }
        }.executeOnExecutor(executor);
        return null;
    }

    @Override
    public ApiResponse<QueryGrantData> queryGrantList(final String token,
                                                      final String stationId, final String state, final QueryBox queryBox,
                                                      final ActionCallbackListener<QueryGrantData> callbackListener) {
        new AsyncTask<Void, Void, ApiResponse<QueryGrantData>>() {
            @Override
            protected ApiResponse<QueryGrantData> doInBackground(Void... params) {
                // state and queryBox go to the API as given; paging or filtering lives in QueryBox
                // and is not touched here.
                return api.queryGrantList(token, stationId, state, queryBox);
            }

            @Override
            protected void onPostExecute(ApiResponse<QueryGrantData> apiResponse) {
                super.onPostExecute(apiResponse);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "response:" + apiResponse);
                if (callbackListener != null && apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        callbackListener.onSuccess(apiResponse.getData());
                    } else {
                        callbackListener.onFailure(apiResponse.getResultCode(), apiResponse.getMessage());
                    }
                }
            }
        }.executeOnExecutor(executor);
        return null;
    }

    @Override
    public ApiResponse<QueryGrantData> queryExchangeList(final String token,
                                                         final String stationId, final String state, final QueryBox queryBox,
                                                         final ActionCallbackListener<QueryGrantData> callbackListener) {
        new AsyncTask<Void, Void, ApiResponse<QueryGrantData>>() {
            @Override
            protected ApiResponse<QueryGrantData> doInBackground(Void... params) {
                // Same flow as queryGrantList with a different API call; both deliver
                // QueryGrantData.
                return api.queryExchangeList(token, stationId, state, queryBox);
            }

            @Override
            protected void onPostExecute(ApiResponse<QueryGrantData> apiResponse) {
                super.onPostExecute(apiResponse);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "response:" + apiResponse);
                if (callbackListener != null && apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        callbackListener.onSuccess(apiResponse.getData());
                    } else {
                        callbackListener.onFailure(apiResponse.getResultCode(), apiResponse.getMessage());
                    }
                }
            }
        }.executeOnExecutor(executor);
        return null;
    }

    @Override
    public ApiResponse<QueryGrantData> grantScanCode(final String token, final String stationId, final QueryBox queryBox,
                                                     final ActionCallbackListener<QueryGrantData> callbackListener) {
        new AsyncTask<Void, Void, ApiResponse<QueryGrantData>>() {
            @Override
            protected ApiResponse<QueryGrantData> doInBackground(Void... params) {
                // Takes no state argument, only the station and the queryBox contents.
                return api.grantScanCode(token, stationId, queryBox);
            }

            @Override
            protected void onPostExecute(ApiResponse<QueryGrantData> apiResponse) {
                super.onPostExecute(apiResponse);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "response:" + apiResponse);
                if (callbackListener != null && apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        callbackListener.onSuccess(apiResponse.getData());
                    } else {
                        callbackListener.onFailure(apiResponse.getResultCode(), apiResponse.getMessage());
                    }
                }
            }
        }.executeOnExecutor(executor);
        return null;
    }

    @Override
    public ApiResponse<Grant> exchangeScanCode(final String token, final String stationId, final String consumerCode,
                                               final ActionCallbackListener<Grant> callbackListener) {
        new AsyncTask<Void, Void, ApiResponse<Grant>>() {
            @Override
            protected ApiResponse<Grant> doInBackground(Void... params) {
                // consumerCode is the scanned code; a successful response hands a single Grant to
                // onSuccess.
                return api.exchangeScanCode(token, stationId, consumerCode);
            }

            @Override
            protected void onPostExecute(ApiResponse<Grant> apiResponse) {
                super.onPostExecute(apiResponse);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "response:" + apiResponse);
                if (callbackListener != null && apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        callbackListener.onSuccess(apiResponse.getData());
                    } else {
                        callbackListener.onFailure(apiResponse.getResultCode(), apiResponse.getMessage());
                    }
                }
            }
        }.executeOnExecutor(executor);
        return null;
    }

    @Override
    public ApiResponse<ExchangeHistoryData> queryExchangeStationRecordList(final String token, final String stationId, final String activityId, final QueryBox queryBox,
                                                                           final ActionCallbackListener<ExchangeHistoryData> callbackListener) {
        new AsyncTask<Void, Void, ApiResponse<ExchangeHistoryData>>() {
            @Override
            protected ApiResponse<ExchangeHistoryData> doInBackground(Void... params) {
                // Returns ExchangeHistoryData filtered by stationId and activityId, with paging
                // taken from queryBox.
                return api.queryExchangeStationRecordList(token, stationId, activityId, queryBox);
            }

            @Override
            protected void onPostExecute(ApiResponse<ExchangeHistoryData> apiResponse) {
                super.onPostExecute(apiResponse);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "response:" + apiResponse);
                if (callbackListener != null && apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        callbackListener.onSuccess(apiResponse.getData());
                    } else {
                        callbackListener.onFailure(apiResponse.getResultCode(), apiResponse.getMessage());
                    }
                }
            }
        }.executeOnExecutor(executor);
        return null;
    }

    @Override
    public ApiResponse<ExchangeHistoryData> queryGrantStationRecordList(final String token, final String stationId, final String activityId, final QueryBox queryBox,
                                                                        final ActionCallbackListener<ExchangeHistoryData> callbackListener) {
        new AsyncTask<Void, Void, ApiResponse<ExchangeHistoryData>>() {
            @Override
            protected ApiResponse<ExchangeHistoryData> doInBackground(Void... params) {
                // Same request shape and result type as queryExchangeStationRecordList, against a
                // different API call.
                return api.queryGrantStationRecordList(token, stationId, activityId, queryBox);
            }

            @Override
            protected void onPostExecute(ApiResponse<ExchangeHistoryData> apiResponse) {
                super.onPostExecute(apiResponse);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "response:" + apiResponse);
                if (callbackListener != null && apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        callbackListener.onSuccess(apiResponse.getData());
                    } else {
                        callbackListener.onFailure(apiResponse.getResultCode(), apiResponse.getMessage());
                    }
                }
            }
        }.executeOnExecutor(executor);
        return null;
    }

    @Override
    public ApiResponse<String> grantConfirm(final String token, final String activityId,
                                            final String stationId, final String vin,
                                            final ActionCallbackListener<String> callbackListener) {
        new AsyncTask<Void, Void, ApiResponse<String>>() {
            @Override
            protected ApiResponse<String> doInBackground(Void... params) {
                // Argument order changes here: the interface takes activityId before stationId and
                // the API is called in that same order.
                return api.grantConfirm(token, activityId, stationId, vin);
            }

            @Override
            protected void onPostExecute(ApiResponse<String> apiResponse) {
                super.onPostExecute(apiResponse);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "response:" + apiResponse);
                if (callbackListener != null && apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        callbackListener.onSuccess(apiResponse.getData());
                    } else {
                        callbackListener.onFailure(apiResponse.getResultCode(), apiResponse.getMessage());
                    }
                }
            }
        }.executeOnExecutor(executor);
        return null;
    }

    @Override
    public ApiResponse exchangeConfirm(final String token, final String stationId, final String consumerCode,
                                       final String singleCount, final ActionCallbackListener callbackListener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                // singleCount stays a String all the way to the API; no parsing or range check
                // occurs here.
                return api.exchangeConfirm(token, stationId, consumerCode, singleCount);
            }

            @Override
            protected void onPostExecute(ApiResponse apiResponse) {
                super.onPostExecute(apiResponse);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "response:" + apiResponse);
                if (callbackListener != null && apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        // Raw listener type: onSuccess receives whatever getData() returns,
                        // unchecked.
                        callbackListener.onSuccess(apiResponse.getData());
                    } else {
                        callbackListener.onFailure(apiResponse.getResultCode(), apiResponse.getMessage());
                    }
                }
            }
        }.executeOnExecutor(executor);
        return null;
    }

    /**
     * Non-static inner class so it can reach the enclosing instance's TAG and comparator. Every
     * subclass above overrides onPostExecute and calls super first, which is how the session
     * filter runs before any listener callback.
     */
    abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
        @Override
        protected abstract Result doInBackground(Params... params);

        @Override
        protected void onPostExecute(Result o) {
            super.onPostExecute(o);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "###############################");
            // instanceof is already false for null, so null results and non-ApiResponse results
            // skip the filter.
            if (o != null && o instanceof ApiResponse) {
                ApiResponse apiResponse = (ApiResponse) o;
                LogUtils.logd(TAG, LogUtils.getThreadName() + "### apiResponse.getResultCode:" + apiResponse.getResultCode() + ",apiResponse.getMessage:" + apiResponse.getMessage());
                // The whole map is scanned instead of using get(), because a match depends on
                // equal result codes via the comparator, not on key equality.
                Set<Map.Entry<ApiResponse, Class>> entrySet = filterMapping.entrySet();
                for (Map.Entry<ApiResponse, Class> entry : entrySet) {
                    // For example, a response with code 509 against the 509 key gives 0 and
                    // matches; code 200 gives 1 and is skipped.
                    if (comparator.compare(apiResponse, entry.getKey()) == 0) {
                        // Overwrites the server message with a fixed notice that the account is
                        // logged in on another device and must log in again; the listener's
                        // onFailure then sees this text.
                        apiResponse.setMessage("该账号已在其他设备登录，请重新登录");
                        Class event = entry.getValue();
                        try {
                            // Needs an accessible no-argument constructor on the event class; if
                            // instantiation fails the exception is logged and the listener
                            // callback still runs afterwards.
                            Object msgObj = event.newInstance();
                            // Posted from the main thread on the default bus, so any subscriber
                            // registered for SessionFailureEvent is notified of the failed
                            // session.
                            EventBus.getDefault().post(msgObj);
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "EventBus.getDefault().post(msgObj):" + msgObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
                        }
                    }
                }
            }
        }
    }

}

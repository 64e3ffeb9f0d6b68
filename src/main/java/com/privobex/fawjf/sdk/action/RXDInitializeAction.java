/*
 * Initialization action that fills its params at construction with the stored app id, the SDK
 * version, the client tag and the package name. Setting a new app id also saves it to the client
 * settings. Its actionLog override formats exceptions the same way as BaseAction, but never falls
 * back to the tips message, so only params and exception details appear.
 */
package com.privobex.fawjf.sdk.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.privobex.fawjf.sdk.Callback;
import com.privobex.fawjf.sdk.RXDClientSettings;
import com.privobex.fawjf.sdk.helper.SdkLogger;
import com.privobex.ids.action.annotation.ActionRequired;
import com.privobex.ids.action.annotation.NoteRequired;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

public class RXDInitializeAction extends BaseAction {

  @NoteRequired("SDK版本号")
  private String sdkVersion;

  @NoteRequired("SDK应用端")
  private String sdkCustome;

  @ActionRequired("应用ID")
  private String appId;

  @ActionRequired("应用包名")
  private String packageName;

  public RXDInitializeAction(Context context) {
    super(context);
    init();
  }

  public RXDInitializeAction(Context context, Callback<Object> callback) {
    super(context, callback);
    init();
  }

  public String getAppId() {
    return appId;
  }

  /**
   * Keeps the field, the param map and the persisted setting in step.
   */
  public void setAppId(String appId) {
    this.appId = appId;
    addParam("应用ID", appId);
    RXDClientSettings.setAppId(getContext(), appId);
  }

  @Override
  public void actionLog(Throwable throwable) {
    Observable
            .create(emitter -> {
              StringBuilder exceptionMsg = null;
              if (throwable != null) {
                exceptionMsg = new StringBuilder();
                exceptionMsg.append("\n");
                exceptionMsg.append("【异常信息】");
                String errMsg = throwable.getLocalizedMessage();
                if (TextUtils.isEmpty(errMsg)) {
                  errMsg = throwable.getMessage();
                }
                if (!TextUtils.isEmpty(errMsg)) {
                  exceptionMsg.append(errMsg);
                }
                StackTraceElement[] elements = throwable.getStackTrace();
                // Uses at most the first 8 frames, and none when the trace has only one.
                if (elements.length > 1) {
                  int length = Math.min(elements.length, 8);
                  for (int i = 0; i < length; i++) {
                    StackTraceElement element = elements[i];
                    if (element != null) {
                      exceptionMsg.append("\n");
                      exceptionMsg.append(element.getClassName());
                      exceptionMsg.append(".");
                      exceptionMsg.append(element.getMethodName());
                      exceptionMsg.append("(");
                      exceptionMsg.append(element.getFileName());
                      exceptionMsg.append(" line:");
                      exceptionMsg.append(element.getLineNumber());
                      exceptionMsg.append(")");
                    }
                  }
                }
              }
              // This is BaseAction.getParams, which never returns null, so a log line is always
              // written.
              Map params = getParams();
              if (params == null && exceptionMsg == null) {
                emitter.onComplete();
                return;
              }
              String paramString = String.format("%s%s%s",
                      getClass().getSimpleName(),
                      params == null ? "" : "\n【App信息】" + new JSONObject(params).toString(),
                      exceptionMsg == null ? "" : exceptionMsg.toString());
              Log.i("RXDClient", paramString);
              SdkLogger.getInstance().writeLog(paramString);
              emitter.onComplete();
            })
            .observeOn(Schedulers.newThread())
            .subscribeOn(Schedulers.io())
            .doOnError(error -> { })
            .doOnNext(s -> {})
            .subscribe();
  }

  /**
   * Called from both constructors after super so that getContext is available. Each param key
   * matches its field's annotation label.
   */
  private void init() {
    appId = RXDClientSettings.getAppId(getContext());
    addParam("应用ID", appId);
    sdkVersion = "0.2.6-rc51-SNAPSHOT";
    addParam("SDK版本号", sdkVersion);
    sdkCustome = "qdfaw";
    addParam("SDK应用端", sdkCustome);
    packageName = getContext().getPackageName();
    addParam("应用包名", packageName);
  }
}

/*
 * Wraps the parent action's callback so that each result is logged, passed on and followed by
 * removal of the progress UI. A progress helper is created lazily, and only when progress is
 * enabled and the context is an Activity that is not finishing. Showing and destroying the helper
 * move to the main thread when called from another thread. actionLog builds one log entry from the
 * class name, the params as JSON, and either exception details or the tips message. getParams can
 * fold the whole map into a single "params" JSON entry for subclasses that opt in.
 */
package com.privobex.fawjf.sdk.action;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.helper.SdkLogger;
import com.privobex.ids.action.RXDAction;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseAction extends RXDAction {

  /**
   * When false, getUiHelper never creates a helper, so showProgress does nothing.
   */
  @GsonIgnore
  protected boolean isNeedShowProgress = true;

  /**
   * Set by the executor's errorToast paths; actionLog logs it only when no exception is passed.
   */
  @GsonIgnore
  protected String tipsMsg;

  @GsonIgnore
  protected String userId;

  /**
   * Created lazily by getUiHelper and cleared by destroyUiHelper; null means no progress is on
   * screen.
   */
  @GsonIgnore
  private com.zendador.cloud.platform.strategy.core.kit.base.UiHelper uiHelper;

  /**
   * Handed out by getCallback in place of the parent's callback. The order is log, then forward to
   * the parent's callback, then tear down the progress UI. Exceptions are logged with their
   * details, and any other result is logged with the tips message if one is set.
   */
  @GsonIgnore
  private final com.privobex.fawjf.sdk.Callback<Object> baseCallback = (o) -> {
    actionLog(o instanceof Exception ? (Exception) o : null);
    getSuperCallback().onCall(o);
    destroyUiHelper();
  };

  public BaseAction(Context context) {
    this(context, null);
  }

  public BaseAction(Context context, com.privobex.fawjf.sdk.Callback<Object> callback) {
    super(context, callback);
  }

  public void setNeedShowProgress(boolean needShowProgress) {
    isNeedShowProgress = needShowProgress;
  }

  public boolean isNeedShowProgress() {
    return isNeedShowProgress;
  }

  /**
   * Returns null when progress is disabled, the context is not an Activity, or the Activity is
   * finishing. A created helper is reused until destroyUiHelper clears it.
   */
  protected UiHelper getUiHelper() {
    if (isNeedShowProgress && uiHelper == null) {
      Context context = getContext();
      if (context instanceof Activity) {
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
          uiHelper = new UiHelper(context);
        }
      }
    }
    return uiHelper;
  }

  public void showProgress() {
    if (getUiHelper() != null) {
      // Off the main thread the call is posted to the UI handler. The posted lambda checks
      // uiHelper again because a teardown may have cleared it before the post runs.
      if (Looper.myLooper() != Looper.getMainLooper()) {
        UiHandler.runOnUiThread(() -> { if (uiHelper != null) uiHelper.showProgress(R.string.sdk_function_starting); });
        return;
      }
      uiHelper.showProgress(R.string.sdk_function_starting);
    }
  }

  public void destroyUiHelper() {
    if (uiHelper != null) {
      // The posted teardown checks the field again, since another call may already have destroyed
      // and cleared it.
      if (Looper.myLooper() != Looper.getMainLooper()) {
        UiHandler.runOnUiThread(() -> {
          if (uiHelper != null) {
            uiHelper.destroy();
            uiHelper = null;
          }
        });
        return;
      }
      uiHelper.destroy();
      uiHelper = null;
    }
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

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
                // Frames are listed only when there are at least two, and at most the first 8 are
                // used. For example, 20 frames give 8 lines, while a single frame gives none.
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
              } else if (!TextUtils.isEmpty(tipsMsg)) {
                exceptionMsg = new StringBuilder();
                exceptionMsg.append("\n");
                exceptionMsg.append("【提示消息】");
                exceptionMsg.append(tipsMsg);
              }
              Map params = getParams();
              if (params == null && exceptionMsg == null) {
                emitter.onComplete();
                return;
              }
              // Layout is the simple class name, then an App info line holding the params as JSON,
              // then the exception or tip block. For example, params {a=1} with no error give the
              // name followed by {"a":"1"}.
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
   * Parent code that asks for the callback gets baseCallback, which is what triggers the logging
   * and UI teardown; getSuperCallback reaches the unwrapped one.
   */
  @Override
  @Deprecated
  public com.privobex.fawjf.sdk.Callback<Object> getCallback() {
    return getBaseCallback();
  }

  public com.privobex.fawjf.sdk.Callback<Object> getBaseCallback() {
    return baseCallback;
  }

  public com.privobex.ids.action.callback.Callback<Object> getSuperCallback() {
    return super.getCallback();
  }

  public void setTipsMsg(String tipsMsg) {
    this.tipsMsg = tipsMsg;
  }

  public String getTipsMsg() {
    return tipsMsg;
  }

  @Override
  public void addParam(String key, Object value) {
    super.addParam(key, value);
  }

  /**
   * When isNeedAddParams is true, any old "params" entry is removed first. The rest of the map is
   * then serialized and stored back under "params", so the map holds both the entries and their
   * JSON copy.
   */
  @Override
  public Map<String, String> getParams() {
    Map<String, String> params = super.getParams();
    if (params == null) {
      params = new HashMap<>();
    }
    if (isNeedAddParams()) {
      params.remove("params");
      params.put("params", GsonConvertFactory.getInstance().toJson(params));
    }
    return params;
  }

  /**
   * Returns the parent's params without the JSON folding, and never null; CommWebViewAction builds
   * its own folding on top of this.
   */
  protected Map<String, String> getSuperParams() {
    Map<String, String> params = super.getParams();
    if (params == null) {
      params = new HashMap<>();
    }
    return params;
  }

  protected boolean isNeedAddParams() {
    return false;
  }

  /**
   * doExecute saves this before each run, so the empty default is stored when a subclass does not
   * override it.
   */
  public String getOrderNumber() {
    return "";
  }
}

/*
 * Runs a BaseAction through the SDK client. execute shows progress and first auto-initializes the
 * client if it is not registered. doExecute then records tracking and the order number, and if a
 * token is still needed it logs in to get one before handing off to the parent executor. Every
 * outcome, including failures, goes to the action's baseCallback, where logging and progress
 * teardown happen. The static CommonUtils.isNeedReqToken flag is shared state: a successful token
 * request clears it, and an expert re-login in isUnsupported sets it again.
 */
package com.privobex.fawjf.sdk.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.helper.VideoMeetingHelper;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.fawjf.sdk.Callback;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.action.driver.RXDVehicleCheckAction;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.AppLoginActionImpl;
import com.privobex.fawjf.sdk.domain.AppLoginEntity;
import com.privobex.fawjf.sdk.helper.CarBoxProtocolUpgradeHelper;
import com.privobex.ids.RXDClient;
import com.privobex.ids.action.RXDActionExecutor;
import com.privobex.ids.configuration.UserType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public abstract class BaseActionExecutor<T extends BaseAction> extends RXDActionExecutor<T> {

  @Override
  public void execute(T callable) throws Exception {
    callable.showProgress();
    Callback<Object> baseCallback = callable.getBaseCallback();
    // When the client is not registered, autoInit runs first and isInit=true makes the later
    // user-type change also start the client. Registration is checked again after init because a
    // true init result alone does not ensure it.
    if (!RXDClient.getInstance().isRegistered()) {
      RXDInitializeExecutor.autoInit(callable.getContext(), object -> {
        if (object instanceof Boolean && (boolean) object) {
          if (RXDClient.getInstance().isRegistered()) {
            doExecute(callable, true, baseCallback);
          } else {
            startBehaviorTrace(callable);
            baseCallback.onCall(errorToast(callable, R.string.sdk_not_register));
          }
        } else {
          baseCallback.onCall(errorToast(callable, R.string.sdk_not_register));
        }
      });
    } else {
      doExecute(callable, false, baseCallback);
    }
  }

  /**
   * isInit is true only right after autoInit. On the token path, the user-type change happens
   * inside reqToken and the parent execute runs on a new thread. reqToken emits false on any
   * failure, and that false reaches the callback.
   */
  protected void doExecute(T callable, boolean isInit, Callback<Object> baseCallback) {
    if (callable != null) {
      startBehaviorTrace(callable);//行为追踪
      SdkDataHelper.get().saveOrderNumber(callable.getOrderNumber());//记录订单任务号
      if (CommonUtils.isNeedReqToken) {
        reqToken(callable, isInit).observeOn(Schedulers.newThread()).subscribe(success -> {
          if (success != null && success) {
            try {
              super.execute(callable);
            } catch (Exception ex) {
              if (baseCallback != null) {
                baseCallback.onCall(ex);
              }
            }
          } else {
            if (baseCallback != null) {
              baseCallback.onCall(false);
            }
          }
        });
      } else {
        try {
          changeUserType(isInit);
          super.execute(callable);
        } catch (Exception ex) {
          if (baseCallback != null) {
            baseCallback.onCall(ex);
          }
        }
      }
    }
  }

  /***
   * 场景启动，行为追踪
   */
  protected void startBehaviorTrace(T actionCallable) {
    // Fires a generic start event for every action and an extra event for vehicle-check actions.
    Context context = actionCallable.getContext();
    UmengBehaviorCollector.create(context).setEventId("rxd.sdk.action.start").exec();
    if (actionCallable instanceof RXDVehicleCheckAction) {
      UmengBehaviorCollector.create(context).setEventId("rxd.sdk.action.startVehicleCheck").exec();
    }
  }

  /**
   * 更新升级检查，无需检查时直接回调 consumer
   */
  protected void checkUpdate(T callable, ExecuteConsumer<Object> ability) throws Exception {
    // The upgrade check runs only for technician clients that have a context and have update
    // checking enabled. Otherwise the consumer is called at once with null, so callers can always
    // continue.
    if (callable != null
            && callable.getContext() != null
            && isCheckUpdate()
            && BoxClientConfig.getInstance().getClientType() == ClientType.Technician) {
      new CarBoxProtocolUpgradeHelper(callable.getContext()).checkUpdate(ability);
    } else {
      if (ability != null) {
        ability.accept(null);
      }
    }
  }

  /**
   * Blocking wrapper used by isUnsupported. Passing null for isInit skips the user-type change,
   * and an exception or an empty stream gives false.
   */
  protected boolean reqToken(T callable) {
    Boolean result = null;
    try {
      result = reqToken(callable, null).blockingFirst(false);
    } catch (Exception ex) {
      Log.e("RXDClient", "请求Token异常：" + ex.getMessage());
    }
    return result == null ? false : result;
  }

  protected Observable<Boolean> reqToken(T callable, Boolean isInit) {
    return Observable.create((ObservableEmitter<Boolean> emitter) -> {
      //确认用户（通过UserId和UserType）
      if (isInit != null) {
        changeUserType(isInit);
      }
      // The user id is the action's id, or else the stored SDK user id. If the stored login user
      // name is null, it is seeded from this id; otherwise it fills in for an empty id.
      String id = callable.getUserId();
      if (id == null) {
        id = SdkDataHelper.get().getUserId();
      }
      LoginInfoEntityPreferencesFactory factory = LoginInfoEntityPreferencesFactory.get();
      String userName = factory.getUserName();
      if (userName == null) {
        factory.setUserName(id);
      } else if (TextUtils.isEmpty(id)) {
        id = userName;
      }
      // With no id at all, a random UUID followed by the current millis becomes the client id.
      String clientId = TextUtils.isEmpty(id) ? UUID.randomUUID().toString() + System.currentTimeMillis() : id;
      AppLoginActionImpl.get().appLogin(clientId)
              .doOnNext(it -> {
                if (it != null && it.isSuccessful()) {
                  AppLoginEntity account = it.getData();
                  // Success needs a non-null token. The token is persisted and the shared flag is
                  // cleared so later actions skip the login.
                  if (account != null && account.getToken() != null) {
                    CommonUtils.isNeedReqToken = false;
                    factory.setToken(account.getToken());
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                  }
                }
                // errorToast with the token message returns false without toasting, so the stream
                // emits false.
                emitter.onNext(errorToast(callable, R.string.sdk_not_rxd_token));
                emitter.onComplete();
              })
              .subscribeOn(Schedulers.io())
              .subscribe(it -> { }, emitter::onError);
    })
            .subscribeOn(Schedulers.io())
            .onErrorReturn(throwable -> {
              // Errors from the login call or the user-type change become false instead of an
              // error signal, so subscribers see only a Boolean.
              Log.e("RXDClient", "请求Token异常：" + throwable.getMessage());
              return errorToast(callable, R.string.sdk_not_rxd_token);
            });
  }

  @Override
  protected Object startAction(T callable) {
    // Registration is checked again at launch. When unregistered the result is false, since
    // errorToast with sdk_not_register does not toast.
    if (RXDClient.getInstance().isRegistered()) {
      return super.startAction(callable);
    } else {
      return errorToast(callable, R.string.sdk_not_register);
    }
  }

  protected UserType userType() {
    return UserType.TECHNICIAN;
  }

  /**
   * On first init this sets the type and starts the client, and rethrows failures so doExecute
   * reports them to the callback. Otherwise it only switches the type through CommonUtils.
   */
  protected void changeUserType(boolean isInit) {
    UserType userType = userType();
    if (isInit) {
      try {
        RXDClient.getInstance().setUserType(userType).startup();
      } catch (Exception ex) {
        Log.e("RXDClient", "当前场景SDK初始化异常：" + ex.getMessage());
        throw ex;
      }
    } else {
      CommonUtils.changeUserType(userType, false);
    }
  }

  /**
   * Returns true when the action must not run. When unregistered, errorToast returns false and the
   * result is true. It also clears the order number that doExecute saved.
   */
  protected boolean isUnsupported(T callable) {
    RXDClient rxdClient = RXDClient.getInstance();
    if (!rxdClient.isRegistered()) {
      return !errorToast(callable, R.string.sdk_not_register);
    } else {
      SdkDataHelper helper = SdkDataHelper.get().saveOrderNumber("");
      boolean isExpertUser = helper.isExpertApp() || userType() == UserType.EXPERT;
      // Expert users who are not logged in are logged in again with the stored user id. On success
      // a new token is required and requested synchronously, and the meeting connection and answer
      // route are set up only if that request succeeds.
      if (isExpertUser && !helper.isLogin()) {
        String userId = helper.getUserId();
        if (userId != null && userId.trim().length() > 0) {
          boolean loginResult = rxdClient.login(userId, "", true);
          Log.i("RXDClient", loginResult ? "SDK重登成功" : "SDK重登失败");
          helper.saveLoginState(loginResult);
          if (loginResult) {
            CommonUtils.isNeedReqToken = true;
            boolean reqResult = reqToken(callable);
            if (reqResult) {
              VideoMeetingHelper.get().connectRongCloud(callable.getContext(), null);
              rxdClient.setAnswerRouterName("app$home");
              return false;
            } else {
              return true;
            }
          }
        }
        // Reached when there is no stored user id or the re-login failed; the action is blocked
        // when the toast call returns false.
        return !errorToast(callable, "您不是专家账号，暂时无法使用此功能");
      }
      return false;
    }
  }

  /**
   * Records msg as the action's tips message and returns the toast helper's result, or false for a
   * null action.
   */
  protected boolean errorToast(T actionCallable, String msg) {
    if (actionCallable != null) {
      actionCallable.setTipsMsg(msg);
      return CommonUtils.get().errorToast(actionCallable.getContext(), msg);
    }
    return false;
  }

  protected boolean errorToast(T actionCallable, int msgId) {
    if (actionCallable != null){
      Context context = actionCallable.getContext();
      if (context != null) {
        actionCallable.setTipsMsg(context.getString(msgId));
      }
      // The not-registered and token messages are recorded but never toasted, and the method then
      // returns false; callers negate this to signal that the action is unsupported.
      if (msgId != R.string.sdk_not_register && msgId != R.string.sdk_not_rxd_token) {
        return CommonUtils.get().errorToast(context, msgId);
      }
    }
    return false;
  }

  protected boolean isCheckUpdate() {
    return true;
  }
}

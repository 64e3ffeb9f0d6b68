/*
 * Manages the technician's session: logging in, logging out, loading the user's profile, logging
 * in again to the message server, and loading role permissions. Every operation returns a
 * DataModelObservable and works on one shared UserInfoDataModel, which it gets from the
 * UserInfoDataModelHelper singleton through $model(). Login and loginMsgServer send a remote
 * LoginMethod message over a Conversation. On success, both chain into get(), so the emitter
 * receives the model only after the profile request has finished. Logout sends a LogoutMethod
 * synchronously and emits the model with the user info cleared, and getUserRole does no network
 * call in offline connection mode.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.api.dao.LoginInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;
import com.zendador.cloud.platform.strategy.core.framework.controller.LoginControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.ResponseMsgFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.MessageStatus;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@RequiresDataModel(value = UserInfoDataModel.class)
@Controller(name = "loginController")
public class DefaultUserInfoControllerImpl extends AbstractController<UserInfoDataModel> implements RmiUserInfoController {

    /**
     * initDataModel and getDataModel both give an observable over the same singleton model, so
     * subscribers to either see the same instance.
     */
    @Override
    public DataModelObservable<UserInfoDataModel> initDataModel() {
        return DataModelObservable.put(() -> UserInfoDataModelHelper.getInstance().get());
    }

    @Override
    public DataModelObservable<UserInfoDataModel> getDataModel() {
        return DataModelObservable.put(() -> UserInfoDataModelHelper.getInstance().get());
    }

    /**
     * Returns the helper's instance directly, so every change made here through $model() can be
     * seen by all the observables in this controller.
     */
    @Override
    public UserInfoDataModel $model() {
        return UserInfoDataModelHelper.getInstance().get();
    }

    @Override
    public DataModelObservable<UserInfoDataModel> login(LoginInfoEntity loginInfo) {
        return DataModelObservable.put(emitter -> {
            // Clears the repeat-login flag before sending, so a true left by an earlier attempt is
            // not reported again. onErrorMessage sets it back to true only when the error code is
            // LOGIN_REPEATED.
            $model().setRepeatLogin(null);
            LoginInfoMsg loginInfoMsg = new LoginInfoMsg();
            loginInfoMsg.password = loginInfo.password;
            // The kick value comes from the caller, whereas loginMsgServer always sends false.
            loginInfoMsg.kick = loginInfo.kick;
            // The client id combines getClientType(), which is Technician here but can be
            // overridden, with the entered user name.
            loginInfoMsg.setClientId(getClientType(), loginInfo.userName);
            RemoteMessage remoteMessage = RemoteMessageFactory.createRemoteMessage(new LoginControllerHandler.Methods.LoginMethod(loginInfoMsg));
            new Conversation().send(remoteMessage, new ResponseMessageCallback(emitter) {
                @Override
                public void onSuccessMessage(RemoteMessage successMessage) {
                    // 存储用户信息
                    LoginInfoEntityPreferencesFactory.get().setUserName(loginInfo.userName);
                    // Credentials are saved to preferences before loginSuccess runs, and
                    // loginSuccess may then add the token.
                    LoginInfoEntityPreferencesFactory.get().setPassword(loginInfo.password);
                    loginSuccess(successMessage);
                    LoginInfoTableDao dao = LoginInfoTableDao.get();
                    // Works as an upsert keyed by user name. With no row, the caller's entity is
                    // saved. With an existing row, only its password is replaced, so the row's
                    // other stored fields stay as they are.
                    LoginInfoEntity info = dao.queryByUserName(loginInfo.userName);
                    if (info == null) {
                        dao.save(loginInfo);
                    } else {
                        info.password = loginInfo.password;
                        dao.save(info);
                    }

                    // loginMsgServer later reads this login info to log in again with the same
                    // credentials.
                    $model().setLoginInfo(loginInfo);
                    //登陆成功后获取用户信息
                    get().execute((ExecuteConsumer<UserInfoDataModel>) emitter::onNext);
                }

                // Only a response whose parsed code equals LOGIN_REPEATED sets the repeat flag.
                // Every error, including that one, still goes to the base callback.
                @Override
                public void onErrorMessage(RemoteMessage errorMessage) {
                    if (ResponseMsgFactory.parseResponse(errorMessage.getArgs()).getCode() == ConversationCode.LOGIN_REPEATED.getCode()) {
                        $model().setRepeatLogin(true);
                    }
                    super.onErrorMessage(errorMessage);
                }
            });
        });
    }

    /**
     * Treats the first response argument as text and parses it as JSON only when it is non-empty
     * and contains the substring "token". For example, {"token":"abc"} stores abc, and a JSON
     * object without that key stores the empty string that optString returns. Text that never
     * mentions "token" leaves the stored token unchanged. Malformed JSON that does contain it ends
     * in the catch block.
     */
    protected void loginSuccess(RemoteMessage successMessage) {
        List<Object> args = successMessage.getArgs();
        if (args != null && args.size() > 0) {
            String tokenJson = args.get(0).toString();
            if (!TextUtils.isEmpty(tokenJson) && tokenJson.contains("token")) {
                try {
                    JSONObject jsonObject = new JSONObject(tokenJson);
                    String token = jsonObject.optString("token");
                    LoginInfoEntityPreferencesFactory.get().setToken(token);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure stores an empty token instead of keeping the previous one.
                    LoginInfoEntityPreferencesFactory.get().setToken("");
                }
            }
        }

    }

    @Override
    public DataModelObservable<UserInfoDataModel> logout() {
        return DataModelObservable.put(emitter -> {
            LoginInfoMsg logoutInfoMsg = new LoginInfoMsg();
            CommonUtils utils = CommonUtils.get();
            logoutInfoMsg.setClientId(getClientType(), utils.getUserName());
            // Unlike login, this send is synchronous and returns a MessageStatus instead of using
            // a response callback.
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new LoginControllerHandler.Methods.LogoutMethod(logoutInfoMsg)).get();
            MessageStatus messageStatus = new Conversation().send(remoteMessage);
            // The message counts as successful only when the status is non-null and reports
            // isSent, and only then is the local user info cleared.
            boolean successful = messageStatus != null && messageStatus.isSent();
            if (successful) {
                utils.clearCurrentUserInfo();
            }
            // The model is updated and emitted whether or not the send succeeded. The profile is
            // nulled in both cases, and the successful flag tells the subscriber which outcome
            // happened.
            UserInfoDataModel dataModel = $model();
            dataModel.setSuccessful(successful);
            dataModel.setUserInfo(null);
            emitter.onNext(dataModel);
        });
    }

    @Override
    public DataModelObservable<UserInfoDataModel> get() {
        return DataModelObservable.put(emitter -> {
            // Asks the service API for the technician profile. The typed ResponseResultCallback
            // routes the result to the two handlers below.
            $service()
                    .put(getClientApiProvider().technicianAction().get())
                    .execute(new ResponseResultCallback<ResponseResult<TechnicianUserEntity>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<TechnicianUserEntity> successResult) {
                            // Puts the returned technician entity on the shared model, where
                            // loginMsgServer checks for it before logging in again.
                            $model().setUserInfo(successResult.getData());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult errorResult) {
                            super.onErrorResult(errorResult);
                            UserInfoDataModel dataModel = $model();
                            // After the base error handling, marks the model so that its message
                            // is shown as a Toast.
                            dataModel.setMessageType(DataModel.MessageType.Toast);
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<UserInfoDataModel> logoutMsgServer() {
        return null;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> register(IUserInfoEntity userInfo) {
        return null;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> update(LoginInfoEntity loginInfo) {
        return null;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> updatePassword(String userName, String oldPassWord, String newPassWord) {
        return null;
    }

    /**
     * Logs in again using the credentials that the last successful login saved on the model. No
     * credentials, token or database rows are stored here.
     */
    @Override
    public DataModelObservable<UserInfoDataModel> loginMsgServer() {
        return DataModelObservable.put(emitter -> {
            LoginInfoEntity loginInfo = $model().getLoginInfo();
            // With no saved login, no loaded profile, or an empty user name, the model is emitted
            // unchanged and no message is sent.
            if (loginInfo == null || $model().getUserInfo() == null || TextUtils.isEmpty(loginInfo.userName)) {
                emitter.onNext($model());
                return;
            }
            LoginInfoMsg loginInfoMsg = new LoginInfoMsg();
            loginInfoMsg.password = loginInfo.password;
            // The kick flag is always false here, whatever value was used for the original login.
            loginInfoMsg.kick = false;
            loginInfoMsg.setClientId(getClientType(), loginInfo.userName);
            RemoteMessage loginMessage = RemoteMessageFactory.createRemoteMessage(new LoginControllerHandler.Methods.LoginMethod(loginInfoMsg));
            new Conversation().send(loginMessage, new ResponseMessageCallback(emitter) {
                // On success, only the profile is refreshed, and the emitter receives get()'s
                // result.
                @Override
                public void onSuccessMessage(RemoteMessage successMessage) {
                    get().execute((ExecuteConsumer<UserInfoDataModel>) emitter::onNext);
                }

                @Override
                public void onErrorMessage(RemoteMessage errorMessage) {
                    // Same repeat-login detection as in login. The flag is not cleared beforehand,
                    // so a true value from an earlier attempt can remain.
                    if (ResponseMsgFactory.parseResponse(errorMessage.getArgs()).getCode()
                            == ConversationCode.LOGIN_REPEATED.getCode()) {
                        $model().setRepeatLogin(true);
                    }
                    super.onErrorMessage(errorMessage);
                }
            });
        });
    }

    /**
     * Supplies the client type used in every setClientId call in this class, so overriding it
     * changes the client id for login, logout and loginMsgServer together.
     */
    public ClientType getClientType() {
        return ClientType.Technician;
    }

    /*
     * 这里并不是判断是否登陆,而是判断角色
     * */
    @Override
    public DataModelObservable<UserInfoDataModel> getUserRole() {
        return DataModelObservable.put(emitter -> {
            // In offline connection mode, the model is emitted at once and no permission request
            // is made.
            if (ClientSettingsAgency.INSTANCE.get_connection_mode() == ConnectionMode.OFFLINE_CONNECTION_MODE) {
                emitter.onNext($model());
                return;
            }
            $service()
                    .put(getClientApiProvider().permissionAction().get(CommonUtils.get().getUserName(), 0))
                    .execute(new ResponseResultCallback<ResponseResult<List<RoleUserPermissionEntity>>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<List<RoleUserPermissionEntity>> successResult) {
                            // Hands the returned permission list to RoleUserPermissionManager.
                            RoleUserPermissionManager.getInstance().savePermissions(successResult.getData());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult errorResult) {
                            super.onErrorResult(errorResult);
                            // On failure, after the base error handling, an empty list is saved in
                            // place of the fetched permissions, and the error is logged.
                            RoleUserPermissionManager.getInstance().savePermissions(new ArrayList<>());
                            Logger.d(errorResult);
                        }
                    });
        });

    }
}

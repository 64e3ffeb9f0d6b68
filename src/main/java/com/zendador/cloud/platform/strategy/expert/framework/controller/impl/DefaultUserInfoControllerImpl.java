/*
 * Handles the expert client's user session: logging in and out over a remote conversation, storing
 * credentials and the session token, fetching the expert profile, logging in to the message server
 * and loading role permissions. Each operation wraps its work in DataModelObservable.put and works
 * on the model returned by UserInfoDataModelHelper. A successful login saves credentials, records
 * the login info on the model, then chains into get() so the emitted model carries the profile.
 * loginMsgServer depends on that order, because it needs both the login info set by login and the
 * user info set by get.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.api.dao.LoginInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;
import com.zendador.cloud.platform.strategy.core.framework.controller.LoginControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.ResponseMsgFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.MessageStatus;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

import org.json.JSONObject;

/**
 * Every method reads the model through UserInfoDataModelHelper.getInstance().get(), so state
 * written by one call, such as the login info or the repeat-login flag, is what later calls read
 * back through the same path.
 */
@RequiresDataModel(UserInfoDataModel.class)
@Controller( name = "loginController" )
public class DefaultUserInfoControllerImpl
        extends AbstractController<UserInfoDataModel>
        implements RmiUserInfoController {

    /**
     * The model lookup sits inside the lambda, so it is not fetched when this method is called;
     * getDataModel builds the same observable.
     */
    @Override
    public DataModelObservable<UserInfoDataModel> initDataModel(){
        return DataModelObservable.put( () -> UserInfoDataModelHelper.getInstance().get() );
    }

    @Override
    public DataModelObservable<UserInfoDataModel> getDataModel() {
        return  DataModelObservable.put( () -> UserInfoDataModelHelper.getInstance().get() );
    }

    /**
     * Each callback in this class uses this accessor to reach the model it updates.
     */
    @Override
    public UserInfoDataModel $model() {
        return UserInfoDataModelHelper.getInstance().get();
    }

    @Override
    public DataModelObservable<UserInfoDataModel> login(final LoginInfoEntity loginInfo) {

        return DataModelObservable.put( emitter -> {
            // The repeat-login flag is reset before each attempt, because onErrorMessage only ever
            // sets it to TRUE; without the reset, a flag from an earlier failed attempt would
            // survive a later success.
            $model().setRepeatLogin(null);
            LoginInfoMsg msg = new LoginInfoMsg();
            msg.password = loginInfo.password;
            msg.kick = loginInfo.kick;
            // The client id is built from the client type, which is Expert here, and the user name
            // typed in.
            msg.setClientId( getClientType(),loginInfo.userName );
            RemoteMessage remoteMessage = RemoteMessageFactory.createRemoteMessage( new LoginControllerHandler.Methods.LoginMethod( msg ) );

            Conversation conversation = new Conversation();
            conversation.send( remoteMessage ,
                    new ResponseMessageCallback(emitter){

                        //请求成功回来的消息
                        @Override
                        public void onSuccessMessage(RemoteMessage message) {
                            // Credentials go into preferences before the token is parsed, so they
                            // are stored even if the response carries no usable token.
                            LoginInfoEntityPreferencesFactory factory = LoginInfoEntityPreferencesFactory.get();
                            factory.setUserName( loginInfo.userName );
                            factory.setPassword( loginInfo.password );
                            // Stores the token from the response, or an empty one if parsing
                            // fails.
                            loginSuccess(message );

                            //保存登录信息
                            LoginInfoTableDao dao = LoginInfoTableDao.get();
                            // Upsert by user name: a new user's entity is saved as given, while an
                            // existing row only gets its password replaced, so its other stored
                            // fields are kept.
                            LoginInfoEntity result = dao.queryByUserName(loginInfo.userName);
                            if( result == null ){
                                dao.save( loginInfo );
                            }else{
                                result.password = loginInfo.password;
                                dao.save( result );
                            }

                            // The login info is recorded before get() runs, and loginMsgServer
                            // relies on it later; the emitter receives the model only through the
                            // profile request's consumer.
                            UserInfoDataModel model = $model();
                            model.setLoginInfo( loginInfo );
                            get()
                            .execute( (ExecuteConsumer<UserInfoDataModel>) emitter::onNext );
                        }

                        /**
                         * 请求失败回来的消息，
                         * @param message
                         */
                        @Override
                        public void onErrorMessage(RemoteMessage message) {
                            // Only the LOGIN_REPEATED code raises the flag; any other error code
                            // leaves it null from the reset above.
                            if( ResponseMsgFactory.parseResponse(message.getArgs()).getCode() == ConversationCode.LOGIN_REPEATED.getCode() ){
                                $model().setRepeatLogin( Boolean.TRUE );
                            }

                            // The flag is set before delegating, so the model already carries it
                            // when the base callback handles the error.
                            super.onErrorMessage( message );
                        }

                    } );



        });
    }

    /**
     * Reads the first response argument as text and parses it as JSON only when it contains
     * "token". For example, {"token":"abc"} stores "abc". Text that mentions token but has no such
     * key stores "", because optString returns an empty string. If the arguments are empty, or the
     * text lacks "token", the stored token is left unchanged.
     */
    protected void loginSuccess(RemoteMessage message){
        //解析token
        List<Object> messageArgs = message.getArgs();
        if( messageArgs != null && messageArgs.size() > 0 ){
            String responseResult = messageArgs.get(0).toString();
            if( !TextUtils.isEmpty( responseResult )  ){
                if( responseResult.contains( "token" )){
                    try {
                        JSONObject jsonObject = new JSONObject(responseResult);
                        String tokenNumb = jsonObject.optString("token");
                        LoginInfoEntityPreferencesFactory.get()
                                .setToken(tokenNumb);
                    } catch (Exception e) {
                        // On a JSON parse failure the token is overwritten with an empty string
                        // rather than left as the previous value.
                        e.printStackTrace();
                        //清空token
                        LoginInfoEntityPreferencesFactory.get()
                                .setToken("");
                    }
                }
            }
        }
    }

    /**
     * Sends a logout message and emits the model once, whether or not the send worked.
     */
    @Override
    public DataModelObservable<UserInfoDataModel> logout() {
        return DataModelObservable.put( emitter -> {

            LoginInfoMsg msg = new LoginInfoMsg();
            CommonUtils utils = CommonUtils.get();
            // The user name comes from CommonUtils rather than from the model's login info.
            msg.setClientId( getClientType(), utils.getUserName());
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new LoginControllerHandler.Methods.LogoutMethod(msg)).get();

            Conversation conversation = new Conversation();
            MessageStatus ret = conversation.send( remoteMessage );
            // A null status counts as failure; stored user info is cleared only when the message
            // was actually sent.
            boolean isSuccessful = ret != null && ret.isSent();
            if( isSuccessful ){
                utils.clearCurrentUserInfo();
            }
            // The model's user info is cleared and the outcome recorded even on failure, so
            // subscribers read the result from isSuccessful.
            UserInfoDataModel model = $model();
            model.setSuccessful( isSuccessful );
            model.setUserInfo( null );
            emitter.onNext(model);
        } );
    }

    @Override
    public DataModelObservable<UserInfoDataModel> logoutMsgServer() {
        return null;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> register(IUserInfoEntity entity) {
        return null;
    }

    /**
     * Requests the expert profile from the client API and stores its data as the model's user
     * info; login and loginMsgServer both chain into this.
     */
    @Override
    public DataModelObservable<UserInfoDataModel> get() {
        return DataModelObservable.put( emitter -> {
            $service()
                    .put( getClientApiProvider().expertAction().get() )
                    .execute( new ResponseResultCallback<ResponseResult<ExpertUserEntity>>(emitter) {

                        @Override
                        protected void onSuccessResult(ResponseResult<ExpertUserEntity> result) {
                            UserInfoDataModel infoDataModel = $model();
                            infoDataModel.setUserInfo( result.getData() );
                        }


                        @Override
                        protected void onErrorResult(ErrorResult errorResult) {
                            // Base error handling runs first, then the model is marked to show its
                            // message as a toast.
                            super.onErrorResult(errorResult);
                            UserInfoDataModel model = $model();
                            model.setMessageType(DataModel.MessageType.Toast);
                        }
                    })
            ;
        } );

    }

    @Override
    public DataModelObservable<UserInfoDataModel> update(LoginInfoEntity loginInfo) {
        return null;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> updatePassword(String userName, String oldPassword, String newPassword) {
        return null;
    }

    /**
     * Supplies the client type used to build client ids for login, logout and the message-server
     * login, so overriding it changes all three.
     */
    public ClientType getClientType(){
        return ClientType.Expert;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> loginMsgServer(){
        // Repeats the login for the message server using the credentials the earlier login left on
        // the model.
        return DataModelObservable.put( emitter -> {
            UserInfoDataModel model  = $model();
            LoginInfoEntity loginInfo = model.getLoginInfo();
            //没有用户信息，消息服务器的登录需要用户信息和登录信息
            if( loginInfo == null ||
                model.getUserInfo() == null ||
                TextUtils.isEmpty(loginInfo.userName)){
                // Returns without calling the emitter when login info, user info or the user name
                // is missing, for example when login or get has not yet succeeded.
                return;
            }

            //登录消息服务器
            LoginInfoMsg msg = new LoginInfoMsg();
            msg.password = loginInfo.password;
            // Kick is fixed to false here, unlike login, which passes on the caller's choice.
            msg.kick = false;
            msg.setClientId( getClientType(), loginInfo.userName );
            RemoteMessage remoteMessage = RemoteMessageFactory.createRemoteMessage( new LoginControllerHandler.Methods.LoginMethod( msg ) );
            Conversation conversation = new Conversation();
            conversation.send(remoteMessage ,
                    new ResponseMessageCallback(emitter){
                        // On success the profile is fetched again, and that result is what gets
                        // emitted.
                        @Override
                        public void onSuccessMessage(RemoteMessage message) {
                            get()
                                    .execute( (ExecuteConsumer<UserInfoDataModel>) emitter::onNext );
                        }

                        @Override
                        public void onErrorMessage(RemoteMessage message) {
                            //处理错误消息
                            if( ResponseMsgFactory.parseResponse(message.getArgs()).getCode() == ConversationCode.LOGIN_REPEATED.getCode() ){
                                // Sets the same repeat-login flag as login before handing the
                                // error to the base callback.
                                $model().setRepeatLogin( true );
                            }

                            super.onErrorMessage(message);
                        }
                    });


        });
    }

    @Override
    public DataModelObservable<UserInfoDataModel> getUserRole(){
        return  DataModelObservable.put( emitter -> {
            // Requests permissions for the user name held by CommonUtils, not the one on the
            // model.
            $service()
                    .put( getClientApiProvider().permissionAction().get(CommonUtils.get().getUserName(),1) )
                    .execute( new ResponseResultCallback<ResponseResult<List<RoleUserPermissionEntity>>>(emitter){

                        // The returned list replaces what the permission manager holds.
                        @Override
                        protected void onSuccessResult(ResponseResult<List<RoleUserPermissionEntity>> result) {
                            //保存权限信息
                            RoleUserPermissionManager.getInstance().savePermissions( result.getData() );
                        }

                        @Override
                        protected void onErrorResult(ErrorResult errorResult) {
                            super.onErrorResult(errorResult);
                            // Clears permissions on failure so permissions from an earlier session
                            // do not stay active.
                            RoleUserPermissionManager.getInstance().clearPermissions();
                            Logger.d( errorResult );
                        }
                    })
            ;

        } );
    }
}

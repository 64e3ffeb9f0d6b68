/*
 * Drives the login screen: it loads saved login info, runs an online login through the model or an
 * offline login against locally stored credentials, and then checks the security role before
 * telling the view that login succeeded. Both the online and offline paths start the role check
 * only on success. An online failure marked as a repeat login offers a dialog whose confirm button
 * forces the login by setting kick and restarting the same task with the stored loginInfo. login
 * is routed through the behavior-tracing aspect; login_aroundBody0 holds the body that starts the
 * online login task.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUserLoginFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultUserLoginModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DefaultUserLoginPresenterImpl
        extends DefaultPresenter<
                    IDefaultUserLoginFunction.View,
                    IDefaultUserLoginFunction.Model,
                    UserInfoDataModel>
        implements IDefaultUserLoginFunction.Presenter {

    /**
     * The ordinals are the task ids, shared by start calls and restartableFirst registrations.
     */
    enum TaskEnums{
        LOAD_LOGIN_INFO,
        USER_LOGIN,
        USER_OFFLINE_LOGIN,
        CHECK_SECURITY_ROLE,
    }

    /**
     * Written when the USER_LOGIN task runs, and read by the repeat-login dialog's confirm button
     * so a forced login resends the same entity.
     */
    private LoginInfoEntity loginInfo;

    @Override
    protected IDefaultUserLoginFunction.Model onCreateModel(Context context) {
        return new DefaultUserLoginModelImpl(context);
    }

    @Override
    public void loadLoginInfo() {
        start(TaskEnums.LOAD_LOGIN_INFO.ordinal());
    }

    /**
     * Does not start the task itself. It builds a join point from the static loginJoinPoint and
     * hands this, loginInfo and that join point to a closure passed to the aspect's around advice.
     */
    @Override
    @UmengBehaviorTrace(eventId = "user.login.action.doLogin")
    public void login(LoginInfoEntity loginInfo) {
        // 通过友盟行为切面执行登录
        try {
            // loginJoinPoint is filled in by the static initializer, so it is set before any
            // instance can call login.
            JoinPoint joinPoint = Factory.makeJP(loginJoinPoint, this, this, loginInfo);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            Object[] closureArgs = {this, loginInfo, joinPoint};
            aspect.aroundJoinPoint(new DefaultUserLoginPresenterImpl$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow always throws, so the throw here never runs; it only lets the method end
            // without a return. Checked throwables from the advice leave unwrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    public void forceLogin(LoginInfoEntity loginInfo) {
        // This mutates the caller's entity. The aspect is bypassed, because USER_LOGIN is started
        // directly.
        loginInfo.kick = Boolean.TRUE;
        start(TaskEnums.USER_LOGIN.ordinal(),loginInfo);
    }

    @Override
    protected void onCreateTask() {
        // 加载登录信息
        restartableFirst(TaskEnums.LOAD_LOGIN_INFO.ordinal(), objects -> {
                    // The saved login info comes from the model controller's data model.
                    return $model().getController().getDataModel().get();
                },
                (view, userInfoDataModel) -> {
                    view.onShowLoginInfo(userInfoDataModel.getLoginInfo());
                },
                (view, throwable) -> {
                    throwable.printStackTrace();
                    // A load error is shown as a tip, and the view's login info is left as it was.
                    view.getUiHelper().showTips(throwable.getMessage());
                });

        // 在线登录获取用户信息
        restartableFirst(TaskEnums.USER_LOGIN.ordinal(), objects -> {
                    // Stored before the request so the repeat-login dialog can reuse it.
                    loginInfo = (LoginInfoEntity) objects[0];
                    // The request runs on the io scheduler and results come back on the main
                    // thread, because the handler below touches UI.
                    return $model().login(loginInfo).get()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                },
                (view, dataModel) -> {
                    boolean isSuccessful = dataModel.isSuccessful();

                    // On failure the progress indicator is dismissed. For a repeat login, the
                    // message type is cleared to Null before the dialog, so the onUpdateDataModel
                    // call below runs without a message. Cancel calls onUpdateDataModel a second
                    // time, and confirm restarts the login.
                    if(!isSuccessful){
                        view.getUiHelper().dismissProgress();
                        if(dataModel.isRepeatLogin()){
                            dataModel.setMessageType(DataModel.MessageType.Null);
                            view.getUiHelper().showTips(
                                    R.string.user_login_tips_repeat_login_title,
                                    R.string.user_login_tips_repeat_login_content,
                                    R.string.label_dialog_button_confirm,
                                    (dialogInterface, i) -> {
                                        view.getUiHelper().showProgress();
                                        forceLogin(loginInfo);
                                    },
                                    R.string.label_dialog_button_cancel,
                                    (dialogInterface, i) -> {
                                        view.onUpdateDataModel(dataModel);
                                    });
                        }

                        view.onUpdateDataModel(dataModel);
                        return;
                    }

                    // On success the view is not given the data model; the role check result
                    // decides what it sees next.
                    if(isSuccessful){
                       checkSecurityRole();
                    }
                });

        // 离线登录验证
        restartableFirst(TaskEnums.USER_OFFLINE_LOGIN.ordinal(), objects -> {
                    // objects[0] comes from offlineLogin, which never starts this task with null.
                    LoginInfoEntity loginInfoEntity = (LoginInfoEntity) objects[0];
                    return Observable.<UserInfoDataModel>create(subscribe -> {
                        UserInfoDataModel dataModel = new UserInfoDataModel();
                        // The previously saved credentials are compared against the entered ones.
                        String bakLoginName = LoginInfoEntityPreferencesFactory.get().getUserName();
                        String bakLoginPwd = LoginInfoEntityPreferencesFactory.get().getPassword();

                        // Every outcome below is marked as a toast message.
                        dataModel.setMessageType(DataModel.MessageType.Toast);
                        // The branches are checked in order. For example, with a saved name "a"
                        // and password "p", entering "b" gives the change-user message, "a"/"q"
                        // gives password error, and "a"/"p" succeeds.
                        if (TextUtils.isEmpty(bakLoginName) && TextUtils.isEmpty(bakLoginPwd)) {
                            dataModel.setSuccessful(Boolean.FALSE);
                            dataModel.setMessage(getContext().getString(R.string.user_login_tips_login_info_after_online_login));
                            subscribe.onNext(dataModel);
                        } else if (!bakLoginName.equals(loginInfoEntity.userName)) {
                            dataModel.setSuccessful(Boolean.FALSE);
                            dataModel.setMessage(getContext().getResources().getString(R.string.user_offline_login_please_change_user_online));
                            subscribe.onNext(dataModel);
                        } else if (bakLoginName.equals(loginInfoEntity.userName)
                                && !bakLoginPwd.equals(loginInfoEntity.password)) {
                            dataModel.setSuccessful(Boolean.FALSE);
                            dataModel.setMessage(getContext().getResources().getString(R.string.user_offline_login_password_error));
                            subscribe.onNext(dataModel);
                        } else if (bakLoginName.equals(loginInfoEntity.userName)
                                && bakLoginPwd.equals(loginInfoEntity.password)) {
                            dataModel.setSuccessful(Boolean.TRUE);
                            dataModel.setMessage(getContext().getString(R.string.user_offline_login));
                            subscribe.onNext(dataModel);
                        } else {
                            dataModel.setSuccessful(Boolean.FALSE);
                            dataModel.setMessage(getContext().getString(R.string.user_login_tips_login_info_wrong));
                            subscribe.onNext(dataModel);
                        }
                    });
                },(view, dataModel) -> {
                    boolean isSuccessful = dataModel.isSuccessful();

                    // The view receives every offline outcome, including the success message,
                    // before the role check starts.
                    view.onUpdateDataModel(dataModel);

                    if(isSuccessful){
                        checkSecurityRole();
                    }
                });

        // 权限验证
        restartableFirst(TaskEnums.CHECK_SECURITY_ROLE.ordinal(), objects -> {
                    return $model().checkSecurityRole().get();
                },
                (view, dataModel) -> {
                    // A failed check that carries a message shows it with a confirm button that
                    // still calls onLoginSuccess. Otherwise onLoginSuccess runs at once, so this
                    // check never stops the login here.
                    if(!dataModel.isSuccessful() && !Check.isEmpty(dataModel.getMessage())){
                        view.getUiHelper().showTips(
                                null,
                                dataModel.getMessage(),
                                getContext().getString(R.string.label_dialog_button_confirm),
                                (dialog, which) -> view.onLoginSuccess());
                    }else {
                        view.onLoginSuccess();
                    }
                });
    }

    @Override
    public void checkSecurityRole() {
        start(TaskEnums.CHECK_SECURITY_ROLE.ordinal());
    }

    @Override
    public void offlineLogin(LoginInfoEntity loginInfo) {
        // A null entity is silently ignored; the view gets no feedback.
        if (loginInfo == null) return;
        start(TaskEnums.USER_OFFLINE_LOGIN.ordinal(), loginInfo);
    }

    /**
     * Describes the execution of login and is shared by every login call.
     */
    private static JoinPoint.StaticPart loginJoinPoint = null;

    private static void preClinit(){
        Factory factory = new Factory("DefaultUserLoginPresenterImpl.java",DefaultUserLoginPresenterImpl.class);
        // The signature strings describe login(LoginInfoEntity) returning void and must be kept in
        // step with that method if it changes.
        loginJoinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1","login","com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUserLoginPresenterImpl","com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity","loginInfo","","void"),190);
    }

    static {
        // Runs once when the class loads, before any login call.
        preClinit();
    }

    // 切面闭包回调的原始登录逻辑
    static final void login_aroundBody0(DefaultUserLoginPresenterImpl defaultUserLoginPresenter,  LoginInfoEntity loginInfo, JoinPoint proceedingJoinPoint) {
        // Starts the online login task with the entity. The loginInfo field is only assigned when
        // that task runs.
        defaultUserLoginPresenter.start(TaskEnums.USER_LOGIN.ordinal(),loginInfo);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

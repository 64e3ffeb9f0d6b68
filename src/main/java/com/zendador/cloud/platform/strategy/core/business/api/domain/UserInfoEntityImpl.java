/*
 * The user record from the server, which the technician and expert records extend. Most getters
 * return the stored fields as they are. getDisplayName chooses between two names, and isChecker
 * takes its answer from VarianceCheckerAspect, passing it a join point built from a static part
 * that is made once when the class loads.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

import android.text.TextUtils;

import com.privobex.fawjf.sdk.aop.VarianceCheckerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.Serializable;

/**
 * The user record the server sends; technician and expert records extend it.
 */
public class UserInfoEntityImpl implements IUserInfoEntity, Serializable {
    /** Join point describing the execution of isChecker(), the pointcut of VarianceCheckerAspect. */
    private static final JoinPoint.StaticPart IS_CHECKER_PART;

    static {
        // Describes isChecker once per class: a public method execution with no parameters and an
        // Integer result. Each call then only pairs it with the current object.
        Factory factory = new Factory("UserInfoEntityImpl.java", UserInfoEntityImpl.class);
        IS_CHECKER_PART = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isChecker",
                "com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl", "", "", "", "java.lang.Integer"), 80);
    }

    private String userId;
    private String userName;
    private String realName;
    private String phone;
    private String email;
    private String wechat;
    private String clientId;
    private Integer loginStatus;
    private Integer checker;
    private ServiceStationEntity serviceStation;

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * TextUtils.isEmpty is true for null or an empty string, and either falls back to the user
     * name. With a null real name and user name tech01 the result is tech01; if both are null the
     * result is null.
     */
    @Override
    public String getDisplayName() {
        return TextUtils.isEmpty(realName) ? userName : realName;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getWechat() {
        return wechat;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public Integer getLoginStatus() {
        return loginStatus;
    }

    @Override
    public Integer isChecker() {
        try {
            // The variance checker aspect answers in place of the stored flag
            return VarianceCheckerAspect.aspectOf().isChecker(Factory.makeJP(IS_CHECKER_PART, this, this));
        } catch (Throwable throwable) {
            // Whatever the aspect throws, checked or unchecked, leaves this method through
            // sneakyThrow unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Erasure turns T into Throwable, so the cast never fails and the same throwable is thrown as
     * it is. The RuntimeException return type only lets callers write throw so the compiler sees
     * the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public ServiceStationEntity getServiceStation() {
        return serviceStation;
    }
}

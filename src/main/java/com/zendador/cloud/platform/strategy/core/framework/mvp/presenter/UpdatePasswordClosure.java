/*
 * Around closure that lets the Umeng behavior advice run the password update body with the
 * presenter, both passwords and the join point stored by update.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UpdatePasswordClosure extends AroundClosure {

    public UpdatePasswordClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the state in the order update stored it. Args is not used, and null is returned
        // because the body returns nothing.
        Object[] state = this.state;
        DefaultUpdatePasswordPresenterImpl presenter = (DefaultUpdatePasswordPresenterImpl) state[0];
        String oldPass = (String) state[1];
        String newPass = (String) state[2];
        JoinPoint aroundClosureJoinPoint = (JoinPoint) state[3];
        DefaultUpdatePasswordPresenterImpl.updateBody(presenter, oldPass, newPass, aroundClosureJoinPoint);
        return null;
    }
}

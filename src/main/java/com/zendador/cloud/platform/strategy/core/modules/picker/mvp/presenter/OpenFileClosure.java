/*
 * Around-closure that keeps the presenter, file path and join point in its state array. When run,
 * it calls FileBrowserPresenterImpl.openFileBody with them and ignores the args passed to run. The
 * state indices must match the array that openFile builds.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenFileClosure extends AroundClosure {
    public OpenFileClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FileBrowserPresenterImpl.openFileBody((FileBrowserPresenterImpl)state[0], (String)state[1], (JoinPoint)state[2]);
        return null;
    }
}

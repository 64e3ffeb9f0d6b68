/*
 * Around-closure that keeps the presenter, file path and join point in its state array. When run,
 * it calls FileBrowserPresenterImpl.shareFileBody with them and ignores the args passed to run.
 * The state indices must match the array that shareFile builds.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareFileClosure extends AroundClosure {
    public ShareFileClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FileBrowserPresenterImpl.shareFileBody((FileBrowserPresenterImpl)state[0], (String)state[1], (JoinPoint)state[2]);
        return null;
    }
}

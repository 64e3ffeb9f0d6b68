/*
 * Holds a helper, fragment and join point so AspectJ around advice can proceed into the
 * parameter-test CSV sharing body.
 */
package com.zendador.cloud.platform.strategy.core.helper;

import androidx.fragment.app.Fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareParameterTestCsvFileClosure extends AroundClosure {
    public ShareParameterTestCsvFileClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CsvFileHelper.shareParameterTestCsvFileBody((CsvFileHelper)state[0],(Fragment)state[1],(JoinPoint)state[2]);
        // Proceeding always yields null to the advice.
        return null;
    }
}

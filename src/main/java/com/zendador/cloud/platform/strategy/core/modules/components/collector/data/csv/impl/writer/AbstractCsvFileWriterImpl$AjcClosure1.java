package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbstractCsvFileWriterImpl$AjcClosure1 extends AroundClosure {
    public AbstractCsvFileWriterImpl$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * Runs getFileSuffix's own body when the AspectJ advice proceeds; state holds the writer, then
     * the join point.
     */
    public Object run(Object[] _AjcArgs) {
        return AbstractCsvFileWriterImpl.getFileSuffix_aroundBody0((AbstractCsvFileWriterImpl) this.state[0], (JoinPoint) this.state[1]);
    }
}

/*
 * Base listener that reads the first message argument as the subclass's type argument T and passes
 * it to onReceivedData.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 通用辅助消息接收
 */
public abstract class AbstractMessageListener<T> extends DefaultMessageListener {

    /**
     * 获取 数据泛型 class
     */
    protected Class<T> getDataClass(){
        // Reads T from the direct superclass, so a subclass must extend AbstractMessageListener
        // with a concrete class argument. A raw subclass makes this cast to ParameterizedType
        // throw.
        ParameterizedType type   = (ParameterizedType)getClass().getGenericSuperclass();
        Type[] actualTypeArguments = type.getActualTypeArguments();
        return (Class<T>) actualTypeArguments[0];
    }

    protected abstract void onReceivedData(T aData);

    @Override
    protected void accept(List<Object> args) {
        T data = obtainParameter(args, 0, getDataClass());
        onReceivedData(data);
    }

}

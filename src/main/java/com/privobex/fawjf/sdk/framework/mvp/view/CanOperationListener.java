/*
 * Handles the CAN operation button's open and close actions. Each public callback builds an
 * AspectJ join point from a static part prepared at class load. It wraps itself and that join
 * point in a closure and hands the closure to the behavior-tracing aspect's around advice, which
 * reaches openChannelBody or closeChannelBody through the closure. Opening reads the owner
 * fragment's selected channel and baud and posts them on the open-channel event, while closing
 * posts the close-channel event with no data.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.widget.button.CanBusOperationButton;
import com.privobex.fawjf.sdk.domain.CanChannelEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 打开CAN开关，关闭CAN开关
 */
class CanOperationListener implements CanBusOperationButton.OnOperationListener {

    /**
     * 埋点切面所需的连接点静态信息
     */
    private static JoinPoint.StaticPart openChannelJoinPoint = null;
    private static JoinPoint.StaticPart closeChannelJoinPoint = null;
    /**
     * Fragment whose yqCanDataViewHolder supplies the selected channel and baud; the fragment
     * creates this listener only after assigning that holder.
     */
    final YQCanDataFragment owner;


    static {
        // Runs once at class load, so both static parts exist before any callback builds a join
        // point from them.
        initJoinPoints();
    }

    /**
     * Builds one static part per traced callback, each naming the method, its declaring type and
     * its void return; they are shared by every later call.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("YQCanDataFragment.java", CanOperationListener.class);
        openChannelJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "openChannel", "com.privobex.fawjf.sdk.framework.mvp.view.YQCanDataFragment$1", "", "", "", "void"), 56);
        closeChannelJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "closeChannel", "com.privobex.fawjf.sdk.framework.mvp.view.YQCanDataFragment$1", "", "", "", "void"), 68);

    }

    CanOperationListener(final YQCanDataFragment owner) {
        this.owner = owner;
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.openCanChannel")
    public void openChannel() {
        try {
            // A fresh join point per call, with this listener as both its this and its target.
            JoinPoint jp = Factory.makeJP(openChannelJoinPoint, this, this);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            OpenChannelClosure closure = new OpenChannelClosure(new Object[] {this, jp});
            // Under AspectJ around semantics, openChannelBody runs only when the advice proceeds
            // through the closure.
            aspect.aroundJoinPoint(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice or the body leaves unchanged, checked ones included,
            // with no throws clause needed.
            throw rethrow(throwable);
        }
    }

    static final void openChannelBody(CanOperationListener canOperationListener, JoinPoint joinPoint){
        CanBusDataModel dataModel = new CanBusDataModel();
        CanChannelEntity selectedChannelConfig = canOperationListener.owner.yqCanDataViewHolder.getSelectedChannelConfig();
        CanBusType.Baud baud = canOperationListener.owner.yqCanDataViewHolder.getSelectedBaud();
        // The channel index combines the stitch values as high * 16 + low; for example, high 1 and
        // low 2 give 18; no chosen channel gives 0. The fragment's subscriber rejects an index of 0 or less.
        dataModel.setCanIndex(selectedChannelConfig != null ? selectedChannelConfig.getStitchHigh() * 16 + selectedChannelConfig.getStitchLow() : 0);
        // -1 stands for no chosen baud; the fragment's subscriber treats any rate that matches no
        // Baud constant as invalid.
        dataModel.setBaud(baud != null ? baud.getBaud() : -1);
        // Posting instead of calling the presenter sends the request through the fragment's
        // subscriber, which validates it before anything is opened.
        CanBusEvent.openCanChannel().post(dataModel);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.closeCanChannel")
    public void closeChannel() {
        try {
            JoinPoint jp = Factory.makeJP(closeChannelJoinPoint, this, this);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            CloseChannelClosure closure = new CloseChannelClosure(new Object[] {this, jp});
            aspect.aroundJoinPoint(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Posts the close event with no payload; nothing is read from the owner.
     */
    static final void closeChannelBody(CanOperationListener canOperationListener, JoinPoint joinPoint){
        CanBusEvent.closeCanChannel().post();
    }

    /**
     * 原样抛出异常，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape undeclared; the method never
        // returns, and its RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

}

/*
 * Supplies cached, typed events for a drawer: opening it with a String payload, showing DTC parts
 * and failure modes, and showing DTC content. Each static factory builds its instance on the first
 * call and returns it from then on.
 */
package com.zendador.cloud.platform.strategy.technician.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

public class DrawerEvent<T> extends BaseEventImpl<T> {
    /**
     * Public, unlike ClientEvent's constructor, so code can build more instances besides the
     * cached ones.
     */
    public DrawerEvent(Type type){
        super(type.name());
    }

    /**
     * 打开 Drawer
     */
    protected static DrawerEvent<String> openDrawer;
    /**
     * 显示
     * DTC 部件
     */
    protected static DrawerEvent<PartsAndFailureModeBean> showParts;

    protected static DrawerEvent<DtcInfoDataModel> showDtcContent;

    /**
     * 打开 Drawer
     */
    public static DrawerEvent<String> openDrawer(){
        return (openDrawer != null ? openDrawer : (openDrawer =new DrawerEvent<String>(Type.OPEN_DRAWER)));
    }
    /**
     * 显示
     * DTC 部件
     * @return 显示DTC 部件
     */
    public static DrawerEvent<PartsAndFailureModeBean> showParts(){
        return (showParts != null ? showParts : (showParts =new DrawerEvent<PartsAndFailureModeBean>(Type.SHOW_PARTS)));
    }

    public static DrawerEvent<DtcInfoDataModel> showDtcContent(){
        // Builds the DTC_CONTENT event once, with a DtcInfoDataModel payload, and reuses it
        // afterwards.
        return (showDtcContent != null ? showDtcContent : (showDtcContent =new DrawerEvent<DtcInfoDataModel>(Type.DTC_CONTENT)));
    }

    /**
     * 事件 枚举
     */
    public enum Type {
        /**
         * 打开 Drawer
         */
        OPEN_DRAWER,
        /**
         * 显示
         * DTC 部件
         */
        SHOW_PARTS,

        /**
         * Constant names become event names, so this event's name is DTC_CONTENT.
         */
        DTC_CONTENT,
    }
}

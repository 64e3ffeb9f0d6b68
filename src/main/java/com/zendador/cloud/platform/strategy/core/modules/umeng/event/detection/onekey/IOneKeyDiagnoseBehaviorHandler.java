/*
 * Defines the analytics behavior events for the one-key diagnosis screen. Each event is a nested
 * subclass of BaseUmengBehaviorImpl, tagged with UmengBehaviorTrace and its own event id constant.
 * The factory methods build an instance and attach one named parameter. Read has no factory and
 * adds no parameters of its own.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.onekey;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IOneKeyDiagnoseBehaviorHandler {

    @UmengBehaviorTrace(eventId = SelectDtcItem.EVENT_ID)
    class SelectDtcItem extends BaseUmengBehaviorImpl{

        public static final String EVENT_ID = "detection.oneKey.dtc.action.selectItem";

        public static SelectDtcItem create(final DtcInfoEntity item){
            SelectDtcItem instance = new SelectDtcItem();
            // The DTC item's content text is recorded under the title key; a null item throws
            // NullPointerException here.
            instance.addParam("title", item.content);
            return instance;
        }
    }

    @UmengBehaviorTrace(eventId = SelectAssemblyStyle.EVENT_ID)
    class SelectAssemblyStyle extends BaseUmengBehaviorImpl{

        public static final String EVENT_ID = "detection.oneKey.dtc.action.selectAssemblyStyle";

        public static SelectAssemblyStyle create(int id){
            SelectAssemblyStyle instance = new SelectAssemblyStyle();
            // The numeric style id is turned into its display name through the shared client
            // config before it is recorded.
            instance.addParam("assemblyStyle", BoxClientConfig.getInstance().matchNameById(id));
            return instance;
        }
    }

    @UmengBehaviorTrace(eventId = Read.EVENT_ID)
    class Read extends BaseUmengBehaviorImpl{

        public static final String EVENT_ID = "detection.oneKey.action.read";
    }
}

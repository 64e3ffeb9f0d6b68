/*
 * Defines DTC page events. Read and clear each come in two forms: a DtcType suffix on the id, or a
 * string dtcType parameter. Item selection can do both.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * DTC信息-页面事件处理
 *
 * eventId 格式为：module_name.sub_module.action.param_name
 */
public interface IDtcInfoBehaviorHandler {
    /**
     * 读取DTC
     */
    @UmengBehaviorTrace(eventId = Read.EVENT_ID)
    class Read extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dtc_info.action.read";

        /**
         * Appends the type name straight onto the id, so each DTC type becomes its own event id. A
         * null dtcType throws.
         */
        public static Read create(DtcType dtcType){
            Read read = new Read();
            read.eventId += dtcType.getTypeName();
            return read;
        }

        /**
         * Keeps the fixed id and records dtcType as a parameter. A null or empty string leaves the
         * map empty.
         */
        public static Read create(String dtcType){
            Read read = new Read();
            read.addParam("dtcType", dtcType);
            return read;
        }
    }

    /**
     * 清除DTC
     */
    @UmengBehaviorTrace(eventId = Clear.EVENT_ID)
    class Clear extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dtc_info.action.clear";

        public static Clear create(DtcType dtcType){
            Clear clear = new Clear();
            clear.eventId += dtcType.getTypeName();
            return clear;
        }

        /**
         * Same split as Read: the string form records a parameter instead of changing the id.
         */
        public static Clear create(String dtcType){
            Clear clear = new Clear();
            clear.addParam("dtcType",dtcType);
            return clear;
        }
    }

    /**
     * 选择列表项
     */
    @UmengBehaviorTrace(eventId = SelectItem.EVENT_ID)
    class SelectItem extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dtc_info.action.selectItem";

        /**
         * dataModel must be non-null. The type suffix and the "title" parameter are each added
         * only when the model has a selection of that kind. With neither set, the id stays fixed
         * and params() stays null.
         */
        public static SelectItem create(DtcInfoDataModel dataModel){
            DtcType dtcType = dataModel.getSelectedDtcType();
            DtcInfoEntity info = dataModel.getSelectedItem();

            SelectItem selectItem = new SelectItem();
            if(null!=dtcType){
                selectItem.eventId += dtcType.getTypeName();
            }
            if(null!=info){
                selectItem.addParam("title", info.content);
            }
            return selectItem;
        }
    }


}

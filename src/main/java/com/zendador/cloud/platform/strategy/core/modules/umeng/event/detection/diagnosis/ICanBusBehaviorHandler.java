/*
 * Defines CAN data page events. Each nested class takes its id from EVENT_ID through the
 * annotation. Factories either return a bare instance or attach one parameter: the channel and
 * baud pair, or a DBC file name.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

import java.io.File;

/**
 * CAN数据-页面事件处理
 *
 * eventId 格式为：module_name.sub_module.action.param_name
 */
public interface ICanBusBehaviorHandler {

    /**
     * 选择CAN总线Tab
     */
    @UmengBehaviorTrace(eventId = SelectCanBusTab.EVENT_ID)
    class SelectCanBusTab extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.selectCanBusTab";

        /**
         * Carries no parameters, so params() returns null for instances built here.
         */
        public static SelectCanBusTab create(){
            return new SelectCanBusTab();
        }
    }

    /**
     * 选择CAN过滤Tab
     */
    @UmengBehaviorTrace(eventId = SelectCanFilterTab.EVENT_ID)
    class SelectCanFilterTab extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.selectCanFilterTab";

        /**
         * Returns an instance with only its event id, as the other no-argument factories here do.
         */
        public static SelectCanFilterTab create(){
            return new SelectCanFilterTab();
        }
    }

    /**
     * 选择CAN消息Tab
     */
    @UmengBehaviorTrace(eventId = SelectCanMessageTab.EVENT_ID)
    class SelectCanMessageTab extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.selectCanMessageTab";

        public static SelectCanMessageTab create(){
            return new SelectCanMessageTab();
        }
    }

    /**
     * 打开CAN通道
     */
    @UmengBehaviorTrace(eventId = OpenCanChannel.EVENT_ID)
    class OpenCanChannel extends BaseUmengBehaviorImpl{
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.openCanChannel";

        /**
         * channel and baud must be non-null, because their names are read directly.
         */
        public static OpenCanChannel create(CanBusType.Channel channel, CanBusType.Baud baud){
            OpenCanChannel data = new OpenCanChannel();
            // Produces "<channel>_<baud>" and stores it under "type". For example, channel name
            // "CAN1" and baud name "500K" give "CAN1_500K".
            String typeName = String.format("%s_%s", channel.getChannelName(), baud.getBaudName());
            data.addParam("type", typeName);
            return data;
        }
    }

    /**
     * 关闭CAN通道
     */
    @UmengBehaviorTrace(eventId = CloseCanChannel.EVENT_ID)
    class CloseCanChannel extends BaseUmengBehaviorImpl{
        /**
         * Has no factory, so callers build it with new.
         */
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.closeCanChannel";
    }

    /**
     * 选择Dbc文件
     */
    @UmengBehaviorTrace(eventId = SelectDbdFile.EVENT_ID)
    class SelectDbdFile extends BaseUmengBehaviorImpl{
        /**
         * The id ends in selectDbcFile rather than the class name, because the annotation supplies
         * EVENT_ID.
         */
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.selectDbcFile";

        public static SelectDbdFile create(String path){
            SelectDbdFile file = new SelectDbdFile();
            // Only the last path segment is recorded, so "/sdcard/can/a.dbc" gives "a.dbc". A null
            // path throws from the File constructor.
            File _file = new File(path);
            String name = _file.getName();
            // An empty name, as from an empty path, is dropped by addParam.
            file.addParam("fileName", name);
            return file;
        }
    }

    /**
     * CAN数据-播放
     */
    @UmengBehaviorTrace(eventId = LoopDisplay.EVENT_ID)
    class LoopDisplay extends BaseUmengBehaviorImpl{
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.loopDisplay";

        /**
         * The play, pause and clear display events carry only their id.
         */
        public static LoopDisplay create(){
            return new LoopDisplay();
        }
    }

    /**
     * CAN数据-暂停
     */
    @UmengBehaviorTrace(eventId = PauseDisplay.EVENT_ID)
    class PauseDisplay extends BaseUmengBehaviorImpl{
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.pauseDisplay";

        public static PauseDisplay create(){
            return new PauseDisplay();
        }
    }

    /**
     * CAN数据-清除
     */
    @UmengBehaviorTrace(eventId = ClearDisplayData.EVENT_ID)
    class ClearDisplayData extends BaseUmengBehaviorImpl{
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.clearDisplayData";

        public static ClearDisplayData create(){
            return new ClearDisplayData();
        }
    }

    /**
     * 选择CAN数据Tab
     */
    @UmengBehaviorTrace(eventId = SelectCanDataTab.EVENT_ID)
    class SelectCanDataTab extends BaseUmengBehaviorImpl{
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.selectCanDataTab";
        public static SelectCanDataTab create(){
            return new SelectCanDataTab();
        }
    }

    /**
     * 选择DBC数据Tab
     */
    @UmengBehaviorTrace(eventId = SelectDbcDataTab.EVENT_ID)
    class SelectDbcDataTab extends BaseUmengBehaviorImpl{
        /**
         * SelectCanDataTab and SelectDbcDataTab differ only in their EVENT_ID strings.
         */
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.selectDbcDataTab";
        public static SelectDbcDataTab create(){
            return new SelectDbcDataTab();
        }
    }

    /**
     * 预览CSV文件
     */
    @UmengBehaviorTrace(eventId = PreviewCsvFile.EVENT_ID)
    class PreviewCsvFile extends BaseUmengBehaviorImpl{
        /**
         * Has no factory; callers construct it directly.
         */
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.previewCsvFile";
    }
}

/*
 * Groups plain message bodies for CAN bus remote operations: opening a channel, choosing a DBC
 * file, pausing the display, recording, sending frames, filtering and switching tabs. These bodies
 * hold only fields and carry no logic. Listeners in this program read several of them from the
 * first message argument and hand them to subclass callbacks.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;

import java.util.List;

public interface CanBusMsg {

    class OpenCanChannel{
        public Integer band;
        public Integer canIndex;
    }

    class SelectDbcFile{
        public String dbcFileName;
        public String dbcFileUrl;
    }

    class GetSelectedDbcFile{
        public String selectedDbcFileName;
        public String dbcInfo;
    }

    class PauseDisplaying{
        public Boolean flag;
    }

    class Recording{
        public Integer tabIndex;
        /**
         * Starts at 0, so a Recording built locally has a count before any value is set.
         */
        public Integer sentTimes = 0;
        public String data;
    }

    class SendCanMessage{
        public Integer canIndex;
        public Integer frameInterval; //帧间隔
        public Integer sendTimes;
        public Integer timesInterval; //次数间隔
        public Integer baud;  //波特率
        public List<CanMessageInfoEntity> messages;
    }

    class SetFilterActive{
        public Boolean enabled;  // 是否启用过滤
        public String filterIds; // 过滤id
    }

    class ChangeTab{
        public Integer index;   // tab的位置
    }

}

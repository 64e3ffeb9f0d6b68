/*
 * Declares the MVP contract for reading parameter lists by a classify key. The Presenter starts
 * reading for one classify string and stops it. The Model reports through ExecuteConsumer
 * callbacks, with ParamDataModel for start and stop and ParameterMonitorDataModel for recording,
 * and the View shows ParameterItemModel lists.
 */
package com.privobex.fawjf.sdk.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.privobex.fawjf.sdk.framework.datamodel.ParamDataModel;

import java.util.List;

public interface ICarBatteryParamFunction {

    interface View extends IDefaultView<ParamDataModel> {
        void onShowParams(List<ParameterItemModel> params);
    }

    interface Presenter {
        void startRead(String classify);

        void stopRead();

        /**
         * Has one constant per Model method: startRead, recording and stopRead.
         */
        enum TaskEnums {
            START_READ, RECORDING, STOP_READ
        }
    }

    interface Model extends IDefaultModel<ParamDataModel> {
        void startRead(String classify, ExecuteConsumer<ParamDataModel> consumer);

        void recording(ExecuteConsumer<ParameterMonitorDataModel> consumer);

        void stopRead(ExecuteConsumer<ParamDataModel> consumer);
    }

    /**
     * Each constant holds a fixed string returned by getType, for example BATTERY_PARAM gives
     * "BatteryParam"; startRead takes classify as a plain String, so any string is accepted.
     */
    enum Classify {
        BATTERY_PARAM("BatteryParam"),
        CAR_PARAM("CarParam");
        String type;
        Classify(String type){
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}

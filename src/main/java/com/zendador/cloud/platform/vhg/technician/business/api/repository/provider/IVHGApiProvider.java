/*
 * Declares one parameterless accessor for each action interface, so a caller can reach all of
 * these action objects through a single provider object instead of naming their implementation
 * classes. The interface extends ISupportModule and adds a name constant. Whether an accessor
 * builds a new object or hands back a shared one is left to the implementing class.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.provider;

import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IAnnualSurveyVHGAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IBasicInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.ICanAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IChannelInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IDynamicTestAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IEcuAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IEolFileAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IEolRewriteLogAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IFaultCodeAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IIniInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IIqaAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IModelTypeAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IOneKeyDiagnoseAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IParamInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IParamMonitorAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.IVehicleAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.dpf.IDpfAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.obdInfo.IObdInfoAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface IVHGApiProvider extends ISupportModule {

    /**
     * Equals the interface's simple name. As an interface field it is implicitly public, static
     * and final.
     */
    String NAME = "IVHGApiProvider";

    /**
     * None of the accessors take arguments or declare checked exceptions, so an implementation
     * must produce each action object without any input from the caller.
     */
    IBasicInfoAction basicInfoAction();
    ICanAction canAction();
    IDynamicTestAction dynamicTestAction();
    IEcuAction ecuAction();
    IEolFileAction eolFileAction();
    IEolRewriteLogAction eolRewriteLogAction();
    IFaultCodeAction faultCodeAction();
    IIniInfoAction iniInfoAction();
    IIqaAction iqaAction();
    IModelTypeAction modelTypeAction();
    IOneKeyDiagnoseAction oneKeyDiagnoseAction();
    IParamInfoAction paramInfoAction();
    IParamMonitorAction paramMonitorAction();
    /**
     * The return types come from two sub-packages. IDpfAction is in the dpf package and
     * IObdInfoAction is in obdInfo, while the rest are in the action package itself.
     */
    IDpfAction dpfAction();

    /**
     * 获取终端信息抓取接口
     */
    IObdInfoAction obdInfoAction();

    /**
     * 获取车辆数据接口
     * */
    IVehicleAction vehicleAction();

    /**
     * 获取通道数据接口
     */
    IChannelInfoAction channelInfoAction();

    /**
     * 获取预约数据接口
     */
    IAnnualSurveyVHGAction annualSurveyAction();

}

/*
 * Implements the provider by creating each action implementation the first time it is requested
 * and caching it in a field for later calls. Every getter follows the same steps: it reads its
 * field into a local, constructs the matching implementation if the field is null, stores it, and
 * returns the local. The eighteen fields do not depend on each other, so calling one getter never
 * creates or changes another action object. Because the fields are protected, a subclass can
 * assign its own objects before a getter runs, and that getter then returns the assigned object
 * instead of building the default one.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.provider.impl;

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
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.dpf.VHGDpfActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.ChannelInfoActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGAnnualSurveyActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGBasicInfoActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGCanActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGDynamicTestActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGEcuActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGEolFileActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGEolRewriteLogActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGFaultCodeActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGIniInfoActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGIqaActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGModelTypeActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGOneKeyDiagnoseActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGParamInfoActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGParamMonitorActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGVehicleActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.obdInfo.IObdInfoAction;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.obdInfo.VHGObdInfoActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.provider.IVHGApiProvider;

/**
 * The class declares no constructor, so a new provider starts with every field null and builds
 * nothing until a getter is called.
 */
public class VHGApiProvider implements IVHGApiProvider {

    /**
     * Each field caches the object returned by the getter of the same name, and null means not yet
     * created. Code that reads these fields directly, such as a subclass, may therefore see null
     * where the getter would have returned an object.
     */
    protected IBasicInfoAction basicInfoAction;
    protected ICanAction canAction;
    protected IDynamicTestAction dynamicTestAction;
    protected IEcuAction ecuAction;
    protected IEolFileAction eolFileAction;
    protected IEolRewriteLogAction eolRewriteLogAction;
    protected IFaultCodeAction faultCodeAction;
    protected IIniInfoAction iniInfoAction;
    protected IIqaAction iqaAction;
    protected IModelTypeAction modelTypeAction;
    protected IOneKeyDiagnoseAction oneKeyDiagnoseAction;
    protected IParamInfoAction paramInfoAction;
    protected IParamMonitorAction paramMonitorAction;
    protected IDpfAction dpfAction;
    protected IObdInfoAction obdInfoAction;
    protected IVehicleAction vehicleAction;
    protected IChannelInfoAction channelInfoAction;
    protected IAnnualSurveyVHGAction annualSurveyAction;

    @Override
    public IBasicInfoAction basicInfoAction() {
        // Reading the field once into a local lets the method return exactly the object it tested
        // or built, without reading the field again after the check.
        IBasicInfoAction value = this.basicInfoAction;
        if(value == null) {
            // The chained assignment stores the new instance in both the field and the local. For
            // example, the first call sees null, creates a VHGBasicInfoActionImpl and caches it. A
            // second call then finds the field non-null and returns that same instance without
            // constructing anything.
            this.basicInfoAction = value = new VHGBasicInfoActionImpl();
        }
        // The result is not null at this point, because it is either the cached object or the one
        // just constructed.
        return value;
    }

    @Override
    public ICanAction canAction() {
        ICanAction value = this.canAction;
        if(value == null) {
            // The implementation's constructor runs only on the first call, so any cost or
            // exception from it appears here rather than when the provider is created. If the
            // constructor throws, the field stays null and the next call tries again.
            this.canAction = value = new VHGCanActionImpl();
        }
        return value;
    }

    @Override
    public IDynamicTestAction dynamicTestAction() {
        IDynamicTestAction value = this.dynamicTestAction;
        if(value == null) {
            // This uses the same create-once steps as basicInfoAction(), applied to the
            // dynamic-test action.
            this.dynamicTestAction = value = new VHGDynamicTestActionImpl();
        }
        return value;
    }

    @Override
    public IEcuAction ecuAction() {
        IEcuAction value = this.ecuAction;
        if(value == null) {
            this.ecuAction = value = new VHGEcuActionImpl();
        }
        return value;
    }

    @Override
    public IEolFileAction eolFileAction() {
        IEolFileAction value = this.eolFileAction;
        if(value == null) {
            // After the first call, repeated calls return the identical VHGEolFileActionImpl. Any
            // state that object keeps is therefore shared by every caller of this provider
            // instance.
            this.eolFileAction = value = new VHGEolFileActionImpl();
        }
        return value;
    }

    @Override
    public IEolRewriteLogAction eolRewriteLogAction() {
        IEolRewriteLogAction value = this.eolRewriteLogAction;
        if(value == null) {
            this.eolRewriteLogAction = value = new VHGEolRewriteLogActionImpl();
        }
        return value;
    }

    @Override
    public IFaultCodeAction faultCodeAction() {
        IFaultCodeAction value = this.faultCodeAction;
        if(value == null) {
            // A subclass that assigns faultCodeAction beforehand skips this branch, and its object
            // is returned in place of VHGFaultCodeActionImpl.
            this.faultCodeAction = value = new VHGFaultCodeActionImpl();
        }
        return value;
    }

    @Override
    public IIniInfoAction iniInfoAction() {
        IIniInfoAction value = this.iniInfoAction;
        if(value == null) {
            this.iniInfoAction = value = new VHGIniInfoActionImpl();
        }
        return value;
    }

    @Override
    public IIqaAction iqaAction() {
        IIqaAction value = this.iqaAction;
        if(value == null) {
            this.iqaAction = value = new VHGIqaActionImpl();
        }
        return value;
    }

    @Override
    public IModelTypeAction modelTypeAction() {
        IModelTypeAction value = this.modelTypeAction;
        if(value == null) {
            // Each provider instance keeps its own cache. Two separate VHGApiProvider objects each
            // build their own VHGModelTypeActionImpl.
            this.modelTypeAction = value = new VHGModelTypeActionImpl();
        }
        return value;
    }

    @Override
    public IOneKeyDiagnoseAction oneKeyDiagnoseAction() {
        IOneKeyDiagnoseAction value = this.oneKeyDiagnoseAction;
        if(value == null) {
            this.oneKeyDiagnoseAction = value = new VHGOneKeyDiagnoseActionImpl();
        }
        return value;
    }

    @Override
    public IParamInfoAction paramInfoAction() {
        IParamInfoAction value = this.paramInfoAction;
        if(value == null) {
            this.paramInfoAction = value = new VHGParamInfoActionImpl();
        }
        return value;
    }

    @Override
    public IParamMonitorAction paramMonitorAction() {
        IParamMonitorAction value = this.paramMonitorAction;
        if(value == null) {
            // This builds VHGParamMonitorActionImpl, which is a separate object from the one
            // paramInfoAction() builds even though both deal with parameters.
            this.paramMonitorAction = value = new VHGParamMonitorActionImpl();
        }
        return value;
    }

    @Override
    public IDpfAction dpfAction() {
        IDpfAction value = this.dpfAction;
        if(value == null) {
            // The implementation class comes from the dpf sub-package, alongside its interface,
            // not from the shared impl package.
            this.dpfAction = value = new VHGDpfActionImpl();
        }
        return value;
    }

    @Override
    public IObdInfoAction obdInfoAction() {
        IObdInfoAction value = this.obdInfoAction;
        if (value == null) {
            // Like dpfAction(), this takes its implementation from the interface's own
            // sub-package, here obdInfo.
            this.obdInfoAction = value = new VHGObdInfoActionImpl();
        }
        return value;
    }

    @Override
    public IVehicleAction vehicleAction() {
        IVehicleAction value = this.vehicleAction;
        if (value== null) {
            // Vehicle data is served by VHGVehicleActionImpl, which is created once and reused on
            // every later call.
            this.vehicleAction = value = new VHGVehicleActionImpl();
        }
        return value;
    }

    @Override
    public IChannelInfoAction channelInfoAction() {
        IChannelInfoAction value = this.channelInfoAction;
        if (value== null) {
            // The class built here is ChannelInfoActionImpl from the impl package, and it is
            // cached the same way as the others.
            this.channelInfoAction = value = new ChannelInfoActionImpl();
        }
        return value;
    }

    @Override
    public IAnnualSurveyVHGAction annualSurveyAction() {
        IAnnualSurveyVHGAction value = this.annualSurveyAction;
        if (value== null) {
            // The interface returned is IAnnualSurveyVHGAction, and the object behind it is
            // VHGAnnualSurveyActionImpl, cached in annualSurveyAction.
            this.annualSurveyAction = value = new VHGAnnualSurveyActionImpl();
        }
        // As with every getter here, this returns the cached or newly created object and is never
        // null unless a subclass has overridden the method.
        return value;
    }
}

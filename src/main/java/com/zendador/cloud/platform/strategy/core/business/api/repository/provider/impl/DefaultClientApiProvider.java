/*
 * Supplies the client-side action objects declared by IClientApiProvider, with one accessor per
 * action interface. Each accessor builds a new implementation through its no-argument constructor
 * and returns it at once. The class has no fields, keeps no cache and shares no state between
 * calls. Callers may invoke the accessors in any order and as often as they like. Two calls to the
 * same accessor yield two distinct objects, so state held inside an action object is not visible
 * through a later call.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IAnnualSurveyAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEcuConnectLogAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEolDecreaseRewriteTimesAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEolFileAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEolRewriteLogAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IExpertAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IFileUploadAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IPermissionAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IPhoneDeviceInfoAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IRoleUserAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITaskAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITechnicianAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITestTemplateAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.AnnualSurveyActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.EcuConnectLogActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.EolDecreaseRewriteTimesActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.EolFileActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.EolRewriteLogActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.ExpertActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.FileUploadActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.PermissionActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.PhoneDeviceinfoActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.RoleUserActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TaskActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TechnicianActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TestTemplateActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IClientApiProvider;
import com.zendador.sdk.knife.annotation.Module;

/**
 * The module name is the simple name of the implemented interface rather than of this class, as in
 * each Default*Provider class here. Keep the string aligned with the interface if either one is
 * renamed.
 */
@Module(name = "IClientApiProvider")
public class DefaultClientApiProvider implements IClientApiProvider {
    @Override
    public IEcuConnectLogAction ecuConnectLogAction() {
        // A new instance is made on every call and none is reused. A caller that needs to keep
        // state across uses must hold on to this reference itself.
        return new EcuConnectLogActionImpl();
    }

    @Override
    public IEolFileAction eolFileAction() {
        return new EolFileActionImpl();
    }

    @Override
    public IEolRewriteLogAction eolRewriteLogAction() {
        return new EolRewriteLogActionImpl();
    }

    @Override
    public IEolDecreaseRewriteTimesAction eolRecreaseRewriteTimesAction() {
        return new EolDecreaseRewriteTimesActionImpl();
    }

    @Override
    public IExpertAction expertAction() {
        return new ExpertActionImpl();
    }

    @Override
    public IFileUploadAction fileUploadAction() {
        return new FileUploadActionImpl();
    }

    @Override
    public IRoleUserAction roleUserAction() {
        // Like every accessor in this class, this one takes no arguments. A RoleUserActionImpl is
        // therefore built with no caller context, and any input it needs has to reach it through
        // its own methods.
        return new RoleUserActionImpl();
    }

    @Override
    public IPermissionAction permissionAction() {
        return new PermissionActionImpl();
    }

    @Override
    public ITechnicianAction technicianAction() {
        return new TechnicianActionImpl();
    }

    @Override
    public ITestTemplateAction testTemplateAction() {
        return new TestTemplateActionImpl();
    }

    @Override
    public ITaskAction taskAction() {
        return new TaskActionImpl();
    }

    @Override
    public IPhoneDeviceInfoAction phoneDeviceInfoAction() {
        // The implementation class is spelled PhoneDeviceinfoActionImpl, with a lowercase i, while
        // the interface is IPhoneDeviceInfoAction. Both names must be kept exactly as written for
        // the import and the constructor call to resolve.
        return new PhoneDeviceinfoActionImpl();
    }

    @Override
    public IAnnualSurveyAction annualSurveyAction() {
        return new AnnualSurveyActionImpl();
    }
}

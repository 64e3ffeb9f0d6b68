/*
 * Groups the thirteen client API actions behind one interface. Callers fetch an action from the
 * provider and then make that action's server calls. It does not hand out the RTC config action,
 * and says nothing about whether each call returns a new or a shared instance.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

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

/**
 * Hands out the actions of the client API.
 */
public interface IClientApiProvider {
    IEcuConnectLogAction ecuConnectLogAction();

    /**
     * Hands out the action for paged EOL file listing.
     */
    IEolFileAction eolFileAction();

    IEolRewriteLogAction eolRewriteLogAction();

    IEolDecreaseRewriteTimesAction eolRecreaseRewriteTimesAction();

    /**
     * Hands out IExpertAction, which covers expert login, lookup, password changes and the lists
     * of expert users.
     */
    IExpertAction expertAction();

    IFileUploadAction fileUploadAction();

    /**
     * This method and permissionAction below return actions with the same get(userName, userType)
     * shape, both yielding RoleUserPermissionEntity lists.
     */
    IRoleUserAction roleUserAction();

    IPermissionAction permissionAction();

    ITechnicianAction technicianAction();

    ITestTemplateAction testTemplateAction();

    /**
     * Hands out ITaskAction, which posts work order data and uploads log and CSV files.
     */
    ITaskAction taskAction();

    IPhoneDeviceInfoAction phoneDeviceInfoAction();

    IAnnualSurveyAction annualSurveyAction();
}

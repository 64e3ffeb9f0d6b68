/*
 * Replaces the parent's LIST_PARAMETERS task with one that also feeds the parameter list into the
 * DPF controller's data model. onCreateTask first registers the parent's tasks, then stops and
 * re-registers LIST_PARAMETERS. For each result it stores the items, posts the dynamic info for
 * filtering, turns a result with a source but no items into an alert, and for some client types
 * triggers the test-info read.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDpfController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultTestTemplateParameterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDpfTestTemplateParameterModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultParameterTemplateModelImpl;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

import java.util.ArrayList;

public class DefaultDpfTestTemplateParameterPresenterImpl extends DefaultTestTemplateParameterPresenterImpl {

    @Override
    protected IDefaultTestTemplateParameterFunction.Model onCreateModel(Context context) {
        // Fills the inherited mParameterTemplateModel with a plain template model, while $model()
        // returns the DPF-specific one.
        mParameterTemplateModel = new DefaultParameterTemplateModelImpl(context);
        return new DefaultDpfTestTemplateParameterModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // The parent's LIST_PARAMETERS task is stopped before being registered again under the
        // same id.
        stop(TaskEnums.LIST_PARAMETERS.ordinal());
        restartableFirst(
                TaskEnums.LIST_PARAMETERS.ordinal(),
                args -> Observable.<TestTemplateDataModel>create(emitter ->
                        $model()
                        .listParameters(emitter::onNext)
                ),
                (view, dataModel) -> {
                    // Looks up the controller registered as "dpfController" and casts it to
                    // RmiDpfController to reach its data model.
                    DpfDataModel dpfDataModel = ((RmiDpfController) ControllerSupportWrapper.getController("dpfController")).$model();
                    dpfDataModel.parameterItemModelList = dataModel.getParameterItems();
                    TestTemplateParameterEvent.filtrateDynamicTestParameters().post(dpfDataModel.dpfDynamicInfoEntity);
                    // For example, a non-empty source with zero items is reported as too low a
                    // permission level instead of success.
                    if (Check.isEmpty(dataModel.getParameterItems()) && !Check.isEmpty(dataModel.getSource())) {
                        dataModel.setMessage(getContext().getString(R.string.dialog_message_security_permission_level_is_too_low));
                        dataModel.setMessageType(DataModel.MessageType.Alert);
                        dataModel.setSuccessful(false);
                    }
                    ClientType type = CommonUtils.getClientType();
                    // && binds tighter than ||, so Expert clients always read test info, while
                    // Technician clients do so only outside remote mode.
                    if (type == ClientType.Expert || type == ClientType.Technician && !RemoteAgency.getInstance().isRemoteMode()) {
                        DynamicTestEvent.readTestInfo().post();
                    }
                },
                (view, error) -> {
                    view.onError(error);
                    // On error the list is cleared so that no stale parameters remain shown.
                    view.showParameterItems(new ArrayList<>());
                }
        );
    }

}

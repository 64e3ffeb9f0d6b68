/*
 * Serves the test-template screen by turning UI requests into remote messages. For query calls it
 * also merges the remote reply into the controller's shared TestTemplateDataModel. Each query
 * method works inside a DataModelObservable: it builds a request model, wraps it in a
 * TestTemplateControllerHandler method object and sends it over the remote conversation. Its
 * ModelMessageCallback then copies the reply's fields into $model(), emits that model and
 * completes. Selection methods build a request the same way but send it without a callback and
 * return nothing. While RemoteAgency reports remote meeting mode, they return at once without
 * sending.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TestTemplateControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * Declares through its annotations that it needs TestTemplateDataModel and the ParameterTest
 * power. The state it updates lives in the model reached through $model().
 */
@RequiresDataModel(TestTemplateDataModel.class)
@RequiresRoleModule(power = PowerType.ParameterTest)
@Controller(name = "testTemplateController")
public class DefaultTestTemplateControllerImpl extends DefaultController<TestTemplateDataModel>
        implements RmiTestTemplateController {

    @Override
    public DataModelObservable<TestTemplateDataModel> search(String keyword) {
        // Emits the current model from $model() as it stands, with no remote request.
        return DataModelObservable.put(emitter -> {
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<TestTemplateDataModel> listParameters() {
        return DataModelObservable.put(emitter -> {

            // The method object carries a null model here, so no WorkConditionOption goes with the
            // request; the overload below sends one.
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.ListParametersMethod(null)).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(TestTemplateDataModel dataModel) {
                    // Flags an alert on the reply whenever the remote call was not successful; for
                    // example, isSuccessful() false gives messageAlert true.
                    dataModel.setMessageAlert(!dataModel.isSuccessful());

                    TestTemplateDataModel templateDataModel = $model();
                    templateDataModel.setWorkConditionOption(dataModel.getWorkConditionOption());
                    templateDataModel.setWorkConditionList(dataModel.getWorkConditionList());
                    // The reply's source list fills both the visible parameter items and the full
                    // parameter list, so the two start out identical after each load.
                    templateDataModel.setParameterItems(dataModel.getSource());
                    templateDataModel.setAllParameters(dataModel.getSource());

                    // The whole reply is kept as the result, so its success flag and alert travel
                    // with the model. Fields are copied before onNext so subscribers see the
                    // merged values, and onComplete ends the stream after this single emission.
                    templateDataModel.setResult(dataModel);
                    emitter.onNext(templateDataModel);
                    emitter.onComplete();
                }
            });
        });
    }

    @Override
    public DataModelObservable<TestTemplateDataModel> listParameters(WorkConditionOption workConditionOption) {
        return DataModelObservable.put(emitter -> {
            // A fresh request model carries only the chosen work-condition option to the remote
            // handler.
            TestTemplateDataModel dataModel = new TestTemplateDataModel();
            dataModel.setWorkConditionOption(workConditionOption);
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.ListParametersMethod(dataModel)).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(TestTemplateDataModel dataModel) {
                    // Same merge as the no-argument overload: the reply's option, condition list
                    // and source list replace those in $model().
                    dataModel.setMessageAlert(!dataModel.isSuccessful());

                    TestTemplateDataModel templateDataModel = $model();
                    templateDataModel.setWorkConditionOption(dataModel.getWorkConditionOption());
                    templateDataModel.setWorkConditionList(dataModel.getWorkConditionList());
                    templateDataModel.setParameterItems(dataModel.getSource());
                    templateDataModel.setAllParameters(dataModel.getSource());

                    templateDataModel.setResult(dataModel);
                    emitter.onNext(templateDataModel);
                    emitter.onComplete();
                }
            });
        });
    }

    @Override
    public DataModelObservable<TestTemplateDataModel> queryWorkConditionRange(WorkConditionEntity workCondition) {
        return DataModelObservable.put(emitter -> {
            // Only the selected work condition is sent; the reply supplies its range list.
            TestTemplateDataModel dataModel = new TestTemplateDataModel();
            dataModel.setSelectWorkCondition(workCondition);
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.QueryWorkConditionRangeMethod(dataModel)).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(TestTemplateDataModel dataModel) {
                    dataModel.setMessageAlert(!dataModel.isSuccessful());
                    TestTemplateDataModel templateDataModel = $model();
                    // Only the selected condition and its range list are merged, leaving the
                    // parameter lists in $model() untouched.
                    templateDataModel.setSelectWorkCondition(dataModel.getSelectWorkCondition());
                    templateDataModel.setWorkConditionRangeList(dataModel.getWorkConditionRangeList());
                    templateDataModel.setResult(dataModel);
                    emitter.onNext(templateDataModel);
                    emitter.onComplete();
                }
            });
        });
    }

    @Override
    public void selectParameter(Integer sid, Boolean selected) {
        // In remote meeting mode the call is dropped before any message is built, so the selection
        // is not sent.
        if (RemoteAgency.getInstance().isRemoteMeetingMode()) { return; }

        TestTemplateDataModel dataModel = new TestTemplateDataModel();
        dataModel.setSid(sid);
        dataModel.setSelected(selected);
        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.SelectParameterMethod(dataModel)).get();
        // Sent without a callback: no reply is read, and $model() is not updated here.
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
    }

    @Override
    public void selectCurve(Integer sid, Boolean selected) {
        // Same guard and one-way send as selectParameter, with the same sid and selected pair, but
        // routed to the curve handler.
        if (RemoteAgency.getInstance().isRemoteMeetingMode()) { return; }

        TestTemplateDataModel dataModel = new TestTemplateDataModel();
        dataModel.setSid(sid);
        dataModel.setSelected(selected);
        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.SelectCurveMethod(dataModel)).get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
    }

    @Override
    public void showToChart(ParameterItemModel parameterItemModel) {
        if (RemoteAgency.getInstance().isRemoteMeetingMode()) { return; }

        // The parameter item model is passed as the payload just as it is, with no wrapping
        // TestTemplateDataModel.
        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.ShowToChartMethod(parameterItemModel)).get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
    }

    @Override
    public void selectAll(Boolean selected) {
        if (RemoteAgency.getInstance().isRemoteMeetingMode()) { return; }

        TestTemplateDataModel dataModel = new TestTemplateDataModel();
        // Only the selected flag is set; sid stays unset in this request.
        dataModel.setSelected(selected);
        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.SelectAllMethod(dataModel)).get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
    }

    @Override
    public void selectClassify(String classify) {
        if (RemoteAgency.getInstance().isRemoteMeetingMode()) { return; }

        TestTemplateDataModel dataModel = new TestTemplateDataModel();
        // The classify string is the only field sent.
        dataModel.setSelectClassify(classify);
        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.SelectClassifyMethod(dataModel)).get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
    }

    @Override
    public void selectTemplate(String templateName, String idsOfParameter, String idsOfCurve) {
        if (RemoteAgency.getInstance().isRemoteMeetingMode()) { return; }

        TestTemplateDataModel dataModel = new TestTemplateDataModel();
        // The template name and the parameter and curve id strings are forwarded as given; their
        // format is not checked here.
        dataModel.setTemplateName(templateName);
        dataModel.setParameterIds(idsOfParameter);
        dataModel.setCurveIds(idsOfCurve);
        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new TestTemplateControllerHandler.Methods.SelectTemplateMethod(dataModel)).get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
    }
}

/*
 * Shows a test-template parameter panel and routes commands to it from local events and from
 * remote messages. registerEvent subscribes one handler per TestTemplateParameterEvent channel,
 * and each handler forwards its payload to parameterPanel once the panel exists. The display-mode
 * callbacks choose how the panel gets its data. Local technician and remote expert modes post
 * readParameters at once. Remote technician mode turns each incoming message into the matching
 * local event. Expert meeting mode copies incoming data into the shared controller model and
 * drives the panel directly. Category and variance can be set before the view exists: they are
 * cached in fields and applied in onCreateViewLazy.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.util.Pair;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TestTemplateControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateReadParametersListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectAllListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectClassifyListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectCurveListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectParameterListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectTemplateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateShowToChartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnWorkConditionRangeListener;
import com.zendador.cloud.platform.strategy.core.helper.CsvFileHelper;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionRangeEntity;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.TestTemplateParameterPanel;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultTestTemplateFragment
            extends    BaseRemoteLazyFragment<DefaultPresenter.Default,DataModel>{

    /**
     * Template category given to the panel; the shareCsv handler also falls back to it when the
     * event carries no category.
     */
    protected ParameterTemplateCategory category ;
    protected TestTemplateParameterPanel parameterPanel;
    /**
     * Cached so a value set before the lazy view is created can still reach the panel in
     * onCreateViewLazy.
     */
    protected boolean                   isVariance = false;


    /**
     * Same as the two-argument factory with variance off.
     */
    public static DefaultTestTemplateFragment newInstance(ParameterTemplateCategory category){
        return newInstance(category,false);
    }

    /**
     * Setters called here run before any view exists, so parameterPanel is still null and only the
     * fields are stored; onCreateViewLazy later pushes them to the panel.
     */
    public static DefaultTestTemplateFragment newInstance(ParameterTemplateCategory category,boolean isVariance) {
        DefaultTestTemplateFragment fragment = new DefaultTestTemplateFragment();
        fragment.setCategory(category);
        fragment.setVariance(isVariance);
        return fragment;
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_test_template_parameter;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Until this assignment runs, every event handler and setter that checks parameterPanel
        // skips its work.
        parameterPanel = getCreatedView().findViewById(R.id.test_template_parameter_panel);
        // Applies the values cached by setVariance and setCategory, which could not reach the
        // panel earlier.
        parameterPanel.setVariance(isVariance);
        parameterPanel.setCategory(category);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        // Each channel first drops any handler this fragment registered earlier and then registers
        // a new one, so running registerEvent again leaves one handler per channel rather than
        // several.
        TestTemplateParameterEvent<Void> readParametersEvent = TestTemplateParameterEvent.readParameters();
        readParametersEvent.unregister(this);
        readParametersEvent.register(this
                        ,(Void o) -> {
                            // Events can arrive before the lazy view has been created; they are
                            // then ignored rather than queued.
                            if(parameterPanel!=null){
                                parameterPanel.listParameters();
                            }
                        });

        // The search key is passed to the panel unchanged.
        TestTemplateParameterEvent<String> searchEvent = TestTemplateParameterEvent.search();
        searchEvent.unregister(this);
        searchEvent.register(this
                        ,(String key) -> {
                            if(parameterPanel!=null){
                                parameterPanel.search(key);
                            }
                        });

        // The lambda parameter shadows the category field, which is why the fallback reads
        // this.category explicitly.
        TestTemplateParameterEvent<ParameterTemplateCategory> shareCsvEvent = TestTemplateParameterEvent.shareCsv();
        shareCsvEvent.unregister(this);
        shareCsvEvent.register(this
                        ,(ParameterTemplateCategory category) -> {
                            // A null payload falls back to this fragment's own category.
                            // Categories other than ParameterTest and DynamicTest share nothing.
                            // Any exception thrown while sharing the CSV is shown to the user as a
                            // failed share.
                            if(category==null){
                                category=this.category;
                            }
                            if(category==ParameterTemplateCategory.ParameterTest){
                                try {
                                    // The fragment itself is passed to the helper, which shares
                                    // the parameter-test CSV.
                                    CsvFileHelper.get().shareParameterTestCsvFile(DefaultTestTemplateFragment.this);
                                }catch (Exception e){
                                    getUiHelper().showToastError(R.string.file_browser_label_share_file_failed);
                                }
                            }else if(category==ParameterTemplateCategory.DynamicTest){
                                try {
                                    CsvFileHelper.get().shareDynamicTestCsvFile(DefaultTestTemplateFragment.this);
                                }catch (Exception e){
                                    getUiHelper().showToastError(R.string.file_browser_label_share_file_failed);
                                }
                            }
                        });

        // pair.first is the parameter sid and pair.second the selected flag; when posted from the
        // remote technician listener both come straight from the model, so either may be null.
        TestTemplateParameterEvent<Pair<Integer, Boolean>> selectParameterEvent = TestTemplateParameterEvent.selectParameter();
        selectParameterEvent.unregister(this);
        selectParameterEvent.register(this
                        ,(Pair<Integer,Boolean> pair) -> {
                            if(parameterPanel!=null){
                                parameterPanel.selectParameter(pair.first,pair.second);
                            }
                        });

        // Same payload shape as selectParameter, but aimed at curves, with the sid and selected
        // flag.
        TestTemplateParameterEvent<Pair<Integer, Boolean>> selectCurveEvent = TestTemplateParameterEvent.selectCurve();
        selectCurveEvent.unregister(this);
        selectCurveEvent.register(this
                        ,(Pair<Integer,Boolean> pair) -> {
                            if(parameterPanel!=null){
                                parameterPanel.selectCurve(pair.first,pair.second);
                            }
                        });

        // Adds the given parameter item to the chart through the panel.
        TestTemplateParameterEvent<ParameterItemModel> showToChartEvent = TestTemplateParameterEvent.showToChart();
        showToChartEvent.unregister(this);
        showToChartEvent.register(this
                        ,(ParameterItemModel parameterItem) -> {
                            if(parameterPanel!=null){
                                parameterPanel.showToChart(parameterItem);
                            }
                        });

        // When posted from the remote technician listener this flag is never null, because that
        // listener maps a null selection to false.
        TestTemplateParameterEvent<Boolean> selectAllEvent = TestTemplateParameterEvent.selectAll();
        selectAllEvent.unregister(this);
        selectAllEvent.register(this
                        ,(Boolean isSelected) -> {
                            if(parameterPanel!=null){
                                parameterPanel.selectAll(isSelected);
                            }
                        });


        // The classify string comes from the model's selected classification and is passed on as
        // is.
        TestTemplateParameterEvent<String> selectClassifyEvent = TestTemplateParameterEvent.selectClassify();
        selectClassifyEvent.unregister(this);
        selectClassifyEvent.register(this
                        ,(String classify) -> {
                            if(parameterPanel!=null){
                                parameterPanel.selectClassify(classify);
                            }
                        });

        // The template entity carries the name, parameter ids and curve ids that the remote
        // listeners copy from the model.
        TestTemplateParameterEvent<ParameterTemplateItemEntity> selectTemplateEvent = TestTemplateParameterEvent.selectTemplate();
        selectTemplateEvent.unregister(this);
        selectTemplateEvent.register(this
                        ,(ParameterTemplateItemEntity parameterTemplate) -> {
                            if(parameterPanel!=null){
                                parameterPanel.selectTemplate(parameterTemplate);
                            }
                        });

        // Unlike shareCsv, a null category is passed to the panel without falling back to the
        // field.
        TestTemplateParameterEvent<ParameterTemplateCategory> createTemplateEvent = TestTemplateParameterEvent.createTemplate();
        createTemplateEvent.unregister(this);
        createTemplateEvent.register(this
                        ,(ParameterTemplateCategory category) -> {
                            if(parameterPanel!=null){
                                parameterPanel.createParameterTemplate(category);
                            }
                        });

        // Filters the panel's parameters by the given dynamic test info.
        TestTemplateParameterEvent<DynamicInfoEntity> filtrateEvent = TestTemplateParameterEvent.filtrateDynamicTestParameters();
        filtrateEvent.unregister(this);
        filtrateEvent.register(this
                        ,(DynamicInfoEntity dynamicTest) -> {
                            if(parameterPanel!=null){
                                parameterPanel.filtrateParameters(dynamicTest);
                            }
                        });

        // Asks the panel for the ranges of the given work condition.
        TestTemplateParameterEvent<WorkConditionEntity> workConditionRangeEvent = TestTemplateParameterEvent.queryWorkConditionRange();
        workConditionRangeEvent.unregister(this);
        workConditionRangeEvent.register(this
                        ,(WorkConditionEntity workCondition) -> {
                            if(parameterPanel!=null){
                                parameterPanel.queryWorkConditionRange(workCondition);
                            }
                        });

    }



    @Override
    public void onDisplayTechnicianLocal() {
        // Local technician mode loads data at once: the readParameters handler above calls
        // listParameters on the panel.
        TestTemplateParameterEvent.readParameters().post();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // Remote technician mode: every listener here only re-posts the matching local event, so
        // the panel goes through the same handlers as a local action.
        OnTestTemplateReadParametersListener readParametersListener = new OnTestTemplateReadParametersListener() {
            @Override
            protected void onReadParameterList(TestTemplateDataModel dataModel) {
                TestTemplateParameterEvent.readParameters().post();
            }
        };

        // Each listener is added to the remote bridge and also to TestTemplateControllerHandler,
        // so the same callback runs whichever of the two delivers the message.
        getRemoteModeBridge().addRemoteMessageListener(readParametersListener);

        TestTemplateControllerHandler.registerListParametersListener(readParametersListener);

        OnTestTemplateSelectAllListener selectAllListener = new OnTestTemplateSelectAllListener() {
            @Override
            protected void onSelectAll(TestTemplateDataModel dataModel) {
                // A null selection becomes false here, so the selectAll handler always gets a
                // definite value; for example null gives false and TRUE gives true.
                boolean isSelected = dataModel.getSelected() == Boolean.TRUE;
                TestTemplateParameterEvent.selectAll().post(isSelected);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectAllListener);

        TestTemplateControllerHandler.registerSelectAllListener(selectAllListener);

        OnTestTemplateSelectParameterListener selectParameterListener = new OnTestTemplateSelectParameterListener() {
            @Override
            protected void onSelectParameter(TestTemplateDataModel dataModel) {
                // Unlike selectAll, sid and the selected flag are copied without any null
                // handling.
                Integer sid = dataModel.getSid();
                Boolean isSelected = dataModel.getSelected();
                Pair<Integer,Boolean> pair = new Pair<>(sid,isSelected);
                TestTemplateParameterEvent.selectParameter().post(pair);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectParameterListener);

        TestTemplateControllerHandler.registerSelectParameterListener(selectParameterListener);

        OnTestTemplateSelectCurveListener selectCurveListener = new OnTestTemplateSelectCurveListener() {
            @Override
            protected void onSelectCurve(TestTemplateDataModel dataModel) {
                Integer sid = dataModel.getSid();
                Boolean isSelected = dataModel.getSelected();
                Pair<Integer,Boolean> pair = new Pair<>(sid,isSelected);
                TestTemplateParameterEvent.selectCurve().post(pair);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectCurveListener);

        TestTemplateControllerHandler.registerSelectCurveListener(selectCurveListener);


        OnTestTemplateSelectClassifyListener selectClassifyListener = new OnTestTemplateSelectClassifyListener() {
            @Override
            protected void selectClassify(TestTemplateDataModel dataModel) {
                TestTemplateParameterEvent.selectClassify().post(dataModel.getSelectClassify());
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectClassifyListener);

        TestTemplateControllerHandler.registerSelectClassifyListener(selectClassifyListener);


        OnTestTemplateShowToChartListener showToChartListener = new OnTestTemplateShowToChartListener() {
            @Override
            protected void showToChart(ParameterItemModel parameterItem) {
                TestTemplateParameterEvent.showToChart().post(parameterItem);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(showToChartListener);

        TestTemplateControllerHandler.registerShowToChartListener(showToChartListener);

        OnTestTemplateSelectTemplateListener selectTemplateListener = new OnTestTemplateSelectTemplateListener() {
            @Override
            protected void onSelectTemplate(TestTemplateDataModel dataModel) {
                // Rebuilds a template entity from the model's template name, parameter ids and
                // curve ids before posting it.
                ParameterTemplateItemEntity parameterTemplate = new ParameterTemplateItemEntity();
                parameterTemplate.templateName = dataModel.getTemplateName();
                parameterTemplate.paramIds = dataModel.getParameterIds();
                parameterTemplate.curveIds = dataModel.getCurveIds();
                TestTemplateParameterEvent.selectTemplate().post(parameterTemplate);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectTemplateListener);

        TestTemplateControllerHandler.registerSelectTemplateListener(selectTemplateListener);

        OnWorkConditionRangeListener queryWorkConditionRangeListener = new OnWorkConditionRangeListener() {
            @Override
            protected void queryWorkConditionRange(TestTemplateDataModel dataModel) {
                // Posts the work condition chosen in the model; the queryWorkConditionRange
                // handler passes it to the panel.
                TestTemplateParameterEvent.queryWorkConditionRange().post(dataModel.getSelectWorkCondition());
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(queryWorkConditionRangeListener);

        TestTemplateControllerHandler.registerQueryWorkConditionRangeListener(queryWorkConditionRangeListener);
    }


    @Override
    public void onDisplayExpertRemote() {
        // Remote expert mode also just triggers a parameter read through the local event.
        TestTemplateParameterEvent.readParameters().post();
    }

    /**
     * Playback mode registers no listeners and loads nothing.
     */
    @Override
    public void onDisplayExpertPlayback() {

    }


    @Override
    public void onDisplayExpertMeeting() {
        // Meeting mode: the listeners for list, select-all, parameter, work-condition range and
        // curve update the shared model and panel directly, while classify, chart and template
        // still go through local events.
        OnTestTemplateReadParametersListener readParametersListener = new OnTestTemplateReadParametersListener() {
            @Override
            protected void onReadParameterList(TestTemplateDataModel newDataModel) {
                List<ParameterItemModel> list = newDataModel.getParameterItems();
                List<WorkConditionEntity> workConditionList = newDataModel.getWorkConditionList();
                // The controller is looked up by name, and its $model() is the shared data model,
                // so the incoming lists are copied into it for later reads.
                RmiTestTemplateController innerContrller = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
                TestTemplateDataModel  oldDataModel = innerContrller.$model();
                oldDataModel.setWorkConditionOption(newDataModel.getWorkConditionOption());
                oldDataModel.setWorkConditionList(workConditionList);
                // The same list is stored both as all parameters and as the displayed items, so no
                // filter is left in place after a fresh read.
                oldDataModel.setAllParameters(list);
                oldDataModel.setParameterItems(list);

                // The panel is refreshed with work conditions first and parameter items second.
                parameterPanel.showWorkConditionList(workConditionList);
                parameterPanel.showParameterItems(list);

                // The alert flag is the inverse of the success flag, so a failed read is marked
                // for an alert before onUpdateDataModel handles the model.
                newDataModel.setMessageAlert(!newDataModel.isSuccessful());
                DefaultTestTemplateFragment.this.onUpdateDataModel(newDataModel);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(readParametersListener);

        TestTemplateControllerHandler.registerListParametersListener(readParametersListener);

        OnTestTemplateSelectAllListener selectAllListener = new OnTestTemplateSelectAllListener() {
            @Override
            protected void onSelectAll(TestTemplateDataModel dataModel) {
                Boolean isSelectedAll = dataModel.getSelected();
                // A null selection counts as not selected.
                parameterPanel.onSelectedAll(isSelectedAll != null && isSelectedAll);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectAllListener);

        TestTemplateControllerHandler.registerSelectAllListener(selectAllListener);

        OnTestTemplateSelectParameterListener selectParameterListener = new OnTestTemplateSelectParameterListener() {
            @Override
            protected void onSelectParameter(TestTemplateDataModel dataModel) {
                Boolean isSelected = dataModel.getSelected();
                // The sid is passed unchanged and a null selection counts as false, unlike the
                // technician path, which forwards the raw flag.
                parameterPanel.onSelectedParameter(dataModel.getSid(),isSelected != null && isSelected);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectParameterListener);

        TestTemplateControllerHandler.registerSelectParameterListener(selectParameterListener);

        OnWorkConditionRangeListener queryWorkConditionRangeListener = new OnWorkConditionRangeListener() {
            @Override
            protected void queryWorkConditionRange(TestTemplateDataModel newDataModel) {
                List<WorkConditionRangeEntity>  workConditionRangeList = newDataModel.getWorkConditionRangeList();
                RmiTestTemplateController           innerContrller = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
                TestTemplateDataModel               oldDataModel = innerContrller.$model();
                // The selected condition and its ranges are stored in the shared model before the
                // update and the panel refresh below.
                oldDataModel.setSelectWorkCondition(newDataModel.getSelectWorkCondition());
                oldDataModel.setWorkConditionRangeList(workConditionRangeList);

                newDataModel.setMessageAlert(!newDataModel.isSuccessful());
                DefaultTestTemplateFragment.this.onUpdateDataModel(newDataModel);
                // Runs last, after the shared model already holds the new range list and the data
                // model has been handled.
                parameterPanel.updateWorkConditionRange();
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(queryWorkConditionRangeListener);

        TestTemplateControllerHandler.registerQueryWorkConditionRangeListener(queryWorkConditionRangeListener);

        OnTestTemplateSelectCurveListener selectCurveListener = new OnTestTemplateSelectCurveListener() {
            @Override
            protected void onSelectCurve(TestTemplateDataModel dataModel) {
                Boolean isSelected = dataModel.getSelected();
                // Same handling as parameter selection, applied to curves.
                parameterPanel.onSelectedCurve(dataModel.getSid(),isSelected != null && isSelected);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectCurveListener);

        TestTemplateControllerHandler.registerSelectCurveListener(selectCurveListener);


        OnTestTemplateSelectClassifyListener selectClassifyListener = new OnTestTemplateSelectClassifyListener() {
            @Override
            protected void selectClassify(TestTemplateDataModel dataModel) {
                TestTemplateParameterEvent.selectClassify().post(dataModel.getSelectClassify());
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectClassifyListener);

        TestTemplateControllerHandler.registerSelectClassifyListener(selectClassifyListener);


        OnTestTemplateShowToChartListener showToChartListener = new OnTestTemplateShowToChartListener() {
            @Override
            protected void showToChart(ParameterItemModel parameterItem) {
                TestTemplateParameterEvent.showToChart().post(parameterItem);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(showToChartListener);

        TestTemplateControllerHandler.registerShowToChartListener(showToChartListener);

        OnTestTemplateSelectTemplateListener selectTemplateListener = new OnTestTemplateSelectTemplateListener() {
            @Override
            protected void onSelectTemplate(TestTemplateDataModel dataModel) {
                ParameterTemplateItemEntity parameterTemplate = new ParameterTemplateItemEntity();
                parameterTemplate.templateName = dataModel.getTemplateName();
                parameterTemplate.paramIds = dataModel.getParameterIds();
                parameterTemplate.curveIds = dataModel.getCurveIds();
                TestTemplateParameterEvent.selectTemplate().post(parameterTemplate);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(selectTemplateListener);

        TestTemplateControllerHandler.registerSelectTemplateListener(selectTemplateListener);

    }

    public ParameterTemplateCategory getCategory() {
        return category;
    }

    /**
     * Stores the category and pushes it to the panel only if the panel exists; otherwise
     * onCreateViewLazy applies it later.
     */
    public void setCategory(ParameterTemplateCategory category) {
        this.category = category;
        if(parameterPanel!=null){
            parameterPanel.setCategory(category);
        }
    }

    /**
     * Same caching pattern as setCategory, for the variance flag.
     */
    public void setVariance(boolean variance) {
        isVariance = variance;
        if(parameterPanel!=null){
            parameterPanel.setVariance(variance);
        }
    }

    /**
     * Not cached: a call made before the panel exists has no effect.
     */
    public void setSearchEnabled(boolean enabled){
        if(parameterPanel!=null){
            parameterPanel.setSearchEnabled(enabled);
        }
    }

    /**
     * Not cached: it only acts once the panel exists.
     */
    public void showClassifyLayout(boolean show){
        if(parameterPanel!=null){
            parameterPanel.showClassifyLayout(show);
        }
    }

    /**
     * Not cached: it only acts once the panel exists.
     */
    public void setShareCsv(boolean show){
        if(parameterPanel!=null){
            parameterPanel.setShareCsv(show);
        }
    }

}

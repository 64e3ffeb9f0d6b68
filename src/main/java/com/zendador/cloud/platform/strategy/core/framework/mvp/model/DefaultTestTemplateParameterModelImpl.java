/*
 * Supplies test-template parameter data to the MVP layer. Most calls are passed to an injected
 * controller, but filtering by a dynamic info entry runs here against the shared
 * TestTemplateDataModel. initDataModel seeds that model with item and curve limits from the client
 * config, and listParameters fills it through the controller. filtrateParameters then rebuilds the
 * model's source and selection lists from its sid-keyed parameter map. Results reach the caller's
 * ExecuteConsumer either directly through CommonUtils or through one DataModelObservable emission.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultTestTemplateParameterFunction;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class DefaultTestTemplateParameterModelImpl extends DefaultModel<TestTemplateDataModel> implements IDefaultTestTemplateParameterFunction.Model {

    /**
     * Set by the ControllerInject mechanism under the name testTemplateController. Every
     * delegating method below dereferences it through getController, so injection has to happen
     * before any of them runs.
     */
    @ControllerInject(name = "testTemplateController")
    protected RmiTestTemplateController controller;


    public DefaultTestTemplateParameterModelImpl(Context context) {
        super(context);
    }

    @Override
    public TestTemplateDataModel initDataModel() {
        // Stores the configured maximum parameter and curve counts from the BoxClientConfig
        // singleton on the newly built base model before returning it.
        TestTemplateDataModel dataModel = super.initDataModel();
        int parameterTestItemMaxNum = BoxClientConfig.getInstance().parameterTestItemMaxNum();
        int parameterTestCurveMaxNum = BoxClientConfig.getInstance().parameterTestCurveMaxNum();
        dataModel.setMaxParamNum(parameterTestItemMaxNum);
        dataModel.setMaxCurveNum(parameterTestCurveMaxNum);
        return dataModel;
    }

    @Override
    public RmiTestTemplateController getController() {
        return controller;
    }

    @Override
    public void search(String content, ExecuteConsumer<TestTemplateDataModel> executeConsumer) {

    }

    /**
     * Both overloads build a controller request and execute it at once, so the result goes to
     * executeConsumer; this one also passes a work-condition option to the controller.
     */
    @Override
    public void listParameters(WorkConditionOption condition, ExecuteConsumer<TestTemplateDataModel> executeConsumer) {
        getController()
                .listParameters(condition)
                .execute(executeConsumer);
    }

    @Override
    public void listParameters(ExecuteConsumer<TestTemplateDataModel> executeConsumer) {
        getController()
                .listParameters()
                .execute(executeConsumer);
    }

    @Override
    public void filtrateParameters(DynamicInfoEntity dynamicInfo, ExecuteConsumer<TestTemplateDataModel> executeConsumer) {
        // Works on the shared model in place. If no parameters are loaded there is nothing to
        // filter, so the consumer gets the model untouched and its lists are not cleared.
        TestTemplateDataModel dataModel = getDataModel();
        List<ParameterItemModel> parameterItems = dataModel.getAllParameters();
        if (parameterItems.isEmpty()) {
            CommonUtils
                    .get()
                    .accept(executeConsumer, dataModel);
            return;
        }

        // The full list was fetched before this clear, and the no-filter branch below passes that
        // same reference back to setParameterItems.
        dataModel.clearParameterItems();
        // A null entry or a negative sid means no filter applies, so the full list is set back and
        // delivered at once through CommonUtils.
        if (dynamicInfo == null || dynamicInfo.sid < 0) {
            dataModel.setParameterItems(parameterItems);
            CommonUtils
                    .get()
                    .accept(executeConsumer, dataModel);
        } else {
            // Otherwise the rebuild runs inside a DataModelObservable, and its single emission of
            // the model is what reaches executeConsumer.
            DataModelObservable
                    .<TestTemplateDataModel>put(emitter -> {
                        String monitorParameterSids = dynamicInfo.monitorParameterSids;
                        String selectMonitorParameterSids = dynamicInfo.selectMonitorParameterSids;
                        TestTemplateDataModel $model = getDataModel();

                        List<String> monitorParameterSidList;
                        List<String> selectMonitorParameterSidList;

                        // Both sid strings are split on commas, and null or empty text becomes an
                        // empty list. An empty monitor list takes the branch that shows every
                        // mapped parameter.
                        if (monitorParameterSids != null && !Utils.isTextEmpty(monitorParameterSids)) {
                            monitorParameterSidList = Arrays.asList(monitorParameterSids.split(","));
                        } else {
                            monitorParameterSidList = new ArrayList<>();
                        }

                        if (selectMonitorParameterSids != null && !Utils.isTextEmpty(selectMonitorParameterSids)) {
                            selectMonitorParameterSidList = Arrays.asList(selectMonitorParameterSids.split(","));
                        } else {
                            selectMonitorParameterSidList = new ArrayList<>();
                        }

                        AccessList<ParameterItemModel> source = $model.getSource();
                        Map<Integer, ParameterItemModel> parameterItemModelMap = $model.getParameterItemModelMap();
                        List<ParameterItemModel> selectParamItems = $model.getSelectedParamItems();
                        // Example: monitor "3,x,7" with select "7" parses 3 and 7 and adds their
                        // mapped items to source in that order, and item 7 is also added to the
                        // selection. "x" fails to parse, stays -1 and is skipped, as is any sid
                        // not present in the map. A sid repeated in the string is added once for
                        // each time it appears.
                        if (monitorParameterSidList.size() > 0) {
                            for (String sid : monitorParameterSidList) {
                                int sidValue = -1;
                                try {
                                    sidValue = Integer.parseInt(sid);
                                } catch (Exception ex) {

                                }
                                if (sidValue >= 0) {
                                    ParameterItemModel itemModel = parameterItemModelMap.get(sidValue);
                                    if (itemModel != null) {
                                        source.add(itemModel);
                                        // Selection compares the raw token text, so a select token
                                        // must be spelled exactly like its monitor token ("07"
                                        // does not match "7").
                                        if (selectMonitorParameterSidList.contains(sid)) {
                                            selectParamItems.add(itemModel);
                                        }
                                    }
                                }
                            }
                        } else {
                            // With no monitor list, every map entry goes into source in the map's
                            // iteration order. Selection then compares each key's decimal text
                            // with the select tokens.
                            Iterator<Map.Entry<Integer, ParameterItemModel>> iterator = parameterItemModelMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<Integer, ParameterItemModel> entry = iterator.next();
                                source.add(entry.getValue());
                                if (selectMonitorParameterSidList.contains(String.valueOf(entry.getKey())))
                                    selectParamItems.add(entry.getValue());
                            }
                        }
                        if (source.size() > 0) {
                            try {
                                // Sorts source by ascending sid, and a null sid on either side
                                // compares as equal. Any exception from the sort is ignored, so
                                // the model is still emitted.
                                Collections.sort(source, (lhs, rhs) -> {
                                    Integer a = lhs.sid;
                                    Integer b = rhs.sid;
                                    if (a == null || b == null) {
                                        return 0;
                                    } else {
                                        return Integer.compare(a, b);
                                    }
                                });
                            } catch (Exception ex) {
                            }
                        }

                        emitter.onNext($model);
                    })
                    .execute(executeConsumer);
        }
    }

    /**
     * The selection, chart and template methods below pass their arguments unchanged to the
     * controller.
     */
    @Override
    public void selectParameter(Integer sid, boolean isSelect) {
        getController().selectParameter(sid, isSelect);
    }

    @Override
    public void selectCurve(Integer sid, boolean isSelect) {
        getController().selectCurve(sid, isSelect);
    }

    @Override
    public void showToChart(ParameterItemModel paramItem) {
        getController().showToChart(paramItem);
    }

    @Override
    public void selectAll(boolean isSelect) {
        getController().selectAll(isSelect);
    }

    @Override
    public void selectClassify(String classify) {
        getController().selectClassify(classify);
    }

    @Override
    public void selectTemplate(String classify, String paramSids, String chartSids) {
        getController().selectTemplate(classify, paramSids, chartSids);
    }

    /**
     * Unlike the list methods, this returns the controller's observable without executing it, so
     * running it is up to the caller.
     */
    @Override
    public DataModelObservable<TestTemplateDataModel> queryWorkConditionRange(WorkConditionEntity param) {
        return getController().queryWorkConditionRange(param);
    }
}

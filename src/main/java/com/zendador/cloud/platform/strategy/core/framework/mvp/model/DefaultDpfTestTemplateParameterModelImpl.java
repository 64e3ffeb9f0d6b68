/*
 * Filters the test template parameters for the DPF test flow. An observable resets the template's
 * parameter lists, then, for an entity with a non-negative sid, rebuilds the selected items. It
 * takes them either from the items the DPF controller's model already has selected or from the
 * entity's comma-separated sid string. It then sorts the template source by sid and publishes the
 * parameter item list back to the DPF model. Each branch emits the template data model exactly
 * once, and that model is delivered to the consumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDpfController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DefaultDpfTestTemplateParameterModelImpl extends DefaultTestTemplateParameterModelImpl {
    
    public DefaultDpfTestTemplateParameterModelImpl(Context context) {
        super(context);
    }
    
    @Override
    public void filtrateParameters(final DynamicInfoEntity entity, ExecuteConsumer<TestTemplateDataModel> consumer) {
        DataModelObservable.<TestTemplateDataModel>put(emitter -> {
            // The base class's data model is edited in place, so these list changes persist beyond
            // this call.
            final TestTemplateDataModel dataModel = getDataModel();
            //  获取模板全部参数项列表
            List<ParameterItemModel> allParameters = dataModel.getAllParameters();
            // With an empty template, the model is emitted before the reset, so its existing
            // selections are left untouched.
            if (allParameters.isEmpty()) {
                emitter.onNext(dataModel);
                return;
            }

            //  清空已选择的参数项列表
            dataModel.clearParameterItems();
            //  设置参数项列表
            dataModel.setParameterItems(allParameters);

            // For a null entity or a negative sid, no selection is restored and the model is
            // emitted right after the reset.
            if (entity != null && entity.sid >= 0) {
                // The DPF controller is fetched by name from the controller wrapper instead of
                // being injected into this class.
                DpfDataModel dpfDataModel =
                        ((RmiDpfController) ControllerSupportWrapper.getController("dpfController")).$model();

                List<ParameterItemModel> monitorParameterItems = dpfDataModel.selectedParamItems;
                //  参数项列表
                List<ParameterItemModel> items = dataModel.getSelectedParamItems();
                AccessList<ParameterItemModel> source = dataModel.getSource();
                // Selections already held by the DPF model take precedence. Each is mapped by sid
                // to the template's own item instance, and sids missing from the map are skipped.
                if (monitorParameterItems != null && monitorParameterItems.size() > 0) {
                    Map<Integer, ParameterItemModel> models = dataModel.getParameterItemModelMap();
                    for (ParameterItemModel item : monitorParameterItems) {
                        ParameterItemModel itemModel = models.get(item.sid);
                        if (itemModel != null) {
                            items.add(itemModel);
                        }
                    }
                } else {
                    if (entity.selectMonitorParameterSids != null
                            & !Utils.isTextEmpty(entity.selectMonitorParameterSids)) {

                        // For example, "3,7,12" gives the strings 3, 7 and 12, and the map key 7
                        // matches because each key is compared as a string. Items are added in the
                        // map's iteration order, not in the order of the string.
                        String[] itemSids = entity.selectMonitorParameterSids.split(",");
                        List<String> sids = Arrays.asList(itemSids);
                        if (sids.size() > 0) {
                            for (Map.Entry<Integer, ParameterItemModel> e : dataModel.getParameterItemModelMap().entrySet()) {
                                if (sids.contains(String.valueOf(e.getKey()))) {
                                    items.add(e.getValue());
                                }
                            }
                        }
                    }
                }

                // Sorts by sid. Pairs with a null sid compare as equal.
                // Any exception from the sort is ignored and the method carries on.
                if (source.size() > 0) {
                    try {
                        Collections.sort(source, (o1, o2) -> {
                            if (null != o1.sid && null != o2.sid) {
                                return Integer.compare(o1.sid, o2.sid);
                            }
                            return 0;
                        });
                    } catch (Exception ignored) {

                    }
                }

                // The DPF model receives the template's full parameter item list, not only the
                // selected items.
                dpfDataModel.parameterItemModelList = dataModel.getParameterItems();
                emitter.onNext(dataModel);
            } else {
                emitter.onNext(dataModel);
            }
        }).execute(consumer);
    }
}

/*
 * Backs an ini info screen. Reading, writing, importing and exporting entries go through the
 * injected ini info controller, while grouping entries by category is done locally. Writing fills
 * in a default success or failure message when the controller returns none. Exporting first builds
 * a file from the stored target ECU model and the given items, then hands that file to the
 * controller. Grouping buckets entries by their classify field, sorts each bucket and delivers the
 * list of groups through CommonUtils.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultIniInfoFunction;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.cloud.platform.strategy.core.tools.SortingTools;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultIniInfoModelImpl extends DefaultModel<IniInfoDataModel>
        implements IDefaultIniInfoFunction.Model
{
    public DefaultIniInfoModelImpl(Context context) {
        super(context);
    }

    @ControllerInject(name = "iniInfoController")
    protected RmiIniInfoController controller;

    @Override
    public RmiIniInfoController getController() {
        return controller;
    }



    @Override
    public void readIniInfo(ExecuteConsumer<IniInfoDataModel> consumer) {
        getController().readIniInfo().execute(consumer);
    }

    @Override
    public void writeIniInfo(List<IniInfoEntity> items, ExecuteConsumer<IniInfoDataModel> consumer) {
        getController().writeIniInfo(items).execute(dataModel->{
            // A message the controller already set is kept in either branch. Only an empty one is
            // replaced, by the localized write-success or write-failure text.
            if(dataModel.isSuccessful()){
                if(Check.isEmpty(dataModel.getMessage())){
                    dataModel.setMessage(getContext().getString(R.string.dialog_message_info_write_success));
                }
            } else if(Check.isEmpty(dataModel.getMessage())){
                dataModel.setMessage(getContext().getString(R.string.dialog_message_info_write_failure));
            }
            consumer.accept(dataModel);
        });
    }

    @Override
    public void importIniInfo(File selectedFile, ExecuteConsumer<IniInfoDataModel> consumer) {
        getController().importIniInfo(selectedFile).execute(consumer);
    }

    @Override
    public void exportIniInfo(List<IniInfoEntity> items, ExecuteConsumer<IniInfoDataModel> consumer) {
        // Target ECU details come from stored preferences. If this call yields null, the next line
        // throws NullPointerException before any file is written.
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        File exportFile = ImportExportTools.getInstance().exportIniInfo(diagnoseEcuInfo.getEcuModel(), items);
        getController().exportIniInfo(exportFile).execute(consumer);
    }

    @Override
    public void doClassify(List<IniInfoEntity> items, ExecuteConsumer<List<ClassifyItemEntity<IniInfoEntity>>> consumer) {
        // Groups are kept in a HashMap, so the order of groups handed to the consumer follows hash
        // iteration, not input order. A null classify value is allowed and forms its own group.
        Map<String, List<IniInfoEntity>> iniClassifyItems = new HashMap<>();
        for(IniInfoEntity item : items) {
            String classify = item.classify;

            List<IniInfoEntity> iniItems = iniClassifyItems.get(classify);
            // The first item of a category creates its list. For classify values A, B, A the map
            // ends with A holding two items and B holding one.
            if(iniItems == null) {
                iniItems = new ArrayList<>();
                iniClassifyItems.put(classify, iniItems);
            }

            iniItems.add(item);
        }

        List<ClassifyItemEntity<IniInfoEntity>> classifyItems = new ArrayList<>();
        for(Map.Entry<String, List<IniInfoEntity>> keyValue : iniClassifyItems.entrySet()) {
            ClassifyItemEntity classifyItem = new ClassifyItemEntity();
            classifyItem.setClassifyName(keyValue.getKey());

            List<IniInfoEntity> values = keyValue.getValue();
            // Each bucket is sorted in place before being attached, so the entity holds the sorted
            // list itself. An empty input yields no groups, and an empty list is delivered.
            SortingTools.sortIniInfo(values);
            classifyItem.setClassifyItems(values);
            classifyItems.add(classifyItem);
        }


        CommonUtils.get().accept(consumer,classifyItems);
    }

}

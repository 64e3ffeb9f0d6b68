/*
 * Keeps one default parameter template for each diagnosed ECU and template category. Both methods
 * read the current diagnose ECU info from preferences, turn it into a path name and derive the
 * same entity id from it. A save and a later query for the same ECU and category therefore meet on
 * one row, and a second save overwrites the first.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.tools.StrategyDirectoryConfigHelper;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateDefaultEntity;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;

public class ParameterTemplateDefaultTableDao extends BusinessTableDao<ParameterTemplateDefaultEntity> {

    public static ParameterTemplateDefaultTableDao get() {
        if (mInstance == null) {
            synchronized (ParameterTemplateDefaultTableDao.class) {
                if (mInstance == null) {
                    mInstance = new ParameterTemplateDefaultTableDao();
                }
            }
        }
        return mInstance;
    }

    private static volatile ParameterTemplateDefaultTableDao  mInstance;


    public ParameterTemplateItemEntity queryDefaultParameterTemplate(ParameterTemplateCategory parameterTemplateCategory){
        PreferenceSettings preference = PreferenceSettings.getInstance();
        DiagnoseEcuInfoCompat diagnoseInfo = preference.obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        String pathName = StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(diagnoseInfo);
        // The id is the decimal text of the absolute path hash followed by the category's text,
        // parsed as a long. For example, a hash of 12345 with category 2 gives id 123452.
        long entityId = Long.parseLong(Math.abs(pathName.hashCode()) + parameterTemplateCategory.getCategory().toString());

        ParameterTemplateDefaultEntity entity = queryById(entityId);

        // Null when no default has been saved for this ECU and category.
        return null == entity ? null : entity.getTemplateItem();
    }

    public void saveDefaultParameterTemplate(ParameterTemplateCategory parameterTemplateCategory, ParameterTemplateItemEntity templateItem){
        PreferenceSettings preference = PreferenceSettings.getInstance();
        DiagnoseEcuInfoCompat diagnoseInfo = preference.obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        String pathName = StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(diagnoseInfo);
        // Must stay identical to the derivation in queryDefaultParameterTemplate, or a saved
        // default could no longer be found.
        long entityId = Long.parseLong(Math.abs(pathName.hashCode()) + parameterTemplateCategory.getCategory().toString());

        ParameterTemplateDefaultEntity defaultEntity = new ParameterTemplateDefaultEntity();
        defaultEntity.setEntityId(entityId);
        defaultEntity.setCategory(parameterTemplateCategory.getCategory());
        defaultEntity.setVehicleSeries(diagnoseInfo.getVehicleSeries());
        defaultEntity.setVehicleModel(diagnoseInfo.getVehicleModel());
        defaultEntity.setVehicleConfig(diagnoseInfo.getVehicleConfig());
        defaultEntity.setEcuSeries(diagnoseInfo.getEcuSeries());
        defaultEntity.setEcuModel(diagnoseInfo.getEcuModel());
        defaultEntity.setTemplateItem(templateItem);

        // A null templateItem still saves a row, with no template name set.
        if(null != templateItem){
            defaultEntity.setTemplateName(templateItem.templateName);
        }

        save(defaultEntity);
    }

}

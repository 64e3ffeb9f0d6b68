/*
 * Data access for saved parameter templates, keyed by category and by the vehicle and ECU fields
 * of the current diagnose target read from PreferenceSettings. The default template is only a name
 * stored in preferences under a per-category key, so queryDefaultParameterTemplate and
 * saveDefaultParameterTemplate must build the key the same way. The list and exists queries go
 * through ParameterTemplateTableDaoAspect: each public method builds a join point from a static
 * description made once in the static block, then hands the advice a closure holding the receiver
 * and arguments. The static do… methods hold the query bodies and share one filter scheme chosen
 * by client mode.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.privobex.fawjf.sdk.aop.ParameterTemplateTableDaoAspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description : 参数自定义模板存储数据库Dao层
 */
public class ParameterTemplateTableDao extends BusinessTableDao<ParameterTemplateItemEntity> {
    /**
     * Preference key pattern; %s is filled with category.name(), so a category whose name() is
     * "FOO" is stored under DEFAULT_PARAMETER_TEMPLATE_FOO.
     */
    private static final String DEFAULT_PARAMETER_TEMPLATE = "DEFAULT_PARAMETER_TEMPLATE_%s";
    /**
     * Volatile so that a thread which sees a non-null instance in the unsynchronized check also
     * sees it fully constructed.
     */
    private static volatile ParameterTemplateTableDao mInstance = null;

    // Join point descriptions handed to ParameterTemplateTableDaoAspect
    private static JoinPoint.StaticPart queryLocalParameterTemplatesStaticPart = null;
    private static JoinPoint.StaticPart isExistParameterTemplateStaticPart = null;

    static {
        Factory factory = new Factory("ParameterTemplateTableDao.java", ParameterTemplateTableDao.class);
        // Describes the execution of queryLocalParameterTemplates: its name, declaring type,
        // parameter type and name, and List return type, built once and reused by every call.
        queryLocalParameterTemplatesStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "queryLocalParameterTemplates",
                "com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao", "com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory",
                "category", "", "java.util.List"), 120);
        // Same for isExistParameterTemplate; its two parameter types and names are each joined
        // with ':' in declaration order.
        isExistParameterTemplateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isExistParameterTemplate",
                "com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao", "java.lang.String:com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory",
                "templateName:category", "", "boolean"), 166);
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static ParameterTemplateTableDao get() {
        if (mInstance == null) {
            synchronized (ParameterTemplateTableDao.class) {
                if (mInstance == null) {
                    mInstance = new ParameterTemplateTableDao();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the stored default only if it is still among the templates matching the current
     * target; otherwise returns null. category is dereferenced without a check, so it must be
     * non-null.
     */
    public ParameterTemplateItemEntity queryDefaultParameterTemplate(ParameterTemplateCategory category) {
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        QueryBuilder<ParameterTemplateItemEntity> queryBuilder = new QueryBuilder<>(ParameterTemplateItemEntity.class);
        WhereBuilder whereBuilder = queryBuilder.getwhereBuilder()
                .equals("category_", category.getCategory());
        // Each filter is added only when the target field is non-empty, so an empty field widens
        // the match instead of requiring an empty column; unlike doQueryLocalParameterTemplates,
        // vehicle and ECU filters are both applied regardless of client mode.
        if(!Check.isEmpty(diagnoseEcuInfo.getVehicleSeries())) {
            whereBuilder.andEquals("vehicle_series_", diagnoseEcuInfo.getVehicleSeries());
        }
        if(!Check.isEmpty(diagnoseEcuInfo.getVehicleModel())) {
            whereBuilder.andEquals("vehicle_model_", diagnoseEcuInfo.getVehicleModel());
        }
        if(!Check.isEmpty(diagnoseEcuInfo.getVehicleConfig())) {
            whereBuilder.andEquals("vehicle_config_", diagnoseEcuInfo.getVehicleConfig());
        }
        if(!Check.isEmpty(diagnoseEcuInfo.getEcuSeries())) {
            whereBuilder.andEquals("ecu_series_", diagnoseEcuInfo.getEcuSeries());
        }
        if(!Check.isEmpty(diagnoseEcuInfo.getEcuModel())) {
            whereBuilder.andEquals("ecu_model_", diagnoseEcuInfo.getEcuModel());
        }
        queryBuilder.where(whereBuilder);
        List<ParameterTemplateItemEntity> list = query(queryBuilder);
        // No candidates means no default, and the stored preference is left untouched in this
        // case.
        if(Check.isEmpty(list)) {
            return null;
        }
        String selectTemplate = String.format(DEFAULT_PARAMETER_TEMPLATE, category.name());
        String templateName = PreferenceSettings.getInstance().obtainTargetInfo(selectTemplate, String.class);
        if(!Check.isEmpty(templateName)) {
            for(ParameterTemplateItemEntity itemEntity : list) {
                // The match ignores case, so a stored "Abc" selects a row named "abc"; the first
                // matching row in query order wins.
                if(templateName.equalsIgnoreCase(itemEntity.templateName)) {
                    return itemEntity;
                }
            }
            // The stored name matched none of the candidates, so the key is blanked and later
            // calls skip the loop until a new default is saved.
            PreferenceSettings.getInstance().saveTargetInfo(selectTemplate, "");
        }
        return null;
    }

    /**
     * Null category or entity is ignored silently; only the template name is stored, and
     * queryDefaultParameterTemplate resolves it back to a row.
     */
    public void saveDefaultParameterTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity itemEntity) {
        if (category != null && itemEntity != null) {
            String selectTemplate = String.format(DEFAULT_PARAMETER_TEMPLATE, category.name());
            PreferenceSettings.getInstance().saveTargetInfo(selectTemplate, itemEntity.templateName);
        }
    }

    /**
     * Runs through ParameterTemplateTableDaoAspect's around advice, which lists by category and
     * vehicle config and does not proceed to the body below. Never returns null.
     */
    public List<ParameterTemplateItemEntity> queryLocalParameterTemplates(ParameterTemplateCategory category) {
        try {
            // The receiver is passed as both this and target, followed by the single argument,
            // matching the signature in the static part.
            JoinPoint joinPoint = Factory.makeJP(queryLocalParameterTemplatesStaticPart, this, this, category);
            // The closure's array holds the receiver, argument and join point in the same order as
            // the parameters of doQueryLocalParameterTemplates.
            return ParameterTemplateTableDaoAspect.aspectOf().queryLocalParameterTemplates(
                    new ParameterTemplateTableDao$QueryLocalParameterTemplatesClosure(new Object[]{this, category, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, leaves this method as it is, without
            // being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Query body: category always filters; Assembly mode adds the ECU series and model, Vehicle
     * mode adds the vehicle series, model and config, and any other mode filters by category
     * alone.
     */
    static final List<ParameterTemplateItemEntity> doQueryLocalParameterTemplates(ParameterTemplateTableDao dao, ParameterTemplateCategory category, JoinPoint joinPoint) {
        ClientFunctionMode clientFunctionMode = CommonUtils.getClientMode();
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        QueryBuilder<ParameterTemplateItemEntity> queryBuilder = new QueryBuilder<>(ParameterTemplateItemEntity.class);
        WhereBuilder whereBuilder = queryBuilder.getwhereBuilder()
                .equals("category_", category.getCategory());
        // Modes are compared by identity, which works for enum constants; empty target fields
        // again add no filter.
        if(clientFunctionMode==ClientFunctionMode.Assembly){
            if(!Check.isEmpty(diagnoseEcuInfo.getEcuSeries())) {
                whereBuilder.andEquals("ecu_series_", diagnoseEcuInfo.getEcuSeries());
            }
            if(!Check.isEmpty(diagnoseEcuInfo.getEcuModel())) {
                whereBuilder.andEquals("ecu_model_", diagnoseEcuInfo.getEcuModel());
            }
        }else if(clientFunctionMode==ClientFunctionMode.Vehicle){
            if(!Check.isEmpty(diagnoseEcuInfo.getVehicleSeries())) {
                whereBuilder.andEquals("vehicle_series_", diagnoseEcuInfo.getVehicleSeries());
            }
            if(!Check.isEmpty(diagnoseEcuInfo.getVehicleModel())) {
                whereBuilder.andEquals("vehicle_model_", diagnoseEcuInfo.getVehicleModel());
            }
            if(!Check.isEmpty(diagnoseEcuInfo.getVehicleConfig())) {
                whereBuilder.andEquals("vehicle_config_", diagnoseEcuInfo.getVehicleConfig());
            }
        }
        List<ParameterTemplateItemEntity> list = dao.query(queryBuilder);
        // A null from query is turned into an empty list so callers can iterate without a check.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Runs through ParameterTemplateTableDaoAspect's around advice, which checks the name among
     * the templates queryLocalParameterTemplates lists and does not proceed to the body below.
     */
    public boolean isExistParameterTemplate(String templateName, ParameterTemplateCategory category) {
        try {
            JoinPoint joinPoint = Factory.makeJP(isExistParameterTemplateStaticPart, this, this, templateName, category);
            // Built the same way as in queryLocalParameterTemplates, with both arguments placed
            // between the receiver and the join point.
            return ParameterTemplateTableDaoAspect.aspectOf().isExistParameterTemplate(
                    new ParameterTemplateTableDao$IsExistParameterTemplateClosure(new Object[]{this, templateName, category, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Uses the same scope as doQueryLocalParameterTemplates plus an exact template name, so the
     * check agrees with the templates that method lists.
     */
    static final boolean doIsExistParameterTemplate(ParameterTemplateTableDao dao, String templateName, ParameterTemplateCategory category, JoinPoint joinPoint) {
        ClientFunctionMode clientFunctionMode = CommonUtils.getClientMode();
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        QueryBuilder<ParameterTemplateItemEntity> queryBuilder = new QueryBuilder<>(ParameterTemplateItemEntity.class);
        WhereBuilder whereBuilder = queryBuilder.getwhereBuilder()
                .equals("category_", category.getCategory());
        if(clientFunctionMode==ClientFunctionMode.Assembly){
            if(!Check.isEmpty(diagnoseEcuInfo.getEcuSeries())) {
                whereBuilder.andEquals("ecu_series_", diagnoseEcuInfo.getEcuSeries());
            }
            if(!Check.isEmpty(diagnoseEcuInfo.getEcuModel())) {
                whereBuilder.andEquals("ecu_model_", diagnoseEcuInfo.getEcuModel());
            }
        }else if(clientFunctionMode==ClientFunctionMode.Vehicle){
            if(!Check.isEmpty(diagnoseEcuInfo.getVehicleSeries())) {
                whereBuilder.andEquals("vehicle_series_", diagnoseEcuInfo.getVehicleSeries());
            }
            if(!Check.isEmpty(diagnoseEcuInfo.getVehicleModel())) {
                whereBuilder.andEquals("vehicle_model_", diagnoseEcuInfo.getVehicleModel());
            }
            if(!Check.isEmpty(diagnoseEcuInfo.getVehicleConfig())) {
                whereBuilder.andEquals("vehicle_config_", diagnoseEcuInfo.getVehicleConfig());
            }
        }
        // The name is compared by the query itself, not with the case-insensitive comparison that
        // queryDefaultParameterTemplate uses.
        whereBuilder.andEquals("template_name_", templateName);
        List<ParameterTemplateItemEntity> list = dao.query(queryBuilder);
        // True when at least one row matches; a null result counts as not found.
        return list != null && list.size() > 0;
    }

    /**
     * T is inferred at each throw rethrow(...) site, so callers need no throws clause even when
     * the throwable is checked.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the advice's throwable leaves unchanged; the return type only
        // allows writing throw rethrow(...).
        throw (T) thrown;
    }
}

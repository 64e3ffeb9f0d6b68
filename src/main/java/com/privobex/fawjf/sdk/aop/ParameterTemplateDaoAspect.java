/*
 * Replaces two ParameterTemplateTableDao lookups with queries that also filter by the vehicle
 * config of the stored ECU info. Both around advices never proceed; each reads its arguments by
 * position from the join point, builds a where clause on category_ (plus template_name_ for the
 * existence check), adds vehicle_config_ only when the stored DiagnoseEcuInfoCompat yields a
 * config that Check.isEmpty does not reject, and runs the query on the intercepted DAO. The list
 * query turns a null result into an empty list, and the existence check is true only for a
 * non-null, non-empty result.
 */
package com.privobex.fawjf.sdk.aop;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ParameterTemplateDaoAspect extends BaseAspect {

    public static ParameterTemplateDaoAspect ajc$perSingletonInstance = null;

    /**
     * Prefix that each pointcut below completes with a method name and "(..))".
     */
    protected final static String PARAMETER_TEMPLATE_DAO = "execution( * com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao";

    // Queries the templates of the category, limited to the current vehicle config if one is set
    @Around("queryLocalParameterTemplates()")
    public List<ParameterTemplateItemEntity> queryLocalParameterTemplates(ProceedingJoinPoint joinPoint) throws Exception {
        // The intercepted DAO is needed because the query runs on it directly instead of through
        // the original method.
        ParameterTemplateTableDao target = (ParameterTemplateTableDao) obtainTarget(joinPoint);
        Object[] args = joinPoint.getArgs();
        // The first argument must be a ParameterTemplateCategory; a null one makes getCategory()
        // below throw NullPointerException.
        ParameterTemplateCategory parameterTemplateCategory = (ParameterTemplateCategory) args[0];
        // If no ECU info is stored, no vehicle config filter is applied.
        DiagnoseEcuInfoCompat ecuInfo = (PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class));
        QueryBuilder<ParameterTemplateItemEntity> builder = new QueryBuilder<>(ParameterTemplateItemEntity.class);
        // Example: category "A" with vehicle config "V1" gives category_ = "A" and vehicle_config_
        // = "V1"; with no ECU info the config is null and, once Check.isEmpty rejects it, only
        // category_ = "A" is used.
        WhereBuilder whereBuilder = builder.getwhereBuilder().equals("category_", parameterTemplateCategory.getCategory());
        String vehicleConfig = ecuInfo == null ? null : ecuInfo.getVehicleConfig();
        if (!Check.isEmpty(vehicleConfig)) {
            whereBuilder.andEquals("vehicle_config_", vehicleConfig);
        }
        ArrayList<ParameterTemplateItemEntity> parameterTemplateItemEntities = target.query(builder);
        // A null query result becomes an empty list, so this advice never returns null.
        if (parameterTemplateItemEntities == null) parameterTemplateItemEntities = new ArrayList<>();
        return parameterTemplateItemEntities;
    }

    // Checks for a template with the name in the category, limited to the current vehicle config if one is set
    @Around("isExistParameterTemplate()")
    public boolean isExistParameterTemplate(ProceedingJoinPoint joinPoint) throws Exception {
        ParameterTemplateTableDao target = (ParameterTemplateTableDao) obtainTarget(joinPoint);
        Object[] args = joinPoint.getArgs();
        // Arguments are positional: the template name first, the category second.
        String templateName = (String) args[0];
        ParameterTemplateCategory parameterTemplateCategory = (ParameterTemplateCategory) joinPoint.getArgs()[1];
        DiagnoseEcuInfoCompat ecuInfo = (PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class));
        QueryBuilder<ParameterTemplateItemEntity> builder = new QueryBuilder<>(ParameterTemplateItemEntity.class);
        // Both conditions are equality matches, so the name must match exactly within the
        // category.
        WhereBuilder whereBuilder = builder.getwhereBuilder().equals("category_", parameterTemplateCategory.getCategory())
                .andEquals("template_name_", templateName);
        String vehicleConfig = ecuInfo == null ? null : ecuInfo.getVehicleConfig();
        if (!Check.isEmpty(vehicleConfig)) {
            whereBuilder.andEquals("vehicle_config_", vehicleConfig);
        }
        List<ParameterTemplateItemEntity> parameterTemplateItemEntities = target.query(builder);
        // Example: one matching row gives size 1 and true; a null or empty list gives false.
        return parameterTemplateItemEntities != null && parameterTemplateItemEntities.size() > 0;
    }

    @Pointcut(PARAMETER_TEMPLATE_DAO + ".isExistParameterTemplate(..))")
    public void isExistParameterTemplate() {
    }

    @Pointcut(PARAMETER_TEMPLATE_DAO + ".queryLocalParameterTemplates(..))")
    public void queryLocalParameterTemplates() {
    }


    private static Throwable initFailureCause = null;
    static {
        try {
            postClinit();
        } catch (Throwable ex) {
            // keep the cause; aspectOf() reports it in a NoAspectBoundException
            initFailureCause = ex;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new ParameterTemplateDaoAspect();
    }

    public static ParameterTemplateDaoAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.ParameterTemplateDaoAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}

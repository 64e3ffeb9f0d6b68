/*
 * Replaces two lookups on the parameter template table DAO with around advice that never calls
 * proceed, so these queries run in place of the DAO's own method bodies. Both advice methods get
 * the DAO from the join point through obtainTarget and filter entities by the category argument.
 * They add a vehicle-config filter only when the stored target info has a non-empty config. One
 * returns the matching rows, and the other adds a template-name filter and reports whether any row
 * matched. A static block creates the single aspect instance that aspectOf hands out.
 */
package com.privobex.fawjf.sdk.aop;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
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
public class ParameterTemplateTableDaoAspect extends BaseAspect {

    public static ParameterTemplateTableDaoAspect instance = null;
    private static Throwable initFailureCause;

    static {
        try {
            // Any failure during construction is caught and kept, so that aspectOf can report it
            // as the cause instead of the class failing to load.
            instance = new ParameterTemplateTableDaoAspect();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    public static ParameterTemplateTableDaoAspect aspectOf() {
        if (instance == null) {
            // Reached only when construction threw; the stored cause travels with the exception.
            throw new NoAspectBoundException("com.privobex.fawjf.sdk.aop.ParameterTemplateTableDaoAspect", initFailureCause);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }
    protected static final String PARAMETER_TEMPLATE_TABLE_DAO = "com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao";

    //查询本地记录
    @Pointcut("execution( * " + PARAMETER_TEMPLATE_TABLE_DAO + ".queryLocalParameterTemplates(..))")
    public void queryLocalParameterTemplates() {
    }

    @Around(value = "queryLocalParameterTemplates()")
    public List<ParameterTemplateItemEntity> queryLocalParameterTemplates(ProceedingJoinPoint joinPoint) throws Exception {
        ParameterTemplateTableDao dao = obtainTarget(joinPoint);
        // The first argument is cast to a category; a null category would throw at getCategory
        // below.
        ParameterTemplateCategory category = (ParameterTemplateCategory) joinPoint.getArgs()[0];
        BoxClientConfig.getInstance().getClientFunctionMode();
        DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        QueryBuilder queryBuilder = new QueryBuilder<>(ParameterTemplateItemEntity.class);
        WhereBuilder whereBuilder = new WhereBuilder(ParameterTemplateItemEntity.class);
        whereBuilder.equals("category_", category.getCategory());

        // For example, with vehicle config X the filter becomes category_ = c AND vehicle_config_
        // = X; with no target info or an empty config only category_ is checked, so rows of every
        // vehicle config match.
        if (targetInfo != null && !Check.isEmpty(targetInfo.getVehicleConfig())) {
            whereBuilder.andEquals("vehicle_config_", targetInfo.getVehicleConfig());
        }
        queryBuilder.where(whereBuilder);
        ArrayList<ParameterTemplateItemEntity> localRecords = dao.query(queryBuilder);
        // A null from the DAO becomes an empty list, so callers never receive null.
        if (localRecords == null)
            localRecords = new ArrayList<>();
        return localRecords;
    }

    @Pointcut("execution( * " + PARAMETER_TEMPLATE_TABLE_DAO + ".isExistParameterTemplate(..))")
    public void isExistParameterTemplate() {
    }

    @Around(value = "isExistParameterTemplate()")
    public boolean isExistParameterTemplate(ProceedingJoinPoint joinPoint) throws Exception {
        ParameterTemplateTableDao dao = obtainTarget(joinPoint);
        //展示名称
        String displayName = (String) joinPoint.getArgs()[0];
        // Here the arguments come in the order display name, then category, unlike the single
        // category argument above.
        ParameterTemplateCategory category = (ParameterTemplateCategory) joinPoint.getArgs()[1];
        DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        QueryBuilder queryBuilder = new QueryBuilder<>(ParameterTemplateItemEntity.class);
        WhereBuilder whereBuilder = new WhereBuilder(ParameterTemplateItemEntity.class);
        whereBuilder.equals("category_", category.getCategory());

        if (targetInfo != null && !Check.isEmpty(targetInfo.getVehicleConfig())) {
            whereBuilder.andEquals("vehicle_config_", targetInfo.getVehicleConfig());
        }
        // The name condition is added after the same category and vehicle-config conditions as the
        // listing query, so a name counts as existing only within that scope.
        whereBuilder.andEquals("template_name_", displayName);
        queryBuilder.where(whereBuilder);
        List<ParameterTemplateItemEntity> samesNames = dao.query(queryBuilder);
        // A null result and an empty list both yield false.
        return (samesNames != null && samesNames.size() > 0);
    }

}

/*
 * Defines the typed events of the test template parameter screen, one per Type constant. Each
 * event is reached through a static factory that builds its instance on the first call and returns
 * the cached one afterwards. The factory's type argument fixes the payload the event carries: for
 * example, a Pair of Integer and Boolean for curve and parameter selection, and Void for reading
 * parameters. Every instance passes its Type constant's name to BaseEventImpl as its event name.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import android.util.Pair;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;

/**
 * 测试模板界面事件
 */
public class TestTemplateParameterEvent<T> extends BaseEventImpl<T> {

    /**
     * These are cached instances, one per factory. Each stays null until its factory's first call
     * and is then reused by every later call.
     */
    protected static TestTemplateParameterEvent<Void> readParameters;
    protected static TestTemplateParameterEvent<String> selectClassify;
    protected static TestTemplateParameterEvent<String> search;
    protected static TestTemplateParameterEvent<Pair<Integer, Boolean>> selectCurve;
    protected static TestTemplateParameterEvent<Pair<Integer, Boolean>> selectParameter;
    protected static TestTemplateParameterEvent<ParameterItemModel> showToChart;
    protected static TestTemplateParameterEvent<Boolean> selectAll;
    /**
     * shareCsv and createTemplate both carry a ParameterTemplateCategory, but they are separate
     * instances built from different Type constants, so their names differ.
     */
    protected static TestTemplateParameterEvent<ParameterTemplateCategory> shareCsv;
    protected static TestTemplateParameterEvent<ParameterTemplateItemEntity> selectTemplate;
    protected static TestTemplateParameterEvent<ParameterTemplateCategory> createTemplate;
    protected static TestTemplateParameterEvent<DynamicInfoEntity> filtrateDynamicTestParameters;
    protected static TestTemplateParameterEvent<WorkConditionEntity> queryWorkConditionRange;

    public static TestTemplateParameterEvent<Void> readParameters() {
        // The assignment inside the conditional stores the new instance and yields it in one
        // expression, so later calls take the stored branch. The raw constructor call lets one
        // constructor serve every payload type.
        return readParameters == null ? readParameters = new TestTemplateParameterEvent(Type.READ_PARAMETERS) : readParameters;
    }

    public static TestTemplateParameterEvent<String> search() {
        return search == null ? search = new TestTemplateParameterEvent(Type.SEARCH) : search;
    }

    public static TestTemplateParameterEvent<Pair<Integer, Boolean>> selectParameter() {
        return selectParameter == null ? selectParameter = new TestTemplateParameterEvent(Type.SELECT_PARAMETER) : selectParameter;
    }

    public static TestTemplateParameterEvent<Pair<Integer, Boolean>> selectCurve() {
        return selectCurve == null ? selectCurve = new TestTemplateParameterEvent(Type.SELECT_CURVE) : selectCurve;
    }

    public static TestTemplateParameterEvent<ParameterItemModel> showToChart() {
        return showToChart == null ? showToChart = new TestTemplateParameterEvent(Type.SHOW_TO_CHART) : showToChart;
    }

    public static TestTemplateParameterEvent<String> selectClassify() {
        return selectClassify == null ? selectClassify = new TestTemplateParameterEvent(Type.SELECT_CLASSIFY) : selectClassify;
    }

    public static TestTemplateParameterEvent<Boolean> selectAll() {
        return selectAll == null ? selectAll = new TestTemplateParameterEvent(Type.SELECT_ALL) : selectAll;
    }

    public static TestTemplateParameterEvent<ParameterTemplateItemEntity> selectTemplate() {
        return selectTemplate == null ? selectTemplate = new TestTemplateParameterEvent(Type.SELECT_TEMPLATE) : selectTemplate;
    }

    public static TestTemplateParameterEvent<ParameterTemplateCategory> createTemplate() {
        return createTemplate == null ? createTemplate = new TestTemplateParameterEvent(Type.CREATE_TEMPLATE) : createTemplate;
    }

    public static TestTemplateParameterEvent<DynamicInfoEntity> filtrateDynamicTestParameters() {
        return filtrateDynamicTestParameters == null ? filtrateDynamicTestParameters = new TestTemplateParameterEvent(Type.FILTRATE_DYNAMIC_TEST_PARAMETERS) : filtrateDynamicTestParameters;
    }

    public static TestTemplateParameterEvent<ParameterTemplateCategory> shareCsv() {
        return shareCsv == null ? shareCsv = new TestTemplateParameterEvent(Type.SHARE_CSV) : shareCsv;
    }

    public static TestTemplateParameterEvent<WorkConditionEntity> queryWorkConditionRange() {
        return queryWorkConditionRange == null ? queryWorkConditionRange = new TestTemplateParameterEvent(Type.QUERY_WORK_CONDITION_RANGE) : queryWorkConditionRange;
    }

    /**
     * The constructor is public, so an instance can also be built directly from any Type. super
     * receives type.name(); for example, Type.SHARE_CSV gives the name "SHARE_CSV".
     */
    public TestTemplateParameterEvent(Type type) {
        super(type.name());
    }

    /**
     * The constant names double as event names, so renaming a constant changes the name every
     * instance built from it hands to BaseEventImpl.
     */
    public enum Type{

        READ_PARAMETERS,
        SEARCH,
        SELECT_PARAMETER,
        SELECT_CURVE,
        SELECT_ALL,
        SELECT_TEMPLATE,
        CREATE_TEMPLATE,
        FILTRATE_DYNAMIC_TEST_PARAMETERS,
        SHARE_CSV,
        SHOW_TO_CHART,
        SELECT_CLASSIFY,
        QUERY_WORK_CONDITION_RANGE,

    }

}

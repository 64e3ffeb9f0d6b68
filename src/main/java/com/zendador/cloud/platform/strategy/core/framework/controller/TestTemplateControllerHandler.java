/*
 * Ties eight test-template controller actions to string keys. The static register methods hand a
 * listener to MessageHandler under the controller name "testTemplateController" plus an action
 * name. The nested Methods classes pass that same pair, with a data model, to
 * BaseControllerMethod. The literal string pair is all that links a register method to its request
 * class in the shown code, so both sides must keep identical strings.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateReadParametersListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectAllListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectClassifyListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectCurveListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectParameterListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectTemplateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateShowToChartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnWorkConditionRangeListener;

/**
 * Holds no instance state: every member is static or nested, and each one uses the same controller
 * name literal.
 */
public class TestTemplateControllerHandler {
    
    /**
     * Pairs with ListParametersMethod through the action key "listParameters".
     */
    public static void registerListParametersListener(OnTestTemplateReadParametersListener listener) {
        MessageHandler.registerListener("testTemplateController", "listParameters", listener);
    }
    
    /**
     * Pairs with SelectAllMethod through "selectAll"; a second call simply passes another listener
     * for the same key to MessageHandler.
     */
    public static void registerSelectAllListener(OnTestTemplateSelectAllListener listener) {
        MessageHandler.registerListener("testTemplateController", "selectAll", listener);
    }
    
    public static void registerSelectParameterListener(OnTestTemplateSelectParameterListener listener) {
        MessageHandler.registerListener("testTemplateController", "selectParameter", listener);
    }
    
    public static void registerSelectCurveListener(OnTestTemplateSelectCurveListener listener) {
        MessageHandler.registerListener("testTemplateController", "selectCurve", listener);
    }
    
    /**
     * showToChart is the one action whose request class carries a ParameterItemModel instead of a
     * TestTemplateDataModel.
     */
    public static void registerShowToChartListener(OnTestTemplateShowToChartListener listener) {
        MessageHandler.registerListener("testTemplateController", "showToChart", listener);
    }


    /**
     * Pairs with SelectClassifyMethod through "selectClassify".
     */
    public static void registerSelectClassifyListener(OnTestTemplateSelectClassifyListener listener) {
        MessageHandler.registerListener("testTemplateController", "selectClassify", listener);
    }

    public static void registerSelectTemplateListener(OnTestTemplateSelectTemplateListener listener) {
        MessageHandler.registerListener("testTemplateController", "selectTemplate", listener);
    }

    /**
     * The listener type lacks the TestTemplate prefix the other listeners share, but the
     * controller name and the key scheme are the same.
     */
    public static void registerQueryWorkConditionRangeListener(OnWorkConditionRangeListener listener) {
        MessageHandler.registerListener("testTemplateController", "queryWorkConditionRange", listener);

    }

    /**
     * Members of an interface are implicitly public and static, so a caller can write new
     * Methods.SelectAllMethod(model) without any outer instance.
     */
    public interface Methods{

        /**
         * Each request class only fixes the controller and action strings and forwards the model;
         * changing an action string here without changing its register method breaks the pairing.
         */
        class ListParametersMethod extends BaseControllerMethod{

            public ListParametersMethod(TestTemplateDataModel model) {
                super("testTemplateController", "listParameters", model);
            }
        }

        class SelectAllMethod extends BaseControllerMethod{

            public SelectAllMethod(TestTemplateDataModel model) {
                super("testTemplateController", "selectAll", model);
            }
        }

        class SelectParameterMethod extends BaseControllerMethod{

            public SelectParameterMethod(TestTemplateDataModel model) {
                super("testTemplateController", "selectParameter", model);
            }
        }

        class SelectCurveMethod extends BaseControllerMethod{

            public SelectCurveMethod(TestTemplateDataModel model) {
                super("testTemplateController", "selectCurve", model);
            }
        }

        class ShowToChartMethod extends BaseControllerMethod{

            /**
             * Takes a ParameterItemModel, so a chart request carries one parameter item rather
             * than the whole template model.
             */
            public ShowToChartMethod(ParameterItemModel model) {
                super("testTemplateController", "showToChart", model);
            }
        }

        class SelectClassifyMethod extends BaseControllerMethod{

            public SelectClassifyMethod(TestTemplateDataModel model) {
                super("testTemplateController", "selectClassify", model);
            }
        }

        class SelectTemplateMethod extends BaseControllerMethod{

            public SelectTemplateMethod(TestTemplateDataModel model) {
                super("testTemplateController", "selectTemplate", model);
            }
        }


        /**
         * Counterpart of registerQueryWorkConditionRangeListener, keyed "queryWorkConditionRange".
         */
        class QueryWorkConditionRangeMethod extends BaseControllerMethod{

            public QueryWorkConditionRangeMethod(TestTemplateDataModel model) {
                super("testTemplateController", "queryWorkConditionRange", model);
            }
        }



    }


}

package com.zendador.cloud.platform.strategy.core.framework.datamodel;

/**
 * Parameter test (curve chart monitoring) state.
 */
public class ParameterTestDataModel extends DefaultTestDataModel {

}

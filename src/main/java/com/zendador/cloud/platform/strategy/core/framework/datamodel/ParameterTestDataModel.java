package com.zendador.cloud.platform.strategy.core.framework.datamodel;

public class ParameterTestDataModel extends DefaultTestDataModel {

}

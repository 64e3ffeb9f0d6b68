package com.zendador.cloud.platform.strategy.technician.framework.datamodel;

public class ClientUserInfoDataModel {
}

package com.zendador.cloud.platform.strategy.technician.domain.upgrade;

public class ProtocolConfigDataBaseUpdateInfo {
}

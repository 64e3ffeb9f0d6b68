package com.zendador.cloud.platform.vhg.technician.business.api.domain;

public class VHGEnterActionEntity {
}

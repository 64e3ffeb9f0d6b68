/*
 * Shared constants for the action interfaces that extend it: request parameter key names and the
 * "enter.do" endpoint name used by every enter method.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.action;

public interface IVhgBaseAction {

    String VIN = "vin";
    String EIN = "ein";
    String PID = "pid";
    String PARTNER_IP = "partnerIp";
    String DIAGNOSE_RECORD_ID = "diagnoseRecordId";
    String TERMINAL_TYPE = "terminalType";
    String CONNECTION_TYPE = "connectionType";
    String MCODE = "mcode";
    String CID = "cid";
    String enter = "enter.do";
}

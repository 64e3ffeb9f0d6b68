/*
 * Supplies shared plumbing for VHG API actions: the no-argument constructor wires in the base URL
 * and ApiService that VHGApiServiceHelper creates once per process. The accessors expose session
 * values from the VHGCacheManager singleton and the login preferences. They read the current
 * cached value on each call, so a change in the cache shows up in the next request that is built.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.base;

import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseApiAction;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;

public class BaseVHGApiAction extends BaseApiAction {

    /**
     * Lets a caller supply its own URL and service instead of the shared ones from
     * VHGApiServiceHelper.
     */
    public BaseVHGApiAction(String baseUrl, ApiService service) {
        super(baseUrl, service);
    }

    public BaseVHGApiAction() {
        super(VHGApiServiceHelper.getBaseUrl(), VHGApiServiceHelper.getApiService());
    }

    protected String userName() {
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    public String mcode(){
        return VHGCacheManager.getInstance().getMcode();
    }

    public Integer terminalType() {
        return VHGCacheManager.getInstance().getTerminalType();
    }

    public Long diagnoseRecordId() {
        return VHGCacheManager.getInstance().getDiagnoseRecordId();
    }

    public Integer pid() {
        return VHGCacheManager.getInstance().getPid();
    }

    public String vin() {
        return VHGCacheManager.getInstance().getVin();
    }

    public String ein(){
        return VHGCacheManager.getInstance().getEin();
    }

    public int connectionType(){
        return VHGCacheManager.getInstance().getConnectionType();
    }

}

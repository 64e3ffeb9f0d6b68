/*
 * Builds full page URLs for the maintenance-order list, history, detail, create and edit screens.
 * Each method assembles query parameters, passes them with a page path to the inherited
 * getPageUrl, and prepends getBaseUrl to the result. The list, history and create methods fall
 * back to getUserName when no user id is given.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BasePageUrlAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IMaintenanceScheduleAction;

/**
 * 维修订单 actionImpl
 */
@RequestAction("/html/example")
public class MaintenanceScheduleActionImpl extends BasePageUrlAction implements IMaintenanceScheduleAction {

    @Override
    public String handleList(String userId) {
        // A null or empty userId is replaced by getUserName before it is sent as userName.
        if(userId==null||userId.isEmpty()){
            userId=getUserName();
        }
        String pageUrl = getPageUrl("/handleList.html", ParameterBuilder.create()
                .addParam("userName", userId)
                .build());

        return getBaseUrl() + pageUrl;
    }

    @Override
    public String historyList(String userId) {
        if(userId==null||userId.isEmpty()){
            userId=getUserName();
        }
        String pageUrl = getPageUrl("/historicalRecordList.html", ParameterBuilder.create()
                .addParam("userName", userId)
                .build());

        return getBaseUrl() + pageUrl;
    }

    @Override
    public String get(int id) {
        String pageUrl = getPageUrl("/index.html", ParameterBuilder.create()
                .addParam("id", id)
                .build());

        return getBaseUrl() + pageUrl;
    }

    @Override
    public String create(String userId, String assembly, String ecuModel, String vehicleModel, String vin, String code) {
        if(userId==null||userId.isEmpty()){
            userId=getUserName();
        }

        ParameterBuilder parameterBuilder=ParameterBuilder.create()
                .addParam("accendant",userId);

        // Without a code, the page opens in manual mode with only the accendant parameter. With a
        // code, the identifying fields are sent, each cleaned by parseValue, while code itself is
        // sent as given.
        if(code==null||code.isEmpty()){
            parameterBuilder.addParam("manual","1");
        }else{
            parameterBuilder
                    .addParam("assembly",parseValue(assembly))
                    .addParam("ecuModel",parseValue(ecuModel))
                    .addParam("vehicleModel",parseValue(vehicleModel))
                    .addParam("vin",parseValue(vin))
                    .addParam("code",code);
        }

        String pageUrl=getPageUrl("/index.html",parameterBuilder.build());

        return getBaseUrl() + pageUrl;
    }

    @Override
    public String edit(String workId) {
        String pageUrl = getPageUrl("/index.html", ParameterBuilder.create()
                .addParam("id", workId)
                .addParam("edit", 1)
                .build());

        return getBaseUrl() + pageUrl;
    }

    /**
     * Turns null, or the literal text "null" in any letter case, into an empty string. For
     * example, "NULL" becomes "" while "A12" is returned unchanged.
     */
    private String parseValue(String value){
        if(value==null||"null".equalsIgnoreCase(value)){
            value="";
        }
        return value;
    }

}

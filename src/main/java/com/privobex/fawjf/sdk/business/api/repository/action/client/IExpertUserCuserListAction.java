/*
 * Declares five expert-user calls under the cuser action. Three return lists of ExpertUserBean,
 * assiststate returns a single bean, and updateIsBusy returns a string.
 * ExpertUserListCuserActionImpl implements all five and sends each argument as a named parameter.
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.sdk.business.api.domain.ExpertListReq;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;

import io.reactivex.Observable;

import java.util.List;

@RequestAction(value = "cuser")
public interface IExpertUserCuserListAction {
    String listBySuser = "listBySuser";
    String listByProvince = "listByProvince";
    /**
     * These two names also appear in the session interface, where getassiststateList takes a user
     * name instead of a client id.
     */
    String getassiststateList = "getassiststateList";
    String assiststate = "assiststate";
    String updateIsBusy = "updateIsBusy";


    @RequestMethod(listBySuser)
    Observable<ResponseResult<List<ExpertUserBean>>> listBySuser(String userName);

    @RequestMethod(listByProvince)
    Observable<ResponseResult<List<ExpertUserBean>>> listByProvince(ExpertListReq req);

    @RequestMethod(getassiststateList)
    Observable<ResponseResult<List<ExpertUserBean>>> getassiststateList(String clientId);

    @RequestMethod(assiststate)
    Observable<ResponseResult<ExpertUserBean>> assiststate(String userName);

    @RequestMethod(updateIsBusy)
    Observable<ResponseResult<String>> updateIsBusy(String userName, Integer isBusy);

}

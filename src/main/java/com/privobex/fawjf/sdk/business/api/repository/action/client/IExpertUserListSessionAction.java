/*
 * Declares the assist-state list and the single assist-state lookup under the session action, both
 * keyed by user name. Under the cuser action, the list form of the same method name takes a client
 * id instead. ExpertUserListSessionActionImpl sends the user name as a JSON body.
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;

import io.reactivex.Observable;

import java.util.List;

@RequestAction(value = "session")
public interface IExpertUserListSessionAction {
    String getassiststateList = "getassiststateList";
    String assiststate = "assiststate";

    @RequestMethod(getassiststateList)
    Observable<ResponseResult<List<ExpertUserBean>>> getassiststateList(String userName);

    @RequestMethod(assiststate)
    Observable<ResponseResult<ExpertUserBean>> assiststate(String userName);
}

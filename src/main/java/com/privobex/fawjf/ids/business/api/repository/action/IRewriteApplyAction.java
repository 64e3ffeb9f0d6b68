/*
 * Declares the diagnosis-service calls for rewrite apply orders: a paged keyword search,
 * submitting an apply request, two order updates, uploading a run record and fetching download
 * information for an online package. Each returns an Observable of ResponseResult, and only
 * submitRewriteApply marks its argument as a request body.
 */
package com.privobex.fawjf.ids.business.api.repository.action;

import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.ids.bean.RewriteApplyWrapBean;
import com.privobex.fawjf.ids.bean.RewritePageDownInfoEntity;
import com.privobex.fawjf.ids.bean.request.RewriteApplyReqBean;
import com.privobex.fawjf.ids.bean.request.RewriteUploadReqBean;

import io.reactivex.Observable;

import retrofit2.http.Body;

@RequestAction("/rxd-biz-base-diagnosis")
public interface IRewriteApplyAction {
    String METHOD_OBTAIN_REWRITE_APPLY_LIST = "eolorders/mechanic";
    String METHOD_UPDATE_REWRITE_APPLY_ORDER = "eolorders/edit";
    String METHOD_UPLOAD_REWRITE_RECORD = "eolorders/eolflush";
    /**
     * Unlike the other paths this one ends in a slash, so the submit call targets the eolorders
     * base itself.
     */
    String METHOD_SUBMIT_REWRITE_APPLY = "eolorders/";
    String METHOD_OBTAIN_ONLINE_REWRITE_PKG_DOWNLOAD_URL = "eolorders/downloadeol";

    @RequestMethod(METHOD_OBTAIN_REWRITE_APPLY_LIST)
    Observable<ResponseResult<RewriteApplyWrapBean>> obtainRewriteApplyList(String keyword
            , int pageNo, int pageSize);

    //返回订单id
    @RequestMethod(METHOD_SUBMIT_REWRITE_APPLY)
    Observable<ResponseResult<RewriteApplyBean>> submitRewriteApply(@Body RewriteApplyReqBean bean);

    /**
     * updateRewriteApplyOrder and updateRewriteDownload share the edit path but send different
     * parameter sets, one a file id with a download status, the other an order id, file id and
     * download URL.
     */
    @RequestMethod(METHOD_UPDATE_REWRITE_APPLY_ORDER)
    Observable<ResponseResult<RewriteApplyBean>> updateRewriteApplyOrder(String fileId, int downStatus);

    @RequestMethod(METHOD_UPDATE_REWRITE_APPLY_ORDER)
    Observable<ResponseResult<RewriteApplyBean>> updateRewriteDownload(String orderId, String fileId, String downUrl);

    @RequestMethod(METHOD_UPLOAD_REWRITE_RECORD)
    Observable<ResponseResult<String>> uploadRewriteRecord(RewriteUploadReqBean bean);

    @RequestMethod(METHOD_OBTAIN_ONLINE_REWRITE_PKG_DOWNLOAD_URL)
    Observable<ResponseResult<RewritePageDownInfoEntity>> getDownloadUrlOfOnlineRewPkg(String vin,String ein
            ,String ecuCode, String ecuModel);

}

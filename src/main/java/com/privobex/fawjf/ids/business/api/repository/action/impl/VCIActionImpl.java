/*
 * Backend calls for VCI services: querying a reflash package by VIN and control document, managing
 * special package applications (add, list, get, delete, add times), and the VCI loan flow (apply,
 * query, sync). Calls with many fields fill a plain HashMap and send it with postBody, while
 * lookups build parameters with ParameterBuilder and use GET. Results are ResponseResult of a
 * bean, of Object where the payload is not modelled, or of String for loan apply and sync. The
 * service, action paths and build helpers are inherited from BaseVCIApiAction.
 */
package com.privobex.fawjf.ids.business.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.ids.bean.SpecialBrushPackageDetailBean;
import com.privobex.fawjf.ids.bean.VCILoanQueryBean;
import com.privobex.fawjf.ids.bean.VciPackageInfoBean;
import com.privobex.fawjf.ids.business.api.domain.VciBrushPackageBean;
import com.privobex.fawjf.ids.business.api.repository.action.BaseVCIApiAction;
import com.privobex.fawjf.ids.business.api.repository.action.VCIInfoAction;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class VCIActionImpl extends BaseVCIApiAction implements VCIInfoAction {

    /**
     * Private holder. Its instance is created by class initialization on the first get().
     */
    private static class Inner {
        private static final VCIActionImpl INSTANCE = new VCIActionImpl();
    }

    public static VCIActionImpl get() {
        return VCIActionImpl.Inner.INSTANCE;
    }

    @Override
    public Observable<ResponseResult<VciBrushPackageBean>> getVciInfoQuery(final String vin, final String controlDocument) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                // A HashMap accepts null values, so a null vin or controlDocument is stored as a
                // null entry, not dropped.
                Map<String, String> parameter = new HashMap<>();
                parameter.put("vin", vin);
                parameter.put("controlDocument", controlDocument);
                return service.postBody(getActionPath("package/info/query"), parameter);
            }
        }, VciBrushPackageBean.class);
    }

    @Override
    public Observable<ResponseResult<Object>> specialVciApplicationAdd(final String vin, final String creator, final String phone, final String serviceStation, final String controlType, final String controlModel, final String remark, final String userId) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameter = new HashMap<>();
                parameter.put("vin", vin);
                parameter.put("creator", creator);
                parameter.put("phone", phone);
                parameter.put("serviceStation", serviceStation);
                parameter.put("controlType", controlType);
                parameter.put("controlModel", controlModel);
                parameter.put("remark", remark);
                parameter.put("userId", userId);
                return service.postBody(getActionPath("package/application/add"), parameter);
            }
        }, Object.class);
    }

    @Override
    public Observable<ResponseResult<List<VciPackageInfoBean>>> getSpecialBrushPackageList(final String userId) {
        // Uses buildList, so the reply is parsed as a list of VciPackageInfoBean for the given
        // user.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameter = ParameterBuilder.create()
                        .addParam("userId", userId)
                        .build();
                return service.get(getActionPath("package/application/list"), parameter);
            }
        }, VciPackageInfoBean.class);
    }

    @Override
    public Observable<ResponseResult<SpecialBrushPackageDetailBean>> getSpecialBrushPackageDetail(final String id) {
        // Fetches one application's detail by its id.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameter = ParameterBuilder.create()
                        .addParam("id", id)
                        .build();
                return service.get(getActionPath("package/application/get"), parameter);
            }
        }, SpecialBrushPackageDetailBean.class);
    }

    @Override
    public Observable<ResponseResult<Object>> deleteSpecialBrushPackage(final String ids) {
        // The ids are sent as a single string under "ids", through a GET request.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameter = ParameterBuilder.create()
                        .addParam("ids", ids)
                        .build();
                return service.get(getActionPath("package/application/del"), parameter);
            }
        }, Object.class);
    }

    @Override
    public Observable<ResponseResult<Object>> applicationAddTimes(final String id) {
        // Sends only the application id, through GET, and the reply is untyped.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameter = ParameterBuilder.create()
                        .addParam("id", id)
                        .build();
                return service.get(getActionPath("package/application/addTimes"), parameter);
            }
        }, Object.class);
    }

    @Override
    public Observable<ResponseResult<String>> vciLoanApply(final String vin, final String stationCode, final String stationName, final String applyTel, final String applyName, final String applyReason) {
        // The six loan-application fields are posted as given, and the reply is typed as a plain
        // String.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameter = new HashMap<>();
                parameter.put("vin", vin);
                parameter.put("stationCode", stationCode);
                parameter.put("stationName", stationName);
                parameter.put("applyTel", applyTel);
                parameter.put("applyName", applyName);
                parameter.put("applyReason", applyReason);
                return service.postBody(getActionPath("vci/loan/apply"), parameter);
            }
        }, String.class);
    }

    @Override
    public Observable<ResponseResult<VCILoanQueryBean>> vciLoanQuery(final String vin) {
        // Loan status is looked up by VIN alone and parsed into VCILoanQueryBean.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameter = ParameterBuilder.create()
                        .addParam("vin", vin)
                        .build();
                return service.get(getActionPath("vci/loan/query"), parameter);
            }
        }, VCILoanQueryBean.class);
    }

    @Override
    public Observable<ResponseResult<String>> vciLoanSync(final String vin, final String type, final int status) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> parameter = new HashMap<>();
                parameter.put("vin", vin);
                parameter.put("type", type);
                // The map holds only Strings, so the int status is sent in decimal form; status 1
                // becomes "1".
                parameter.put("status", String.valueOf(status));
                return service.postBody(getActionPath("vci/loan/sync"), parameter);
            }
        }, String.class);
    }
}

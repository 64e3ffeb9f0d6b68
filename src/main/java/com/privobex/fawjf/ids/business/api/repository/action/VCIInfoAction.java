package com.privobex.fawjf.ids.business.api.repository.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.ids.bean.SpecialBrushPackageDetailBean;
import com.privobex.fawjf.ids.bean.VCILoanQueryBean;
import com.privobex.fawjf.ids.bean.VciPackageInfoBean;
import com.privobex.fawjf.ids.business.api.domain.VciBrushPackageBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * <pre>
 *     desc   : 车联平台 Vci 的相关请求接口
 * </pre>
 */
@RequestAction("/rxd-biz-base-diagnosis")
public interface VCIInfoAction {

    /**
     * 获取专用刷写VCI信息
     */
    String VCI_INFO_QUERY = "package/info/query";

    /**
     * VCI 借用查询
     */
    String VCI_LOAN_QUERY = "vci/loan/query";

    /**
     * VCI 借用
     */
    String VCI_LOAN_APPLY = "vci/loan/apply";

    /**
     * VCI 同步
     */
    String VCI_LOAN_SYNC = "vci/loan/sync";


    /**
     * VCI 申请新增
     */
    String VCI_APPLICATION_ADD = "package/application/add";

    /**
     * VCI 申请数量加一
     */
    String VCI_APPLICATION_ADDTIMES = "package/application/addTimes";

    /**
     * 根据VCI状态查询专刷包申请
     */
    String VCI_APPLICATION_LIST = "package/application/list";

    /**
     * 根据ID查询专刷包申请详情
     */
    String VCI_APPLICATION_GET = "package/application/get";

    /**
     * 根据ID删除VCI专刷包申请
     */
    String VCI_APPLICATION_DEL = "package/application/del";

    /**
     * 查询专刷包VCI信息
     */
    @RequestMethod(VCI_INFO_QUERY)
    Observable<ResponseResult<VciBrushPackageBean>> getVciInfoQuery(String vin, String vehicleModel);

    /**
     * VCI借用查询
     */
    @RequestMethod(VCI_LOAN_QUERY)
    Observable<ResponseResult<VCILoanQueryBean>> vciLoanQuery(String vin);

    /**
     * VCI借用申请
     */
    @RequestMethod(VCI_LOAN_APPLY)
    Observable<ResponseResult<String>> vciLoanApply(String vin, String userName, String phone,
                                                    String serviceStation, String vin_model,
                                                    String vin_series);

    /**
     * VCI状态同步
     */
    @RequestMethod(VCI_LOAN_SYNC)
    Observable<ResponseResult<String>> vciLoanSync(String vin, String userCode, int item_name);

    /**
     * VCI 专刷包 申请新增
     */
    @RequestMethod(VCI_APPLICATION_ADD)
    Observable<ResponseResult<Object>> specialVciApplicationAdd(String vin, String userName,
                                                                String phone, String serviceStation,
                                                                String vin_model, String vin_series,
                                                                String useDuration,
                                                                String valideDate);

    /**
     * VCI 专刷包 申请数量加一
     */
    @RequestMethod(VCI_APPLICATION_ADDTIMES)
    Observable<ResponseResult<Object>> applicationAddTimes(String packageId);

    /**
     * 根据VCI状态查询专刷包申请
     */
    @RequestMethod(VCI_APPLICATION_LIST)
    Observable<ResponseResult<List<VciPackageInfoBean>>> getSpecialBrushPackageList(String status);

    /**
     * 根据ID查询专刷包申请详情
     */
    @RequestMethod(VCI_APPLICATION_GET)
    Observable<ResponseResult<SpecialBrushPackageDetailBean>> getSpecialBrushPackageDetail(String id);

    /**
     * 根据ID删除VCI专刷包申请
     */
    @RequestMethod(VCI_APPLICATION_DEL)
    Observable<ResponseResult<Object>> deleteSpecialBrushPackage(String id);

}

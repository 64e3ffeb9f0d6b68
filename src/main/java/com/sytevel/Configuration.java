/*
 * Central table of request URLs for the app's service-station, expert-support, logistics and
 * spares features. Most URLs are built by appending a path to server_url, which is copied from
 * GlobalAddress.server_url when this class initializes. Static fields initialize in textual order,
 * so every derived string is fixed at that moment. Assigning server_url or SERVER_HW later does
 * not change URLs that are already built. Several entries end in "?", so callers append query
 * parameters directly. The others are used as plain endpoints.
 */
package com.sytevel;

import com.welvivik.mvp.GlobalAddress;

/**
 * 接口公共参数等配置
 */

public class Configuration {
    /**
     * As a compile-time constant, this value is inlined into callers, so changing it requires
     * recompiling them.
     */
    public static final  int PAGE_SIZE = 5;
    /**
     * SERVER_HW is declared before getPriceList, so it is already set when that URL is built. It
     * is not final, but later assignments do not affect getPriceList.
     */
    public static String SERVER_HW = "https://service-platform.example/faw/drv/api";
    // 服务器地址
    public static String server_url = GlobalAddress.server_url;
    //即下车辆
    public static String updateCarNum = server_url + "/qingqi/servicestation/updateCarNum?";
    //救援完再次修复
    public static String afterScram = server_url + "/qingqi/servicestation/afterscram?";
    //取消救援
    public static String cancelRescue = server_url + "/qingqi/servicestation/cancelRescue?";
    //救援上车
    public static String scram = server_url + "/qingqi/servicestation/scram?";
    //修复驶回救援
    public static String backToStation = server_url + "/qingqi/servicestation/backtoStation?";
    //救援单列表
    public static String workOrderList=server_url+"/qingqi/servicestation/workOrderList?";
    //报警上传位置的接口配置
     public static String saveAppLocation=server_url+"/qingqi/servicestation/saveAppLocation?";
    //查询优惠券
    public static String queryGrantList =server_url+"/qingqi/servicestation/preferential/queryGrantList?";
    //查询换电卡
    public static String queryExchangeList =server_url+"/qingqi/servicestation/preferential/queryExchangeList?";
    //查询车辆信息
    public static String queryCarInfoList =server_url+"/qingqi/servicestation/preferential/queryCarInfoList?";
    //发放优惠券扫码
    public static String grantScanCode =server_url+"/qingqi/servicestation/preferential/grantScanCode?";
    //换电卡扫码
    public static String exchangeScanCode =server_url+"/qingqi/servicestation/preferential/exchangeScanCode?";
    //查询换电卡记录
    public static String queryExchangeStationRecordList =server_url+"/qingqi/servicestation/preferential/queryExchangeStationRecordList?";
    //查询优惠券记录
    public static String queryGrantStationRecordList =server_url+"/qingqi/servicestation/preferential/queryGrantStationRecordList?";
    //优惠券领取二次确认
    public static String grantConfirm =server_url+"/qingqi/servicestation/preferential/grantConfirm?";
    //换电卡领取二次确认
    public static String exchangeConfirm =server_url+"/qingqi/servicestation/preferential/exchangeConfirm?";
    //剩余工单取消
    public static String rushWoUserInfoCancel =server_url+"/qingqi/servicestation/rushWoUserInfoCancel?";
    //车辆GPS跟踪
     public static  String server_url_terminal_detect="http://203.0.113.10";
     //服务车状态查询
    public static  String queryTerminalStatusUrl=server_url_terminal_detect+"/apps_LastGpsByCloud";
    //终端检测url
    public static String queryTerminalDetectUrl = server_url_terminal_detect+ "/apps_LastTerminalStatue";

    //新增的上传图片接口
    public static String uploadFile = "https://service-platform.example/app/fsm/fsevice/uploadFile";
    //测试文件上传的接口
    public static String fileUpload = "https://service-platform.example/app/fsm/fsevice/uploadFile";
    //技术支持单列表
    public static String techSupportApplyList = server_url + "/qingqi/expertstation/station/techSupportApply/list";
    //技术支持单详情
    public static String techSupportApplyDetail = server_url + "/qingqi/expertstation/querySupportApplyDetail";
    //问题代码操作记录
    public static String operateRecord = server_url + "/qingqi/expertstation/queryApplyOperateRecord";
    //技术支持类型列表
    public static String supportTypeList = server_url + "/qingqi/expertstation/station/techSupportApply/supportTypeList";
    //提交技术支持单
    public static String submit = server_url + "/qingqi/expertstation/station/techSupportApply/submit";
    //再次提交技术支持单
    public static String submitAgain = server_url + "/qingqi/expertstation/station/techSupportApply/submitAgain";
    //技术支持单详情
    public static String submitDetail = server_url + "/qingqi/expertstation/station/techSupportApply/detail";
    //取消技术支持单
    public static String techSupportApplyCancel = server_url + "/qingqi/expertstation/station/techSupportApply/cancel";
    //专家在线状态
    public static final String ONLINE_STATUS = server_url + "/qingqi/expertstation/getExpertOnlineStatus";
    //检查车状态
    public static final String CAR_INFO = server_url + "/qingqi/expertstation/getCarInfo";
    //无工单提交接口
    public static String submitNoWoCode = server_url + "/qingqi/expertstation/station/techSupportApply/submitNoWoCode";
    //判断车辆是否含有三保服务接口
    public static String getThreeFixInsuranceFlag = server_url + "/qingqi/servicestation/getThreeFixInsuranceFlag";
    //是否签发
    public static String queryCarMaintainFixStatus = server_url + "/qingqi/servicestation/queryCarMaintainFixStatus";
    //保养修理详情卡片
    public static String getThreeFixInsuranceDetails = server_url + "/qingqi/servicestation/getThreeFixInsuranceDetails";
    //查询物流提醒数量接口
    public static String getRemindCnt = server_url + "/qingqi/servicestation/queryLogisticsRemindCnt";
    //物流配件列表
    public static String getTrackList = server_url + "/qingqi/servicestation/queryLogisticsTrackList";
    //物流详情
    public static String getTrackDetail = server_url + "/qingqi/servicestation/queryLogisticsTrackDetail";

    /**
     * Unlike the query-style entries above, this URL has no trailing "?", so any parameters must
     * be added with their own separator or sent in the request body.
     */
    public static String getLogisticsOrderList = server_url + "/qingqi/servicestation/queryLogisticsOrderList";
    //查询距离服务站距离
    public static String checkServiceDistance = server_url + "/qingqi/spares/checkSecdServiceDistance";
    //缺件列表
    public static String getMaterielList = server_url + "/qingqi/spares/queryAppStationMaterielReport";
    //查询缺件详情
    public static String getMaterielReportDetail = server_url + "/qingqi/spares/queryAppStationMaterielReportDetail";
    //上传附件
    public static String addMaterielReportPic = server_url + "/qingqi/spares/addStationMaterielReportPic";
    //删除附件
    public static String delMaterielReportPic = server_url + "/qingqi/spares/delStationMaterielReportPic";
    //问题还原件
    public static String updMaterielReportStatus = server_url + "/qingqi/spares/updMaterielReportStatus";
    //查询配件
    public static String getPartsList = server_url + "/qingqi/spares/getPartsList";

    /**
     * This is the only URL derived from SERVER_HW instead of server_url, so it points to a
     * different host than its neighbours.
     */
    public static String getPriceList = SERVER_HW + "/maintenance/app/queryInsuranceApp";

    /**
     * 维修报价
     */
    public static String queryRepairOffer=server_url + "/qingqi/servicestation/repairOffer/query";
    /**
     * The query, commit and recommit URLs share one base path and differ only in the last segment.
     */
    public static String commitRepairOffer=server_url + "/qingqi/servicestation/repairOffer/commit";
    /**
     * Recommit is the resubmission counterpart to commitRepairOffer.
     */
    public static String recommitRepairOffer=server_url + "/qingqi/servicestation/repairOffer/recommit";

    /**
     * 追加报价
     */
    public static String queryRepairAddOffer=server_url + "/qingqi/servicestation/repairAddOffer/query";
    /**
     * This mirrors the repair-offer trio above for additional offers, under the repairAddOffer
     * path.
     */
    public static String commitRepairAddOffer=server_url + "/qingqi/servicestation/repairAddOffer/commit";
    /**
     * Recommit is the resubmission counterpart to commitRepairAddOffer.
     */
    public static String recommitRepairAddOffer=server_url + "/qingqi/servicestation/repairAddOffer/recommit";

    //保服优惠券兑换扫码
    public static String protectExchangeScanCode =server_url+"/qingqi/servicestation/preferential/protectExchangeScanCode";
    /**
     * This is paired with protectExchangeScanCode under the same preferential path, but without a
     * trailing "?".
     */
    public static String protectExchangeConfirm=server_url+"/qingqi/servicestation/preferential/protectExchangeConfirm";

    //弱密码相关
    public static String checkWeakPwd = server_url + "/qingqi/servicestation/checkWeakPwd";
    /**
     * This sits next to checkWeakPwd on the same servicestation path, under the same base as the
     * other servicestation endpoints.
     */
    public static String modifyPassword = server_url + "/qingqi/servicestation/modifyPassword";
    //充电桩三保验证弱密码
    public static String societyCheckWeakPwd=server_url+"/qingqi/servicestation/checkBWWeakPwd";
}

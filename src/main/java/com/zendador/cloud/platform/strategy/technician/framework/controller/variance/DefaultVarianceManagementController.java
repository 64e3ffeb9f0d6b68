/*
 * Builds the variance-management menu, with one entry per supported power type: basic info, INI,
 * DTC, parameter test and dynamic test. Each entry carries the number of stored variances for the
 * current ECU record. The same class submits or checks out a variance record over the HTTP API and
 * reads the assembly serial from the car-box controller. A lazily loaded VarianceInfoEntity is
 * shared by menu creation and menu refresh. The first successful load also copies vehicle details
 * from the stored target info into that record and saves it.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.variance;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionPageMenuControllerImpl;
import com.zendador.cloud.platform.strategy.technician.helper.api.VarianceHttpManager;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

@Controller(name = "varianceManagementController")
public class DefaultVarianceManagementController
        extends DefaultDetectionPageMenuControllerImpl
        implements RmiVarianceManagementController {

    /**
     * Cache filled by getVarianceEntity. It stays null when no record exists, so each later call
     * queries again until one is found.
     */
    private VarianceInfoEntity varianceInfoEntity;

    /**
     * On first success, loads the last record for the ECU and fills it with the target's vehicle
     * series, model, assembly style and sid, with numbers turned into strings and an empty first
     * argument. It then persists the record, so the saved row matches the current target. Returns
     * null when no record is stored.
     */
    protected VarianceInfoEntity getVarianceEntity(){
        if (varianceInfoEntity == null){
            DiagnoseEcuInfoCompat target = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            varianceInfoEntity = VarianceInfoDao.newInstance().queryLastByEcu();
            if (varianceInfoEntity != null) {
                varianceInfoEntity.updateConnectToJson(
                        "",
                        target.getVehicleSeries(),
                        target.getVehicleModel(),
                        "" + target.getAssemblyStyle(),
                        "" + target.getSid()
                );
                VarianceInfoDao.newInstance().save(varianceInfoEntity);
            }
        }

        return varianceInfoEntity;
    }

    /**
     * If the model has no menu items yet, the superclass builds them. Otherwise the existing items
     * are updated in place with fresh variance counts, and the same model is emitted.
     */
    @Override
    public DataModelObservable<MenuInfoDataModel> loadMenuInfos() {
        List<MenuInfo> models = $model().getMenuInfos();

        if (models == null || models.isEmpty()) {
            return super.loadMenuInfos();
        }

        VarianceInfoEntity entity = getVarianceEntity();
        // With no stored record, the counts are left at their previous values instead of being
        // reset.
        if (entity != null) {
            VarianceInfoDao dao = VarianceInfoDao.newInstance();
            for (MenuInfo model : models) {
                // Null items are skipped so one empty slot does not stop the count refresh for the
                // rest.
                if (model == null) {
                    continue;
                }

                model.setVarianceNum(
                        dao.getVarianceSize(
                                entity,
                                model.getPowerType()
                        )
                );
            }
        }

        return DataModelObservable.put(emitter -> {
            emitter.onNext($model());
        });
    }

    /**
     * Items are appended to the caller's list in the order of powers. Names that buildMenuInfo
     * cannot map are dropped, so the list can be shorter than powers.
     */
    @Override
    protected void onCreateMenuInfos(List<String> powers, List<MenuInfo> menuInfos) {
        VarianceInfoDao dao = VarianceInfoDao.newInstance();

        VarianceInfoEntity entity = getVarianceEntity();

        for (String powerName : powers) {
            MenuInfo menuInfo = buildMenuInfo(powerName);
            if (menuInfo == null) {
                continue;
            }

            // Counts are set only when a record exists; otherwise an item keeps the builder's
            // default count.
            if (entity != null) {
                menuInfo.setVarianceNum(
                        dao.getVarianceSize(
                                entity,
                                menuInfo.getPowerType()
                        )
                );
            }

            menuInfos.add(menuInfo);
        }
    }

    /**
     * The name is mapped through PowerType.valueOfType. Only the five listed types produce an
     * item, and every other type returns null.
     */
    @Override
    protected MenuInfo buildMenuInfo(String powerName) {
        PowerType powerType = PowerType.valueOfType(powerName);

        MenuInfo subMenuInfo = null;

        switch (powerType) {
            case EngineCar:
                /**
                 * 创建基本信息参数
                 */
                subMenuInfo = createBasicInfoMenuInfo();
                break;
            case Ini:
                /**
                 * 创建INI信息参数
                 */
                subMenuInfo = createIniInfoMenuInfo();
                break;
            case DtcCode:
                /**
                 * 创建故障码信息参数
                 */
                subMenuInfo = createDtcMenuInfo();
                break;
            case ParameterTest:
                /**
                 * 创建参数测试信息
                 */
                subMenuInfo = createParameterTestMenuInfo();
                break;
            case DynamicTest:
                /**
                 * 创建动态测量信息
                 */
                subMenuInfo = createDynamicTestMenuInfo();
                break;
            default:
                break;
        }

        if (subMenuInfo != null) {
            // The power type is stored on the item so later count refreshes can query per type via
            // getPowerType.
            subMenuInfo.setPowerType(powerType);
        }

        return subMenuInfo;
    }

    /**
     * Each create method sets an icon, a label, a data key in the "detection$variance$..." form,
     * and an enabled flag from the module permission of its own power type. Basic info takes its
     * resources from this module's R; the other four use the core module's R.
     */
    @Override
    protected MenuInfo createBasicInfoMenuInfo() {
        return MenuInfo.newBuilder()
        .withIconResId(R.drawable.ic_menu_detection_basic)
        .withNameResId(R.string.detection_menu_label_basic_info)
        .withData("detection$variance$basic_info")
        .withEnable(checkModulePermission(PowerType.EngineCar))
        .build();
    }

    /**
     * INI entry, enabled only when the Ini module permission check passes.
     */
    @Override
    protected MenuInfo createIniInfoMenuInfo() {
        return MenuInfo.newBuilder()
        .withIconResId(com.zendador.cloud.platform.strategy.core.R.drawable.ic_menu_detection_ini)
        .withNameResId(com.zendador.cloud.platform.strategy.core.R.string.detection_menu_label_ini_info)
        .withData("detection$variance$ini_info")
        .withEnable(checkModulePermission(PowerType.Ini))
        .build();
    }

    /**
     * DTC entry, gated by the DtcCode permission.
     */
    @Override
    protected MenuInfo createDtcMenuInfo() {
        return MenuInfo.newBuilder()
        .withIconResId(com.zendador.cloud.platform.strategy.core.R.drawable.ic_menu_detection_dtc)
        .withNameResId(com.zendador.cloud.platform.strategy.core.R.string.detection_menu_label_dtc_code)
        .withData("detection$variance$dtc_info")
        .withEnable(checkModulePermission(PowerType.DtcCode))
        .build();
    }

    /**
     * Dynamic test entry, gated by the DynamicTest permission.
     */
    @Override
    protected MenuInfo createDynamicTestMenuInfo() {
        return MenuInfo.newBuilder()
        .withIconResId(com.zendador.cloud.platform.strategy.core.R.drawable.ic_menu_detection_dynamic_test)
        .withNameResId(com.zendador.cloud.platform.strategy.core.R.string.detection_menu_label_dynamic_test)
        .withData("detection$variance$dynamic_test")
        .withEnable(checkModulePermission(PowerType.DynamicTest))
        .build();
    }

    /**
     * Parameter test entry, gated by the ParameterTest permission.
     */
    @Override
    protected MenuInfo createParameterTestMenuInfo() {
        return MenuInfo.newBuilder()
        .withIconResId(com.zendador.cloud.platform.strategy.core.R.drawable.ic_menu_detection_parameter_test)
        .withNameResId(com.zendador.cloud.platform.strategy.core.R.string.detection_menu_label_parameter_test)
        .withData("detection$variance$parameter_test")
        .withEnable(checkModulePermission(PowerType.ParameterTest))
        .build();
    }

    /**
     * Sends the record through the variance submit endpoint and runs the request with
     * ServiceApiManager. On a response, the server's success flag and message are copied onto the
     * model. On a transport failure, success is set to false and the earlier message stays. The
     * model is emitted in both cases.
     */
    @Override
    public DataModelObservable<MenuInfoDataModel> submit(VarianceInfoEntity varianceInfoEntity) {
        return DataModelObservable.put(emitter ->

            ServiceApiManager.getInstance()
                    .put(VarianceHttpManager.getInstance()
                            .getApiProvider()
                            .varianceAction()
                            .submit(varianceInfoEntity)
                    )
                    .execute(new Callback<ResponseResult<String>>() {
                        @Override
                        public void onSuccess(ResponseResult<String> responseResult) {
                            $model().setSuccessful(responseResult.isSuccessful());
                            $model().setMessage(responseResult.getMsg());
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            $model().setSuccessful(false);
                            emitter.onNext($model());
                        }
                    })
        );
    }

    /**
     * Same flow as submit, but calls the checkOut endpoint. A server response copies its flag and
     * message, and a failure only clears the success flag.
     */
    @Override
    public DataModelObservable<MenuInfoDataModel> checkOut(VarianceInfoEntity varianceInfoEntity) {
        return DataModelObservable.put(emitter ->
            ServiceApiManager.getInstance()
                    .put(
                            VarianceHttpManager.getInstance()
                            .getApiProvider()
                            .varianceAction()
                            .checkOut(varianceInfoEntity)
                    )
                    .execute(new Callback<ResponseResult<String>>() {
                        @Override
                        public void onSuccess(ResponseResult<String> responseResult) {
                            $model().setSuccessful(responseResult.isSuccessful());
                            $model().setMessage(responseResult.getMsg());
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            $model().setSuccessful(false);
                            emitter.onNext($model());
                        }
                    })
        );
    }

    /**
     * 获取匹配流水号
     */
    public String getAssembly() {
        // Looks up the controller registered as "carBoxController" and reads the assembly value
        // from its model. The cast needs that registration to be a DefaultCarBoxControllerImpl, or
        // a ClassCastException is thrown.
        return ((DefaultCarBoxControllerImpl) ControllerSupportWrapper.getController("carBoxController"))
                .$model()
                .getAssembly();
    }
}

/*
 * Extends the base fault-code item screen with a floating button that opens a menu of follow-up
 * routes for the current code. onDisplay asks the presenter to build the menu list. The presenter
 * reports back through loadFloatMenuList, which stores the list and then asks for the
 * intelligent-inspection and cloud-diagnosis checks on code; their callbacks replace menuInfos
 * again. Tapping a menu entry fills route parameters according to its menu type, using the
 * selected item of the "dtcController" controller, the route code, or car-box ECU or vehicle info,
 * and then starts that route.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.view.View;

import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDtcNewItemFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter.DefaultDtcNewItemPresenterImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.DefaultDiagnosisMenuDialog;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;
import java.util.Map;

@RequiresPresenter(DefaultDtcNewItemPresenterImpl.class)
public class DefaultDtcNewItemFragment extends DefaultDtcItemFragment implements IDefaultDtcNewItemFunction.View {

    /**
     * Latest menu list from the presenter. Each callback below replaces it whole, and the float
     * button does nothing while it is null or empty.
     */
    public List<MenuInfo<DefaultDiagnosisMenuEntity>> menuInfos;
    /**
     * Route parameter "code", used by the cloud-diagnosis and repository entries and by the
     * presenter's two menu checks.
     */
    @RouterParam("code")
    public String code;


    @Override
    protected void initTitleBar(TitleBar titlebar) {
        super.initTitleBar(titlebar);
    }

    @Override
    protected void onContentLayoutCreated(View parentView) {
        super.onContentLayoutCreated(parentView);
        View viewById = parentView.findViewById(R.id.diagnosis_float_window_iv);
        // In remote mode the button is hidden, but its click listener is still attached below.
        if (getRemoteModeBridge().isRemoteMode()) {
            viewById.setVisibility(View.GONE);
        }
        viewById.setOnClickListener(view -> {
            if (menuInfos == null || menuInfos.size() == 0) {
                return;
            }
            // A new dialog is built on each tap from whatever menuInfos holds at that moment.
            DefaultDiagnosisMenuDialog defaultDiagnosisMenuDialog = new DefaultDiagnosisMenuDialog(getContext());
            defaultDiagnosisMenuDialog.updateMenuList(menuInfos);
            defaultDiagnosisMenuDialog.setOnItemOnClickListener(item -> {

                DefaultDiagnosisMenuEntity entity = item.getData();
                String name = entity.getRouterName();
                // The switch below adds entries to this map in place, and which entries it adds
                // depends on the menu type.
                Map<String, String> param = entity.getParam();
                RmiDtcController dtcController = ControllerSupportWrapper.getController("dtcController");
                // The selected item may be null; the inspection and auxiliary entries check for
                // that before reading it.
                DtcInfoEntity selectedItem = dtcController.$model().getSelectedItem();
                RouterWrapper.Builder builder = RouterWrapper.newBuilder(getContext());
                switch (entity.diagnosisMenuType) {
                    case INTELLIGENT_INSPECTION:
                        if (selectedItem != null) {
                            param.put("dtcCode", selectedItem.code);
                        }
                        break;
                    case AUX_CLOUD_DIAGNOSIS:
                        String es = "";
                        String vw = "";
                        String vmn = "";
                        String vxn = "";
                        RmiCarBoxController carBoxController = ControllerSupportWrapper.getController("carBoxController");
                        // Assembly client mode takes the series and model from the ECU info, and
                        // any other mode takes the vehicle series, model and ECU model. Names not
                        // set stay "", e.g. in Assembly mode vehicleSeriesName and
                        // vehicleModelName are sent as empty strings.
                        if (ClientFunctionMode.Assembly == CommonUtils.getClientMode()) {
                            EcuInfoEntity ecuInfoEntity = carBoxController.$model().getEcuInfo();
                            es = ecuInfoEntity.ecuSeries;
                            vmn = ecuInfoEntity.ecuModel;
                        } else {
                            VehicleInfoEntity vehicleInfoEntity = carBoxController.$model().getVehicleInfo();
                            vxn = vehicleInfoEntity.vehicleSeries;
                            vw = vehicleInfoEntity.vehicleModel;
                            vmn = vehicleInfoEntity.ecuModel;
                        }
                        // This entry uses the route code, not the selected item's code.
                        param.put("dtcCode", code);
                        param.put("vehicleSeriesName", vxn);
                        param.put("vehicleModelName", vw);
                        param.put("assemblySeriesName", es);
                        param.put("assemblyName", vmn);
                        break;
                    case AUXILIARY_DIAGNOSIS:
                        if (selectedItem != null) {
                            param.put("id", selectedItem.id);
                            param.put("code", selectedItem.code);
                            param.put("content", selectedItem.content);
                        }
                        break;
                    case REPOSITORY_HOME_PAGE:
                        param.put("dtcCode", code);
                        break;
                    // Other menu types route with their entity parameters unchanged.
                    default:
                        break;
                }

                //设置跳转参数
                builder.setParams(entity.getParam());
                //执行跳转
                builder.setRouterName(name).build().start();
            });
            defaultDiagnosisMenuDialog.show();
        });

    }

    @Override
    protected void onDisplay() {
        // The base display runs first, then the presenter rebuilds the float menu, so menuInfos is
        // refreshed each time onDisplay runs.
        super.onDisplay();
        //检测浮层菜单
        ((DefaultDtcNewItemPresenterImpl) getPresenter()).initFloatMenuList();
    }

    @Override
    public void showDtcItem(DtcInfoEntity element) {
        super.showDtcItem(element);

    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_dtc_new_item;
    }

    @Override
    public void loadFloatMenuList(List<MenuInfo<DefaultDiagnosisMenuEntity>> menuList) {
        // The base list is stored before the two checks start, so the button already works with
        // it; the check callbacks below then replace it.
        menuInfos = menuList;

        //故障码智能检测-检测该故障码是否有数据
        ((DefaultDtcNewItemPresenterImpl) getPresenter()).checkIntelligentInspectionMenu(code);
        //辅助诊断云端诊断-检测该故障码是否有数据
        ((DefaultDtcNewItemPresenterImpl) getPresenter()).checkCloudDiagnosisMenu(code);
    }

    @Override
    public void addIntelligentInspectionMenu(List<MenuInfo<DefaultDiagnosisMenuEntity>> menuList) {
        // Replaces rather than merges the list, so whichever check reports last decides the menu
        // that is shown.
        menuInfos = menuList;
    }

    @Override
    public void addCloudDiagnosisMenu(List<MenuInfo<DefaultDiagnosisMenuEntity>> menuList) {
        // Like the inspection callback, this swaps in the whole list it is given.
        menuInfos = menuList;
    }


}

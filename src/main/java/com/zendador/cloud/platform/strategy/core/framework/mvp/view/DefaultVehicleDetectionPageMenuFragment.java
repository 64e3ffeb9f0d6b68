/*
 * Vehicle detection home page built on the simple detection menu fragment. It inflates a detail
 * panel into the base holder's ECU slot. Clicking the panel's operation area asks the router
 * controller to forward "detection$connect$vehicle": on success it starts the returned route with
 * reverse set to false, and on failure it toasts any non-empty message. Car box data fills the
 * panel, and menus are requested from the presenter only when vehicle info is present; otherwise
 * an empty menu is shown.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultVehicleDetectionPageMenuDetailViewHolder;

/**
 * 车辆检测首页Fragment
 */
public class DefaultVehicleDetectionPageMenuFragment extends DefaultSimpleDetectionPageMenuFragment {

    protected DefaultVehicleDetectionPageMenuDetailViewHolder mDetailViewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The base layout setup runs before the detail panel is inflated through the inherited
        // viewHolder.
        super.onContentLayoutCreated(contentView);
        View detailView = viewHolder.inflateEcuLayout(DefaultVehicleDetectionPageMenuDetailViewHolder.LAYOUT_ID);
        mDetailViewHolder = new DefaultVehicleDetectionPageMenuDetailViewHolder(detailView);
        mDetailViewHolder.menuOperationLayout.setOnClickListener(v -> {
            RouterControllerBridge.router()
                    .forward("detection$connect$vehicle")
                    .execute((ExecuteConsumer<RouterDataModel>) routerDataModel -> {
                                // A failed result with an empty message shows nothing.
                                if(!routerDataModel.isSuccessful()) {
                                    String message = routerDataModel.getMessage();
                                    if(!TextUtils.isEmpty(message)) {
                                        getUiHelper().showToastError(message);
                                    }
                                } else {
                                    // The destination is whichever route name the result carries,
                                    // opened with the parameter reverse=false.
                                    RouterWrapper.newBuilder(getContext())
                                            .setRouterName(routerDataModel.getRouterName())
                                            .setParams(RouterWrapper.ParameterBuilder.create()
                                                    .addParam("reverse", false)
                                                    .build())
                                            .build()
                                            .start();
                                }
                                // Runs after either branch, clearing the result held by the
                                // returned data model.
                                routerDataModel.clearResult();
                            }
                    );
        });
    }

    @Override
    public void onShowCarBoxData(CarBoxDataModel resultModel) {
        // Resetting first keeps values from earlier data from lingering when the new model is null
        // or lacks vehicle info.
        mDetailViewHolder.reset();
        if(resultModel != null) {
            mDetailViewHolder.setVehicleSeries(resultModel.getSeries());
            mDetailViewHolder.setVehicleModel(resultModel.getModel());
            // Assembly, config, protocol, EIN and VIN are filled only when vehicle info exists;
            // series and model are filled for any non-null model.
            if(resultModel.getVehicleInfo() != null) {
                mDetailViewHolder.setVehicleAssembly(resultModel.getAssembly());
                mDetailViewHolder.setVehicleConfig(resultModel.getConfig());
                mDetailViewHolder.setVehicleProtocol(resultModel.getProtocol());

                // EIN and VIN come from target info stored in PreferenceSettings, not from
                // `resultModel`.
                DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                mDetailViewHolder.setEin(diagnoseEcuInfo.getEin());
                mDetailViewHolder.setVin(diagnoseEcuInfo.getVin());

                getPresenter().initMenuInfos();
                // The early return skips the empty-menu call below.
                return;
            }
        }
        // Reached for a null model or one without vehicle info; the menu is shown with null.
        onShowMenuInfos(null);
    }
}

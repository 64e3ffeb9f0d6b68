/*
 * Lets the user pick a vehicle series and then a model from two spinners, and then starts a car
 * box connection and opens a detection menu once it connects. onDisplay asks the presenter to load
 * data, and the presenter hands back lists through onShowSeriesList and onShowModelList, which the
 * spinners and their interceptors read. Tapping the car box area records connect events in
 * connectEvent and starts a VCI connection. onResume reads connectEvent and navigates when the
 * last recorded event is CONNECTED.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultVehicleHomeFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultVehicleHomeViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultVehicleHomePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The presenter named here is reached through getPresenter() for loading data and for series and
 * model selection.
 */
@RequiresPresenter(value = DefaultVehicleHomePresenterImpl.class)
public class DefaultVehicleHomeFragment extends DefaultTitleBarFragment<DefaultVehicleHomePresenterImpl, CarBoxDataModel> implements IDefaultVehicleHomeFunction.View {

    /**
     * Last event from the tap subscription; onResume reads it and clears it after navigating.
     */
    private DeviceConnectHelper.ConnectEvent connectEvent;

    protected DefaultVehicleHomeViewHolder mViewHolder;
    /**
     * The two lists mirror the spinner contents. While one is null or empty, that spinner's
     * interceptor blocks it from opening.
     */
    protected List<String> mModelList;
    protected List<String> mSeriesList;

    /**
     * The arguments Bundle is empty, so the fragment needs no input to start.
     */
    public static DefaultVehicleHomeFragment newInstance() {
        Bundle args = new Bundle();
        DefaultVehicleHomeFragment fragment = new DefaultVehicleHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // The title bar is set up by the base class and then hidden, so this screen shows no
        // title.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultVehicleHomeViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // The holder gives access to the spinners and the car box layout wired below.
        mViewHolder = ViewHolderProviders.of(contentLayout).get(DefaultVehicleHomeViewHolder.class);

        mViewHolder.carBoxLayout.setOnClickListener(view -> {
            // Position 0 counts as no choice, so a real series and model at position 1 or higher
            // must both be picked before connecting.
            if (mViewHolder.vehicleSeriesSpinner.getSelectedItemPosition() <= 0) {
                getUiHelper().showTips(R.string.detection_vehicle_connect_tips_vehicle_series_select);
                return;
            }
            if (mViewHolder.vehicleModelSpinner.getSelectedItemPosition() <= 0) {
                getUiHelper().showTips(R.string.detection_vehicle_connect_tips_vehicle_model_select);
                return;
            }
            // The subscription only stores events. Navigation happens in onResume, not here.
            Disposable disposable = DeviceConnectHelper.getInstance()
                .subscribeConnectType()
                .doOnNext(connectEvent -> {
                    this.connectEvent = connectEvent;
                })
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return DeviceConnectHelper.ConnectEvent.CONNECT_FAILURE;
                })
                .subscribe();
            // Each tap creates another subscription and adds it to viewModel.
            viewModel.add(disposable);
            // The connect request goes out after the listener is attached.
            DeviceConnectHelper.getInstance().connectDevice(getContext(), CarBoxDeviceType.VCI);
        });

        // Returning true stops the spinner from opening and shows a tip while no series list has
        // arrived.
        mViewHolder.vehicleSeriesSpinner.setOnInterceptListener(() -> {
            if (Check.isEmpty(mSeriesList)) {
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_series_invalid);
                return true;
            }
            return false;
        });
        mViewHolder.vehicleSeriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The entry at position 0 is ignored, so it never reaches the presenter.
                if (position <= 0) return;
                try {
                    String series = (String) mViewHolder.vehicleSeriesSpinner.getSelectedItem();
                    // The cast to String assumes the spinner adapter holds strings; any failure is
                    // caught and only printed.
                    getPresenter().selectSeries(series);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mViewHolder.vehicleModelSpinner.setOnInterceptListener(() -> {
            if (Check.isEmpty(mModelList)) {
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_model_invalid);
                return true;
            }
            return false;
        });
        mViewHolder.vehicleModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position <= 0) return;
                try {
                    String series = (String) mViewHolder.vehicleModelSpinner.getSelectedItem();
                    getPresenter().selectModel(series);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only CONNECTED triggers navigation. CONNECT_FAILURE or any other event leaves the screen
        // as it is.
        if(connectEvent == DeviceConnectHelper.ConnectEvent.CONNECTED){
            // Assembly client mode opens the assembly menu route, and any other mode opens the
            // vehicle menu route.
            RouterWrapper.newBuilder(this)
                    .setRouterName(CommonUtils.getClientMode()==ClientFunctionMode.Assembly?"detection$menu$assembly":"detection$menu$vehicle")
                    .build()
                    .start();
            // Clearing the event means a later resume does not open the menu again.
            connectEvent = null;
        }
    }

    @Override
    protected void onDisplay() {
        getPresenter().loadData();
    }

    @Override
    public void onShowSeriesList(List<String> list) {
        this.mSeriesList = list;
        // A new series list drops the old models, so the model spinner stays blocked until
        // onShowModelList supplies models for the chosen series.
        this.mModelList = null;
        mViewHolder.setVehicleSeriesList(list);
    }

    @Override
    public void onShowModelList(List<String> list) {
        this.mModelList = list;
        mViewHolder.setVehicleModelList(list);
    }
}

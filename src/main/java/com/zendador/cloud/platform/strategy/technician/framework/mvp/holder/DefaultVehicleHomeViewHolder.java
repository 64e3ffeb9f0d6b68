/*
 * Holds two spinners for choosing vehicle series and model, plus a container layout. Both spinners
 * are filled through CompatSpinner's simple-content setup. The constructor seeds each spinner with
 * an empty list, and callers later supply real lists through the two setters, which re-run the
 * same initialisation.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultVehicleHomeViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_vehicle_home;


    public DefaultVehicleHomeViewHolder(View rootView) {
        super(rootView);

        //车系选择
        this.vehicleSeriesSpinner = rootView.findViewById(R.id.vehicle_series_spinner);
        //车型选择
        this.vehicleModelSpinner = rootView.findViewById(R.id.vehicle_model_spinner);

        this.carBoxLayout = rootView.findViewById(R.id.car_box_layout);

        // Passing empty lists rather than null sets up both spinners before any series or model
        // data exists.
        setVehicleSeriesList(new ArrayList<>());
        setVehicleModelList(new ArrayList<>());
    }


    //车系选择
    public final CompatSpinner vehicleSeriesSpinner;

    //车型选择
    public final CompatSpinner vehicleModelSpinner;

    public final LinearLayout carBoxLayout;

    public void setVehicleSeriesList(List<String> seriesList){
        // The first argument is a localized prompt string. The callback maps each item to its
        // display text, and since the items are already strings it returns them unchanged.
        vehicleSeriesSpinner.initializeSimpleContent($context().getString(R.string.detection_vehicle_connect_tips_vehicle_series_select), seriesList, new CompatSpinner.ContentCallback<String>() {
            @Override
            public String call(String data) {
                return data;
            }
        });
    }

    /**
     * Works like the series setter, but for the model spinner with its own prompt; calling it
     * again re-initialises the spinner with the new list.
     */
    public void setVehicleModelList(List<String> modelList){
        vehicleModelSpinner.initializeSimpleContent($context().getString(R.string.detection_vehicle_connect_tips_vehicle_model_select), modelList, new CompatSpinner.ContentCallback<String>() {
            @Override
            public String call(String data) {
                return data;
            }
        });
    }

}

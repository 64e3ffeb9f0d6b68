/*
 * Binds a vehicle detail menu: five text rows that are always present, plus VIN and EIN rows, each
 * inside its own container. The constructor calls reset, so both optional rows start hidden;
 * setVin and setEin show their row when called. No setter hides a row, so a holder that is reused
 * for another vehicle needs reset before it is filled again.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

public class DefaultVehicleDetectionPageMenuDetailViewHolder extends ViewHolder {

    @LayoutRes  public static final int LAYOUT_ID = R.layout.layout_default_vehicle_detection_page_menu_detail;

    public final TextView vehicleSeriesTextView;
    public final TextView vehicleModelTextView;
    public final TextView vehicleAssemblyTextView;
    public final TextView vehicleConfigTextView;
    public final TextView vehicleProtocolTextView;

    public final LinearLayout vinLayout;
    public final TextView vinTextView;

    public final LinearLayout einLayout;
    public final TextView einTextView;

    /**
     * Looked up here, but neither reset nor any setter changes it.
     */
    public final LinearLayout menuOperationLayout;

    public DefaultVehicleDetectionPageMenuDetailViewHolder(View view) {
        super(view);

        this.vehicleSeriesTextView = view.findViewById(R.id.vehicle_series_textView);
        this.vehicleModelTextView = view.findViewById(R.id.vehicle_model_textView);
        this.vehicleAssemblyTextView = view.findViewById(R.id.vehicle_assembly_textView);
        this.vehicleConfigTextView = view.findViewById(R.id.vehicle_config_textView);
        this.vehicleProtocolTextView = view.findViewById(R.id.vehicle_protocol_textView);

        this.einLayout = view.findViewById(R.id.ein_layout);
        this.einTextView = view.findViewById(R.id.ein_textView);

        this.vinLayout = view.findViewById(R.id.vin_layout);
        this.vinTextView = view.findViewById(R.id.vin_textView);

        this.menuOperationLayout = view.findViewById(R.id.menu_operation_layout);

        reset();
    }

    /**
     * Clears every text with null and hides both optional containers; the views stay attached and
     * can be filled again.
     */
    public void reset() {
        vehicleSeriesTextView.setText(null);
        vehicleModelTextView.setText(null);
        vehicleAssemblyTextView.setText(null);
        vehicleConfigTextView.setText(null);
        vehicleProtocolTextView.setText(null);
        vinTextView.setText(null);
        einTextView.setText(null);

        vinLayout.setVisibility(View.GONE);
        einLayout.setVisibility(View.GONE);
    }

    /**
     * Each plain setter passes the text through unchanged, so null clears that row.
     */
    public void setVehicleSeries(String text) {
        vehicleSeriesTextView.setText(text);
    }

    public void setVehicleModel(String text) {
        vehicleModelTextView.setText(text);
    }

    public void setVehicleAssembly(String text) {
        vehicleAssemblyTextView.setText(text);
    }

    public void setVehicleConfig(String text) {
        vehicleConfigTextView.setText(text);
    }

    public void setVehicleProtocol(String text) {
        vehicleProtocolTextView.setText(text);
    }

    /**
     * Shows the container before setting the text, even for null or empty text, which leaves a
     * visible empty row.
     */
    public void setEin(String text) {
        einLayout.setVisibility(View.VISIBLE);
        einTextView.setText(text);
    }

    public void setVin(String text) {
        vinLayout.setVisibility(View.VISIBLE);
        vinTextView.setText(text);
    }
}

/*
 * Wraps the ECU connect page, exposing its ECU selection area, two CAN resistance switches and a
 * row of mode buttons as final fields for callers to wire. Its one method lets a caller fill the
 * selection area with a layout of its choice.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SwitchButton;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.widget.button.AuxButton;
import com.zendador.cloud.platform.strategy.technician.widget.button.CloudButton;
import com.zendador.cloud.platform.strategy.technician.widget.button.DiagnosisButton;
import com.zendador.cloud.platform.strategy.technician.widget.button.IntellButton;
import com.zendador.cloud.platform.strategy.technician.widget.button.RewriteButton;

public class DefaultEcuConnectViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_ecu_connect;

    public final LinearLayout ecuSelectLayout;
    public final LinearLayout canResistancesLayout;
    public final SwitchButton can1ResistanceSwitchButton;
    public final SwitchButton can2ResistanceSwitchButton;
    public final LinearLayout buttonLayout;
    public final DiagnosisButton diagnosisButton;
    public final RewriteButton rewriteButton;
    public final AuxButton auxButton;
    public final CloudButton cloudButton;
    public final IntellButton intellButton;

    public DefaultEcuConnectViewHolder(View $view) {
        super($view);
        ecuSelectLayout = $view.findViewById(R.id.ecu_select_layout);
        canResistancesLayout = $view.findViewById(R.id.can_resistances_layout);
        can1ResistanceSwitchButton = $view.findViewById(R.id.can1_resistance_switchButton);
        can2ResistanceSwitchButton = $view.findViewById(R.id.can2_resistance_switchButton);
        buttonLayout = $view.findViewById(R.id.button_layout);
        diagnosisButton = $view.findViewById(R.id.diagnosis_button);
        rewriteButton = $view.findViewById(R.id.rewrite_button);
        auxButton = $view.findViewById(R.id.aux_diagnosis_button);
        cloudButton = $view.findViewById(R.id.cloud_diagnosis_button);
        intellButton = $view.findViewById(R.id.intell_diagnosis_button);
    }

    /**
     * Inflates resId into ecuSelectLayout with attachToRoot true, so the returned View is
     * ecuSelectLayout itself rather than the new content; each call appends another copy, so
     * calling twice leaves two inflated layouts in the area.
     */
    public View inflateEcuLayout(@LayoutRes int resId) {
        return LayoutInflater.from($context()).inflate(resId, ecuSelectLayout, true);
    }

}

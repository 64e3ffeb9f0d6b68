/*
 * Binds the ECU switch screen: a container for ECU selection content, a row with two CAN
 * resistance switches and a button row holding the ECU switch button. Callers add their ECU
 * selection views through inflateEcuLayout.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SwitchButton;
import com.zendador.cloud.platform.strategy.core.widget.button.EcuSwitchButton;

public class DefaultEcuSwitchViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_ecu_switch;

    public final LinearLayout ecuSelectLayout;

    public final LinearLayout canResistancesLayout;
    public final SwitchButton can1ResistanceSwitchButton;
    public final SwitchButton can2ResistanceSwitchButton;

    public final LinearLayout buttonLayout;
    public final EcuSwitchButton ecuSwitchButton;

    public DefaultEcuSwitchViewHolder(View v) {
        super(v);
        ecuSelectLayout = v.findViewById(R.id.ecu_select_layout);
        canResistancesLayout = v.findViewById(R.id.can_resistances_layout);
        can1ResistanceSwitchButton = v.findViewById(R.id.can1_resistance_switchButton);
        can2ResistanceSwitchButton = v.findViewById(R.id.can2_resistance_switchButton);

        buttonLayout = v.findViewById(R.id.button_layout);
        ecuSwitchButton = v.findViewById(R.id.ecu_switch_button);
    }

    /**
     * Inflates into ecuSelectLayout and attaches at once, so the returned view is ecuSelectLayout
     * itself, not the new child; the inflated views are found by id on it. Each call adds another
     * child.
     */
    public View inflateEcuLayout(int layoutResId){
        return LayoutInflater.from($context()).inflate(layoutResId, ecuSelectLayout, true);
    }
}

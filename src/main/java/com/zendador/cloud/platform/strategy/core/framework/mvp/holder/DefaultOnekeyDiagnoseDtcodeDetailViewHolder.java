/*
 * Binds one DtcInfoEntity to the six text fields of the one key diagnose DTC detail layout. The
 * constructor looks up each TextView once by id, and initView fills them from the entity,
 * converting each value to text through a helper that maps null to an empty string.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.LayoutRes;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * Detail of one DTC found by the one-key diagnosis: code, description, state, SPN/FMI, ECU and
 * how often it occurred.
 */
public class DefaultOnekeyDiagnoseDtcodeDetailViewHolder extends ViewHolder {

    @LayoutRes public static final int LAYOUT_ID = R.layout.fragment_onekey_diagnose_dtcode_detail;

    private final TextView codeText;
    private final TextView contentText;
    private final TextView stateText;
    private final TextView spnFmiText;
    private final TextView ecuText;
    private final TextView occurrenceText;

    public DefaultOnekeyDiagnoseDtcodeDetailViewHolder(View view) {
        super(view);
        codeText = view.findViewById(R.id.onekey_dtc_detail_code);
        contentText = view.findViewById(R.id.onekey_dtc_detail_content);
        stateText = view.findViewById(R.id.onekey_dtc_detail_state);
        spnFmiText = view.findViewById(R.id.onekey_dtc_detail_spn_fmi);
        ecuText = view.findViewById(R.id.onekey_dtc_detail_ecu);
        occurrenceText = view.findViewById(R.id.onekey_dtc_detail_occurrence);
    }

    /**
     * Empty fields show as empty text; without a selected DTC everything is cleared.
     */
    public void initView(DtcInfoEntity entity) {
        codeText.setText(entity == null ? "" : text(entity.id));
        contentText.setText(entity == null ? "" : text(entity.content));
        stateText.setText(entity == null ? "" : text(entity.state));
        // The separator is added even when both parts are empty, so an entity with no SPN and no
        // FMI shows " / ", while a null entity shows nothing.
        spnFmiText.setText(entity == null ? "" : text(entity.spn) + " / " + text(entity.fmi));
        ecuText.setText(entity == null ? "" : text(entity.ecuModel));
        occurrenceText.setText(entity == null ? "" : text(entity.occurrenceCount));
    }

    private static String text(Object value) {
        // Takes Object so fields of any type can pass; a value of 3 becomes "3", and null becomes
        // "" instead of the text "null" that String.valueOf would give.
        return value == null ? "" : String.valueOf(value);
    }
}

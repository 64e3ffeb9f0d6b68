/*
 * Binds the retrieve-password form, a single text field and a submit button, and on each submit
 * click passes the field's text to the listener set through setRetrievePasswordListener.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.view.View;
import android.widget.EditText;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.technician.R;

public class DefaultRetrievePasswordViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_retrieve_password;

    EditText retrieve_password_et;

    FancyButton retrieve_password_submit_button;


    public DefaultRetrievePasswordViewHolder(View $view) {
        super ($view);
        retrieve_password_et = $view.findViewById(R.id.retrieve_password_et);
        retrieve_password_submit_button = $view.findViewById(R.id.retrieve_password_submit_button);

    }

    /**
     * Replaces any earlier click handler; the text is read when the button is clicked, and a null
     * listener leaves the click with no effect.
     */
    public void setRetrievePasswordListener(OnRetrievePasswordListener listener) {
        retrieve_password_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = retrieve_password_et.getText().toString();

                OnRetrievePasswordListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.retrievePassword(text);
                }
            }
        });
    }

    public interface OnRetrievePasswordListener {
        /**
         * The parameter named username receives whatever was typed into retrieve_password_et.
         */
        void retrievePassword(String username);
    }

}

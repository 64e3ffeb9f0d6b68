/*
 * Binds the offline-times request form, a count field, a user name field and a submit button, and
 * on each submit click reads both fields and hands their text to the listener installed through
 * setApplyOfflineTimesListener.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.view.View;
import android.widget.EditText;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.technician.R;

public class DefaultApplyOfflineTimesViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_apply_offlinetimes;

    EditText apply_offline_times_times_et;

    EditText apply_offline_times_username_et;

    FancyButton apply_offline_times_submit_button;


    public DefaultApplyOfflineTimesViewHolder(View $view) {
        super ($view);
        apply_offline_times_times_et = $view.findViewById(R.id.apply_offline_times_times_et);
        apply_offline_times_username_et = $view.findViewById(R.id.apply_offline_times_username_et);
        apply_offline_times_submit_button = $view.findViewById(R.id.apply_offline_times_submit_button);

    }

    /**
     * Replaces any earlier click handler on the submit button; the fields are read at click time,
     * not when the listener is set, so edits made after this call are picked up.
     */
    public void setApplyOfflineTimesListener(OnUserApplyOfflineTimesListener listener) {
        apply_offline_times_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String times = apply_offline_times_times_et.getText().toString();
                String username = apply_offline_times_username_et.getText().toString();

                OnUserApplyOfflineTimesListener currentListener = listener;
                if (currentListener != null) {
                    // Arguments go out as user name first, then count, the reverse of the order
                    // the fields are read above; a null listener makes the click do nothing.
                    currentListener.applyOfflineTimes(username,times);
                }
            }
        });
    }

    public interface OnUserApplyOfflineTimesListener {
        void applyOfflineTimes(String username,String times);
    }

}

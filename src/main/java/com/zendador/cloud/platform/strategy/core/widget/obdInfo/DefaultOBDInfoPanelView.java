/*
 * Control bar for OBD info reading: read, stop, filter and reset buttons plus a radio group
 * choosing loop or single reads, with actions reported to an OnClickFunctionListener.
 * lastCheckedId is shared by the radio callback and setReadMethod. Because setReadMethod updates
 * it before checking a button, the resulting change callback returns early, and the listener hears
 * only about user choices. Each button click disables that button, and callers re-enable it
 * through setLoopState, resetEnabled or the set*Enabled methods. setLoopState swaps read and stop
 * buttons and locks the radio group while loop reading runs.
 */
package com.zendador.cloud.platform.strategy.core.widget.obdInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;

public class DefaultOBDInfoPanelView extends LinearLayout implements View.OnClickListener {
    public Button mBtnRead, mBtnStop, mBtnFilter, mBtnReset;
    public RadioGroup mRadioGroup;
    private OnClickFunctionListener listener;
    /**
     * Starts at 0, which is never a resource id, so the first real check always counts as a
     * change.
     */
    private volatile int lastCheckedId;

    public DefaultOBDInfoPanelView(Context context) {
        this(context, null);
    }

    public DefaultOBDInfoPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultOBDInfoPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_obd_info_panel_view, this, true);

        this.mBtnRead = contentView.findViewById(R.id.btn_read);
        this.mBtnStop = contentView.findViewById(R.id.btn_stop);
        this.mRadioGroup = contentView.findViewById(R.id.read_radio_group);
        this.mBtnFilter = contentView.findViewById(R.id.btn_filter);
        this.mBtnReset = contentView.findViewById(R.id.btn_reset);

        this.mBtnRead.setOnClickListener(this);
        this.mBtnStop.setOnClickListener(this);
        this.mBtnReset.setOnClickListener(this);
        this.mBtnFilter.setOnClickListener(this);

        this.mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Skips repeats, including the callback fired by setReadMethod after it has already
            // stored the new id.
            if (lastCheckedId == checkedId) {
                return;
            }
            lastCheckedId = checkedId;

            if (listener != null) {
                // Reports true for the loop button and false for any other checked id.
                listener.setReadMethod(checkedId == R.id.rb_loop);
            }
        });
    }

    public void showFilter(boolean isShow) {
        mBtnFilter.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showReset(boolean isShow) {
        this.mBtnReset.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setFilterEnabled(boolean isShow) {
        mBtnFilter.setEnabled(isShow);
    }

    public void setResetEnabled(boolean isShow) {
        mBtnReset.setEnabled(isShow);
    }

    public void setReadEnabled(boolean isShow) {
        mBtnRead.setEnabled(isShow);
    }

    public void resetEnabled() {
        mBtnRead.setEnabled(true);
        mBtnStop.setEnabled(true);
        mBtnReset.setEnabled(true);
        mBtnFilter.setEnabled(true);
    }

    public void setListener(OnClickFunctionListener listener) {
        this.listener = listener;
    }

    public void setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        // A disabled group ignores the request; this happens after setLoopState(true), so the
        // method cannot change during loop reading. A null readMethod throws NullPointerException
        // at the switch.
        if (mRadioGroup.isEnabled()) {
            switch (readMethod) {
                case LOOP:
                    if (lastCheckedId == R.id.rb_loop) {
                        return;
                    }
                    lastCheckedId = R.id.rb_loop;
                    break;
                case SINGLE:
                    if (lastCheckedId == R.id.rb_single) {
                        return;
                    }
                    lastCheckedId = R.id.rb_single;
                    break;
            }

            // Checks the button for the id just stored; its change callback then returns early
            // because the ids match.
            RadioButton button = mRadioGroup.findViewById(lastCheckedId);
            if (button != null) {
                button.setChecked(true);
            }
        }
    }

    public void setLoopState(boolean isRead) {
        if (isRead) {
            // Re-enabled because onClick disabled the button on its last press.
            mBtnStop.setEnabled(true);
            setEnableRadioGroup(false);
            mBtnRead.setVisibility(GONE);
            mBtnStop.setVisibility(VISIBLE);
        } else {
            // onClick disabled the read button when it was pressed, so it is enabled again here.
            setReadEnabled(true);
            setEnableRadioGroup(true);
            mBtnStop.setVisibility(GONE);
            mBtnRead.setVisibility(VISIBLE);
        }
    }

    public void setEnableRadioGroup(boolean isEanble) {
        mRadioGroup.setEnabled(isEanble);

        int childCount = mRadioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // RadioGroup.setEnabled does not reach child views, so each button is enabled or
            // disabled separately.
            mRadioGroup.getChildAt(i).setEnabled(isEanble);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, a click does nothing and the button stays enabled.
        if (listener == null) return;

        int viewId = v.getId();
        // The button is disabled before dispatch, so repeated taps do nothing until a caller
        // re-enables it.
        v.setEnabled(false);
        if (viewId == R.id.btn_read) {
            listener.onClickRead();
        } else if (viewId == R.id.btn_stop) {
            listener.onClickStop();
        } else if (viewId == R.id.btn_filter) {
            listener.onClickFilter();
        } else if (viewId == R.id.btn_reset) {
            listener.onClickReset();
        }
    }

    /**
     * setReadMethod, onClickRead, onClickStop and showLimitTips must be implemented; filter and
     * reset do nothing unless overridden.
     */
    public abstract static class OnClickFunctionListener {
        public abstract void setReadMethod(boolean isLoop);

        public abstract void onClickRead();

        public abstract void onClickStop();

        public void onClickFilter() {
        }

        public void onClickReset() {
        }

        public abstract void showLimitTips();
    }
}

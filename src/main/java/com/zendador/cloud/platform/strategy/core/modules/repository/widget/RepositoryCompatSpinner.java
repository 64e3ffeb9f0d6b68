/*
 * A spinner that reports a selection even when the same position is chosen again. Each
 * setSelection overload first resets AdapterView's private last-selected position through
 * reflection and then runs the normal selection, so the framework sees a change.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.R;

import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;

import java.lang.reflect.Field;

public class RepositoryCompatSpinner extends CompatSpinner {

    /**
     * The constructors default to dropdown mode and the AppCompat spinnerStyle attribute.
     */
    public RepositoryCompatSpinner(Context context) {
        this(context, Spinner.MODE_DROPDOWN);
    }

    public RepositoryCompatSpinner(Context context, int mode) {
        this(context, null, R.attr.spinnerStyle, mode);
    }

    public RepositoryCompatSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.spinnerStyle, Spinner.MODE_DROPDOWN);
    }

    public RepositoryCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, Spinner.MODE_DROPDOWN);
    }

    public RepositoryCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    @Override
    public void setSelection(int position) {
        setOldSelectedPosition();
        super.setSelection(position);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        setOldSelectedPosition();
        super.setSelection(position, animate);
    }

    //重置上次选中的位置,使重复选中同一项时也会回调选中事件
    public void setOldSelectedPosition() {
        // Any failure, such as the field being absent, is printed and ignored. The selection then
        // goes ahead with the usual behavior, where choosing the same item again gives no
        // callback.
        try {
            Field mOldSelectedPosition = AdapterView.class.getDeclaredField("mOldSelectedPosition");
            mOldSelectedPosition.setAccessible(true);
            mOldSelectedPosition.setInt(this, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

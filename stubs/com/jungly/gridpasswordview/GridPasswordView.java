/* Working replacement for GridPasswordView (com.jungly.gridpasswordview, not served by any registry): an input field that takes a password and returns it. */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class GridPasswordView extends EditText {

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setPasswordVisibility(false);
    }

    public void setPasswordVisibility(boolean visible) {
        setInputType(InputType.TYPE_CLASS_TEXT | (visible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        setSelection(getText().length());
    }

    public String getPassWord() {
        return getText().toString();
    }
}

/*
 * Shows and hides the soft keyboard through the system InputMethodManager. Opening forces it up
 * for the given EditText; closing hides it from the view's window with HIDE_NOT_ALWAYS, and only
 * when an input method reports itself active.
 */
package com.zendador.cloud.platform.strategy.technician.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboradUtil {
    /**
     * 打开软键盘
     */
    public static void openInputMethod(EditText edittext) {
        InputMethodManager imm = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
    }
    //隐藏虚拟键盘
    public static void closeInputMethod(Context mCxt, View v){
        InputMethodManager imm = (InputMethodManager)mCxt.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.isActive() ){
            imm.hideSoftInputFromWindow( v.getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}

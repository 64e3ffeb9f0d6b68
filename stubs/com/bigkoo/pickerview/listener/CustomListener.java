/* Working replacement for Android-PickerView (com.bigkoo.pickerview, not served by any registry): a bottom dialog with a wheel of the options it is given; returnData reports the chosen index. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}

/* Working replacement for Android-PickerView (com.bigkoo.pickerview, not served by any registry): a bottom dialog with a wheel of the options it is given; returnData reports the chosen index. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}

/* Working replacement for the WheelView of Android-PickerView (com.contrarywind, not served by any registry): a wheel that shows the adapter's items and reports the one scrolled to the centre. */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}

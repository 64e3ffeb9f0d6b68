/*
 * An AppCompatSpinner that reports opening and closing of its list to a listener, and offers
 * helpers to fill it with data. performClick sets an opened flag and fires onSpinnerOpened. When
 * the window later regains focus while that flag is set, performClosedEvent clears it and fires
 * onSpinnerClosed. An optional intercept listener can consume a touch release so the tap does not
 * reach the spinner. Four initialize methods build adapters from strings or from a list plus a
 * text callback, and two of them add a disabled gray hint row at position 0. getItem only sees
 * adapters built by the string helpers.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatSpinner;

import com.evvania.base.widget.BaseListAdapter;

import java.util.Arrays;
import java.util.List;

public class CompatSpinner extends AppCompatSpinner {

    private static final String TAG = "AppSpinner";

    private OnSpinnerEventsListener mListener;
    /**
     * True from performClick until the next performClosedEvent.
     */
    private boolean mOpenInitiated = false;

    public CompatSpinner(Context context) {
        // Every constructor chains down to the four-argument one, defaulting to the appcompat
        // spinnerStyle attribute and MODE_DROPDOWN.
        this(context, android.widget.Spinner.MODE_DROPDOWN);
    }

    public CompatSpinner(Context context, int mode) {
        this(context, null, androidx.appcompat.R.attr.spinnerStyle, mode);
    }

    public CompatSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.spinnerStyle);
    }

    public CompatSpinner(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, android.widget.Spinner.MODE_DROPDOWN);
    }

    public CompatSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return super.onInterceptHoverEvent(event);
    }

    private OnInterceptListener mOnInterceptListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true before super skips the spinner's own handling of the release, which is
        // where a tap normally leads to performClick. Other actions, such as ACTION_DOWN, still
        // reach super.
        if (mOnInterceptListener != null && event.getAction() == MotionEvent.ACTION_UP &&
                mOnInterceptListener != null && mOnInterceptListener.onIntercept()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The listener is told before super shows the list.
        mOpenInitiated = true;
        if (mListener != null) {
            mListener.onSpinnerOpened();
        }
        return super.performClick();
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        mListener = onSpinnerEventsListener;
    }

    @Deprecated
    public void setOnInterceptListener(OnInterceptListener onInterceptListener) {
        mOnInterceptListener = onInterceptListener;
    }

    /*
     * @Title: performClosedEvent
     * @Description: 重置打开状态,并且回调关闭事件
     */
    public void performClosedEvent() {
        // Nothing checks the flag here, so a direct call fires onSpinnerClosed even if the list
        // was never opened.
        mOpenInitiated = false;
        if (mListener != null) {
            mListener.onSpinnerClosed();
        }
    }

    public boolean hasBeenOpened() {
        return mOpenInitiated;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Log.d(TAG, "onWindowFocusChanged");
        super.onWindowFocusChanged(hasWindowFocus);
        // While the list is open it holds focus, so the window regaining focus with the flag set
        // is treated as a close. Clearing the flag means later focus changes do not fire
        // onSpinnerClosed again.
        if (hasBeenOpened() && hasWindowFocus) {
            Log.i(TAG, "closing popup");
            performClosedEvent();
        }
    }

    /**
     * 接口 : 打开/关闭 下拉列表的事件回调
     */
    public interface OnSpinnerEventsListener {
        void onSpinnerOpened();

        void onSpinnerClosed();
    }

    public interface OnInterceptListener {

        /**
         * 拦截列表 : Opened 打开的事件
         */
        boolean onIntercept();
    }

    /**
     * Set only by the two string helpers. The list helpers install a different adapter and leave
     * this one unchanged, either null or an earlier adapter.
     */
    private ArrayAdapter spinnerArrayAdapter;

    public void initializeStringValues(String... dropDownContentMessageArray) {
        // Passing one resource to the constructor makes ArrayAdapter use it for both the closed
        // view and the drop-down rows.
        spinnerArrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item);
        spinnerArrayAdapter.addAll(Arrays.asList(dropDownContentMessageArray));
        this.setAdapter(spinnerArrayAdapter);
    }

    /**
     * 该方法适用于选择框的第一个元素是自定义的非辅助选择的下拉项
     *
     * @param dropDownContentMessageArray
     * @param firstColumnMessage
     */
    public void initializeStringValues(String[] dropDownContentMessageArray, String firstColumnMessage) {
        spinnerArrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                // The background and colour are set on every call because rows are recycled, and a
                // reused row would otherwise keep the gray of row 0.
                tv.setBackgroundResource(com.zendador.cloud.platform.strategy.core.kit.R.drawable.selector_background);
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return v;
            }

            @Override
            public boolean isEnabled(int position) {
                // Disabling row 0 stops it from being picked in the list, while the initial
                // selection at 0 can still show the hint in the closed spinner.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be used for hint
                    return false;
                } else {
                    return true;
                }
            }
        };
        // The hint goes in first, so every data entry moves down one place: with hint "Pick" and
        // array {"A","B"}, position 0 is Pick, 1 is A and 2 is B.
        spinnerArrayAdapter.add(firstColumnMessage);
        spinnerArrayAdapter.addAll(Arrays.asList(dropDownContentMessageArray));
        this.setAdapter(spinnerArrayAdapter);
    }


    /**
     * The callback must be non-null, since every row's text comes from it. getItem on this spinner
     * does not see this adapter.
     */
    public <T> void initializeSimpleContent(List<T> list, ContentCallback<T> callback) {
        BaseListAdapter<T> adapter = new BaseListAdapter<T>(getContext()) {
            @Override
            public View bindView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // The inflated root is cast to TextView, so simple_spinner_item must have a
                    // TextView as its root.
                    convertView = getInflater().inflate(com.zendador.cloud.platform.strategy.core.kit.R.layout.simple_spinner_item, null);
                }
                TextView textView = (TextView) convertView;
                T t = getItem(position);
                textView.setText(callback.call(t));
                return convertView;
            }
        };
        adapter.addAll(list);
        this.setAdapter(adapter);
    }

    /**
     * 该方法适用于选择框的第一个元素是自定义的非辅助选择的下拉项
     *
     * @param list
     * @param callback
     * @param <T>
     */
    public <T> void initializeSimpleContent(String firstColumnMessage, List<T> list, ContentCallback<T> callback) {
        // Left raw because it holds a String hint followed by items of type T.
        BaseListAdapter adapter = new BaseListAdapter(getContext()) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setBackgroundResource(com.zendador.cloud.platform.strategy.core.kit.R.drawable.selector_background);
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return v;
            }

            @Override
            public View bindView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getInflater().inflate(com.zendador.cloud.platform.strategy.core.kit.R.layout.simple_spinner_item, null);
                }
                TextView textView = (TextView) convertView;
                Object t = getItem(position);
                // Row 0 is cast to String. Every other row is cast to T unchecked and passed
                // through the callback, so list item i is drawn at position i + 1.
                if (position == 0) {
                    textView.setText((String) t);
                } else {
                    textView.setText(callback.call((T) t));
                }
                return convertView;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be used for hint
                    return false;
                } else {
                    return true;
                }
            }
        };
        // The hint is added before the list, which matches the position-0 checks above.
        adapter.add(firstColumnMessage);
        adapter.addAll(list);
        this.setAdapter(adapter);
    }


    /**
     * Returns null when no string helper has run or when position is at or past the count.
     * Positions include the hint row when one was added.
     */
    public Object getItem(int position) {

        if (spinnerArrayAdapter == null || position >= spinnerArrayAdapter.getCount()) {
            return null;
        }
        return spinnerArrayAdapter.getItem(position);
    }

    /**
     * Maps one list item to the text shown for it in both the closed view and the drop-down rows.
     */
    public interface ContentCallback<T> {
        String call(T t);
    }
}

/* Working replacement for Android-PickerView (com.bigkoo.pickerview, not served by any registry): a bottom dialog with a wheel of the options it is given; returnData reports the chosen index. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * The content is the builder's layout; its view with id "optionspicker" (a LinearLayout) gets the
 * wheel. Without a layout, a plain one with a "确定" line above the wheel is made.
 */
public class OptionsPickerView<T> {

    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final View content;
    private final WheelView wheel;
    private int option1;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        wheel = new WheelView(builder.context);
        wheel.setCyclic(false);
        wheel.setTextSize(builder.textSizeContent);
        wheel.setDividerColor(builder.dividerColor);
        wheel.setTextColorCenter(builder.textColorCenter);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        ViewGroup container;
        if (builder.layoutRes != 0) {
            content = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
            int id = builder.context.getResources().getIdentifier("optionspicker", "id", builder.context.getPackageName());
            container = id != 0 ? (ViewGroup) content.findViewById(id) : null;
            if (container == null) {
                throw new IllegalArgumentException("the picker layout needs a LinearLayout with id optionspicker");
            }
        } else {
            // The built-in layout has only the confirm line, without the cancel button and title
            // of Android-PickerView's own layout.
            LinearLayout root = new LinearLayout(builder.context);
            root.setOrientation(LinearLayout.VERTICAL);
            TextView submit = new TextView(builder.context);
            submit.setText("确定");
            submit.setTextColor(builder.submitColor);
            submit.setBackgroundColor(builder.titleBgColor);
            submit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
            submit.setPadding(pad, pad, pad, pad);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData();
                    dismiss();
                }
            });
            root.addView(submit);
            container = new LinearLayout(builder.context);
            root.addView(container);
            content = root;
        }
        if (container instanceof LinearLayout) {
            ((LinearLayout) container).setOrientation(LinearLayout.HORIZONTAL);
        }
        container.addView(wheel, lp);
        content.setBackgroundColor(builder.bgColor);
        if (builder.customListener != null) {
            builder.customListener.customLayout(content);
        }

        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Only one list is taken; Android-PickerView also takes second- and third-level lists for
     * linked wheels.
     */
    public void setPicker(List<T> options) {
        wheel.setAdapter(new ArrayWheelAdapter<>(options));
        wheel.setCurrentItem(option1);
    }

    public void setSelectOptions(int option1) {
        this.option1 = option1;
        wheel.setCurrentItem(option1);
    }

    public void returnData() {
        if (builder.optionsSelectListener != null) {
            // The second and third indexes are always 0 here, since only one wheel exists.
            builder.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, content);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

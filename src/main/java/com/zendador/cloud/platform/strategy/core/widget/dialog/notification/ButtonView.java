/*
 * Builds a row of buttons from ButtonConfig entries inside a container inflated from
 * layout_button_view, and keeps each created Button in a list. addButtonView creates the buttons
 * and appends them. setOnButtonClickListener then attaches one listener to every button in that
 * list, so it reaches only buttons that already exist when it is called. clear empties both the
 * container and the list, ready for a new set.
 */
package com.zendador.cloud.platform.strategy.core.widget.dialog.notification;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.ButtonConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.autosize.utils.AutoSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ButtonView extends LinearLayout {
    protected LinearLayout container;
    protected List<Button> buttons = new ArrayList<>();
    protected OnButtonClickListener listener;

    public ButtonView(Context context) {
        super(context);
        init(context);
    }

    public ButtonView(Context context,
                      @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonView(Context context,
                      @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        View.inflate(context, R.layout.layout_button_view, this);
        container = findViewById(R.id.ll_btn_container);
    }

    public List<Button> getButtons() {
        return buttons;
    }

    /**
     * Replaces only the list that setOnButtonClickListener and clear work on; buttons already in
     * the container stay on screen. A null argument keeps the current list.
     */
    public ButtonView setButtons(List<Button> buttons) {
        if(buttons != null) {
            this.buttons = buttons;
        }
        return this;
    }

    /**
     * Each button carries its ButtonConfig as a tag under R.id.btn_data, so a click listener can
     * read which config was pressed. Calls append, so a second call without clear adds a second
     * set of buttons.
     */
    public ButtonView addButtonView(List<ButtonConfig> configs) {
        int size = 0;
        if (configs != null) {
            size = configs.size();
        }
        if (size > 0) {
            Context context = getContext();
            int st = AutoSizeUtils.dp2px(context, 4);  //左右
            int ud = AutoSizeUtils.dp2px(context, 2);  //上下
            int h = AutoSizeUtils.dp2px(context, 34); //高
            LayoutParams params;
            Button button;
            for (ButtonConfig config : configs) {
                button = new Button(context);
                button.setTag(R.id.btn_data,config);
                button.setBackgroundResource(R.drawable.bg_btn);
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                button.setPadding(0, 0, 0, 0);
                params.setMargins(st, ud, st, ud);
                // With two or more buttons each gets weight 1, so they share the container's free
                // space equally. A lone button keeps its wrap-content width.
                if (size != 1) {
                    params.weight = 1;
                }
                params.height = h;
                button.setText(config.name);
                button.setTextColor(Color.WHITE);
                button.setLayoutParams(params);
                container.addView(button);
                buttons.add(button);
            }
        }
        return this;
    }

    /**
     * Does nothing when no buttons have been added yet.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        if(buttons.size() > 0) {
            for (Button button : buttons) {
                button.setOnClickListener(listener);
            }
        }
    }

    public void clear() {
        if (container != null) {
            container.removeAllViews();
        }
        buttons.clear();
    }

    /**
     * Because it extends View.OnClickListener, an instance can be passed straight to
     * Button.setOnClickListener.
     */
    public interface OnButtonClickListener extends View.OnClickListener {
        void onClick(View v);
    }


}

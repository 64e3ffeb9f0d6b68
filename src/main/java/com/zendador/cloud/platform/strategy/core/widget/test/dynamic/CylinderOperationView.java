/*
 * Builds a vertically stacked, centered card with a rounded background that shows a cylinder's
 * name, a switch status light and a status label. The three child views are created and added once
 * in init. The public setters only forward values and listeners to those children, so they can be
 * called any time after construction.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget._base.BaseLinearLayout;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;
import com.zendador.cloud.platform.strategy.core.widget.StatusLabelView;
import com.zendador.cloud.platform.strategy.core.widget.SwitchStatusLightView;

/**
 * 气缸操作控件
 */
public class CylinderOperationView extends BaseLinearLayout {
    /***********************************************************************************************
     *
     * 默认参数
     *
     **********************************************************************************************/
    private final int DEFAULT_MARGIN = 8;
    /**
     * Padding on all four sides, in dp, converted to pixels in init.
     */
    private final int DEFAULT_PADDING = 8;
    /**
     * Corner radius in dp for the card background.
     */
    private final int DEFAULT_CORNER_RADIUS = 5;
    private final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#E8ECF4");


    /***********************************************************************************************
     *
     * 对象变量
     *
     **********************************************************************************************/
    private Context mContext;

    /**
     * Child views created in init. They are non-null once the constructor returns, and the setters
     * rely on that.
     */
    private TextView mCylinderNameView;

    private StatusLabelView mStatusLabelView;

    private SwitchStatusLightView mStatusLightView;


    /***********************************************************************************************
     *
     * 构造函数
     *
     **********************************************************************************************/
    public CylinderOperationView(Context context) {
        super(context);
        init(context);
    }

    public CylinderOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /***********************************************************************************************
     *
     * 初始化方法
     *
     **********************************************************************************************/
    private void init(Context context) {
        // Kept so that the create methods can build child views with the same context.
        this.mContext = context;

        // Sets wrap-content sizing on the view itself. A parent that adds this view with its own
        // layout params replaces these.
        ViewGroup.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        setLayoutParams(layoutParams);

        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        int padding = ConversionTools.dip2px(DEFAULT_PADDING);
        setPadding(padding, padding, padding, padding);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ConversionTools.dip2px(DEFAULT_CORNER_RADIUS));
        gradientDrawable.setColor(DEFAULT_BACKGROUND_COLOR);
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(gradientDrawable);
        } else {
            setBackgroundDrawable(gradientDrawable);
        }

        // The order of addView sets the vertical order: name on top, status light in the middle,
        // label at the bottom.
        mCylinderNameView = createCylinderNameView();
        mStatusLightView = createStatusLightView();
        mStatusLabelView = createStatusLabelView();
        addView(mCylinderNameView);
        addView(mStatusLightView);
        addView(mStatusLabelView);
    }


    /***********************************************************************************************
     *
     * 参数设置方法
     *
     **********************************************************************************************/
    /**
     * 设置气缸名称
     *
     * @param cylinderName 气缸名称
     */
    public void setCylinderName(String cylinderName) {
        mCylinderNameView.setText(cylinderName);
    }

    /**
     * 设置气缸当前状态
     *
     * @param status 气缸状态
     */
    public void setCylinderStatus(Boolean status) {
        // The Boolean is passed straight through to the status light unchanged.
        mStatusLightView.setStatus(status);
    }

    /**
     * 设置状态灯是否可以点击
     *
     * @param enable
     *          true:可以点击
     *          false:禁止点击
     */
    public void setCylinderOperationEnable(boolean enable) {
        // Enables or disables the status light, which decides whether it can be clicked.
        mStatusLightView.setEnabled(enable);
    }

    /**
     * 设置气缸状态改变监听事件
     *
     * @param onStatusChangeListener 状态点击事件监听器
     */
    public void setCylinderStatusChangeListener(SwitchStatusLightView.OnStatusChangeListener onStatusChangeListener) {
        // Status changes on the light are reported to this listener. Passing a new listener
        // replaces the previous one on the light.
        mStatusLightView.setOnStatusChangeListener(onStatusChangeListener);
    }

    /**
     * 设置状态指示标签值
     *
     * @param label 标签值
     */
    public void setCylinderOperationLabel(String label) {
        mStatusLabelView.setText(label);
    }


    /***********************************************************************************************
     *
     * 界面初始化方法
     *
     **********************************************************************************************/
    /**
     * 创建气缸名称控件
     *
     * @return 气缸名称控件
     */
    private TextView createCylinderNameView() {
        // An auto-fitting single-line text view, so a long cylinder name stays on one line.
        AutoFitTextView itemProductionTextView = new AutoFitTextView(mContext);
        itemProductionTextView.setTextSize(14);
        itemProductionTextView.setTextColor(Color.parseColor("#526AB2"));
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        itemProductionTextView.setLayoutParams(layoutParams);
        itemProductionTextView.setSingleLine();
        return itemProductionTextView;
    }

    /**
     * 创建状态指示灯控件
     *
     * @return 状态指示灯
     */
    private SwitchStatusLightView createStatusLightView() {
        SwitchStatusLightView statusLightView = new SwitchStatusLightView(mContext);

        // 大小
        int width = ConversionTools.dip2px(40.0f);
        int height = ConversionTools.dip2px(40.0f);
        LayoutParams layoutParams = new LayoutParams(
                width,
                height
        );

        // 边距
        int margin = ConversionTools.dip2px(DEFAULT_MARGIN);
        // An 8 dp margin above and below only, which separates the light from the name and the
        // label.
        layoutParams.setMargins(0, margin, 0, margin);

        statusLightView.setLayoutParams(layoutParams);
        return statusLightView;
    }

    /**
     * 创建状态标签控件
     *
     * @return 状态标签控件
     */
    private StatusLabelView createStatusLabelView() {
        StatusLabelView statusLabelView = new StatusLabelView(mContext);
        statusLabelView.setTextSize(14);
        // The label background color is given as a hex string, not a color int.
        statusLabelView.setBackgroundColor("#FFA646");
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        statusLabelView.setLayoutParams(layoutParams);
        return statusLabelView;
    }
}

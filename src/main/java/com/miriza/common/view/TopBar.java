/*
 * Custom title bar that inflates a layout holding a left area, a title, and a right area with an
 * image and a text, then adds that layout as its child. The constructor reads the title, the left
 * and right images, their visibility and an optional right text from XML attributes, and it wires
 * the click handlers. Clicks go to a TopBarOnClickListener, which starts as a do-nothing instance,
 * and some left and right clicks are also forwarded to OnLeftOnClickListener and
 * OnRightOnClickListener when those are set. The public setters change the inflated views after
 * construction.
 */
package com.miriza.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.common.R;

public class TopBar extends LinearLayout {
    private static final String TAG = "TopBar";
    /**
     * Assigned in the constructor before the constructor itself first calls setLeftVisible and
     * setRightVisible.
     */
    private View title_bar_left_layout;
    private View title_bar_right_layout;
    private TextView title_bar_tv_title;
    private TextView rightTextView;
    private OnRightOnClickListener onRightOnClickListener;
    private OnLeftOnClickListener onLeftOnClickListener;

    public void setOnRightOnClickListener(OnRightOnClickListener onRightOnClickListener) {
        this.onRightOnClickListener = onRightOnClickListener;
    }

    public void setOnLeftOnClickListener(OnLeftOnClickListener onLeftOnClickListener) {
        this.onLeftOnClickListener = onLeftOnClickListener;
    }

    /**
     * Replaces the default no-op listener; the click handlers call it without a null check, so the
     * argument must not be null.
     */
    public void setTopBarOnClickListener(TopBarOnClickListener topBarOnClickListener) {
        this.topBarOnClickListener = topBarOnClickListener;
    }

    /**
     * A single callback for all three areas; on the right side, the View argument tells whether
     * the image, the text or the area around them was tapped.
     */
    public interface TopBarOnClickListener {
        void rightClick(View v);

        void leftClick(View v);

        void titleClick(View v);
    }
    public interface OnRightOnClickListener{
        void onClick(View v);
    }
    public interface OnLeftOnClickListener{
        void onClick(View v);
    }

    /**
     * Because the field starts as an empty implementation, every handler can call it
     * unconditionally.
     */
    private TopBarOnClickListener topBarOnClickListener = new TopBarOnClickListener() {

        @Override
        public void rightClick(View v) {

        }

        @Override
        public void leftClick(View v) {
        }

        @Override
        public void titleClick(View v) {

        }
    };

    public TopBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.topBar);

        final String title_text = typedArray.getString(R.styleable.topBar_topbar_title);
        final boolean left_image_visiable = typedArray.getBoolean(R.styleable.topBar_leftVisiable, false);
        // A value of 0 means the attribute was not given, and in that case the layout's own image
        // is kept.
        final int leftBackground = typedArray.getResourceId(R.styleable.topBar_leftBackground, 0);
        final boolean right_image_visiable = typedArray.getBoolean(R.styleable.topBar_rightVisiable, false);//右侧View
        final int rightBackground = typedArray.getResourceId(R.styleable.topBar_rightBackground, 0);
        final String rightText = typedArray.getString(R.styleable.topBar_topbar_right_text);
        final boolean rightTextVisiable = typedArray.getBoolean(R.styleable.topBar_topbar_right_text_visiable, false);
        typedArray.recycle();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "titleText:" + title_text);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "rightText:" + rightText + ",rightTextVisiable:" + rightTextVisiable);
        // The layout is inflated with attachToRoot false and added with addView at the end, so all
        // setup runs on the detached view first.
        View view = LayoutInflater.from(context).inflate(
                R.layout.topbar_main_layout, this, false);
        rightTextView = (TextView) view.findViewById(R.id.title_bar_right_text);

        title_bar_tv_title = (TextView) view.findViewById(R.id.title_bar_tv_title);
        title_bar_tv_title.setText(title_text);
        title_bar_tv_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarOnClickListener.titleClick(v);
            }
        });
        title_bar_left_layout = view.findViewById(R.id.title_bar_left_layout);
        title_bar_right_layout = view.findViewById(R.id.title_bar_right_layout);
        // A tap on the right image or right text reaches both the combined listener and the right
        // listener. A tap on the right area outside them reaches only the combined listener,
        // because a clickable child consumes its own taps.
        view.findViewById(R.id.title_bar_right_image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarOnClickListener.rightClick(v);
                if (onRightOnClickListener != null) onRightOnClickListener.onClick(v);
            }
        });
        view.findViewById(R.id.title_bar_right_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarOnClickListener.rightClick(v);
                if (onRightOnClickListener != null) onRightOnClickListener.onClick(v);
            }
        });
        // The left image gets no handler of its own, so a tap anywhere in the left area goes to
        // both listeners.
        title_bar_left_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarOnClickListener.leftClick(v);
                if (onLeftOnClickListener != null) onLeftOnClickListener.onClick(v);
            }
        });
        title_bar_right_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarOnClickListener.rightClick(v);
            }
        });
        ImageView title_bar_right_image = (ImageView) view.findViewById(R.id.title_bar_right_image);
        if (rightBackground != 0) {
            title_bar_right_image.setImageResource(rightBackground);
        }
        ImageView title_bar_left_image = (ImageView) view.findViewById(R.id.title_bar_left_image);
        if (leftBackground != 0) {
            title_bar_left_image.setImageResource(leftBackground);
        }
        // INVISIBLE rather than GONE keeps the hidden side's space in the layout.
        setLeftVisible(left_image_visiable);
        setRightVisible(right_image_visiable);
        // This runs after setRightVisible, so a visible right text forces the right area visible
        // even when rightVisiable is false. It also hides the image with INVISIBLE, so the image
        // keeps its space while the text shows.
        if(rightTextVisiable){
            rightTextView.setText(rightText);
            rightTextView.setVisibility(View.VISIBLE);
            // The same view as title_bar_right_layout, looked up again by id.
            View rightLayout=view.findViewById(R.id.title_bar_right_layout);
            rightLayout.setVisibility(View.VISIBLE);
            View rightImage=view.findViewById(R.id.title_bar_right_image);
            rightImage.setVisibility(View.INVISIBLE);
        }
        addView(view);

    }

    public void setTitle(String title) {
        title_bar_tv_title.setText(title);
    }

    public void setLeftVisible(boolean visible) {
        title_bar_left_layout.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightVisible(boolean visible) {
        title_bar_right_layout.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setRightText(String text) {
        // Concatenating with an empty string turns a null argument into the text "null" instead of
        // passing null to setText.
        rightTextView.setText(""+text);
    }
}

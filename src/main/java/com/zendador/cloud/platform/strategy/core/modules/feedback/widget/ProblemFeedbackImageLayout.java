/*
 * Holds picked images as square thumbnails in a FlowLayout, with an add-image button that stays
 * the last child. Both constructors call init, which clears the layout and inserts the add button,
 * and addImage inserts each Glide-loaded thumbnail just before that button. Because of this, the
 * number of images is always the child count minus one. Clicks on the button or on a thumbnail go
 * to the OnImageListener set with setListener, and are dropped while none is set. onMeasure lets
 * FlowLayout measure first, then resizes every child to a square sized for four per row.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zendador.cloud.platform.strategy.core.R;

/**
 * 图片布局
 */
public class ProblemFeedbackImageLayout extends FlowLayout {
    private static final int DEFAULT_COLUMN_NUMBER = 4;

    public ProblemFeedbackImageLayout(Context context) {
        super(context);
        init();
    }

    public ProblemFeedbackImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FlowLayout measures with the children's current layout params. The square sizes set
        // below are applied through setLayoutParams, which requests another layout, so they take
        // effect on the next measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 能展示的空间
        int translateWidth = resolveSize(0, widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // 平均分配孩子
        int widthChild = (translateWidth - (4 * getHorizontalSpacing())) / DEFAULT_COLUMN_NUMBER;
        // 获取孩子的数量
        int childCount = getChildCount();
        View child;
        // Every child gets the same square size, the add button included: (available width - 4 *
        // spacing) / 4. For example, 400 px of space with 10 px spacing gives (400 - 40) / 4 = 90
        // px per side.
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(widthChild, widthChild);
            child.setLayoutParams(params);
        }
    }

    private void init() {
        final ImageView imageView = createImageView();
        imageView.setImageResource(R.drawable.ic_feedback_add_image);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    mListener.onAddImage();
                }
            }
        });
        // Clearing the children first makes the add button the only child, which addImage and
        // getImageViewCount rely on.
        removeAllViews();
        addView(imageView);
    }

    // 获取每个ImageView的宽度，均分当前FlowLayout横向空间
    private int getItemDefaultWidth() {
        int left = getPaddingLeft();
        int right = getPaddingRight();

        int spaceHS = getHorizontalSpacing();
        int count = DEFAULT_COLUMN_NUMBER;

        return (getMeasuredWidth() - left - right - (spaceHS * count - 1)) / count;
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    public void addImage(final String uri) {
        final ImageView imageView = createImageView();
        Glide.with(getContext())
                .load(uri)
                .into(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener)
                    mListener.onClickImage(imageView,uri);
            }
        });

        // 插入到添加按钮之前，使添加按钮始终位于最后一位
        addView(imageView, getChildCount() - 1);
    }

    public void removeImageView(ImageView view){
        removeView(view);
    }

    /**
     * Subtracts the add button that init always inserts, so this returns 0 when no image has been
     * added.
     */
    public int getImageViewCount(){
        return getChildCount() - 1;
    }

    /**
     * Stays null until setListener is called, and both click handlers check for null before
     * forwarding.
     */
    private OnImageListener mListener;

    /**
     * Returns this so the call can be chained after construction.
     */
    public ProblemFeedbackImageLayout setListener(OnImageListener listener){
        mListener = listener;
        return this;
    }

    public interface OnImageListener{
        void onAddImage();
        void onClickImage(ImageView view,String uri);
    }
}

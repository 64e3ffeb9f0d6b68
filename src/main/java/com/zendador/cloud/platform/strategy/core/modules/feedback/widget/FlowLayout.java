/*
 * Measuring and layout walk the visible children in the same order and wrap rows by the same rule:
 * onMeasure sums row widths and heights, and onLayout places each child with its measured size.
 * The two wrap tests must stay equivalent, or the measured height will not match the rows actually
 * drawn. Both spacings are fixed at 8dp in the constructor, and only the horizontal one has a
 * getter.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when a child does not fit, with a
 * spacing between children and between rows.
 */
public class FlowLayout extends ViewGroup {

    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8dp to pixels for this display, for example 8px at density 1 or 24px at density
        // 3.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mHorizontalSpacing = spacing;
        mVerticalSpacing = spacing;
    }

    public int getHorizontalSpacing() {
        return mHorizontalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width sets no limit, so every child stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The lineWidth > 0 guard puts a child wider than maxWidth alone on its own row
            // instead of leaving an empty row before it. For example, with maxWidth 100 and
            // spacing 8, children 50 and 40 share a row (50+8+40=98), and a third child of 10
            // wraps because 98+8+10=116 > 100.
            if (lineWidth > 0 && lineWidth + mHorizontalSpacing + childWidth > maxWidth) {
                height += lineHeight + mVerticalSpacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last row is only added here, with no vertical spacing after it; with no visible
        // children the height is 0.
        height += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        // resolveSize keeps the content size under AT_MOST as long as it fits the limit, and
        // replaces it with the spec size under EXACTLY.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // l and r are in the parent's coordinates while child.layout takes this view's own, so the
        // right limit is the width minus right padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, so x + childWidth >
            // maxRight is the same test as onMeasure's lineWidth + spacing + childWidth >
            // maxWidth. The x > paddingLeft check matches lineWidth > 0.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}

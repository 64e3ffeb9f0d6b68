/*
 * Builds three children in code: a navigation TextView anchored left, an action LinearLayout
 * anchored right, and a vertical title layout that holds a title and a sub title.
 * applyTitleGravity positions the title in one of two ways. It either centres the title in the
 * whole bar, or it stretches the title between the navigation view and the action row by the
 * generated ids of those views. Actions become views tagged with their Action objects, so the same
 * object later finds and removes its view. The bar's height is 48 dp plus padding unless the
 * parent gives an exact height.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The bar on top of a screen: a navigation button on the left, a title (with an optional sub
 * title or a custom view) and a row of actions on the right. Built in code, so it needs no layout.
 */
public class TitleBar extends RelativeLayout {

    /**
     * Gravity values for setTitleGravity.
     */
    public static final class TitleGravity {
        /**
         * Centred in both directions; applyTitleGravity tests only the horizontal part, which here
         * equals CENTER_HORIZONTAL.
         */
        public static final int CENTER = Gravity.CENTER;
        /**
         * The horizontal part is LEFT rather than CENTER_HORIZONTAL, so the title sits between the
         * navigation view and the actions.
         */
        public static final int LEFT = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        private TitleGravity() {
        }
    }

    /**
     * One button in the action row. getDrawable returns a drawable id or 0, getText the label when
     * there is no drawable.
     */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * Shown as an image. getText gives null because inflateAction uses the drawable whenever it is
     * non-zero.
     */
    public static abstract class ImageAction implements Action {
        private final int mDrawable;

        /**
         * Passing 0 makes inflateAction fall back to a TextView whose text is null, so the button
         * shows no label.
         */
        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    /**
     * Shown as text. getDrawable gives 0, so inflateAction always makes a TextView for this
     * action.
     */
    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return mText;
        }
    }

    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    private TextView mNavigationView;
    private LinearLayout mTitleLayout;
    private TextView mTitleView;
    private TextView mSubTitleView;
    /**
     * Null unless setCustomTitle has put a view into mTitleLayout; showTitleViews removes that
     * view again.
     */
    private View mCustomTitleView;
    private LinearLayout mActionLayout;
    /**
     * Kept so that actions added after setActionTextColor also get the colour.
     */
    private int mActionTextColor = DEFAULT_TEXT_COLOR;
    /**
     * Starts as LEFT, so a new bar places the title between the navigation view and the actions.
     */
    private int mTitleGravity = TitleGravity.LEFT;
    /**
     * Records whether the status bar height is in the top padding, so setImmersive adds it or
     * removes it only once.
     */
    private boolean mImmersive;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // At density 2, this 8 dp padding is 16 px.
        int padding = dp2px(8);

        mNavigationView = new TextView(context);
        // The view needs an id because the title's RIGHT_OF rule refers to it by id; the action
        // row gets one for the same reason with LEFT_OF.
        mNavigationView.setId(View.generateViewId());
        mNavigationView.setGravity(Gravity.CENTER_VERTICAL);
        mNavigationView.setSingleLine();
        mNavigationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mNavigationView.setTextColor(DEFAULT_TEXT_COLOR);
        mNavigationView.setPadding(padding, 0, padding, 0);
        mNavigationView.setCompoundDrawablePadding(dp2px(4));
        // Full height with centred vertical gravity puts the text on the bar's vertical middle.
        LayoutParams navParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        navParams.addRule(ALIGN_PARENT_LEFT);
        addView(mNavigationView, navParams);

        mActionLayout = new LinearLayout(context);
        mActionLayout.setId(View.generateViewId());
        mActionLayout.setOrientation(LinearLayout.HORIZONTAL);
        mActionLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams actionParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mActionLayout, actionParams);

        mTitleLayout = new LinearLayout(context);
        mTitleLayout.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(context);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(DEFAULT_TEXT_COLOR);
        mSubTitleView = new TextView(context);
        mSubTitleView.setSingleLine();
        mSubTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSubTitleView.setTextColor(DEFAULT_TEXT_COLOR);
        mSubTitleView.setVisibility(GONE);
        mTitleLayout.addView(mTitleView);
        mTitleLayout.addView(mSubTitleView);
        // Added last, so it is drawn above the other two where they overlap. Its rules come from
        // the applyTitleGravity call that follows, which needs the ids set above.
        addView(mTitleLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyTitleGravity();
    }

    /**
     * A bar laid out as wrap_content is as high as a tool bar; its children fill its height, so
     * otherwise it would take all the height that its parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and UNSPECIFIED both end up here. At density 3 with no padding, the bar becomes
        // 144 px high.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp2px(48) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyTitleGravity() {
        // The cast holds only once init has added mTitleLayout with RelativeLayout params, which
        // is why init calls this method last.
        LayoutParams params = (LayoutParams) mTitleLayout.getLayoutParams();
        boolean center = (mTitleGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        // Passing 0 to addRule clears a rule, so switching between centre and left removes the
        // rules of the other mode.
        params.addRule(CENTER_IN_PARENT, center ? TRUE : 0);
        params.addRule(RIGHT_OF, center ? 0 : mNavigationView.getId());
        params.addRule(LEFT_OF, center ? 0 : mActionLayout.getId());
        // A centred title wraps its content. Otherwise the title fills the space between its
        // anchors, and its own gravity places the text within that space.
        params.width = center ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        // The layout's gravity places the texts inside it; for LEFT they sit at the left and are
        // vertically centred.
        mTitleLayout.setGravity(mTitleGravity);
        mTitleLayout.setLayoutParams(params);
    }

    /**
     * Leaves room for the status bar when the bar is drawn under it.
     */
    public void setImmersive(boolean immersive) {
        if (mImmersive == immersive) {
            return;
        }
        mImmersive = immersive;
        int statusBarHeight = 0;
        // The height comes from the system's status_bar_height dimension. When the lookup fails,
        // the height stays 0 and the padding does not change.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Turning immersive off subtracts the same height, and the result never goes below 0. With
        // a 72 px status bar, a top padding of 0 goes to 72 and then back to 0.
        int top = getPaddingTop() + (immersive ? statusBarHeight : -statusBarHeight);
        setPadding(getPaddingLeft(), Math.max(0, top), getPaddingRight(), getPaddingBottom());
    }

    public void setNavigationIcon(int resId) {
        mNavigationView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // Setting an icon or text also makes the navigation view visible again after
        // setNavigationVisible(false).
        mNavigationView.setVisibility(VISIBLE);
    }

    public void setNavigationText(int resId) {
        mNavigationView.setText(resId);
        mNavigationView.setVisibility(VISIBLE);
    }

    public void setNavigationTextColor(int color) {
        mNavigationView.setTextColor(color);
    }

    public void setNavigationVisible(boolean visible) {
        mNavigationView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setNavigationClickListener(OnClickListener listener) {
        mNavigationView.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        // Setting a title text removes any custom title view and shows the text views again.
        showTitleViews();
        mTitleView.setText(title);
    }

    public void setTitle(int resId) {
        // getText keeps any styling in the string resource.
        setTitle(getContext().getText(resId));
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        mSubTitleView.setTextColor(color);
    }

    public void setTitleGravity(int gravity) {
        mTitleGravity = gravity;
        // The rules are applied again at once, and setLayoutParams requests a new layout.
        applyTitleGravity();
    }

    /**
     * Shows the given view in place of the title text.
     */
    public void setCustomTitle(View titleView) {
        if (mCustomTitleView != null) {
            // The old custom view is removed before the field is replaced, so mTitleLayout holds
            // at most one custom view.
            mTitleLayout.removeView(mCustomTitleView);
        }
        mCustomTitleView = titleView;
        if (titleView == null) {
            // A null view brings back the text title.
            showTitleViews();
            return;
        }
        // A view may have only one parent, and adding it while it is still attached elsewhere
        // throws.
        if (titleView.getParent() instanceof ViewGroup) {
            ((ViewGroup) titleView.getParent()).removeView(titleView);
        }
        mTitleView.setVisibility(GONE);
        mSubTitleView.setVisibility(GONE);
        mTitleLayout.addView(titleView);
    }

    private void showTitleViews() {
        if (mCustomTitleView != null) {
            mTitleLayout.removeView(mCustomTitleView);
            mCustomTitleView = null;
        }
        mTitleView.setVisibility(VISIBLE);
        // The sub title shows only when it has text.
        mSubTitleView.setVisibility(TextUtils.isEmpty(mSubTitleView.getText()) ? GONE : VISIBLE);
    }

    public void setActionTextColor(int color) {
        mActionTextColor = color;
        // Only text actions are recoloured; image actions are ImageViews and keep their images.
        for (int i = 0; i < mActionLayout.getChildCount(); i++) {
            View child = mActionLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    public View addAction(Action action) {
        // Using the child count as the index puts the new action at the right end of the row.
        return addAction(action, mActionLayout.getChildCount());
    }

    /**
     * Adds the action's view at the given index (clamped to the row) and returns it. The view keeps
     * the action as its tag.
     */
    public View addAction(final Action action, int index) {
        View view = inflateAction(action);
        int padding = dp2px(8);
        view.setPadding(padding, 0, padding, 0);
        // With a row of 3, index -1 inserts first and index 10 appends at position 3.
        index = Math.max(0, Math.min(index, mActionLayout.getChildCount()));
        mActionLayout.addView(view, index, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private View inflateAction(final Action action) {
        View view;
        // A non-zero drawable always wins; the text is used only when getDrawable gives 0.
        if (action.getDrawable() != 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(action.getDrawable());
            view = imageView;
        } else {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(action.getText());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(mActionTextColor);
            view = textView;
        }
        // The tag lets getViewByAction find this view through findViewWithTag, which compares tags
        // with equals.
        view.setTag(action);
        // A click passes the clicked view to performAction.
        view.setOnClickListener(action::performAction);
        return view;
    }

    public void removeAction(Action action) {
        View view = getViewByAction(action);
        if (view != null) {
            // An action whose view is not in the row is ignored.
            mActionLayout.removeView(view);
        }
    }

    public void removeAllActions() {
        mActionLayout.removeAllViews();
    }

    public int getActionCount() {
        return mActionLayout.getChildCount();
    }

    public View getViewByAction(Action action) {
        // A null action gives null without a search. Otherwise the search returns the first view
        // in the row whose tag equals the action.
        return action == null ? null : mActionLayout.findViewWithTag(action);
    }

    private int dp2px(float dp) {
        // This helper truncates instead of rounding, so 4 dp at density 2.625 gives 10 px rather
        // than 11.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}

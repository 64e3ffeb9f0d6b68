/*
 * Draws a horizontal rounded-rectangle progress bar with an outlined border, a filled part whose
 * right edge follows the curved end caps, and optionally a centred "desc progress/max" label and a
 * right-aligned percentage. Max, progress, radius, colours, border width, description and the two
 * visibility flags come from XML attributes, with defaults when an attribute is absent. Setters
 * update this shared state and call invalidateView(), which redraws directly on the main thread or
 * posts the redraw from other threads. setCurProgress animates the "progress" property with
 * ObjectAnimator, so every frame passes through setProgress, which caps the value at max and
 * notifies OnFinishedListener when max is reached.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;

import java.text.DecimalFormat;

public class ProgressBarView extends View {
    private int DEFAULT_MAX = 10;
    private int DEFAULT_PROGRESS = 0;
    /**
     * This is an instance field so getResources() can convert 5 dp to pixels. It runs after
     * super() and before the constructor body reads the attributes that may override it.
     */
    private int DEFAULT_RADIUS = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    private int DEFAULT_BORDER_COLOR = Color.parseColor("#FE78A6");
    private int DEFAULT_PROGRESS_COLOR = Color.parseColor("#FE78A6");
    private int DEFAULT_PROGRESS_DESC_COLOR = Color.parseColor("#B4B4B4");
    private int DEFAULT_BORDER_WIDTH = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    private boolean DEFAULT_ISSHOWDESC = true;
    private boolean DEFAULT_ISSHOWPROGRESS = true;

    /**
     * After construction this is never null, because a missing attribute is replaced by "".
     * setProgressDesc can still store null.
     */
    private String mProgressDesc = "";

    private boolean mIsShowDesc;
    private boolean mIsShowProgress;

    private int mRadius;
    private int mProgressColor;
    private int mProgressDescColor;
    private int mBorderWidth;
    private int mMax;
    private int mProgress;
    private Rect mTextBounds;
    private Paint mPaint;
    private TextPaint mTextPaint;
    /**
     * Cached from onSizeChanged, and all drawing geometry uses these values. They stay 0 until the
     * first layout, so earlier draws produce empty shapes.
     */
    private int mWidth;
    private int mHeight;

    private OnFinishedListener mOnFinishedListener;
    private OnAnimationEndListener mOnAnimationEndListener;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The reads sit inside try so the TypedArray is recycled even if one of them throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarView);
        try {
            mMax = ta.getInt(R.styleable.ProgressBarView_max, DEFAULT_MAX);
            mProgress = ta.getInt(R.styleable.ProgressBarView_progress, DEFAULT_PROGRESS);
            mRadius = (int) ta.getDimension(R.styleable.ProgressBarView_progressRadius, DEFAULT_RADIUS);
            mProgressColor = ta.getColor(R.styleable.ProgressBarView_progressColor, DEFAULT_PROGRESS_COLOR);
            mProgressDescColor = ta.getColor(R.styleable.ProgressBarView_progressDescColor, DEFAULT_PROGRESS_DESC_COLOR);
            mBorderWidth = (int) ta.getDimension(R.styleable.ProgressBarView_borderWidth, DEFAULT_BORDER_WIDTH);
            mProgressDesc = ta.getString(R.styleable.ProgressBarView_progressDesc);
            if (mProgressDesc == null) mProgressDesc = "";
            mIsShowDesc = ta.getBoolean(R.styleable.ProgressBarView_isShowDesc, DEFAULT_ISSHOWDESC);
            mIsShowProgress = ta.getBoolean(R.styleable.ProgressBarView_isShowProgress, DEFAULT_ISSHOWPROGRESS);
        } finally {
            ta.recycle();
        }
        init();
    }

    public void setOnFinishedListener(OnFinishedListener onFinishedListener){
        this.mOnFinishedListener = onFinishedListener;
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        this.mOnAnimationEndListener = onAnimationEndListener;
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextBounds = new Rect();
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mTextPaint.setColor(mProgressDescColor);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBorder(canvas);
        drawProgress(canvas);
        if (mIsShowDesc) {
            drawProgressDesc(canvas);
        }
        if (mIsShowProgress) {
            drawCurrentProgress(canvas);
        }
    }

    private void drawBorder(Canvas canvas) {
        mPaint.reset();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.MITER); // 交叉处样式
        mPaint.setAntiAlias(true);
        mPaint.setColor(mProgressColor);
        mPaint.setStrokeWidth(mBorderWidth);
        // A stroke is centred on its path, so the path is inset by half the stroke width. A 2 px
        // border gives left 1 and right width - 1, which keeps the whole line inside the view.
        int left = mBorderWidth / 2;
        int top = mBorderWidth / 2;
        int right = mWidth - mBorderWidth / 2;
        int bottom = mHeight - mBorderWidth / 2;
        // Traces the rounded rectangle clockwise, starting where the top-left corner ends. Each
        // straight edge stops mRadius short of the corner, and a 90-degree arcTo joins it to the
        // next edge.
        Path path = new Path();
        path.moveTo(left + mRadius, top);
        path.lineTo(right - mRadius, top);
        path.arcTo(new RectF(right - 2 * mRadius, top, right, top + 2 * mRadius), -90, 90);
        path.lineTo(right, bottom - mRadius);
        path.arcTo(new RectF(right - 2 * mRadius, bottom - 2 * mRadius, right, bottom), 0, 90);
        path.lineTo(left + mRadius, bottom);
        path.arcTo(new RectF(left, bottom - 2 * mRadius, left + 2 * mRadius, bottom), 90, 90);
        path.lineTo(left, top + mRadius);
        path.arcTo(new RectF(left, top, left + 2 * mRadius, top + 2 * mRadius), 180, 90);
        path.close();
        canvas.drawPath(path, mPaint);
    }

    /**
     * Fills a width of progress/max × (right - left). It picks one of three shapes depending on
     * whether that width ends inside the left cap, in the straight middle, or inside the right
     * cap.
     */
    private void drawProgress(Canvas canvas) {
        mPaint.reset();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mProgressColor);
        mPaint.setStrokeWidth(mBorderWidth);
        float left = mBorderWidth * 0.5f;
        float top = mBorderWidth * 0.5f;
        float right = mWidth - mBorderWidth * 0.5f;
        float bottom = mHeight - mBorderWidth * 0.5f;
        Path path = new Path();
        path.moveTo(left, top + mRadius);
        // ratio1 is the fill width divided by mRadius, so a value up to 1 means the fill ends
        // inside the left cap. ratio2 is the fill width divided by right - mRadius, so a value up
        // to 1 means it ends before the right cap. Example: width 200, border 2, radius 10 and max
        // 100 give a span of 198, and progress 3 gives a width of 5.94 and ratio1 0.594.
        float ratio1 = this.mProgress * 1.0f / mMax / (mRadius * 1.0f / (right - left));
        float ratio2 = this.mProgress * 1.0f / mMax / ((right - mRadius) * 1.0f / (right - left));
        if (ratio1 <= 1) {
            RectF rectF = new RectF(left, top, left + 2 * mRadius, top + 2 * mRadius);
            // The fill's edge cuts the left circle at x = fill width, and acos of (centre distance
            // / radius) gives the arc angle. For ratio1 0.594, acos(0.406) is about 66 degrees, so
            // the top arc runs from 180 to 246 degrees and the bottom arc from 114 to 180.
            double angleA = Math.acos((mRadius - mRadius * ratio1) / mRadius);
            path.arcTo(rectF, 180, (float) (180 * angleA / Math.PI));
            float x = mRadius * ratio1;
            // Uses the circle equation to find where the vertical cut line meets the bottom-left
            // circle. With x 5.94 and radius 10 this is about bottom - 0.86.
            float y = (float) (bottom - mRadius + Math.pow(Math.pow(mRadius, 2) - Math.pow(x - mRadius, 2), 0.5));
            path.lineTo(left + x, y);
            path.arcTo(new RectF(left, bottom - 2 * mRadius, left + 2 * mRadius, bottom), 180 - (float) (180 * angleA / Math.PI), (float) (180 * angleA / Math.PI));
            path.close();
            canvas.drawPath(path, mPaint);
        } else if (ratio2 <= 1) {
            RectF rectF = new RectF(left, top, left + 2 * mRadius, top + 2 * mRadius);
            // Draws the whole left cap plus a straight-edged block. Progress 50 of 100 gives width
            // 99 and ratio2 99/189 ≈ 0.52, so the right edge sits at left + 99.
            path.arcTo(rectF, 180, 90);
            path.lineTo(left + mProgress * 1.0f / mMax * (right - left), top);
            path.lineTo(left + mProgress * 1.0f / mMax * (right - left), bottom);
            path.lineTo(left + mRadius, bottom);
            path.arcTo(new RectF(left, bottom - 2 * mRadius, left + 2 * mRadius, bottom), 90, 90);
            path.close();
            canvas.drawPath(path, mPaint);
        } else {
            // b is how far the fill reaches into the right cap, and asin(b / mRadius) is the angle
            // swept from the top. Progress 97 of 100 gives width 192.06, b 3.06 and about 17.8
            // degrees; the lower arc mirrors this before the path returns along the bottom edge to
            // the left cap.
            float b = mProgress * 1.0f / mMax * (right - left) - (right - mRadius);// 底边的实际长度
            double angleB = Math.asin(b / mRadius);
            path.arcTo(new RectF(left, top, left + 2 * mRadius, top + 2 * mRadius), 180, 90);
            path.lineTo(right - mRadius, top);
            path.arcTo(new RectF(right - 2 * mRadius, top, right, top + 2 * mRadius), -90, (float) (180 * angleB / Math.PI));
            float x = right - mRadius + b;
            float y = (float) (top + mRadius + Math.pow(Math.pow(mRadius, 2) - Math.pow(b, 2), 0.5));
            path.lineTo(x, y);
            path.arcTo(new RectF(right - 2 * mRadius, bottom - 2 * mRadius, right, bottom), (float) (90 - 180 * angleB / Math.PI), (float) (180 * angleB / Math.PI));
            path.lineTo(left + mRadius, bottom);
            path.arcTo(new RectF(left, bottom - 2 * mRadius, left + 2 * mRadius, bottom), 90, 90);
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }

    private void drawProgressDesc(Canvas canvas) {
        // Gives text such as "Loading 3/10 ". An empty description leaves a leading space, and a
        // null set through setProgressDesc prints as "null".
        String text = mProgressDesc+" "+mProgress+"/"+mMax+" ";
        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        int x = (int) (mWidth/2.0 - (mTextBounds.width()/2.0));
        // ascent is negative, so subtracting the mean of ascent and descent from the midline puts
        // the baseline where the glyphs are vertically centred.
        int y = (int) ((mHeight / 2.0) - ((mTextPaint.ascent() + mTextPaint.descent()) / 2.0f));
        canvas.drawText(text, x, y, mTextPaint);
    }

    private void drawCurrentProgress(Canvas canvas) {
        double ratio = 1.0 * mProgress/mMax;
        // The % pattern multiplies by 100 and keeps at most two decimals, so 1/3 prints "33.33%"
        // and 5/10 prints "50%".
        DecimalFormat percentFormat = new DecimalFormat("#.##%");
        String ratioStr = percentFormat.format(ratio);
        float textLength = mTextPaint.measureText(ratioStr);

        // Right-aligned with a 10 dp gap from the right edge, using the same baseline centring as
        // the description.
        canvas.drawText(ratioStr, ((mWidth - textLength) - dp2px(10)), (int) ((mHeight / 2.0) - ((mTextPaint.ascent() + mTextPaint.descent()) / 2.0f)), mTextPaint);
    }

    private int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel. For example, 10 dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置进度最大值
     *
     * @param max
     */
    public void setMaxProgress(int max) {
        // A negative max becomes 0, and progress is pulled down so it never exceeds the new max.
        // OnFinishedListener is not called here even when progress ends up equal to max.
        this.mMax = max >= 0 ? max : 0;
        if (mProgress > mMax) mProgress = mMax;
        invalidateView();
    }

    /**
     * 获取最大进度值
     * @return
     */
    public int getMaxProgress(){
        return this.mMax;
    }

    /**
     * 获取当前进度
     *
     * @return
     */
    public final int getProgress() {
        return mProgress;
    }

    /**
     * 设置当前进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Only the upper bound is enforced, so values below zero are stored as given.
        mProgress = progress > mMax ? mMax : progress;
        invalidateView();

        // Fires on every call that leaves progress at max, so repeated calls at max notify the
        // listener again.
        if(mProgress>=mMax){
            if(null != mOnFinishedListener){
                mOnFinishedListener.onFinish();
            }
        }
    }

    /**
     * 设置进度描述
     * @param progressDesc
     */
    public void setProgressDesc(String progressDesc){
        this.mProgressDesc = progressDesc;
        invalidateView();
    }

    /**
     * Animates from the current getProgress() value to currentProgress over 1500 ms.
     * ObjectAnimator finds getProgress/setProgress by the name "progress", so renaming either one
     * breaks the animation. Each frame calls setProgress, so the max cap and the finish callback
     * apply.
     */
    public void setCurProgress(final int currentProgress){
        ObjectAnimator animator = ObjectAnimator.ofInt(
                this,
                "progress",
                currentProgress
        ).setDuration(1500);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Animator also calls onAnimationEnd after a cancel, so this listener fires on
                // cancellation as well.
                if(null != mOnAnimationEndListener){
                    mOnAnimationEndListener.onAnimationEnd();
                }
            }
        });

        animator.start();
    }

    /**
     * Same as the one-argument version, but the caller chooses the duration in milliseconds.
     */
    public void setCurProgress(final int currentProgress, long duration){
        ObjectAnimator animator = ObjectAnimator.ofInt(
                this,
                "progress",
                currentProgress
        ).setDuration(duration);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(null != mOnAnimationEndListener){
                    mOnAnimationEndListener.onAnimationEnd();
                }
            }
        });

        animator.start();
    }

    /**
     * 设置进度颜色
     * @param progressColor
     */
    public void setProgressColor(int progressColor){
        // The border and the fill both use this colour.
        this.mProgressColor = progressColor;
        invalidateView();
    }
    public void setShowDesc(boolean isShowDesc){
        this.mIsShowDesc = isShowDesc;
        invalidateView();
    }
    public void setShowProgress(boolean isShowProgress){
        this.mIsShowProgress = isShowProgress;
        invalidateView();
    }

    private void invalidateView() {
        // invalidate() must run on the UI thread, while postInvalidate() schedules the redraw from
        // any other thread. This lets the setters be called from background work.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Called synchronously from setProgress, on whatever thread set the value.
     */
    public interface OnFinishedListener{
        void onFinish();
    }

    /**
     * Called when an animation started by setCurProgress ends or is cancelled.
     */
    public interface OnAnimationEndListener{
        void onAnimationEnd();
    }
}

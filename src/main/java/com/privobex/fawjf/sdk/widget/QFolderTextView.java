/*
 * Folds text to a set number of lines, ending with an ellipsis and an unfold link, or shows it in
 * full with a fold link appended. Full text is taken from outside setText calls. onDraw rebuilds
 * the displayed spannable whenever isDrawn is false, measuring candidates with a StaticLayout at
 * the view's current width. Clicking the link flips isFold and forces a rebuild on the next draw.
 * isInner marks setText calls made by the view itself, so they leave the stored full text alone,
 * and onDraw clears it once drawing is done.
 */
package com.privobex.fawjf.sdk.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.privobex.fawjf.sdk.R;

/**
 * 带折叠和展开属性的TextView
 */
public class QFolderTextView extends AppCompatTextView {

    /**
     * Maximum number of visible lines while folded; it is 0 unless setFoldLine is called.
     */
    protected int mFoldLine;
    protected int mFoldColor;
    /**
     * Minimum text size, in pixels, for the fold and unfold link.
     */
    protected float mFoldTextMinSize;
    protected boolean isForbidFold = false;
    protected String mFullText;
    /**
     * False shows the folded form; true shows the full text with a fold link.
     */
    protected boolean isFold = false;
    protected boolean isDrawn = false;
    protected boolean isInner = false;
    protected float mSpacingMult = 1.0f;
    protected float mSpacingAdd = 0.0f;

    /**
     * These strings are static, so setEllipsize, setFoldText, setUnfoldText and every constructor
     * change them for all instances.
     */
    protected static String ELLIPSIZE = " ... ";
    protected static String UNFOLD_TEXT;
    protected static String FOLD_TEXT;

    protected View.OnClickListener onClickListener;

    protected IFolderSpanClickListener mFolderSpanClickListener;

    /**
     * Spans the body text so that, with LinkMovementMethod active, taps on the text reach the
     * listener given to setOnClickListener; the normal text color is kept.
     */
    protected final ClickableSpan onSpanClick = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            if (onClickListener != null) {
                onClickListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(getCurrentTextColor());
        }
    };
    protected final ClickableSpan folderSpanClick = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            if (mFolderSpanClickListener != null) {
                // The listener receives the state as it was before the toggle.
                mFolderSpanClickListener.onClick(isFold);
            }
            isFold = !isFold;
            isDrawn = false;
            invalidate();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // A zero fold color falls back to the paint's link color.
            ds.setColor(mFoldColor != 0 ? mFoldColor : ds.linkColor);
            if (mFoldTextMinSize > ds.getTextSize()) {
                ds.setTextSize(mFoldTextMinSize);
            }
        }
    };

    public QFolderTextView(Context context) {
        this(context, null);
    }

    public QFolderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public QFolderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        UNFOLD_TEXT = context.getString(R.string.knowledge_info_text_unfold);
        FOLD_TEXT = " " + context.getString(R.string.knowledge_info_text_retract) + " ";
        // Converts 13 dp to pixels, adding 0.5 for rounding.
        mFoldTextMinSize = 13 * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

    /**
     * Set whether the expansion state is prohibited
     */
    public void setForbidFold(boolean forbidFold) {
        isForbidFold = forbidFold;
    }

    /**
     * Set the number of collapsed rows.
     */
    public void setFoldLine(int foldLine) {
        mFoldLine = foldLine;
    }

    public void setMinFoldTextSize(int minFoldTextSize) {
        mFoldTextMinSize = minFoldTextSize * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

    public void setEllipsize(String ellipsize) {
        QFolderTextView.ELLIPSIZE = ellipsize;
    }

    public void setFoldText(String foldText) {
        QFolderTextView.FOLD_TEXT = " " + foldText + " ";
    }

    public void setUnfoldText(String unfoldText) {
        UNFOLD_TEXT = unfoldText;
    }

    public void setFoldColor(int foldColor) {
        this.mFoldColor = foldColor;
    }

    public void setFolderSpanClickListener(IFolderSpanClickListener folderClickListener) {
        this.mFolderSpanClickListener = folderClickListener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only text set from outside replaces the stored full text
        if (TextUtils.isEmpty(mFullText) || !isInner) {
            isDrawn = false;
            mFullText = String.valueOf(text);
        }
        super.setText(text, type);
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.mSpacingAdd = add;
        this.mSpacingMult = mult;
        super.setLineSpacing(add, mult);
    }

    /**
     * The listener is not passed to super; it is invoked only through onSpanClick on the text
     * span.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rebuild is done here because makeTextLayout needs the measured view width.
        if (!isDrawn) {
            resetText();
        }
        super.onDraw(canvas);
        isDrawn = true;
        // Reset after drawing, so the next outside setText is treated as new full text.
        isInner = false;
    }

    protected void resetText() {
        String showText;
        // When folding is forbidden or the text is empty, the plain full text is shown with no
        // spans.
        if (isForbidFold || TextUtils.isEmpty(mFullText)) {
            showText = mFullText;
        } else {
            SpannableString spannableString;
            if (isFold) {
                spannableString = createUnFoldSpan(mFullText);
            } else {
                spannableString = createFoldSpan(mFullText);
            }
            isInner = true;
            // isInner was set just before this call, so this setText keeps mFullText.
            setText(spannableString);
            // LinkMovementMethod lets the ClickableSpans receive touches.
            setMovementMethod(LinkMovementMethod.getInstance());
            return;
        }
        setText(showText);
    }

    // 展开
    @NonNull
    protected SpannableString createUnFoldSpan(String mFullText) {
        SpannableString spannableString;
        String tempText = mFullText + FOLD_TEXT;
        Layout layout = makeTextLayout(tempText);
        int lineNum = layout.getLineCount();
        // The text plus the fold label fits within mFoldLine lines, so the full text is shown
        // without a fold link.
        if (lineNum <= mFoldLine) {
            spannableString = createSpanAndSetViewClick(mFullText, mFullText.length());

        } else {
            // add 'line feed char'
            int baseNum = makeTextLayout(mFullText).getLineCount();
            if (baseNum < lineNum) {
                tempText = mFullText + "\n" + FOLD_TEXT;
            }

            // The fold span covers only the appended label, from this index to the end.
            int index = tempText.length() - FOLD_TEXT.length();
            spannableString = createSpanAndSetViewClick(tempText, index);
            createSpanAndSetViewClick(tempText, index);
            spannableString.setSpan(folderSpanClick, index,
                    tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    protected SpannableString createFoldSpan(String mFullText) {
        SpannableString spannableString;
        String tempUnFoldText = mFullText + UNFOLD_TEXT;
        Layout layout = makeTextLayout(tempUnFoldText);
        int lineNum = layout.getLineCount();
        // The text plus the unfold label fits within mFoldLine lines, so no truncation or unfold
        // link is applied.
        if (lineNum <= mFoldLine) {
            spannableString = createSpanAndSetViewClick(mFullText, mFullText.length());
        } else {
            // tailorText already returns the shortened text with ELLIPSIZE and UNFOLD_TEXT
            // appended. The span therefore starts at its length minus the label length, leaving
            // the ellipsis in the plain part.
            mFullText = tailorText(mFullText);
            int index = mFullText.length() - UNFOLD_TEXT.length();
            spannableString = createSpanAndSetViewClick(mFullText, index);
            spannableString.setSpan(folderSpanClick, index,
                    mFullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Recursively shortens the text until text, ellipsis and unfold label together fit in
     * mFoldLine lines. Each step cuts one character before the end of line index mFoldLine, the
     * first line past the limit, or drops one character if the text is already shorter than that
     * offset. For example, with mFoldLine 2 and that line ending at offset 40, the next try uses
     * the first 39 characters.
     */
    protected String tailorText(String text) {
        String tempText = text + ELLIPSIZE + UNFOLD_TEXT;
        Layout layout = makeTextLayout(tempText);
        int lineCount = layout.getLineCount();
        if (lineCount > mFoldLine && !text.isEmpty()) {
            int lineVisibleEnd = layout.getLineEnd(mFoldLine);
            String subStr;
            if (text.length() < lineVisibleEnd) {
                subStr = text.substring(0, text.length() - 1);
            } else {
                subStr = text.substring(0, lineVisibleEnd - 1);
            }
            return tailorText(subStr);
        }
        return tempText;
    }

    protected Layout makeTextLayout(String text) {
        // Measures with the view's own paint, content width and line spacing so that line counts
        // match what is drawn.
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, false);
    }

    protected SpannableString createSpanAndSetViewClick(String text, int lastIndex) {
        SpannableString spannableString = new SpannableString(text);
        // Make the text clickable only when a click listener has been set
        if (onClickListener != null) {
            // The span covers 0 to lastIndex, leaving the fold or unfold label to folderSpanClick.
            spannableString.setSpan(onSpanClick, 0, lastIndex, 0);
        }
        return spannableString;
    }

    //region interface IFolderSpanClickListener
    public interface IFolderSpanClickListener {
        void onClick(boolean isFold);
    }
    //endregion interface IFolderSpanClickListener
}

/*
 * EditText that draws its own boxed input: a border around the whole view, vertical separators
 * that split it into passwordLength cells, and each typed character inside its cell, with
 * lowercase letters drawn in upper case. The attribute constructor reads the cell count and text
 * size and limits input to the cell count with a LengthFilter. onTextChanged stores the current
 * text for onDraw and shows a toast when the text holds anything other than ASCII letters and
 * digits, but it does not remove those characters.
 */
package com.miriza.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.common.R;

public class PasswordView extends AppCompatEditText {
    private static final String TAG = "PasswordView";
    /**
     * The default of 8 is what the single-argument constructor uses, and that constructor installs
     * no length filter.
     */
    private int passwordLength = 8;//格子数量
    private float passwordTextSize = 48;//文本显示的大小
    private Paint bordPaint;//边框paint
    private Paint linePaint;//分割线paint
    private Paint passTextPaint;//文本paint
    private int width, height;
    private boolean isInit;
    /**
     * textLength and content are refreshed by onTextChanged and read by drawTextPass on the next
     * draw.
     */
    private int textLength;
    private String content;

    public PasswordView(Context context) {
        super(context);
        initPaint();
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.passwordView);
        passwordLength = typedArray.getInt(R.styleable.passwordView_password_length, 8);
        passwordTextSize = typedArray.getFloat(R.styleable.passwordView_password_textSize, 48);
        typedArray.recycle();
        //限制输入的最大位数
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        initPaint();
    }

    public void setPasswordLength(int item) {
        passwordLength = item;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(item)});
        if (isInit) {
            invalidate();
        }
    }

    public void setPassTextPaintTextSize(float size) {
        this.passwordTextSize = size;
        passTextPaint.setTextSize(passwordTextSize);
        if (isInit) {
            invalidate();
        }
    }

    private void initPaint() {
        setFocusable(true);
        bordPaint = new Paint();
        bordPaint.setColor(Color.parseColor("#cccccc"));
        bordPaint.setStyle(Paint.Style.STROKE);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#cccccc"));

        passTextPaint = new Paint();
        passTextPaint.setColor(Color.parseColor("#000000"));
        passTextPaint.setTextSize(passwordTextSize);

        isInit = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Sizes are read again on every draw, so the grid follows any change in layout size.
        height = getMeasuredHeight();
        width = getMeasuredWidth();

        drawRoundRect(canvas);
        drawLine(canvas);
        drawTextPass(canvas);
    }

    private void drawTextPass(Canvas canvas) {
        // With a height of 120, the baseline sits at 80, two thirds of the way down.
        float baseLineY = height / 1.5f;//文本的位置y坐标
        // This uses integer division throughout: a width of 800 with 8 cells gives 800 / 9 = 88,
        // which halves to 44.
        int duration = width / (passwordLength + 1) / 2;// 每一个格子长度的一半
        for (int i = 0; i < textLength; i++) {
            // width * i / passwordLength is integer math, so in an 800-wide view character 0 lands
            // at 44 and character 1 at 100 + 44 = 144, which is the cell's left edge plus the
            // offset.
            float x = width * i / passwordLength + duration;
            char charAt = content.charAt(i);
            // Only the drawn glyph is upper-cased; getText() still returns what was typed.
            if (charAt >= 'a'&&charAt <= 'z') {
                String s = String.valueOf(charAt).toUpperCase();
                canvas.drawText(s, x, baseLineY, passTextPaint);
            } else {
                canvas.drawText(String.valueOf(charAt), x, baseLineY, passTextPaint);
            }
        }
    }

    private void drawLine(Canvas canvas) {
        // Starting at 1 and stopping before passwordLength draws passwordLength - 1 separators,
        // for example at 100, 200 ... 700 for 800 pixels and 8 cells, because the border closes
        // the first and last cells.
        for (int i = 1; i < passwordLength; i++) {
            float x = width * i / passwordLength;
            canvas.drawLine(x, 0, x, height, linePaint);
        }
    }

    private void drawRoundRect(Canvas canvas) {
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = width;
        rectF.bottom = height;
        // With zero corner radii this draws a plain rectangle using the stroke-style border paint.
        canvas.drawRoundRect(rectF, 0f, 0f, bordPaint);
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        textLength = text.toString().length();
        content = text.toString();
        if (text.length() > 0) {
            // The check only warns: the text stays as typed and is still drawn.
            if (!content.matches("^[0-9a-zA-Z]+$")) {
                ToastUtils.showToast(getContext(), "VIN号码只允许字母和数字");
                LogUtils.logd(TAG, "text:" + text +"----"+content.matches("^[0-9a-zA-Z]+$"));
            }
        }
        LogUtils.logd(TAG, "text:" + text + ",start:" + start);
        //实时更新View的显示
        invalidate();
    }
}

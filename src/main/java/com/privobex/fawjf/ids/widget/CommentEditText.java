/*
 * Compound input box that inflates its own layout and shows a live character count against a limit
 * set by an XML attribute (default 60). When text grows past that limit, it cuts the text back and
 * shows a toast. A TextWatcher on the inner EditText drives both the count and the limit check,
 * and reports each in-limit change, trimmed, through OnInputSuccess. setErrorBgHint switches to a
 * red style, which the next text change resets to gray.
 */
package com.privobex.fawjf.ids.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.privobex.fawjf.ids.R;

public class CommentEditText extends ConstraintLayout {

    private Context mContext;
    private int inputCount;
    private String inputHint;
    private String maxTip;
    private TextView tvInputCount;
    private TextView tvTotalCount;
    private EditText etInput;
    private OnInputSuccess mInputSuccess;
    private View clInputParentLayout;

    /**
     * Set by setErrorBgHint and cleared by setNormalBg, so the gray style is restored only once,
     * on the first text change after an error.
     */
    private boolean showErrorBg;

    public EditText getEtInput() {
        return etInput;
    }

    public CommentEditText(Context context) {
        this(context, null);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Attributes must be read before initView, which puts the hint and the limit into the
        // inner views.
        initAttrs(context, attrs);
        initView(context);
        initListener();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentEditText);
        inputCount = mTypedArray.getInt(R.styleable.CommentEditText_mine_input_count, 60);
        inputHint = mTypedArray.getString(R.styleable.CommentEditText_mine_input_hint);
        maxTip = mTypedArray.getString(R.styleable.CommentEditText_mine_input_max_tip);
        mTypedArray.recycle();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_edit_text_layout, this);
        clInputParentLayout = view.findViewById(R.id.cl_input_parent_layout);
        tvInputCount = view.findViewById(R.id.tv_common_input_count);
        tvTotalCount = view.findViewById(R.id.tv_common_total_count);
        etInput = view.findViewById(R.id.et_common_input);
        etInput.setHint(inputHint);
        tvInputCount.setText("0");
        tvTotalCount.setText(String.format(context.getResources().getString(R.string.apply_input_count), inputCount));
    }

    private void initListener() {
        etInput.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//变化后的文本
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
                setNormalBg(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count shown is capped at the limit, so an over-long text shows the limit
                // before it is cut.
                tvInputCount.setText(String.valueOf(s.length() > inputCount ? inputCount : s.length()));
                selectionStart = etInput.getSelectionStart();
                selectionEnd = etInput.getSelectionEnd();
                // Over the limit, the text is cut from one character before the cursor up to the
                // selection end; with the cursor at the start, it is cut to the first inputCount
                // characters. With a limit of 60 and a 61st character typed at the end, the
                // selection is 61 and the range from 60 to 61 is deleted. setText(s) then runs
                // this watcher again on the shortened text.
                if (temp.length() > inputCount) {
                    if (selectionStart < 1) {
                        s.delete(inputCount, s.length());
                    } else {
                        s.delete(selectionStart - 1, selectionEnd);
                    }
                    etInput.setText(s);
                    // A custom max tip is shown when one is set; otherwise a built-in message
                    // naming the limit is shown.
                    if (maxTip != null && !TextUtils.isEmpty(maxTip)) {
                        Toast.makeText(getContext(), "" + maxTip, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "最多可输入" + inputCount + "个字", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //执行默认
                    if (mInputSuccess != null) {
                        mInputSuccess.onMaxSuccess(getInputText());
                    }
                }
                // Keeps the cursor at the end after every edit, including the setText above.
                etInput.setSelection(s.length());
            }
        });

    }

    public void setEditTextHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            etInput.setHint(hint);
        }
    }

    /**
     * Leading and trailing spaces are dropped, so the listener and callers see only the trimmed
     * text.
     */
    public String getInputText() {
        return etInput.getText().toString().trim();
    }


    public void setErrorBgHint() {
        showErrorBg = true;
        clInputParentLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_stroke_red));
        etInput.setHintTextColor(mContext.getResources().getColor(R.color.text_red));
    }

    public void setNormalBg(CharSequence s) {
        if (showErrorBg) {
            clInputParentLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_stroke_gray));
            etInput.setHintTextColor(mContext.getResources().getColor(R.color.theme_color_gray));
            showErrorBg = false;
        }
    }

    public void setInputSuccess(OnInputSuccess mInputSuccess) {
        this.mInputSuccess = mInputSuccess;
    }

    public interface OnInputSuccess {
        void onMaxSuccess(String content);
    }

}

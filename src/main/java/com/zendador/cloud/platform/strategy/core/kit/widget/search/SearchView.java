/*
 * Builds its two children in code: an EditText weighted to fill the row, and a search button that
 * stays hidden until a listener is set. The button and the keyboard's search or Enter key both
 * call the same listener, passing this SearchView rather than the child that fired, so the caller
 * reads the query through getText.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A search box: a one-line input and a search button. The listener runs on the button and on the
 * keyboard's search key; without a listener the button is hidden.
 */
public class SearchView extends LinearLayout {

    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }

    private final EditText mEditText;
    private final ImageView mSearchButton;
    private OnSearchClickListener mOnSearchClickListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mEditText = new EditText(context);
        if (attrs != null) {
            // Only android:hint is read from the layout attributes; when it is absent, getText
            // returns null and no hint is shown.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            mEditText.setHint(typedArray.getText(0));
            typedArray.recycle();
        }
        mEditText.setSingleLine();
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setBackground(null);
        mEditText.setOnEditorActionListener((view, actionId, event) -> {
            // Some keyboards send Enter as a key event instead of the search action. Only
            // ACTION_DOWN counts, so one press calls the listener once rather than on both down
            // and up.
            boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
            if (search && mOnSearchClickListener != null) {
                mOnSearchClickListener.onSearchClick(this);
                // true consumes the action; with no listener, false leaves the EditText's default
                // handling in place.
                return true;
            }
            return false;
        });
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSearchButton = new ImageView(context);
        mSearchButton.setImageResource(android.R.drawable.ic_menu_search);
        mSearchButton.setOnClickListener(view -> {
            if (mOnSearchClickListener != null) {
                mOnSearchClickListener.onSearchClick(this);
            }
        });
        // Hidden at first, because there is nothing to call until setOnSearchClickListener gives a
        // listener.
        mSearchButton.setVisibility(GONE);
        addView(mSearchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.mOnSearchClickListener = listener;
        // Null hides the button again, while the keyboard key simply stops doing anything.
        mSearchButton.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setText(String text) {
        mEditText.setText(text);
        // Puts the cursor after the new text instead of at the start.
        mEditText.setSelection(mEditText.getText().length());
    }

    public void setHint(int resId) {
        mEditText.setHint(resId);
    }

    @Override
    public void clearFocus() {
        // The focus sits on the inner EditText, so clearing only this layout would leave it
        // focused.
        super.clearFocus();
        mEditText.clearFocus();
    }
}

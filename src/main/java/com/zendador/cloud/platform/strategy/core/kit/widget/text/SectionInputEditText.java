/*
 * Reformats the text after every edit. format drops spaces and characters outside mDigits, cuts
 * off at mMaxLength, then puts a space after every second kept character. A TextWatcher applies
 * it, and mFormatting stops its own replace from being reformatted again. Deleting a lone space
 * also removes the character before it, so a backspace behind a separator erases a character
 * instead of the space being put straight back.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.text;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input that shows its text in sections of two characters split by spaces, such as hex bytes
 * "12 AB 3F". setInputFilter limits the characters and the length (spaces not counted).
 */
public class SectionInputEditText extends AppCompatEditText {

    private static final int SECTION_LENGTH = 2;

    private String mDigits;
    private Integer mMaxLength;
    private boolean mFormatting;
    /**
     * Index of a space the last edit deleted on its own, or -1 for any other edit.
     */
    private int mSpaceDeletedAt = -1;

    public SectionInputEditText(Context context) {
        super(context);
        init();
    }

    public SectionInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Matches exactly one character removed and nothing inserted, where that character
                // was a space; edits made while formatting never match.
                mSpaceDeletedAt = !mFormatting && count == 1 && after == 0 && s.charAt(start) == ' ' ? start : -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mFormatting) {
                    return;
                }
                // Example: backspace after the space in "12 AB" leaves "12AB" with the mark at 2.
                // Deleting index 1 gives "1AB", and that nested edit reformats to "1A B". At index
                // 0 there is no character before the space, so normal formatting runs instead.
                if (mSpaceDeletedAt > 0) {
                    int at = mSpaceDeletedAt;
                    editable.delete(at - 1, at);
                    return;
                }
                String formatted = format(editable.toString());
                if (!formatted.equals(editable.toString())) {
                    mFormatting = true;
                    // Replacing the whole text fires the watcher again, which returns early
                    // because mFormatting is set.
                    editable.replace(0, editable.length(), formatted);
                    mFormatting = false;
                }
            }
        });
    }

    /**
     * Only characters of digits are kept (all when null), at most maxLength of them (no limit
     * when null).
     */
    public void setInputFilter(String digits, Integer maxLength) {
        this.mDigits = digits;
        this.mMaxLength = maxLength;
        // Reapplies the text through format so existing content obeys the new filter and length at
        // once.
        setText(getTextWithoutSpace());
    }

    public void setText(String text) {
        // This is an overload for String, not the CharSequence setter, so other setText calls are
        // formatted only by the watcher.
        super.setText(text == null ? "" : format(text));
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    public String getTextWithoutSpace() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }

    private String format(String text) {
        StringBuilder raw = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == ' ') {
                continue;
            }
            if (mDigits != null && mDigits.indexOf(c) < 0) {
                continue;
            }
            // The limit counts only kept characters. With no digit filter and maxLength 4,
            // "12AB3F" keeps "12AB" and becomes "12 AB".
            if (mMaxLength != null && raw.length() >= mMaxLength) {
                break;
            }
            raw.append(c);
        }
        StringBuilder sections = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            // A space goes before index 2, 4 and so on, so "ABCDE" becomes "AB CD E".
            if (i > 0 && i % SECTION_LENGTH == 0) {
                sections.append(' ');
            }
            sections.append(raw.charAt(i));
        }
        return sections.toString();
    }
}

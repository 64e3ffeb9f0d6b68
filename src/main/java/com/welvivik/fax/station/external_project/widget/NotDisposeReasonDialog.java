/*
 * Collects why an item was not handled, from four fixed reasons shown as checkboxes plus free
 * text, and reports them through a callback. Checkbox changes add or remove reason texts in a
 * list, and text edits update a character count. Both paths re-evaluate whether commit is enabled,
 * which needs at least one checked reason or non-empty text. On commit the checked texts are
 * joined with slashes, free text is appended after a label, and the texts are mapped to numbers.
 */
package com.welvivik.fax.station.external_project.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.welvivik.fax.station.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 不处置原因
 */
public class NotDisposeReasonDialog extends DialogFragment {

    private View mView;
    private CheckBox mCbReason1, mCbReason2, mCbReason3, mCbReason4;
    private TextView mTvOtherReason, mTvOtherReasonSize, mTvCancel, mTvCommit;
    /**
     * Holds checked texts in the order they were checked, so commit output follows click order
     * rather than checkbox order.
     */
    private List<String> mReasonResult = new ArrayList<>();
    private StringBuilder mReason;
    private OnReasonListener mOnReasonListener;

    private int mSize;//已填写不处置原因的字符长度
    private boolean mStatus;//是否能提交

    /**
     * Index i supplies checkbox i+1 and is numbered i+1 in mReasonMap.
     */
    private int[] mReasonResIds = new int[]{
            R.string.finish_dispose,
            R.string.no_device,
            R.string.no_function,
            R.string.user_refuse};
    private Map<String, String> mReasonMap = new HashMap<>();//原因文本-编号

    public interface OnReasonListener {
        void onReason(String reason, String other, ArrayList<String> checkedReason);
    }

    public void setOnReasonListener(OnReasonListener listener) {
        mOnReasonListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mView = inflater.inflate(R.layout.layout_dialog_not_dispose_reason, container, false);
        // Back presses and outside touches no longer close it, so only the cancel and commit
        // buttons do.
        setCancelable(false);
        // init must run before commit maps texts to numbers, and it needs the fragment attached
        // because it resolves strings through getString.
        init();
        initViews();
        return mView;
    }

    private void init() {
        // For example, the third resource's text maps to "3". If two resources resolve to the same
        // text, the later number overwrites the earlier one.
        for (int i = 1; i < mReasonResIds.length + 1; i++) {
            mReasonMap.put(getString(mReasonResIds[i - 1]), String.valueOf(i));
        }
    }

    private void initViews() {
        mCbReason1 = mView.findViewById(R.id.not_dispose_reason_cb_1);
        mCbReason2 = mView.findViewById(R.id.not_dispose_reason_cb_2);
        mCbReason3 = mView.findViewById(R.id.not_dispose_reason_cb_3);
        mCbReason4 = mView.findViewById(R.id.not_dispose_reason_cb_4);
        mTvOtherReason = mView.findViewById(R.id.not_dispose_reason_other_content);
        mTvOtherReasonSize = mView.findViewById(R.id.not_dispose_reason_text_size);
        mTvCancel = mView.findViewById(R.id.not_dispose_cancel);
        mTvCommit = mView.findViewById(R.id.not_dispose_commit);
        mTvOtherReason.setVerticalScrollBarEnabled(true);
        mTvCommit.setEnabled(false);

        mTvCancel.setOnClickListener(v -> dismiss());
        mTvCommit.setOnClickListener(v -> commit());

        mCbReason1.setOnCheckedChangeListener((buttonView, isChecked) -> checkedSelected(isChecked, getString(mReasonResIds[0])));
        mCbReason2.setOnCheckedChangeListener((buttonView, isChecked) -> checkedSelected(isChecked, getString(mReasonResIds[1])));
        mCbReason3.setOnCheckedChangeListener((buttonView, isChecked) -> checkedSelected(isChecked, getString(mReasonResIds[2])));
        mCbReason4.setOnCheckedChangeListener((buttonView, isChecked) -> checkedSelected(isChecked, getString(mReasonResIds[3])));

        mTvOtherReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box or a still-disabled button triggers a re-check. Typing "a"
                // with nothing checked sets mSize to 1 and enables commit, and further typing
                // skips the check. Deleting back to 0 disables commit unless a reason is checked.
                mSize = s.length();
                if (mSize == 0) {
                    changeCommitBtnStatus();
                } else if (!mStatus) {
                    changeCommitBtnStatus();
                }
                mTvOtherReasonSize.setText(mSize + "/300");
            }
        });

    }

    private static final String TAG = "NotDisposeReasonDialog";

    private void checkedSelected(boolean checked, String reason) {
        if (checked) {
            mReasonResult.add(reason);
        } else {
            // remove(Object) drops one matching text entry.
            mReasonResult.remove(reason);
        }
        changeCommitBtnStatus();
        Log.i(TAG, "mReasonResult.size:" + mReasonResult.size());
    }

    //改变提交按钮的状态
    private void changeCommitBtnStatus() {
        // mStatus mirrors the enabled state so the text watcher can skip re-checks once commit is
        // enabled.
        if (mReasonResult.isEmpty() && mSize <= 0) {//还原提交按钮按钮
            mStatus = false;
            mTvCommit.setEnabled(false);
            mTvCommit.setTextColor(Color.parseColor("#80FFFFFF"));
        } else {
            mStatus = true;
            mTvCommit.setEnabled(true);
            mTvCommit.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }


    //提交, 返回不处置原因
    private void commit() {
        ArrayList<String> reasonList = new ArrayList<>();
        String other = "";
        mReason = new StringBuilder();
        for (String reason : mReasonResult) {
            mReason.append(reason).append("/");
            // Looks up the number assigned in init, for example "1" for the first reason's text.
            reasonList.add(mReasonMap.get(reason));
        }
        if (mTvOtherReason.getText() != null) {
            other = mTvOtherReason.getText().toString();
        }
        // With reasons A and C checked and no free text, "A/C/" is trimmed to "A/C". With free
        // text "x" the slash stays, giving "A/C/其他原因：x". With nothing checked and text "x", the
        // result is "其他原因：x".
        if (TextUtils.isEmpty(other) && mReason.length() > 0) {
            mReason.replace(mReason.lastIndexOf("/"), mReason.length(), "");
        } else {
            mReason.append("其他原因：").append(other);
        }
        Log.i(TAG, "reason:" + mReason.toString());
        // Dismissal and delivery happen only when a listener is registered, and without one the
        // dialog stays open.
        if (mOnReasonListener != null) {
            dismiss();
            mOnReasonListener.onReason(mReason.toString(), other, reasonList);
        }
    }

}

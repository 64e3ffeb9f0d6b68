/*
 * Collects a CAN filter, a hex identifier plus a free-text remark, in a dialog that cannot be
 * cancelled, and passes it to a listener. DefaultHolder finds the input views and restricts the id
 * field. On confirm it builds a fresh entity from the fields. When a listener is set, confirm
 * leaves the dialog open for the listener to close; with no listener it just dismisses. show()
 * clears the fields first, while show(entity) fills them for editing.
 */
package com.zendador.cloud.platform.strategy.core.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.SectionInputEditText;

public class CanFilterSubmitDialog extends BaseAppCompatDialog {

    /**
     * Characters the id field accepts, in both cases; getCanFilterId upper-cases the text, so a
     * typed "1a" is returned as "1A".
     */
    public static final String CAN_ID_DIGITS = "0123456789ABCDEFabcdef";
    /**
     * Maximum id length passed to setInputFilter together with CAN_ID_DIGITS.
     */
    public static final Integer CAN_ID_LENGTH = 8;

    private OnCanFilterSubmitListener mOnCanFilterSubmitListener;
    private DefaultHolder mViewHolder;

    public CanFilterSubmitDialog(Context context) {
        super(context);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_can_filter_submit;
    }

    @Override
    protected void onViewCreated(View view) {
        mViewHolder = new DefaultHolder(view);
        // The back key and outside taps cannot close the dialog; only cancel, confirm without a
        // listener, or the listener's own dismiss call can end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mViewHolder.cancelButton.setOnClickListener(v -> dismiss());
        // With a listener set, confirm does not dismiss, and the dialog stays open until the
        // listener closes it.
        mViewHolder.confirmButton.setOnClickListener(v -> {
            if (mOnCanFilterSubmitListener != null) {
                CanFilterSettingsInfoEntity entity = mViewHolder.getCanFilter();
                mOnCanFilterSubmitListener.onSubmitCanFilter(entity);
            } else {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Clears values left from an earlier showing, because one instance can be shown several
        // times.
        mViewHolder.reset();
        super.show();
    }

    /**
     * Fills the fields from entity without resetting first; entity must be non-null, since bind
     * reads its getters.
     */
    public void show(CanFilterSettingsInfoEntity entity) {
        mViewHolder.bind(entity);
        super.show();
    }

    public void setOnCanFilterSubmitListener(OnCanFilterSubmitListener mOnCanFilterSubmitListener) {
        this.mOnCanFilterSubmitListener = mOnCanFilterSubmitListener;
    }

    public static final class Builder{
        private Context mContext;
        private OnCanFilterSubmitListener mOnCanFilterSubmitListener;

        private Builder(Context context) {
            this.mContext = context;
        }

        public Builder setOnCanFilterSubmitListener(OnCanFilterSubmitListener mOnCanFilterSubmitListener) {
            this.mOnCanFilterSubmitListener = mOnCanFilterSubmitListener;
            return this;
        }

        /**
         * The listener may still be null here, in which case confirm only closes the dialog.
         */
        public CanFilterSubmitDialog build() {
            CanFilterSubmitDialog dialog = new CanFilterSubmitDialog(mContext);
            dialog.setOnCanFilterSubmitListener(mOnCanFilterSubmitListener);
            return dialog;
        }

    }

    public static class DefaultHolder extends ViewHolder {
        public final SectionInputEditText canIdEditView;
        public final EditText remarkEditView;
        public final FancyButton cancelButton;
        public final FancyButton confirmButton;

        public DefaultHolder(@NonNull View view) {
            super(view);
            canIdEditView = view.findViewById(R.id.can_id_editView);
            remarkEditView = view.findViewById(R.id.remark_editView);
            cancelButton = view.findViewById(R.id.cancel_button);
            confirmButton = view.findViewById(R.id.confirm_button);

            canIdEditView.setInputFilter(CAN_ID_DIGITS, CAN_ID_LENGTH);
            // Starts both fields empty, so the first show() and a freshly built dialog look the
            // same.
            reset();
        }

        public void reset() {
            canIdEditView.setText("");
            remarkEditView.setText("");
        }

        public void bind(CanFilterSettingsInfoEntity entity) {
            canIdEditView.setText(entity.getCanId());
            remarkEditView.setText(entity.getRemark());
        }

        /**
         * Reads the text through getTextWithoutSpace and upper-cases it, so the stored id is
         * upper-case hex.
         */
        public String getCanFilterId() {
            return canIdEditView.getTextWithoutSpace()
                    .toUpperCase();
        }
        public String getCanRemark() {
            return remarkEditView.getText()
                    .toString();
        }

        /**
         * Builds a new entity on every call from the current field text; the remark is taken as
         * typed, without trimming.
         */
        public CanFilterSettingsInfoEntity getCanFilter() {
            String filterId = getCanFilterId();
            String remark = getCanRemark();
            CanFilterSettingsInfoEntity entity = new CanFilterSettingsInfoEntity();
            entity.setCanId(filterId);
            entity.setRemark(remark);
            return entity;
        }

    }

    public interface OnCanFilterSubmitListener {

        void onSubmitCanFilter(CanFilterSettingsInfoEntity entity);

    }
}

/*
 * Collects one CAN frame to send in a dialog that cannot be cancelled: a hex id, hex data, a frame
 * type and a frame format. DefaultHolder restricts both text fields and fills the two spinners
 * with labelled enum entries. On confirm the current fields become a new CanSendDataInfoEntity for
 * the listener. With a listener set, the dialog stays open until the listener closes it; with
 * none, confirm dismisses. show() resets everything, while show(entity) fills the fields from a
 * saved message.
 */
package com.zendador.cloud.platform.strategy.core.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.SectionInputEditText;

import java.util.Arrays;
import java.util.List;

public class CanMessageSubmitDialog extends BaseAppCompatDialog {

    /**
     * Both hex fields accept upper- or lower-case digits; the getters upper-case what was typed.
     */
    public static final String CAN_ID_DIGITS = "0123456789ABCDEFabcdef";
    public static final Integer CAN_ID_LENGTH = 8;
    public static final String CAN_DATA_DIGITS = "0123456789ABCDEFabcdef";
    public static final Integer CAN_DATA_LENGTH = 23;
    /**
     * Spinner contents in display order; bind and getCanMessage depend on this order through
     * positions and selected items.
     */
    public static final List<CanMessageInfoEntity.FrameType> FRAME_TYPES = Arrays.asList(CanMessageInfoEntity.FrameType.DATA, CanMessageInfoEntity.FrameType.REMOTE);
    public static final List<CanMessageInfoEntity.FrameFormat> FRAME_FORMATS = Arrays.asList(CanMessageInfoEntity.FrameFormat.STANDARD, CanMessageInfoEntity.FrameFormat.EXTENSION);

    private OnCanMessageSubmitListener mOnCanMessageSubmitListener;
    private DefaultHolder mViewHolder;

    public CanMessageSubmitDialog(Context context) {
        super(context);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_can_message_submit;
    }

    @Override
    protected void onViewCreated(View view) {
        mViewHolder = new DefaultHolder(view);
        // Neither the back key nor an outside tap can close the dialog, so the user must take a
        // button path.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mViewHolder.cancelButton.setOnClickListener(v -> dismiss());
        // Confirm hands the entity over and does not dismiss; with no listener it just closes.
        mViewHolder.confirmButton.setOnClickListener(v -> {
            if (mOnCanMessageSubmitListener != null) {
                CanSendDataInfoEntity entity = mViewHolder.getCanMessage();
                mOnCanMessageSubmitListener.onSubmitCanMessage(entity);
            } else {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Resets text and spinner content before each plain show, because the instance is
        // reusable.
        mViewHolder.reset();
        super.show();
    }

    /**
     * Fills the fields from entity without resetting; entity must be non-null.
     */
    public void show(CanSendDataInfoEntity entity) {
        mViewHolder.bind(entity);
        super.show();
    }

    public void setOnCanMessageSubmitListener(OnCanMessageSubmitListener mOnCanMessageSubmitListener) {
        this.mOnCanMessageSubmitListener = mOnCanMessageSubmitListener;
    }

    public static final class Builder{
        private Context mContext;
        private OnCanMessageSubmitListener mOnCanMessageSubmitListener;

        private Builder(Context context) {
            this.mContext = context;
        }

        public Builder setOnCanMessageSubmitListener(OnCanMessageSubmitListener mOnCanMessageSubmitListener) {
            this.mOnCanMessageSubmitListener = mOnCanMessageSubmitListener;
            return this;
        }

        /**
         * A null listener is allowed and makes confirm act as close.
         */
        public CanMessageSubmitDialog build() {
            CanMessageSubmitDialog dialog = new CanMessageSubmitDialog(mContext);
            dialog.setOnCanMessageSubmitListener(mOnCanMessageSubmitListener);
            return dialog;
        }

    }

    public static final class DefaultHolder extends ViewHolder {
        public final CompatSpinner frameTypeSpinner;
        public final CompatSpinner frameFormatSpinner;
        public final SectionInputEditText canIdEditText;
        public final SectionInputEditText canDataEditText;
        public final FancyButton cancelButton;
        public final FancyButton confirmButton;

        public DefaultHolder(@NonNull View view) {
            super(view);
            frameTypeSpinner = view.findViewById(R.id.frame_type_spinner);
            frameFormatSpinner = view.findViewById(R.id.frame_format_spinner);
            canIdEditText = view.findViewById(R.id.can_id_editText);
            canDataEditText = view.findViewById(R.id.can_data_editText);
            cancelButton = view.findViewById(R.id.cancel_button);
            confirmButton = view.findViewById(R.id.confirm_button);

            // The id and data fields take the same digit set but different length caps.
            canIdEditText.setInputFilter(CAN_ID_DIGITS, CAN_ID_LENGTH);
            canDataEditText.setInputFilter(CAN_DATA_DIGITS, CAN_DATA_LENGTH);

            reset();
        }

        public void reset() {
            canIdEditText.setText("");
            canDataEditText.setText("");
            // The label depends only on the code: type code 0 shows the data label and any other
            // code shows the remote label.
            frameTypeSpinner.initializeSimpleContent(FRAME_TYPES, item -> {
                if (item.getTypeCode() == 0) {
                    return $context().getResources()
                            .getString(R.string.detection_can_message_label_frame_type_data);
                } else {
                    return $context().getResources()
                            .getString(R.string.detection_can_message_label_frame_type_remote);
                }
            });
            // The same rule applies to formats: format code 0 gets the standard label and any
            // other code gets the extension label.
            frameFormatSpinner.initializeSimpleContent(FRAME_FORMATS, item -> {
                if (item.getFormatCode() == 0) {
                    return $context().getResources()
                            .getString(R.string.detection_can_message_label_frame_format_standard);
                } else {
                    return $context().getResources()
                            .getString(R.string.detection_can_message_label_frame_format_extension);
                }
            });
        }

        public void bind(CanSendDataInfoEntity entity) {
            canIdEditText.setText(entity.getCanId());
            canDataEditText.setText(entity.getCanData());
            // The stored type and format values are passed to setSelection as list positions, so
            // they index FRAME_TYPES and FRAME_FORMATS.
            frameTypeSpinner.setSelection(entity.getFrameType());
            frameFormatSpinner.setSelection(entity.getFrameFormat());
        }

        public String getCanId() {
            return canIdEditText.getTextWithoutSpace()
                    .toUpperCase();
        }

        public String getCanData() {
            return canDataEditText.getTextWithoutSpace()
                    .toUpperCase();
        }

        /**
         * Builds a new entity from the current fields on every call; the id and data are
         * upper-cased by their getters.
         */
        public CanSendDataInfoEntity getCanMessage() {
            String canId = getCanId();
            String canData = getCanData();
            CanSendDataInfoEntity entity = new CanSendDataInfoEntity();
            entity.setCanId(canId);
            entity.setCanData(canData);
            // The selected items are cast back to the enum types held in the lists, and only their
            // numeric codes are stored.
            entity.setFrameType(((CanMessageInfoEntity.FrameType) frameTypeSpinner.getSelectedItem()).getTypeCode());
            entity.setFrameFormat(((CanMessageInfoEntity.FrameFormat) frameFormatSpinner.getSelectedItem()).getFormatCode());
            return entity;
        }

    }

    public interface OnCanMessageSubmitListener {
        void onSubmitCanMessage(CanSendDataInfoEntity entity);
    }
}

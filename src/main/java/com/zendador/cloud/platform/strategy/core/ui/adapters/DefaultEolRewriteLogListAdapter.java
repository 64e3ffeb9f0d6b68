/*
 * Keeps a log of EOL rewrite progress entries and shows each one as a message row, with an
 * optional "(position/total)" counter. addMessage wraps plain text in an entity with zero
 * position, zero total and the REWRITING status, so such rows show only the message. A single
 * private holder type maps UpdateProgressInfoEntity items to the flash log layout.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;

import java.util.List;

public class DefaultEolRewriteLogListAdapter extends SimpleListAdapter<UpdateProgressInfoEntity> {
    public DefaultEolRewriteLogListAdapter() {
        super(new ViewHolderType[]{new EolFlashLogViewHolderType()});
    }

    @Override
    public List<UpdateProgressInfoEntity> getItems() {
        return super.getItems();
    }

    public void addMessage(String messages) {
        UpdateProgressInfoEntity updateProgressInfo = new UpdateProgressInfoEntity();
        updateProgressInfo.message = messages;
        // Zero position and total keep the counter hidden for this row, because bind shows the
        // counter only when both are above zero.
        updateProgressInfo.position = 0;
        updateProgressInfo.total = 0;
        updateProgressInfo.statusCode = RewriteStatus.REWRITING.getStatusCode();
        add(updateProgressInfo);
    }

    private static class EolFlashLogViewHolder extends BaseViewHolder<UpdateProgressInfoEntity> {

        private TextView flashLogMessageTextView;
        private TextView flashLogProgressTextView;

        public EolFlashLogViewHolder(View itemView) {
            super(itemView);

            flashLogMessageTextView = itemView.findViewById(R.id.flash_log_message_textView);
            flashLogProgressTextView = itemView.findViewById(R.id.flash_log_progress_textView);
        }

        @Override
        public void bind(UpdateProgressInfoEntity model) {
            flashLogMessageTextView.setText(model.message);

            int progress = model.position;
            int total = model.total;
            // Both values must be positive. Position 3 of 10 shows "(3/10)", while 0 of 10, or a
            // total of 0 or less, hides the counter. With the field widths 1 and 2, a total of 5
            // prints as "(3/ 5)".
            if (progress > 0 && total > 0) {
                flashLogProgressTextView.setVisibility(View.VISIBLE);
                flashLogProgressTextView.setText(String.format("(%1d/%2d)", progress, total));
            } else {
                // INVISIBLE rather than GONE keeps the counter's space reserved in the row.
                flashLogProgressTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private static class EolFlashLogViewHolderType extends ClassViewHolderType<UpdateProgressInfoEntity> {

        public EolFlashLogViewHolderType() {
            // The holder is built through a constructor reference that takes only the item view.
            super(UpdateProgressInfoEntity.class, R.layout.adapter_eol_flash_log, EolFlashLogViewHolder::new);
        }
    }
}

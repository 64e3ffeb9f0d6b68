/*
 * Shows EOL file entities as rows of file names and passes the clicked entity to a listener given
 * at construction. The adapter registers one view holder type keyed on EolFileEntity, and that
 * type's factory builds holders tied to the listener. Each holder looks up the name view once and
 * sets the click handler again each time it is bound.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleEmptyListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

public class DefaultEolFileListAdapter extends SimpleEmptyListAdapter<EolFileEntity> {

    public DefaultEolFileListAdapter(ExecuteConsumer<EolFileEntity> itemClickListener) {
        super(new ViewHolderType[]{
                new DefaultType(itemClickListener)
        });
    }

    public static class DefaultType extends ClassViewHolderType<EolFileEntity> {

        public DefaultType(final ExecuteConsumer<EolFileEntity> itemClickListener) {
            // Every holder built by this factory shares the one listener given to the adapter and
            // uses the layout in DefaultHolder.LAYOUT_ID.
            super(EolFileEntity.class, DefaultHolder.LAYOUT_ID, view -> new DefaultHolder(view, itemClickListener));
        }
    }


    public static class DefaultHolder extends BaseViewHolder<EolFileEntity> {

        public static final int LAYOUT_ID = R.layout.adapter_eol_file_item;

        public final TextView eolFileNameTextView;
        /**
         * The listener given at construction. It is invoked through CommonUtils.get().accept
         * rather than called directly.
         */
        protected ExecuteConsumer<EolFileEntity> consumer;

        public DefaultHolder(View view, ExecuteConsumer<EolFileEntity> itemClickListener) {
            super(view);
            this.consumer = itemClickListener;
            eolFileNameTextView = view.findViewById(R.id.eol_file_name_textView);
        }

        @Override
        public void bind(EolFileEntity model) {
            // The handler is replaced on every bind, so a recycled row reports the model it
            // currently shows, not the one it showed first.
            itemView.setOnClickListener(v -> {
                CommonUtils.get().accept(consumer, model);
            });

            eolFileNameTextView.setText(model.getFileName());
        }
    }
}

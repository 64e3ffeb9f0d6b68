/*
 * Splits the online rewrite screen into an outer holder with two containers and two nested holders
 * that inflate their own layouts into those containers. The content holder shows the chosen file
 * and wires the file picker and rewrite button. The progress holder drives the progress bar and a
 * log list. Each nested holder is created by calling inflateView on the matching container from
 * the outer holder, and each implements one side of IDefaultEolRewriteFunction.View, so a caller
 * can work with either half through that interface.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEolRewriteLogListAdapter;
import com.zendador.cloud.platform.strategy.core.widget.ProgressBarView;
import com.zendador.cloud.platform.strategy.core.widget.button.EolRewriteButton;

import java.util.ArrayList;
import java.util.List;

public class DefaultEolRewriteViewHolder extends ViewHolder {

    /**
     * Container that DefaultContentViewHolder.inflateView fills with the content layout.
     */
    public final FrameLayout customContentFrameLayout;
    /**
     * Container that DefaultProgressViewHolder.inflateView fills with the progress layout.
     */
    public final FrameLayout customProgressFrameLayout;

    public static final int LAYOUT_ID = R.layout.fragment_default_eol_rewrite;

    public DefaultEolRewriteViewHolder(View itemView) {
        super(itemView);
        this.customContentFrameLayout = itemView.findViewById(R.id.custom_content_frameLayout);
        this.customProgressFrameLayout = itemView.findViewById(R.id.custom_progress_frameLayout);
    }

    public static class DefaultContentViewHolder extends ViewHolder implements IDefaultEolRewriteFunction.View.ContentView {

        public final ImageView fileSelectImageView;
        public final TextView fileNameTextView;
        public final EolRewriteButton rewriteButton;

        public static final int LAYOUT_ID = R.layout.layout_default_eol_rewrite_content;

        public DefaultContentViewHolder(View itemView) {
            super(itemView);
            this.fileNameTextView = itemView.findViewById(R.id.eol_rewrite_file_name_textView);
            this.fileSelectImageView = itemView.findViewById(R.id.eol_rewrite_file_select_imageView);
            this.rewriteButton = itemView.findViewById(R.id.eol_rewrite_button);
        }

        public static DefaultContentViewHolder inflateView(FrameLayout customContentFrameLayout) {
            // With attachToRoot true, inflate adds the layout to the container and returns the
            // container itself. The holder's view is therefore the container, and the id lookups
            // search its newly added children. Calling this twice on one container adds a second
            // copy of the layout.
            final View view = LayoutInflater.from(customContentFrameLayout.getContext())
                    .inflate(LAYOUT_ID, customContentFrameLayout, true);
            return new DefaultContentViewHolder(view);
        }

        @Override
        public void onShowEolFile(EolFileEntity eolFile) {
            // A null file or an empty name clears the label instead of leaving earlier text in
            // place.
            if (null == eolFile || TextUtils.isEmpty(eolFile.getFileName())){
                this.fileNameTextView.setText(null);
            }else {
                this.fileNameTextView.setText(eolFile.getFileName());
            }
        }

        @Override
        public void setSelectEolFileAction(final ExecuteConsumer<View> listener) {
            this.fileSelectImageView.setOnClickListener(v ->
                    CommonUtils.get().accept(listener, v));
        }

        @Override
        public void setRewriteHandleListener(EolRewriteButton.RewriteHandleListener listener) {
            // With no listener, a tap calls onResetRewriteButton instead of starting a rewrite.
            this.rewriteButton.setRewriteHandleListener(view -> {
                if (null != listener){
                    listener.onRewrite(view);
                }else {
                    onResetRewriteButton();
                }
            });
        }

        @Override
        public void onResetRewriteButton() {
            // Unlike resetRewriteButton in the offline holder, this leaves progress alone; here
            // the bar belongs to DefaultProgressViewHolder, and onClearRewriteLogs resets it.
            this.rewriteButton.reset();
            if (!this.rewriteButton.isEnabled()) {
                this.rewriteButton.setEnabled(true);
            }
        }

        @Override
        public void setRewriteButtonVisibility(boolean visibility) {
            // false uses GONE, so the button gives up its space in the layout instead of leaving a
            // gap.
            this.rewriteButton.setVisibility(visibility ? View.VISIBLE: View.GONE);
        }
    }

    public static class DefaultProgressViewHolder extends ViewHolder implements IDefaultEolRewriteFunction.View.ProgressView {

        public final ProgressBarView rewriteProgressBar;
        public final RecyclerView rewriteLogRecyclerView;

        /**
         * Built in the constructor and read by getRewriteLogs; every update and clear goes through
         * this one adapter.
         */
        private DefaultEolRewriteLogListAdapter mListAdapter;
        public static final int LAYOUT_ID = R.layout.layout_default_eol_rewrite_progress;

        public DefaultProgressViewHolder(View itemView) {
            super(itemView);
            this.rewriteProgressBar = itemView.findViewById(R.id.eol_rewrite_progressBar);
            this.rewriteLogRecyclerView = itemView.findViewById(R.id.eol_rewrite_log_recyclerView);
            // The log list is fully set up in the constructor, so the holder can be used as soon
            // as inflateView returns.
            this.rewriteLogRecyclerView.setLayoutManager(new LinearLayoutManager($context()));
            this.rewriteLogRecyclerView.setHasFixedSize(true);
            this.mListAdapter = new DefaultEolRewriteLogListAdapter();
            this.rewriteLogRecyclerView.setAdapter(mListAdapter);
        }

        public static DefaultProgressViewHolder inflateView(FrameLayout customProgressFrameLayout) {
            final View view = LayoutInflater.from(customProgressFrameLayout.getContext())
                    .inflate(LAYOUT_ID, customProgressFrameLayout, true);
            return new DefaultProgressViewHolder(view);
        }

        @Override
        public void onUpdateProgress(UpdateProgressInfoEntity updateProgressInfoEntity) {
            // A null entry is ignored completely: no seeding, no row and no scroll.
            if (null == updateProgressInfoEntity) {
                return;
            }

            // An empty log is first reset to 0 of 100 and seeded with the preparing message, so
            // the first real entry lands after that message.
            if (Check.isEmpty(mListAdapter.getItems())) {
                onClearRewriteLogs();
            }

            int currProgress = updateProgressInfoEntity.position;
            int maxProgress = updateProgressInfoEntity.total;
            // The bar moves only when both numbers are positive, but the entry is logged either
            // way. Example: position 3 and total 10 set progress 3 and max 10, while position 0
            // and total 10 leave the bar in its previous state.
            if (currProgress > 0 && maxProgress > 0) {
                this.rewriteProgressBar.setProgress(currProgress); // 提示进度更新
                this.rewriteProgressBar.setMaxProgress(maxProgress);
            }
            mListAdapter.add(updateProgressInfoEntity);
            // Scrolls to the last index so the newest entry stays visible.
            rewriteLogRecyclerView.scrollToPosition(mListAdapter.getItemCount() - 1);
        }

        @Override
        public List<UpdateProgressInfoEntity> getRewriteLogs() {
            // Falls back to an empty list, never null, if reading the adapter throws.
            try {
                return this.mListAdapter.getItems();
            }catch (Exception ex){
                return new ArrayList<>();
            }
        }

        @Override
        public void onClearRewriteLogs() {
            // Returns the bar to 0 of 100 before emptying the list, then adds the preparing
            // message as the only row.
            this.rewriteProgressBar.setCurProgress(0);
            this.rewriteProgressBar.setMaxProgress(100);
            this.mListAdapter.clear();
            this.mListAdapter.addMessage($context().getResources().getString(R.string.detection_eol_rewrite_tips_log_preparing_to_rewrite));
        }
    }
}

/*
 * Binds the offline rewrite screen's widgets from an already inflated view and drives them: a
 * file-name label, a file-picker icon, the rewrite button, a progress bar and a scrolling log
 * list. The constructor looks up every widget and then builds the log list, so every other method
 * assumes those lookups found their views. Progress calls disable the rewrite button, and
 * resetRewriteButton is what enables it again. Log updates seed the list with a ready message
 * whenever it is empty.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.multitype.base.Functional;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEolRewriteLogListAdapter;
import com.zendador.cloud.platform.strategy.core.widget.ProgressBarView;
import com.zendador.cloud.platform.strategy.core.widget.button.EolRewriteButton;

import java.util.List;

@SuppressWarnings("unused")
public class DefaultEolRewriteOfflineViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_eol_rewrite_offline;

    private Context context;
    private TextView fileNameTextView;
    private ImageView fileSelectImageView;
    private EolRewriteButton rewriteButton;
    private ProgressBarView rewriteProgressBar;
    private RecyclerView rewriteLogRecyclerView;
    /**
     * Created in initView and shared by every log method; it receives plain text through
     * addMessage and progress entries through add.
     */
    private DefaultEolRewriteLogListAdapter listAdapter;

    public DefaultEolRewriteOfflineViewHolder(Context context, View view){
        this.context = context;
        this.fileNameTextView = view.findViewById(R.id.eol_rewrite_offline_file_name_textView);
        this.fileSelectImageView = view.findViewById(R.id.eol_rewrite_offline_file_select_imageView);
        this.rewriteButton = view.findViewById(R.id.eol_rewrite_offline_rewrite_button);
        this.rewriteProgressBar = view.findViewById(R.id.rewrite_progress_bar);
        this.rewriteLogRecyclerView = view.findViewById(R.id.eol_rewrite_offline_log_recyclerView);
        initView();
    }

    private void initView(){
        // 初始化刷写日志面板
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rewriteLogRecyclerView.setLayoutManager(linearLayoutManager);
        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself as rows are added, so
        // the panel's size must not depend on how many log rows it holds.
        rewriteLogRecyclerView.setHasFixedSize(true);
        listAdapter = new DefaultEolRewriteLogListAdapter();
        rewriteLogRecyclerView.setAdapter(listAdapter);
    }

    /**
     * Returns the adapter's current log items, or null if reading them throws, so callers must
     * handle null.
     */
    public List<UpdateProgressInfoEntity> getEolRewriteLogInfos(){
        try {
            return this.listAdapter.getItems();
        }catch (Exception ex){
            return null;
        }

    }

    /**
     * 设置选择的文件名
     */
    public void setEolFileName(String fileName){

        this.fileNameTextView.setText(fileName);
    }

    /**
     * 刷写文件选择事件
     */
    public void setSelectEolFileAction(final Functional.Action<View> action){
        this.fileSelectImageView.setOnClickListener(v -> {
            // Clicks made while no action is set are ignored rather than throwing.
            if (null != action){
                action.action(v);
            }
        });
    }

    /**
     * 刷写按钮事件监听
     */
    public void setRewriteHandleListener(EolRewriteButton.RewriteHandleListener listener){
        this.rewriteButton.setRewriteHandleListener(view -> {
            // With no listener, a tap resets the button instead of starting a rewrite.
            if (null != listener){
                listener.onRewrite(view);
            }else {
                resetRewriteButton();
            }
        });
    }

    /**
     * 重置刷写按钮
     */
    public void resetRewriteButton(){
        this.rewriteButton.reset();
        // setRewriteProgress disables the button as a side effect, so the enable check below must
        // come after this call; otherwise the reset would leave the button disabled.
        setRewriteProgress(0, 100);
        if (!this.rewriteButton.isEnabled()) {
            this.rewriteButton.setEnabled(true);
        }
    }

    /**
     * 清除刷写提示日志
     */
    public void clearFlashLog(){
        this.listAdapter.clear();
        // After a clear, the panel holds exactly one row, the ready-to-flash message, so it is
        // never blank.
        this.listAdapter.addMessage(this.context.getResources().getString(R.string.eol_flash_offline_log_ready_flash));
    }

    /**
     * 清空刷写日志面板
     */
    public void clearAllFlashLog(){
        this.listAdapter.clear();
    }

    /**
     * 刷写日志更新
     */
    public void updateProgress(UpdateProgressInfoEntity updateProgressInfo){
        if (null == listAdapter){
            return;
        }
        // An empty list is first seeded with the ready message, so the first progress entry
        // appears below it.
        if(Check.isEmpty(this.listAdapter.getItems())){
            clearFlashLog();
        }
        listAdapter.add(updateProgressInfo);
        // Scrolling to count minus one keeps the newest row in view; with three rows it scrolls to
        // position 2.
        this.rewriteLogRecyclerView.scrollToPosition(this.listAdapter.getItemCount() - 1);
    }

    /**
     * 刷写进度更新
     */
    public void setRewriteProgress(int curr, int total){
        // Any progress update disables the button, including the 0 of 100 sent by
        // resetRewriteButton; in this class only resetRewriteButton enables it again.
        if (this.rewriteButton.isEnabled()){
            this.rewriteButton.setEnabled(false);
        }
        this.rewriteProgressBar.setProgress(curr); // 提示进度更新
        this.rewriteProgressBar.setMaxProgress(total);
    }

    /**
     * 透明度动画
     */
    static void startAlphaAnimation(View view, long duration, int visibility) {
        // Fades from 0 to 1 when VISIBLE is passed and from 1 to 0 for INVISIBLE or GONE. The
        // view's visibility itself is never changed, and setFillAfter keeps the final alpha after
        // the animation ends.
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE) ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }
}

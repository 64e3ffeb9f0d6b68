/*
 * A linear layout that inflates widget_connect_tips into itself and shows a connection state as a
 * progress bar, a completed icon or a failed icon, next to a text message. A private holder looks
 * up the four child views once and sets the starting state: progress and message visible, both
 * icons gone. The holder does all later updates, and the public methods only delegate to it. Each
 * status method leaves exactly one of the three indicators visible and never changes the message.
 */
package com.zendador.cloud.platform.strategy.technician.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.widget._base.BaseLinearLayout;
import com.zendador.cloud.platform.strategy.technician.R;

public class ConnectTipsView extends BaseLinearLayout {
  //region #variable

  private ViewHolder mViewHolder;

  //endregion

  //region #view holder

  private static class ViewHolder {
    private ProgressBar connectTipsProgressProgressBar;
    private ImageView connectTipsStatusComplete;
    private ImageView connectTipsStatusFailure;
    private TextView connectTipsMessage;

    public ViewHolder(View contentView){
      connectTipsProgressProgressBar = contentView.findViewById(R.id.connect_tips_progress_progressBar);
      connectTipsStatusComplete = contentView.findViewById(R.id.connect_tips_status_complete);
      connectTipsStatusFailure = contentView.findViewById(R.id.connect_tips_status_failure);
      connectTipsMessage = contentView.findViewById(R.id.connect_tips_message);

      initUI();
    }

    private void initUI(){
      connectTipsProgressProgressBar.setVisibility(View.VISIBLE);
      connectTipsStatusComplete.setVisibility(View.GONE);
      connectTipsStatusFailure.setVisibility(View.GONE);
      connectTipsMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Each show method sets all three indicators, so the order of calls doesn't matter and the
     * last one wins.
     */
    public void showProgress() {
      connectTipsProgressProgressBar.setVisibility(View.VISIBLE);
      connectTipsStatusComplete.setVisibility(View.GONE);
      connectTipsStatusFailure.setVisibility(View.GONE);
    }

    public void showStatusComplete(){
      connectTipsProgressProgressBar.setVisibility(View.GONE);
      connectTipsStatusComplete.setVisibility(View.VISIBLE);
      connectTipsStatusFailure.setVisibility(View.GONE);
    }

    public void showStatusFailure(){
      connectTipsProgressProgressBar.setVisibility(View.GONE);
      connectTipsStatusComplete.setVisibility(View.GONE);
      connectTipsStatusFailure.setVisibility(View.VISIBLE);
    }

    public void setTipsMessage(String message) {
      connectTipsMessage.setText( message);
    }
  }

  //endregion

  //region #Construct

  public ConnectTipsView(Context context) {
    super(context);
    initView(context);
  }

  public ConnectTipsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  /**
   * Inflating with this as root and attach set to true lets the holder find the children on this
   * view. Both constructors call it, so mViewHolder is set before any public method runs.
   */
  private void initView( Context context) {
    getLayoutInflater().inflate(R.layout.widget_connect_tips, this, true);

    mViewHolder = new ViewHolder( this);
  }

  //endregion

  //region #Method

  public void showProgress(){
    mViewHolder.showProgress();
  }

  public void showStatusComplete(){
    mViewHolder.showStatusComplete();
  }

  public void showStatusFailure(){
    mViewHolder.showStatusFailure();
  }

  public void setTipsMessage(String message){
    mViewHolder.setTipsMessage( message);
  }

  //endregion
}

/*
 * Shows a list of experts in two modes. LIST_TYPE_0 loads through getassiststateList, and
 * LIST_TYPE_1 queries by province through an ExpertListReq filter, with a side drawer and a
 * title-bar filter icon. The first result decides which mode stays on screen. Tapping a row asks
 * the presenter to replace the host, transfer, or invite. The presenter's callbacks then install a
 * status handler through setUpdateStatusListener. A single registered forwarding listener and a
 * three-minute timer race for that status reply, and onDestroy tears both down.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import android.view.View;

import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantUpdateStatusListener;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseRefreshFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.business.api.domain.ExpertListReq;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;
import com.privobex.fawjf.sdk.domain.ExpertUserListEventData;
import com.privobex.fawjf.sdk.domain.HeaderItemBean;
import com.privobex.fawjf.sdk.framework.datamodel.ExpertUserListDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.IExpertUserListFunction;
import com.privobex.fawjf.sdk.framework.mvp.holder.ExpertUserListViewHolder;
import com.privobex.fawjf.sdk.framework.mvp.presenter.ExpertUserListPresenterImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

@RequiresPresenter(ExpertUserListPresenterImpl.class)
public class ExpertUserListFragment
  extends BaseRefreshFragment<ExpertUserListPresenterImpl, ExpertUserListDataModel>
  implements IExpertUserListFunction.View, View.OnClickListener
{
  /**
   * Starts as a router parameter, but the first onShowExpertList call overwrites it from the shape
   * of the returned data, whatever was passed in.
   */
  @RouterParam("listType")
  protected IExpertUserListFunction.View.ListType listType = IExpertUserListFunction.View.ListType.LIST_TYPE_0;
  /**
   * Decides what a row tap does when the replace-host button was not the tapped view; the two
   * bottom buttons in onClick overwrite it.
   */
  @RouterParam("actionType")
  protected IExpertUserListFunction.View.ActionType actionType = IExpertUserListFunction.View.ActionType.ACTION_TYPE_INVITE_CONSULTATION;
  /**
   * True until the first list result arrives; that result chooses the mode.
   */
  private boolean isFirstEnter = true;
  /**
   * Set only when the first result was an empty list and the screen jumped straight into
   * LIST_TYPE_1; back then finishes the activity instead of returning to LIST_TYPE_0.
   */
  private boolean isCanFinish = false;
  /**
   * The one forwarding listener registered with AssistantControllerHandler; created lazily and
   * never replaced until onDestroy.
   */
  private OnAssistantUpdateStatusListener mUpdateStatusListener;
  /**
   * The handler for the action in flight; each setUpdateStatusListener call swaps it, so only the
   * latest action reacts to status updates.
   */
  private OnAssistantUpdateStatusListener mOnAssistantUpdateStatusListener;
  /**
   * Pending status timeout; null when no timer is running.
   */
  private Disposable disposable;
  /**
   * Filter for the province query; lazily built with empty fields and replaced by onFilterConfirm.
   */
  protected ExpertListReq req;

  protected ExpertUserListViewHolder viewHolder;

  protected void initTitleBar(TitleBar titleBar) {
    super.initTitleBar(titleBar);
    titleBar.setTitle(R.string.user_expert_label_user_list);
  }

  /**
   * Filter icon that toggles the side drawer; initView adds it only in LIST_TYPE_1 and removes it
   * otherwise.
   */
  protected TitleBar.Action barAction = new TitleBar.ImageAction(R.drawable.zjlb_sx_ic)
    {
      public void performAction(View view)
      {
        viewHolder.changeDrawerState();
      }
    };

  /**
   * Pull-to-refresh reruns the query for whatever mode listType currently holds; load-more is
   * disabled.
   */
  protected void initRefreshLayout() {
    this.mSmartRefreshLayout
      .setEnableRefresh(true)
      .setEnableLoadMore(false)
      .setOnRefreshListener(refreshLayout -> queryExpertList(this.listType));
  }

  protected void onDisplay() {}

  protected int getContentLayoutId() {
    return ExpertUserListViewHolder.LAYOUT_ID;
  }

  /**
   * Builds the view holder, wires button and row clicks, and fires the first query; its result
   * arrives in onShowExpertList with isFirstEnter still true.
   */
  protected void onContentLayout(View contentLayout) {
    this.viewHolder = (new ExpertUserListViewHolder(contentLayout, true))
      .setOnClickListener(this)
      .setOnItemClickListener((view, position) -> {
          // Stays null when the row has no data or actionType matches neither branch, which leads
          // to the generic toast below.
          String title = null;

          ExpertUserBean expert = this.viewHolder.getItemData(position);

          if (expert != null) {
            // The replace-host button is checked before actionType, so it wins in either action
            // mode.
            if (R.id.replace_host_button == view.getId()) {
              title = "请他主持";

              getUiHelper().showProgress(R.string.conversation_remote_tips_replace_host_in_progress);

              getPresenter().replaceHost(expert);
            } else {
              // Transfer shows progress until a status reply or the timeout; invite shows none
              // because its outcome comes back through onInvitedRemote.
              if (this.actionType == IExpertUserListFunction.View.ActionType.ACTION_TYPE_TRANSFER_REMOTE) {
                title = "转接远程";

                getUiHelper().showProgress(R.string.conversation_remote_tips_transfer_in_progress);

                getPresenter().transferRemote(expert);
              } else if (this.actionType == IExpertUserListFunction.View.ActionType.ACTION_TYPE_INVITE_CONSULTATION) {
                title = "邀请会诊";

                getPresenter().inviteRemote(expert);
              }
            }
          }

          // A toast appears on every tap, even when no expert was found at that position.
          getUiHelper().showToast((title == null) ? "点击事件" : title);
        });

    this.viewHolder.btnTransfer.setVisibility(View.GONE);
    queryExpertList(this.listType);
  }

  /**
   * Switches mode from a button or from back. It clears the list first so old rows are not shown
   * while loading, and LIST_TYPE_1 resets the filter to an empty request before querying.
   */
  private void init(IExpertUserListFunction.View.ListType listType) {
    this.viewHolder.setData(listType.ordinal(), null);
    if (listType == IExpertUserListFunction.View.ListType.LIST_TYPE_1) {
      initExpertReq();
    }
    initView(listType);
    queryExpertList(listType);
  }

  private ExpertListReq initExpertReq() {
    this.req = new ExpertListReq();
    this.req.setProfessionalType("");
    this.req.setProvince("");
    this.req.setCode("");
    return this.req;
  }

  /**
   * The progress shown here is dismissed in onShowExpertList. Any mode other than LIST_TYPE_0 uses
   * the province query, creating the empty request if none exists yet.
   */
  private void queryExpertList(IExpertUserListFunction.View.ListType listType) {
    getUiHelper().showProgress();
    if (listType == IExpertUserListFunction.View.ListType.LIST_TYPE_0) {
      getPresenter().getassiststateList();
    } else {
      getPresenter().queryExpertUserListByProvince((this.req == null) ? initExpertReq() : this.req);
    }
  }

  /**
   * Records the mode and reshapes the UI. LIST_TYPE_1 also fetches filter options, which come back
   * through onShowFilterData.
   */
  private void initView(IExpertUserListFunction.View.ListType listType) {
    this.listType = listType;
    if (listType == IExpertUserListFunction.View.ListType.LIST_TYPE_1) {
      getTitleBarDelegate().addAction(this.barAction);
      this.viewHolder.addSideLayout();
      this.viewHolder.setDrawerEnable(true);
      getPresenter().getFilterDatas();
    } else {
      getTitleBar().removeAction(this.barAction);
      this.viewHolder.removeSideLayout();
      this.viewHolder.setDrawerEnable(false);
    }
    this.viewHolder.updateDataShow(listType.ordinal());
    // Passes true only in LIST_TYPE_1.
    this.viewHolder.setHideBtn((listType == IExpertUserListFunction.View.ListType.LIST_TYPE_1));
  }

  /**
   * First call: an empty list (size 0) switches to LIST_TYPE_1, marks isCanFinish, and queries by
   * province. That second response then takes the else branch. A null or non-empty list keeps
   * LIST_TYPE_0.
   */
  public void onShowExpertList(List<ExpertUserBean> datas) {
    getUiHelper().dismissProgress();
    if (this.isFirstEnter) {
      this.isFirstEnter = false;
      if (datas != null && datas.size() <= 0) {
        this.listType = IExpertUserListFunction.View.ListType.LIST_TYPE_1;
      } else {
        this.listType = IExpertUserListFunction.View.ListType.LIST_TYPE_0;
      }
      initView(this.listType);
      this.viewHolder.setData(this.listType.ordinal(), datas);
      if (this.listType == IExpertUserListFunction.View.ListType.LIST_TYPE_1) {
        this.isCanFinish = true;
        queryExpertList(this.listType);
      }
    } else {
      this.viewHolder.setData(this.listType.ordinal(), datas);
    }
    // Ends the pull indicator for first and later results alike.
    this.mSmartRefreshLayout.finishRefresh();
  }

  public void onShowFilterData(List<HeaderItemBean> filterData) {
    this.viewHolder.setFilterData(filterData);
  }

  /**
   * Uses the request carried by the drawer event, so later refreshes reuse the confirmed filter.
   */
  public void onFilterConfirm(ExpertUserListEventData data) {
    this.viewHolder.closeDrawer();
    this.req = data.getReq();
    queryExpertList(IExpertUserListFunction.View.ListType.LIST_TYPE_1);
  }

  public void onFilterCancel(ExpertUserListEventData data) {
    this.viewHolder.closeDrawer();
  }

  protected void onBackPressed() {
    onBack();
  }

  /**
   * For example, in LIST_TYPE_1 reached through a button (isCanFinish false), back returns to
   * LIST_TYPE_0. In LIST_TYPE_0, or after the empty-first-result jump, it finishes the activity.
   */
  public void onBack() {
    if (this.isCanFinish || this.listType == IExpertUserListFunction.View.ListType.LIST_TYPE_0) {
      gainActivity().finish();
    } else {
      init(IExpertUserListFunction.View.ListType.LIST_TYPE_0);
    }
  }

  /**
   * Both buttons open LIST_TYPE_1 and differ only in the action that later row taps will take.
   */
  public void onClick(View v) {
    int viewId = v.getId();
    if (R.id.btn_transfer_remote == viewId) {
      this.actionType = IExpertUserListFunction.View.ActionType.ACTION_TYPE_TRANSFER_REMOTE;
      init(IExpertUserListFunction.View.ListType.LIST_TYPE_1);
    } else if (R.id.btn_invite_consultation == viewId) {
      this.actionType = IExpertUserListFunction.View.ActionType.ACTION_TYPE_INVITE_CONSULTATION;
      init(IExpertUserListFunction.View.ListType.LIST_TYPE_1);
    }
  }

  /**
   * Marks a remote invite as pending. An agree-transfer status opens the "remote$status" page with
   * a title and message, then finishes. A refuse status clears the flag and shows the tip. Other
   * codes do nothing here.
   */
  public void onTransferredRemote() {
    RemoteAgency.getInstance().setRemoteInvite(true);
    setUpdateStatusListener(new OnAssistantUpdateStatusListener()
        {
          public void onUpdateStatus(UpdateStatusMsg data) {
            ConversationCode code = ConversationCode.parseCode(data.getStatus());
            if (code == ConversationCode.TASK_STATUS_AGREE_TRANSFER) {
              RouterWrapper.newBuilder(ExpertUserListFragment.this.gainActivity())
                .setRouterName("remote$status")
                .setParams(RouterWrapper.ParameterBuilder.create()
                  .addParam("title", ExpertUserListFragment.this.getResources().getString(R.string.conversation_remote_tips_title_remote_assistance))
                  .addParam("message", ExpertUserListFragment.this.getResources().getString(code.getMessageResId()))
                  .build())
                .build().start();

              ExpertUserListFragment.this.gainActivity().finish();
            } else if (code == ConversationCode.TASK_STATUS_REFUSE_TRANSFER) {
              RemoteAgency.getInstance().setRemoteInvite(false);
              ExpertUserListFragment.this.getUiHelper().showTips(code.getMessageResId());
            }
          }
        });
  }

  /**
   * The data model is applied before finishing; the activity closes only when the model reports
   * success.
   */
  public void onInvitedRemote(ExpertUserListDataModel data) {
    boolean isFinish = data.isSuccessful();
    onUpdateDataModel(data);
    if (isFinish) {
      gainActivity().finish();
    }
  }

  /**
   * An agree-replace-host status turns on meeting mode, opens the default remote page, and
   * finishes. A refuse status only shows its tip.
   */
  public void onReplacedHost() {
    setUpdateStatusListener(new OnAssistantUpdateStatusListener()
        {
          public void onUpdateStatus(UpdateStatusMsg data)
          {
            ConversationCode status = ConversationCode.parseCode(data.getStatus());
            String routeName = RouterControllerBridge.RouterNameHelper.get_remote_default_page();
            if (status == ConversationCode.TASK_STATUS_AGREE_REPLACE_HOST) {
              RemoteAgency.getInstance().setRemoteMeetingMode(true);

              ExpertUserListFragment.this.getUiHelper().dismissProgress();
              ExpertUserListFragment.this.getUiHelper().showTips(status.getMessageResId());

              RouterWrapper.newBuilder(ExpertUserListFragment.this.gainActivity())
                .setRouterName(routeName)
                .build().start();

              ExpertUserListFragment.this.gainActivity().finish();
            } else if (status == ConversationCode.TASK_STATUS_REFUSE_REPLACE_HOST) {
              ExpertUserListFragment.this.getUiHelper().dismissProgress();
              ExpertUserListFragment.this.getUiHelper().showTips(status.getMessageResId());
            }
          }
        });
  }

  /**
   * Restarts the timeout and makes the given handler current. The forwarder, registered once,
   * stops the timer and dismisses progress on any update before delegating.
   */
  protected void setUpdateStatusListener(OnAssistantUpdateStatusListener listener) {
    requestStatusTimer();
    this.mOnAssistantUpdateStatusListener = listener;
    if (this.mUpdateStatusListener == null) {
      // Registered once; forwards each status update to the current listener
      this.mUpdateStatusListener = new OnAssistantUpdateStatusListener()
        {
          public void onUpdateStatus(UpdateStatusMsg data)
          {
            if (ExpertUserListFragment.this.mOnAssistantUpdateStatusListener != null) {
              ExpertUserListFragment.this.disposedStatusTimer();
              ExpertUserListFragment.this.getUiHelper().dismissProgress();
              ExpertUserListFragment.this.mOnAssistantUpdateStatusListener.onUpdateStatus(data);
            }
          }
        };
      AssistantControllerHandler.registerUpdateStatusListener(this.mUpdateStatusListener);
    }
  }

  /**
   * Cancels any earlier timer so only one runs. On expiry, on the main thread because it touches
   * the UI, it clears the invite flag, dismisses progress, posts a finish event, and shows an
   * error toast.
   */
  protected void requestStatusTimer() {
    disposedStatusTimer();
    // Gives up waiting for a status reply after three minutes
    this.disposable = ObservableHelper.timer(180000L)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(l -> {
          RemoteAgency.getInstance().setRemoteInvite(false);

          getUiHelper().dismissProgress();

          RemoteCallEvent.finish().post();

          getUiHelper().showToastError(com.zendador.cloud.platform.strategy.core.R.string.conversation_remote_tips_remote_request_failed);
        });
  }

  /**
   * Safe to call repeatedly; the field is nulled so the next call is a no-op.
   */
  protected void disposedStatusTimer() {
    if (this.disposable != null) {
      if (!this.disposable.isDisposed()) {
        this.disposable.dispose();
      }
      this.disposable = null;
    }
  }

  /**
   * Unregisters both listeners and cancels the timer before the base teardown, so no status update
   * or timeout reaches this fragment afterwards.
   */
  public void onDestroy() {
    if (this.mUpdateStatusListener != null) {
      MessageHandler.unregisterListener(this.mUpdateStatusListener);
      this.mUpdateStatusListener = null;
    }
    if (this.mOnAssistantUpdateStatusListener != null) {
      MessageHandler.unregisterListener(this.mOnAssistantUpdateStatusListener);
      this.mOnAssistantUpdateStatusListener = null;
    }
    disposedStatusTimer();
    super.onDestroy();
  }
}

/*
 * Edits a list of CAN stitch groups, each pairing one high line with one low line. The list is
 * loaded from the channels saved for the logged-in user, capped at six, or else from three default
 * channels. The confirm button validates the current high/low selection and appends a new pair.
 * The use button saves the list as numbered channels and returns RESULT_OK. The selection state,
 * such as canHighId, canLowId and the checkboxes, comes from the superclass.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.bean.StitchCan;
import com.zendador.cloud.platform.strategy.core.ui.fragments.stitch.DefaultStitchCanFragment;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.dao.CanChannelsTableDao;
import com.privobex.fawjf.sdk.domain.CanChannelEntity;
import com.privobex.fawjf.sdk.domain.CanStitchBean;
import com.privobex.fawjf.sdk.ui.adapters.YQStitchCanGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class StitchConfigFragment
  extends DefaultStitchCanFragment<DefaultPresenter, DataModel>
{
  /**
   * Candidate low-line beans, numbered 9 to 16, filled by initData.
   */
  protected List<CanStitchBean> canLowList = new ArrayList<>();
  /**
   * Candidate high-line beans, numbered 1 to 8, filled by initData.
   */
  protected List<CanStitchBean> canHighList = new ArrayList<>();

  /**
   * Replaces the superclass adapter with this SDK's adapter before loading any data into it.
   */
  protected void onDisplay() {
    super.onDisplay();
    this.mCanGroupAdapter = new YQStitchCanGroupAdapter();
    this.mRcvCanGroup.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    this.mRcvCanGroup.setAdapter(this.mCanGroupAdapter);
    // Removes a group by its index; when the last one is removed, the list is hidden and the empty
    // placeholder shown.
    this.mCanGroupAdapter.setOnStitchDeleteListener(dataIndex -> {
          if (this.mCanGroupList != null && this.mCanGroupList.size() > 0) {
            this.mCanGroupList.remove(dataIndex);
            this.mCanGroupAdapter.notifyDataSetChanged();
            if (this.mCanGroupList.size() == 0) {
              this.mRcvCanGroup.setVisibility(View.GONE);
              this.mLlCanGroupEmpty.setVisibility(View.VISIBLE);
            }
          }
        });
    // For example, eight saved channels load only the first six, and null entries are skipped, so
    // fewer than six may appear.
    List<CanChannelEntity> canChannels = CanChannelsTableDao.get().queryByUserName(LoginInfoEntityPreferencesFactory.get().getUserName());
    if (canChannels != null && canChannels.size() > 0) {
      int max = canChannels.size();
      if (max > 6) max = 6;
      for (int index = 0; index < max; index++) {
        CanChannelEntity channel; if ((channel = canChannels.get(index)) != null)
          this.mCanGroupList.add(channel.getStitchCan());
      }
    } else {
      // With no saved channels, three default groups named CAN1 to CAN3 are shown.
      this.mCanGroupList.add((new CanChannelEntity("CAN1")).getStitchCan());
      this.mCanGroupList.add((new CanChannelEntity("CAN2")).getStitchCan());
      this.mCanGroupList.add((new CanChannelEntity("CAN3")).getStitchCan());
    }
    this.mCanGroupAdapter.setData(this.mCanGroupList);
  }

  protected int onBindContentLayoutId() {
    return R.layout.fragment_stitch_can_config;
  }

  protected void initData() {
    for (int can = 1; can <= 8; can++) {
      CanStitchBean canHighBean = new CanStitchBean();
      canHighBean.setStitchVoltage(-1);
      canHighBean.setStitch(can);
      this.canHigh.add(Integer.valueOf(can));
      this.canHighList.add(canHighBean);
    }

    for (int can = 9; can <= 16; can++) {
      CanStitchBean canLowBean = new CanStitchBean();
      canLowBean.setStitchVoltage(-1);
      canLowBean.setStitch(can);
      this.canLow.add(Integer.valueOf(can));
      this.canLowList.add(canLowBean);
    }
  }

  public void onClick(View v) {
    if (v.getId() == R.id.btn_sure_config) {
      // The special high and low checkboxes must be both checked or both unchecked; exactly one
      // checked is rejected.
      if ((this.mIvSpecialCanHigh.isChecked() && !this.mIvSpecialCanLow.isChecked()) || (!this.mIvSpecialCanHigh
        .isChecked() && this.mIvSpecialCanLow.isChecked())) {
        getUiHelper().showToast(com.zendador.cloud.platform.strategy.core.R.string.special_stitch_group_whole_group_selection); return;
      }
      // -1 means nothing is selected on that side; both sides are needed to form a group.
      if (this.canHighId != -1 && this.canLowId != -1) {
        int dataSize = this.mCanGroupList.size();
        if (dataSize > 0) {
          for (int index = 0; index < dataSize; index++) {
            StitchCan group;
            // Only an exact high/low pair counts as a duplicate; sharing one line with an existing
            // group is allowed.
            if ((group = this.mCanGroupList.get(index)).getHighCan() == this.canHighId && group.getLowCan() == this.canLowId) {
              getUiHelper().showToast(R.string.can_not_add_stitch_group_repeatedly);
              return;
            }
          }
        }

        // Six groups is the limit.
        if (dataSize == 6) {
          // Posting the scroll defers it until the pending layout pass has run.
          this.mSlvCan.post(() -> this.mSlvCan.fullScroll(View.FOCUS_DOWN));
          getUiHelper().showToast(getString(R.string.can_not_add_stitch_group_max, 6));

          return;
        }
        // The new pair is appended at the end, so the list keeps insertion order for the CAN
        // numbering on save.
        StitchCan stitchCan = new StitchCan();
        stitchCan.setHighCan(this.canHighId);
        stitchCan.setLowCan(this.canLowId);
        this.mCanGroupList.add(stitchCan);
        this.mCanGroupAdapter.setData(this.mCanGroupList);

        this.mRcvCanGroup.setVisibility(View.VISIBLE);
        this.mLlCanGroupEmpty.setVisibility(View.GONE);

        this.mSlvCan.post(() -> this.mSlvCan.fullScroll(View.FOCUS_DOWN));
      } else {
        getUiHelper().showToast(com.zendador.cloud.platform.strategy.core.R.string.stitch_config_one_high_one_low); return;
      }
    } else if (v.getId() == R.id.btn_use_config_communication) {
      if (this.mCanGroupList != null && this.mCanGroupList.size() > 0) {
        List<CanChannelEntity> configList = new ArrayList<>();
        // The index is incremented inside the name expression, so names start at 1: the first
        // group becomes "CAN1".
        for (int index = 0, dataSize = this.mCanGroupList.size(); index < dataSize; ) {
          StitchCan group = this.mCanGroupList.get(index);
          configList.add(new CanChannelEntity("CAN" + ++index, group.getHighCan(), group.getLowCan()));
        }
        // The activity result is set before going back, so the caller sees RESULT_OK.
        CanChannelsTableDao.get().save(configList);
        gainActivity().setResult(Activity.RESULT_OK);
        onBackPressed();
      } else {
        getUiHelper().showToast(R.string.select_at_least_one_group_can_lines_config);
      }
    }
  }
}

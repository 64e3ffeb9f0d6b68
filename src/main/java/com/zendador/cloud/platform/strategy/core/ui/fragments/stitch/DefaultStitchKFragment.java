/*
 * Lets the user pick K-line pins from a grid numbered 1 to 16, collect them into a list with no
 * repeats, and send that list to the car box controller as a comma-separated channel parameter.
 * onContentLayoutCreated binds the views and the two buttons, and onDisplay fills the grid and
 * wires the pin-check and delete listeners. onClick then either adds the checked pin or sends the
 * whole list. mKGroupList is shared by the delete listener, the confirm button and joinkParam, so
 * every change to it shows up in the next send.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.stitch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.StitchKGroupAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.StitchKdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class DefaultStitchKFragment extends BaseRemoteFragment implements View.OnClickListener {

    /******************************  K线 *********************************/
    private RecyclerView mRcvK;
    private RecyclerView mRcvKGroup;

    private StitchKdapter mKAdapter;
    private StitchKGroupAdapter mKGroupAdapter;
    private List<Integer> stitch_k = new ArrayList<>();
    /**
     * -1 means no pin is checked yet. The grid listener sets it and the confirm button refuses -1.
     * It is not reset after a pin is added, so pressing confirm again with the same pin hits the
     * repeat check.
     */
    private int kID = -1;

    private List<Integer> mKGroupList = new ArrayList<>();
    private ScrollView mSlvk;
    private TextView mTvKGroupEmpty;

    /**
     * Looked up by name when the fragment is constructed. The cast assumes the controller
     * registered under that name is an RmiCarBoxController.
     */
    RmiCarBoxController controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.config_k);
    }

    @Override
    public void onDisplayTechnicianLocal() {
    }

    @Override
    public void onDisplayTechnicianRemote() {
    }

    @Override
    public void onDisplayExpertRemote() {
    }

    @Override
    public void onDisplayExpertPlayback() {
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_stitch_k;
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        mRcvK = rootView.findViewById(R.id.rcv_k);
        mRcvKGroup = rootView.findViewById(R.id.rcv_k_group);
        mSlvk = rootView.findViewById(R.id.slv_k);
        mTvKGroupEmpty = rootView.findViewById(R.id.tv_k_group_empty);
        rootView.findViewById(R.id.btn_sure_config).setOnClickListener(this);
        rootView.findViewById(R.id.btn_use_config_communication).setOnClickListener(this);
    }

    @Override
    protected void onDisplay() {
        // Sixteen pins in an 8-column grid give two rows of eight.
        for (int i = 1; i <= 16; i++) {
            stitch_k.add(i);
        }
        mKAdapter = new StitchKdapter();
        GridLayoutManager layoutManager1 = new GridLayoutManager(getActivity(), 8, GridLayoutManager.VERTICAL, false);
        mKAdapter.setData(stitch_k);
        mRcvK.setLayoutManager(layoutManager1);
        mRcvK.setAdapter(mKAdapter);

        mKGroupAdapter = new StitchKGroupAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRcvKGroup.setLayoutManager(layoutManager);
        mRcvKGroup.setAdapter(mKGroupAdapter);
        // Checking a pin only records its id. Nothing joins the group list until the confirm
        // button is pressed.
        mKAdapter.setOnStitchCheckListener(id -> kID = id);
        mKGroupAdapter.setOnStitchDeleteListener(position -> {
            if (null != mKGroupList && mKGroupList.size() > 0) {
                // get returns an Integer, so remove(Object) removes by value, not by index.
                // Because the list never holds repeats, this still removes the row at position.
                mKGroupList.remove(mKGroupList.get(position));
                mKGroupAdapter.notifyDataSetChanged();

                // Once the last pin is deleted, the list is hidden and the empty message is shown.
                // The next successful confirm reverses this.
                if (null != mKGroupList && mKGroupList.size() == 0) {
                    mRcvKGroup.setVisibility(View.GONE);
                    mTvKGroupEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_sure_config) {
            if (kID != -1) {
                mRcvKGroup.setVisibility(View.VISIBLE);
                mTvKGroupEmpty.setVisibility(View.GONE);
                //校验是否有重复值
                for (int i1 = 0; i1 < mKGroupList.size(); i1++) {
                    // The Integer is unboxed against the int, so pins are compared by value, not
                    // by reference.
                    if (mKGroupList.get(i1) == kID) {
                        this.getUiHelper().showToast(R.string.can_not_add_K_line_pins_repeatedly);
                        return;
                    }
                }

                mKGroupList.add(kID);

                mKGroupAdapter.setData(mKGroupList);
                // Posting waits until the new row has been laid out, so the scroll reaches the
                // real bottom.
                mSlvk.post(() -> mSlvk.fullScroll(View.FOCUS_DOWN));
            } else {
                this.getUiHelper().showToast(R.string.please_select_k_line_pin);
            }
        } else if (i == R.id.btn_use_config_communication) {
            if ((null != mKGroupList) && (mKGroupList.size() > 0)) {
                // In remote mode the apply button does nothing at all, with no toast and no send.
                if (RemoteAgency.getInstance().isRemoteMode()) return;

                // For a list of [3, 7, 12], the parameter is "3,7,12". On success the same string
                // is saved under "stitch_group" with stitch type 1.
                controller.setObdChannel(joinkParam()).execute((ExecuteConsumer<CarBoxDataModel>) model -> {
                    if (model.isSuccessful()) {
                        this.getUiHelper().showToast(R.string.stitch_k_config_success);
                        StitchTypeInfo stitchTypeInfo = new StitchTypeInfo();
                        stitchTypeInfo.setStitchType(1);
                        stitchTypeInfo.setParams(joinkParam());
                        PreferenceSettings.getInstance().saveTargetInfo("stitch_group", stitchTypeInfo);
                    } else
                        this.getUiHelper().showToast(R.string.stitch_k_config_fail);
                    // Runs after both success and failure, so the screen closes either way once a
                    // reply comes back.
                    this.getActivity().finish();
                });
            } else {    //至少选择一组进行配置
                this.getUiHelper().showToast(R.string.select_at_least_one_group_k_lines_config);
            }
        }
    }

    /**
     * Every element except the last is followed by a comma. An empty list yields an empty string.
     */
    private String joinkParam() {
        String params = "";
        for (int i = 0; i < mKGroupList.size(); i++) {
            String str = mKGroupList.get(i) + "";
            if ((i == mKGroupList.size() - 1))
                params += str;
            else params += str + ",";
        }
        return params;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the group list so that no pins remain after the fragment is destroyed.
        if (null != mKGroupList && mKGroupList.size() > 0) {
            mKGroupList.clear();
        }
    }
}

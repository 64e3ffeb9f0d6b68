/*
 * Screen for building CAN line pairs. The user picks one high line from a grid of 1 to 8 and one
 * low line from a grid of 9 to 16, or ticks the special group box. The confirm button adds the
 * pair to a list, and a second button sends the whole list to the car box. The chosen ids live in
 * canHighId and canLowId, where -1 means none. On success the joined list is also saved in
 * preferences under stitch_group, and the activity finishes whatever the result. onDestroy goes
 * through DetectionReminderAspect before the normal teardown.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.stitch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.StitchCan;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.StitchCANAHighdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.StitchCanGroupAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.StitchCANLowAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DefaultStitchCanFragment<P extends DefaultPresenter, DM extends DataModel> extends BaseRemoteFragment<P, DM> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Static description of the onDestroy execution. The static block builds it once, and every
     * onDestroy call uses it to make a join point.
     */
    private static JoinPoint.StaticPart destroyJoinPoint;
    private RecyclerView mRcvCanHigh;
    private RecyclerView mRcvCanLow;
    protected RecyclerView mRcvCanGroup;
    private StitchCANAHighdapter mCANAdapter;
    private StitchCANLowAdapter mCANLowAdapter;
    protected StitchCanGroupAdapter mCanGroupAdapter;
    protected CheckBox mIvSpecialCanHigh, mIvSpecialCanLow;
    protected LinearLayout mLlCanGroupHead, mLlCanGroupEmpty;
    private CheckBox mCbSpecialGroup;
    protected ScrollView mSlvCan;
    /**
     * initData fills these with 1 to 8 and 9 to 16.
     */
    protected List<Integer> canHigh = new ArrayList<>();
    protected List<Integer> canLow = new ArrayList<>();
    /**
     * -1 means no line of that kind is chosen; onClick adds a pair only when both ids are set.
     */
    protected int canLowId = -1;
    protected int canHighId = -1;
    /**
     * Pairs added so far. This same list object is passed to mCanGroupAdapter, and its order is
     * the order joinCANParam sends.
     */
    protected List<StitchCan> mCanGroupList = new ArrayList<>();
    /**
     * Set only in onCheckedChanged and follows the checked state of the special group box.
     */
    private boolean isCanGroupClick = false;//是否点击了组合can按钮
    /**
     * Looked up by the name carBoxController when the fragment is created, and used only to send
     * the channel setting.
     */
    RmiCarBoxController controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");

    static {
        initJoinPoints();
    }

    // AspectJ join point for the woven onDestroy
    private static void initJoinPoints() {
        Factory factory = new Factory("DefaultStitchCanFragment.java", DefaultStitchCanFragment.class);
        destroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.core.ui.fragments.stitch.DefaultStitchCanFragment", "", "", "",
                        "void"), 238);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.stitch_config);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_stitch_can;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        mRcvCanHigh = (RecyclerView)contentView.findViewById(R.id.rcv_can_high);
        mRcvCanLow = (RecyclerView)contentView.findViewById(R.id.rcv_can_low);
        mRcvCanGroup = (RecyclerView)contentView.findViewById(R.id.rcv_can_group);
        mIvSpecialCanHigh = (CheckBox)contentView.findViewById(R.id.iv_special_high);
        mIvSpecialCanLow = (CheckBox)contentView.findViewById(R.id.iv_special_low);
        mLlCanGroupHead = (LinearLayout)contentView.findViewById(R.id.ll_can_group_head);
        mLlCanGroupEmpty = (LinearLayout)contentView.findViewById(R.id.ll_can_group_empty);
        mCbSpecialGroup = (CheckBox)contentView.findViewById(R.id.cb_special_group);
        mSlvCan = (ScrollView)contentView.findViewById(R.id.slv_can);
        mIvSpecialCanHigh.setOnCheckedChangeListener(this);
        mIvSpecialCanLow.setOnCheckedChangeListener(this);
        mCbSpecialGroup.setOnCheckedChangeListener(this);
        contentView.findViewById(R.id.btn_sure_config).setOnClickListener(this);
        contentView.findViewById(R.id.btn_use_config_communication).setOnClickListener(this);
    }

    @Override
    protected void onDisplay() {
        // Runs first so the grids receive the filled lists.
        initData();
        mCANAdapter = new StitchCANAHighdapter();
        // Eight columns, so each set of eight lines fills one row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),8,GridLayoutManager.VERTICAL,false);

        mCANAdapter.setData(canHigh);
        mRcvCanHigh.setLayoutManager(manager);
        mRcvCanHigh.setAdapter(mCANAdapter);

        mCANLowAdapter = new StitchCANLowAdapter();
        GridLayoutManager managerLow = new GridLayoutManager(getActivity(),8,GridLayoutManager.VERTICAL,false);
        mCANLowAdapter.setData(canLow);
        mRcvCanLow.setLayoutManager(managerLow);
        mRcvCanLow.setAdapter(mCANLowAdapter);

        mCanGroupAdapter = new StitchCanGroupAdapter();
        // 创建一个线性布局管理器
        LinearLayoutManager manager3 = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mRcvCanGroup.setLayoutManager(manager3);
        mRcvCanGroup.setAdapter(mCanGroupAdapter);

        // Unticking the special group box fires onCheckedChanged when the box was ticked, and that
        // resets both ids to -1. The new high id is stored afterwards, so it survives that reset.
        mCANAdapter.setOnStitchCheckListener((canHighId) -> {
            mCbSpecialGroup.setChecked(false);
            if (isCanGroupClick) {
                canLowId = -1;
            }
            this.canHighId = canHighId;
            mIvSpecialCanHigh.setChecked(false);
        });

        // Works like the high grid: the special box is unticked first, then the low id is stored.
        mCANLowAdapter.setOnStitchCheckListener((canLowId) -> {
            mCbSpecialGroup.setChecked(false);
            if (isCanGroupClick) {
                canHighId = -1;
            }
            this.canLowId = canLowId;
            mIvSpecialCanLow.setChecked(false);
        });

        // position is an index into mCanGroupList. Removing the last pair hides the list and shows
        // the empty view.
        mCanGroupAdapter.setOnStitchDeleteListener((position) -> {
            if (this.mCanGroupList != null && mCanGroupList.size() > 0) {
                mCanGroupList.remove(mCanGroupList.get(position));
                mCanGroupAdapter.notifyDataSetChanged();
                if (this.mCanGroupList != null && this.mCanGroupList.size() == 0) {
                    mRcvCanGroup.setVisibility(View.GONE);
                    mLlCanGroupEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     *  初始化数据
     */
    protected void initData() {
        for (int i = 1;i <= 8;i++){
            canHigh.add(i);
        }
        for (int i = 9;i <= 16;i++){
            canLow.add(i);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sure_config) {
            // The press is refused when exactly one of the two special boxes is ticked: a special
            // choice must cover both high and low.
            if ((mIvSpecialCanHigh.isChecked() && !mIvSpecialCanLow.isChecked()) || (!mIvSpecialCanHigh.isChecked() && mIvSpecialCanLow.isChecked())) {
                getUiHelper().showToast(R.string.special_stitch_group_whole_group_selection);
                return;
            }
            // Both ids get set either by picking in both grids or by ticking the special group
            // box, which sets them to 11 and 12.
            if (canHighId != -1 && canLowId != -1) {
                mRcvCanGroup.setVisibility(View.VISIBLE);
                mLlCanGroupEmpty.setVisibility(View.GONE);
                // A pair equal to a listed one in both ids is refused. With 3|10 already in the
                // list, choosing 3 and 10 again shows a toast and adds nothing.
                for(int i = 0; i < mCanGroupList.size(); i++){
                    if (mCanGroupList.get(i).getHighCan() == canHighId && mCanGroupList.get(i).getLowCan() == canLowId) {
                        getUiHelper().showToast(R.string.can_not_add_stitch_group_repeatedly);
                        return;
                    }
                }
                StitchCan stitchCAN = new StitchCan();
                stitchCAN.setHighCan(canHighId);
                stitchCAN.setLowCan(canLowId);
                mCanGroupList.add(stitchCAN);
                mCanGroupAdapter.setData(mCanGroupList);
                // Posted to the view's queue, so the scroll happens after the new row is laid out.
                mSlvCan.post(()->{
                    // 自动滚动到底部
                    mSlvCan.fullScroll(View.FOCUS_DOWN);
                });
            } else {
                getUiHelper().showToast(R.string.stitch_config_one_high_one_low);
            }
        } else if (id == R.id.btn_use_config_communication) {
            if (mCanGroupList != null && mCanGroupList.size() > 0) {
                // In remote mode the press does nothing. Otherwise the string from joinCANParam
                // goes to the car box, and the callback shows a success or failure toast and
                // finishes the activity in both cases.
                if (RemoteAgency.getInstance().isRemoteMode()) {
                    return;
                } else {
                    //拼装传入的字符串
                    controller.setObdChannel(joinCANParam()).execute((ExecuteConsumer<CarBoxDataModel>) model -> {
                        if (model.isSuccessful()) {
                            getUiHelper().showToast(R.string.stitch_can_config_success);
                            /**
                             * 保存当前拼接配置
                             */
                            StitchTypeInfo stitchTypeInfo = new StitchTypeInfo();
                            stitchTypeInfo.setStitchType(0);
                            // Saved with stitch type 0 in the same high|low list format that was
                            // sent.
                            stitchTypeInfo.setParams(joinCANParam());
                            PreferenceSettings.getInstance().saveTargetInfo("stitch_group",stitchTypeInfo);
                        } else {
                            getUiHelper().showToast(R.string.stitch_can_config_fail);
                        }
                        getActivity().finish();
                    });
                }
            } else {
                getUiHelper().showToast(R.string.select_at_least_one_group_can_lines_config);
            }
        }
    }

    /**
     * Joins the pairs as high|low, separated by commas, with no trailing comma. Pairs (1,9) and
     * (2,10) give "1|9,2|10", and an empty list gives "".
     */
    private String joinCANParam() {
        String canParams = "";
        for (int i = 0; i < mCanGroupList.size(); i++) {
            String can = mCanGroupList.get(i).getHighCan() + "|" + mCanGroupList.get(i).getLowCan();
            if (i == mCanGroupList.size() - 1)
                canParams += can;
            else
                canParams += can + ",";
        }
        return canParams;
    }

    /**
     * None of the four display-mode callbacks does anything here; the screen is set up in
     * onDisplay.
     */
    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    /**
     * Runs the base class teardown first and then empties the pair list.
     */
    static final void onDestroyBody(DefaultStitchCanFragment fragment, JoinPoint joinPoint) {
        fragment.superOnDestroy();
        if (fragment.mCanGroupList != null && fragment.mCanGroupList.size() > 0) {
            fragment.mCanGroupList.clear();
        }
    }

    // onDestroy runs through DetectionReminderAspect (AspectJ-woven)
    @Override
    public void onDestroy() {
        // Builds a join point for this call and passes DetectionReminderAspect a DestroyClosure
        // holding {this, join point} in that order; the fragment's own teardown is in
        // onDestroyBody.
        try {
            JoinPoint joinPoint = Factory.makeJP(destroyJoinPoint, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] closureState = {this, joinPoint};
            aspect.onDestroy(new DestroyClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked ones included, is rethrown unchanged through
            // rethrow, so onDestroy needs no throws clause.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the special group box is handled here; the special high and low boxes are read
        // later in onClick.
        if (buttonView.getId() == R.id.cb_special_group) {
            if (isChecked) {
                isCanGroupClick = true;
                // Ticking passes true to both grids and sets the ids to 11 and 12, so onClick sees
                // both as chosen. Unticking passes false and resets both ids to -1.
                setCanHighEmpty(true, 11);
                setCanLowEmpty(true, 12);
            } else {
                isCanGroupClick = false;
                setCanHighEmpty(false, -1);
                setCanLowEmpty(false, -1);
            }
        }
    }

    /**
     * 设置是否选中高速can
     *
     * @param isChecked
     */
    public void setCanHighEmpty(boolean isChecked, int canId) {
        mCANAdapter.setAllCanHighUnSelected(isChecked);
        this.canHighId = canId;
    }

    /**
     * 设置是否选中低速can
     *
     * @param isChecked
     */
    public void setCanLowEmpty(boolean isChecked, int canId) {
        mCANLowAdapter.setAllCanLowUnSelected(isChecked);
        this.canLowId = canId;
    }

    /**
     * The cast to the type variable is unchecked, so the Throwable leaves unwrapped while the
     * compiler treats it as unchecked. The RuntimeException return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onDestroyBody a way to reach the superclass onDestroy, which it cannot call
     * directly.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }
}

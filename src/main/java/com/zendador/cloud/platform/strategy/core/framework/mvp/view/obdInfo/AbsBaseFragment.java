/*
 * Base fragment for an OBD info panel that shows a form of values read through its presenter and
 * data model. Once the content layout exists, the view holder is fetched and wired to a listener.
 * The listener turns read, stop, filter and reset clicks into presenter calls, choosing a single
 * read or a loop from the data model's read method. The presenter answers through the view
 * callbacks such as setDataList, setLoop and cleanOrResetResult, which update the holder and
 * dismiss the progress shown when the action began. cleanOrReset and onDestroy pass a closure to
 * an aspect, so their bodies run only when that aspect invokes the closure.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import android.util.Log;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.config.EmissionRegulation;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoBaseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo.DefaultOBDInfoBaseViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.AbsBasePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoPanelView;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;
import com.privobex.fawjf.sdk.aop.WriteDetectionAspect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class AbsBaseFragment<P extends AbsBasePresenterImpl<?, ?, DM>, DM extends DefaultOBDInfoBaseDataModel>
        extends BaseRemoteFragment<P, DM>
        implements IDefaultOBDInfoBaseFunction.View<DM> {

    /**
     * Built once by the static initializer; cleanOrReset and onDestroy need them set before they
     * can build their join points.
     */
    private static JoinPoint.StaticPart cleanOrResetStaticPart = null;
    private static JoinPoint.StaticPart onDestroyStaticPart = null;

    /**
     * Handed to the holder only inside initViewHolder; a later setter call changes this field but
     * not a holder that is already set up.
     */
    protected EmissionRegulation stage;
    /**
     * Reaches the presenter only at the end of initViewHolder; setFuelType itself does not forward
     * it.
     */
    protected String fuelType;
    /**
     * Null until onContentLayoutCreated, which is why every callback checks it before use.
     */
    protected DefaultOBDInfoBaseViewHolder viewHolder;
    /**
     * Pending delayed data load; loadData disposes the old one before replacing it, and
     * onDestroyView disposes it.
     */
    private Disposable disposable;

    static {
        initStaticParts();
    }

    // Join point descriptions used when routing cleanOrReset and onDestroy through their aspects
    private static void initStaticParts() {
        Factory factory = new Factory("AbsBaseFragment.java", AbsBaseFragment.class);
        cleanOrResetStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "cleanOrReset",
                "com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.AbsBaseFragment", "", "", "",
                "void"), 143);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                "com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.AbsBaseFragment", "", "", "",
                "void"), 269);
    }

    @Override
    public void setStageOfEmissionRegulation(EmissionRegulation stage) {
        this.stage = stage;
    }

    @Override
    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    protected abstract String getClassify();

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_obd_info_panel_form;
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        viewHolder = ViewHolderProviders.of(rootView).get(DefaultOBDInfoBaseViewHolder.class);
        initViewHolder(viewHolder);
    }

    /**
     * A null holder is ignored, and the field is only filled if still empty. Inside the listener,
     * viewHolder is this parameter, not the field.
     */
    protected void initViewHolder(DefaultOBDInfoBaseViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        if (this.viewHolder == null) {
            this.viewHolder = viewHolder;
        }
        viewHolder.setStageOfEmissionRegulation(this.stage);
        viewHolder.setListener(new DefaultOBDInfoPanelView.OnClickFunctionListener() {
            @Override
            public void onClickRead() {
                getUiHelper().showProgress();
                // SINGLE triggers one read and any other method starts a loop; the progress shown
                // here is dismissed later by setDataList or setLoop(false).
                if (getDataModel().getReadMethod() == OBDInfoKey.ReadMethod.SINGLE) {
                    getPresenter().read();
                } else {
                    getPresenter().startLoop();
                }
            }

            @Override
            public void onClickStop() {
                getUiHelper().showProgress();
                getPresenter().stopLoop();
            }

            @Override
            public void setReadMethod(boolean checked) {
                // In remote meeting mode the toggle leaves the presenter's read method unchanged.
                if (RemoteAgency.getInstance().isRemoteMeetingMode()) {
                    return;
                }
                getPresenter().setReadMethod(checked ? OBDInfoKey.ReadMethod.LOOP : OBDInfoKey.ReadMethod.SINGLE);
            }

            @Override
            public void showLimitTips() {
                getUiHelper().showTips(R.string.tips_stop_cycle_reading);
            }

            @Override
            public void onClickFilter() {
                // Filtering is refused while looping or before any values exist; only a non-empty
                // parameter list reaches createFilterMenu.
                if (isLoop()) {
                    showLimitTips();
                    viewHolder.setFilterEnabled();
                } else {
                    List<ValueFormData> dataList = getDataModel().getParamList();
                    if (dataList.isEmpty()) {
                        getUiHelper().showTips(R.string.tips_read_data);
                        viewHolder.setFilterEnabled();
                    } else {
                        getPresenter().createFilterMenu(dataList);
                    }
                }
            }

            @Override
            public void onClickReset() {
                // Reset is refused while looping, like filtering; otherwise it goes through the
                // aspect-wrapped cleanOrReset.
                if (isLoop()) {
                    showLimitTips();
                    viewHolder.setResetEnabled();
                } else {
                    cleanOrReset();
                }
            }
        });
        // A non-null category is sent to the presenter, and the cached parameter list is emptied,
        // so the next setDataList stores fresh values.
        String classify = getClassify();
        if (classify != null) {
            getPresenter().setClassify(classify);
            getDataModel().getParamList().clear();
        }
        getPresenter().setFuelType(fuelType);
    }

    /**
     * Body run through the closure: progress is shown here and dismissed when the presenter
     * reports back through cleanOrResetResult.
     */
    static final void cleanOrResetAroundBody(AbsBaseFragment fragment, JoinPoint joinPoint) {
        fragment.getUiHelper().showProgress();
        ((AbsBasePresenterImpl) fragment.getPresenter()).cleanOrReset();
    }

    protected void cleanOrReset() {
        try {
            // The fragment serves as both this and target of the join point.
            JoinPoint joinPoint = Factory.makeJP(cleanOrResetStaticPart, this, this);
            WriteDetectionAspect aspect = WriteDetectionAspect.aspectOf();
            Object[] state = {this, joinPoint};
            aspect.cleanOrReset(new AbsBaseFragment$CleanOrResetClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns; the throw keyword only satisfies Java's rule that this branch
            // must end.
            throw rethrow(throwable);
        }
    }

    @Override
    public void closeFilterMenu() {

    }

    @Override
    public void resetEnabled() {
        if (viewHolder != null) {
            viewHolder.resetEnabled();
        }
    }

    @Override
    public void showFilterMenu(List<ValueFormData> dataList) {
        if (viewHolder != null) {
            viewHolder.setFilterEnabled();
        }
    }

    @Override
    public void updateDisplayData(List<ValueFormData> dataList) {
        if (viewHolder != null) {
            viewHolder.updateDisplayData(dataList);
        }
        // After the holder shows the chosen values, the presenter is asked to close the filter
        // menu with that same list.
        getPresenter().closeFilterMenu(dataList);
    }

    @Override
    public void setDataList(List<ValueFormData> dataList) {
        if (viewHolder != null) {
            viewHolder.setReadEnabled();
            viewHolder.setData(dataList);
        }
        // Ends the progress shown by onClickRead.
        getUiHelper().dismissProgress();
        DM dm = getDataModel();
        // Only the first non-empty result is stored as the full list used for filtering. If a read
        // fills the model with 10 values, a later call with 3 values updates the holder but leaves
        // those 10.
        if (dm.getParamList().isEmpty()) {
            dm.setParamList(dataList);
        }
    }

    @Override
    public void showMonitorParamSelectMenu(List<ValueFormData> dataList) {

    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onDisplayExpertRemote() {
        // Only the first expert-remote display schedules a load 300 ms later; later calls find
        // disposable set and do nothing.
        if (disposable == null) {
            disposable = ObservableHelper.timer(300L, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> getPresenter().getController().loadData().execute());
        }
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    protected DM getDataModel() {
        // Reaches the data model through the presenter's model, with an unchecked cast to DM.
        return (DM) ((IDefaultOBDInfoBaseFunction.Model) this.getPresenter().$model()).getDataModel();
    }

    @Override
    public void setReadMethod(OBDInfoKey.ReadMethod method) {
        if (viewHolder != null) {
            viewHolder.setReadMethod(method);
        }
    }

    @Override
    public void setLoop(boolean loop) {
        if (viewHolder != null) {
            viewHolder.setLoopState(loop);
        }
        // Stopping the loop resets the reading state and ends the progress shown by onClickStop.
        if (!loop) {
            this.getPresenter().resetReading();
            this.getUiHelper().dismissProgress();
        }
    }

    @Override
    public boolean isLoop() {
        return getDataModel().isLooping();
    }

    @Override
    public void stopRead() {
        getPresenter().stopLoop();
    }

    @Override
    public void cleanOrResetResult() {
        if (viewHolder != null) {
            viewHolder.setResetEnabled();
        }
        getUiHelper().dismissProgress();
    }

    private Disposable disposable1;
    @Override
    public void loadData() {
        getUiHelper().showProgress();
        // Disposing first makes repeated calls restart the delay instead of stacking loads. Calls
        // at 0 s and 0.5 s give one load at 1.5 s.
        disposable = CommonUtils.get().dispose(disposable);
        disposable = ObservableHelper.timer(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    getUiHelper().dismissProgress();
                    getPresenter().getController().loadData().execute();
                });
        Log.e("OBD_INFO", "AbsBaseFragment loadData");
    }

    @Override
    public void onDestroyView() {
        // Pending timers are cancelled before the view goes away, so no load fires against a
        // destroyed view. resetDisplay runs after the parent's onDestroyView.
        disposable = CommonUtils.get().dispose(disposable);
        disposable1 = CommonUtils.get().dispose(disposable1);
        unregisterRemoteMessageListeners();
        getUiHelper().dismissProgress();
        super.onDestroyView();
        resetDisplay();
    }

    /**
     * Body run through the closure: progress is dismissed, then the parent's onDestroy runs via
     * superOnDestroy, because a static method cannot call super.
     */
    static final void onDestroyAroundBody(AbsBaseFragment fragment, JoinPoint joinPoint) {
        fragment.getUiHelper().dismissProgress();
        fragment.superOnDestroy();
    }

    @Override
    public void onDestroy() {
        try {
            // The fragment serves as both this and target of the join point, as in cleanOrReset.
            JoinPoint joinPoint = Factory.makeJP(onDestroyStaticPart, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, joinPoint};
            aspect.onDestroy(new AbsBaseFragment$OnDestroyClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onDestroyAroundBody reach the parent's onDestroy.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }
}

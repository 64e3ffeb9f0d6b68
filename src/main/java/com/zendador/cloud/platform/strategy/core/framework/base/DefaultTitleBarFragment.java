/*
 * Base title-bar fragment that binds a DefaultViewModel to its view and sends errors and data
 * updates through that model. onDestroy and onViewCreated each build a join point and hand a
 * closure to DetectionReminderAspect, whose advice reaches the static aroundBody methods through
 * that closure; those methods call the superclass through private super$ bridges. viewModel is set
 * only when the onViewCreated body runs, so onError and onUpdateDataModel must come after it. When
 * isShowNetworkLatency is true, a title-bar image action is added that listens to latency and
 * remote-mask events, swaps signal icons by scaled delay, and removes itself when the mask is
 * hidden.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.sdk.core.bridge.assist.NetworkType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultViewModel;
import com.zendador.cloud.platform.strategy.core.framework.event.NetworkLatencyEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.ShowRemoteMaskEventImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkLatencyManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkStrength;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.rxbus.BusProvider;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultPresenter.Default.class)
public abstract class DefaultTitleBarFragment<P extends DefaultPresenter, DM extends DataModel> extends BaseTitleBarFragment<P> implements IDefaultView<DM> {

    /**
     * Static join point descriptors, filled once by ajc$preClinit in the static initializer,
     * before any instance can run onDestroy or onViewCreated.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    /**
     * Set only by the onViewCreated body; null before then.
     */
    protected DefaultViewModel<DM> viewModel;
    /**
     * Title-bar view of the latency action, or null when no action is shown;
     * dismissNetworkLatencyActionView reads its tag as the TitleBar.Action to remove, and the null
     * check stops a second add.
     */
    protected View mNetworkLatencyActionView;

    static {
        ajc$preClinit();
    }

    // Join point descriptions used by DetectionReminderAspect for onDestroy and onViewCreated.
    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultTitleBarFragment.java", DefaultTitleBarFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                "com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment", "", "", "", "void"),
                81);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onViewCreated",
                "com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment", "android.view.View",
                "view", "", "void"), 93);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected members exist while the superclass
        // creation step runs.
        Knife.inject(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty hook that DefaultViewDataObserver calls on each change; subclasses override it to
     * react to the new model.
     */
    @Override
    public void onChangedDataModel(DM dataModel) {

    }

    @Override
    public void onResume() {
        // registerEvent runs only while isDisplayed is false, and always before super.onResume.
        if (!isDisplayed()) {
            registerEvent();
        }
        super.onResume();
    }

    /**
     * Real destroy body: unregisters from BusProvider unless isUnregisterBus is overridden to
     * return false, then runs the superclass onDestroy.
     */
    static final void onDestroy_aroundBody0(DefaultTitleBarFragment fragment, JoinPoint point) {
        if (fragment.isUnregisterBus()) {
            BusProvider.getInstance().unregister(fragment);
        }
        fragment.super$onDestroy();
    }

    // The body runs inside DetectionReminderAspect's around advice.
    @Override
    public void onDestroy() {
        try {
            // The join point uses this as both this and target; the state order {fragment, point}
            // must match the indexes that AjcClosure1.run casts.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, point};
            aspect.onDestroy(new DefaultTitleBarFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // rethrow$ throws the Throwable unchecked, so checked exceptions from the advice
            // propagate without being wrapped or declared.
            throw rethrow$(undeclared$);
        }
    }

    static final void onViewCreated_aroundBody2(DefaultTitleBarFragment fragment, View view, JoinPoint point) {
        // viewModel is assigned before super.onViewCreated runs, and the latency action is only
        // added after it.
        fragment.viewModel = fragment.initViewModel();
        fragment.super$onViewCreated(view);
        if (fragment.isShowNetworkLatency()) {
            fragment.addNetworkLatencyAction();
        }
    }

    // The body runs inside DetectionReminderAspect's around advice.
    @Override
    protected void onViewCreated(View view) {
        try {
            // The state order {fragment, view, point} must match the indexes that AjcClosure3.run
            // casts.
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, view);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, view, point};
            aspect.onViewCreated(new DefaultTitleBarFragment$AjcClosure3(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Empty hook run from onResume while the fragment is not displayed.
     */
    protected void registerEvent() {
    }

    protected DefaultViewModel<DM> initViewModel() {
        // ViewModelProviders scopes the model to this fragment, so repeated calls get the same
        // instance; it is observed with this fragment as owner through DefaultViewDataObserver.
        DefaultViewModel<DM> viewModel = ViewModelProviders.of(this).get(DefaultViewModel.class);
        viewModel.observe(this, DefaultViewDataObserver.create(this));
        return viewModel;
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        // An empty or null message only dismisses progress. Otherwise the message is written into
        // the current model as a failed Alert and pushed through the view model for the observer
        // to show, or it is shown directly as tips when no model has been posted yet.
        String message = throwable.getMessage();
        if (TextUtils.isEmpty(message)) {
            getUiHelper().dismissProgress();
            return;
        }
        DM dataModel = viewModel.getData().getValue();
        if (dataModel != null) {
            dataModel.setSuccessful(false);
            dataModel.setMessage(message);
            dataModel.setMessageType(DataModel.MessageType.Alert);

            onUpdateDataModel(dataModel);
        } else {
            getUiHelper().dismissProgress();
            getUiHelper().showTips(message);
        }
    }

    @Override
    public void onUpdateDataModel(DM dataModel) {
        // Delegates to DefaultViewModel.update, whose observer was attached in initViewModel.
        viewModel.update(dataModel);
    }

    /**
     * Defaults to true, so the destroy body unregisters the fragment from the bus; override it to
     * return false to stay registered.
     */
    protected boolean isUnregisterBus() {
        return true;
    }

    /**
     * Off by default; return true to have the latency action added when the view is created.
     */
    protected boolean isShowNetworkLatency() {
        return false;
    }

    protected void dismissNetworkLatencyActionView() {
        if (mNetworkLatencyActionView != null) {
            // Removes the action stored in the tag and clears the field, so a later
            // addNetworkLatencyAction can add the action again.
            getTitleBar().removeAction((TitleBar.Action) mNetworkLatencyActionView.getTag());
            mNetworkLatencyActionView = null;
        }
    }

    protected void showDefaultNetworkLatencyDelay() {
        // With no action yet, this adds one, and that method calls back here once the field is
        // set; with an action present, it posts the current delay so the registered listener
        // refreshes the icon.
        if (mNetworkLatencyActionView == null) {
            addNetworkLatencyAction();
        } else {
            NetworkLatencyEvent.getInstance().post(NetworkLatencyManager.getCurrentDelay());
        }
    }

    protected void addNetworkLatencyAction() {
        // Early return keeps listeners and the icon to one set per shown action.
        if (mNetworkLatencyActionView != null) {
            return;
        }
        NetworkLatencyEvent networkLatencyEvent = NetworkLatencyEvent.getInstance();
        // Any earlier listener for this fragment is unregistered first, since the action can be
        // dismissed and added again.
        networkLatencyEvent.unregister(this);
        networkLatencyEvent.register(this, delay -> {
            // Delays posted after a dismiss are ignored because the field is null then.
            if (mNetworkLatencyActionView == null) {
                return;
            }
            if (mNetworkLatencyActionView instanceof ImageView) {
                displayNetworkLatencyImage((ImageView) mNetworkLatencyActionView, delay);
            }
        });
        ShowRemoteMaskEventImpl remoteMaskEvent = ShowRemoteMaskEventImpl.getInstance();
        remoteMaskEvent.unregister(this);
        remoteMaskEvent.register(this, isShow -> {
            // Hiding the remote mask removes the latency action; showing it changes nothing here.
            if (!isShow) {
                dismissNetworkLatencyActionView();
            }
        });
        // The loading icon stays until a delay is rendered; tapping the icon shows a toast with
        // the scaled value from getDelay.
        mNetworkLatencyActionView = getTitleBarDelegate().addAction(new TitleBar.ImageAction(R.drawable.vector_network_strength_loading) {
            @Override
            public void performAction(View view) {
                getUiHelper().showToast(getResources().getString(R.string.tips_network_latency_detail, String.valueOf(getDelay())));
            }
        });

        // The field is now set, so this posts the current delay for the listener above to render.
        showDefaultNetworkLatencyDelay();
    }

    protected long getDelay() {
        long delay = NetworkLatencyManager.getCurrentDelay();
        // Delays under 180 are multiplied by 2.5 and truncated: 60 gives 150, 179 gives 447 from
        // 447.5; 180 and above are kept unchanged.
        delay = (delay < 180) ? Double.valueOf(delay * 2.5).longValue() : delay;

        return delay;
    }

    protected void displayNetworkLatencyImage(ImageView imageView, long delay) {
        // Same scaling as getDelay, applied to the posted raw delay: 100 posted becomes 250
        // here.
        delay = (delay < 180) ? Double.valueOf(delay * 2.5).longValue() : delay;
        NetworkStrength strength = NetworkStrength.parseDelay(delay);
        // Without an activity the network type cannot be queried, so the icon is left as it is.
        Activity activity = gainActivity();
        if (activity == null) {
            return;
        }
        boolean isWifi = DeviceHelper.getNetworkType(activity) == NetworkType.WIFI;

        // Each strength picks a Wi-Fi or mobile icon; NONE falls back to the loading icon whatever
        // the network type.
        switch (strength) {
            case STRONG:
                imageView.setImageResource(isWifi ? R.drawable.vector_network_strength_wifi_signal_strong : R.drawable.vector_network_strength_mobile_signal_strong);
                break;
            case MEDIUM:
                imageView.setImageResource(isWifi ? R.drawable.vector_network_strength_wifi_signal_medium : R.drawable.vector_network_strength_mobile_signal_medium);
                break;
            case WEAK:
                imageView.setImageResource(isWifi ? R.drawable.vector_network_strength_wifi_signal_weak : R.drawable.vector_network_strength_mobile_signal_weak);
                break;
            case NONE:
                imageView.setImageResource(R.drawable.vector_network_strength_loading);
                break;
        }
    }

    /**
     * The unchecked cast to T lets any Throwable escape undeclared; the method never returns, and
     * callers write throw rethrow$(...) only so the statement ends control flow.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These bridges let the static body methods reach the superclass lifecycle methods, which
     * static code cannot call through super.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onViewCreated(View view) {
        super.onViewCreated(view);
    }
}

/*
 * Shows DBC data entries in an expandable list that is fed by bus events. On each lazy display,
 * handlers for the DBC-display and data-clear events are registered, and both feed setDbcData.
 * setDbcData refreshes the adapter, expands the groups the first time any appear, and posts the
 * group count as the data total. Destruction is routed through DetectionReminderAspect with a
 * closure whose run calls the static destroy body.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanDataDbcListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultCanDataDbcFragment extends LazyFragment {

    /**
     * Cleared after the first setDbcData call that has groups to expand.
     */
    private boolean isFirst = true;
    protected ExpandableListView mListView;
    protected DefaultCanDataDbcListAdapter mListAdapter;


    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_can_data_dbc;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        this.mListView = (ExpandableListView) getCreatedView().findViewById(R.id.dbc_data_listView);
        this.mListAdapter = new DefaultCanDataDbcListAdapter(this.gainActivity());
        this.mListView.setAdapter(this.mListAdapter);
    }

    @Override
    protected void onDisplayLazy() {
        registerEvent();
    }

    /**
     * Unregistering before registering lets this run again on every lazy display; a data-clear
     * event passes null to setDbcData to empty the list.
     */
    protected void registerEvent() {
        CanBusEvent displayDbcEvent = CanBusEvent.displayDbc();
        displayDbcEvent.unregister(this);
        displayDbcEvent.register(this, (Consumer<List>) dbcInfoEntities -> {
            setDbcData(dbcInfoEntities);
        });

        CanBusEvent dataClearEvent = CanBusEvent.dataClear();
        dataClearEvent.unregister(this);
        dataClearEvent.register(this, (Consumer<Void>) ignored -> {
            setDbcData(null);
        });
    }

    private static final JoinPoint.StaticPart onDestroyJoinPoint;

    static {
        Factory factory = new Factory("DefaultCanDataDbcFragment.java", DefaultCanDataDbcFragment.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultCanDataDbcFragment", "", "", "", "void"), 90);
    }

    /**
     * Reached only when the aspect proceeds the closure; the superclass is destroyed first, then
     * the fragment is unregistered from the bus.
     */
    static final void onDestroy_aroundBody0(DefaultCanDataDbcFragment fragment, JoinPoint joinPoint) {
        fragment.superOnDestroy();
        BusProvider.getInstance().unregister(fragment);
    }

    /**
     * The body runs through {@link DetectionReminderAspect}, which decides when to proceed.
     */
    @Override
    public void onDestroy() {
        try {
            // The closure carries this fragment and the join point, and any throwable from the
            // aspect leaves through rethrow, checked or not.
            JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            DetectionReminderAspect.aspectOf().onDestroy(new DefaultCanDataDbcFragment$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public void setDbcData(List<CanDbcDataInfoEntity> canDbcDataInfoEntities) {
        // With no adapter the view has not been created yet, so the data is dropped and no total
        // is posted.
        if (mListAdapter != null) {
            mListAdapter.set(canDbcDataInfoEntities);
            if (isFirst) {
                // The list's row count is used as the number of groups to expand: 3 rows expands
                // groups 0 to 2 and clears isFirst, while 0 rows keeps isFirst true for the next
                // data.
                int groupCount = mListView.getCount();
                for (int i = 0; i < groupCount; i++) {
                    mListView.expandGroup(i);
                }
                isFirst = groupCount == 0;
            }

            CanBusEvent.dataTotalNumber().post(new Integer[]{mListAdapter.getGroupCount()});
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static body cannot call super, and calling onDestroy on the fragment would enter the
     * aspect again, so this helper reaches the superclass directly.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }

}

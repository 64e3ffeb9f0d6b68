/*
 * Shows raw CAN monitor lines in a ListView fed by bus events, with a size cap and managed
 * auto-scroll. Each lazy display subscribes to display, clear and looped events and attaches a
 * scroll listener. Display batches either replace the list in looped mode or are appended, and the
 * running total is posted back. mUpdateMode and mAlwaysMode are shared scroll state:
 * scrollToBottom applies a transcript mode once, and updateTranscriptMode resets it.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanDataRawListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultCanDataRawFragment extends LazyFragment {

    /**
     * Once the running total exceeds this, the next appended batch replaces the whole list instead
     * of being added.
     */
    public static int MAX_LINE_NUMBER = 50000;

    protected ListView mListView;
    protected DefaultCanDataRawListAdapter mListAdapter;

    protected int mTotalLineNumber = 0;
    /**
     * Set by the looped event; when true each display batch replaces the list instead of
     * appending.
     */
    protected boolean mIsLooped = false;
    /**
     * True once a transcript mode has been applied; while true, scrollToBottom does nothing until
     * updateTranscriptMode clears it.
     */
    protected boolean mUpdateMode = false;
    protected boolean mAlwaysMode = true;


    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_can_data_raw;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        this.mListView = (ListView) getCreatedView().findViewById(R.id.can_data_listView);
        this.mListAdapter = new DefaultCanDataRawListAdapter(getActivity());
        this.mListView.setAdapter(this.mListAdapter);
    }

    protected void registerEvent() {
        // Applies the transcript mode up front; if the list view is still null the failure is
        // caught and a later call retries.
        scrollToBottom();

        CanBusEvent displayCanEvent = CanBusEvent.displayCan();
        displayCanEvent.unregister(this);
        displayCanEvent.register(this, (Consumer<List>) canMonitorInfoEntities -> {
            if (mIsLooped) {
                setRawData(canMonitorInfoEntities);
            } else {
                addRawData(canMonitorInfoEntities);
            }
            if (!mUpdateMode) {
                scrollToBottom();
            }

            CanBusEvent.dataTotalNumber().post(new Integer[]{mTotalLineNumber});
        });

        CanBusEvent dataClearEvent = CanBusEvent.dataClear();
        dataClearEvent.unregister(this);
        dataClearEvent.register(this, (Consumer<Void>) ignored -> {
            // Clearing empties the list, zeroes the total and turns always-scroll back on, undoing
            // a touch scroll's switch to normal mode.
            setRawData(new ArrayList<>());
            updateTranscriptMode(true);
        });

        CanBusEvent dataLoopedEvent = CanBusEvent.dataLooped();
        dataLoopedEvent.unregister(this);
        dataLoopedEvent.register(this, (Consumer<Boolean>) isLooped -> {
            mIsLooped = isLooped;
        });
    }

    @Override
    protected void onDisplayLazy() {
        registerEvent();
        if (mListView != null) {
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // A finger drag switches to normal transcript mode, so the list stops forcing
                    // itself to the bottom while older lines are read.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        updateTranscriptMode(false);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }
    }

    private static final JoinPoint.StaticPart onDestroyJoinPoint;

    static {
        Factory factory = new Factory("DefaultCanDataRawFragment.java", DefaultCanDataRawFragment.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultCanDataRawFragment", "", "", "", "void"), 128);
    }

    static final void onDestroy_aroundBody0(DefaultCanDataRawFragment fragment, JoinPoint joinPoint) {
        fragment.superOnDestroy();
        BusProvider.getInstance().unregister(fragment);
    }

    /**
     * The body runs through {@link DetectionReminderAspect}, which decides when to proceed.
     */
    @Override
    public void onDestroy() {
        try {
            // The closure holds this fragment and the join point; the body in
            // onDestroy_aroundBody0 runs only if the aspect proceeds it.
            JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            DetectionReminderAspect.aspectOf().onDestroy(new DefaultCanDataRawFragment$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public void setRawData(List<CanMonitorInfoEntity> canMonitorInfoEntities) {
        // A null list fails here at size(), before the adapter is touched.
        this.mTotalLineNumber = canMonitorInfoEntities.size();
        this.mListAdapter.setList(canMonitorInfoEntities);
    }

    public void addRawData(List<CanMonitorInfoEntity> canMonitorInfoEntities) {
        int nextNumber = canMonitorInfoEntities.size();
        // The cap is checked before adding, so the total can pass it by up to one batch: at 50000
        // a batch of 20 is appended, giving 50020, and the next batch of 20 replaces the list,
        // leaving 20.
        if (this.mTotalLineNumber > MAX_LINE_NUMBER) {
            this.mTotalLineNumber = nextNumber;
            this.mListAdapter.setList(canMonitorInfoEntities);
        } else {
            this.mTotalLineNumber += nextNumber;
            this.mListAdapter.addAll(canMonitorInfoEntities);
        }
    }

    protected void updateTranscriptMode(boolean updateValue) {
        mAlwaysMode = updateValue;
        mUpdateMode = false;
        scrollToBottom();
    }

    public void scrollToBottom() {
        if (!mUpdateMode) {
            try {
                // Always-scroll mode keeps the list at the bottom as rows arrive, while normal
                // mode scrolls only when the last row is already visible.
                mListView.setTranscriptMode(mAlwaysMode ? ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL : ListView.TRANSCRIPT_MODE_NORMAL);
                mUpdateMode = true;
            } catch (Exception ex) {
                // A failure such as a null list view leaves mUpdateMode false, so the next call
                // tries again.
                mUpdateMode = false;
            }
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
     * Lets the static destroy body reach the superclass; calling onDestroy instead would enter the
     * aspect again.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }

}

/*
 * Shows knowledge DTC details for auxiliary diagnosis. Whenever the showEmpty auxiliary diagnosis
 * event fires, the view holder switches to its empty state.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import android.view.View;

import com.privobex.fawjf.sdk.event.AuxDiagnosisEvent;
import com.privobex.fawjf.sdk.framework.mvp.view.knowledge.KnowledgeDtcDetailFragment;

public class YQAuxDiagnosisFragment extends KnowledgeDtcDetailFragment {
    @Override
    protected void onContentLayoutCreated(View contentView) {
        super.onContentLayoutCreated(contentView);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        AuxDiagnosisEvent showEmptyEvent = AuxDiagnosisEvent.showEmpty();
        showEmptyEvent.unregister(true);
        // The event's payload is ignored, so any showEmpty event shows the empty state.
        showEmptyEvent.register(this, auxDiagnosisDataModel -> showEmpty());
    }

    public void showEmpty() {
        viewHolder.setEmptyShow(true);
    }
}

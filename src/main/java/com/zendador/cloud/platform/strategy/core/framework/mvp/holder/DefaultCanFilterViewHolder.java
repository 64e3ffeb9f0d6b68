/*
 * Binds the CAN filter screen: a vertical list of filters plus insert, delete, enable and disable
 * buttons, each of which posts a CanFilterEvent rather than changing filters itself. The
 * constructor binds the views, then init wires the list and the buttons, then setAdapter installs
 * the list adapter. The adapter's selected filters feed the delete and enable events, and its
 * long-click posts an update event. Enable and disable first ask the CAN bus controller, looked up
 * by name through ControllerSupportWrapper, whether its channel is open; insert and delete post
 * without that check.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.event.CanFilterEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanFilterListAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultCanFilterViewHolder extends ViewHolder {
    /**
     * Layout resource this holder expects its view to be inflated from, since the constructor
     * finds every widget by id in it.
     */
    public static final int LAYOUT_ID = R.layout.fragment_default_can_filter;

    public final RecyclerView canFilterRecyclerView;
    public final FancyButton insertButton;
    public final FancyButton deleteButton;
    public final FancyButton enableButton;
    public final FancyButton disableButton;

    /**
     * Still null while init runs, because the constructor calls init before setAdapter; the delete
     * and enable paths check it before reading the selection.
     */
    protected DefaultCanFilterListAdapter mAdapter;

    // Only acts while the CAN channel is open; otherwise tells the user to open it
    protected void disableCanFilter() {
        // The controller is fetched and cast on every call, so the open state is read at click
        // time; disable posts true as its payload.
        if(((RmiCanBusController) ControllerSupportWrapper.getController("canBusController")).$model().isOpened()){
            CanFilterEvent.disable().post(true);
        } else {
            // The tip goes to whichever activity ActivityStackManager reports as current, not to
            // one held by this holder.
            Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
            UiHelper wrapper = new UiHelper(activity);
            wrapper.showTips(com.zendador.cloud.platform.strategy.core.R.string.detection_can_data_tips_without_open_can_channel);
        }
    }

    // Only acts while the CAN channel is open; otherwise tells the user to open it
    protected void enableCanFilter() {
        if(((RmiCanBusController) ControllerSupportWrapper.getController("canBusController")).$model().isOpened()){
            if(mAdapter!=null){
                // Sends the adapter's current selection; with no adapter set the click does
                // nothing and no tip is shown either.
                CanFilterEvent.enable().post(mAdapter.getSelectedFilters());
            }
        } else {
            Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
            UiHelper wrapper = new UiHelper(activity);
            wrapper.showTips(com.zendador.cloud.platform.strategy.core.R.string.detection_can_data_tips_without_open_can_channel);
        }
    }

    /**
     * Order matters: views are bound first because init uses them, and setAdapter comes last so
     * the adapter lands on the already configured list.
     */
    public DefaultCanFilterViewHolder(View v) {
        super(v);
        canFilterRecyclerView = v.findViewById(com.zendador.cloud.platform.strategy.core.R.id.can_filter_recyclerView);
        insertButton = v.findViewById(com.zendador.cloud.platform.strategy.core.R.id.insert_button);
        deleteButton = v.findViewById(com.zendador.cloud.platform.strategy.core.R.id.delete_button);
        enableButton = v.findViewById(com.zendador.cloud.platform.strategy.core.R.id.enable_button);
        disableButton = v.findViewById(com.zendador.cloud.platform.strategy.core.R.id.disable_button);

        init();
        setAdapter(new DefaultCanFilterListAdapter());
    }

    protected void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager($context());
        canFilterRecyclerView.setLayoutManager(layoutManager);
        canFilterRecyclerView.setHasFixedSize(false);

        // Insert posts with no payload and needs neither a selection nor an open channel.
        insertButton.setOnClickListener(view -> CanFilterEvent.insert().post());

        // Delete sends the selected filters and, unlike enable and disable, does not check whether
        // the CAN channel is open.
        deleteButton.setOnClickListener(view -> {
            if(mAdapter!=null){
                CanFilterEvent.delete().post(mAdapter.getSelectedFilters());
            }
        });

        enableButton.setOnClickListener(view->{
            enableCanFilter();
        });

        disableButton.setOnClickListener(view->{
            disableCanFilter();
        });
    }

    public DefaultCanFilterListAdapter getAdapter(){
        return mAdapter;
    }

    /**
     * The adapter must not be null, because its long-click listener is set right after it is
     * attached; a long-pressed item is posted as an update event.
     */
    public void setAdapter(DefaultCanFilterListAdapter adapter){
        mAdapter = adapter;
        canFilterRecyclerView.setAdapter(adapter);
        mAdapter.setOnItemLongClickListener(item -> CanFilterEvent.update().post(item));
    }

}

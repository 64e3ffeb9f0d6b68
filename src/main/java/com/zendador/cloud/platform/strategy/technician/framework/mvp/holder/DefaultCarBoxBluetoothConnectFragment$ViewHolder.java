/*
 * Binds and prepares the views of the Bluetooth car box connection layout: a search button, a
 * status switch and three device lists. Each list gets a vertical linear layout, a fixed size,
 * divider lines and its own adapter. All setup runs in the constructor, so every public field is
 * ready once construction returns. After that, the contents of the lists are reached only through
 * the three adapter fields.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.DefaultBluetoothResultAdapter;

public class DefaultCarBoxBluetoothConnectFragment$ViewHolder extends ViewHolder {

    /**
     * The view passed to the constructor must be inflated from this layout; otherwise findViewById
     * returns null and the setup calls below throw NullPointerException.
     */
    public static final int LAYOUT_ID = R.layout.fragment_default_car_box_bluetooth_connect;

    public final FancyButton searchButton;
    public final SimpleSwitchView statusSwitchButton;
    public final RecyclerView deviceListRecyclerView;
    public final RecyclerView deviceListRecyclerViewAvailable;
    public final RecyclerView deviceListRecyclerViewUnrecognized;

    /**
     * Each adapter belongs to one list: mAdapter to the matched list, mAdapter2 to the available
     * list, and mAdapter3 to the unrecognized list.
     */
    public final DefaultBluetoothResultAdapter mAdapter;
    public final DefaultBluetoothResultAdapter mAdapter2;
    public final DefaultBluetoothResultAdapter mAdapter3;

    public DefaultCarBoxBluetoothConnectFragment$ViewHolder(View itemView) {
        super(itemView);
        searchButton = itemView.findViewById(R.id.search_button);
        statusSwitchButton = itemView.findViewById(R.id.status_switchButton);
        // The matched-devices list is the one stored in the field without a suffix.
        deviceListRecyclerView = itemView.findViewById(R.id.device_list_recyclerView_matched);
        deviceListRecyclerViewAvailable = itemView.findViewById(R.id.device_list_recyclerView_available);
        deviceListRecyclerViewUnrecognized = itemView.findViewById(R.id.device_list_recyclerView_unrecognized);

        // Each list needs its own LayoutManager instance, because RecyclerView refuses a
        // LayoutManager already attached to another list.
        deviceListRecyclerView.setLayoutManager(new LinearLayoutManager($context()));
        // Fixed size lets RecyclerView skip measuring its own bounds again when items change.
        deviceListRecyclerView.setHasFixedSize(true);
        deviceListRecyclerView.addItemDecoration(new DividerItemDecoration($context(),DividerItemDecoration.VERTICAL));
        deviceListRecyclerViewAvailable.setLayoutManager(new LinearLayoutManager($context()));
        deviceListRecyclerViewAvailable.setHasFixedSize(true);
        deviceListRecyclerViewAvailable.addItemDecoration(new DividerItemDecoration($context(),DividerItemDecoration.VERTICAL));
        deviceListRecyclerViewUnrecognized.setLayoutManager(new LinearLayoutManager($context()));
        deviceListRecyclerViewUnrecognized.setHasFixedSize(true);
        deviceListRecyclerViewUnrecognized.addItemDecoration(new DividerItemDecoration($context(),DividerItemDecoration.VERTICAL));

        mAdapter = new DefaultBluetoothResultAdapter();
        deviceListRecyclerView.setAdapter(mAdapter);
        mAdapter2 = new DefaultBluetoothResultAdapter();
        deviceListRecyclerViewAvailable.setAdapter(mAdapter2);
        mAdapter3 = new DefaultBluetoothResultAdapter();
        deviceListRecyclerViewUnrecognized.setAdapter(mAdapter3);

        statusSwitchButton.setOnSwitchChangeListener(null);
        // Colours the switch with the primary theme colour, read through the holder's context
        // resources.
        statusSwitchButton.setStyleColor($context().getResources().getColor(R.color.theme_color_primary));


    }

}

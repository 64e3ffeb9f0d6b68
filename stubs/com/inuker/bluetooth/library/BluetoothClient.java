/* Stand-in for BluetoothKit (com.inuker.bluetooth.library, not served by any registry; a device): classic search, on/off and bond/state events go through Android's BluetoothAdapter; BLE connections are not made (connect reports failure). */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.List;

public class BluetoothClient {

    /** Code of a failed request. */
    public static final int REQUEST_FAILED = -1;

    private final Context context;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private final List<BluetoothBondListener> bondListeners = new ArrayList<>();
    private SearchResponse searchResponse;
    private int roundsLeft;
    private int roundDuration;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    for (BluetoothStateListener l : new ArrayList<>(stateListeners)) {
                        l.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                    }
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int bond = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                for (BluetoothBondListener l : new ArrayList<>(bondListeners)) {
                    l.onBondStateChanged(device == null ? null : device.getAddress(), bond);
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(action) && searchResponse != null) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                if (device != null) {
                    searchResponse.onDeviceFounded(new SearchResult(device, rssi));
                }
            }
        }
    };

    private final Runnable nextRound = new Runnable() {
        @Override
        public void run() {
            if (searchResponse == null) {
                return;
            }
            cancelDiscovery();
            if (roundsLeft-- > 0 && startDiscovery()) {
                handler.postDelayed(this, roundDuration);
            } else {
                SearchResponse response = searchResponse;
                searchResponse = null;
                response.onSearchStopped();
            }
        }
    };

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        this.context.registerReceiver(receiver, filter);
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.add(listener);
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    public void registerBluetoothBondListener(BluetoothBondListener listener) {
        bondListeners.add(listener);
    }

    public void unregisterBluetoothBondListener(BluetoothBondListener listener) {
        bondListeners.remove(listener);
    }

    public boolean isBluetoothOpened() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean openBluetooth() {
        try {
            return adapter != null && adapter.enable();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean closeBluetooth() {
        try {
            return adapter != null && adapter.disable();
        } catch (SecurityException e) {
            return false;
        }
    }

    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        searchResponse = response;
        roundsLeft = request.getTimes();
        roundDuration = request.getDuration();
        response.onSearchStarted();
        handler.post(nextRound);
    }

    public void stopSearch() {
        handler.removeCallbacks(nextRound);
        if (searchResponse != null) {
            cancelDiscovery();
            SearchResponse response = searchResponse;
            searchResponse = null;
            response.onSearchCanceled();
        }
    }

    /** BLE connections are not made by the stand-in: every request fails. */
    public void connect(String mac, BleConnectResponse response) {
        // The failure is reported at once, on the caller's thread and before connect returns, with
        // a null profile and no connection attempt. The library answers only after it has tried to
        // connect.
        response.onResponse(REQUEST_FAILED, null);
    }

    private boolean startDiscovery() {
        try {
            return adapter != null && adapter.isEnabled() && adapter.startDiscovery();
        } catch (SecurityException e) {
            return false;
        }
    }

    private void cancelDiscovery() {
        try {
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
        } catch (SecurityException e) {
            // without the scan permission there is no discovery to cancel
        }
    }
}

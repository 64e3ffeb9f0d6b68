/* Stand-in for BluetoothKit (com.inuker.bluetooth.library, not served by any registry; a device): classic search, on/off and bond/state events go through Android's BluetoothAdapter; BLE connections are not made (connect reports failure). */
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {

    public BluetoothDevice device;
    public int rssi;

    public SearchResult(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public String getName() {
        String name = device.getName();
        return name == null ? "NULL" : name;
    }

    public String getAddress() {
        return device.getAddress();
    }
}

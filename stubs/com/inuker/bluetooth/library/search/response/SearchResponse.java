/* Stand-in for BluetoothKit (com.inuker.bluetooth.library, not served by any registry; a device): classic search, on/off and bond/state events go through Android's BluetoothAdapter; BLE connections are not made (connect reports failure). */
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {

    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}

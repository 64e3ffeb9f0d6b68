/* Stand-in for BluetoothKit (com.inuker.bluetooth.library, not served by any registry; a device): classic search, on/off and bond/state events go through Android's BluetoothAdapter; BLE connections are not made (connect reports failure). */
package com.inuker.bluetooth.library.search;

/** Classic discovery: how long each round lasts and how many rounds. */
public class SearchRequest {

    final int duration;
    final int times;

    SearchRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    public static class Builder {

        private int duration = 10000;
        private int times = 1;

        public Builder searchBluetoothClassicDevice(int duration) {
            return searchBluetoothClassicDevice(duration, 1);
        }

        public Builder searchBluetoothClassicDevice(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration, times);
        }
    }

    public int getDuration() {
        return duration;
    }

    public int getTimes() {
        return times;
    }
}

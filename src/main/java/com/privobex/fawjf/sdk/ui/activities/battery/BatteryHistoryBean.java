package com.privobex.fawjf.sdk.ui.activities.battery;

import java.io.Serializable;
import java.util.List;

/**
 * History of one battery parameter over the queried span: its values by time, and for the
 * location parameters the places recorded.
 */
public class BatteryHistoryBean implements Serializable {

    private List<Items> items;
    private List<String> locations;

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public List<String> getLocations() {
        return locations;
    }

    public void setLocations(List<String> locations) {
        this.locations = locations;
    }

    public static class Items implements Serializable {
        private String time;
        private double value;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }
}

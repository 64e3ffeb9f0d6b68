/*
 * Registers the test on the default EventBus and calls NetMonitorReceiver.onReceive directly. A
 * connectivity-change broadcast posts ContectNetMsgEvent while Robolectric reports an active
 * network, and OutContectNetMsgEvent once that network is cleared. An intent with any other action
 * posts nothing. Each subscriber turns its event into a word, so the list shows both kind and
 * order.
 */
package com.welvivik.fax.station.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.welvivik.fax.station.activity.event.ContectNetMsgEvent;
import com.welvivik.fax.station.activity.event.OutContectNetMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home page's network notice: connectivity changes become connected / disconnected events. */
@RunWith(RobolectricTestRunner.class)
public class NetMonitorReceiverTest {
    /**
     * The default EventBus delivers on the posting thread, so entries are present as soon as
     * onReceive returns.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void on(ContectNetMsgEvent event) {
        events.add("connected");
    }

    @Subscribe
    public void on(OutContectNetMsgEvent event) {
        events.add("lost");
    }

    @Test
    public void connectivityChangesArePosted() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default bus is shared by the whole process, so unregistering in finally keeps it
        // from holding this instance after the test, even if onReceive throws.
        EventBus.getDefault().register(this);
        try {
            Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
            // Robolectric's default active network counts as connected.
            new NetMonitorReceiver().onReceive(app, change);
            // Clearing the active network is what turns the same broadcast into the lost event.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            new NetMonitorReceiver().onReceive(app, change);
            new NetMonitorReceiver().onReceive(app, new Intent("other"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("[connected, lost]", events.toString());
    }
}

package host;

import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Host configuration (robolectric.properties): the phone's Wi-Fi as a device's. The network it is on
 * gives this machine as its DHCP gateway (where a box on that network is reached: the box stand-in's
 * pairing socket). Enabling a configured network joins it: the connection takes its SSID and the
 * supplicant's COMPLETED state is broadcast. The portable hotspot is switched in the system settings
 * ({@link #setHotspot}, the user's step there); its state is broadcast sticky, as Android does, and a
 * station that was given its name and key ({@link #awaitHotspot}) joins it and is its client.
 */
@Implements(WifiManager.class)
public class DeviceWifi extends ShadowWifiManager {
    private static final int THIS_MACHINE = 0x0100007F;
    private static final List<String[]> stations = new ArrayList<>();
    private String[] hotspot;

    /** A station (the box) that joins the hotspot of that name and key once it is on: {ssid, key, ip, mac}. */
    public static void awaitHotspot(String... station) {
        synchronized (stations) {
            stations.add(station);
        }
    }

    /** The hotspot's clients, {ip, mac} each (none while it is off). */
    public static List<String[]> hotspotClients() {
        DeviceWifi wifi = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class));
        List<String[]> clients = new ArrayList<>();
        synchronized (stations) {
            for (String[] s : stations) {
                if (wifi.hotspot != null && s[0].equals(wifi.hotspot[0]) && s[1].equals(wifi.hotspot[1])) clients.add(new String[]{s[2], s[3]});
            }
        }
        return clients;
    }

    @Resetter
    public static void reset() {
        synchronized (stations) {
            stations.clear();
        }
    }

    /** The user's switch in the system settings: the hotspot on with this name and key, or off (null). */
    public void setHotspot(String ssid, String key) {
        hotspot = ssid == null ? null : new String[]{ssid, key};
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", getWifiApState()));
    }

    @Implementation
    protected int getWifiApState() {
        return hotspot != null ? 13 : 11;
    }

    @Implementation
    protected boolean isWifiApEnabled() {
        return hotspot != null;
    }

    @Override
    @Implementation
    protected DhcpInfo getDhcpInfo() {
        DhcpInfo network = new DhcpInfo();
        network.gateway = THIS_MACHINE;
        network.ipAddress = THIS_MACHINE;
        return network;
    }

    @Override
    @Implementation
    protected boolean enableNetwork(int netId, boolean attemptConnect) {
        boolean enabled = super.enableNetwork(netId, attemptConnect);
        WifiConfiguration network = getWifiConfiguration(netId);
        if (enabled && attemptConnect && network != null) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            ShadowWifiInfo joined = Shadow.extract(info);
            joined.setSSID(network.SSID.replace("\"", ""));
            joined.setNetworkId(netId);
            joined.setInetAddress(InetAddress.getLoopbackAddress());
            joined.setSupplicantState(SupplicantState.COMPLETED);
            setConnectionInfo(info);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.COMPLETED));
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
        return enabled;
    }
}

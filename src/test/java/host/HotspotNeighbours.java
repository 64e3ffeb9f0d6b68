package host;

import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiClientScanResultEntity;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Host configuration (robolectric.properties, its package instrumented): the phone's neighbour table
 * (`ip -4 neigh`, /proc/net/arp) lists the clients of its hotspot ({@link DeviceWifi}), as a device's
 * does; run here, the command and the file would list this machine's neighbours instead.
 */
@Implements(WifiApHelper.class)
public class HotspotNeighbours {

    @Implementation
    protected static List<WifiClientScanResultEntity> getWifiClientScanResultsByCommand() {
        List<WifiClientScanResultEntity> clients = new ArrayList<>();
        for (String[] client : DeviceWifi.hotspotClients()) {
            WifiClientScanResultEntity entry = new WifiClientScanResultEntity();
            entry.setIpAddress(client[0]);
            entry.setHardwareAddress(client[1]);
            clients.add(entry);
        }
        return clients;
    }

    @Implementation
    protected static List<WifiClientScanResultEntity> getWifiClientScanResults() {
        return getWifiClientScanResultsByCommand();
    }
}

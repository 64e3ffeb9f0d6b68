package com.zendador.cloud.platform.strategy.technician.util;

import java.util.List;
import java.util.UUID;

/**
 * What a BLE advertisement announces: the service UUIDs and the local device name.
 */
public class BleAdvertisedData {

  private final List<UUID> uuids;
  private final String name;

  public BleAdvertisedData(List<UUID> uuids, String name) {
    this.uuids = uuids;
    this.name = name;
  }

  public List<UUID> getUuids() {
    return uuids;
  }

  public String getName() {
    return name;
  }
}

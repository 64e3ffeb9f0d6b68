/*
 * Parses a raw BLE advertising payload into its service UUIDs and complete local name; getInstance
 * hands out one lazily created shared parser.
 */
package com.zendador.cloud.platform.strategy.technician.util;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleUtil {
  private static BleUtil mInstance;

  /**
   * Creation happens under the class lock, so concurrent first calls still build only one
   * instance.
   */
  public static BleUtil getInstance() {
    synchronized (BleUtil.class) {
      if (mInstance == null) {
        synchronized (BleUtil.class) {
          mInstance = new BleUtil();
        }
      }
    }
    return mInstance;
  }

  /**
   * Reads records made of a length byte, a type byte and length-1 data bytes, stopping at a zero
   * length or when two or fewer bytes are left. 16-bit UUIDs are read little-endian into the
   * Bluetooth base UUID, so bytes 0F 18 give 0000180f-0000-1000-8000-00805f9b34fb; a 128-bit UUID
   * reads its low half first. Unknown types are skipped, and a null payload gives an empty list
   * and a null name.
   */
  public BleAdvertisedData parseAdertisedData(byte[] advertisedData) {
    List<UUID> uuids = new ArrayList<UUID>();
    String name = null;
    if (advertisedData == null) {
      return new BleAdvertisedData(uuids, name);
    }
    ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
    while (buffer.remaining() > 2) {
      byte length = buffer.get();
      if (length == 0) break;

      byte type = buffer.get();
      switch (type) {
        case 0x02: // Partial list of 16-bit UUIDs
        case 0x03: // Complete list of 16-bit UUIDs
          // length still counts the type byte, so length 5 yields two UUIDs and the loop stops at
          // 1.
          while (length >= 2) {
            uuids.add(
              UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort()))
            );
            length -= 2;
          }
          break;
        case 0x06: // Partial list of 128-bit UUIDs
        case 0x07: // Complete list of 128-bit UUIDs
          while (length >= 16) {
            long lsb = buffer.getLong();
            long msb = buffer.getLong();
            uuids.add(new UUID(msb, lsb));
            length -= 16;
          }
          break;
        case 0x09: // Complete local name
          byte[] nameBytes = new byte[length - 1];
          buffer.get(nameBytes);
          try {
            name = new String(nameBytes, "utf-8");
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
          break;
        default:
          ((Buffer) buffer).position(buffer.position() + length - 1);
          break;
      }
    }
    return new BleAdvertisedData(uuids, name);
  }
}

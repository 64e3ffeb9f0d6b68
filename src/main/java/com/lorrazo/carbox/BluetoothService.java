/*
 * Opens an RFCOMM connection to a bonded Bluetooth device, chosen by address or else by name, then
 * sends bytes and receives them with a timeout. open() connects on a ConnectThread while polling
 * its state for up to about 4 s; on success it starts a ReadThread that copies socket input into a
 * bounded byte queue, which recv() drains. close() closes the socket, which ends the reader's
 * blocking read, then waits briefly for the reader to clear mReadThread. Results are int codes: 0
 * success, -1 not connected in time, -2 adapter missing or off, -3 no matching device, -4
 * exception.
 */
package com.lorrazo.carbox;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.ParcelUuid;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

public class BluetoothService {
    /**
     * The well-known Serial Port Profile UUID, passed to createRfcommSocketToServiceRecord in
     * open().
     */
    private static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Lookup for hexFormat, indexed by a 4-bit nibble value 0 to 15.
     */
    private static final char[] HEX_CHAR = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private String mDeviceAddress = null;
    private BluetoothSocket mSocket = null;
    private InputStream mInput = null;
    private OutputStream mOutput = null;
    private ReadThread mReadThread = null;

    private class ConnectThread extends Thread {
        /**
         * 0 not started, 1 connecting, 2 connected, 3 failed; volatile so open(), polling from
         * another thread, sees each write.
         */
        private volatile int mConnected = 0;

        public boolean isConnected() {
            return 2 == mConnected;
        }

        public void run() {
            try {
                mConnected = 1;

                // Blocks until it connects or fails; running it on this thread lets open() bound
                // the wait, and closing the socket from open() aborts it.
                mSocket.connect();

                BoxService.getInstance(null).log("Bluetooth socket connected: " + mSocket.isConnected());

                mConnected = 2;
            } catch (Exception e) {
                e.printStackTrace();

                BoxService.getInstance(null).log("Connect error: " + e.toString());

                mConnected = 3;
            }
        }
    }

    private class ReadThread extends Thread {
        /**
         * Holds at most 10240 bytes; add() throws IllegalStateException when full, which run()
         * catches like a read failure and ends the reader.
         */
        private Queue<Byte> mCache = new ArrayBlockingQueue<Byte>(10 * 1024);

        public ReadThread() {
        }

        /**
         * Waits only while nothing has been copied yet and the deadline has not passed, polling
         * every 2 ms; after the first byte it returns as soon as the cache runs dry. Example:
         * length 10, timeout 100, 5 bytes arrive after 30 ms, so it returns 5 after about 30 ms. A
         * timeout of 0 or less returns at once.
         */
        public int read(byte[] buffer, int length, int timeout) {
            int n = 0;
            long t = 0;

            if (timeout > 0) {
                t = timeout + System.currentTimeMillis();
            }

            while (n < length) {
                Byte b = mCache.poll();

                if (null == b) {
                    // t is 0 when no timeout was given, so that case breaks immediately.
                    if (0 == n && 0 != t && t >= System.currentTimeMillis()) {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException ie) {
                        }

                        continue;
                    } else {
                        break;
                    }
                }

                buffer[n++] = b.byteValue();
            }

            return n;
        }

        public void run() {
            byte buffer[] = new byte[128];
            int length;

            // Drops bytes left from any earlier connection before reading.
            mCache.clear();

            try {
                while (true) {
                    // Blocks until data arrives; throws once the socket is closed, which is how
                    // the loop ends.
                    length = mInput.read(buffer, 0, buffer.length);

                    if (length > 0) {
                        for (int i = 0; i < length; ++i) {
                            mCache.add(buffer[i]);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                // Clearing the field signals close() that the reader has stopped and makes recv()
                // return 0.
                mReadThread = null;
            }
        }
    }

    public BluetoothService(String address) {
        mDeviceAddress = address;
    }

    public int open() {
        int result = 0;

        try {
            BluetoothDevice device = null;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            if (null == adapter || !adapter.isEnabled()) {
                return -2;
            }

            // Discovery runs for 500 ms here and is cancelled again before the socket connects.
            if (!adapter.isDiscovering()) {
                adapter.startDiscovery();
                Thread.sleep(500);
            }

            Set<BluetoothDevice> devices = adapter.getBondedDevices();

            for (BluetoothDevice d : devices) {
                BoxService.getInstance(null).log(d.getName() + ":" + d.getAddress());

                // The address is matched first, ignoring case, so an address wins over a device
                // whose name equals it.
                if (mDeviceAddress.equalsIgnoreCase(d.getAddress())) {
                    device = d;
                    break;
                }
            }

            // No device with that address: fall back to matching the device name.
            if (null == device) {
                for (BluetoothDevice d : devices) {
                    if (mDeviceAddress.equalsIgnoreCase(d.getName())) {
                        device = d;
                        break;
                    }
                }
            }

            if (null == device) {
                return -3;
            }

            // Only logging: the SDP fetch and the cached UUIDs printed below do not change which
            // UUID is used.
            if(device.fetchUuidsWithSdp())
            {
                BoxService.getInstance(null).log("Sdp uuids: ");
            }

            if (null != device.getUuids()) {

                for(ParcelUuid id: device.getUuids())
                {
                    BoxService.getInstance(null).log(id.getUuid().toString());
                }


            }

            // Discovery is cancelled before connecting because an ongoing scan slows an RFCOMM
            // connect.
            adapter.cancelDiscovery();

            mSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);

            ConnectThread thread = new ConnectThread();

            thread.start();


            // 20 polls of 200 ms give about 4 s; a failed connect (state 3) also ends as -1 once
            // the polls run out.
            for (int i = 20; i > 0; --i) {
                Thread.sleep(200);

                if (thread.isConnected()) {
                    break;
                }

                if(i == 1)
                {
                    result = -1;
                }
            }

            // Streams and the reader are set up only on success, so send() and recv() return 0
            // after a failed open().
            if(result == 0)
            {
                mInput = mSocket.getInputStream();

                mOutput = mSocket.getOutputStream();

                mReadThread = new ReadThread();

                mReadThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();

            result = -4;

            BoxService.getInstance(null).log(e.toString());
        }

        if(result != 0)
        {
            // Closing on any failure also aborts a ConnectThread still blocked in connect().
            if(null != mSocket)
            {
                try
                {
                    mSocket.close();
                }catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public int close() {
        int i = 10;

        try {
            // Makes ReadThread's blocking read throw, so it clears mReadThread; the loop then
            // waits up to 10 × 100 ms for that. Always returns 0, and any exception is logged.
            mSocket.close();

            while (null != mReadThread && i > 0) {
                Thread.sleep(100);
                --i;
            }

            mInput = null;
            mOutput = null;
            mSocket = null;
            mReadThread = null;
        } catch (Exception e) {
            e.printStackTrace();

            BoxService.getInstance(null).log(e.toString());
        }

        return 0;
    }

    /**
     * Returns length on success, 0 when not open or when the socket reports disconnected after a
     * write error, and -1 when the write fails while still connected.
     */
    public int send(byte[] buffer, int length) {
        if (null == mOutput) {
            return 0;
        }

        try {
            mOutput.write(buffer, 0, length);
            mOutput.flush();
        } catch (Exception e) {
            e.printStackTrace();

            BoxService.getInstance(null).log(e.toString());

            if (!mSocket.isConnected()) {
                length = 0;
            } else {
                length = -1;
            }
        }

        return length;
    }

    public int recv(byte[] buffer, int length, int timeout) {
        // A local copy is used because the reader thread can null mReadThread between the check
        // and the call.
        ReadThread reader = mReadThread;

        if (null == reader) {
            return 0;
        }

        return reader.read(buffer, length, timeout);
    }

    /**
     * Two uppercase hex digits per byte, separated by spaces; the & 0x0F masks undo sign
     * extension, so {0x1F, 0xA0} gives "1F A0".
     */
    private String hexFormat(byte[] buffer, int length) {
        if (null == buffer || length < 1) {
            return "";
        }

        StringBuffer sb = new StringBuffer(3 * length);

        for (int i = 0; i < length; ++i) {
            byte b = buffer[i];

            if (i > 0) {
                sb.append(' ');
            }

            sb.append(HEX_CHAR[(b >> 4) & 0x0F]);
            sb.append(HEX_CHAR[b & 0x0F]);
        }

        return sb.toString();
    }

    /**
     * With the adapter off this only asks the user to enable it (request code 1) and returns -2
     * without scanning; otherwise it restarts discovery with a 100 ms gap, and results arrive
     * asynchronously.
     */
    public int scan(Activity activity) {
        int result = 0;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            if (null == adapter) {
                result = -2;
            } else {
                if (!adapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

                    activity.startActivityForResult(enableBtIntent, 1);

                    result = -2;
                } else {
                    adapter.cancelDiscovery();
                    Thread.sleep(100);
                    adapter.startDiscovery();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            BoxService.getInstance(null).log(e.toString());

            result = -4;
        }

        return result;
    }
}

/*
 * Sends the phone's Wi-Fi hotspot name and password to a TCP peer at the configured host and port,
 * then reports whether the peer answered with an acknowledgement. A Builder checks the settings,
 * and start() runs three Rx streams. The first opens and connects the socket. Once it emits, the
 * socket goes to two more streams on io threads: one builds and writes the hotspot order, the
 * other reads replies. Nothing orders the write against the read; the reader blocks until data
 * arrives or the read timeout expires. The result reaches the caller on the main thread, while
 * connection failures reach socketErrorAction on an io thread.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.util.Log;

import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public class CarBoxSocketHelper {

    /**
     * Order template filled with the SSID and then the pre-shared key. The width of 1 in %1s never
     * truncates, so with SSID "Car" and key "abc1234" the order reads
     * {SSID:Car;PASS:abc1234;LINK:Y;TIMEOUT:120}.
     */
    private final static String MSG_WIFI_AP_INFO_ORDER = "{SSID:%1s;PASS:%2s;LINK:Y;TIMEOUT:120}";

    /**
     * Reply that counts as success; a received chunk must equal it exactly after trimming.
     */
    private final static String MSG_SET_OK = "SET:OK";

    private Builder mBuilder;

    private CarBoxSocketHelper(Builder builder) {
        this.mBuilder = builder;
    }

    public void start() {
        start(mBuilder);
    }

    /**
     * Copies the builder values into finals for the lambdas. Each null callback is replaced below
     * by a default that prints or logs, so callers may leave any of them unset.
     */
    private void start(Builder builder) {
        final Context context = builder.context;
        final String host = builder.host;
        final int port = builder.port;
        final int socketTimeout = builder.socketTimeout;
        final Consumer<Throwable> socketErrorAction = builder.socketErrorAction;
        final Consumer<Boolean> resultAction = builder.resultAction;
        final Consumer<Throwable> resultErrorAction = builder.resultErrorAction;
        // Runs on an io thread once the socket is connected. If the output stream cannot be
        // opened, the error goes to socketErrorAction (or is printed) and neither the write nor
        // the read is started.
        final Consumer<Socket> socketAction = (socket) -> {
            SocketClient socketClient = null;
            try {
                socketClient = new SocketClient(socket);
            } catch (IOException e) {
                if (null != socketErrorAction) {
                    socketErrorAction.accept(e);
                } else {
                    e.printStackTrace();
                }
                return;
            }
            final SocketClient client = socketClient;

            Observable<String> sendOrderObs = Observable.create(
                    new WifiApConfigurationObserver(context)
            );
            // Sending runs on its own io thread, in parallel with the reader started below, so the
            // reader may already be waiting before the order is written.
            sendOrderObs.subscribeOn(
                    Schedulers.io()
            ).observeOn(Schedulers.io()).subscribe(client::send);

            Observable<Boolean> resultObservable = Observable.create(
                    new SocketInputObserver(socket)
            );
            // The reader's outcome is delivered on the Android main thread, so resultAction may
            // touch UI; without a resultAction the value is only logged.
            resultObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            null == resultAction
                                    ? (b) -> Log.d(CarBoxSocketHelper.class.getSimpleName(), "isSetOk:" + b)
                                    : resultAction,
                            null == resultErrorAction
                                    ? Throwable::printStackTrace
                                    : resultErrorAction
                    );
        };

        Observable<Socket> socketObservable = Observable.create(
                new SocketBuildObserver(host, port, socketTimeout)
        );
        // Connecting happens on an io thread. The socket emitted here is consumed by socketAction,
        // and connect or timeout failures go to socketErrorAction or are printed.
        socketObservable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        socketAction,
                        null == socketErrorAction
                                ? Throwable::printStackTrace
                                : socketErrorAction
                );
    }


    /**
     * Emits one connected socket and completes, or emits the connect error.
     */
    private static class SocketBuildObserver implements ObservableOnSubscribe<Socket> {
        private String host;
        private int port;
        private int timeout;

        public SocketBuildObserver(String host, int port, int timeout) {
            this.host = host;
            this.port = port;
            this.timeout = timeout;
        }

        @Override
        public void subscribe(ObservableEmitter<Socket> emitter) throws Exception {
            try {
                Socket socket = new Socket();
                // The timeout is in milliseconds, 5000 by default from the Builder; connect throws
                // if the peer does not accept within it.
                socket.connect(new InetSocketAddress(host, port), timeout);
                // The same limit applies to each read of the reply.
                socket.setSoTimeout(timeout);
                // Logs the socket's state flags and local address through the shared WifiLogger
                // before the socket is emitted.
                WifiLogger.getInstance()
                        .getLogWriter()
                        .writeLog(String.format("Socket={\"isBound\":%s,\"isClosed\":%s,\"isConnected\":%s,\"isInputShutdown\":%s,\"isOutputShutdown\":%s,\"localAddress\":\"%s\"}",
                                socket.isBound(),
                                socket.isClosed(),
                                socket.isConnected(),
                                socket.isInputShutdown(),
                                socket.isOutputShutdown(),
                                socket.getLocalAddress().toString()
                        ));
                emitter.onNext(socket);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }
    }

    private static class WifiApConfigurationObserver implements ObservableOnSubscribe<String> {
        private Context context;

        public WifiApConfigurationObserver(Context context) {
            this.context = context;
        }

        @Override
        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
            WifiConfiguration apConfiguration = new WifiApHelper(context).getWifiApConfiguration();
            String msg = String.format(
                    MSG_WIFI_AP_INFO_ORDER,
                    apConfiguration.SSID,
                    apConfiguration.preSharedKey
            );
            emitter.onNext(msg);
            emitter.onComplete();
        }
    }

    /**
     * Reads replies until one chunk is SET:OK, the stream ends or the socket closes, then closes
     * the socket and emits whether the acknowledgement came.
     */
    private static class SocketInputObserver implements ObservableOnSubscribe<Boolean> {
        private Socket socket;
        public SocketInputObserver(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
            boolean isSetOk = false;
            try {
                final InputStream inputStream = socket.getInputStream();
                final byte[] buffer = new byte[1024 * 4];
                int length;
                String msg;
                // Each read returns whatever bytes have arrived, up to 4096. A read that waits
                // longer than the socket's read timeout throws SocketTimeoutException, which is an
                // IOException and leaves the loop.
                while (!socket.isClosed() && !socket.isInputShutdown()
                        && ((length = inputStream.read(buffer)) != -1)) {
                    // Bytes are decoded with the platform default charset and trimmed. So
                    // "SET:OK\r\n" matches, but SET:OK split across two reads, or followed by
                    // other text in the same read, does not.
                    msg = new String(Arrays.copyOf(buffer, length)).trim();
                    if (msg != null) {
                        if (msg.equals(MSG_SET_OK)) {
                            isSetOk = true;
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                emitter.onError(e);
            } finally {
                try {
                    // The socket is closed whatever the outcome, which also closes the output
                    // stream that SocketClient writes to.
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                emitter.onNext(isSetOk);
                emitter.onComplete();
            }
        }
    }

    private static class SocketClient {
        private PrintWriter printWriter;

        public SocketClient(Socket socket) throws IOException {
            printWriter = new PrintWriter(socket.getOutputStream(), true);
        }

        /**
         * print writes no line terminator, and the PrintWriter's autoflush acts only on println,
         * so the explicit flush is what pushes the order onto the wire.
         */
        public void send(String msg) {
            printWriter.print(msg);
            printWriter.flush();
        }
    }

    /**
     * Collects connection settings and callbacks. build() is the only way to get a
     * CarBoxSocketHelper, and it rejects a missing context, an empty host or an unset port.
     */
    public static class Builder {
        private String host;
        /**
         * -1 marks the port as unset; build() rejects any negative value, while 0 passes the
         * check.
         */
        private int port = -1;
        /**
         * Used as both connect timeout and read timeout, in milliseconds.
         */
        private int socketTimeout = 5000;
        private Context context;
        /**
         * Receives failures to connect or to open the socket's output; when null they are printed.
         */
        private Consumer<Throwable> socketErrorAction;
        /**
         * Receives true only if SET:OK was read; it is called on the main thread.
         */
        private Consumer<Boolean> resultAction;
        private Consumer<Throwable> resultErrorAction;

        private Builder() { }

        public static Builder create() {
            return new Builder();
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        public Builder setSocketErrorAction(Consumer<Throwable> socketErrorAction) {
            this.socketErrorAction = socketErrorAction;
            return this;
        }

        public Builder setResultAction(Consumer<Boolean> resultAction) {
            this.resultAction = resultAction;
            return this;
        }

        public Builder setResultErrorAction(Consumer<Throwable> resultErrorAction) {
            this.resultErrorAction = resultErrorAction;
            return this;
        }

        public CarBoxSocketHelper build() throws BuildException {
            if(this.context == null) {
                throw new BuildException("The context is not set!");
            }

            if (this.host == null || this.host.length() < 1) {
                throw new BuildException("The host is not set!");
            }

            if (this.port < 0) {
                throw new BuildException("The port is not set!");
            }

            return new CarBoxSocketHelper(this);
        }

        public static class BuildException extends Exception {
            public BuildException(String detailMessage) {
                super(detailMessage);
            }
        }

    }

}

/*
 * Sends a Wi-Fi access point configuration string to the car box over TCP, reads one reply and
 * parses it into a DefaultCarBoxSetWiFiAPResponse, logging each step through WifiLogger. The
 * Builder validates host, port and apInfo and copies them into a client whose fields have no
 * setters. start() returns an Observable that connects, writes, reads once and closes the socket.
 * Connect failures reach the subscriber as errors, while send and read failures become the INVALID
 * response, and the whole run is bounded by readTimeout.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.config.rules.impl.DefaultCarBoxSetWiFiAPResponse;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Socket 客户端
 *
 */
public class CarBoxSocketClient {
    private String host = "";
    private int port = -1;
    /**
     * 连接超时设置(ms)
     */
    private int connectTimeout = 5 * 1000;
    /**
     * 读取超时设置(ms)
     */
    private int readTimeout = 30 * 1000;
    /**
     * The exact text written to the box, for example "SSID:Box;PASS:1234;TIMEOUT:120;LINK:Y" when
     * built by Builder.setApInfo(ssid, password).
     */
    private String apInfo = "";

    // 私有构造函数，强制使用Builder构建实例
    private CarBoxSocketClient() {
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getApInfo() {
        return apInfo;
    }

    /**
     * Observable.just creates the Socket once per start() call, and that socket is closed after
     * the reply, so each new attempt needs a new start() call.
     */
    public Observable<DefaultCarBoxSetWiFiAPResponse> start() {
        return Observable
                .just(new Socket())
                .doOnNext(socket -> {
                    // connectTimeout bounds only the TCP connect; setSoTimeout makes the later
                    // read throw SocketTimeoutException, an IOException, after readTimeout ms
                    // without data.
                    socket.connect(new InetSocketAddress(host, port), connectTimeout);
                    socket.setSoTimeout(readTimeout);

                    WifiLogger.getInstance().getLogWriter().writeLog(String.format(
                            "Socket={\"isBound\":%s,\"isClosed\":%s,\"isConnected\":%s,\"isInputShutdown\":%s,\"isOutputShutdown\":%s,\"localAddress\":\"%s\"}",
                            socket.isBound(),
                            socket.isClosed(),
                            socket.isConnected(),
                            socket.isInputShutdown(),
                            socket.isOutputShutdown(),
                            socket.getLocalAddress().toString()
                    ));
                })
                .doOnError(throwable -> {
                    // Sees only the connect and setup failures thrown above; errors raised further
                    // down in map do not pass through it.
                    WifiLogger
                            .getInstance()
                            .getLogWriter()
                            .writeLog(BoxClientConfig
                                    .getInstance()
                                    .getAppContext()
                                    .getString(R.string.detection_wifi_tips_carbox_connection_failed)
                            );
                    WifiLogger.getInstance().getLogWriter().writeLog(
                            throwable.getLocalizedMessage()
                    );
                })
                .map(socket -> {
                    DefaultCarBoxSetWiFiAPResponse result;
                    // Closing the socket's streams at the end of this block also closes the socket
                    // itself, so closeSocket below usually finds it already closed.
                    try (
                            OutputStream outputStream = socket.getOutputStream();
                            OutputStreamWriter streamWriter = new OutputStreamWriter(outputStream);
                            InputStream inputStream = socket.getInputStream();
                    ) {
                        // 将数据写入输出流：向设备发送消息
                        streamWriter.write(this.apInfo);
                        // The writer uses the platform default charset, as does the String later
                        // decoded from the reply.
                        streamWriter.flush();

                        // 接收设备响应信息
                        byte[] buffer = new byte[4096];
                        if (!socket.isClosed() && !socket.isInputShutdown()) {
                            // A single read of at most 4096 bytes, so a reply that is longer or
                            // split across packets is parsed from its first chunk only.
                            int len = inputStream.read(buffer);
                            if (len < 0) {
                                // -1 means the device closed the connection without replying; the
                                // IOException is caught below and yields INVALID.
                                throw new IOException("Connection closed by device");
                            }
                            // Only the len bytes actually received are decoded, and trim drops
                            // surrounding whitespace and line endings before parsing.
                            String response = new String(Arrays.copyOf(buffer, len)).trim();
                            result = DefaultCarBoxSetWiFiAPResponse.parseValue(response);
                        } else {
                            WifiLogger
                                    .getInstance()
                                    .getLogWriter()
                                    .writeLog(BoxClientConfig
                                            .getInstance()
                                            .getAppContext()
                                            .getString(R.string.detection_wifi_tips_hotspot_information_setting_failed)
                                    );
                            return DefaultCarBoxSetWiFiAPResponse.INVALID;
                        }
                    } catch (IOException ex) {
                        WifiLogger
                                .getInstance()
                                .getLogWriter()
                                .writeLog(BoxClientConfig
                                        .getInstance()
                                        .getAppContext()
                                        .getString(R.string.detection_wifi_tips_hotspot_information_sentting_failed)
                                );
                        WifiLogger.getInstance().getLogWriter().writeLog(
                                ex.getLocalizedMessage()
                        );
                        // Covers write errors, the read timeout and an early close alike: the
                        // subscriber gets INVALID rather than an error.
                        result = DefaultCarBoxSetWiFiAPResponse.INVALID;
                    }
                    closeSocket(socket);
                    return result;
                })
                .timeout(readTimeout, TimeUnit.MILLISECONDS, observer -> {
                    // The timer covers connect, send and receive together; if no result is emitted
                    // within readTimeout ms of subscribing, the subscriber gets this
                    // TimeoutException instead. Because the read alone may wait up to readTimeout,
                    // a slow connect plus a slow reply can trip this timer first.
                    observer.onError(new TimeoutException("读取数据超时"));
                });
    }

    /**
     * 关闭Socket
     */
    private void closeSocket(Socket socket) {
        // The isClosed check skips sockets already closed by the try-with-resources block; close
        // errors are only printed.
        if (!socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Builder类
    public static class Builder {
        private String host;
        /**
         * -1 marks an unset port, which build rejects.
         */
        private int port = -1;
        private int connectTimeout = 5 * 1000;
        private int readTimeout = 30 * 1000;
        private String apInfo;

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setApInfo(String apInfo) {
            this.apInfo = apInfo;
            return this;
        }

        public Builder setApInfo(String ssid, String password) {
            // %1s sets a minimum width of one character, so non-empty values appear unchanged:
            // "Box" and "1234" give "SSID:Box;PASS:1234;TIMEOUT:120;LINK:Y".
            this.apInfo = String.format("SSID:%1s;PASS:%2s;TIMEOUT:120;LINK:Y", ssid, password);
            return this;
        }

        /**
         * Checks apInfo, then host, then port, and reports only the first one missing; port 0
         * passes since only negatives fail, and the timeouts are copied without checks.
         */
        public CarBoxSocketClient build() throws BuildException {
            // 参数校验
            if (this.apInfo == null || this.apInfo.isEmpty()) {
                throw new BuildException("The apInfo is not set!");
            }
            if (this.host == null || this.host.length() < 1) {
                throw new BuildException("The host is not set!");
            }
            if (this.port < 0) {
                throw new BuildException("The port is not set!");
            }

            CarBoxSocketClient client = new CarBoxSocketClient();
            client.connectTimeout = this.connectTimeout;
            client.readTimeout = this.readTimeout;
            client.apInfo = this.apInfo;
            client.host = this.host;
            client.port = this.port;
            return client;
        }

        // 自定义异常类
        public static class BuildException extends Exception {
            /**
             * A checked exception, so every build() caller must handle a missing apInfo, host or
             * port.
             */
            public BuildException(String message) {
                super(message);
            }
        }
    }
}

/*
 * Manages one process-wide TCP client built on Apache MINA. init stores the connection settings
 * and builds a connector whose filter chain runs reconnection, logging, a CRLF-delimited UTF-8
 * text codec and a keep-alive filter, plus a handler that receives the listener. connect runs the
 * blocking connect on a single-thread executor and waits for its result, so attempts are
 * serialized. When a session closes, the reconnection filter posts a closed event and, unless
 * closeConnect or disconnect set the user-close flag, retries on a new thread. Connecting and
 * closed events travel over the bus to the listener registered by setClientEventListener.
 */
package com.zendador.cloud.platform.sdk.msg.mina;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.os.SystemClock;

import com.zendador.cloud.platform.sdk.core.event.IBaseEvent;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.msg.mina.bus.MinaBusProvider;
import com.zendador.cloud.platform.sdk.msg.mina.filter.ClientKeepAliveFilter;
import com.zendador.cloud.platform.sdk.msg.mina.listener.ClientEventListener;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.channels.UnresolvedAddressException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

class MinaClient {

    private static final String TAG = "ZendaDor-Mina";
    /**
     * Written only under the class lock in getInstance; volatile so the unlocked first read in
     * getInstance sees a fully built instance.
     */
    private static volatile MinaClient mInstance = null;        //单例

    /**
     * Null before init and after disconnect; isAvailable, connect, closeConnect and disconnect
     * treat null as not initialized.
     */
    private NioSocketConnector mConnector;          //mina连接类
    private ConnectionConfig mConnectionConfig;     //服务器连接参数
    private IoSession mSession;                     //mina会话
    private ConnectFuture mConnectFuture;       //异步连接返回结果
    private ClientEventListener mClientEventListener;
    private WeakReference<Context> mContextWeakReference;

    /**
     * A single thread, so each connect task runs only after the previous one ends, even when the
     * service thread and a reconnection thread call connect at the same time.
     */
    private ExecutorService mExecutorService;
    private FutureTask<Boolean> futureTask;
    /**
     * Set just before a user-initiated close and cleared by the reconnection filter, which then
     * posts closed(true) and skips reconnecting.
     */
    private boolean mIsDisconnectedOperation = false;


    /**
     * 单例->MinaClient实例化
     */
    private MinaClient() {
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * 单例->获取MinaClient唯一实例
     *
     * @return mina客户端
     */
    public static MinaClient getInstance() {
        // The outer check avoids locking once the instance exists; the inner one, under the lock,
        // stops two racing threads from each creating an instance.
        if (mInstance == null) {
            synchronized (MinaClient.class) {
                if (mInstance == null) {
                    mInstance = new MinaClient();
                }
            }
        }
        return mInstance;
    }

    /**
     * 判断是否网络已连接
     * @param context   上下文
     */
    public static boolean isNetworkConnect(Context context) {
        // A null context counts as no network, so the connect task gives up without trying.
        if (context == null) {
            return false;
        }
        boolean isActive = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Counts as connected only when an active network exists and reports both connected
            // and available.
            isActive = networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
        }
        return isActive;
    }

    /**
     * 日志信息
     *
     * @param message 日志内容
     */
    private static void info(String message) {
        Logger.d(TAG);
        Logger.d(message);
    }

    /**
     * Only the first call takes effect; later calls keep the old config until disconnect nulls the
     * connector, after which init rebuilds everything.
     */
    public void init(ConnectionConfig connectionParams) {
        if (mConnector != null) {
            return;
        } else {
            mConnectionConfig = connectionParams;
        }
        // _initialize reads mConnectionConfig, so the config must be stored before it runs.
        _initialize();
    }

    /**
     * True between init and disconnect; MinaService reads false as its signal to stop
     * reconnecting.
     */
    public boolean isAvailable() {
        return mConnectionConfig != null && mConnector != null;
    }

    /**
     * 获取连接器
     *
     * @return 连接上下文
     */
    private NioSocketConnector getConnector() {
        if (null == mConnector) {
            mConnector = new NioSocketConnector();
        }
        return mConnector;
    }

    /**
     * 连接器设置参数
     */
    private synchronized void _initialize() {
        // Reuses an existing connector or creates one; _reinitialize nulls the field first so this
        // yields a fresh connector.
        mConnector = getConnector();
        // 设置连接超时时间
        mConnector.setConnectTimeoutMillis(mConnectionConfig.getConnectionTimeout());
        DefaultIoFilterChainBuilder filterChain = mConnector.getFilterChain();
        // Clearing first keeps a rebuilt chain from holding each filter twice.
        filterChain.clear();
        //重连拦截器
        filterChain.addLast("reconnection",new ReconnectionFilterAdapter());
        //日志拦截器
        filterChain.addLast("logger", new LoggingFilter(TAG));

        // 消息解析拦截器
        TextLineCodecFactory textLineCodecFactory = new TextLineCodecFactory(Charset.forName("UTF-8"), LineDelimiter.CRLF, LineDelimiter.CRLF);
        // Raising both line limits to Integer.MAX_VALUE lets one message of any length through
        // instead of being rejected by the codec's default maximum.
        textLineCodecFactory.setDecoderMaxLineLength(Integer.MAX_VALUE);
        textLineCodecFactory.setEncoderMaxLineLength(Integer.MAX_VALUE);
        filterChain.addLast("codec", new ProtocolCodecFilter(textLineCodecFactory));

        // 自定义心跳拦截器
        ClientKeepAliveFilter keepAliveFilter = new ClientKeepAliveFilter(mConnectionConfig.getKeepAliveRequestInterval(), mConnectionConfig.getKeepAliveRequestTimeout());
        keepAliveFilter.setForwardEvent(true);
        filterChain.addLast("keep-alive", keepAliveFilter);

        mConnector.setFilterChainBuilder(filterChain);

        // MINA takes these idle times in seconds.
        mConnector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, mConnectionConfig.getBothIdleTime());
        mConnector.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE, mConnectionConfig.getReadIdleTime());
        mConnector.getSessionConfig().setIdleTime(IdleStatus.WRITER_IDLE, mConnectionConfig.getWriteIdleTime());
        // Building the InetSocketAddress resolves the host name now; if that fails, connect later
        // throws UnresolvedAddressException, which makes the connect task rebuild the connector.
        mConnector.setDefaultRemoteAddress(new InetSocketAddress(mConnectionConfig.getServerHostName(), mConnectionConfig.getServerHostPort()));
        DefaultHandler handler = new DefaultHandler();
        // The handler gets whatever listener is set at this moment; setClientEventListener pushes
        // a later listener into it.
        handler.setClientEventListener(mClientEventListener);
        mConnector.setHandler(handler);
    }

    /**
     * Disposes the old connector, waiting for it to terminate, then builds a new one from the same
     * config, which resolves the server address again.
     */
    private void _reinitialize() {
        if (mConnector != null) {
            try {
                mConnector.dispose(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mConnector = null;
        _initialize();
    }

    public ConnectionConfig getConnectionConfig() {
        return mConnectionConfig;
    }

    /**
     * Added first to the chain; on each session close it tells the bus whether the close was
     * user-initiated and, if the config allows, starts a retry loop on a new thread.
     */
    private class ReconnectionFilterAdapter extends IoFilterAdapter {

        @Override
        public void sessionClosed(IoFilter.NextFilter nextFilter, IoSession session) throws Exception {
            // Passes the close on first, so the later filters and the handler see it before any
            // reconnection starts.
            nextFilter.sessionClosed(session);
            // A close started by closeConnect or disconnect: clear the flag, post true and do not
            // reconnect.
            if (mIsDisconnectedOperation) {
                mIsDisconnectedOperation = false;
                MinaBusProvider.closed().post(true);
                return;
            }
            MinaBusProvider.closed().post(false);

            //如果不需要重新连接服务器，则不执行下面的方法
            if (!mConnectionConfig.isReConnection()) {
                return;
            }

            // Reaches the listener through the bus subscription made in setClientEventListener.
            MinaBusProvider.connecting().post(true);
            new Thread(() -> {
            int sleeptime = mConnectionConfig.getReconnectionWaitingTime();
            // -1 means retry without limit; otherwise it is the number of attempts, e.g. 3 allows
            // three connect calls before the loop gives up.
            int reconnectionCounts = mConnectionConfig.getConnectTimes();
            boolean isFirstConnect = true;
            do {
                try {
                    // disconnect disposes the connector: no reconnection then
                    if (mConnector == null || mConnector.isDisposing()) {
                        break;
                    }
                    if (reconnectionCounts != -1) {
                        if (reconnectionCounts <= 0) {
                            break;
                        } else {
                            reconnectionCounts--;
                        }
                    }

                    // The first attempt runs at once; each later one first waits the configured
                    // time in milliseconds.
                    if (!isFirstConnect) {
                        SystemClock.sleep(sleeptime);
                    }

                    if (isFirstConnect) {
                        isFirstConnect = false;
                    }
                    // Posts connecting(true) and blocks until the executor's connect task
                    // finishes, so retries never overlap other connect calls.
                    connect(true);
                    if (mSession.isConnected()) {
                        info("断线重连[" + mConnectionConfig.getServerHostName() + ":" + mConnectionConfig.getServerHostPort() + "]成功");
                        break;
                    } else {
                        // sleeptime is in milliseconds, so 5000 is logged as 5 seconds.
                        info("重连服务器登录失败," + sleeptime / 1000 + "秒后将再次连接");
                    }
                } catch (Exception ex) {
                    // An exception counts as a failed attempt and the loop goes on, still bounded
                    // by the count.
                    info("重连服务器登录失败,发生错误:" + ex.getMessage());
                }
            } while (true);
            }).start();
        }
    }

    /**
     * 是否已连接到服务器
     */
    public boolean isConnected() {
        return mSession != null && mSession.isConnected();
    }

    /**
     * 连接服务器
     *
     * @return 是否连接成功
     */
    public boolean connect(boolean isTriggerEvent) {
        // Posted before any check, so the listener hears connecting even when the call returns
        // false at once.
        MinaBusProvider.connecting().post(isTriggerEvent);
        if (mConnectionConfig == null) {
            info("The connectConfig is null!");
            return false;
        }
        if (mConnector == null) {
            info("The mConnector is null!");
            return false;
        }
        //如果已经连接服务器，则不再连接
        if (mConnector.isActive() && mConnectFuture != null && mConnectFuture.isConnected() && mSession != null && mSession.isConnected()) {
            return true;
        }

        // The checks are repeated inside the task because state can change while it waits behind
        // an earlier task on the executor.
        FutureTask<Boolean> futureTask = new FutureTask<>(() -> {
            if (mConnectionConfig == null) {
                info("The connectConfig is null!");
                return false;
            }
            if (!isNetworkConnect(mConnectionConfig.getContext())) {
                info("无法连接至网络!");
                return false;
            }
            if (mConnector == null) {
                info("The mConnector is null!");
                return false;
            }
            try {
                // Connects to the default remote address set in _initialize; awaitUninterruptibly
                // blocks the executor thread until the attempt ends.
                mConnectFuture = mConnector.connect();
                mConnectFuture.awaitUninterruptibly();

                // getSession throws if the attempt failed, which sends control to the catch block
                // and a false result.
                mSession = mConnectFuture.getSession();
                System.out.println("manager connect" + Process.myPid() + "-" + Process.myTid());
                info("连接服务端[" + mConnectionConfig.getServerHostName() + ":" + mConnectionConfig.getServerHostPort() + "]成功" + " " + Process.myPid() + "-" + Process.myTid());
                return true;
            } catch (Exception ex) {
                if (ex instanceof UnresolvedAddressException) {
                    // An unresolved host leaves the connector's address unusable, so the connector
                    // is rebuilt to resolve the name again on the next attempt.
                    _reinitialize();
                }
                info("连接服务端[" + mConnectionConfig.getServerHostName() + ":" + mConnectionConfig.getServerHostPort() + "]失败 ");
                Logger.tag(TAG);
                Logger.e(ex);
                return false;
            }
        });
        mExecutorService.submit(futureTask);
        try {
            // The caller blocks until the task finishes; an interruption or a failure inside the
            // task is reported as false.
            return futureTask.get();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 关闭连接
     */
    public void closeConnect() {
        // Closes only the session and waits for it to end; unlike disconnect it keeps the
        // connector, so connect can be called again.
        if (mConnector == null) {
            return;
        }
        if (mSession != null) {
            //先关闭连接
            if (mSession.isConnected()) {
                //标志位为true 说明业务端主动断开连接
                mIsDisconnectedOperation = true;
                mSession.closeNow();
                //等待会话全部关闭
                mSession.getCloseFuture().awaitUninterruptibly();
            }
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Besides closing the session as closeConnect does, disposes and nulls the connector,
        // which makes isAvailable false and ends the reconnection loop at its next check.
        if (mConnector == null) {
            return;
        }

        //关闭与服务器的连接
        if (mSession != null) {
            //先关闭连接
            if (mSession.isConnected()) {
                //标志位为true 说明业务端主动断开连接
                mIsDisconnectedOperation = true;
                mSession.closeNow();
                //等待会话全部关闭
                mSession.getCloseFuture().awaitUninterruptibly();
            }
        }
        if (mConnectFuture != null && mConnectFuture.isConnected()) {
            mConnectFuture.cancel();
        }
        if (mConnector != null && !mConnector.isDisposed()) {
            // dispose(true) waits until the connector's threads have terminated.
            mConnector.dispose(true);
        }
        mConnector = null;
    }

    /**
     * 发送消息
     *
     * @param message 消息
     * @return 发送消息是否成功
     */
    public boolean sendMessage(String message) {
        if (mSession != null) {
            if (mSession.isConnected()) {
                // The text codec appends the CRLF delimiter when it encodes the string; the call
                // then blocks until the write ends and reports whether it was written.
                WriteFuture writeFuture = mSession.write(message);
                if (writeFuture == null) {
                    return false;
                } else {
                    writeFuture.awaitUninterruptibly();
                    return writeFuture.isWritten();
                }
            }
        }
        return false;
    }

    /**
     * 设置通信配置监听
     *
     * @param clientEventListener 事件接收器
     */
    public synchronized void setClientEventListener(ClientEventListener clientEventListener) {
        mClientEventListener = clientEventListener;
        IBaseEvent connectingBusProvider = MinaBusProvider.connecting();
        // Unregistering first keeps repeated calls from adding a second subscription for this
        // client on each bus.
        connectingBusProvider.unregister(this);
        // The lambdas read the field when an event arrives, so they always use the newest
        // listener.
        connectingBusProvider.register(this, (Consumer<Boolean>) b -> {
            if (mClientEventListener != null) {
                mClientEventListener.onSessionConnecting(b);
            }
        });

        IBaseEvent closedBusProvider = MinaBusProvider.closed();
        closedBusProvider.unregister(this);
        closedBusProvider.register(this, (Consumer<Boolean>) b -> {
            if (mClientEventListener != null) {
                mClientEventListener.onSessionDisconnected(b);
            }
        });

        // A connector built before this call still holds the old listener in its handler, so it is
        // updated here.
        if (mConnector != null && mConnector.getHandler() != null) {
            IoHandler handler = mConnector.getHandler();
            if (handler instanceof DefaultHandler) {
                ((DefaultHandler) handler).setClientEventListener(mClientEventListener);
            }
        }
    }

}

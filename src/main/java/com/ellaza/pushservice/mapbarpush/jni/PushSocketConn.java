/*
 * Adapts the channel from JniClientChannel.getInstence() to IPushSocketConn. Each connection call
 * is forwarded to that channel and its value is returned unchanged, with a log line written only
 * when LogUtil.isLoggable() is true. Traffic in the other direction arrives through the
 * OnMessageReceivedTransmitListener callbacks registered in the constructor. Those callbacks pass
 * it on to whichever IPushSocketConnListener was last set.
 */
package com.ellaza.pushservice.mapbarpush.jni;

import com.ellaza.jniclient.JniClientChannel;
import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

/**
 * jni连接通信类
 *
 */
public class PushSocketConn implements IPushSocketConn, JniClientChannel.OnMessageReceivedTransmitListener {
    private static final String TAG = "PushSocketConn";

    //jni连接类
    private JniClientChannel mJniClientChannel;

    //socket连接状态监听类
    private IPushSocketConnListener mIPushSocketConnListener;

    public PushSocketConn() {
        if (LogUtil.isLoggable()) {
            LogUtil.e(TAG, "PushSocketConn() called with: ");
        }

        mJniClientChannel = JniClientChannel.getInstence();
        // Registering here means incoming messages and disconnects reach this object from
        // construction on, even before a listener is set.
        mJniClientChannel.setOnMessageReceivedTransmitListener(this);
    }

    //设置连接状态监听
    @Override
    public void setOnPushSocketConnListener(IPushSocketConnListener pushSocketConnListener) {
        if (LogUtil.isLoggable()) {
            LogUtil.e(TAG, "setOnPushSocketConnListener() called with: pushSocketConnListener = [" + pushSocketConnListener + "]");
        }

        mIPushSocketConnListener = pushSocketConnListener;
    }


    // 获取网络地址信息
    @Override
    public String getServNetAddr(String szEsbService) {
        // The lookup runs before logging so that the log line can include the returned address.
        String result = mJniClientChannel.getServNetAddr(szEsbService);
        if (LogUtil.isLoggable()) {
            LogUtil.e(TAG, "getServNetAddr() called with: param " + " = [" + szEsbService + "]"+",result = [" + result + "]");
        }
        return result;
    }


    //打开连接(deviceId 参数为设备唯一码)
    @Override
    public int openSocketConnect(String szEsbService, String deviceId) {
        // The int from open is passed through untouched; its meaning as a status code is defined
        // by the channel, not here.
        int result = mJniClientChannel.open(szEsbService, deviceId);

        if (LogUtil.isLoggable()) {
            LogUtil.e(TAG, "openSocketConnect() called with: param " + "=szEsbService = [" + szEsbService + "], deviceId = [" + deviceId + "],result = [" + result + "]");
        }
        return result;
    }

    //关闭连接
    @Override
    public void closeSocketConnect() {
        if (LogUtil.isLoggable()) {
            LogUtil.e(TAG, "closeSocketConnect() called with: ");
        }
        mJniClientChannel.close();
    }

    //发送消息
    @Override
    public void sendMessage(String messageCallback) {
        if (LogUtil.isLoggable()) {
            LogUtil.e(TAG, "sendMessage() called with: messageCallback = [" + messageCallback + "]");
        }
        mJniClientChannel.sendMessage(messageCallback);
    }

    //重新连接
    @Override
    public void reSocketConnect(String host, int port) {
        if (LogUtil.isLoggable()) {
            LogUtil.e(TAG, "reSocketConnect() called with: host = [" + host + "], port = [" + port + "]");
        }
        mJniClientChannel.connectService(host, port);
    }

    //获得当前连接状态
    @Override
    public int getConnStatus() {
        if (LogUtil.isLoggable()) {
            LogUtil.e(TAG, "getConnStatus() called with: ");
        }
        return mJniClientChannel.getConnStatus();
    }

    //消息到来回调
    @Override
    public void messageReceivedTransmit(String message) {
        // Without a listener the message is dropped rather than queued, so set the listener before
        // opening the connection if no message may be lost.
        if (mIPushSocketConnListener != null) {
            mIPushSocketConnListener.onMessageReceived(message);
        }
    }

    //与服务器连接断开回调
    @Override
    public void disconnectCall() {
        // The same rule holds as for messages: a disconnect with no listener set goes unreported.
        if (mIPushSocketConnListener != null) {
            mIPushSocketConnListener.onDisconnectCall();
        }
    }
}

/*
 * Bridges a native client connection to Java. Native methods connect, open, send on and close the
 * link, while messageReceived and disconnectCall pass incoming text and long silences to one
 * listener held in a static field. That listener must be set before either relay runs, because
 * both call it without a null check.
 */
package com.ellaza.jniclient;

import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

public class JniClientChannel {

	private static final String TAG = "JniClientChannel";
	/**
	 * Created when the class loads, so getInstence normally returns this same object.
	 */
	private static JniClientChannel jniClientChannel = new JniClientChannel();

	public static JniClientChannel getInstence() {
		if (jniClientChannel == null) {
			jniClientChannel = new JniClientChannel();
		}
		return jniClientChannel;

	}

	/** 消息回传 */
	private static OnMessageReceivedTransmitListener mOnMessageReceivedTransmitListener;

	public void setOnMessageReceivedTransmitListener(
			OnMessageReceivedTransmitListener mOnMessageReceivedTransmitListener) {
		// The field is static, so setting it through any instance replaces the listener for every
		// instance.
		this.mOnMessageReceivedTransmitListener = mOnMessageReceivedTransmitListener;
	}

	public interface OnMessageReceivedTransmitListener {
		public void messageReceivedTransmit(String msg);

		/** 没收到消息过长时间也需调用此方法 */
		public void disconnectCall();
	}

	/** 网关地址连接executive */
	public native int connectService(String netAddr, int timeout);

	/** 连接先想获取是否连接成功 */
	public native int getConnStatus();

	/**
	 * 建立链接
	 * 
	 * @param servNetAddr
	 *            : 服务的网络地址，这里指EXECUTIVE.
	 * @param gatewayId
	 *            : 网关ID.
	 */
	public native int open(String servNetAddr, String gatewayId);

	/** 删除连接 */
	public native void close();

	/** 发送参数 */
	public native int sendMessage(String str);

	/**
	 * 获取服务器列表
	 * 
	 * @param serverAddr
	 */
	public native String getServNetAddr(String serverAddr);

	/** 数据回传 */
	public void messageReceived(byte[] msg) {
		if (LogUtil.isLoggable())
			LogUtil.e(TAG, "messageReceived() called with: message = ["
					+ new String(msg) + "]");
		// Decodes the bytes with the platform default charset; the log line above decodes them a
		// second time, but only when logging is on.
		String massage = new String(msg);
		mOnMessageReceivedTransmitListener
				.messageReceivedTransmit(massage);
	}

	/** 长时间未收到消息回调此方法 */
	public void disconnectCall() {
		if (LogUtil.isLoggable())
			LogUtil.e(TAG, "disconnectCall() called with: ");
		mOnMessageReceivedTransmitListener.disconnectCall();
	}

}

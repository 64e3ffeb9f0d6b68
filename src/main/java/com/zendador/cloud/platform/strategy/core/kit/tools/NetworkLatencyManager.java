/*
 * Measures latency to a domain on a private HandlerThread, repeating every DELAY_TIME ms from
 * start until release. A round pings the domain through PingUtil when the device network is
 * available and RemoteManager reports a connection. The ping average is scaled by multiple, capped
 * at 460 ms, stored in the static mCurrentDelay and passed to the listener's onDelay. A failed or
 * offline round sets mCurrentDelay to 460 and calls onError. mCurrentDelay and PORT are static, so
 * all instances share them.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>文件描述：<b>网络延迟探测管理</b>
 */
public class NetworkLatencyManager {
    private final static String TAG = "NetworkLatencyManager";
    /**
     * Ceiling for reported delays, and also the value stored after a failure.
     */
    private static final long NETWORK_WEAK_DELAY = 460;
    /**
     * Static, so getCurrentDelay returns the latest result from any instance, or 460 before any
     * measurement.
     */
    private static Long mCurrentDelay = NETWORK_WEAK_DELAY;

    /**
     * Static, so the constructor that takes a port changes it for every instance.
     */
    private static int PORT = 80;
    private static int CONN_TIMES = 4;

    private String mDomain;
    private InetAddress[] mAddresses;
    private List<String> mAddressIpList;
    /**
     * One slot per connect attempt in execIP; -1 marks a timeout and -2 any other I/O error.
     */
    private final long[] RttTimes = new long[CONN_TIMES];

    private HandlerThread mHandlerThread;
    private final Handler mHandler;

    private ConnectivityManager mConnectivityManager;

    /**
     * Interval between rounds. It is read each time the next round is queued, so setDuration takes
     * effect from the next rescheduling.
     */
    private int DELAY_TIME = 5000;
    /**
     * Connect timeout in ms. execIP raises it by 4000 after each timed-out attempt and nothing
     * lowers it.
     */
    private int TIME_OUT = 6000;

    private int multiple = 1;

    private OnNetworkLatencyListener mOnNetWorkLatencyListener;

    public NetworkLatencyManager(Context context,String domain,OnNetworkLatencyListener listener) {
        this.mDomain = domain;
        this.mOnNetWorkLatencyListener = listener;
        this.mAddressIpList = new ArrayList<>();
        if (context!=null)
            mConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        // Message 0 runs one round and then queues the next. Rounds run one after another on this
        // thread, so a slow ping delays the next round instead of overlapping it.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 0:
                        List<String> ipList = mAddressIpList;
                        if (ipList!=null)
                            ipList.clear();
                        startNetworkDiagnosis();
                        // release nulls the thread field, which stops this loop from queuing
                        // another round.
                        if (mHandlerThread!=null)
                            NetworkLatencyManager.this.mHandler.sendEmptyMessageDelayed(0,DELAY_TIME);
                        break;
                }
            }
        };
    }

    public NetworkLatencyManager(Context context,String domain,int port,OnNetworkLatencyListener listener) {
        this(context,domain,listener);
        PORT = port;
    }

    public static Long getCurrentDelay(){
        if (mCurrentDelay == null)
            mCurrentDelay = NETWORK_WEAK_DELAY;
        return mCurrentDelay;
    }

    public void setDuration(int duration) {
        this.DELAY_TIME = duration;
    }

    /**
     * Values below 1 become 1, so the measured delay is never scaled down.
     */
    public void setMultiple(int multiple){
        this.multiple = multiple<1?1:multiple;
    }

    /**
     * The first round runs at once. Calling start again queues a second message 0, which keeps its
     * own repeat chain.
     */
    public void start(){
        if (mHandler!=null){
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Removes pending rounds and quits the looper; quitSafely, where available, lets messages
     * already due finish first. It then drops the listener and the IP list.
     */
    public void release(){
        synchronized (NetworkLatencyManager.class){
            if (mConnectivityManager!=null)
                mConnectivityManager = null;

            if (mHandler!=null)
                mHandler.removeMessages(0);

            if (mHandlerThread!=null){
                Looper looper = mHandlerThread.getLooper();
                if (looper!=null){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                        looper.quitSafely();
                    else
                        looper.quit();
                }
            }

            mHandlerThread = null;
            mOnNetWorkLatencyListener = null;
            if (mAddressIpList != null)
                mAddressIpList.clear();
            mAddressIpList = null;
        }
    }

    /**
     * An empty domain skips the round with no callback. pickUpPingARG gives -1 for a failed ping;
     * any other result is truncated to whole ms, so 23.8 becomes 23.
     */
    public void startNetworkDiagnosis(){
        if (!TextUtils.isEmpty(mDomain)){
            if (isNetworkConnected()){
                float delay = PingUtil.pickUpPingARG(PingUtil.ping(mDomain, CONN_TIMES));
                if (delay != -1.0f){
                    Log.d(TAG,"Ping - " + delay + " ms");
                    onUpdateDelay((long) delay);
                }else {
                    onUpdateError(NETWORK_WEAK_DELAY);
                    Logger.tag(TAG);
                    Logger.e("连接失败,请检查配置！");
                }
            }else {
                onUpdateError(NETWORK_WEAK_DELAY);
                Logger.tag(TAG);
                Logger.e("当前主机未联网,请检查网络！");
            }
        }
    }

    /**
     * Needs parseDomain to have filled mAddresses and the IP list, and probes only the first
     * resolved address.
     */
    private boolean execUseJava(){
        if (mAddresses != null && mAddressIpList != null && mAddresses.length > 0){
            return execIP(mAddresses[0], mAddressIpList.get(0));
        }
        return false;
    }

    /**
     * Makes CONN_TIMES connects and averages only the positive times: 40, -1, 60 and 50 give 150 /
     * 3 = 50 ms. Two timeouts in a row, or two other errors in a row, end it with false and no
     * update. Mixed failures with no success return true without an update.
     */
    private boolean execIP(InetAddress inetAddress, String s) {
        if (inetAddress == null || s == null){
            return false;
        }
        InetSocketAddress sockAddress = new InetSocketAddress(inetAddress, PORT);
        long sumRttTime = 0;
        int error = 0;
        for (int i = 0; i < CONN_TIMES; i++) {
            execSocket(sockAddress, i);
            if (RttTimes[i] == -1) {
                TIME_OUT += 4000;
                if (i > 0) {
                    if(RttTimes[i-1]==-1){
                        error = -1;
                        break;
                    }
                }
            } else if (RttTimes[i] == -2) {
                if (i > 0) {
                    if(RttTimes[i-1]==-2){
                        error = -2;
                        break;
                    }
                }
            }
        }

        if (error == -1 || error==-2){
            return false;
        }

        int countPoint = 0;
        for (int i = 0; i < CONN_TIMES; i++){
            if (RttTimes[i] > 0){
                sumRttTime += RttTimes[i];
                countPoint++;
            }
        }

        if (countPoint > 0){
            onUpdateDelay(sumRttTime/countPoint);
        }

        return true;
    }

    /**
     * 120 ms with multiple 2 gives 240; 200 ms with multiple 3 gives 600, which is capped to 460.
     */
    protected void onUpdateDelay(long delay) {
        mCurrentDelay = (delay  * multiple);
        if (mCurrentDelay > NETWORK_WEAK_DELAY){
            mCurrentDelay = NETWORK_WEAK_DELAY;
        }
        OnNetworkLatencyListener listener = mOnNetWorkLatencyListener;
        if(listener!=null){
            listener.onDelay(mCurrentDelay);
        }
    }

    /**
     * Stores the failure value as the current delay, so getCurrentDelay reports 460 after errors.
     */
    protected void onUpdateError(long errorCode){
        mCurrentDelay = errorCode;
        OnNetworkLatencyListener listener = mOnNetWorkLatencyListener;
        if(listener!=null){
            listener.onError();
        }
    }

    /**
     * Times a blocking connect by the wall clock, and closes the socket whether or not the connect
     * succeeded.
     */
    private void execSocket(InetSocketAddress sockaddress, int position) {
        Socket socket = new Socket();
        try {
            long startTime = System.currentTimeMillis();
            socket.connect(sockaddress,TIME_OUT);
            long endTime = System.currentTimeMillis();
            RttTimes[position] = endTime - startTime;
        }catch (SocketTimeoutException e) {
            RttTimes[position] = -1;
            e.printStackTrace();
        } catch (IOException e) {
            RttTimes[position] = -2;
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when no context was given or after release, since both leave the
     * ConnectivityManager null.
     */
    private Boolean isNetworkConnected() {
        Boolean isConnected = false;
        if (mConnectivityManager!=null){
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            isConnected = (networkInfo != null && networkInfo.isAvailable() && RemoteManager.getInstance().isConnected());
        }
        return isConnected;
    }

    /**
     * Adds the text form of the first resolved address to the IP list. If resolution fails after
     * more than 10000 ms it retries once; a quicker failure, or any exception, returns false.
     */
    private boolean parseDomain(String domain){
        boolean result = false;
        try {
            if (mAddressIpList == null){
                mAddressIpList = new ArrayList<>();
            }
            Map<String,Object> map = getDomainIp(domain);
            String tmp1 = (String) map.get("useTime");
            mAddresses = (InetAddress[]) map.get("remoteInet");
            if (mAddresses != null){
                mAddressIpList.add(mAddresses[0].getHostAddress());
            }else {
                if (Integer.parseInt(tmp1) > 10000){
                    map = getDomainIp(domain);
                    mAddresses = (InetAddress[]) map.get("remoteInet");
                    if (mAddresses != null){
                        mAddressIpList.add(mAddresses[0].getHostAddress());
                    }else {
                        return result;
                    }
                }else {
                    return result;
                }
            }
            result = true;
        }catch (Exception e){

        }
        return result;
    }

    /**
     * Returns a map with "remoteInet", holding the resolved addresses or null, and "useTime",
     * holding the elapsed milliseconds as decimal text.
     */
    private Map<String,Object> getDomainIp(String domainName){
        Map<String,Object> map = new HashMap<>();
        long startT = 0L;
        InetAddress[] remoteInet = null;
        String useTime = null;
        try {
            startT = System.currentTimeMillis();
            remoteInet = InetAddress.getAllByName(domainName);
            useTime = remoteInet != null ? ""+(System.currentTimeMillis()-startT) : null;
        } catch (UnknownHostException e) {
            useTime = ""+(System.currentTimeMillis()-startT);
            e.printStackTrace();
            remoteInet = null;
        } finally {
            map.put("remoteInet", remoteInet);
            map.put("useTime", useTime);
        }
        return map;
    }

    /**
     * onDelay receives the scaled, capped delay in ms; onError follows a failed or offline round.
     */
    public interface OnNetworkLatencyListener{
        void onDelay(long i);
        void onError();
    }
}

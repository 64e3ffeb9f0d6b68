/*
 * Polls the neighbour table on an IO thread until hotspot clients appear, or, when a MAC address
 * is given, until that device appears. It tries the `ip -4 neigh` command first and falls back to
 * /proc/net/arp. Results arrive on the Android main thread through WifiClientListener, and a
 * timeout ends the search with an empty list. Disposing the returned Disposable stops polling.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi;

import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiClientScanResultEntity;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiClientListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Usage describe: wifi客户端搜索助手
 * 用于搜索连接到当前热点的客户端
 */
public final class WifiClientScanHelper {

    /**
     * Default timeout in seconds for the overloads that take none.
     */
    private static final int TIMEOUT = 30;

    private WifiClientScanHelper() {
    }

    /**
     * Lazy singleton with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private volatile static WifiClientScanHelper mInstance = null;
    public static WifiClientScanHelper getInstance(){
        if(mInstance==null){
            synchronized (WifiClientScanHelper.class) {
                if(mInstance==null){
                    mInstance = new WifiClientScanHelper();
                }
            }
        }
        return mInstance;
    }

    public Disposable startScanWifiClient(WifiClientListener listener) {
        return startScanWifiClient(null, listener);
    }

    public Disposable startScanWifiClient(String macAddress, WifiClientListener listener) {
        return startScanWifiClient(macAddress,TIMEOUT, listener);
    }

    public Disposable startScanWifiClient(String macAddress, long timeout, WifiClientListener listener) {
        return Observable.<List<WifiClientScanResultEntity>>create(emitter -> {
                    // Re-reads the tables with no pause between passes until a match is emitted or
                    // the subscription is disposed.
                    while (!emitter.isDisposed()) {
                        List<WifiClientScanResultEntity> results = WifiApHelper.getWifiClientScanResultsByCommand();
                        boolean isGot = results.size() > 0;

                        if (!isGot) {
                            results = WifiApHelper.getWifiClientScanResults();
                            // More than one row is needed because the arp file's header row is
                            // also returned as an entry.
                            isGot = results.size() > 1;
                        }

                        if (isGot) {
                            if (macAddress != null) {
                                // The full list is emitted only if some row's MAC equals the
                                // target, ignoring case; otherwise the loop polls again.
                                for (WifiClientScanResultEntity result : results) {
                                    if (macAddress.equalsIgnoreCase(result.getHardwareAddress())) {
                                        emitter.onNext(results);
                                        emitter.onComplete();
                                        return;
                                    }
                                }
                            } else {
                                emitter.onNext(results);
                                emitter.onComplete();
                                return;
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .timeout(timeout, TimeUnit.SECONDS, Observable.just(new ArrayList<WifiClientScanResultEntity>()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(results -> {
                    // An empty list means a timeout, which reports no client; otherwise the list
                    // is passed on first and then connected = true.
                    if(results.isEmpty()){
                        listener.onClientConnected(false);
                    }else{
                        listener.onClientList(results);
                        listener.onClientConnected(true);
                    }
                })
                .onErrorReturn(throwable -> {
                    // Errors, including exceptions thrown by the listener callbacks above, go to
                    // onError. The replacement empty list is emitted after doOnNext, so it does
                    // not reach the listener again.
                    listener.onError(throwable);
                    return new ArrayList<>();
                })
                .subscribe();
    }
}

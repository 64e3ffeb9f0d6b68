/*
 * Sends a remote message and turns its reply into a one-shot callback with a timeout. A static set
 * of "bean@method" keys marks messages still waiting for a reply. addCallbackMessage adds the key
 * before sending, and isResponseMessage takes it out when a reply, a failed send or a timeout ends
 * the wait; both lock on the class. subscribeMessageCallback wires the send, the reply event and
 * the timeout into an RxJava chain and returns its Disposable.
 */
package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageSentException;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageTimeoutException;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.sdk.msg.remote.bus.RemoteMessageCallbackEventImpl;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class RemoteMessageCallbackBridge {

    private static final Set<String> CALLBACK_ID_SET = new HashSet<>();

    /**
     * Returns true only once per pending key, because a match removes it. The method name comes
     * from the operation field and falls back to the method field when that is null or empty.
     */
    public static synchronized boolean isResponseMessage(RemoteMessage message) {
        String controller = message.getBean();
        if (controller == null || controller.isEmpty())
            return false;

        String methodName = message.getOperation();
        if (methodName == null || methodName.isEmpty()) {
            methodName = message.getMethod();
        }
        if (methodName == null || methodName.isEmpty())
            return false;

        String key = Handler.generateControllerMethodKey(controller, methodName);
        if(CALLBACK_ID_SET.contains(key)){
            CALLBACK_ID_SET.remove(key);
            return true;
        }

        return false;
    }

    /**
     * Uses the method field only. An existing key is removed and added again, so any message with
     * a non-empty bean and method gets true; otherwise the result is false and nothing is added.
     */
    public static synchronized boolean addCallbackMessage(RemoteMessage message){
        String controller = message.getBean();
        if(controller == null || controller.isEmpty())
            return false;

        String methodName = message.getMethod();
        if(methodName == null || methodName.isEmpty())
            return false;

        String key = Handler.generateControllerMethodKey(controller, methodName);
        if(CALLBACK_ID_SET.contains(key)){
            CALLBACK_ID_SET.remove(key);
        }
        return CALLBACK_ID_SET.add(key);
    }

    public Disposable subscribeMessageCallback(@NonNull Object mediatorHost, @NonNull RemoteMessageCallback callback){
        return subscribeMessageCallback(mediatorHost, callback, MinaClientManager.getInstance().getConnectionConfig().getAwaitMessageReturnTimeout());
    }

    public Disposable subscribeMessageCallback(@NonNull Object mediatorHost, @NonNull RemoteMessageCallback callback, long timeoutMillis){
        // Anything that is not a RemoteMessage gets no send and a null return. The message itself
        // is also the owner under which the reply event is registered and unregistered.
        if(mediatorHost != null && mediatorHost instanceof RemoteMessage){

            RemoteMessage realMessage = (RemoteMessage) mediatorHost;

            Boolean needCallback = realMessage.getNeedCallback();
            // A message with no needCallback value is marked to ask for one; an explicit false is
            // kept.
            realMessage.setNeedCallback(needCallback == null ? Boolean.TRUE : needCallback);

            RemoteMessageCallbackEventImpl callbackEvent = new RemoteMessageCallbackEventImpl(realMessage.getBean(), realMessage.getMethod());

            // Unregisters the reply event before success or failure reaches the caller's callback;
            // a failing unregister is only logged.
            RemoteMessageCallback localCallback = new RemoteMessageCallback() {
                @Override
                public void onSuccess(RemoteMessage rs) {
                    unregisterEvent();
                    callback.onSuccess(rs);
                }

                @Override
                public void onFailure(Throwable e) {
                    unregisterEvent();
                    callback.onFailure(e);
                }

                protected void unregisterEvent() {
                    try {
                        callbackEvent.unregister(mediatorHost);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Sending happens on subscription. The pending key and the reply event are in place
            // before the send, so a reply that comes at once is taken as the reply; a failed send
            // drops the key and ends with RemoteMessageSentException.
            Observable<Object> messageCallbackObserver = Observable.create((emitter) -> {
                addCallbackMessage(realMessage);

                // A matching reply is emitted once and completes the stream, which also ends the
                // timeout.
                callbackEvent.register(mediatorHost, message -> {
                    emitter.onNext(message);
                    emitter.onComplete();
                });

                boolean isSent = RemoteManager.getInstance().sendMessage(realMessage);
                if (!isSent) {
                    isResponseMessage(realMessage);
                    emitter.onError(new RemoteMessageSentException());
                }
            });

            // the reply wait is never shorter than 3 seconds
            timeoutMillis = timeoutMillis < 3000 ? 3000 : timeoutMillis;

            Observer<Object> messageNextObserver = new DisposableObserver<Object>() {

                @Override
                public void onNext(Object msg) {
                    // The timeout fallback arrives here as a RemoteMessageTimeoutException item,
                    // so the Throwable branch sends it to onError like any other failure.
                    if (msg == null) {
                        localCallback.onError(new NullPointerException("message is null"));
                    } else {
                        if (msg instanceof RemoteMessage) {
                            localCallback.onNext((RemoteMessage) msg);
                        } else if (msg instanceof Throwable) {
                            localCallback.onError((Throwable) msg);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    localCallback.onError(e);
                }

                @Override
                public void onComplete() {
                    localCallback.onComplete();
                }
            };

            DisposableObserver disposableObserver = (DisposableObserver<Object>) messageNextObserver;
            // Subscription, and so the send, runs on an io thread, while callbacks arrive on the
            // Android main thread. With timeoutMillis 5000 and no reply within 5 seconds, the
            // fallback removes the pending key and emits the timeout exception.
            messageCallbackObserver
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(timeoutMillis, TimeUnit.MILLISECONDS, Observable.fromCallable(() -> {
                        isResponseMessage(realMessage);
                        return new RemoteMessageTimeoutException();
                    }))
                    .subscribe(disposableObserver);

            // Disposing the returned observer stops the wait and any later callback delivery.
            return disposableObserver;
        }
        return null;
    }
}

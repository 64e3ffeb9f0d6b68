/*
 * Routes incoming remote messages to listeners keyed by controller and method. One static map from
 * a "controller@method" key to a listener list is shared by all callers. The singleton instance
 * adds listeners to and removes them from that map, and keeps its own listener-to-key map so
 * removal needs only the listener. distributeMessage looks up the list for a controller and method
 * and calls each listener in turn.
 */
package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Handler {

    private static final Map<String, List<OnMessageListener>> LISTENER_MAP = new HashMap<>();

    private Handler() {
    }

    /**
     * For controller "Device" and method "reboot" the key is "Device@reboot"; the callback bridge
     * builds its pending-reply keys the same way.
     */
    public static String generateControllerMethodKey(String controllerName, String methodName) {
        return String.format("%s@%s", controllerName, methodName);
    }

    public static List<OnMessageListener> getMessageListeners(String controllerName, String methodName) {
        return getMessageListeners(generateControllerMethodKey(controllerName, methodName));
    }

    /**
     * A key not yet seen gets a new empty list stored for it, so registration and delivery work on
     * the same list object.
     */
    public static List<OnMessageListener> getMessageListeners(String controllerMethodKey) {
        List<OnMessageListener> listeners = null;
        try {
            listeners = LISTENER_MAP.get(controllerMethodKey);
        } catch (Exception e) {
        }
        if (listeners == null) {
            try {
                LISTENER_MAP.put(controllerMethodKey, new ArrayList<>());
                listeners = LISTENER_MAP.get(controllerMethodKey);
            } catch (Exception e) {
            }
        }
        return listeners;
    }

    public static void distributeMessage(String controllerName, String methodName, RemoteMessage message) {
        List<OnMessageListener> listeners = getMessageListeners(controllerName, methodName);
        if (listeners != null && listeners.size() > 0) {
            List<OnMessageListener> errorListeners = new ArrayList<>();
            // Iterates over a copy so a listener may register or unregister during its own call; a
            // listener that throws is logged and dropped from the list after the loop.
            for (OnMessageListener listener : new ArrayList<>(listeners)) {
                try {
                    listener.onMessage(message);
                } catch (Exception e) {
                    errorListeners.add(listener);
                    e.printStackTrace();
                }
            }
            listeners.removeAll(errorListeners);
        }
    }

    public static Handler getInstance() {
        return Handler.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final Handler INSTANCE = new Handler();
    }

    private Map<OnMessageListener, String> listenerKeyMap = new HashMap<>();
    public void registerMessageListener(String controllerName, String methodName, OnMessageListener listener) {
        String key = generateControllerMethodKey(controllerName, methodName);
        List<OnMessageListener> listeners = getMessageListeners(key);
        if(listeners != null){
            // A listener already in this key's list is not added twice.
            if(!listeners.contains(listener)){
                listeners.add(listener);
                listenerKeyMap.put(listener, key);
            }
        }
    }

    public boolean unregisterMessageListener(OnMessageListener listener) {
        // For a listener never registered the key is null; HashMap accepts a null key, so the
        // lookup yields an empty list and the method returns false.
        List<OnMessageListener> listeners = getMessageListeners(listenerKeyMap.remove(listener));
        if(listeners != null){
            return listeners.remove(listener);
        }
        return false;
    }
}

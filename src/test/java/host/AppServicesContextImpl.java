package host;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host configuration (robolectric.properties): the app's own services run as on Android.
 * bindService creates the service (once) and hands its onBind binder to the connection;
 * startService creates it (once) and hands it the intent in onStartCommand, on the main thread, in the order sent;
 * stopService, and stopSelf with no newer start (AppService), destroy it. Both still record the
 * intent as Robolectric does. The network's state is a sticky connectivity broadcast, as Android keeps it.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class AppServicesContextImpl extends ShadowContextImpl {

    /** The services created so far, per application (each test has its own). */
    private static final Map<Application, Map<ComponentName, Service>> services = new WeakHashMap<>();
    /** The id of each service's last start, which stopSelf(startId) must name to stop it. */
    private static final Map<Service, Integer> lastStartIds = new WeakHashMap<>();

    /** The app's own service that the intent names, or null for any other. */
    private static ComponentName own(Intent intent) {
        Application context = RuntimeEnvironment.getApplication();
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        return info != null && context.getPackageName().equals(info.serviceInfo.packageName)
                ? new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name) : null;
    }

    private static Service service(ComponentName name, Intent intent) {
        Application context = RuntimeEnvironment.getApplication();
        Map<ComponentName, Service> created = services.computeIfAbsent(context, app -> new HashMap<>());
        Service service = created.get(name);
        if (service == null) {
            try {
                Class<? extends Service> type = Class.forName(name.getClassName(), true, context.getClassLoader()).asSubclass(Service.class);
                service = Robolectric.buildService(type, intent).get();
                created.put(name, service);
                // onCreate alone, as Android calls it: the controller's create() then runs the main looper,
                // which handed the starts and stops queued behind this start to the service before it
                service.onCreate();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return service;
    }

    /** stopSelf(startId): destroys the service unless it was started again since (-1: in any case). */
    static void stopSelf(Service service, int startId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Integer last = lastStartIds.get(service);
            if (startId < 0 || last == null || last == startId) {
                destroy(service);
            }
        });
    }

    private static void destroy(Service service) {
        Map<ComponentName, Service> created = services.get(service.getApplication());
        if (created != null && created.values().remove(service)) {
            lastStartIds.remove(service);
            service.onDestroy();
        }
    }

    @Override
    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName name = own(intent);
        if (name != null) {
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, name, service(name, intent).onBind(intent));
        }
        return super.bindService(intent, connection, flags);
    }

    @Override
    @Implementation
    protected ComponentName startService(Intent intent) {
        if (RuntimeEnvironment.getApplication() == null) {
            return null; // a thread of an ended test's app: that app is gone
        }
        ComponentName name = own(intent);
        if (name != null) {
            Intent started = new Intent(intent);
            new Handler(Looper.getMainLooper()).post(() -> {
                Service service = service(name, started);
                int startId = lastStartIds.merge(service, 1, Integer::sum);
                service.onStartCommand(started, 0, startId);
            });
        }
        return super.startService(intent);
    }

    @Override
    @Implementation
    protected boolean stopService(Intent intent) {
        ComponentName name = own(intent);
        if (name != null) {
            Application app = RuntimeEnvironment.getApplication();
            new Handler(Looper.getMainLooper()).post(() -> {
                Map<ComponentName, Service> created = services.get(app);
                if (created != null && created.containsKey(name)) {
                    destroy(created.get(name));
                }
            });
        }
        return super.stopService(intent);
    }

    /**
     * Android keeps the connectivity broadcast sticky (sent at boot and at each change), so a receiver that
     * registers for it gets the network's state at once: a registration that finds none, or one of another
     * network than the current, sends it first.
     */
    @Override
    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver != null && filter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            int type = network == null || !network.isConnected() ? -1 : network.getType();
            Intent kept = super.registerReceiver(null, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            if (kept == null || kept.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -2) != type) {
                super.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                        .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, type).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, type < 0));
            }
        }
        return super.registerReceiver(receiver, filter);
    }
}

package host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;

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
 * Host configuration (robolectric.properties): bindService to one of the app's own services creates
 * that service (once) and hands its onBind binder to the connection, as Android does.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class AppServicesContextImpl extends ShadowContextImpl {

    /** The services bound so far, per application (each test has its own). */
    private static final Map<Application, Map<ComponentName, Service>> services = new WeakHashMap<>();

    @Override
    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        Application context = RuntimeEnvironment.getApplication();
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        if (info != null && context.getPackageName().equals(info.serviceInfo.packageName)) {
            ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            Map<ComponentName, Service> bound = services.computeIfAbsent(context, app -> new HashMap<>());
            Service service = bound.get(name);
            if (service == null) {
                try {
                    Class<? extends Service> type = Class.forName(name.getClassName(), true, context.getClassLoader()).asSubclass(Service.class);
                    service = Robolectric.buildService(type, intent).create().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                bound.put(name, service);
            }
            shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
        }
        return super.bindService(intent, connection, flags);
    }
}

package host;

import android.app.IntentService;
import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

/**
 * Host configuration (robolectric.properties): stopSelf stops one of the app's services as on Android
 * (see AppServicesContextImpl). IntentService takes it too, in place of Robolectric's shadow, whose
 * only part, the intent redelivery flag, then stays IntentService's own.
 */
@Implements(Service.class)
public class AppService extends ShadowService {
    @RealObject
    private Service service;

    @Override
    @Implementation
    protected void stopSelf() {
        super.stopSelf();
        AppServicesContextImpl.stopSelf(service, -1);
    }

    @Override
    @Implementation
    protected void stopSelf(int startId) {
        super.stopSelf(startId);
        AppServicesContextImpl.stopSelf(service, startId);
    }

    @Implements(IntentService.class)
    public static class OfIntentService extends AppService {
    }
}

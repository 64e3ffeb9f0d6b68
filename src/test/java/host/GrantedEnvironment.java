package host;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

/**
 * Host configuration (robolectric.properties): external storage is answered as on a device where the
 * app's permissions are granted: mounted, and all-files access true when its manifest asks for
 * MANAGE_EXTERNAL_STORAGE.
 */
@Implements(Environment.class)
public class GrantedEnvironment extends ShadowEnvironment {

    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }

    @Implementation(minSdk = Build.VERSION_CODES.R)
    protected static boolean isExternalStorageManager() throws PackageManager.NameNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        return info.requestedPermissions != null
                && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }
}

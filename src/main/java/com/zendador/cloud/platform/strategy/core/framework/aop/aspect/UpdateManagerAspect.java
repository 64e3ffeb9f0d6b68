/*
 * Replaces the update library's static UpdateManager.install with its own launch of the system
 * package installer for the given file. The around advice never calls proceed, so the intercepted
 * body does not run. On Android 8 and later it first checks whether the app may request package
 * installs. If it may not, it shows an error toast and opens the permission settings instead of
 * installing. On Android 7 and later the file is shared through the app's FileProvider, while
 * older versions use a plain file URI.
 */
package com.zendador.cloud.platform.strategy.core.framework.aop.aspect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evvania.update.UpdateManager;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;

import java.io.File;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class UpdateManagerAspect {
    public static UpdateManagerAspect ajc$perSingletonInstance = null;
    /** Throwable that caused initialization to fail */
    private static Throwable initFailureCause;

    private static void initSingleton() {
        ajc$perSingletonInstance = new UpdateManagerAspect();
    }

    static {
        try {
            initSingleton();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    public static UpdateManagerAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zendador.cloud.platform.strategy.core.framework.aop.aspect.UpdateManagerAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    /**
     * Matches every execution of the static install method; the advice below binds its context and
     * file arguments.
     */
    @Pointcut("execution(public static void com.evvania.update.UpdateManager.install(..))")
    public void install() {
    }

    @Around(value = "install() && args(context, file)", argNames = "context, file")
    public void install(Context context, File file) throws Throwable {
        // A null file makes the call a no-op: nothing is installed and no message is shown.
        if (file != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            PackageManager manager = context.getPackageManager();

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The early return means no installer is launched on this call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !manager.canRequestPackageInstalls()) {
                    Toaster.error(context, "不具备安装应用权限", Toast.LENGTH_SHORT).show();
                    UpdateManager.startInstallPermissionSettingActivity(context);
                    return;
                }

                // Read and write grants let the installer open the content URI that the
                // FileProvider hands out; without them it cannot read the package file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The authority is the package name plus the .rxd.fileProvider suffix, so it must
                // match the provider declared for this app.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".rxd.fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Launching only when some activity resolves the intent avoids a start failure when no
            // installer exists; in that case the call quietly does nothing.
            if (manager.queryIntentActivities(intent, 0).size() > 0) {
                // NEW_TASK is added because the context passed in need not be an activity.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}

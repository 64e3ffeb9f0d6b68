/*
 * Helpers for a file picker that list and sort a directory, slice and rebuild slash-separated
 * paths, format byte counts, match file suffixes, and hand files to other apps. openFile and
 * shareFile share one flow: fall back to the app-wide context when none is given, build a content
 * URI through FileProvider on Android N and later or a file URI before it, ask the package manager
 * whether any activity can handle the intent, then start a chooser in a new task. On each failure
 * they show an error toast instead of throwing.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtils {

    /**
     * Lists entries of the directory that pass the filter and sorts them with FileComparator.
     * listFiles returns null when the path is missing, is not a directory or cannot be read, so
     * those cases give an empty mutable list. A non-empty result is a fixed-size list backed by
     * the array, so callers cannot add to it or remove from it.
     */
    public static List<File> getFileListByDirPath(String path, FileFilter filter) {
        File directory = new File(path);

        File[] files = directory.listFiles(filter);
        if (files == null) {
            return new ArrayList<File>();
        }
        List<File> result = Arrays.asList(files);
        Collections.sort(result, new FileComparator());
        return result;
    }

    /**
     * Drops everything from the last slash onward, so "/sdcard/Download/a.txt" becomes
     * "/sdcard/Download". The path must contain a slash: otherwise lastIndexOf gives -1 and
     * substring throws.
     */
    public static String cutLastSegmentOfPath(String path) {
        return path.substring(0, path.lastIndexOf("/"));
    }

    /**
     * Picks the unit from the base-1024 logarithm and rounds to a whole number with
     * DecimalFormat's default half-even mode. For example, 1536 gives log1024 ≈ 1.05, so
     * digitGroups is 1, and 1536 / 1024 = 1.5 prints as "2 KB". Zero and negative sizes return "0"
     * with no unit.
     */
    public static String getReadableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The unit array covers indexes 0 to 4, so only sizes below 1024^5 bytes map to a unit.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static String getExtension(String uri) {
        return MimeTypes.getExtension(uri);
    }

    /**
     * Only a "zip" extension counts as an archive, matched case-insensitively.
     */
    public static boolean isSupportedArchive(File file) {
        String ext = getExtension(file.getName());
        return "zip".equalsIgnoreCase(ext);
    }

    /**
     * 获取文件名称
     */
    public static String getFileName(String allPath) {

        // For "a/b/c.txt" this returns "/c.txt". split drops trailing empty strings, so "/" and
        // "///" give an empty array, which returns "/". An empty input gives [""] and also returns
        // "/".
        String[] splits = allPath.split("/");
        if (splits.length != 0) {
            return "/" + splits[splits.length - 1];
        }

        return "/";
    }

    /**
     * 根据开始、截止的下标区间拼接路径
     *
     * @param splits   下标分割数组
     * @param position 截止位置
     */
    public static String getPath(String[] splits, int position) {
        StringBuilder builder = new StringBuilder();
        // Joins elements 0 through position inclusive, each with a leading slash, so
        // {"sdcard","Download","x"} with position 1 gives "/sdcard/Download". position must be
        // below splits.length, or indexing throws.
        for (int index = 0; index <= position; index++) {
            builder.append("/").append(splits[index]);
        }
        return builder.toString();

    }

    public static boolean isRuleFile(final File file, String... ruleSuffix) {
        // A null or empty rule list accepts every file.
        if (ruleSuffix == null || ruleSuffix.length <= 0) {
            return true;
        }
        String fileType = file.getName();
        for (String rule : ruleSuffix) {
            if (rule == null) {
                continue;
            }
            // Each suffix is tried only in all-lower and all-upper case. With rule "zip", "a.zip"
            // and "a.ZIP" match but "a.Zip" does not. Null entries in the list are skipped.
            if (fileType.endsWith(rule.toLowerCase()) || fileType.endsWith(rule.toUpperCase())) {
                return true;
            }

        }

        return false;
    }

    public static void openFile(Context context, File file) {
        // Falls back to the application context from the client configuration. If that is also
        // null, the call does nothing.
        context = context != null ? context : BoxClientConfig.getInstance().getAppContext();
        if (context == null) {
            return;
        }

        String mime = MimeTypes.getMimeType(file);

        final Context appContext = context.getApplicationContext();
        // From Android N on, URIs are built through FileProvider under the authority
        // "<package>.rxd.fileProvider", and receivers get read access through the grant flag.
        // Earlier versions get a plain file URI.
        boolean useFileProvider = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        if (useFileProvider) {
            intent
                    .setDataAndType(FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".rxd.fileProvider", file), (mime != null) ? mime : "*/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent
                    .setDataAndType(Uri.fromFile(file), (mime != null) ? mime : "*/*");
        }

        // Flag value 0 queries every activity that matches the intent. An empty result shows the
        // failure toast without starting anything.
        List<ResolveInfo> activities = appContext.getPackageManager().queryIntentActivities(intent, 0);
        if (!activities.isEmpty()) {
            try {
                // The chooser gets its own read grant so the permission reaches the activity the
                // user picks. NEW_TASK lets the caller start it from a context that is not an
                // activity, such as the application-context fallback.
                final Intent chooser = Intent.createChooser(intent, mime);
                if (useFileProvider) {
                    chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                Toaster.error(
                        appContext,
                        appContext.getString(R.string.file_browser_label_open_file_failed) + "\uff1a" + e.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            Toaster.error(
                    appContext,
                    appContext.getString(R.string.file_browser_label_open_file_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareFile(Context context, String title, File... file) {
        context = context != null ? context : BoxClientConfig.getInstance().getAppContext();
        if (context == null) {
            return;
        }

        final Context appContext = context.getApplicationContext();

        // The intent is never built when no files are passed; a failure toast is shown instead.
        if (Check.isEmpty(file)) {
            Toaster.error(
                    appContext,
                    appContext.getString(R.string.file_browser_label_share_file_failed),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        List<Uri> uriList = new ArrayList<>();
        boolean useFileProvider = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

        // Entries that do not exist or are not regular files, such as directories, are skipped
        // silently. The count that survives decides the intent below.
        for (File aFile : file) {
            if (!aFile.exists() || !aFile.isFile()) {
                continue;
            }
            uriList.add(useFileProvider
                    ? FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".rxd.fileProvider", aFile)
                    : Uri.fromFile(aFile));
        }

        final Intent intent;

        // Two or more URIs go out as an ACTION_SEND_MULTIPLE list, exactly one as ACTION_SEND with
        // a single stream, and zero shows the failure toast.
        if (uriList.size() > 1) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Parcelable>(uriList));
        } else if (uriList.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_STREAM, uriList.get(0));
        } else {
            Toaster.error(
                    appContext,
                    appContext.getString(R.string.file_browser_label_share_file_failed),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        intent.setType("*/*");
        if (useFileProvider) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Besides the intent flag, read and write access to each URI is granted directly to
            // every package that resolves the intent.
            for (Uri uri : uriList) {
                grantUriPermission(appContext, uri, intent);
            }
        }

        List<ResolveInfo> activities = appContext.getPackageManager().queryIntentActivities(intent, 0);
        if (!activities.isEmpty()) {
            try {
                final Intent chooser = Intent.createChooser(intent, title);
                if (useFileProvider) {
                    chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                Toaster.error(
                        appContext,
                        appContext.getString(R.string.file_browser_label_share_file_failed) + "\uff1a" + e.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            // This branch uses a separate message for the case where no installed app can receive
            // the share.
            Toaster.error(
                    appContext,
                    appContext.getString(R.string.file_browser_label_share_file_failed_no_apps),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queries with MATCH_DEFAULT_ONLY, so only activities that accept the default category receive
     * the explicit grant, which covers both read and write.
     */
    private static void grantUriPermission(Context context, Uri fileUri, Intent intent) {
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, fileUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

}

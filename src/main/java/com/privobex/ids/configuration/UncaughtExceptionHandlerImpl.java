/*
 * Catches crashes for the whole process once init(Builder) copies its settings and installs it as
 * the default uncaught-exception handler. On a crash it shows a toast, writes a log of package
 * info, Build fields and stack traces when debug is on and storage permissions are granted, calls
 * an optional application callback, and can schedule a restart through AlarmManager.
 * collectDeviceInfo fills the shared infos map, which saveCrashInfo2File then reads. getInstance()
 * and then init() must run before any crash, since the context is used throughout.
 */
package com.privobex.ids.configuration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.sdk.core.crash.CrashApplicationHandler;
import com.zendador.cloud.platform.sdk.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UncaughtExceptionHandlerImpl implements Thread.UncaughtExceptionHandler {
    //系统默认的UncaughtException处理类  
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //程序的Context对象 
    private Context mContext;
    //日期格式化 
    @SuppressLint("SimpleDateFormat")
    private DateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    //用来存储设备信息和异常信息 
    private Map<String, String> infos = new HashMap<String, String>();
    //程序挂掉后是否重新启动
    private boolean      isRestartApp      = true;
    //程序挂掉后多久重新启动 
    private long         mRestartTime      = 2000;
    //程序挂掉后重启的Activity
    private Class<? extends Activity> mRestartActivity;
    //崩溃日志的存储路径 
    private File         mCrashFolder      = null;
    //对于未处理的Exception的回调
    private CrashApplicationHandler mCrashApplicationHandler;
    //程序崩溃后显示的提示语
    private String       mTips;
    //是否为debug状态
    private boolean      isDebug           = true;

    // CrashHandler实例  
    private volatile static UncaughtExceptionHandlerImpl mInstance;
    /** 保证只有一个CrashHandler实例 */
    private UncaughtExceptionHandlerImpl() {
    }
    /** 获取CrashHandler实例 ,单例模式 */
    public static UncaughtExceptionHandlerImpl getInstance() {
        // Double-checked locking; the volatile field makes a thread that skips the lock see a
        // fully built instance.
        if (mInstance == null) {
            synchronized (UncaughtExceptionHandlerImpl.class) {
                if (mInstance == null) {
                    mInstance = new UncaughtExceptionHandlerImpl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Every field is overwritten from the builder, so builder defaults win: isDebug becomes false
     * unless setDebug(true) was called. On a second call getDefaultUncaughtExceptionHandler
     * already returns this instance, so mDefaultHandler would point back to it.
     */
    public void init(Builder builder) {
        mContext = builder.context;

        mCrashApplicationHandler = builder.crashApplicationHandler;
        mCrashFolder = builder.crashFolder;
        mFormatter = builder.formatter;
        isDebug = builder.isDebug;
        isRestartApp = builder.isRestartApp;
        mRestartActivity = builder.restartActivityClass;
        mRestartTime = builder.restartTime;
        mTips = builder.errorTips;

        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
  
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so any real exception takes the
        // else branch and is never passed to the previous default handler.
        boolean result = handleException(ex);
        if (!result && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The toast was only posted to the UI thread; this 500 ms pause runs before the
                // callback and the restart scheduling.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (mCrashApplicationHandler != null){
                mCrashApplicationHandler.uncaughtException(thread, ex);
            }
            // A restart needs both the flag and an activity class; the builder defaults
            // isRestartApp to true but leaves the class null, so nothing restarts unless
            // setRestartActivityClass is called.
            if (isRestartApp && mRestartActivity != null) {
                new Thread(){
                    @Override
                    public void run() {
                        //重新启动
                        Intent intent = new Intent(mContext, mRestartActivity);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // FLAG_IMMUTABLE exists from API 23 and recent Android versions require a
                        // mutability flag on PendingIntents, hence the version check.
                        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                : PendingIntent.FLAG_CANCEL_CURRENT;
                        PendingIntent restartIntent = PendingIntent.getActivity(mContext, 0,
                                intent, pendingFlags);
                        AlarmManager mgr = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
                        // With the default restartTime of 2000, the alarm fires two seconds after
                        // this moment by wall-clock time; AlarmManager.RTC does not wake a
                        // sleeping device.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + mRestartTime,
                                restartIntent);
                    }
                }.start();

            }
        }
    }
    /**
     * 自定义错误处理,收集错误信息并保存日志文件.
     *
     * @param ex 异常信息
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        // The only path that returns false, and so the only one that reaches mDefaultHandler.
        if (ex == null) {
            return false;
        }

        ex.printStackTrace();
        //使用Toast来显示提示信息
        UiHandler.runOnUiThread(() -> Toast.makeText(mContext, getTips(ex), Toast.LENGTH_LONG).show());
        boolean readStoragePermission  = DeviceHelper.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean writeStoragePermission = DeviceHelper.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without both storage permissions or with debug off, no log is written, yet the method
        // still reports the exception as handled.
        if (readStoragePermission && writeStoragePermission && isDebug) {
            //收集设备参数信息
            collectDeviceInfo(mContext);
            //保存日志文件
            saveCrashInfo2File(ex);
        }
        return true;
    }

    /**
     * 获取运行异常时的提示语
     *
     * @param ex 异常信息
     */
    private String getTips(Throwable ex) {
        // Only SecurityException changes the text, and it overwrites mTips, so the replacement
        // also shows for any later crash. The first matching permission wins: a message naming
        // both CAMERA and RECORD_AUDIO gets the camera tip.
        if (ex instanceof SecurityException){
            String message = ex.getMessage();

            boolean isEmpty = message == null || TextUtils.isEmpty(message);
            if (!isEmpty && message.contains(Manifest.permission.CAMERA)) {
                mTips = "请授予应用相机权限，程序出现异常，即将退出.";
            } else if (!isEmpty && message.contains(Manifest.permission.RECORD_AUDIO)) {
                mTips = "请授予应用麦克风权限，程序出现异常，即将退出。";
            } else if (!isEmpty && message.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                mTips = "请授予应用存储权限，程序出现异常，即将退出。";
            } else if (!isEmpty && message.contains(Manifest.permission.READ_PHONE_STATE)) {
                mTips = "请授予应用电话权限，程序出现异常，即将退出。";
            } else if (!isEmpty && (
                                      message.contains(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                                              message.contains(Manifest.permission.ACCESS_FINE_LOCATION)
            )){
                mTips = "请授予应用位置信息权，很抱歉，程序出现异常，即将退出。";
            }
            else {
                mTips = "很抱歉，程序出现异常，即将退出，请检查应用权限设置。";
            }
        }

        return mTips;
    }


    /**
     * 收集设备参数信息
     *
     * @param context 运行中的上下文
     */
    public Map<String, String> collectDeviceInfo(Context context) {
        // A fresh map replaces the previous one on each call, so saveCrashInfo2File always writes
        // the latest collection.
        infos = new HashMap<String, String>();
        
        try {
            PackageManager pm = context.getPackageManager();
            // If the package lookup throws, it is logged and the map keeps only the Build fields
            // below.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                String versionCode = packageInfo.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("an error occurred when collect package info");
        }
        
        // Reads Build's fields by reflection; each read sits in its own try, so a field that
        // throws is logged and skipped while the loop goes on.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                String name = field.getName();
                Object value = field.get(null);
                // Null values and empty names are left out of the map but are still logged just
                // below.
                if (!TextUtils.isEmpty(name) && value != null) {
                    infos.put(name, value.toString());
                }
            
                Logger.d(name + " : " + value);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("an error occurred when collect crash info");
            }
        }
        return infos;
    }
    
    /**
     * 保存错误信息到文件中
     */
    private String saveCrashInfo2File(Throwable ex) {
          
        // Lines are written as key=value in HashMap iteration order, which is not sorted.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }
          
        Writer      writer      = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // printStackTrace already includes the "Caused by" chain, so each cause appears there and
        // again in full from the loop.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            long timestamp = System.currentTimeMillis();
            String time = mFormatter.format(new Date());
            // The millisecond timestamp keeps names distinct when two crashes share the same
            // formatted second.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            
            File folder = getCrashFolder();
            // The result of mkdirs is not checked; if the folder still cannot be made, opening the
            // stream throws and the catch returns null.
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File file = new File(folder, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // getBytes uses the platform default charset.
                fos.write(sb.toString().getBytes());
            } finally {
                fos.close();
            }
            // Only the file name is returned, not its path; null means writing failed.
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("an error occurred while writing file...");
        }
        return null;
    }

    /**
     * 获取日志存储的文件夹
     */
    public File getCrashFolder() {
        // Falls back lazily to "<package name>/crash/" under external storage when the builder
        // gave no folder; this needs mContext, so init must have run.
        if (mCrashFolder == null) {
            mCrashFolder = new File(Environment.getExternalStorageDirectory(), this.mContext.getPackageName() + "/crash/");
        }
        return mCrashFolder;
    }


    /**
     * Collects settings for init; unset fields keep these defaults: restart on, 2000 ms delay,
     * debug off, no restart activity, and the generic tip text.
     */
    public static class Builder {
        private Context context;
        @SuppressLint("SimpleDateFormat")
        private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        private File      crashFolder   = null;
        private CrashApplicationHandler crashApplicationHandler;
        private boolean   isRestartApp   = true;
        private long      restartTime   = 2000;
        private Class<? extends Activity> restartActivityClass;
        private String    errorTips     = "很抱歉，程序出现异常，即将退出...";
        private boolean   isDebug;

        /**
         * 设置应用程序环境，用于获取当前应用信息
         */
        public Builder setContext(Context context) {
            // The context is used for the toast, permission checks, package info, the restart
            // intent and the default crash folder, and nothing checks it for null.
            this.context = context;
            return this;
        }
        
        public Builder setCrashApplicationHandler(CrashApplicationHandler crashApplicationHandler){
            this.crashApplicationHandler = crashApplicationHandler;
            return this;
        }
        
        /**
         * 设置日志写入的文件夹
         */
        public Builder setCrashFolder(File folder) {
            this.crashFolder = folder;
            return this;
        }
        
        /**
         * 设置时间格式化类型,默认为yyyy-MM-dd-HH-mm-ss
         */
        public Builder setFormatter(DateFormat formatter) {
            this.formatter = formatter;
            return this;
        }

        /**
         * 设置是否为Debug状态,默认false
         * <p>如果为true则生成日志文件,为false则不生成</p>
         */
        public Builder setDebug(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        /**
         * 设置程序崩溃后多久重启应用,默认2s
         */
        public Builder setRestartTime(long restartTime) {
            // Milliseconds, added to System.currentTimeMillis() when the alarm is set.
            this.restartTime = restartTime;
            return this;
        }

        /**
         * 设置程序崩溃后是否重新启动应用,默认true
         */
        public Builder setRestartApp(boolean restart) {
            this.isRestartApp = restart;
            return this;
        }

        /**
         * 设置程序崩溃后重启对应的界面
         */
        public Builder setRestartActivityClass(Class<? extends Activity> activityClass) {
            this.restartActivityClass = activityClass;
            return this;
        }

        /**
         * 设置程序崩溃后显示的提示内容,默认“很抱歉，程序出现异常，即将退出...”
         */
        public Builder setErrorTips(String errorTips) {
            // For a SecurityException this text is replaced at crash time by a permission-specific
            // tip.
            this.errorTips = errorTips;
            return this;
        }
    }
}

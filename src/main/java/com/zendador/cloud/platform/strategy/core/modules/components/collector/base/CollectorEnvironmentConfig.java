/*
 * Resolves and creates the on-device folders used by the collector. The root is <app files
 * dir>/collector, computed once at construction, with a task subfolder under it. The shared
 * instance from getInstance() takes its context from BoxClientConfig, which must hold the app
 * context before the first call. The folder and file helpers create whatever is missing and return
 * the File either way. getTaskFileRelativePath maps absolute paths back to paths relative to the
 * collector root.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;

import java.io.File;
import java.io.IOException;

public class CollectorEnvironmentConfig {
    private static volatile CollectorEnvironmentConfig mInstance;
    private File mCollectorDataDirectory;

    public CollectorEnvironmentConfig(){
        this(BoxClientConfig.getInstance().getAppContext());
    }

    public CollectorEnvironmentConfig(Context context){
        // The root is resolved and created here, so constructing an instance touches the file
        // system.
        this.mCollectorDataDirectory = getCollectorDataDirectory(context);
    }

    public static CollectorEnvironmentConfig getInstance(){
        if (mInstance == null) {
            synchronized (CollectorEnvironmentConfig.class) {
                if (mInstance == null) {
                    mInstance = new CollectorEnvironmentConfig();
                }
            }
        }
        return mInstance;
    }

    public File getCollectorDataDirectory(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir().getPath()).append(File.separator);
        sb.append(FolderName.COLLECTOR).append(File.separator);
        File file = new File(sb.toString());
        if ( !file.exists() ){
            file.mkdirs();
        }
        return file;
    }

    public File getCollectorDataDirectory() {
        return mCollectorDataDirectory;
    }

    public File getTaskDataDirectory(){
        // Checks for, and if needed creates, collector/task on every call rather than caching it.
        return createFolder(mCollectorDataDirectory, FolderName.TASK);
    }

    private File createFolder(String folderPath){
        return createFolder(new File(folderPath));
    }

    private File createFolder(File folder){
        if ( !folder.exists() ){
            folder.mkdirs();
        }
        return folder;
    }

    private File createFile(String filePath){
        return createFile(new File(filePath));
    }

    private File createFile(File file){
        if ( !file.exists() ){
            try {
                if ( !file.getParentFile().exists() ){
                    file.getParentFile().mkdirs();
                }
                // If creation throws, the error is printed and the File is still returned, so the
                // return value does not show whether the file exists.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public File createFolder(File parent, String folderName){
        return createFolder(new File(parent, folderName));
    }

    public File createFile(File parent, String fileName){
        return createFile(new File(parent, fileName));
    }

    public String getTaskFileRelativePath(File file){
        String taskDataDirAsPath = mCollectorDataDirectory.getAbsolutePath();
        if ( file != null && file.getAbsolutePath().startsWith(taskDataDirAsPath) ) {
            // Example: root /files/collector and file /files/collector/task/a.txt give
            // /task/a.txt. A null file or a path outside the root gives an empty string.
            return file.getAbsolutePath().substring(taskDataDirAsPath.length());
        }
        return "";
    }

    public interface FolderName {
        String COLLECTOR = "collector";
        String TASK = "task";
        String TEST = "test";
        String PARAMETER = "parameterTest";
        String DYNAMIC = "dynamicTest";
        String CAN = "can";
    }
}

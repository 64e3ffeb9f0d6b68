/*
 * Loads and deletes files off the main thread for the file browser, returning results through
 * ExecuteConsumer callbacks and a Disposable the caller can cancel. loadFiles runs getFileList on
 * the IO scheduler. getFileList prefers the explicit defaultFiles list and falls back to listing
 * defaultPath. deleteFiles reports how many files it removed, with -1 meaning none. Both methods
 * deliver on the Android main thread, and an error becomes an empty list or -1 instead of reaching
 * the consumer's error path.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.BaseModel;
import com.zendador.cloud.platform.strategy.core.modules.picker.filter.FileFilter;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function.IFileBrowserFunction;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserModelImpl extends BaseModel implements IFileBrowserFunction.Model {

    public FileBrowserModelImpl(Context context) {
        super(context);
    }

    @Override
    public Disposable loadFiles(ParamEntity searchParam, ExecuteConsumer<List<File>> onLoading) {
        // The list is built on Schedulers.io() and handed to onLoading on the main thread. If
        // getFileList throws, the error handler passes an empty list through CommonUtils, so the
        // caller still gets exactly one result.
        return Observable.just(searchParam)
                .map(this::getFileList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        onLoading,
                        throwable -> CommonUtils.get().accept(onLoading, new ArrayList<>())
                );
    }

    @Override
    public Disposable deleteFiles(List<String> filepaths,ExecuteConsumer<Integer> onLoading){
        // Counts only the paths whose File.delete() returns true. Paths that are missing or cannot
        // be deleted are skipped silently.
        return Observable.just(filepaths)
                .map(paths -> {
                    int count = 0;
                    if(paths.size() > 0){
                        for(String s : paths){
                            File file = new File(s);
                            if(file.delete())
                                count ++;
                        }
                    }
                    // A count of zero, including an empty path list, becomes -1. For example,
                    // three paths with two deletions report 2, and three failed deletions report
                    // -1. A thrown error also reports -1.
                    if(count == 0)
                        return -1;
                    else
                        return count;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        onLoading,
                        throwable -> CommonUtils.get().accept(onLoading, -1)
                );
    }

    /**
     * defaultFiles wins over defaultPath, but only if at least one entry is an existing regular
     * file. Directories and missing paths in that list are skipped. If none survive, the method
     * falls through to the directory branch.
     */
    private List<File> getFileList(ParamEntity searchParam){
        String[] initFiles = searchParam.getDefaultFiles();
        if(initFiles != null && initFiles.length > 0){
            List<File> list = new ArrayList<>();
            for(String filePath : initFiles){
                File file = new File(filePath);
                if(!file.exists() || !file.isFile()){
                    continue;
                }
                if(file.exists()){
                    list.add(file);
                }
            }
            if(list.size() > 0){
                return list;
            }
        }
        String searchPath = searchParam.getDefaultPath();
        // A blank path, or a path that is missing or not a directory, yields an empty list instead
        // of an error.
        if(Check.isEmpty(searchPath)){
            return new ArrayList<>();
        }else{
            File file = new File(searchPath);
            if(!file.exists() || !file.isDirectory()){
                return new ArrayList<>();
            }else{
                // Passes false so subdirectories are left out and only files matching the
                // configured types are listed.
                FileFilter fileFilter = new FileFilter(searchParam.getFileTypes(), false);
                return FileUtils.getFileListByDirPath(searchPath, fileFilter);
            }
        }
    }
}

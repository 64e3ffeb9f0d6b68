/*
 * A bound Android service that downloads a zipped archive, forwards download progress to an
 * optional client callback, then extracts the archive and announces the requested file inside it.
 * downloadFile saves into a "dbc" folder under the DATA inner directory. On completion it makes
 * sure the saved file ends in ".zip", then hands it to unzipFile. unzipFile extracts the archive
 * on an IO thread and posts the path of the requested file on the main thread. Both subscriptions
 * are held in one CompositeDisposable that onDestroy disposes.
 */
package com.zendador.cloud.platform.strategy.core.ui.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.sdk.service.api.manager.DownloadManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class CanBusDataService extends Service {

    /**
     * Once disposed in onDestroy, this container disposes anything added later right away. As a
     * result, a download started after destruction does not keep running through it.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Optional listener set by a bound client. Every forwarding callback checks it for null, so
     * downloads run and extract even when it is not set.
     */
    private DownloadProgressCallback<ResponseBody> mDownloadProgressCallback;

    public void setDownloadProgressCallback(DownloadProgressCallback<ResponseBody> downloadProgressCallback){
        mDownloadProgressCallback = downloadProgressCallback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new Binder, whose getService gives the client direct access to this
        // instance, for example to call setDownloadProgressCallback.
        return new Binder();
    }

    @Override
    public void onDestroy() {

        // Every download and extraction subscription is kept in mDisposables and disposed here.
        mDisposables.dispose();

        super.onDestroy();
    }

    public class Binder extends android.os.Binder{

        public CanBusDataService getService(){
            return CanBusDataService.this;
        }

    }

    /**
     * fileName serves two purposes. With dots replaced, it names the saved download. In its
     * original form, it is the entry looked up inside the extracted folder.
     */
    public void downloadFile(String url, final String fileName){
        DownloadManager.DownloadRequest request = DownloadManager.DownloadRequest.create(this);
        Observable<ResponseBody> downloadObserver = ServiceApiProvider.getInstance()
                .dataApiProvider()
                .downloadAction()
                .download(url);

        File tempDir = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);
        File saveDir = new File (tempDir, "dbc");

        if(!saveDir.exists()){
            // The directory is created if missing so the download manager has a place to write.
            saveDir.mkdirs();
        }

        String savePath = saveDir.getAbsolutePath();
        // For example, "car.dbc" becomes the save name "car_dbc", which keeps any dot out of the
        // base name before ".zip" is appended.
        String saveName = fileName.replace(".", "_");

        request.setDownloadObservable(downloadObserver)
                .setSavePath(savePath)
                .setSaveName(saveName);
        // The subscription is added to mDisposables so that destroying the service stops an
        // ongoing download.
        mDisposables.add(DownloadManager.getInstance()
                .post(request)
                .execute(new DownloadProgressCallback<ResponseBody>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if(null != mDownloadProgressCallback){
                            mDownloadProgressCallback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseBody body) {
                        super.onSuccess(body);
                        if(null != mDownloadProgressCallback){
                            mDownloadProgressCallback.onSuccess(body);
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        super.onFailure(errorResult);
                        if(null != mDownloadProgressCallback){
                            mDownloadProgressCallback.onFailure(errorResult);
                        }
                    }

                    @Override
                    public void update(long downloaded, long total, boolean completed) {
                        if(null != mDownloadProgressCallback){
                            mDownloadProgressCallback.update(downloaded, total, completed);
                        }
                    }

                    @Override
                    public void onComplete(String savePath) {

                        // If the saved file is .../dbc/car_dbc, getFileNameNoEx finds no dot and
                        // returns "car_dbc". The file is then renamed to car_dbc.zip, and that
                        // path is used from here on.
                        if(!savePath.endsWith(".zip")){
                            File srcFile = new File(savePath);
                            savePath = new File(srcFile.getParentFile(), CanBusDataService.getFileNameNoEx(srcFile.getName()) + ".zip").getAbsolutePath();
                            srcFile.renameTo(new File(savePath));
                        }

                        // The client sees the final ".zip" path before extraction starts.
                        if(null != mDownloadProgressCallback){
                            mDownloadProgressCallback.onComplete(savePath);
                        }

                        // The original fileName is passed on so the extracted entry can be found
                        // under its real name, for example car.dbc.
                        unzipFile(savePath, fileName);
                    }
                }));

    }

    /**
     * Strips text after the last dot. For example, "car_dbc.zip" becomes "car_dbc" and "a.b.c"
     * becomes "a.b". A null or empty name, or one without a dot, is returned as given.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    private void unzipFile(String zipPath, final String fileName){

        File sourceFile = new File(zipPath);
        // A missing archive, or a path that is not a regular file, ends the flow silently: no
        // event is posted and no error is reported.
        if(!(sourceFile.exists() && sourceFile.isFile())){
            return;
        }

        mDisposables.add(Observable.just(sourceFile)
                .map(new Function<File, File>() {
                    @Override
                    public File apply(@NonNull File source) throws Exception {

                        // target folder named after the zip without its extension
                        String sourceName = source.getName();
                        // The name always contains a dot when reached from onComplete, because the
                        // path ends in ".zip". For example, "car_dbc.zip" gives the folder
                        // "car_dbc".
                        String targetName = sourceName.substring(0, sourceName.lastIndexOf("."));
                        File targetDir = new File(source.getParentFile(), targetName);

                        // extract the zip into the target folder
                        try {
                            CompressWrapper.extract(source.getAbsolutePath(), targetDir.getAbsolutePath());
                        }catch(Exception ex){
                            // An extraction error is printed and passed on, so no file path is
                            // emitted.
                            ex.printStackTrace();
                            throw ex;
                        }

                        // The returned path is not checked for existence. For example, it could be
                        // .../dbc/car_dbc/car.dbc.
                        return new File(targetDir, fileName);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(@NonNull File dbcFile) throws Exception {
                        // The path is posted as a one-element array on the selectDbcFile event.
                        CanBusEvent.selectDbcFile().post(new String[]{dbcFile.getAbsolutePath()});
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Failures, including extraction errors thrown above, are only printed. No
                        // event is posted and the progress callback is not told.
                        throwable.printStackTrace();
                    }
                }));

    }

}

/*
 * Unpacks a downloaded protocol configuration database archive and copies each entry of the
 * extracted folder into the app's private files directory, reporting progress as percentages to a
 * callback on the main thread. The work runs inside an Rx source on an io thread. Progress
 * messages are posted as separate one-value streams switched to the main thread, while failures
 * travel through the outer stream's error path and become an ERROR message. A throttle field on
 * the singleton limits progress posts to about one every 500 ms, but a value of 100 bypasses it
 * and marks SUCCESS.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.exception.DataBaseInitException;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProtocolConfigDataBaseUpdateHelper {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ProtocolConfigDataBaseUpdateHelper mInstance = null;

    /**
     * Time of the last progress post, in milliseconds. It is kept on the singleton, so it carries
     * over between calls to updateDataBase.
     */
    private long lastRefreshUiTime;

    private ProtocolConfigDataBaseUpdateHelper() {
    }

    /**
     * 单例
     */
    public static ProtocolConfigDataBaseUpdateHelper getInstance() {
        if (null == mInstance) {
            synchronized (ProtocolConfigDataBaseUpdateHelper.class) {
                if (null == mInstance) {
                    mInstance = new ProtocolConfigDataBaseUpdateHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * databaseLocalPath points to the archive. Extraction goes into a carbox folder beside it, and
     * the copies land in context.getFilesDir() under their original names, overwriting files of
     * the same name. The callback gets REWRITING messages, then SUCCESS at 100 or one ERROR with
     * position and total -1.
     */
    public void updateDataBase(
            final Context context,
            final String databaseLocalPath,
            final ExecuteConsumer<NotificationInfoJsonResult> progressResponseResultAction
    ) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // 解压数据库数据
                File file = new File(databaseLocalPath);
                try {

                    {
                        // Posts an initial 0 of 100 with REWRITING status before extraction
                        // starts, so the callback hears of the work while the archive is still
                        // being unpacked.
                        Observable.just(0)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Consumer<Integer>() {
                                               @Override
                                               public void accept(Integer integer) throws Exception {
                                                   NotificationInfoJsonResult jsonResult = new NotificationInfoJsonResult();
                                                   jsonResult.position = integer;
                                                   jsonResult.total = 100;

                                                   jsonResult.statusCode = RewriteStatus.REWRITING.getStatusCode();

                                                   CommonUtils.get().accept(progressResponseResultAction, jsonResult);
                                               }
                                           },
                                        new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {

                                            }
                                        });
                    }

                    // The folder is emptied first so that files left from an earlier archive are
                    // not copied along with the new ones.
                    String outDir = file.getParent() + "/carbox";
                    FileUtils.delAllFile(outDir);
                    CompressWrapper.extract(file.getAbsolutePath(), outDir);
                    File dir = new File(outDir);
                    File[] files = dir.listFiles();
                    // An archive that extracts to nothing, or a folder that cannot be listed, ends
                    // the work with DataBaseInitException.
                    if (Check.isEmpty(files)) {
                        emitter.onError(new DataBaseInitException());
                        return;
                    }

                    long totalLength = 0l;
                    long success = 0l;

                    // Summing all sizes up front lets progress cover the whole set of files
                    // instead of restarting for each file.
                    for (File f : files) {
                        totalLength += f.length();
                    }

                    FileInputStream inputStream = null;
                    FileOutputStream outputStream = null;

                    for (File src : files) {
                        String dbName = src.getName();
                        File target = new File(context.getFilesDir(), dbName);
                        try {
                            inputStream = new FileInputStream(src);
                            outputStream = new FileOutputStream(target);
                            byte[] buffer = new byte[1024 * 4];
                            // Starts at 1 only to enter the loop; read returns -1 at end of file,
                            // which stops it.
                            int copied = 1;
                            while (copied > 0) {
                                copied = inputStream.read(buffer);
                                if (copied > 0) {
                                    outputStream.write(buffer, 0, copied);

                                    success += copied;
                                    // The percentage is truncated, not rounded. With totalLength
                                    // 10000 and success 4096 it gives 40.96 cast to int, which is
                                    // 40. Because success reaches totalLength on the final chunk
                                    // of the last file, that chunk yields exactly 100.
                                    int process = (int) ((success * 1.0 / totalLength) * 100);
                                    // Posts at most once per 500 ms, but 100 always passes, so the
                                    // throttle cannot drop the final SUCCESS message.
                                    if (System.currentTimeMillis() - lastRefreshUiTime >= 500 || process == 100) {
                                        Observable.just(process)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeOn(Schedulers.io())
                                                .subscribe(new Consumer<Integer>() {
                                                               @Override
                                                               public void accept(Integer integer) throws Exception {
                                                                   NotificationInfoJsonResult jsonResult = new NotificationInfoJsonResult();
                                                                   jsonResult.position = integer;
                                                                   jsonResult.total = 100;

                                                                   // 100 is the only value that reports SUCCESS; the
                                                                   // callback receives no other completion signal.
                                                                   if (integer == 100) {
                                                                       jsonResult.statusCode = RewriteStatus.SUCCESS.getStatusCode();
                                                                   } else {
                                                                       jsonResult.statusCode = RewriteStatus.REWRITING.getStatusCode();
                                                                   }
                                                                   CommonUtils.get().accept(progressResponseResultAction, jsonResult);
                                                               }
                                                           },
                                                        new Consumer<Throwable>() {
                                                            @Override
                                                            public void accept(Throwable throwable) throws Exception {

                                                            }
                                                        });
                                        // Updated only when a post happens, so the 500 ms window
                                        // is measured from the last post.
                                        lastRefreshUiTime = System.currentTimeMillis();
                                    }
                                }
                            }
                            outputStream.flush();
                        } catch (Exception e) {
                            // src is the extracted file, not the partly written target. It is
                            // removed before the error is reported, and the return stops copying
                            // the remaining files.
                            if (src.exists()) {
                                src.delete();
                            }
                            emitter.onError(new DataBaseInitException(e));
                            return;
                        } finally {
                            // Runs for every file, closing both streams before the next pair is
                            // opened.
                            FileUtils.closeIo(inputStream);
                            FileUtils.closeIo(outputStream);
                        }
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    // Catches failures from clearing, extracting or listing the folder, which are
                    // reported as they are rather than wrapped.
                    emitter.onError(e);
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new DisposableObserver<Integer>() {
                            @Override
                            public void onNext(Integer integer) {
                                NotificationInfoJsonResult jsonResult = new NotificationInfoJsonResult();
                                jsonResult.position = integer;
                                jsonResult.total = 100;
                                if (integer == 100) {
                                    jsonResult.statusCode = RewriteStatus.SUCCESS.getStatusCode();
                                } else {
                                    jsonResult.statusCode = RewriteStatus.REWRITING.getStatusCode();
                                }
                                CommonUtils.get().accept(progressResponseResultAction, jsonResult);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors become one message with position and total -1, ERROR
                                // status and the exception's localized message.
                                NotificationInfoJsonResult jsonResult = new NotificationInfoJsonResult();
                                jsonResult.position = -1;
                                jsonResult.total = -1;
                                jsonResult.statusCode = RewriteStatus.ERROR.getStatusCode();
                                jsonResult.message = e.getLocalizedMessage();
                                CommonUtils.get().accept(progressResponseResultAction, jsonResult);
                            }

                            // Completion sends nothing; success is signalled by the 100 percent
                            // progress post from the copy loop.
                            @Override
                            public void onComplete() {
                            }
                        }
                );
    }

    private File updateDataBase(final Context context, File src)
            throws DataBaseInitException {
        File target = new File(
                context.getFilesDir(),
                "carbox.db"
        );

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024 * 4];
            int count = 1;
            while (count > 0) {
                count = inputStream.read(buffer);
                if (count > 0) {
                    outputStream.write(buffer, 0, count);
                }
            }
            outputStream.flush();
            return target;
        } catch (IOException e) {
            if (target.exists()) {
                target.delete();
            }

            throw new DataBaseInitException(e);
        } finally {
            try {
                if (null != inputStream)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (null != outputStream)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

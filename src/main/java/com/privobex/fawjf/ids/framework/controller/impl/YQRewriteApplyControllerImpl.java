/*
 * Wraps the rewrite-apply service calls in data-model observables, and downloads rewrite packages
 * to local storage. Each public method issues one request through RewriteApplyActionImpl. Its
 * callback writes the outcome (data, success flag and message) onto $model() and passes it to the
 * emitter with onNext. cacheEolFile chains several steps. It fetches the download info for the
 * checked online package, downloads the encrypted file on a new thread, and decrypts it with the
 * Base64-decoded key. It then deletes the encrypted copy and hands the decrypted file to
 * notificationDownloaded, which records it in the cache table and completes the stream.
 */
package com.privobex.fawjf.ids.framework.controller.impl;

import android.text.TextUtils;
import android.util.Log;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.bean.RewritePackageInfoEntity;
import com.privobex.fawjf.ids.bean.RewritePageDownInfoEntity;
import com.privobex.fawjf.ids.bean.request.RewriteApplyReqBean;
import com.privobex.fawjf.ids.bean.RewriteApplyWrapBean;
import com.privobex.fawjf.ids.business.api.repository.action.impl.RewriteApplyActionImpl;
import com.privobex.fawjf.ids.dao.YQRewritePkgCacheTableDao;
import com.privobex.fawjf.ids.framework.controller.YQRewriteApplyController;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteApplyDataModel;
import com.privobex.fawjf.ids.utils.AESUtils;
import com.privobex.fawjf.ids.utils.DownloadUtil;

import io.reactivex.ObservableEmitter;

import java.io.File;

@Controller(name = "YQRewriteApplyController")
@RequiresDataModel(YQRewriteApplyDataModel.class)
public class YQRewriteApplyControllerImpl extends AbstractDetectionController<YQRewriteApplyDataModel> implements YQRewriteApplyController {
    @Override
    public DataModelObservable<YQRewriteApplyDataModel> submitRewriteApply(final RewriteApplyReqBean request) {
        return DataModelObservable.put(observableEmitter -> ServiceApiManager.getInstance().put(RewriteApplyActionImpl.get().submitRewriteApply(request)).execute(new Callback<ResponseResult<RewriteApplyBean>>() {
            @Override
            public void onSuccess(ResponseResult<RewriteApplyBean> response) {
                // A successful call with no payload still counts as a failure here: the model gets
                // the localized "no data" message instead of a bean.
                if (response.getData() != null) {
                    $model().setRewriteApplyBean(response.getData());
                    $model().setSuccessful(true);
                } else {
                    $model().setSuccessful(false);
                    $model().setMessage(getContext().getString(R.string.label_submit_apply_no_data));
                }
                // onNext runs on both branches but onComplete is never called, so subscribers
                // should not wait for completion from this method.
                observableEmitter.onNext($model());
            }

            @Override
            public void onFailure(ErrorResult error) {
                $model().setSuccessful(false);
                // The failure text comes from the inherited getErrorMessage, applied to the
                // ErrorResult the service layer supplied.
                $model().setMessage(getErrorMessage(error));
                observableEmitter.onNext($model());
            }
        }));
    }

    @Override
    public DataModelObservable<YQRewriteApplyDataModel> obtainRewriteApplyList(final String vin, final int page, final int pageSize) {

        return DataModelObservable.put(observableEmitter -> ServiceApiManager.getInstance().put(RewriteApplyActionImpl.get().obtainRewriteApplyList(vin, page, pageSize)).execute(new Callback<ResponseResult<RewriteApplyWrapBean>>() {
            @Override
            public void onSuccess(ResponseResult<RewriteApplyWrapBean> data) {
                // A missing payload stores a null list while still reporting success. A present
                // payload stores only its records, not the wrapper.
                $model().setRewriteApplyList(data.getData() == null ? null : data.getData().getRecords());
                $model().setSuccessful(true);
                observableEmitter.onNext($model());
            }

            @Override
            public void onFailure(ErrorResult error) {
                $model().setSuccessful(false);
                $model().setMessage(getErrorMessage(error));
                observableEmitter.onNext($model());
            }
        })
        );
    }

    @Override
    public DataModelObservable<YQRewriteApplyDataModel> updateRewriteApplyOrder(final String orderId, final int status) {

        return DataModelObservable.put(observableEmitter -> ServiceApiManager.getInstance().put(RewriteApplyActionImpl.get().updateRewriteApplyOrder(orderId, status)).execute(new Callback<ResponseResult<RewriteApplyBean>>() {
            @Override
            public void onSuccess(ResponseResult<RewriteApplyBean> data) {
                // The returned bean is stored as is, even when null, and the call is reported
                // successful regardless.
                $model().setRewriteApplyBean(data.getData());
                $model().setSuccessful(true);
                observableEmitter.onNext($model());
            }

            @Override
            public void onFailure(ErrorResult error) {
                $model().setSuccessful(false);
                $model().setMessage(getErrorMessage(error));
                observableEmitter.onNext($model());
            }
        })
        );
    }

    @Override
    public DataModelObservable<YQRewriteApplyDataModel> updateRewriteDownload(final String fileId, final String applyId, final String path) {
        // The file id, apply id and path are passed straight to the action. The result is handled
        // the same way as updateRewriteApplyOrder.
        return DataModelObservable.put(observableEmitter -> ServiceApiManager.getInstance().put(RewriteApplyActionImpl.get().updateRewriteDownload(fileId, applyId, path)).execute(new Callback<ResponseResult<RewriteApplyBean>>() {
            @Override
            public void onSuccess(ResponseResult<RewriteApplyBean> data) {
                $model().setRewriteApplyBean(data.getData());
                $model().setSuccessful(true);
                observableEmitter.onNext($model());
            }

            @Override
            public void onFailure(ErrorResult error) {
                $model().setSuccessful(false);
                $model().setMessage(getErrorMessage(error));
                observableEmitter.onNext($model());
            }
        })
        );
    }

    @Override
    public DataModelObservable<YQRewriteApplyDataModel> cacheEolFile(RewriteApplyBean applyBean) {
        return DataModelObservable.put(observableEmitter -> {
            // 获取选择的线上包的bean
            RewritePackageInfoEntity rewritePackageInfoEntity = applyBean.getCheckedOnlineRwPkgBean();
            // If no online package is checked, the lambda returns before any request, so the
            // observable emits nothing at all.
            if (rewritePackageInfoEntity == null) return;
            // 根据文件Bean，获取下载路径
            $service().put(RewriteApplyActionImpl.get().getDownloadUrlOfOnlineRewPkg(rewritePackageInfoEntity.getFileId(), rewritePackageInfoEntity.getName(),applyBean.getVin(),applyBean.getId())).execute(new Callback<ResponseResult<RewritePageDownInfoEntity>>() {
                @Override
                public void onSuccess(ResponseResult<RewritePageDownInfoEntity> data) {
                    RewritePageDownInfoEntity downloadUrl = data.getData();
                    // All three must be present: the info object, its file path (used as the
                    // download URL) and its encryption key. If any is missing, an error is emitted
                    // and no download starts.
                    if (downloadUrl == null || TextUtils.isEmpty(downloadUrl.getFieldPath()) || TextUtils.isEmpty(downloadUrl.getEncryptionKey())) {
                        // This failure path and onFailure emit a freshly built model rather than
                        // $model(), so only the flag and message are set on what subscribers
                        // receive.
                        YQRewriteApplyDataModel dataModel = new YQRewriteApplyDataModel();
                        dataModel.setSuccessful(false);
                        dataModel.setMessage(getContext().getString(R.string.label_error_rewrite_pkg));
                        observableEmitter.onNext(dataModel);
                        return;
                    }
                    // 如果下载路径不为空，下载文件
                    downloadFile(applyBean, downloadUrl, rewritePackageInfoEntity.getName(), observableEmitter);
                }

                @Override
                public void onFailure(ErrorResult error) {
                    YQRewriteApplyDataModel dataModel = new YQRewriteApplyDataModel();
                    dataModel.setMessage(getErrorMessage(error));
                    dataModel.setSuccessful(false);
                    observableEmitter.onNext(dataModel);
                }

            });

        });
    }


    /*
        下载Eol文件
     */
    final void downloadFile(final RewriteApplyBean rewriteApplyBean, final RewritePageDownInfoEntity downloadUrl, final String fileName, final ObservableEmitter<YQRewriteApplyDataModel> observableEmitter) {
        // The encrypted download, the decrypted output and the temporary file all live in the
        // app's inner DOWNLOAD directory.
        String filePath = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DOWNLOAD).getPath();
        String key = downloadUrl.getEncryptionKey();
        // Every download is written under this same fixed name, then removed once decryption
        // finishes.
        final String downloadFileName = "AES_Encrypt.zip";
        // Guarantees a .zip name for the decrypted file. For example, "pkg" becomes "pkg.zip",
        // while "pkg.zip" (or any name already containing ".zip") is kept unchanged.
        final String finalFileName = fileName.contains(".zip") ? fileName : fileName + ".zip";


        // A new thread is started for each call, so the method returns immediately and results
        // arrive only through the emitter.
        new Thread(new Runnable() {

            @Override
            public void run() {
                DownloadUtil.get().download(downloadUrl.getFieldPath(), filePath, "/" + downloadFileName, new DownloadUtil.OnDownloadListener() {
                    /**
                     * 下载成功
                     */
                    @Override
                    public void onDownloadSuccess(File file) {
                        // Decrypts the downloaded file into finalFileName in the same directory,
                        // using the server's key after Base64 decoding.
                        AESUtils.decryptFile(file, finalFileName, filePath, AESUtils.decodeBase64Str(key), new AESUtils.DecryptFileHandleListenr() {
                            @Override
                            public void onFileDecryptFinish(File decryptFile) {
                                // The encrypted temp file is deleted before the result is checked,
                                // so it is removed whether decryption succeeded or not.
                                FileUtils.delFile(filePath + "/" + downloadFileName);
                                // A null result means decryption produced no file. An error is
                                // emitted and nothing is cached.
                                if (decryptFile == null) {
                                    $model().setMessage(getContext().getString(R.string.label_error_rewrite_pkg));
                                    $model().setSuccessful(false);
                                    observableEmitter.onNext($model());
                                    return;
                                }
                                // Only this success path leads to the cache entry and to
                                // completion of the stream.
                                notificationDownloaded(rewriteApplyBean, decryptFile, observableEmitter);
                            }
                        });
                    }

                    /**
                     * 下载进度
                     */
                    @Override
                    public void onDownloading(int progress) {
                        // Progress is only logged, never emitted to subscribers.
                        Log.v("lee", "下载进度：" + progress);
                    }

                    /**
                     * 下载异常
                     */
                    @Override
                    public void onDownloadFailed(Exception e) {
                        // The exception's own message becomes the user-facing message, and the
                        // stream is left open.
                        $model().setMessage(e.getMessage());
                        $model().setSuccessful(false);
                        observableEmitter.onNext($model());
                        Log.v("lee", "下载失败：" + e.getMessage());
                    }

                });
            }

        }).start();

    }


    /**
     * Persists the finished download and reports success. It is the final step of cacheEolFile.
     */
    private void notificationDownloaded(final RewriteApplyBean rewriteApplyBean, final File decryptFile, ObservableEmitter<YQRewriteApplyDataModel> observableEmitter) {
        // The whole apply bean is stored as JSON so the cached row carries the apply details
        // alongside the file location.
        final String json = GsonConvertFactory.getInstance().toJson(rewriteApplyBean);
        EolRewriteCacheEntity eolRewriteCacheEntity = new EolRewriteCacheEntity();
        eolRewriteCacheEntity.setData(json);
        eolRewriteCacheEntity.setFileName(decryptFile.getName());
        eolRewriteCacheEntity.setFilePath(decryptFile.getPath());
        // The apply's id is stored as the order id, linking the cached file back to its apply
        // record.
        eolRewriteCacheEntity.setApplyEolOrderId(rewriteApplyBean.getId());
        // The row is saved before the model is updated, so the entity handed to subscribers is the
        // one already written.
        YQRewritePkgCacheTableDao.get().save(eolRewriteCacheEntity);
        YQRewriteApplyDataModel model = $model();
        model.setCurrentCacheEntity(eolRewriteCacheEntity);
        model.setMessage(getContext().getString(R.string.label_download_success));
        model.setSuccessful(true);
        observableEmitter.onNext(model);
        // Within this controller, onComplete is called only here, so only a successful download
        // and decryption completes the stream.
        observableEmitter.onComplete();
    }
}

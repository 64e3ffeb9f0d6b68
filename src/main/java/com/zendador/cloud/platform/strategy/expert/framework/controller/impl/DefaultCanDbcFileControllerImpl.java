/*
 * Selects a DBC file for CAN bus work and loads its info list into the CAN bus data model. In
 * remote meeting mode the given URL is downloaded, unzipped and parsed at once. Otherwise the
 * local file is zipped and uploaded, an open request carrying the uploaded path goes over the
 * remote conversation, and the info file named in the reply is then downloaded, unzipped and
 * parsed. uploadDbcFile, downloadDbcInfoFile and unzipDbcInfoFile are the steps of these flows.
 * Both success and failure reach subscribers as an emitted model; failures carry an Alert message
 * and cleared selection fields.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc.DbcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.TypeFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.manager.DownloadManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.FileUploadResultEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.DbcFileControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanDbcFileController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

@Controller(name = "dbcFileController")
@RequiresDataModel(CanBusDataModel.class)
public class DefaultCanDbcFileControllerImpl
        extends DefaultController<CanBusDataModel>
        implements RmiCanDbcFileController {

    /**
     * Cached CAN bus controller, filled on the first call to getCanBusController.
     */
    private RmiCanBusController controller;

    /**
     * If the lookup by name returns null, nothing is cached and the lookup runs again on the next
     * call.
     */
    public RmiCanBusController getCanBusController(){
        if(this.controller == null){
            this.controller = ControllerSupportWrapper.getController("canBusController");
        }
        return this.controller;
    }

    // Shares the data model of the CAN bus controller when available
    @Override
    public CanBusDataModel $model() {
        // A null or non-AbstractController result fails this check, and this controller's own
        // model is used instead, so its state is then not shared.
        if(this.getCanBusController() instanceof AbstractController){
            return ((AbstractController<CanBusDataModel>)this.getCanBusController()).$model();
        }
        return super.$model();
    }

    /**
     * Every outcome handled here ends in emitter.onNext with the model; upload errors are caught
     * in subscribe and turned into a model as well. Nothing here calls onError or onComplete.
     */
    @Override
    public DataModelObservable<CanBusDataModel> selectDbcFile(String dbcFileUrl, String dbcFileName) {
        // In this branch dbcFileUrl is used as a download URL, not a local path, and dbcFileName
        // is not used.
        if (RemoteAgency.getInstance().isRemoteMeetingMode()) {
            return DataModelObservable.put(emitter -> {
                // The download is requested only when a subscriber attaches, because this runs
                // inside the subscribe body.
                DownloadManager.DownloadExecutor downloadExecutor = DefaultCanDbcFileControllerImpl.this.downloadDbcInfoFile(dbcFileUrl);
                downloadExecutor.execute(new DownloadProgressCallback<ResponseBody>() {
                    // Progress is not reported; only completion or failure moves the flow on.
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                    }

                    @Override
                    public void onComplete(String path) {
                        // path is the saved archive that unzipDbcInfoFile extracts; its list
                        // arrives on the main thread.
                        DefaultCanDbcFileControllerImpl.this.unzipDbcInfoFile(path).subscribe(dbcInfoList -> {
                            DefaultCanDbcFileControllerImpl.this.$model().setSuccessful(true);
                            DefaultCanDbcFileControllerImpl.this.$model().setDbcInfos(dbcInfoList);
                            emitter.onNext(DefaultCanDbcFileControllerImpl.this.$model());
                        }, throwable -> {
                            // Clearing the selected name and both info fields keeps a failed load
                            // from leaving an earlier selection in the model.
                            CanBusDataModel model = DefaultCanDbcFileControllerImpl.this.$model();
                            model.setSuccessful(false);
                            model.setMessageType(DataModel.MessageType.Alert);
                            model.setMessage(throwable.getMessage());
                            model.setSelectedDbcFileName(null);
                            model.setDbcInfo(null);
                            model.setDbcInfos(null);
                            emitter.onNext(model);
                        });
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // The download error is turned into text by getErrorMessage before being
                        // shown as an Alert.
                        CanBusDataModel model = DefaultCanDbcFileControllerImpl.this.$model();
                        model.setSuccessful(false);
                        model.setMessageType(DataModel.MessageType.Alert);
                        model.setMessage(DefaultCanDbcFileControllerImpl.this.getErrorMessage(errorResult));
                        model.setSelectedDbcFileName(null);
                        model.setDbcInfo(null);
                        model.setDbcInfos(null);
                        emitter.onNext(model);
                    }
                });
            });
        } else {
            return DataModelObservable.put(emitter -> {
                Observable<FileUploadResultEntity> dataObservable = null;
                File binFile = new File(dbcFileUrl);
                // The archive sits next to the source file with ".zip" appended, e.g.
                // "/data/car.dbc" gives "/data/car.dbc.zip".
                File zipFile = new File(binFile.getParentFile(), binFile.getName() + ".zip");
                try {
                    // The archive holds just this one file.
                    CompressWrapper.compressZipFile(Arrays.asList(new File[]{binFile}), zipFile);
                } catch (Exception exception) {
                    // On failure only successful, message and message type are set; the selection
                    // fields keep their earlier values, and the return skips the upload.
                    exception.printStackTrace();
                    DefaultCanDbcFileControllerImpl.this.$model().setSuccessful(false);
                    DefaultCanDbcFileControllerImpl.this.$model().setMessage("DBC file compression failed: " +
                            exception.getLocalizedMessage());
                    DefaultCanDbcFileControllerImpl.this.$model().setMessageType(DataModel.MessageType.Alert);
                    emitter.onNext(DefaultCanDbcFileControllerImpl.this.$model());
                    return;
                }
                dataObservable = DefaultCanDbcFileControllerImpl.this.uploadDbcFile(zipFile);
                // The upload runs on the io scheduler, and the handlers below run on the main
                // thread.
                dataObservable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(fileUploadResult -> {
                            // No separator is added between the parts, e.g. relative path "dbc/"
                            // and name "car.dbc.zip" give "dbc/car.dbc.zip", so the relative path
                            // has to end with one.
                            String uploadedDbcFileUrl = fileUploadResult.getRelativePath() + fileUploadResult.getFileName();
                            CanBusMsg.SelectDbcFile params = new CanBusMsg.SelectDbcFile();
                            params.dbcFileUrl = uploadedDbcFileUrl;
                            params.dbcFileName = dbcFileName;
                            // The open request carries the uploaded path and the display name
                            // given by the caller.
                            RemoteMessage request =
                                    ConversationFactory.RemoteMessageGenerator
                                            .create(new DbcFileControllerHandler.Methods.OpenMethod(params))
                                            .get();

                            // ModelMessageCallback is bound to this emitter and hands the decoded
                            // CanBusDataModel reply to onResponse.
                            ConversationFactory.ConversationGenerator.obtainRemote().get()
                                    .send(request, this.new ModelMessageCallback(emitter) {
                                @Override
                                protected void onResponse(CanBusDataModel response) {
                                    // On success the reply's dbcInfo is the location of the info
                                    // archive, fed to the same download and unzip steps as the
                                    // remote meeting branch.
                                    if (response.isSuccessful()) {
                                        String remoteDbcUrl = response.getDbcInfo();
                                        // The name and info location are stored before the
                                        // download starts; a later download or parse failure
                                        // clears them again.
                                        DefaultCanDbcFileControllerImpl.this.$model().setSelectedDbcFileName(dbcFileName);
                                        DefaultCanDbcFileControllerImpl.this.$model().setDbcInfo(remoteDbcUrl);
                                        DownloadManager.DownloadExecutor downloadExecutor = DefaultCanDbcFileControllerImpl.this.downloadDbcInfoFile(remoteDbcUrl);
                                        downloadExecutor.execute(new DownloadProgressCallback<ResponseBody>() {
                                            @Override
                                            public void update(long bytesRead, long contentLength, boolean done) {
                                            }

                                            @Override
                                            public void onComplete(String path) {
                                                DefaultCanDbcFileControllerImpl.this.unzipDbcInfoFile(path).subscribe(dbcInfoList -> {
                                                    DefaultCanDbcFileControllerImpl.this.$model().setSuccessful(true);
                                                    DefaultCanDbcFileControllerImpl.this.$model().setDbcInfos(dbcInfoList);
                                                    emitter.onNext(DefaultCanDbcFileControllerImpl.this.$model());
                                                }, throwable -> {
                                                    CanBusDataModel model = DefaultCanDbcFileControllerImpl.this.$model();
                                                    model.setSuccessful(false);
                                                    model.setMessageType(DataModel.MessageType.Alert);
                                                    model.setMessage(throwable.getMessage());
                                                    model.setSelectedDbcFileName(null);
                                                    model.setDbcInfo(null);
                                                    model.setDbcInfos(null);
                                                    emitter.onNext(model);
                                                });
                                            }

                                            @Override
                                            public void onFailure(ErrorResult errorResult) {
                                                CanBusDataModel model = DefaultCanDbcFileControllerImpl.this.$model();
                                                model.setSuccessful(false);
                                                model.setMessageType(DataModel.MessageType.Alert);
                                                model.setMessage(DefaultCanDbcFileControllerImpl.this.getErrorMessage(errorResult));
                                                model.setSelectedDbcFileName(null);
                                                model.setDbcInfo(null);
                                                model.setDbcInfos(null);
                                                emitter.onNext(model);
                                            }
                                        });
                                        // This runs after the download has been handed to execute;
                                        // when its callbacks run, they overwrite dbcInfos with the
                                        // parsed list or with null.
                                        DefaultCanDbcFileControllerImpl.this.$model().setDbcInfos(response.getDbcInfos());
                                    } else {
                                        // This branch clears the selection but makes no emitter
                                        // call of its own.
                                        DefaultCanDbcFileControllerImpl.this.$model().setSelectedDbcFileName(null);
                                        DefaultCanDbcFileControllerImpl.this.$model().setDbcInfos(null);
                                    }
                                }
                            });

                        }, throwable -> {
                            // This catches upload errors and also any exception thrown in the
                            // success handler above.
                            CanBusDataModel model = DefaultCanDbcFileControllerImpl.this.$model();
                            model.setSuccessful(false);
                            model.setMessageType(DataModel.MessageType.Alert);
                            model.setMessage(throwable.getMessage());
                            model.setSelectedDbcFileName(null);
                            model.setDbcInfo(null);
                            model.setDbcInfos(null);
                            emitter.onNext(model);
                        });
            });
        }
    }

    /**
     * Adapts the callback-based upload into an Observable that, for each subscription, emits the
     * upload result once on success or signals the error's exception on failure, and never
     * completes.
     */
    protected Observable<FileUploadResultEntity> uploadDbcFile(File file){
        return Observable.create(emitter -> {
            Observable<ResponseResult<FileUploadResultEntity>> uploadObservable =
                    ServiceApiProvider
                            .getInstance()
                            .clientApiProvider()
                            .fileUploadAction()
                            .uploadDbcInfo(file);
            Callback<ResponseResult<FileUploadResultEntity>> callback = new Callback<ResponseResult<FileUploadResultEntity>>(){
                @Override
                public void onSuccess(ResponseResult<FileUploadResultEntity> result) {
                    FileUploadResultEntity data = result.getData();
                    emitter.onNext(data);
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    emitter.onError(errorResult.getException());
                }
            };

            // The upload is executed through ServiceApiManager, and the outcome comes back only
            // through the callback above.
            ServiceApiManager
                    .getInstance()
                    .put(uploadObservable)
                    .execute(callback);
        });
    }

    /**
     * Saves the download into a "dbc" folder under the inner data directory, named after the last
     * path segment of the URL.
     */
    protected DownloadManager.DownloadExecutor downloadDbcInfoFile(String dbcFileUrl) {
        Observable<ResponseBody> serialObservable =
                ServiceApiProvider
                        .getInstance()
                        .dataApiProvider()
                        .downloadAction()
                        .download(dbcFileUrl);
        File dataDir = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA);
        File binDir = new File(dataDir, "dbc");
        // The folder is created on first use; the result of mkdirs is not checked.
        if (!binDir.exists()) {
            binDir.mkdirs();
        }
        String savePath = binDir.getAbsolutePath();
        // For "files/info/car.zip" the name is "car.zip"; a URL without "/" gives index -1 + 1 =
        // 0, so the whole string becomes the name.
        String saveName = dbcFileUrl.substring(dbcFileUrl.lastIndexOf("/") + 1);
        DownloadManager.DownloadRequest downloadRequest = DownloadManager.DownloadRequest
                .create(this.getContext())
                .setDownloadObservable(serialObservable)
                .setSavePath(savePath)
                .setSaveName(saveName);
        // Callers attach their progress and completion callbacks through execute on the returned
        // executor.
        return DownloadManager.getInstance().post(downloadRequest);
    }

    /**
     * Extracts the archive into a sibling folder named without its extension, e.g.
     * ".../dbc/car.zip" into ".../dbc/car", then reads the DbcInfo JSON file from that folder. A
     * name with no "." makes substring throw, and that error reaches subscribers.
     */
    protected Observable<List<DbcInfoEntity>> unzipDbcInfoFile(String path) {
        return Observable.just(new File(path))
                .map(zipFile -> {
                    String zipFileName = zipFile.getName();
                    File dbcDir = new File(zipFile.getParentFile(), zipFileName.substring(0, zipFileName.lastIndexOf(".")));
                    // A failed extraction is only printed; the next step still runs against
                    // whatever is in the folder.
                    try {
                        CompressWrapper.extract(zipFile.getAbsolutePath(), dbcDir.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return new File(dbcDir, JsonFileType.DbcInfo.getFileName());
                })
                .map(dbcInfoJsonFile -> {
                    if (dbcInfoJsonFile == null) return null;
                    List<DbcInfoEntity> dbcInfoList = new ArrayList<>();
                    // The file must hold a JSON object whose "infoArray" member is the array of
                    // entries. Any read or parse failure is printed and leaves the list empty, so
                    // subscribers get an empty list, not an error.
                    try {
                        String jsonString = FileUtils.readTxtFile(dbcInfoJsonFile, "UTF-8");
                        JsonArray jsonArray = new JsonParser().parse(jsonString).getAsJsonObject().get("infoArray").getAsJsonArray();
                        Type listType = TypeFactory.$List(DbcInfoEntity.class);
                        dbcInfoList = GsonConvertFactory.getInstance().gson().fromJson(jsonArray, listType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return dbcInfoList;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

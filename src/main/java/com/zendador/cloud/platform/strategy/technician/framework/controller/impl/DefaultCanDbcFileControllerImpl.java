/*
 * Selects a DBC file for the CAN bus screen. The car box parses the file and the parsed infos are
 * stored on the model. The remote stage then zips the DbcInfo JSON file obtained from
 * JsonFileHelper, uploads it and sends its server path to the remote side. $model() is overridden
 * to borrow the model of the controller registered as canBusController when that controller is an
 * AbstractController, so the file name and infos set here land in the same CanBusDataModel.
 * Compression and upload failures are both reported through an OpenMethod message.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.JsonFileHelper;
import com.zendador.cloud.platform.sdk.carbox.core.result.DbcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.FileUploadResultEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.DbcFileControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanDbcFileController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.Arrays;

@RequiresDataModel(CanBusDataModel.class)
@Controller(name = "dbcFileController")
public class DefaultCanDbcFileControllerImpl
        extends AbstractDetectionController<CanBusDataModel>
        implements RmiCanDbcFileController {

    /**
     * Cached once found; if the registry returns null it stays null and the lookup is retried on
     * the next call.
     */
    protected RmiCanBusController controller;

    /**
     * Looks the controller up by the name canBusController, which DefaultCanBusControllerImpl
     * registers under; the cast throws ClassCastException if the registered object does not
     * implement RmiCanBusController.
     */
    public RmiCanBusController getCanBusController() {
        if (controller == null) {
            controller = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        }

        return controller;
    }

    /**
     * Every $model() call in this class, including those inside the callbacks below, goes through
     * here, so the DBC selection is written into the CAN bus controller's model; if that
     * controller is not an AbstractController, this controller's own model is used.
     */
    @Override
    public CanBusDataModel $model() {
        if (getCanBusController() instanceof AbstractController) {
            return ((AbstractController<CanBusDataModel>) getCanBusController()).$model();
        }

        return super.$model();
    }


    /**
     * The name is stored and old infos are cleared before parsing, so a failed parse never leaves
     * the infos of an earlier file beside the new name; on failure the name is cleared as well,
     * leaving both null.
     */
    @Override
    public DataModelObservable<CanBusDataModel> selectDbcFile(final String dbcFileUrl, final String dbcFileName) {
        return DataModelObservable
                .put(new ObservableOnSubscribe<CanBusDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<CanBusDataModel> emitter) throws Exception {

                        $model().setSelectedDbcFileName(dbcFileName);
                        $model().setDbcInfos(null);

                        $carbox()
                                .getCanBusAction()
                                .parseDBCFile(dbcFileUrl)
                                .execute(new DefaultCarBoxResultConsumer<DbcInfoJsonResult>(emitter) {
                                    @Override
                                    public void onSuccessful(DbcInfoJsonResult result) {
                                        super.onSuccessful(result);
                                        $model().setDbcInfos(result.infoArray);
                                    }

                                    @Override
                                    public void onFailure(DbcInfoJsonResult result) {
                                        super.onFailure(result);
                                        $model().setSelectedDbcFileName(null);
                                    }
                                });
                    }
                })
                .transform(new RemoteConversationFunc<CanBusDataModel>() {
                    @Override
                    protected void accept(final CanBusDataModel model) {
                        // The zip is written beside the JSON file with .zip appended to its full
                        // name, e.g. dbc.json becomes dbc.json.zip.
                        File dbcJsonFile = JsonFileHelper.obtainJsonFile(JsonFileType.DbcInfo);
                        File destFile = new File(dbcJsonFile.getParentFile(), dbcJsonFile.getName() + ".zip");

                        try {
                            CompressWrapper.compressZipFile(Arrays.asList(dbcJsonFile), destFile);
                        } catch (Exception e) {
                            e.printStackTrace();

                            CanBusDataModel msg = new CanBusDataModel();
                            msg.setSuccessful(Boolean.FALSE);
                            msg.setMessage(e.getMessage());

                            RemoteMessage dbcInfoMsg = ConversationFactory.RemoteMessageGenerator.create(new DbcFileControllerHandler.Methods.OpenMethod(msg)).get();
                            ConversationFactory.ConversationGenerator.obtainRemote().get().send(dbcInfoMsg);
                            return;
                        }

                        Observable<ResponseResult<FileUploadResultEntity>> observer = ServiceApiProvider
                                .getInstance()
                                .clientApiProvider()
                                .fileUploadAction()
                                .uploadDbcInfo(destFile);

                        ServiceApiManager.getInstance()
                                .put(observer)
                                .execute(new Callback<ResponseResult<FileUploadResultEntity>>() {
                                    @Override
                                    public void onSuccess(ResponseResult<FileUploadResultEntity> responseResult) {
                                        FileUploadResultEntity resultEntity = responseResult.getData();

                                        // The relative path and file name are joined with no
                                        // separator added, e.g. "dbc/" + "a.zip" gives
                                        // "dbc/a.zip", so any slash must already end the relative
                                        // path.
                                        String dbcInfoPath = resultEntity.getRelativePath() + resultEntity.getFileName();

                                        CanBusDataModel msg = new CanBusDataModel();
                                        msg.setResult(model);
                                        // The name comes from the method argument, not from the
                                        // model's selected file name.
                                        msg.setDbcFileName(dbcFileName);
                                        msg.setDbcInfo(dbcInfoPath);
                                        RemoteMessage messager = ConversationFactory.RemoteMessageGenerator.create(new DbcFileControllerHandler.Methods.OpenMethod(msg)).get();
                                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(messager);
                                    }

                                    @Override
                                    public void onFailure(ErrorResult errorResult) {
                                        CanBusDataModel msg = new CanBusDataModel();
                                        msg.setSuccessful(Boolean.FALSE);
                                        // Upload failures reuse OpenMethod with successful=false,
                                        // the same shape as the compression failure message above.
                                        msg.setMessage(getErrorMessage(errorResult));
                                        RemoteMessage messager = ConversationFactory.RemoteMessageGenerator.create(new DbcFileControllerHandler.Methods.OpenMethod(msg)).get();
                                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(messager);
                                    }
                                });
                    }
                });
    }

}

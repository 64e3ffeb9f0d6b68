/*
 * Runs the EOL rewrite flow. selectEolFile stores a chosen file on the model from $model(), and
 * startRewrite and rewriteReturn send remote requests and store each reply as that model's result.
 * The rewrite count of the cached current user is read by checkLimit from PreferenceSettings.
 * reduceRewriteTimes asks the server to lower that count by one and then lowers the cached copy.
 * Each DataModelObservable method delivers its model through the emitter rather than returning it
 * directly.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultClientApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.EolRewriteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Emitter;

@Controller(name = "eolRewriteController")
@RequiresDataModel(EolRewriteDataModel.class)
public class DefaultEolRewriteControllerImpl extends DefaultController<EolRewriteDataModel>
        implements RmiEolRewriteController {

    @Override
    public DataModelObservable<EolRewriteDataModel> selectEolFile(EolFileEntity fileEntity) {
        // Stores the file on the model so a later startRewrite can read it, then emits that model.
        return DataModelObservable.put(emitter -> {
            $model().setEolFile(fileEntity);
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> checkEolFile() {
        // Emits the current model unchanged; no check is run here.
        return DataModelObservable.put(emitter -> {
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> startRewrite() {
        return DataModelObservable.put(emitter -> {
            // Sets the step to WRITING before the request goes out, so the model already shows
            // that step while the reply is pending.
            $model().setOperationStep(EolRewriteDataModel.OperationStep.WRITING);

            EolRewriteDataModel dataModel = new EolRewriteDataModel();
            // A file must have been stored by selectEolFile first, because eolFile is dereferenced
            // with no null check.
            EolFileEntity eolFile = $model().getEolFile();
            // The request sends the system file name as the file URL and the display name as the
            // file name.
            dataModel.setFileUrl(eolFile.getSysFileName());
            dataModel.setFileName(eolFile.getFileName());
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(
                    new EolRewriteControllerHandler.Methods.RewriteMethod(dataModel))
                    .get();
            // Waits up to 120000 ms, two minutes, for the reply, which becomes the result of the
            // model from $model() before that model is emitted.
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(
                            message, new ModelMessageCallback(emitter) {
                                @Override
                                protected void onResponse(EolRewriteDataModel rewriteDataModel) {
                                    $model().setResult(rewriteDataModel);
                                    emitter.onNext($model());
                                }
                            }, 120000L
                    );
        });
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> rewriteReturn() {
        return DataModelObservable.put(emitter -> {
            // Uses the same request pattern and timeout as startRewrite, but with no payload.
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(
                    new EolRewriteControllerHandler.Methods.RewriteReturnMethod())
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(
                            message, new ModelMessageCallback(emitter) {
                                @Override
                                protected void onResponse(EolRewriteDataModel rewriteDataModel) {
                                    $model().setResult(rewriteDataModel);
                                    emitter.onNext($model());
                                }
                            }, 120000L
                    );
        });
    }

    @Override
    public MutableObservable<UpdateProgressInfoEntity> updateProgress() {
        // Completes at once without emitting any progress value.
        return MutableObservable.create(Emitter::onComplete);
    }

    @Override
    public boolean checkLimit() {
        ExpertUserEntity userEntity = PreferenceSettings.getInstance()
                .obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, ExpertUserEntity.class);
        // A missing user record and a missing count both end up as null.
        Integer times = null != userEntity ? userEntity.getRewriteTimes() : null;
        // Returns true when no count is known or the count is 0. For example, 3 remaining gives
        // false and 0 gives true.
        return times == null || times == 0;
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> reduceRewriteTimes() {
        return DataModelObservable.put(emitter -> {
            // Asks the server, through the wrapper from $service(), to lower the current user's
            // rewrite count by 1.
            $service().put(
                            new DefaultClientApiProvider().eolRecreaseRewriteTimesAction()
                                    .decreaseRewriteTimes(CommonUtils.get().getUserName(), 1))
                    .execute(new Callback<ResponseResult<String>>() {
                        @Override
                        public void onSuccess(ResponseResult<String> body) {
                            EolRewriteDataModel rewriteDataModel = new EolRewriteDataModel();
                            PreferenceSettings cache = PreferenceSettings.getInstance();
                            ExpertUserEntity userInfo = cache.obtainTargetInfo(
                                    PreferenceConfigsKey.CURRENT_USER_INFO, ExpertUserEntity.class);

                            // The cached count is lowered whenever onSuccess runs, whatever
                            // body.isSuccessful() reports. For example, 3 becomes 2, and a null
                            // count is stored as 0.
                            Integer times = userInfo.getRewriteTimes();
                            rewriteDataModel.setSuccessful(body.isSuccessful());
                            userInfo.setRewriteTimes((null == times) ? 0 : times - 1);
                            // Saves the new count back to the cache so the next checkLimit call
                            // reads it.
                            cache.saveTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, userInfo);
                            emitter.onNext(rewriteDataModel);
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            EolRewriteDataModel dataModel = new EolRewriteDataModel();
                            // A failed call emits a model with a toast-type message built from the
                            // error and with successful set to false.
                            dataModel.setMessageType(DataModel.MessageType.Toast);
                            dataModel.setMessage(getErrorMessage(errorResult));
                            dataModel.setSuccessful(false);
                            emitter.onNext(dataModel);
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> downloadEolFile(EolRewriteDataModel dataModel) {
        return null;
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> startRewrite(EolRewriteDataModel dataModel) {
        return null;
    }
}

/*
 * Base for controllers that own one lazily created data model of type M and expose it through
 * DataModelObservable wrappers for get, set, put and clear. The single model field is shared
 * state: createModel and setDataModel write it, and the wrappers and $model() read it. The inner
 * callback classes turn remote-message or service-API outcomes into changes on that same instance
 * obtained from $model(). They then push it through an RxJava ObservableEmitter, calling onNext
 * before onComplete. Controller name and model class come from reflection on the runtime subclass,
 * cached on first use.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageDataException;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageTimeoutException;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IClientApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.factory.ControllerAnnotationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.factory.ReflectionModelFactory;
import com.zendador.cloud.platform.strategy.core.framework.controller.ControllerException;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.ResponseMsgFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.exception.MinaNotConnectedException;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.cloud.platform.strategy.core.tools.ServerUtil;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;

import java.util.List;
import java.util.Map;

/**
 * M is the DataModel subtype that each concrete controller declares and that the reflective model
 * factory instantiates.
 */
public abstract class AbstractController<M extends DataModel> implements RmiController<M> {

    private ReflectionModelFactory<M> dataModelFactory;
    private ControllerAnnotationFactory controllerAnnotationFactory;
    /**
     * Null until createModel or setDataModel runs; setDataModel may also put it back to null.
     */
    private M model;

    public ServiceApiManager $service(){
        return ServiceApiManager.getInstance();
    }

    public Context getContext(){
        return BoxClientConfig.getInstance().getAppContext();
    }

    /**
     * Reflects on this.getClass(), so the annotation of the concrete subclass is read; the result
     * is cached in an unsynchronized field.
     */
    public String getControllerName(){
        if(controllerAnnotationFactory == null){
            controllerAnnotationFactory = ControllerAnnotationFactory.reflectController(this.getClass());
        }
        return controllerAnnotationFactory.getName();
    }

    /**
     * Lazily built the same way, and it supplies both the model class and new model instances.
     */
    public ReflectionModelFactory<M> getDataModelFactory() {
        if(dataModelFactory == null){
            dataModelFactory = ReflectionModelFactory.reflectDataModelClass(this.getClass());
        }
        return dataModelFactory;
    }

    @Override
    public M $model() {
        // When no model exists yet, this falls back to initDataModel().execute(), whose supplier
        // createModel also stores the new instance in the field.
        return model == null ? initDataModel().execute() : model;
    }

    protected Class<M> getModelClass(){
        return getDataModelFactory().getModelClass();
    }

    /**
     * The assignment is the only place a freshly built model is stored, so every lazy path below
     * goes through it.
     */
    protected M createModel(){
        return model = getDataModelFactory().createModel();
    }

    @Override
    public DataModelObservable<M> initDataModel() {
        // Always builds a new model, replacing any existing one, unlike getDataModel, which keeps
        // the current model.
        return DataModelObservable.put(this::createModel);
    }

    @Override
    public DataModelObservable<M> getDataModel() {
        return DataModelObservable.put(()->{
            M data = model;
            return data == null ? createModel() : data;
        });
    }

    @Override
    public DataModelObservable<M> setDataModel(M data) {
        // Replaces the stored model with data as given, including null, and yields the same
        // object.
        return DataModelObservable.put(()->{
            model = data;
            return data;
        });
    }

    @Override
    public DataModelObservable<M> putDataModel(M data) {
        // Passes the current model (created first if absent) and data to DataModel.putModel and
        // yields whatever that returns.
        return DataModelObservable.put(()->{
            M model = this.model;
            return DataModel.putModel(model == null ? createModel() : model, data);
        });
    }

    @Override
    public DataModelObservable<M> clearDataModel() {
        // With no model yet, a fresh one is created and returned without calling clearModel;
        // otherwise the DataModel result is cast back to M unchecked.
        return DataModelObservable.put(()->{
            DataModel model = this.model;
            return model == null ? createModel() : (M) DataModel.clearModel(model);
        });
    }

    @Override
    public DataModelObservable<M> execute(String methodName, Map<String, Object> params) throws ControllerException {
        // This default ignores methodName and params and yields the current model, which is null
        // if none has been created.
        return DataModelObservable.put(()-> model);
    }


    private volatile RmiRouterController routerController;
    /**
     * Looks the controller up again on every call under the key "routerController" and overwrites
     * the volatile field each time.
     */
    public RmiRouterController getRouterController(){
        routerController = (RmiRouterController) ControllerSupportWrapper.getController("routerController");
        return routerController;
    }

    private volatile RmiUserInfoController userInfoController;
    /**
     * Note the lookup key is "loginController", not a name derived from the return type.
     */
    public RmiUserInfoController getUserInfoController(){
        userInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        return userInfoController;
    }

    protected IClientApiProvider getClientApiProvider(){
        return ServiceApiProvider.getInstance().clientApiProvider();
    }

    protected boolean isRemoteCall(){
        return RemoteAgency.getInstance().isRemoteCall();
    }

    protected boolean isRemoteMode(){
        return RemoteAgency.getInstance().isRemoteMode();
    }

    /**
     * Resolves the text with the app Context from BoxClientConfig, so that config must hold a
     * Context before this runs.
     */
    public String getErrorMessage(ErrorResult errorResult){
        Context context = getContext();
        return ServerUtil.getErrorMessage(context, errorResult);
    }


    /**
     * A non-static inner class, so it reaches the enclosing controller's $model() and
     * getContext(); it must be created from a controller instance.
     */
    public abstract class DefaultMessageCallback extends RemoteMessageCallback {

        public ObservableEmitter<M> emitter;

        public DefaultMessageCallback(ObservableEmitter<M> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(RemoteMessage message) {
            // A null message never reaches onMessage; it becomes a RemoteMessageDataException
            // passed to RemoteMessageCallback's onError.
            if(message != null){
                onMessage(message);
            }else{
                onError(new RemoteMessageDataException());
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            // Mutates the shared model in place, so any data already set on it is emitted
            // alongside the failure flags.
            M model = $model();
            model.setSuccessful(false);
            model.setMessageType(DataModel.MessageType.Alert);

            // Three known exception types map to localized ConversationCode texts; for example, a
            // RemoteMessageTimeoutException yields the ERROR_TIME_OUT string resource.
            if(throwable instanceof MinaNotConnectedException){

                ConversationCode code = ConversationCode.ERROR_NOT_CONNECTED;
                model.setMessage(getContext().getString(code.getMessageResId()));

            }else if(throwable instanceof RemoteMessageTimeoutException){

                ConversationCode code = ConversationCode.ERROR_TIME_OUT;
                model.setMessage(getContext().getString(code.getMessageResId()));

            }else if(throwable instanceof RemoteMessageDataException){

                ConversationCode code = ConversationCode.ERROR_DATA_FORMAT;
                model.setMessage(getContext().getString(code.getMessageResId()));

            }else{

                // Any other throwable supplies its own message, which may be null.
                model.setMessage(throwable.getMessage());
            }

            // The stream always ends with exactly this one failure value followed by completion.
            emitter.onNext(model);
            emitter.onComplete();
        }

        public abstract void onMessage(RemoteMessage message);

    }

    public abstract class ModelMessageCallback extends DefaultMessageCallback{


        public ModelMessageCallback(ObservableEmitter<M> emitter) {
            super(emitter);
        }

        @Override
        public void onMessage(RemoteMessage message) {
            // args is read outside the try, but a null list still fails at args.size() inside it
            // and is caught as a format failure.
            List<Object> args = message.getArgs();
            try {
                // Only the first argument is used: its toString() is parsed as JSON into the class
                // reported by getModelClass().
                if(args.size() > 0 ){
                    // onResponse runs inside the try, so an exception it throws is also reported
                    // as a format failure after the message is logged.
                    onResponse(fromJson(args.get(0).toString(), getModelClass()));
                }else{
                    onFailure(new Throwable("消息参数[args]异常"));
                }
            }catch (Exception e){
                Logger.json(GsonConvertFactory.getInstance().toJson(message));
                onFailure(new Throwable("消息格式异常"));
                e.printStackTrace();
            }
        }

        /**
         * The parsed object is a new instance and is not stored in the model field here;
         * onResponse decides what to emit.
         */
        protected M fromJson(String json, Class<M> classOfT) {
            return ObservableModelAssistant.fromJson(json, classOfT);
        }

        protected abstract void onResponse(M data);
    }

    public abstract class ResponseMessageCallback extends DefaultMessageCallback{

        /**
         * Hides the public emitter of DefaultMessageCallback with a protected field; both refer to
         * the same emitter.
         */
        protected ObservableEmitter<M> emitter;

        public ResponseMessageCallback(ObservableEmitter<M> emitter) {
            super(emitter);
            this.emitter = emitter;
        }

        @Override
        public void onMessage(RemoteMessage message) {
            List<Object> args = message.getArgs();
            // Success is decided by ResponseMsgFactory from the raw args; both branches receive
            // the whole message rather than the parsed ResponseMsg.
            ResponseMsg responseMsg = ResponseMsgFactory.parseResponse(args);
            if (responseMsg.isSuccessful()) {
                onSuccessMessage(message);
            } else {
                onErrorMessage(message);
            }
        }

        public void onErrorMessage(RemoteMessage message){
            List<Object> args = message.getArgs();
            // Parses args a second time, since onMessage does not pass its ResponseMsg along.
            ResponseMsg responseMsg = ResponseMsgFactory.parseResponse(args);
            M model = $model();
            model.setSuccessful(false);
            model.setMessageAlert(true);
            model.setMessage(responseMsg.getMessage(getContext()));
            emitter.onNext(model);
            emitter.onComplete();
        }

        public abstract void onSuccessMessage(RemoteMessage message);
    }

    /**
     * Adapts a service-API Callback to the same emit pattern, setting the successful flag before
     * the subclass hook runs.
     */
    public abstract class ResponseResultCallback<Result> implements Callback<Result> {

        protected ObservableEmitter<M> emitter;

        public ResponseResultCallback(ObservableEmitter<M> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(Result result) {
            // onSuccessResult fills the same model instance that is emitted next, and it already
            // sees successful set to true.
            M model = $model();
            model.setSuccessful(true);
            onSuccessResult(result);
            emitter.onNext(model);
            emitter.onComplete();
        }

        protected abstract void onSuccessResult(Result result);

        /**
         * The default onErrorResult sets the alert flag and a localized message; an override
         * replaces both before the model is emitted.
         */
        public void onFailure(ErrorResult errorResult) {
            M model = $model();
            model.setSuccessful(false);
            onErrorResult(errorResult);
            emitter.onNext(model);
            emitter.onComplete();
        }

        /**
         * Reads the shared model through $model() again, so it changes the instance that onFailure
         * emits.
         */
        protected void onErrorResult(ErrorResult errorResult){
            M model = $model();
            model.setMessageAlert(true);
            model.setMessage(getErrorMessage(errorResult));
        }
    }
}

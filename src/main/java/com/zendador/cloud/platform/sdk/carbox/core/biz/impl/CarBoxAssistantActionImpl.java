/*
 * Carries out the box-level actions on the held BoxService, each wrapped in a CarBoxObservable:
 * lambdas given to createJsonFile return a status code and name a result class, those given to
 * createDefault return the value itself. checkBox and initVehicleEcuConfig leave their answers in
 * the shared CarBoxDataHolder, which getVehicleInfoList reads before falling back to the box's
 * file. configBox alone is routed through the AspectJ advice of WiFiConnectAspect, with a join
 * point built from the static part set in the class initializer.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.lorrazo.carbox.BoxService;
import com.privobex.fawjf.sdk.aop.WiFiConnectAspect;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxAssistantAction;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.JsonFileHelper;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.Language;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.VersionInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * Woven form (as the other woven classes of the tree): configBox runs through WiFiConnectAspect.
 */
public class CarBoxAssistantActionImpl extends BaseCarBoxDelegate implements ICarBoxAssistantAction {
    /**
     * Static description of the configBox execution, filled by ajc$preClinit; configBox reads it
     * on every call, so the static initializer must run first.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Records the signature the advice sees: method name, declaring class, parameter types and
        // names, and return type.
        Factory factory = new Factory("CarBoxAssistantActionImpl.java", CarBoxAssistantActionImpl.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "configBox",
                        "com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxAssistantActionImpl",
                        "java.lang.String:int", "host:port", "",
                        "com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable"), 40);
    }

    public CarBoxAssistantActionImpl(BoxService service) {
        super(service);
    }

    /**
     * Body of configBox: points the box library at the box's address.
     */
    static final CarBoxObservable configBox_aroundBody0(CarBoxAssistantActionImpl target, String host, int port, JoinPoint point) {
        // Success is reported whenever setBox returns; when this body runs is left to the advice
        // that receives the closure built in configBox.
        return CarBoxObservable.createDefault(() -> {
            target.service().setBox(host, port);
            return new JsonResult(true);
        });
    }

    @Override
    public CarBoxObservable<JsonResult> configBox(String host, int port) {
        try {
            // The join point carries this object as both this and target, and the port boxed to an
            // Integer, because join point arguments are objects.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, host, Conversions.intObject(port));
            // Same order as the parameters of configBox_aroundBody0: target, host, boxed port,
            // join point.
            Object[] args = {this, host, Conversions.intObject(port), point};
            // The caller gets whatever the advice hands back; configBox never calls setBox itself.
            return WiFiConnectAspect.aspectOf().configBox(
                    new CarBoxAssistantActionImpl$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ never returns normally, so the throw keyword here only ends the statement;
            // checked throwables leave unwrapped.
            throw rethrow$(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Through erasure the cast to T does nothing at run time, so any Throwable, checked or
        // not, is thrown unchanged without being declared.
        throw (T) thrown;
    }

    @Override
    public CarBoxObservable<JsonResult> configBoxType(int type) {
        // The type goes to the library as given, with no range check here.
        return CarBoxObservable.createDefault(() -> {
            service().setBoxType(type);
            return new JsonResult(true);
        });
    }

    /**
     * Asks the box for its info; the answer is kept in the CarBoxDataHolder.
     */
    @Override
    public CarBoxObservable<BoxInfoJsonResult> checkBox() {
        return CarBoxObservable.createJsonFile(BoxInfoJsonResult.class, () -> service().checkBox())
                .transform(observable -> observable.map(result -> {
                    // Stored even when the result reports a failure; setting it also empties the
                    // holder's read and clear DTC lists, so each check starts those over.
                    CarBoxDataHolder.getInstance().setBoxInfoJsonResult(result);
                    return result;
                }));
    }

    /**
     * The box info last written by the box; no command is sent.
     */
    @Override
    public CarBoxObservable<BoxInfoJsonResult> getBoxInfo() {
        // Reports OK without a box call, and unlike checkBox leaves the holder and its DTC lists
        // untouched.
        return CarBoxObservable.createJsonFile(BoxInfoJsonResult.class, () -> ErrorCode.OK.getCode());
    }

    /**
     * The box's state code: ErrorCode.ARBITRATION while another client holds the box.
     */
    @Override
    public CarBoxObservable<JsonResult> getArbitrationState() {
        // Sends the same command as checkBox but reads the answer as a plain JsonResult and stores
        // nothing in the holder.
        return CarBoxObservable.createJsonFile(JsonResult.class, () -> service().checkBox());
    }

    /**
     * The connection state code, read by CarBoxStatus.parseState.
     */
    @Override
    public CarBoxObservable<Integer> getStatusLight() {
        return CarBoxObservable.createDefault(() -> service().getState());
    }

    @Override
    public CarBoxObservable<VersionInfoEntity> getConfigVersion() {
        return CarBoxObservable.createDefault(() -> new VersionInfoEntity(service().getConfigVersion()));
    }

    @Override
    public CarBoxObservable<VersionInfoEntity> getModuleVersion() {
        return CarBoxObservable.createDefault(() -> new VersionInfoEntity(service().getModuleVersion()));
    }

    /**
     * The box's pending notification (progress or a dialog it asks for), as JSON.
     */
    @Override
    public CarBoxObservable<NotificationInfoJsonResult> getNotification() {
        return CarBoxObservable.createDefault(() -> {
            String json = service().getNotification();
            NotificationInfoJsonResult result = null;
            try {
                // Malformed text throws and is printed; null input makes Gson return null. Either
                // way result stays null and the fallback applies.
                result = gson().fromJson(json, NotificationInfoJsonResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fallback turns JsonResult(false) into JSON and reads that as
            // NotificationInfoJsonResult, so a subscriber gets a failed notification instead of
            // null. Example: unparsable text from the box ends here as a failed result.
            return result == null ? gson().fromJson(new JsonResult(false).toJson(), NotificationInfoJsonResult.class) : result;
        });
    }

    /**
     * Answers a notification: the button pressed (action) and what was typed (input).
     */
    @Override
    public CarBoxObservable<JsonResult> notificationCallback(int action, String input) {
        return CarBoxObservable.createDefault(() -> {
            service().notificationCallback(action, input);
            return new JsonResult(true);
        });
    }

    /**
     * Has the box list the ECUs it knows.
     */
    @Override
    public CarBoxObservable<EcuInfoJsonResult> initEcuConfig() {
        return CarBoxObservable.createJsonFile(EcuInfoJsonResult.class, () -> {
            // The return value of listEcu is dropped and OK reported, so the outcome rests on
            // reading the EcuInfoJsonResult file; initVehicleEcuConfig makes the same call and
            // differs only in the result class.
            service().listEcu();
            return ErrorCode.OK.getCode();
        });
    }

    /**
     * Has the box list the vehicles it knows; the list is kept for getVehicleInfoList.
     */
    @Override
    public CarBoxObservable<VehicleInfoJsonResult> initVehicleEcuConfig() {
        return CarBoxObservable.createJsonFile(VehicleInfoJsonResult.class, () -> {
            service().listEcu();
            return ErrorCode.OK.getCode();
        }).transform(observable -> observable.map(result -> {
            // Only a successful result replaces the cached list; on failure the previous list, or
            // null, stays for getVehicleInfoList.
            if (result.enOK) CarBoxDataHolder.getInstance().setVehicleInfoEntities(result.infos);
            return result;
        }));
    }

    /**
     * The vehicles of the last vehicle read, from the holder or else from the box's file.
     */
    @Override
    public CarBoxObservable<List<VehicleInfoEntity>> getVehicleInfoList() {
        return CarBoxObservable.createDefault(() -> {
            List<VehicleInfoEntity> entities = CarBoxDataHolder.getInstance().getVehicleInfoEntities();
            // null means nothing is cached: initVehicleEcuConfig has not succeeded yet, or
            // readVehicleDtcInfo in CarBoxVehicleInfoActionImpl dropped the list.
            if (entities == null) {
                VehicleInfoJsonResult result = JsonFileHelper.readJsonFile(VehicleInfoJsonResult.class);
                // A missing file or one without infos gives an empty list, which is cached too, so
                // later calls skip the file until the cache is reset to null.
                entities = result != null && result.infos != null ? result.infos : new ArrayList<>();
                CarBoxDataHolder.getInstance().setVehicleInfoEntities(entities);
            }
            return entities;
        });
    }

    /**
     * Loads the box's databases again (after an update), in the given app language.
     */
    @Override
    public CarBoxObservable<JsonResult> reloadCarBox(String language) {
        return CarBoxObservable.createDefault(() -> {
            // Goes through CarBoxManager rather than the held BoxService.
            CarBoxManager.getInstance().reload(Language.parse(language));
            return new JsonResult(true);
        });
    }

    @Override
    public CarBoxObservable<WriteInfoJsonResult> writeObdFile(String path) {
        // The code from writeObdFile decides the outcome; on OK the result is read from the file
        // for WriteInfoJsonResult.
        return CarBoxObservable.createJsonFile(WriteInfoJsonResult.class, () -> service().writeObdFile(path));
    }

    @Override
    public CarBoxObservable<JsonResult> disconnect() {
        return CarBoxObservable.createDefault(() -> {
            service().disconnect();
            return new JsonResult(true);
        });
    }
}

/*
 * Handles scanning, switching, bonding and connecting Bluetooth devices for the car box and
 * reports each outcome to the view. onCreate builds the model and registers its Bluetooth
 * listener, and destroy unregisters it. Each public action starts one of five tasks, and each task
 * is described by a TaskExecutor inner class that supplies the observable factory and the result
 * handler. The bond and connect executors keep the device from their factory so their handlers can
 * read it later. getDataModel and getBluetoothClient fetch from the model on first use and cache
 * the result.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.BluetoothInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxBluetoothConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultCarBoxBluetoothConnectModelImpl;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class DefaultCarBoxBluetoothConnectPresenterImpl extends BasePresenter<IDefaultCarBoxBluetoothConnectFunction.View> implements IDefaultCarBoxBluetoothConnectFunction.Presenter {

    /**
     * This is set in onCreate and is null before then. Every task factory and both getters
     * dereference it.
     */
    protected IDefaultCarBoxBluetoothConnectFunction.Model mModel;
    private BluetoothClient mClient;
    /**
     * This cache is filled on the first getDataModel call and cleared in destroy.
     */
    private BluetoothInfoDataModel mDataModel;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        // The model must exist before any task runs, since every factory calls into mModel.
        mModel = onCreateModel(getContext());
    }

    protected IDefaultCarBoxBluetoothConnectFunction.Model onCreateModel(Context context){
        DefaultCarBoxBluetoothConnectModelImpl model = new DefaultCarBoxBluetoothConnectModelImpl(context);
        // The listener registered here is unregistered in destroy, which keeps the two calls
        // paired over the presenter's life.
        model.registerBluetoothListener();

        return model;
    }

    public BluetoothInfoDataModel getDataModel() {
        if(mDataModel == null) {
            // Calling this before onCreate throws a NullPointerException, since mModel is still
            // null.
            mDataModel = mModel.getDataModel();
        }
        return mDataModel;
    }

    public BluetoothClient getBluetoothClient(){
        if(mClient == null) {
            mClient = mModel.getBluetoothClient();
        }
        return mClient;
    }

    @Override
    public void destroy() {
        // The listener is unregistered and the data model cache cleared before the parent's
        // teardown. The client cache is cleared only after the parent's teardown.
        mModel.unregisterBluetoothListener();
        mDataModel = null;

        super.destroy();

        mClient = null;
    }

    @Override
    protected void onCreateTask() {
        // Each executor instance supplies what runs under its task id. TaskEnums is not declared
        // in this class.
        restartableFirst(TaskEnums.SEARCH.ordinal(), new SearchTaskExecutor());
        restartableFirst(TaskEnums.OPEN_BLUETOOTH.ordinal(), new OpenBluetoothTaskExecutor());
        restartableFirst(TaskEnums.CLOSE_BLUETOOTH.ordinal(), new CloseBluetoothTaskExecutor());
        restartableFirst(TaskEnums.BOND_DEVICE.ordinal(), new BondBluetoothDeviceTaskExecutor());
        restartableFirst(TaskEnums.CONNECT_DEVICE.ordinal(), new ConnectBluetoothDeviceTaskExecutor());
    }

    @Override
    public void openBluetooth() {
        start(TaskEnums.OPEN_BLUETOOTH.ordinal());
    }

    @Override
    public void closeBluetooth() {
        start(TaskEnums.CLOSE_BLUETOOTH.ordinal());
    }

    @Override
    public void refreshBluetoothList(){
        // Refresh and scan differ only in this flag, which reaches the model's search as isCancel.
        // Refresh passes true and scan passes false.
        start(TaskEnums.SEARCH.ordinal(), true);
    }

    @Override
    public void scanBluetoothList(){
        start(TaskEnums.SEARCH.ordinal(), false);
    }

    @Override
    public void bondBluetoothDevice(BluetoothDevice device){
        start(TaskEnums.BOND_DEVICE.ordinal(), device);
    }

    @Override
    public void connectBluetoothDevice(BluetoothDevice device) {
        PreferenceSettings settings = PreferenceSettings.getInstance();
        // BLUETOOTH is saved as the connect type before the task starts, so it stays saved even if
        // the connection later fails.
        settings.saveEnumInfo(CarBoxConnectType.BLUETOOTH);

        start(TaskEnums.CONNECT_DEVICE.ordinal(), device);
    }

    protected class SearchTaskExecutor extends TaskExecutor<List<SearchResult>> {

        @Override
        public Factory<Observable<List<SearchResult>>> createFactory() {
            return new Factory<Observable<List<SearchResult>>>() {
                @Override
                public Observable<List<SearchResult>> create(final Object... params) {
                    return Observable.create(new ObservableOnSubscribe<List<SearchResult>>() {
                        @Override
                        public void subscribe(final ObservableEmitter<List<SearchResult>> emitter) throws Exception {
                            // The flag defaults to true unless exactly one Boolean argument was
                            // passed. For example, start(SEARCH) with no arguments searches with
                            // isCancel true.
                            boolean isCancel = true;
                            if(params != null && params.length == 1 && params[0] instanceof Boolean) {
                                isCancel = (boolean)params[0];
                            }

                            // Each result list the model reports is forwarded as an emission, so
                            // the view may receive several lists from one search.
                            mModel.search(isCancel, emitter::onNext);
                        }
                    });
                }
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, List<SearchResult>> createNext() {
            return new BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, List<SearchResult>>() {
                @Override
                public void accept(IDefaultCarBoxBluetoothConnectFunction.View view,
                                   List<SearchResult> response) throws Exception {
                    view.onShowSearchResults(response);
                }
            };
        }
    }

    protected class OpenBluetoothTaskExecutor extends TaskExecutor<Boolean> {

        @Override
        public Factory<Observable<Boolean>> createFactory() {
            return new Factory<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> create(final Object... params) {
                    return mModel.openBluetooth();
                }
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, Boolean> createNext() {
            return new BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, Boolean>() {
                @Override
                public void accept(IDefaultCarBoxBluetoothConnectFunction.View view,
                                   Boolean response) throws Exception {
                    view.onShowBluetoothState(response);
                }
            };
        }
    }

    protected class CloseBluetoothTaskExecutor extends TaskExecutor<Boolean> {

        @Override
        public Factory<Observable<Boolean>> createFactory() {
            return new Factory<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> create(final Object... params) {
                    return mModel.closeBluetooth();
                }
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, Boolean> createNext() {
            return new BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, Boolean>() {
                @Override
                public void accept(IDefaultCarBoxBluetoothConnectFunction.View view,
                                   Boolean response) throws Exception {
                    view.onShowBluetoothState(response);
                }
            };
        }
    }

    protected class BondBluetoothDeviceTaskExecutor extends TaskExecutor<Boolean> {

        /**
         * The factory sets this field and the result handler reads it. It holds the device from
         * the most recent bond request.
         */
        protected BluetoothDevice device;

        @Override
        public Factory<Observable<Boolean>> createFactory() {
            return new Factory<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> create(final Object... params) {
                    device = (BluetoothDevice)params[0];
                    return mModel.bondBluetoothDevice(device);
                }
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, Boolean> createNext() {
            return new BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, Boolean>() {
                @Override
                public void accept(IDefaultCarBoxBluetoothConnectFunction.View view,
                                   Boolean response) throws Exception {
                    // A known device that bonded reports its address with 1; a missing device or
                    // a failed bond reports null with -1.
                    if(device == null || !Boolean.TRUE.equals(response)){
                        view.onShowBluetoothBand(null, -1);
                    } else {
                        view.onShowBluetoothBand(device.getAddress(), 1);
                    }
                }
            };
        }
    }

    protected class ConnectBluetoothDeviceTaskExecutor extends TaskExecutor<DefaultDataModel> {

        /**
         * The factory stores the device here so that success and error handling can both read its
         * name and address.
         */
        protected BluetoothDevice device;

        @Override
        public Factory<Observable<DefaultDataModel>> createFactory() {
            return new Factory<Observable<DefaultDataModel>>() {
                @Override
                public Observable<DefaultDataModel> create(final Object... params) {
                    device = (BluetoothDevice)params[0];
                    return mModel.connectBluetoothDevice(device);
                }
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, DefaultDataModel> createNext() {
            return new BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, DefaultDataModel>() {
                @Override
                public void accept(IDefaultCarBoxBluetoothConnectFunction.View view,
                                   DefaultDataModel response) throws Exception {

                    onBluetoothDeviceConnected(view, response);
                }
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, Throwable> createError() {
            return new BiConsumer<IDefaultCarBoxBluetoothConnectFunction.View, Throwable>() {
                @Override
                public void accept(IDefaultCarBoxBluetoothConnectFunction.View view,
                                   Throwable throwable) throws Exception {

                    // On failure a fresh DefaultDataModel is reported through the same path as
                    // success. The view therefore gets onBluetoothDeviceConnected in both cases
                    // and has to judge the outcome from the response.
                    throwable.printStackTrace();
                    DefaultDataModel response = new DefaultDataModel();

                    onBluetoothDeviceConnected(view, response);
                }
            };
        }

        protected void onBluetoothDeviceConnected(IDefaultCarBoxBluetoothConnectFunction.View view, DefaultDataModel response){
            // A null device name is stored as an empty string, and the same value is written as
            // both the Bluetooth name and the Wi-Fi name. For example, a device named "BOX" sets
            // both to "BOX".
            String bluetoothName = device.getName();
            CarBoxInfoSettingsPreferencesFactory.get().setBluetoothName(bluetoothName == null ? "" : bluetoothName);
            CarBoxInfoSettingsPreferencesFactory.get().setWifiName(bluetoothName == null ? "" : bluetoothName);

            view.onBluetoothDeviceConnected(response, device.getAddress());
        }
    }

}

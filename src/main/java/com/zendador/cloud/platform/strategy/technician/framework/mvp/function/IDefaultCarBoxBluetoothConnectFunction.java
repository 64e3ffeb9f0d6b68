/*
 * Declares the contract for connecting to a car box over Bluetooth, split into a View, a Presenter
 * and a Model. The View gets callbacks for scan results, bond changes, power state and a connected
 * device. The Presenter exposes the user's actions, and the Model does the Bluetooth work. Most
 * Model operations return RxJava Observables, while search hands its results to a consumer.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import android.bluetooth.BluetoothDevice;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.BluetoothInfoDataModel;

import io.reactivex.Observable;

import java.util.List;

public interface IDefaultCarBoxBluetoothConnectFunction {
    public interface View extends IBaseView {
        /**
         * Gets the resulting data model together with the device's MAC string.
         */
        void onBluetoothDeviceConnected(DefaultDataModel model, String mac);

        void onShowSearchResults(List<SearchResult> results);

        void onShowBluetoothBand(String mac, int band);

        void onShowBluetoothState(boolean state);
    }

    public interface Presenter {

        void openBluetooth();

        void closeBluetooth();

        void refreshBluetoothList();

        void scanBluetoothList();

        void bondBluetoothDevice(BluetoothDevice bluetoothDevice);

        void connectBluetoothDevice(BluetoothDevice bluetoothDevice);

        enum TaskEnums {
            OPEN_BLUETOOTH,
            CLOSE_BLUETOOTH,
            SEARCH,
            BOND_DEVICE,
            CONNECT_DEVICE,
        }
    }

    public interface Model {
        /**
         * Returns the concrete BluetoothInfoDataModel rather than the base type, so callers can
         * reach verifyName and the stored rules.
         */
        BluetoothInfoDataModel getDataModel();

        BluetoothClient getBluetoothClient();

        Observable<Boolean> openBluetooth();

        Observable<Boolean> closeBluetooth();

        /**
         * Unlike the other operations, search returns nothing and passes the result list to the
         * consumer. What the immediate flag changes is up to the implementation.
         */
        void search(boolean immediate, ExecuteConsumer<List<SearchResult>> consumer);

        Observable<Boolean> bondBluetoothDevice(BluetoothDevice bluetoothDevice);

        /**
         * Emits a DefaultDataModel, the same type the View's connected callback takes.
         */
        Observable<DefaultDataModel> connectBluetoothDevice(BluetoothDevice bluetoothDevice);

        /**
         * Declared as a pair with unregisterBluetoothListener, which undoes this registration.
         */
        void registerBluetoothListener();

        void unregisterBluetoothListener();
    }


}

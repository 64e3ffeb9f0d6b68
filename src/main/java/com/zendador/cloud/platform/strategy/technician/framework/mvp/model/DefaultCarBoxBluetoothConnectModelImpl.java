/*
 * Finds, bonds with and connects to a classic Bluetooth car box through one BluetoothClient.
 * registerBluetoothListener forwards adapter and bond state changes as ClientEvent posts.
 * unregisterBluetoothListener removes those listeners, stops any search and cancels the poll
 * timer, so the two calls belong in pairs. A search adds filtered devices to mDataModel and
 * mSearchAddress, which are shared state guarded by synchronized(this). While the search runs, a
 * timer posts the list whenever its size changes. connectBluetoothDevice runs the box
 * configuration steps on an io thread and delivers one DefaultDataModel on the main thread.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxAssistantAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.BaseModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.BluetoothInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxBluetoothConnectFunction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefaultCarBoxBluetoothConnectModelImpl extends BaseModel implements IDefaultCarBoxBluetoothConnectFunction.Model {

    protected final BluetoothClient mBluetoothClient;
    protected BluetoothBondListener mBluetoothBondListener;
    protected BluetoothStateListener mBluetoothStateListener;
    /**
     * Holds the addresses already accepted into the current result list, so deviceFounded adds
     * each device only once.
     */
    protected final Set<String> mSearchAddress = new HashSet<>();
    protected final BluetoothInfoDataModel mDataModel = new BluetoothInfoDataModel();

    /**
     * Passed as the duration of the classic search in newRequest. It is static and non-final, so
     * changing it affects every later request from every instance.
     */
    public static int SEARCH_DURATION = 5000;
    protected Disposable searchResultTimer;
    /**
     * Holds the list size the timer last posted. It is reset to 0 when the timer is disposed, so a
     * new timer posts again on its first tick that has results.
     */
    protected volatile int searchResult = 0;

    public DefaultCarBoxBluetoothConnectModelImpl(Context context) {
        super(context);
        mBluetoothClient = new BluetoothClient(context);
    }

    @Override
    public void registerBluetoothListener() {
        mBluetoothStateListener = new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                ClientEvent
                    .bluetoothStateChanged()
                    .post(new Boolean[]{ openOrClosed });
            }
        };
        mBluetoothClient.registerBluetoothStateListener(mBluetoothStateListener);

        mBluetoothBondListener = new BluetoothBondListener() {

            @Override
            public void onBondStateChanged(String mac, int bondState) {
                ClientEvent
                    .bluetoothBondStateChanged()
                    .post(new Pair[]{ new Pair<>(mac, bondState) });
            }
        };
        mBluetoothClient.registerBluetoothBondListener(mBluetoothBondListener);
    }

    @Override
    public void unregisterBluetoothListener() {
        mBluetoothClient.unregisterBluetoothStateListener(mBluetoothStateListener);
        mBluetoothClient.unregisterBluetoothBondListener(mBluetoothBondListener);
        mBluetoothClient.stopSearch();
        disposeSearchResultTimer();
    }

    @Override
    public Observable<Boolean> openBluetooth() {
        // If Bluetooth is already on, this emits true and never completes. Otherwise it asks the
        // adapter to turn on and completes without emitting, so a subscriber must read a bare
        // completion as "open requested".
        return Observable
            .create(emitter -> {
                if (mBluetoothClient.isBluetoothOpened()) {
                    emitter.onNext(true);
                } else {
                    mBluetoothClient.openBluetooth();
                    emitter.onComplete();
                }
            });
    }

    @Override
    public Observable<Boolean> closeBluetooth() {
        // Mirrors openBluetooth. It completes with no item after requesting close, and emits false
        // without completing if Bluetooth was already off.
        return Observable
                .create(emitter -> {
                    mBluetoothClient.stopSearch();
                    if (mBluetoothClient.isBluetoothOpened()) {
                        mBluetoothClient.closeBluetooth();
                        emitter.onComplete();
                    } else {
                        emitter.onNext(false);
                    }
                });
    }

    @Override
    public void search(boolean clearCache, final ExecuteConsumer<List<SearchResult>> consumer) {
        // With Bluetooth off, no search starts. The cached results are cleared and a fresh empty
        // list goes to the consumer at once.
        if (!mBluetoothClient.isBluetoothOpened()) {
            mSearchAddress.clear();
            mDataModel.getBluetoothResultInfos().clear();
            CommonUtils
                .get().accept(consumer, new ArrayList<>());
            return;
        }

        // newRequest decides from clearCache whether earlier results are dropped. If they are
        // kept, devices found now are appended to them.
        mBluetoothClient.search(
            newRequest(clearCache).build(),
            new SearchResponse() {

                @Override
                public void onSearchStarted() {
                    searchStarted();
                }

                @Override
                public void onDeviceFounded(SearchResult device) {
                    deviceFounded(device);
                }

                @Override
                public void onSearchStopped() {
                    // Both stop and cancel end the poll timer before handing the consumer the list
                    // held by mDataModel.
                    disposeSearchResultTimer();
                    CommonUtils
                        .get().accept(consumer, mDataModel.getBluetoothResultInfos());
                }

                @Override
                public void onSearchCanceled() {
                    disposeSearchResultTimer();
                    CommonUtils
                        .get().accept(consumer, mDataModel.getBluetoothResultInfos());
                }
            });
    }

    protected void searchStarted() {
        // The lock and the dispose that comes first ensure only one timer exists and that
        // searchResult starts again from 0. On each tick the timer posts only when the size
        // differs from the last one posted. For example, sizes 0, 2, 2, 3 on successive ticks
        // produce posts at 2 and at 3.
        synchronized (this) {
            disposeSearchResultTimer();
            this.searchResultTimer = ObservableHelper
                    .interval(500L, 2000L)
                    .subscribe(aLong -> {
                        List<SearchResult> results = mDataModel.getBluetoothResultInfos();
                        int originResult = results.size();
                        if(originResult != searchResult) {
                            searchResult = originResult;
                            ClientEvent
                                .bluetoothSearchResult()
                                .post(new List[]{ results });
                        }
                    });
        }
    }

    protected void deviceFounded(SearchResult device) {
        BluetoothDevice bluetoothDevice = device.device;
        // Null and non-classic devices are dropped before the lock is taken.
        if (isBleDevice(bluetoothDevice)) {
            return;
        }
        synchronized (this) {
            String address = device.getAddress();
            // A device is accepted when its name or its address passes verifyName. If the same
            // address is found again, the contains check ignores it.
            if (!mSearchAddress.contains(address)) {
                if (mDataModel.verifyName(device.getName()) ||
                    mDataModel.verifyName(address)) {
                    mSearchAddress.add(address);
                    mDataModel
                        .getBluetoothResultInfos()
                        .add(device);
                }
            }
        }
    }

    /**
     * A null device counts as BLE, so it is skipped. On API 18 and later, any type above
     * DEVICE_TYPE_CLASSIC counts as BLE, which covers LE and dual devices. DEVICE_TYPE_UNKNOWN is
     * 0 and passes as classic. Below API 18, every non-null device passes.
     */
    protected boolean isBleDevice(BluetoothDevice device) {
        if (device == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (device.getType() > BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                return true;
            }
        }
        return false;
    }

    protected SearchRequest.Builder newRequest(boolean cache) {
        SearchRequest.Builder builder = new SearchRequest.Builder();
        // When true, this clears both the address set and the results, then builds a single
        // classic search of SEARCH_DURATION. When false, it keeps both collections and uses the
        // two-argument overload.
        if (cache) {
            builder.searchBluetoothClassicDevice(SEARCH_DURATION);
            mSearchAddress.clear();
            mDataModel.getBluetoothResultInfos().clear();
        } else {
            builder.searchBluetoothClassicDevice(SEARCH_DURATION, 8);
        }
        return builder;
    }

    /**
     * Does nothing when there is no timer. Otherwise it disposes the timer, clears the field and
     * resets the posted-size counter.
     */
    protected void disposeSearchResultTimer() {
        if (null != this.searchResultTimer) {
            this.searchResultTimer.dispose();
            this.searchResultTimer = null;
            this.searchResult = 0;
        }
    }

    @Override
    public BluetoothInfoDataModel getDataModel() {
        return mDataModel;
    }

    @Override
    public BluetoothClient getBluetoothClient() {
        return this.mBluetoothClient;
    }

    @Override
    public Observable<Boolean> bondBluetoothDevice(BluetoothDevice device) {
        // Below KitKat this emits false without trying. createBond only reports whether bonding
        // started, and the final bond state arrives through the bond listener events. The
        // observable never completes.
        return Observable.create(emitter -> {
            boolean bondResult = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                bondResult = device.createBond();
            }
            emitter.onNext(bondResult);
        });
    }

    @Override
    public Observable<DefaultDataModel> connectBluetoothDevice(BluetoothDevice device) {
        // The search stop and the saving of address and name happen when this method is called,
        // not on subscription. The preferences therefore change even if the result is never
        // subscribed.
        CarBoxInfoSettingsPreferencesFactory infoSettingsPreferences = CarBoxInfoSettingsPreferencesFactory.get();
        mBluetoothClient.stopSearch();
        String address = device.getAddress();
        infoSettingsPreferences.setBluetoothAddress(address);
        infoSettingsPreferences.setBluetoothName(device.getName());
        return Observable
            .<DefaultDataModel>create(emitter -> {
                DefaultDataModel defaultDataModel = new DefaultDataModel();
                ICarBoxAssistantAction action = CarBoxManager
                        .getInstance().getAssistantAction();
                // Each execute call runs synchronously inside the emitter. The first configuration
                // step that fails emits an unsuccessful model carrying its message, completes and
                // skips the remaining steps.
                JsonResult jsonResult = action.configBoxType(5).execute();
                if(!jsonResult.enOK) {
                    defaultDataModel.setMessage(jsonResult.message);
                    defaultDataModel.setSuccessful(false);
                    emitter.onNext(defaultDataModel);
                    emitter.onComplete();
                    return;
                }

                jsonResult = action.configBox(address, 1).execute();
                if(!jsonResult.enOK) {
                    defaultDataModel.setMessage(jsonResult.message);
                    defaultDataModel.setSuccessful(false);
                    emitter.onNext(defaultDataModel);
                    emitter.onComplete();
                    return;
                }

                // Hardware and software versions are saved only when the check returns info.
                // Success and message always come from the check result, even when info is null.
                BoxInfoJsonResult boxInfoJsonResult = action.checkBox().execute();
                if (boxInfoJsonResult.info != null) {
                    infoSettingsPreferences.setHardwareVersion(boxInfoJsonResult.info.hardwareVersion);
                    infoSettingsPreferences.setSoftwareVersion(boxInfoJsonResult.info.getSoftwareVersion());
                }
                defaultDataModel.setSuccessful(boxInfoJsonResult.enOK);
                defaultDataModel.setMessage(boxInfoJsonResult.message);
                emitter.onNext(defaultDataModel);
                emitter.onComplete();
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }
}

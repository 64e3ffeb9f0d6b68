/*
 * Drives a Bluetooth car box connection screen: a switch turns the adapter on or off, a search
 * button scans, and results are sorted into buckets shown in three adapter lists. Tapping a bonded
 * device asks the user to connect; tapping an unbonded one shows a waiting dialog and starts
 * bonding, and bond events from changedBondState lead on to the same connect prompt. On Android 12
 * and later, loading waits for the BLUETOOTH_* permission result. startLoadDisplay then sets
 * hasInitData and registers the bus events, which onResume re-registers from then on. A successful
 * connection saves the address, marks the connect type and status, and finishes the activity.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.BluetoothInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxBluetoothConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultCarBoxBluetoothConnectFragment$ViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultCarBoxBluetoothConnectPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 蓝牙连接界面
 */
@RequiresPresenter(value = DefaultCarBoxBluetoothConnectPresenterImpl.class)
public class DefaultCarBoxBlueToothConnectFragment extends LazyFragment<DefaultCarBoxBluetoothConnectPresenterImpl>
        implements IDefaultCarBoxBluetoothConnectFunction.View{

    /**
     * Both request codes route results in onRequestPermissionsResult: this one for the location
     * check before opening Bluetooth, the next one for the Android 12+ permissions.
     */
    public final static int REQUEST_CODE_OPEN_BLUETOOTH = 0x01;
    public final static int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 0x3F2;
    /**
     * Requested only when SDK_INT is S or higher, from onDisplayLazy.
     */
    public static String[] BLUETOOTH_PERMISSIONS = new String[]{
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT,
    };

    protected DefaultCarBoxBluetoothConnectFragment$ViewHolder mViewHolder;

    protected Dialog dialog;

    /**
     * Set by startLoadDisplay. Until then onResume neither refreshes the switch nor registers
     * events.
     */
    protected boolean hasInitData = false;
    /**
     * Guards against a second connect prompt. It is set in selectBondedDevice and cleared by the
     * cancel button or by onBluetoothDeviceConnected.
     */
    protected boolean connecting = false;

    /**
     * Device whose bonding was started from a tap; changedBondState compares its address with the
     * bonded address.
     */
    protected BluetoothDevice mBluetoothDevice;

    /**
     * True while the bond waiting dialog belongs to a bonding attempt. dismissBondDialog acts only
     * when this is set.
     */
    protected boolean isBondDevice = false;

    /**
     * The five buckets are rebuilt on each updateSearchResultList call and are read by
     * setAdapterData.
     */
    public final List<SearchResult> mBindMatched = new ArrayList<>();
    public final List<SearchResult> mUnBindMatched = new ArrayList<>();
    public final List<SearchResult> mBindAvailable = new ArrayList<>();
    public final List<SearchResult> mUnrecognized = new ArrayList<>();
    public final List<SearchResult> mAvailable = new ArrayList<>();

    @Override
    public void onResume() {
        if (this.hasInitData) {
            setSwitchStatus();
            setupData();
        }
        // Closes any bond waiting dialog still open when the screen comes back.
        dismissBondDialog();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        BluetoothClient bluetoothClient = getClient();
        BusProvider.getInstance().unregister(this);
        // Search is stopped only when a client exists and Bluetooth is on.
        if(bluetoothClient != null && bluetoothClient.isBluetoothOpened() ) {
            bluetoothClient.stopSearch();
        }
    }

    public void dismissBondDialog(){
        if(isBondDevice){
            isBondDevice = false;
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Setting the field to null makes the next tap build a new dialog for the new view.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int onBindLayoutId() {
        return DefaultCarBoxBluetoothConnectFragment$ViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        mViewHolder = ViewHolderProviders.of(this).get(DefaultCarBoxBluetoothConnectFragment$ViewHolder.class);

        mViewHolder.statusSwitchButton.setOnSwitchChangeListener(new SimpleSwitchView.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean isOpen) {
                if(isOpen){
                    checkBluetoothPermissionAndOpen();
                } else {
                    getPresenter().closeBluetooth();
                }
            }
        });

        mViewHolder.searchButton.setText(getString(R.string.bluetooth_connect_label_search));
        mViewHolder.searchButton.setOnClickListener(view->{
            if (!isBluetoothOpened()){
                getUiHelper().showToast(R.string.bluetooth_connect_tips_place_open_bluetooth);
                return;
            }
            scanBluetooth(false);
        });

        // All three lists use the same handler, so a tap acts the same whichever section the
        // device is in.
        mViewHolder.mAdapter.setOnItemClickListener(this::bondAndConnectDevice);
        mViewHolder.mAdapter2.setOnItemClickListener(this::bondAndConnectDevice);
        mViewHolder.mAdapter3.setOnItemClickListener(this::bondAndConnectDevice);

        setSwitchStatus();

    }

    protected void bondAndConnectDevice(final SearchResult item){
        if(item == null || item.device == null ){
            return;
        }

        // Uses the same lock as updateSearchResultList.
        synchronized (this) {
            final BluetoothDevice device = item.device;
            int bondState = device.getBondState();
            // Bonded devices go straight to the connect prompt. Others are remembered, shown the
            // reused waiting dialog, and bonded, and the outcome arrives through changedBondState.
            if (bondState == BluetoothDevice.BOND_BONDED) {
                selectBondedDevice(device);
            } else {
                mBluetoothDevice = device;

                if(dialog == null){
                    dialog = new AlertDialog.Builder(gainActivity())
                        .setView(getLayoutInflater().inflate(R.layout.dialog_bluetooth_connect, null, false))
                        .create();
                }
                dialog.show();

                isBondDevice = true;
                getPresenter().bondBluetoothDevice(device);
            }
        }
    }

    protected void selectBondedDevice(final BluetoothDevice device){
        // Only one prompt or connection attempt runs at a time. A second call while connecting is
        // ignored.
        if (connecting) {
            return;
        }
        connecting = true;

        getUiHelper().showTips(
            getString(R.string.bluetooth_connect_tips_connect_device, device.getName()),
            getString(R.string.bluetooth_connect_label_connect), (dialogInterface,whichButton) -> {
                getUiHelper().showProgress(R.string.bluetooth_connect_tips_connecting);
                getPresenter().connectBluetoothDevice(device);
            }, getString(R.string.dialog_button_cancel), (dialogInterface,whichButton) -> {
                connecting = false;
            });
        // The bond waiting dialog is closed once the prompt replaces it.
        dismissBondDialog();
    }

    @Override
    protected void onDisplayLazy() {
        // A refresh scan starts at once. Data loading either follows directly (below S) or waits
        // for the permission result (S and later).
        scanBluetooth(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            onRequestPermissions();
        } else {
            startLoadDisplay();
        }
    }

    protected void startLoadDisplay(){
        this.hasInitData = true;
        setupData();
    }

    protected void onRequestPermissions(){
        requestPermissions(BLUETOOTH_PERMISSIONS, REQUEST_CODE_BLUETOOTH_PERMISSIONS);
    }

    @Override
    public void onShowBluetoothState(boolean openOrClosed) {
        // Any state change empties all three lists. Turning on also starts a refresh scan, and the
        // switch is set to match the new state.
        mViewHolder.mAdapter.clear();
        mViewHolder.mAdapter2.clear();
        mViewHolder.mAdapter3.clear();
        if (openOrClosed){
            scanBluetooth(true);
        }
        mViewHolder.statusSwitchButton.setSwitchStatus(openOrClosed);
        getUiHelper().dismissProgress();
        dismissBondDialog();
    }

    @Override
    public void onShowBluetoothBand(String address, int bondState) {

    }

    /**
     * true runs refreshBluetoothList and false runs scanBluetoothList. In both cases the button
     * stays disabled until onShowSearchResults re-enables it.
     */
    protected void scanBluetooth(boolean isInit){
        mViewHolder.searchButton.setText(getResources().getString(R.string.bluetooth_connect_searching));
        mViewHolder.searchButton.setEnabled(false);
        if(isInit){
            getPresenter().refreshBluetoothList();
        } else {
            getPresenter().scanBluetoothList();
        }
    }

    @Override
    public void onShowSearchResults(List<SearchResult> results) {
        // A failure while sorting results is only printed, so the search button is still
        // re-enabled below.
        try {
            updateSearchResultList(results);
        } catch (Exception exception){
            exception.printStackTrace();
        }
        mViewHolder.searchButton.setEnabled(true);
        mViewHolder.searchButton.setText(getString(R.string.bluetooth_connect_label_search));
    }

    @Override
    public void onBluetoothDeviceConnected(DefaultDataModel dataModel, String address) {
        connecting = false;
        getUiHelper().dismissProgress();
        // The address is saved under "address_bluetooth", the key rememberLastConnectedAndSort
        // reads to put this device first next time.
        if(dataModel.isSuccessful()){
            PreferenceSettings.getInstance().saveTargetInfo("address_bluetooth", address);
            DeviceConnectHelper.getInstance().setCurrentConnectType(CarBoxConnectType.BLUETOOTH).connectStatus(DeviceConnectHelper.ConnectEvent.CONNECTED);
            gainActivity().finish();
        } else {
            String errorMessage = dataModel.getMessage();
            // With no message from the result, a generic failure text is shown.
            if(TextUtils.isEmpty(errorMessage)){
                getUiHelper().showToastError(R.string.bluetooth_connect_tips_connect_failure);
            } else {
                getUiHelper().showToastError(errorMessage);
            }

        }
    }

    protected void setupData(){

        // Each event is unregistered before it is registered, so calls from both startLoadDisplay
        // and every onResume do not stack handlers.
        ClientEvent scanEvent = ClientEvent.supportCarBoxListScan();
        scanEvent.unregister(this);
        scanEvent.register(this, (Consumer<CarBoxConnectType>) connectType -> {
                    // Only the BLUETOOTH connect type is handled. With Bluetooth off it shows a
                    // toast and does not scan.
                    if(connectType == CarBoxConnectType.BLUETOOTH){
                        if (!isBluetoothOpened()){
                            getUiHelper().showToast(R.string.bluetooth_connect_tips_place_open_bluetooth);
                            return;
                        }
                        mViewHolder.mAdapter.clear();
                        mViewHolder.mAdapter2.clear();
                        mViewHolder.mAdapter3.clear();
                        scanBluetooth(true);
                    }
                });

        ClientEvent stateEvent = ClientEvent.bluetoothStateChanged();
        stateEvent.unregister(this);
        stateEvent.register(this, (Consumer<Boolean>) this::onShowBluetoothState);

        ClientEvent bondEvent = ClientEvent.bluetoothBondStateChanged();
        bondEvent.unregister(this);
        bondEvent.register(this, (Consumer<Pair<String, Integer>>) this::changedBondState);

        ClientEvent searchEvent = ClientEvent.bluetoothSearchResult();
        searchEvent.unregister(this);
        searchEvent.register(this, (Consumer<List<SearchResult>>) results -> {
                    try {
                        updateSearchResultList(results);
                    } catch (Exception exception){
                        exception.printStackTrace();
                    }
                });
    }


    protected void changedBondState(Pair<String,Integer> data) {
        // data.first is the device address and data.second is its new bond state.
        Integer bondState = data.second;
        if(bondState == BluetoothDevice.BOND_BONDING){
            getUiHelper().dismissProgress();
            getUiHelper().showToast(R.string.bluetooth_connect_tips_bond_bonding);
        } else if(bondState == BluetoothDevice.BOND_BONDED){
            // A bond completing while a prompt or connection is active is ignored.
            if (connecting) {
                return;
            }
            // If the bonded device is the one the user tapped, the flow continues to the connect
            // prompt. A different device bonding only triggers a rescan and a toast.
            if(mBluetoothDevice != null && mBluetoothDevice.getAddress().equals(data.first)){
                selectBondedDevice(mBluetoothDevice);
            } else {
                dismissBondDialog();
                scanBluetooth(true);
                getUiHelper().dismissProgress();

                getUiHelper().showToast(R.string.bluetooth_connect_tips_bond_bonded);
            }
        }  else if(bondState == BluetoothDevice.BOND_NONE){
            // Bonding failed or was removed, so the pending device is forgotten and its dialog
            // closed.
            getUiHelper().showToast(R.string.bluetooth_connect_tips_bond_none);
            getUiHelper().dismissProgress();

            mBluetoothDevice = null;
            dismissBondDialog();
        }
    }

    protected void setSwitchStatus() {
        mViewHolder.statusSwitchButton.setSwitchStatus(isBluetoothOpened());
    }

    protected void updateSearchResultList(List<SearchResult> results) {
        synchronized (this) {
            // A null or empty result list clears every bucket and passes hasBind false, which
            // empties the first two lists.
            int length = results == null?0:results.size();

            mAvailable.clear();

            mBindMatched.clear();
            mUnrecognized.clear();
            mUnBindMatched.clear();

            mBindAvailable.clear();

            boolean hasBind = false;
            if (length > 0) {
                // Sorts the caller's list in place. Stronger rssi comes first and ties go by
                // address, e.g. -40 before -70, and two at -55 ordered by address.
                Collections.sort(results, (result1, result2) -> {
                    if (result1.rssi == result2.rssi) {
                        return result1.getAddress().compareTo(result2.getAddress());
                    } else if (result1.rssi < result2.rssi) {
                        return 1;
                    } else {
                        return -1;
                    }
                });

                String[] nameKeys = getDataModel().getBluetoothNames();
                // hasBind is true only when the name list is non-empty and starts with a non-empty
                // name. The matched buckets can fill only when it is true.
                hasBind = !(Check.isEmpty(nameKeys) || TextUtils.isEmpty(nameKeys[0]));

                // For example, a bonded device whose name is in nameKeys goes to mBindMatched, and
                // an unbonded one with no name or the name "NULL" goes to mUnrecognized.
                for (int i = 0; i < length; i++) {
                    SearchResult result = results.get(i);
                    String name = result.getName();
                    if (result.device.getBondState() == BluetoothDevice.BOND_BONDED) {//已经绑定
                        if (hasBind && verifyBindName(nameKeys, name)) {//已绑定-已验证
                            mBindMatched.add(result);
                        } else {//已绑定-未验证
                            mUnBindMatched.add(result);
                        }
                    } else {
                        if (TextUtils.isEmpty(name) || "NULL".equals(name)) {//未识别
                            mUnrecognized.add(result);
                        } else {
                            if (hasBind && verifyBindName(nameKeys, name)) {//未绑定-已验证
                                mBindAvailable.add(result);
                            } else {//未绑定-未验证
                                mAvailable.add(result);
                            }
                        }
                    }
                }
            }

            setAdapterData(hasBind);
        }
    }

    /**
     * tag is hasBind. When it is false, the matched buckets are empty, so only unmatched bonded
     * and available devices are shown.
     */
    protected void setAdapterData(final boolean tag){
        int len = mBindMatched.size();

        // The last connected device is moved to the front of the matched bonded list when there
        // are at least two.
        if(len > 1){
            rememberLastConnectedAndSort(mBindMatched);
        }

        // This hook returns false here, so the else branch always runs in this class.
        if(onlyBindMatched()){
            mViewHolder.mAdapter.set(mBindMatched);
            mViewHolder.mAdapter2.set(mBindAvailable);
        } else {
            if(mUnBindMatched.size() > 1) {
                rememberLastConnectedAndSort(mUnBindMatched);
            }

            if(tag){
                // The first list shows matched then unmatched bonded devices. The second shows
                // matched then unmatched unbonded devices.
                List<SearchResult> adapter1List = new ArrayList<>(mBindMatched);
                adapter1List.addAll(mUnBindMatched);
                mViewHolder.mAdapter.set(adapter1List);

                List<SearchResult> adapter2List = new ArrayList<>(mBindAvailable);
                adapter2List.addAll(mAvailable);
                mViewHolder.mAdapter2.set(adapter2List);
            } else {
                mViewHolder.mAdapter.set(mUnBindMatched);
                mViewHolder.mAdapter2.set(mAvailable);
            }
        }

        // showUnrecognized returns true here, so the third list is always refreshed. If it
        // returned false, the list would keep its old content unless no matched devices exist.
        if(showUnrecognized() || (tag && len == 0 && mBindAvailable.size() == 0)){
            mViewHolder.mAdapter3.set(mUnrecognized);
        }
    }

    public BluetoothInfoDataModel getDataModel() {
        return getPresenter().getDataModel();
    }

    public BluetoothClient getClient(){
        return getPresenter().getBluetoothClient();
    }

    protected boolean isBluetoothOpened(){
        BluetoothClient bluetoothClient = getClient();
        return bluetoothClient!= null && bluetoothClient.isBluetoothOpened();
    }

    //蓝牙名称是否在指定的名称列表中
    public boolean verifyBindName(String[] keys, String name) {
        // Matching is exact and case-sensitive. Any exception, such as from a null array or a null
        // key, ends the loop and returns false.
        try {
            for (String key : keys) {
                if (key.equals(name)) {
                    return true;
                }
            }
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * Overridable hooks that set which buckets setAdapterData shows.
     */
    protected boolean onlyBindMatched(){return false;}
    protected boolean showUnrecognized(){return true;}

    protected void rememberLastConnectedAndSort(List<SearchResult> results){
        String activeAddress = PreferenceSettings.getInstance().obtainTargetInfo("address_bluetooth", String.class);
        // With no saved address, the order is left as it is.
        if(!TextUtils.isEmpty(activeAddress)){
            int len = results.size();
            if(len > 1){
                SearchResult activeResult = null;

                List<SearchResult> newResults = new ArrayList<>();
                // For example, [A, B, C] with B saved becomes [B, A, C], and the other devices
                // keep their relative order.
                for(int index = 0; index < len; index++){
                    SearchResult result = results.get(index);
                    if(activeAddress.equals(result.getAddress())){
                        activeResult = result;
                    } else {
                        newResults.add(result);
                    }
                }

                if(activeResult!=null){
                    newResults.add(0,activeResult);
                }

                // The list is rewritten in place so the caller's own list ends up reordered.
                results.clear();
                results.addAll(newResults);
            }
        }
    }

    protected void checkBluetoothPermissionAndOpen(){
        // From M on, coarse location must be granted before opening. A missing grant triggers a
        // request whose result opens Bluetooth in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(
                    gainActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_CODE_OPEN_BLUETOOTH);
                return;
            }
        }
        getPresenter().openBluetooth();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied Android 12+ permission leads to the settings dialog. All granted starts
        // loading.
        if (requestCode == REQUEST_CODE_BLUETOOTH_PERMISSIONS) {
            boolean hasAnyUnGranted = !hasAllPermissionsGranted(grantResults);
            if (hasAnyUnGranted) {
                showPermissionsSettings();
            } else {
                startLoadDisplay();
            }
        } else if(requestCode == REQUEST_CODE_OPEN_BLUETOOTH) {
            if (hasAllPermissionsGranted(grantResults)) {
                getPresenter().openBluetooth();
            } else {
                getUiHelper().showToastError(R.string.bluetooth_connect_tips_without_permission);
            }
        }
    }

    protected void showPermissionsSettings(){
        // One button continues with startLoadDisplay without the permissions, and the other opens
        // this app's system settings page.
        getUiHelper().showTips(
                com.zendador.cloud.platform.strategy.core.R.string.app_info_splash_tips_please_note,
                R.string.app_info_splash_tips_permission_denied,
                0, (dialogInterface,whichButton) -> {
                    startLoadDisplay();
                },
                0, null,
                R.string.app_info_splash_tips_permission_setting,
                (dialogInterface, whichButton) -> {
                    DeviceHelper.startApplicationDetailSettingIntent(getContext());
                });
    }

    /**
     * An empty array, as delivered when the request is interrupted, counts as not granted.
     */
    protected boolean hasAllPermissionsGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            // A single denied entry makes the whole request count as not granted.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


}

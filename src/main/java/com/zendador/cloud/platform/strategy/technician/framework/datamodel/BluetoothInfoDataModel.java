/*
 * Holds the state for pairing with a car box over Bluetooth: the latest scan results, the chosen
 * device, the name-matching rules from the client config, and the box names tied to the logged-in
 * technician. An instance initializer loads the rules, and then the constructor reads the user's
 * names, so both are set before any caller gets the object. verifyName checks a scanned device
 * name against the rules. The stored user names are only exposed through their getter and setter;
 * verifyName does not read them.
 */
package com.zendador.cloud.platform.strategy.technician.framework.datamodel;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BluetoothInfoDataModel extends DefaultDataModel {

    /**
     * Scan results. The getter never returns null: on first use it creates an empty list and keeps
     * it, so later changes to that list persist.
     */
    private List<SearchResult> bluetoothResultInfos;
    private BluetoothDevice bluetoothDevice;
    //盒子蓝牙名称匹配规则
    private ICarBoxPairingRule[] bluetoothNameRules;
    //用户配对的盒子蓝牙名称
    private String[] bluetoothNames;

    {
        // Runs before the constructor body, so the rules come from the shared config even when
        // reading the user fails.
        bluetoothNameRules = BoxClientConfig.getInstance().getBluetoothNameRules();
    }

    public BluetoothInfoDataModel(){
        //拿到RmiUserInfoController对象
        RmiUserInfoController rmiUserInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        //工程师APP用户登录信息对象
        TechnicianUserEntity userEntity = null;
        // Any failure here, such as a null user, a null name or a wrong entity type, is caught
        // below and leaves an empty name array rather than null.
        try {
            userEntity = (TechnicianUserEntity) rmiUserInfoController.$model().obtainCurrentUserInfo(TechnicianUserEntity.class);
            String bluetoothName = userEntity.getWifiName();
            // A comma-separated value gives several names, for example "BoxA,BoxB" becomes two
            // entries. Split drops trailing empty strings, so "BoxA," gives one.
            if(bluetoothName.contains(",")){
                bluetoothNames = bluetoothName.split(",");
            } else {
                bluetoothNames = new String[]{bluetoothName};
            }
        } catch (Exception e) {
            bluetoothNames = new String[]{};
        }
    }

    public List<SearchResult> getBluetoothResultInfos() {
        return bluetoothResultInfos == null ? bluetoothResultInfos = new ArrayList<SearchResult>() : bluetoothResultInfos;
    }

    public void setBluetoothResultInfos(List<SearchResult> bluetoothResultInfos) {
        // A null argument is stored as a fresh empty list, so the getter still never returns null.
        this.bluetoothResultInfos = bluetoothResultInfos == null ? new ArrayList<SearchResult>() : bluetoothResultInfos;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public ICarBoxPairingRule[] getBluetoothNameRules() {
        return bluetoothNameRules;
    }

    public void setBluetoothNameRules(ICarBoxPairingRule[] bluetoothNameRules) {
        this.bluetoothNameRules = bluetoothNameRules;
    }

    public String[] getBluetoothNames() {
        return bluetoothNames;
    }

    public void setBluetoothNames(String[] bluetoothNames) {
        this.bluetoothNames = bluetoothNames;
    }

    public boolean verifyName(String name) {
        // Empty strings, null and the literal text NULL are rejected without checking any rule.
        if (!TextUtils.isEmpty(name) && !"NULL".equals(name)){
            try {
                for(ICarBoxPairingRule bluetoothNameRule : bluetoothNameRules){
                    // The leading ^ makes each rule a prefix match: rule ABC accepts ABC123 but
                    // not XABC. Rules are tried in array order, and the first match returns true.
                    Pattern pattern = Pattern.compile("^"+bluetoothNameRule.getNameRule());
                    Matcher machter = pattern.matcher(name);
                    if (machter.find()) {
                        return true;
                    }
                }
            }
            catch(Exception e){
            }
        }
        // Reached when no rule matches, or when an exception such as a null rule array or a bad
        // pattern was swallowed. Either way the name counts as not matching.
        return false;
    }


}

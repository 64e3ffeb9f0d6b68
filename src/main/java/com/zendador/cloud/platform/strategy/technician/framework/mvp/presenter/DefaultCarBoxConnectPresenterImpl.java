/*
 * Builds the menu of car box connection methods and hands it to the view. init starts the one
 * task. The task reads the configured car box types from BoxClientConfig, maps each WIFI or
 * BLUETOOTH type to a menu entry holding a label resource and a new connect fragment, and emits
 * the resulting map to view.onShowConfigs.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect.DefaultCarBoxBlueToothConnectFragment;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect.DefaultCarBoxWifiConnectFragment;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultCarBoxConnectPresenterImpl extends BasePresenter<IDefaultCarBoxConnectFunction.View> implements IDefaultCarBoxConnectFunction.Presenter {

    /**
     * The single constant's ordinal, 0, is the task id shared by onCreateTask and init.
     */
    enum TaskEnums{
        INIT;
    }

    @Override
    protected void onCreateTask() {

        restartableFirst(TaskEnums.INIT.ordinal(), new InitTaskExecutor());
    }

    @Override
    public void init() {
        start(TaskEnums.INIT.ordinal());
    }

    /**
     * Subclasses can override this and getWifiFragment to put different fragments in the menu.
     * Each call returns a new instance.
     */
    protected Fragment getBlueToothFragment(){
        return new DefaultCarBoxBlueToothConnectFragment();
    }

    protected Fragment getWifiFragment(){
        return new DefaultCarBoxWifiConnectFragment();
    }

    private class InitTaskExecutor extends TaskExecutor<Map<CarBoxConnectType, MenuInfo<Fragment>>> {

        @Override
        public Factory<Observable<Map<CarBoxConnectType, MenuInfo<Fragment>>>> createFactory() {
            return new Factory<Observable<Map<CarBoxConnectType, MenuInfo<Fragment>>>>() {
                    @Override
                    public Observable<Map<CarBoxConnectType, MenuInfo<Fragment>>> create(Object... args) {
                        return Observable.create(new ObservableOnSubscribe<Map<CarBoxConnectType, MenuInfo<Fragment>>>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Map<CarBoxConnectType, MenuInfo<Fragment>>> emitter) throws Exception {
                                // A LinkedHashMap keeps the entries in configured order, so the
                                // menu order follows getCarBoxTypes. If a type repeats, its entry
                                // is replaced but keeps its first position.
                                final Map<CarBoxConnectType, MenuInfo<Fragment>> response = new LinkedHashMap<>();

                                // One builder serves every entry, and each entry sets its own name
                                // and fragment before build.
                                MenuInfo.Builder<Fragment> builder = MenuInfo.newBuilder();
                                BoxClientConfig boxClientConfig = BoxClientConfig.getInstance();
                                for(int carboxType : boxClientConfig.getCarBoxTypes()){
                                    // Each configured int is used as an index into
                                    // CarBoxConnectType.values(). For example, a configured list
                                    // of 1 then 0 yields values()[1] then values()[0]. An
                                    // out-of-range value throws inside subscribe and is reported
                                    // as an error.
                                    CarBoxConnectType connectType = CarBoxConnectType.values()[carboxType];

                                    // Only WIFI and BLUETOOTH produce entries and any other type
                                    // is skipped. If no type matches, an empty map is emitted.
                                    if (connectType == CarBoxConnectType.WIFI){
                                        response.put(connectType, builder
                                                .withNameResId(R.string.carbox_connect_label_wifi_connect)
                                                .withData(getWifiFragment())
                                                .build());
                                    }
                                    else if (connectType == CarBoxConnectType.BLUETOOTH){
                                        response.put(connectType, builder
                                                .withNameResId(R.string.carbox_connect_label_bluetooth_connect)
                                                .withData(getBlueToothFragment())
                                                .build());
                                    }
                                }

                                // Each run of the task emits newly built fragments, because the
                                // getters create new instances.
                                emitter.onNext(response);
                            }
                        });
                    }
                };
        }

        @Override
        public BiConsumer<IDefaultCarBoxConnectFunction.View, Map<CarBoxConnectType, MenuInfo<Fragment>>> createNext() {
            return new BiConsumer<IDefaultCarBoxConnectFunction.View, Map<CarBoxConnectType, MenuInfo<Fragment>>>() {
                @Override
                public void accept(IDefaultCarBoxConnectFunction.View view,
                                   Map<CarBoxConnectType, MenuInfo<Fragment>> menuInfoMap) throws Exception {
                    // The view receives the whole map in one call, keyed by connection type.
                    view.onShowConfigs(menuInfoMap);
                }
            };
        }
    }
}

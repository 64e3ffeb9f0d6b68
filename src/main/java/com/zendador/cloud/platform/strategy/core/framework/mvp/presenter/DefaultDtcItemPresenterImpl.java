/*
 * Presenter for the detail screen of one fault code. Loading by id fetches the item from the
 * model, and the code type then decides the next step. For DtcType.D it sets a freeze-frame title
 * and reads the lower-level freeze frame; for any other type it shows the item and selects it.
 * Both follow-up tasks end by showing freeze-frame and Xset info and dismissing the progress that
 * loadDtcItem showed. When the model finds no item for the id, the view gets a blank item and an
 * invalid-code alert. Parts, function and fault-phenomena lookups are separate on-demand tasks
 * that only hand their bean to the view. closeItem goes to the model directly.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcItemFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDtcItemModelImpl;

import io.reactivex.Observable;

public class DefaultDtcItemPresenterImpl
        extends DefaultPresenter<
                    IDefaultDtcItemFunction.View,
                    IDefaultDtcItemFunction.Model,
                    DtcInfoDataModel>
        implements IDefaultDtcItemFunction.Presenter {

    @Override
    protected DefaultDtcItemModelImpl onCreateModel(Context context) {
        return new DefaultDtcItemModelImpl(context);
    }

    /**
     * Task ids are these ordinals, so reordering the constants changes the ids used by start.
     */
    protected enum TaskEnums {
        LOAD_DTC_ITEM,
        SELECT_DTC_ITEM,
        READ_SUB_FREEZE_FRAME,
        SHOW_PATRS,
        DTC_FUNCTION,
        FAULT_PHENOMENA
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // 加载故障码
        this.restartableFirst(TaskEnums.LOAD_DTC_ITEM.ordinal(), args ->
                        Observable.<DtcInfoDataModel>create(emitter -> {
                            // The first argument is the code id passed to loadDtcItem.
                            String id = (String) args[0];
                            $model().loadDtcItem(id, emitter::onNext);
                        }), (view, dataModel) -> {
                    // A null selected item means the model resolved nothing for this id, which
                    // leads to the invalid-code branch below.
                    if (dataModel.getSelectedItem() != null) {
                        DtcInfoEntity dtcItem = dataModel.getSelectedItem();
                        String id = dtcItem.id;
                        view.showDtcItemTitle(dtcItem.code);
                        // The title is shown at once. The item itself and its detail come from the
                        // follow-up task, which also dismisses the progress.
                        if (dataModel.getSelectedDtcType() != DtcType.D) {
                            view.showDtcItem(dtcItem);
                            start(TaskEnums.SELECT_DTC_ITEM.ordinal(), id);
                        } else {
                            view.setFreezeFrameTitle(dtcItem.content);
                            start(TaskEnums.READ_SUB_FREEZE_FRAME.ordinal(), id);
                        }
                    } else {
                        // A blank entity replaces whatever item the view held, and the data model
                        // is marked failed with an alert so the view can report the invalid code.
                        view.showDtcItem(new DtcInfoEntity());
                        String invalidCodeMessage = this
                                .getContext().getString(R.string.dialog_message_invalid_dtc_code);
                        dataModel.setSuccessful(Boolean.FALSE);
                        dataModel.setMessage(invalidCodeMessage);
                        dataModel.setMessageType(DataModel.MessageType.Alert);
                        view.onUpdateDataModel(dataModel);
                    }
                });

        // 选择故障码
        this.restartableFirst(TaskEnums.SELECT_DTC_ITEM.ordinal(), args -> {
                    String id = (String) args[0];
                    return Observable.<DtcInfoDataModel>create(emitter -> $model().selectDtcItem(id, emitter::onNext));
                }, (view, dataModel) -> {
                    DtcInfoEntity dtcItem = dataModel.getSelectedItem();
                    // The select result may carry no item; the view then keeps the item shown
                    // during loading.
                    if (dtcItem != null) {
                        view.showDtcItem(dtcItem);
                    }

                    view.showFreezeFrameInfos(dataModel.getFreezeFrames());
                    view.showXsetInfos(dataModel.getXsets());
                    getUiHelper().dismissProgress();
                    view.onUpdateDataModel(dataModel);
                });

        // 读取下级冻结帧
        this.restartableFirst(TaskEnums.READ_SUB_FREEZE_FRAME.ordinal(), args -> {
                    String id = (String) args[0];
                    return Observable.<DtcInfoDataModel>create(emitter -> $model().readSubFreezeFrame(id, emitter::onNext));
                }, (view, dataModel) -> {
                    // Unlike the select task, the item is handed to the view without a null check.
                    view.showDtcItem(dataModel.getSelectedItem());
                    view.showFreezeFrameInfos(dataModel.getFreezeFrames());
                    view.showXsetInfos(dataModel.getXsets());
                    getUiHelper().dismissProgress();
                    view.onUpdateDataModel(dataModel);
                });

        // 读取功能信息
        this.restartableFirst(TaskEnums.DTC_FUNCTION.ordinal(), args -> {
            // Takes no arguments, so getFunction starts it with none.
            return Observable.<DtcInfoDataModel>create(emitter -> $model().getFunction(emitter::onNext));
        }, (view, dataModel) -> {
            // None of the three lookup tasks touch progress; they only pass their bean to the
            // view.
            view.showFunction(dataModel.getDtcFunctionBean());
        });

        // 读取故障现象
        this.restartableFirst(TaskEnums.FAULT_PHENOMENA.ordinal(), args -> {
            String key = (String) args[0];
            return Observable.<DtcInfoDataModel>create(emitter -> $model().getFaultPhenomena(key, emitter::onNext));
        }, (view, dataModel) -> {
            view.showFaultPhenomena(dataModel.getDtcFaultPhenomenaBean());
        });

        // 读取相关零件
        this.restartableFirst(TaskEnums.SHOW_PATRS.ordinal(), args -> {
            String id = (String) args[0];
            return Observable.<DtcInfoDataModel>create(emitter -> $model().getPartsList(id, emitter::onNext));
        }, (view, dataModel) -> {
            view.showParts(dataModel.getPartsBean());
        });
    }

    /** 加载故障码 */
    @Override
    public void loadDtcItem(String id) {
        // The progress shown here is dismissed by the SELECT_DTC_ITEM or READ_SUB_FREEZE_FRAME
        // task that the load result starts.
        getUiHelper().showProgress();
        start(TaskEnums.LOAD_DTC_ITEM.ordinal(), id);
    }
    /**
     * 关闭DTC 数据流
     */
    @Override
    public void closeItem(ExecuteConsumer<Void> consumer){
        getUiHelper().showProgress();
        // The model's result is cleared before the caller is notified, and the consumer always
        // gets null, so no outcome of the close is passed on.
        $model().closeItem(dataModel -> {
            dataModel.clearResult();
            consumer.accept(null);
        });
    }


    @Override
    public void getPartsList(String id){
        // The id is forwarded as the task's first argument.
        start(TaskEnums.SHOW_PATRS.ordinal(), id);
    }

    //Function
    @Override
    public void getFunction(){
        start(TaskEnums.DTC_FUNCTION.ordinal());
    }

    //FaultPhenomena
    @Override
    public void getFaultPhenomena(String key){
        // The key is forwarded as the task's first argument.
        start(TaskEnums.FAULT_PHENOMENA.ordinal(),key);
    }

}

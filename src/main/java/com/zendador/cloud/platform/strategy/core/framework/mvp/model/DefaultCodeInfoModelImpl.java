/*
 * Reads, writes, imports and exports the code info entries for the current ECU through the
 * injected code info controller, and fills in a user-facing result message whenever the controller
 * leaves it empty. The constructor reads the stored target ECU info once. From it, the class keeps
 * the ECU style used to check imports and a flag saying whether a write needs a restart. Import
 * runs in two stages: a background step loads the file, rejects a style mismatch and merges the
 * file values into the entries on screen. An observer then either pushes an error model back to
 * the controller or passes the merged entries to the controller's import call.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObserver;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerTypeHelper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCodeInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCodeInfoFunction;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DefaultCodeInfoModelImpl extends DefaultModel<CodeInfoDataModel>
        implements IDefaultCodeInfoFunction.Model {
    @ControllerInject(name = "codeInfoController")
    protected RmiCodeInfoController controller;

    /**
     * Stays null when no target info is stored, and the import check then compares the file's
     * style against null.
     */
    protected EcuStyle ecuStyle;
    /**
     * True only when the parsed restart-function list contains the QrIQa power name.
     */
    protected boolean isNeedRestart = false;

    public DefaultCodeInfoModelImpl(Context context) {
        super(context);
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (ecuInfo != null) {
            ecuStyle = EcuStyle.parseStyle(ecuInfo.getEcuStyle());
            // A parse failure is swallowed, so construction still succeeds and isNeedRestart stays
            // false.
            try {
                isNeedRestart = PowerTypeHelper.getNeedRestartPowerTypes(ecuInfo.getNeedRestartFunction())
                        .contains(PowerType.QrIQa.getPowerName());
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void readCodeInfo(ExecuteConsumer<CodeInfoDataModel> consumer) {
        getController().readCodeInfo().execute(consumer);
    }

    @Override
    public void writeCodeInfo(List<CodeInfoEntity> data, ExecuteConsumer<CodeInfoDataModel> consumer) {
        // Wraps the caller's consumer so that a default message is added before forwarding, while
        // a message set by the controller is kept as is.
        getController().writeCodeInfo(data).execute((ExecuteConsumer<CodeInfoDataModel>) dataModel -> {
            if (dataModel.isSuccessful()) {
                if (Check.isEmpty(dataModel.getMessage())) {
                    // On success the restart variant of the message is chosen when the stored ECU
                    // info lists QrIQa among its restart functions.
                    if (isNeedRestart) {
                        dataModel.setMessage(getContext().getString(R.string.qr_qia_message_info_write_success_restart));
                    } else {
                        dataModel.setMessage(getContext().getString(R.string.qr_qia_message_info_write_success));
                    }
                }
            } else {
                if (Check.isEmpty(dataModel.getMessage())) {
                    dataModel.setMessage(getContext().getString(R.string.qr_qia_message_info_write_failure));
                }
            }
            consumer.accept(dataModel);
        });
    }

    @Override
    public void importCodeInfo(final File file, final ExecuteConsumer<CodeInfoDataModel> consumer) {
        MutableObservable.create(() -> {
            // Starts from the controller's current model, so the merge below edits the entries
            // that model already holds.
            CodeInfoDataModel dataModel = getController().$model();

            try {
                //  待导入数据
                Map<Integer, Object> result = ImportExportTools.getInstance().importCodeInfo(getContext(), file);

                // In the import result map, key 1 is read as the file's ECU style and key 3 as the
                // list of values.
                EcuStyle style = (EcuStyle) result.get(1);
                // Styles are compared by reference. On a mismatch, a failed model with an alert
                // message is returned, which the observer routes to putDataModel instead of the
                // import call.
                if (ecuStyle != style) {
                    dataModel.setSuccessful(false);
                    dataModel.setMessage(getContext().getString(R.string.dialog_message_info_import_failure_ecu_not_match));
                    dataModel.setMessageType(DataModel.MessageType.Alert);
                    return dataModel;
                }

                //  当前正在显示的数据
                List<CodeInfoEntity> source = dataModel.getInfos();

                // With nothing shown there is nothing to merge into, so the model goes on
                // unchanged to the observer.
                if (Check.isEmpty(source)) {
                    return dataModel;
                }

                //  合并数据
                Object data = result.get(3);
                // If key 3 holds no List, the shown entries keep their current values.
                if (data instanceof List) {
                    List values = (List) data;
                    int sourceCount = source.size();
                    int valueCount = values.size();
                    // The merge goes by position. For example, with 4 shown entries and 2 file
                    // values, entries 0 and 1 take the file values, and entries 2 and 3 are set to
                    // an empty string. File values past the shown count are ignored.
                    for (int i = 0; i < sourceCount; i++) {
                        if (i < valueCount) {
                            source.get(i).value = (String) values.get(i);
                        } else {
                            source.get(i).value = "";
                        }
                    }
                    dataModel.setInfos(source);
                }
            } catch (ImportExportTools.ImportException e) {
                e.printStackTrace();
                dataModel.setSuccessful(false);
                dataModel.setMessage(e.getType().getTypeName());
                dataModel.setMessageType(DataModel.MessageType.Alert);
            }
            return dataModel;
        }).execute(new DataModelObserver<CodeInfoDataModel>() {
            @Override
            public void accept(final CodeInfoDataModel dataModel) {
                // Only a failure that carries a message goes back through putDataModel. A failed
                // model with an empty message still goes on to the controller import.
                if (!dataModel.isSuccessful() &&
                        !Check.isEmpty(dataModel.getMessage())) {
                    DefaultCodeInfoModelImpl.this.getController().putDataModel(dataModel)
                            .execute(consumer);
                } else {
                    DefaultCodeInfoModelImpl.this.getController().importCodeInfo(dataModel.getInfos())
                            .execute((ExecuteConsumer<CodeInfoDataModel>) result -> {
                        // Defaults apply only when the controller left the message empty. Success
                        // becomes a Toast, while failure keeps the message type the controller
                        // set.
                        if (Check.isEmpty(result.getMessage())) {
                            if (result.isSuccessful()) {
                                result.setMessageType(DataModel.MessageType.Toast);
                                result.setMessage(DefaultCodeInfoModelImpl.this.getContext()
                                        .getString(R.string.dialog_message_info_import_success));
                            } else {
                                result.setMessage(DefaultCodeInfoModelImpl.this.getContext()
                                        .getString(R.string.dialog_message_info_import_failure));
                            }
                        }
                        consumer.accept(result);
                    });
                }
            }
        });

    }

    @Override
    public void exportCodeInfo(List<CodeInfoEntity> data, ExecuteConsumer<CodeInfoDataModel> consumer) {
        // Export adds no message handling and forwards the controller result directly.
        getController().exportCodeInfo(data).execute(consumer);
    }

    @Override
    public RmiCodeInfoController getController() {
        return controller;
    }
}

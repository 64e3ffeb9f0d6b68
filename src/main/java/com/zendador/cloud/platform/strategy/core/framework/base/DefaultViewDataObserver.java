/*
 * Lifecycle observer that turns each posted data model into UI. It dismisses the view's progress,
 * shows the model's message as a dialog or non-dialog based on client type, remote state and
 * message type, passes the model to the view's onChangedDataModel, and then clears the model's
 * result. Messages are displayed through CommonUtils with the view's UI helper.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

public class DefaultViewDataObserver<DM extends DataModel> implements Observer<DM> {
    /**
     * When null, onChanged returns at once and does nothing.
     */
    private IDefaultView<DM> view;

    public DefaultViewDataObserver(IDefaultView<DM> view) {
        this.view = view;
    }

    public static <DM extends DataModel> DefaultViewDataObserver<DM> create(IDefaultView<DM> view) {
        return new DefaultViewDataObserver<>(view);
    }

    @Override
    public void onChanged(DM dataModel) {
        if (view == null) {
            return;
        }
        view.getUiHelper().dismissProgress();

        handleMessage(dataModel);

        // Exceptions from the view hook are caught and printed, so clearResult still runs
        // afterward.
        try {
            view.onChangedDataModel(dataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataModel.clearResult();
    }

    protected void handleMessage(DM dataModel) {
        String message = dataModel.getMessage();
        // Nothing is shown for an empty message, whatever its type.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        Boolean successful = dataModel.getSuccessful();
        ClientType clientType = CommonUtils.getClientType();
        DataModel.MessageType messageType = dataModel.obtainMessageType();
        // Expert in remote meeting mode shows every message as non-dialog, even type Null;
        // otherwise Alert becomes a dialog, Toast a non-dialog, and other types are dropped.
        if (clientType == ClientType.Expert) {
            if (RemoteAgency.getInstance().isRemoteMeetingMode()) {
                showMessage(message, false, successful);
            } else {
                if (messageType == DataModel.MessageType.Alert) {
                    showMessage(message, true, successful);
                } else if (messageType == DataModel.MessageType.Toast) {
                    showMessage(message, false, successful);
                }
            }
        } else if (clientType == ClientType.Technician) {
            // Technician in remote mode shows any type except Null as non-dialog; client types
            // other than Expert and Technician show nothing.
            if (RemoteAgency.getInstance().isRemoteMode()) {
                if (messageType != DataModel.MessageType.Null) {
                    showMessage(message, false, successful);
                }
            } else {
                if (messageType == DataModel.MessageType.Alert) {
                    showMessage(message, true, successful);
                } else if (messageType == DataModel.MessageType.Toast) {
                    showMessage(message, false, successful);
                }
            }
        }
    }

    protected void showMessage(String message, boolean isDialog, Boolean successful) {
        CommonUtils.get().showMessage(view.getUiHelper(), message, isDialog, successful);
    }
}

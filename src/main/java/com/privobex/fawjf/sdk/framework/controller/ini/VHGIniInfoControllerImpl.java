/*
 * Fills INI data from a websocket text reply instead of a device call. The content is parsed as
 * JSON into a VhgResponseResult holding an entity list. Entities with sid 20 or 21 are made
 * read-write, and the result or an error message goes into the shared model. The model is emitted
 * once on the pending emitter, which is then completed and cleared. Work runs under a lock on this
 * class, so it is serialized across all instances.
 */
package com.privobex.fawjf.sdk.framework.controller.ini;

import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ReadWriteAccessPermissionType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VhgResponseResult;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGIniInfoControllerImpl;
import com.privobex.fawjf.sdk.R;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class VHGIniInfoControllerImpl extends DefaultVHGIniInfoControllerImpl {

    @Override
    protected void onWebSocketMessage(String content) {
        // The outer check skips the lock when no request is pending; the inner one repeats it
        // because another thread may clear the field while this one waits.
        if (emitter != null) {
            synchronized (VHGIniInfoControllerImpl.class) {
                if (emitter != null) {
                    // A local snapshot lets the end of the method tell whether the field was
                    // replaced meanwhile.
                    ObservableEmitter<IniInfoDataModel> emitter = this.emitter;
                    VhgResponseResult<List<IniInfoEntity>> vhgResponseResult = GsonHelper.fromJson(
                            content, new TypeToken<VhgResponseResult<List<IniInfoEntity>>>() {
                            }.getType());
                    boolean isSuccessful;
                    IniInfoDataModel dataModel = $model();
                    // A null parse result sets the parse-error message and marks failure without
                    // touching the infos.
                    if (vhgResponseResult == null) {
                        dataModel.setMessage(getContext().getString(R.string.server_code_message_parse_error));
                        isSuccessful = false;
                    } else {
                        // The assignment records the server's success flag and branches on it in
                        // one step.
                        if (isSuccessful = vhgResponseResult.isSuccessful()) {

                            List<IniInfoEntity> infoEntities = new ArrayList<>();
                            List<IniInfoEntity> tmpEntities = vhgResponseResult.getData();
                            if (tmpEntities != null && tmpEntities.size() > 0) {
                                for (IniInfoEntity infoEntity : tmpEntities) {
                                    if (infoEntity != null) {
                                        // Only sids 20 and 21 are forced to read-write; other
                                        // entities keep the permission they were parsed with.
                                        if (infoEntity.sid == 20 || infoEntity.sid == 21)
                                            infoEntity.cannotWrite = ReadWriteAccessPermissionType.ReadWrite.getValue();

                                        infoEntities.add(infoEntity);
                                    }
                                }
                            }
                            dataModel.setInfos(infoEntities);
                            dataModel.traversalValue();
                        } else {
                            // On a server-side failure the server's own message is shown and the
                            // infos are left as they were.
                            dataModel.setMessage(vhgResponseResult.getMsg());
                        }
                    }
                    // The alert flag is always the opposite of success, so each failure path shows
                    // its message.
                    dataModel.setSuccessful(isSuccessful);
                    dataModel.setMessageAlert(!isSuccessful);
                    emitter.onNext(dataModel);
                    // If the field no longer holds the snapshot, that other emitter is neither
                    // completed nor cleared.
                    if (this.emitter == emitter) {
                        emitter.onComplete();
                        this.emitter = null;
                    }
                }
            }
        }
    }
}

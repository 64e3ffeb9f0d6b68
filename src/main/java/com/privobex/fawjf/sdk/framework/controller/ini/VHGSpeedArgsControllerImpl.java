/*
 * Parses a websocket text reply into INI entries and keeps only those classified as "speedArgs".
 * The parsed result fills the shared model from $model(), which is emitted once on the pending
 * emitter. When the field still holds that emitter, it is then completed and cleared. Parse
 * failures, server failures and successful replies with no matching entry all end as failures with
 * an alert message. The lock is on this class, so replies are handled one at a time across
 * instances.
 */
package com.privobex.fawjf.sdk.framework.controller.ini;

import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VhgResponseResult;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGIniInfoControllerImpl;
import com.privobex.fawjf.sdk.R;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class VHGSpeedArgsControllerImpl extends DefaultVHGIniInfoControllerImpl implements RmiSpeedArgsController {
    @Override
    protected void onWebSocketMessage(String content) {
        // The first check avoids locking when no request is pending; the repeat inside the lock
        // guards against another thread clearing the field first.
        if (emitter != null) {
            synchronized (VHGSpeedArgsControllerImpl.class) {
                if (emitter != null) {
                    // The snapshot lets the end of the method see whether the field was replaced
                    // meanwhile.
                    ObservableEmitter<IniInfoDataModel> emitter = this.emitter;
                    VhgResponseResult<List<IniInfoEntity>> vhgResponseResult = GsonHelper.fromJson(
                            content, new TypeToken<VhgResponseResult<List<IniInfoEntity>>>() {
                            }.getType());
                    boolean isSuccessful;
                    IniInfoDataModel dataModel = $model();
                    // Unparseable content yields the parse-error message and a failed model.
                    if (vhgResponseResult == null) {
                        dataModel.setMessage(getContext().getString(R.string.server_code_message_parse_error));
                        isSuccessful = false;
                    } else {
                        // The success flag comes straight from the server reply and can be
                        // overturned below.
                        if (isSuccessful = vhgResponseResult.isSuccessful()) {
                            List<IniInfoEntity> infoEntities = new ArrayList<>();
                            List<IniInfoEntity> tmpEntities = vhgResponseResult.getData();
                            if (tmpEntities != null && tmpEntities.size() > 0) {
                                for (IniInfoEntity infoEntity : tmpEntities) {
                                    // The match is exact and case-sensitive; null entries are
                                    // skipped, and permissions are left untouched.
                                    if (infoEntity != null && "speedArgs".equals(infoEntity.classify)) {
                                        infoEntities.add(infoEntity);
                                    }
                                }
                            }

                            // A successful reply with null data, empty data or no matching entry
                            // becomes a failure with the unsupported-tips message.
                            if (infoEntities.size() == 0) {
                                dataModel.setMessage(getContext().getString(R.string.detection_unsupported_tips, "仪表"));
                                isSuccessful = false;
                            }

                            // Infos are set even when empty, so a failed model still carries an
                            // empty list.
                            dataModel.setInfos(infoEntities);
                            dataModel.traversalValue();
                        } else {
                            // The server's own message is used when it reports failure.
                            dataModel.setMessage(vhgResponseResult.getMsg());
                        }
                    }
                    dataModel.setSuccessful(isSuccessful);
                    // A message alert is raised exactly when the model is marked failed.
                    dataModel.setMessageAlert(!isSuccessful);
                    emitter.onNext(dataModel);
                    // Completion and clearing happen only when the field still holds the snapshot
                    // taken under the lock.
                    if (this.emitter == emitter) {
                        emitter.onComplete();
                        this.emitter = null;
                    }
                }
            }
        }
    }

}

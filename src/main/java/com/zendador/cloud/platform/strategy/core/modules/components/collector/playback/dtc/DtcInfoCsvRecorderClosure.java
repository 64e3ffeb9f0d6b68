/*
 * Carries the recorder, DTC entry, model and join point into the aspect's around advice. When the
 * advice proceeds, run unpacks that saved state by position and calls
 * generateDtcDetailCsvContentBody.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.dtc;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DtcInfoCsvRecorderClosure extends AroundClosure {

    public DtcInfoCsvRecorderClosure(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] obj) {
        // Reads the state stored at construction, not the array passed to run.
        Object[] args = this.state;
        return DtcInfoCsvRecorder.generateDtcDetailCsvContentBody((DtcInfoCsvRecorder) args[0], (DtcInfoEntity) args[1], (DtcInfoDataModel) args[2], (JoinPoint)args[3]);
    }
}

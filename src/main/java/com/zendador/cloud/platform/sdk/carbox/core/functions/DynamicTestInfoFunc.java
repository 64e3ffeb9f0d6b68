/*
 * Rewrites, in place, the parameters of the cylinder-deactivation entries in a dynamic-test
 * result, using the cylinder count from the box info held by the CarBoxDataHolder singleton. As an
 * RxJava Function it can sit in a map step of the stream that delivers the result. The box info
 * must already be held when it runs, or the result passes through untouched.
 */
package com.zendador.cloud.platform.sdk.carbox.core.functions;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CylinderTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * Gives each cylinder-deactivation test one parameter per cylinder of the connected ECU (sid 1 to
 * n), each with the values of CylinderTestType. Other tests, and an ECU of unknown cylinder
 * count, are left as the box sent them.
 */
public class DynamicTestInfoFunc implements Function<DynamicTestInfoJsonResult, DynamicTestInfoJsonResult> {

    @Override
    public DynamicTestInfoJsonResult apply(DynamicTestInfoJsonResult result) {
        // A null result or a null list is passed on as it is, so a missing file does not throw
        // here.
        if (result == null || result.infos == null) return result;
        BoxInfoJsonResult boxInfo = CarBoxDataHolder.getInstance().getBoxInfoJsonResult();
        // Any null link in the chain (no box info held yet, no info entity, no count) gives null,
        // and the next check tests for null before the Integer is unboxed.
        Integer cylinderNumber = boxInfo != null && boxInfo.info != null ? boxInfo.info.cylinderNumber : null;
        // A count of zero or below leaves the box's parameters alone rather than emptying them.
        if (cylinderNumber == null || cylinderNumber <= 0) return result;

        for (DynamicInfoEntity info : result.infos) {
            // Matching goes through DynamicTestType, so the classify text is trimmed and compared
            // ignoring case.
            if (DynamicTestType.parseDynamicInfoEntity(info) != DynamicTestType.CylinderDeactivation) continue;
            List<DynamicParameterInfoEntity> parameters = new ArrayList<>();
            // Sids run from 1 to n, so a count of 4 yields parameters #1 to #4 with sids 1 to 4.
            for (int i = 1; i <= cylinderNumber; i++) {
                DynamicParameterInfoEntity parameter = new DynamicParameterInfoEntity();
                parameter.sid = i;
                parameter.name = "#" + i;
                // minValue is Start's code and maxValue is Stop's, which with the current codes
                // gives a range of 0 to 1.
                parameter.minValue = String.valueOf(CylinderTestType.Start.getType());
                parameter.maxValue = String.valueOf(CylinderTestType.Stop.getType());
                List<ContentEntity> contents = new ArrayList<>();
                // Options are listed Stop first, then Start; both text fields of an option hold
                // the enum constant name, for example "Stop" with value "1".
                for (CylinderTestType type : new CylinderTestType[]{CylinderTestType.Stop, CylinderTestType.Start}) {
                    ContentEntity content = new ContentEntity();
                    content.content = type.name();
                    content.contentEn = type.name();
                    content.value = String.valueOf(type.getType());
                    contents.add(content);
                }
                parameter.content = contents;
                parameters.add(parameter);
            }
            // Replaces whatever parameters the box sent for this test, and each matching entry
            // gets its own new list.
            info.dynamicParameterInfos = parameters;
        }
        // The same object comes back, now changed, so anyone still holding it sees the new
        // parameters.
        return result;
    }
}

/*
 * Hands the dynamic test design factory a shaft-lock matching screen, using the same
 * MatchingContentView as key matching and differing only in the notice text it passes along.
 */
package com.privobex.fawjf.ids.business.design;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.design.DynamicTestDesignFactory;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestContentView;
import com.privobex.fawjf.ids.widget.test.MatchingContentView;

import java.util.Map;

public class MatchingShaftLockContentCreator extends DynamicTestDesignFactory.ContentCreator<Map<Integer, String>, UpdateProgressInfoEntity, DynamicTestContentView.ExecuteResult<String>> {
    /**
     * Shorter two-line notice used only for shaft-lock matching; the \n separates its two
     * instructions.
     */
    private static final String message = "更换PS控制器需先写入VIN码再进行\n匹配过程中严禁操作点火开关";

    public MatchingShaftLockContentCreator(Context context) {
        super(context);
    }

    /**
     * Ignores the entity and returns a new view on each call, built on the context held by the
     * base creator.
     */
    @Override
    public DynamicTestContentView<Map<Integer, String>, UpdateProgressInfoEntity, DynamicTestContentView.ExecuteResult<String>> onCreateView(DynamicInfoEntity dynamicInfoEntity) {
        return new MatchingContentView(getContext(), message);
    }
}

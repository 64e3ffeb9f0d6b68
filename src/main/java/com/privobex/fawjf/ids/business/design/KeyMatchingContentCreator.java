/*
 * Hands the dynamic test design factory a key-matching screen: onCreateView ignores the entity it
 * is given and builds a MatchingContentView on the base creator's context, handing it a fixed
 * notice text.
 */
package com.privobex.fawjf.ids.business.design;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.design.DynamicTestDesignFactory;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestContentView;
import com.privobex.fawjf.ids.widget.test.MatchingContentView;

import java.util.Map;

public class KeyMatchingContentCreator extends DynamicTestDesignFactory.ContentCreator<Map<Integer, String>, UpdateProgressInfoEntity, DynamicTestContentView.ExecuteResult<String>> {
    /**
     * Fixed multi-line notice passed to every MatchingContentView this creator builds; each \n
     * separates one instruction line, and editing it changes only the key-matching text.
     */
    private static final String message = "更换PS控制器需先写入VIN码再进行\n原车遥控器也需要重新匹配\n确认需要匹配的遥控器具备无钥匙启动功能\n匹配时需要将按键朝向操作人员\n匹配过程中严禁操作车门，遥控器以及电源";

    public KeyMatchingContentCreator(Context context) {
        super(context);
    }

    /**
     * A new view is built on each call, so the notice text is handed over afresh every time.
     */
    @Override
    public DynamicTestContentView<Map<Integer, String>, UpdateProgressInfoEntity, DynamicTestContentView.ExecuteResult<String>> onCreateView(DynamicInfoEntity dynamicInfoEntity) {
        return new MatchingContentView(getContext(), message);
    }
}

/*
 * Defines the analytics event for rewriting an EOL file. Its event id is a pattern with one
 * placeholder that is filled from the rewrite type. The path, the outcome and any failure message
 * are attached as optional parameters.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.rewrite;

import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

import java.text.MessageFormat;

public interface IEolRewriteBehaviorHandler {

    @UmengBehaviorTrace(eventId = Rewrite.EVENT_ID)
    class Rewrite extends BaseUmengBehaviorImpl {

        public static final String EVENT_ID = "detection.rewrite.eol{0}.action.rewrite";

        public static Rewrite create(final String type, final String path, final Boolean successful, final String message){
            Rewrite instance = new Rewrite();
            // MessageFormat fills the {0} slot of the instance's event id with the type after
            // StringUtils.upperFirstLetter, giving one event id per rewrite type.
            instance.eventId = MessageFormat.format( instance.eventId, StringUtils.upperFirstLetter(type));

            if(TextUtils.isEmpty(path) == false)
                instance.addParam("fileName", path);

            // A null outcome skips both the status and the message, so only fileName may be
            // recorded.
            if(successful != null){
                instance.addParam("isSuccessful", successful ? "刷写成功" : "刷写失败");
                // The message is kept only for a failed rewrite with non-empty text; a success
                // never carries one.
                if(successful == false && TextUtils.isEmpty(message) == false){
                    instance.addParam("message", message);
                }
            }

            return instance;
        }
    }
}

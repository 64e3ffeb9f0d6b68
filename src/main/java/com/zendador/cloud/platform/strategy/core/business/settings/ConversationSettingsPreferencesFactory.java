/*
 * Persists one Conversation under the REMOTE_CONVERSATION key, in the preferences store named from
 * "conversation-settings", through the applyTargetInfo and obtainTargetInfo helpers of
 * AbstractPreferencesFactory. getRemote reloads the settings copy from the store on every call,
 * while setRemote writes only to the store. get() lazily creates one shared instance with
 * double-checked locking.
 */
package com.zendador.cloud.platform.strategy.core.business.settings;

import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.sdk.knife.preferences.AbstractPreferencesFactory;

public final class ConversationSettingsPreferencesFactory extends AbstractPreferencesFactory {

    private static final String REAL_NAME = "conversation-settings";

    private static final String REMOTE_CONVERSATION = "REMOTE_CONVERSATION";


    /**
     * Marked volatile so that the double-checked locking in get() publishes a fully built
     * instance.
     */
    private static volatile ConversationSettingsPreferencesFactory sInstance = null;
    /**
     * 因为需要统一设置value,
     * 所以内部做一个真是的数据对象
     * 方法内部做{@link #settings}的数据初始化
     */
    private final ConversationSettings settings = new ConversationSettings();

    public ConversationSettingsPreferencesFactory() {
        super(getRealName(REAL_NAME, false));
    }

    public void setRemote(Conversation info){
        applyTargetInfo(REMOTE_CONVERSATION,info);
    }

    public Conversation getRemote(){
        settings.remote = obtainTargetInfo(REMOTE_CONVERSATION,Conversation.class);
        return settings.remote;
    }

    public static ConversationSettingsPreferencesFactory get(){
        if (sInstance == null){
            synchronized (ConversationSettingsPreferencesFactory.class){
                if (sInstance == null){
                    sInstance = new ConversationSettingsPreferencesFactory();
                }
            }
        }
        return sInstance;
    }

}

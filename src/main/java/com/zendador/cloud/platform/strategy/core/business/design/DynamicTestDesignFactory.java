/*
 * Maps mode codes to creators of dynamic test content views in one process-wide instance. Callers
 * register a ContentCreator per code, then createContentView picks a creator by the entity's
 * modeCode and asks it for a view. unregister drops every creator at once.
 */
package com.zendador.cloud.platform.strategy.core.business.design;

import android.content.Context;

import androidx.collection.SimpleArrayMap;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestContentView;

public class DynamicTestDesignFactory {

    private final SimpleArrayMap<String, ContentCreator> mContentCreatorMap = new SimpleArrayMap<>();

    private DynamicTestDesignFactory() {
    }

    public static DynamicTestDesignFactory getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * A second registration under the same code replaces the earlier creator.
     */
    public void register(String modeCode, ContentCreator contentCreator) {
        mContentCreatorMap.put(modeCode, contentCreator);
    }

    public void unregister() {
        mContentCreatorMap.clear();
    }

    /**
     * Returns null when no creator is registered for the code or when anything throws, including
     * for a null info; the exception is only printed.
     */
    public DynamicTestContentView createContentView(DynamicInfoEntity info) {
        DynamicTestContentView contentView = null;
        try {
            String modeCode = info.modeCode;
            ContentCreator itemCreator = mContentCreatorMap.get(modeCode);
            if (itemCreator != null) {
                contentView = itemCreator.onCreateView(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }

    /**
     * Subclasses keep the context given at construction and build a typed content view for a given
     * entity.
     */
    public static abstract class ContentCreator<Params, Progress extends UpdateProgressInfoEntity, Result extends DynamicTestContentView.ExecuteResult> {
        private Context mContext;

        public ContentCreator(Context context) {
            this.mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public abstract DynamicTestContentView<Params, Progress, Result> onCreateView(DynamicInfoEntity info);
    }

    /**
     * The JVM creates the instance once, when getInstance first touches this holder class.
     */
    private static class SingletonInstance {
        private static final DynamicTestDesignFactory INSTANCE = new DynamicTestDesignFactory();
    }
}

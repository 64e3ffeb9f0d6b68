/*
 * Extends the platform's offline EOL-rewrite MVP contract unchanged, except that the View adds
 * getEolRewriteLogs, which returns the progress entries that make up the rewrite log.
 */
package com.privobex.fawjf.ids.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteOfflineFunction;

import java.util.List;

public interface IYQEolRewriteOfflineFunction {

    interface Model extends IDefaultEolRewriteOfflineFunction.Model {

    }

    interface View extends IDefaultEolRewriteOfflineFunction.View {

        List<UpdateProgressInfoEntity> getEolRewriteLogs();

    }

    interface Presenter extends IDefaultEolRewriteOfflineFunction.Presenter {


    }

}

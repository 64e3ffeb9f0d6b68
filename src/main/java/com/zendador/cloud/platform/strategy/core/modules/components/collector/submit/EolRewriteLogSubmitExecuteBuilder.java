/*
 * Uploads pending EOL rewrite logs. Rows are loaded into the executor at build time, execute sends
 * all of them in one add request, and the success callback deletes the sent rows. A failed or
 * rejected request leaves the rows in the table for the next run.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.dao.EolRewriteLogTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;

import java.util.List;

public class EolRewriteLogSubmitExecuteBuilder extends Builder<EolRewriteLogSubmitExecuteBuilder.SubmitExecutor> {
    public static EolRewriteLogSubmitExecuteBuilder create() {
        return new EolRewriteLogSubmitExecuteBuilder();
    }

    @Override
    public SubmitExecutor build(Object... args) {
        SubmitExecutor executor = new SubmitExecutor();
        executor.create(args);
        return executor;
    }

    public static class SubmitExecutor extends BaseSubmitExecutor<List<EolRewriteLogEntity>, ResponseResult<String>> {
        private List<EolRewriteLogEntity> list;
        @Override
        public List<EolRewriteLogEntity> create(Object... args) {
            // Read once here; both the request and the delete use this same list.
            return list = EolRewriteLogTableDao.get().query();
        }

        @Override
        public ResponseResult<String> execute() {
            ResponseResult<String> responseResult = null;
            if (!Check.isEmpty(list)) {
                try {

                    ServiceApiManager.getInstance().put(ServiceApiProvider.getInstance()
                            .clientApiProvider()
                            .eolRewriteLogAction()
                            .add(list))
                            .execute(new Callback<ResponseResult<String>>() {
                                @Override
                                public void onSuccess(ResponseResult<String> stringResponseResult) {
                                    if (stringResponseResult.isSuccessful()) {
                                        // Only a response whose isSuccessful is true removes rows,
                                        // and it removes exactly the sent batch, all at once.
                                        EolRewriteLogTableDao.get().delete(list);
                                    }
                                }

                                @Override
                                public void onFailure(ErrorResult errorResult) {

                                }
                            });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If building or sending the request throws, an empty result is returned, as
                    // in the no-data case.
                    responseResult = new ResponseResult<>();
                }
            } else {
                responseResult = new ResponseResult<>();
            }
            // Null means the request was handed off; its response reaches only the callback.
            return responseResult;
        }
    }
}

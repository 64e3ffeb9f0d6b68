/*
 * Builds and runs an uploader for locally saved annual-survey check records. build loads every
 * record from the DAO into the executor at build time. execute then sends one request per record
 * and deletes each record whose response is successful, so records that fail stay stored for a
 * later run.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.dao.AnnualSurveyCheckRecordDao;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;

import io.reactivex.Observable;

import java.util.List;

public class AnnualSurveySubmitExecuteBuilder extends Builder<AnnualSurveySubmitExecuteBuilder.SubmitExecutor> {
    public static AnnualSurveySubmitExecuteBuilder create() {
        return new AnnualSurveySubmitExecuteBuilder();
    }

    @Override
    public SubmitExecutor build(Object... args) {
        SubmitExecutor executor = new SubmitExecutor();
        executor.create(args);
        return executor;
    }

    public static class SubmitExecutor extends BaseSubmitExecutor<List<AnnualSurveyCheckRecordEntity>, ResponseResult<String>> {
        private List<AnnualSurveyCheckRecordEntity> list;
        @Override
        public List<AnnualSurveyCheckRecordEntity> create(Object... args) {
            // Loaded once here; execute works on this snapshot and does not query again.
            return list = AnnualSurveyCheckRecordDao.get().query();
        }

        @Override
        public ResponseResult<String> execute() {
            ResponseResult<String> result = null;
            if (!Check.isEmpty(list)) {
                try {
                    // flatMap issues one add call per record, and doOnNext ties each response to
                    // its own record. A success removes just that record: for example, with three
                    // records where the second fails, only the second remains stored.
                    Observable<ResponseResult<String>> observable
                            = Observable.fromIterable(list)
                            .flatMap(log -> ServiceApiProvider.getInstance()
                                    .clientApiProvider()
                                    .annualSurveyAction()
                                    .add(log)
                                    .doOnNext(res -> {
                                        if (res.isSuccessful()){
                                            AnnualSurveyCheckRecordDao.get()
                                                    .delete(log);
                                        }
                                    }));

                    // The observable runs only when it is handed to ServiceApiManager and
                    // executed; any exception thrown here is caught and printed.
                    ServiceApiManager.getInstance()
                            .put(observable)
                            .execute();


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                result = new ResponseResult<String>();
            }
            // Null after a submit; an empty ResponseResult only when there was nothing to send.
            return result;
        }
    }
}

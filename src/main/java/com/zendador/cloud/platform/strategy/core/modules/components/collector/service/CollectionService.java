/*
 * Background service that uploads locally stored records when it is created. onCreate builds a
 * single-thread executor and queues one task on it. That task runs, in order, the ECU-connect and
 * EOL-rewrite log submits, the work-order submit, the data-file submit and the annual-survey
 * submit. Each checker builds its submit executor, which loads its pending rows at build time, and
 * then executes it. onDestroy shuts the executor down.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.AnnualSurveySubmitExecuteBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.DataFileSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EcuConnectLogSubmitExecuteBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.EolRewriteLogSubmitExecuteBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.submit.WorkOrderSubmitExecutor;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class CollectionService extends Service {

    /**
     * A null context is ignored. On a service that is already running, startService does not call
     * onCreate again, so the checks run once for each service creation.
     */
    public static void start(Context context){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, CollectionService.class);
        context.startService(intent);
    }

    private Context mContext;
    private ExecutorService mExecutorService;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // A single thread means the checks run strictly one after another and off the caller's
        // thread.
        mExecutorService = Executors.newSingleThreadExecutor();

        check();
    }

    private void check(){
        FutureTask<Boolean> futureTask = new FutureTask<Boolean>(()-> {
            // An exception that escapes a checker is caught here and skips every checker after it.
            // BehaviorLogChecker has no try of its own, and TaskLogChecker guards only its submit
            // call.
            try {
                BehaviorLogChecker.check();
                TaskLogChecker.check();
                DataFileChecker.check();
                AnnualSurveyChecker.check();
                return true;
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return false;
        });

        mExecutorService.submit(futureTask);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it can only be started.
        return null;
    }

    @Override
    public void onDestroy() {
        // shutdown lets an already queued check finish but refuses any new task.
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
        super.onDestroy();
    }


    private static class BehaviorLogChecker {
        public static void check(){
            new BehaviorLogChecker().execute();
        }

        public void execute(){
            EcuConnectLogSubmitExecuteBuilder.create()
                    .build()
                    .execute();
            EolRewriteLogSubmitExecuteBuilder.create()
                    .build()
                    .execute();
        }
    }

    private static class TaskLogChecker {
        public static void check(){
            new TaskLogChecker().execute();
        }

        public void execute(){
            // Work orders are submitted only when automatic task creation is on and the client
            // type is Technician.
            if (TaskCodeManager.getInstance().isAutoCreateTask()) {
                if (ClientType.Technician == CommonUtils.getClientType()) {
                    try {
                        WorkOrderSubmitExecutor.create()
                                .build()
                                .execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static class DataFileChecker {
        public static void check(){
            new DataFileChecker().execute();
        }

        public void execute(){
            try {
                // build() is called here with no arguments, so the data-file executor's read of
                // args[0] fails and it queries with a null task code.
                DataFileSubmitExecutor.create()
                        .build()
                        .execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class AnnualSurveyChecker {
        public static void check(){
            new AnnualSurveyChecker().execute();
        }

        public void execute(){
            try {
                AnnualSurveySubmitExecuteBuilder.create()
                        .build()
                        .execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

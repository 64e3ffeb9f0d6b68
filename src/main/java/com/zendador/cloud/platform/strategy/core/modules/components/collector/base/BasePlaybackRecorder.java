/*
 * Base for recorders that capture task operation data. It sends work to one background executor
 * shared by all instances, builds log records from controller invocations, and places recorded
 * files in the collector storage tree. Each record builder wraps an invoker in a remote message,
 * tags it with the current operation category from TaskCodeManager and passes it to
 * TaskRecordGenerator. The file helpers read task code, task item code and operation category from
 * that same TaskCodeManager when they run. The path therefore follows whatever task is current at
 * call time, and CollectorEnvironmentConfig creates the folders and the file.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

import com.zendador.cloud.platform.sdk.core.bridge.TypeFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordGenerator;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;

import java.io.File;

public class BasePlaybackRecorder extends BaseContext implements CollectorEnvironmentConfig.FolderName {
    /**
     * Static, so every subclass and instance submits to the same pool. Volatile, so the
     * double-checked creation in executor() publishes a fully built pool.
     */
    private static volatile RecorderThreadPoolExecutor mRecorderThreadPoolExecutor;

    protected TaskCodeManager getTaskCodeManager(){
        return TaskCodeManager.getInstance();
    }

    protected RecorderThreadPoolExecutor executor(){
        if ( mRecorderThreadPoolExecutor == null ) {
            synchronized (BasePlaybackRecorder.class) {
                if ( mRecorderThreadPoolExecutor == null ) {
                    // Uses create() rather than getInstance(), so this pool is separate from
                    // RecorderThreadPoolExecutor's shared instance. With the default size of one,
                    // tasks run one at a time in the order they were submitted.
                    mRecorderThreadPoolExecutor = RecorderThreadPoolExecutor.create();
                }
            }
        }
        return mRecorderThreadPoolExecutor;
    }

    public void execute(Runnable command){
        executor().execute(command);
    }

    protected <Model extends DataModel> Model copy(Model model){
        // Deep copy by a JSON round trip into the model's runtime class, so the copy shares no
        // objects with the original.
        return ObservableModelAssistant.fromJson(ObservableModelAssistant.toJson(model), TypeFactory.$Type(model.getClass()));
    }

    protected TaskOperationLogInfoEntity generateTaskOperationLogInfo(BaseControllerMethod invoker, int resId){
        // Resolves the resource id to text through the inherited getString, then delegates to the
        // name overload.
        return generateTaskOperationLogInfo(invoker, getString(resId));
    }

    protected TaskOperationLogInfoEntity generateTaskOperationLogInfo(BaseControllerMethod invoker, String name){
        try {
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(invoker).get();
            // Tags the message with the operation category that is current at call time, the same
            // value buildMsgFile uses as a folder.
            remoteMessage.setCategory(getTaskCodeManager().obtainOperationCategory());
            remoteMessage.setNeedCallback(true);

            return TaskRecordGenerator.getInstance().createTaskOperationLogInfo(remoteMessage, name);
        }catch (Exception e){
            // Any failure, whether in building the message or the record, is printed and becomes a
            // null return, so callers must check for null.
            e.printStackTrace();
        }
        return null;
    }

    protected TaskOperationLogItemEntity generateTaskOperationLogItem(BaseControllerMethod invoker, int resId){
        return generateTaskOperationLogItem(invoker, getString(resId));
    }

    protected TaskOperationLogItemEntity generateTaskOperationLogItem(BaseControllerMethod invoker, String name){
        try {
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(invoker).get();
            remoteMessage.setCategory(getTaskCodeManager().obtainOperationCategory());
            remoteMessage.setNeedCallback(true);

            return TaskRecordGenerator.getInstance().createTaskOperationLogItem(remoteMessage, name);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    protected CollectorEnvironmentConfig getCollectorEnvironmentConfig(){
        return CollectorEnvironmentConfig.getInstance();
    }

    // Layout: task/<taskCode>/<taskItemCode>/<module>/<operationCategory>/<fileName>
    protected File buildMsgFile(String dateFolder, String fileName){
        String taskId = getTaskCodeManager().obtainTaskCode();
        String taskPid = getTaskCodeManager().obtainTaskItemCode();
        String operationId = getTaskCodeManager().obtainOperationCategory();

        // Example: task code T1, item code I1, dateFolder D, category C and file f.json give
        // T1/I1/D/C/f.json, resolved below collector/task.
        StringBuffer stringBuffer = new StringBuffer()
                .append(taskId).append(File.separator)
                .append(taskPid).append(File.separator)
                .append(dateFolder).append(File.separator)
                .append(operationId).append(File.separator)
                .append(fileName);

        File taskDataDirectory = getCollectorEnvironmentConfig().getTaskDataDirectory();

        // createFile makes missing parent folders and an empty file; an existing file is returned
        // untouched.
        return getCollectorEnvironmentConfig().createFile(taskDataDirectory, stringBuffer.toString());
    }

    protected File buildMsgFile(String fileName){
        File collectorDataDirectory = getCollectorEnvironmentConfig().getCollectorDataDirectory();
        // Places the file directly under the collector root, with no task or category folders.
        return getCollectorEnvironmentConfig().createFile(collectorDataDirectory, fileName);
    }

    protected String gainTaskFileRelativePath(File file){
        // Relative to the collector root, not the task folder, so a file from
        // buildMsgFile(dateFolder, fileName) gives a path that starts with a separator and then
        // task/.
        return getCollectorEnvironmentConfig().getTaskFileRelativePath(file);
    }
}

/*
 * Records one operation done during the current task item. It reads a Protocol and an optional
 * display name from the arguments, derives the method name, inserts a log row and caches it as the
 * current operation log, which TaskOperationLogItemBuilder requires. The build fails unless a task
 * item code exists and a task item is cached. After saving, it sends a data collection request
 * through the first, second and third levels.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.Protocol;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.collection.DataCollection;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordLastCache;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.exceptions.TaskBuildException;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

import java.util.Arrays;
import java.util.List;

public class TaskOperationLogInfoBuilder extends Builder<TaskOperationLogInfoEntity> {

	@Override
	public TaskOperationLogInfoEntity build(Object... parse) throws Exception {
		Protocol value = null;
		String operation = null;
		List<Object> objects = null;
		try {
			if(parse != null){
				objects = Arrays.asList(parse);
				// Argument errors are printed and swallowed; only a missing protocol at index 0
				// stops the build.
				value = (Protocol) obtainParameter(objects, 0);
				// 真实操作名称
				operation = (String) obtainParameter(objects, 1);
			}
		}catch (Exception exc){
			exc.printStackTrace();
		}
		if(value == null) {
			throw TaskBuildException.create("This protocol is null");
		}
		// 获取当前工单条目号
		TaskCodeManager taskCode = TaskCodeManager.getInstance();
		String taskItemNumber = taskCode.obtainTaskItemCode();
		TaskInfoEntity taskInfoEntity = TaskRecordLastCache.getInstance().getTaskItem();
		if(Check.isEmpty(taskItemNumber) || taskInfoEntity == null) {
			throw TaskBuildException.create("The current task item is null! Maybe ECU is not connected!");
		}
		// The method name comes from getMethod when that is non-empty, else from getOperation, and
		// the display operation falls back to it when no name was passed. With method empty and
		// operation "read", both fields become "read".
		String category = taskCode.obtainOperationCategory();
		String method = value.getOperation();
		if(Check.isEmpty(value.getMethod()))
			method = value.getOperation();
		else
			method = value.getMethod();
		if(Check.isEmpty(operation)) {
			operation = method;
		}
		TaskOperationLogInfoEntity entity = new TaskOperationLogInfoEntity();
		entity.setCategory(category);
		entity.setCode(taskItemNumber);
		entity.setBean(value.getBean());
		entity.setMethod(method);
		entity.setOperation(operation);
		entity.setRemoteMode(Builder.$IsRemoteMode());
		entity.setNeedPlayback(value.isNeedCallback());
		entity.setCreateTime(DateUtils.getNowTime());
		// Only the first protocol argument is kept, as text; a null or empty list leaves the
		// result unset instead of failing the build.
		try {
			Object aRgs = value.getArgs().get(0);
			entity.setResult(aRgs.toString());
		}catch (Exception exc){
			exc.printStackTrace();
		}

		TaskOperationInfoTableDao.get().insert(entity);
		TaskRecordLastCache.getInstance().setTaskOperationLogInfo(entity);

		DataCollection.get().reset().firstLevel().secondLevel().threeLevel().request(null);

		return entity;
    }
}

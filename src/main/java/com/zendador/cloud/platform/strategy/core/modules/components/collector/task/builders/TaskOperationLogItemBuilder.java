/*
 * Records one detail item under the current operation log, following the same steps as the
 * operation log builder: the first argument must be a Protocol, and the second optionally names
 * the operation. It needs a non-empty operation category and a cached operation log, so the
 * operation log builder must have run first. The row is inserted, cached as the last item, and a
 * collection request is sent through the collection data stage.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.Protocol;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskOperationItemTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.collection.DataCollection;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordLastCache;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.exceptions.TaskBuildException;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

import java.util.Arrays;
import java.util.List;

public class TaskOperationLogItemBuilder extends Builder<TaskOperationLogItemEntity> {

	@Override
	public TaskOperationLogItemEntity build(Object... parse) throws Exception {
		Protocol value = null;
		String operation = null;
		List<Object> objects = null;
		try {
			if(parse != null){
				objects = Arrays.asList(parse);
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
		TaskCodeManager taskCode = TaskCodeManager.getInstance();
		String category = taskCode.obtainOperationCategory();
		TaskOperationLogInfoEntity taskOperationLogInfoEntity = TaskRecordLastCache.getInstance().getTaskOperationLogInfo();
		// Unlike the operation log builder, no task item code is read or set on this entity; the
		// category and the cached log only gate the build.
		if(Check.isEmpty(category) || taskOperationLogInfoEntity == null) {
			throw TaskBuildException.create("The current operation log is null!");
		}
		// A non-empty getMethod wins over getOperation, and the operation name falls back to that
		// method when none was passed.
		String method = value.getOperation();
		if(Check.isEmpty(value.getMethod()))
			method = value.getOperation();
		else
			method = value.getMethod();
		if(Check.isEmpty(operation)) {
			operation = method;
		}
		TaskOperationLogItemEntity entity = new TaskOperationLogItemEntity();
		entity.setCategory(category);
		entity.setCreateTime($CreateTime());
		entity.setBean(value.getBean());
		entity.setMethod(method);
		entity.setOperation(operation);
		entity.setRemoteMode(Builder.$IsRemoteMode());
		entity.setNeedPlayback(value.isNeedCallback());
		// A missing first argument leaves the result unset; the exception is only printed.
		try {
			Object aRgs = value.getArgs().get(0);
			entity.setResult(aRgs.toString());
		}catch (Exception exc){
			exc.printStackTrace();
		}

		TaskOperationItemTableDao.get().insert(entity);
		TaskRecordLastCache.getInstance().setTaskOperationLogItem(entity);

		DataCollection.get().reset().collectionData().request(null);

		return entity;
	}
}

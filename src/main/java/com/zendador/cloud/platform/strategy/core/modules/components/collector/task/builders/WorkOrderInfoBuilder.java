/*
 * Starts a work order, the first step of the task chain. It clears the shared last-record cache,
 * asks the code manager for an order code for the given user name, then reuses a stored row with
 * that code or inserts a new one. Either way the entity is cached as the current work order, which
 * TaskInfoBuilder requires before it will build.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordLastCache;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

import java.util.Arrays;
import java.util.List;

public class WorkOrderInfoBuilder extends Builder<WorkOrderInfoEntity> {

	@Override
	public WorkOrderInfoEntity build(Object... parse) throws Exception {
		// The cache is cleared before anything else, even when an existing order is found below.
		TaskRecordLastCache.getInstance().clearCache();

		String userName = null;
		if(parse != null){
			try {
				List<Object> objects = Arrays.asList(parse);
				// A missing or wrongly typed first argument leaves the user name null, and it is
				// passed on as null.
				userName = (String) obtainParameter(objects, 0);
			}catch (Exception exc){
				exc.printStackTrace();
			}
		}

		// 生成和保存当前工单号
		TaskCodeManager taskCode = TaskCodeManager.getInstance();
		String orderNumber = taskCode.createTaskCode(userName);
		WhereBuilder whereBuilder = WhereBuilder.create(WorkOrderInfoEntity.class).equals("code_", orderNumber);
		List<WorkOrderInfoEntity> result = WorkOrderInfoTableDao.get().query(QueryBuilder.create(WorkOrderInfoEntity.class).where(whereBuilder));
		// When rows with this code already exist, the first match is cached and returned and no
		// new row is inserted, so repeated builds that yield the same code do not duplicate the
		// order.
		if(!Check.isEmpty(result)){
			WorkOrderInfoEntity entity = result.get(0);
			TaskRecordLastCache.getInstance().setWorkOrderInfo(entity);
			return entity;
		}
		WorkOrderInfoEntity entity = new WorkOrderInfoEntity();
		entity.setCreateTime($CreateTime());
		entity.setCode(orderNumber);
		// The technician name comes from stored settings, not from the name passed in.
		IUserInfoEntity user = PreferenceSettings.getInstance().obtainTargetInfo(TechnicianUserEntity.class);
		String technicianUserName = user.getUserName();
		entity.setTechnicianUserName(technicianUserName);

		WorkOrderInfoTableDao.get().insert(entity);
		TaskRecordLastCache.getInstance().setWorkOrderInfo(entity);

		return entity;
	}

}

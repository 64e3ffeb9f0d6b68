/*
 * Stores keyword search history per user and per integer search type in one table, reached through
 * a lazily created shared instance. Queries return rows newest first by ctime_. Recording a
 * keyword inserts a new row or refreshes the time of the newest matching row, and nothing here
 * trims older rows. Deletion clears a single type for one user.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;

import java.util.ArrayList;
import java.util.List;

public class RepositorySearchHistoryDao extends BusinessTableDao<SearchHistoryEntiy> {

	/**
	 * Volatile so that the double-checked locking in get() gives other threads a fully built
	 * instance.
	 */
	private static volatile RepositorySearchHistoryDao mInstance;

	public static RepositorySearchHistoryDao get() {
		if (mInstance == null) {
			synchronized (RepositorySearchHistoryDao.class) {
				if (mInstance == null)
					mInstance = new RepositorySearchHistoryDao();
			}
		}
		return mInstance;
	}

	/**
	 * 根据用户名,以及搜索类型查询
	 */
	public List<SearchHistoryEntiy> queryByUserNameAndType(String userName, int type) {
		QueryBuilder builder = new QueryBuilder<SearchHistoryEntiy>(getEntityClass());
		WhereBuilder whereBuilder = builder.getwhereBuilder();
		whereBuilder.equals("username_", userName)
				.andEquals("search_type_", type);
		// Newest first, so callers see the most recent searches at the head of the list.
		builder.appendOrderDescBy("ctime_");

		ArrayList<SearchHistoryEntiy> searchHistorys = (ArrayList<SearchHistoryEntiy>) query(builder);

		if (Check.isEmpty(searchHistorys)) {
			searchHistorys = new ArrayList<>();
		}
		return searchHistorys;
	}

	/**
	 * Matches user, type and keyword together, so the same keyword under another type counts as a
	 * separate entry.
	 */
	public void updatKeyByUserNameAndType(String userName, int type, String key) {
		QueryBuilder<SearchHistoryEntiy> searchHistoryEntiyQueryBuilder = new QueryBuilder<>(getEntityClass());
		WhereBuilder whereBuilder = searchHistoryEntiyQueryBuilder.getwhereBuilder();
		whereBuilder.equals("username_", userName)
				.andEquals("search_type_", type)
				.andEquals("his_keyword_", key);
		searchHistoryEntiyQueryBuilder.appendOrderDescBy("ctime_");
		ArrayList<SearchHistoryEntiy> queryHistorys = query(searchHistoryEntiyQueryBuilder);
		if (Check.isEmpty(queryHistorys)) {
			SearchHistoryEntiy searchHistoryEntiy = new SearchHistoryEntiy();
			searchHistoryEntiy.setUserName(userName);
			searchHistoryEntiy.setSearchType(type);
			searchHistoryEntiy.setHis_keyword(key);
			searchHistoryEntiy.setcTime(System.currentTimeMillis());
			save(searchHistoryEntiy);
		} else {
			// Index 0 is the newest match because of the descending order; only that row's time is
			// updated.
			SearchHistoryEntiy entiy = queryHistorys.get(0);
			entiy.setcTime(System.currentTimeMillis());
			update(entiy);
		}
	}

	/**
	 * 根据用户名,以及搜索类型删除
	 */
	public void deleteByUserNameAndType(String userName, int type) {
		// Rows of other types for the same user are kept.
		WhereBuilder whereBuilder = new WhereBuilder(SearchHistoryEntiy.class);
		whereBuilder.equals("username_", userName)
				.andEquals("search_type_", type);
		delete(whereBuilder);
	}
}

/*
 * Keeps each user's keyword search history in one SQLite-backed table, reached through a lazily
 * created shared instance. Reads return a user's rows newest first by ctime_. Recording a keyword
 * first trims the user's rows toward ten. It then either inserts the keyword or refreshes the time
 * on its newest existing row. Clearing removes every row belonging to the user.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchNewHistoryEntiy;

import java.util.ArrayList;
import java.util.List;

public class RepositoryNewSearchHistoryDao extends BusinessTableDao<SearchNewHistoryEntiy> {

	/**
	 * Volatile so that the double-checked locking in get() gives other threads a fully built
	 * instance.
	 */
	private static volatile RepositoryNewSearchHistoryDao mInstance;

	public static RepositoryNewSearchHistoryDao get() {
		if (mInstance == null) {
			synchronized (RepositoryNewSearchHistoryDao.class) {
				if (mInstance == null)
					mInstance = new RepositoryNewSearchHistoryDao();
			}
		}
		return mInstance;
	}

	/**
	 * 根据用户名查询所有的搜索历史
	 */
	public List<SearchNewHistoryEntiy> queryByUserName(String userName) {
		// Ordering by ctime_ descending makes index 0 the most recent search, which the trimming
		// in updateKeyByUserName relies on.
		QueryBuilder builder = new QueryBuilder<SearchNewHistoryEntiy>(getEntityClass());
		builder.whereEquals("username_", userName)
				.appendOrderDescBy("ctime_");
		ArrayList<SearchNewHistoryEntiy> searchHistorys = query(builder);
		// An empty result is swapped for a new, modifiable ArrayList.
		if (Check.isEmpty(searchHistorys)) {
			searchHistorys = new ArrayList<>();
		}
		return searchHistorys;
	}

	public void updateKeyByUserName(String userName, String key) {
		// 由于只保存10条，所以先判断大小，然后只留下10个对象
		List<SearchNewHistoryEntiy> searchHistorys = queryByUserName(userName);
		// The rows come newest first, so deleting from index 9 onward keeps the 9 newest. The save
		// below then brings the total to at most 10. For example, with 12 rows, indices 9 to 11
		// are deleted. If the keyword is already among the 9 newest, no row is added, so 10 are kept.
		if (searchHistorys != null && searchHistorys.size() >= 10) {
			int keep = hasKeyword(searchHistorys, key, 9) ? 10 : 9;
			for (int i = keep; i < searchHistorys.size(); i++) {
				delete(searchHistorys.get(i));
			}
		}

		// Looks up the rows that already hold this keyword for the user, newest first.
		QueryBuilder<SearchNewHistoryEntiy> builder = new QueryBuilder<SearchNewHistoryEntiy>(getEntityClass());
		WhereBuilder whereBuilder = builder.getwhereBuilder();
		whereBuilder.equals("username_", userName)
				.andEquals("his_keyword_", key);
		builder.appendOrderDescBy("ctime_");
		ArrayList<SearchNewHistoryEntiy> queryHistorys = query(builder);
		if (Check.isEmpty(queryHistorys)) {
			SearchNewHistoryEntiy searchHistoryEntiy = new SearchNewHistoryEntiy();
			searchHistoryEntiy.setUserName(userName);
			searchHistoryEntiy.setHis_keyword(key);
			searchHistoryEntiy.setcTime(System.currentTimeMillis());
			save(searchHistoryEntiy);
		} else {
			// Only the newest matching row gets its time refreshed; any older duplicates are left
			// as they are.
			SearchNewHistoryEntiy entiy = queryHistorys.get(0);
			entiy.setcTime(System.currentTimeMillis());
			update(entiy);
		}
	}

	/**
	 * Reports whether key occurs among the first count entries. The comparison handles null, so a
	 * null key matches only a null stored keyword.
	 */
	private static boolean hasKeyword(List<SearchNewHistoryEntiy> list, String key, int count) {
		for (int i = 0; i < count && i < list.size(); i++) {
			String k = list.get(i).getHis_keyword();
			if (key == null ? k == null : key.equals(k)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据用户名查询，然后删除所有搜索记录
	 */
	public void deleteByUserNameAndType(String userName) {
		// Matches on username_ alone, so every history row of the user is removed.
		WhereBuilder whereBuilder = new WhereBuilder(getEntityClass());
		whereBuilder.equals("username_", userName);
		delete(whereBuilder);
	}
}

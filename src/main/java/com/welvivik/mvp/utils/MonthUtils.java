/*
 * Formats the current date, or that date moved back a given number of months, as year-month-day
 * strings using one shared static formatter.
 */
package com.welvivik.mvp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MonthUtils {
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * @param months
	 *            跟当前月的月份差
	 * @return 上月
	 */
	public static String getLastMonth(int months) {
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// 上月
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - months);
		// A negative month rolls into the previous year: in January, months 2 gives November of
		// last year.
		Date monthOld = calendar.getTime();
		return format.format(monthOld);
	}

	/**
	 * 获取当前时间
	 * 
	 * @return 当前时间
	 */
	public static String getNowTime() {
		// 当前时间的毫秒时长
		long nowTime = System.currentTimeMillis();
		Date nowDate = new Date(nowTime);
		return format.format(nowDate);
	}
}

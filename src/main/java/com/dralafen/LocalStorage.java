package com.dralafen;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorage {
	private SharedPreferences sp;

	public LocalStorage(Context context) {
		// Every instance built without a name shares the file "areo_fax_station".
		this(context, "areo_fax_station");
	}

	/**
	 * 构造器
	 * @param context
	 * @param name
	 */
	public LocalStorage(Context context, String name) {
		// MODE_PRIVATE keeps the file readable only by this app.
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 获取string 值
	 * @param key
	 */
	public String getString(String key) {
		// The getters return null, 0, false or 0L for absent keys, so a stored 0 or false looks
		// like a missing key; exist() tells them apart. A key holding another type throws
		// ClassCastException.
		return sp.getString(key, null);
	}

	/**
	 * 保存string 值
	 * @param key
	 * @param value
	 */
	public void putString(String key, String value) {
		// apply() updates memory at once and writes to disk in the background, reporting no
		// failure.
		sp.edit().putString(key, value).apply();
	}

	/**
	 * 获取int 值
	 * @param key
	 */
	public int getInt(String key) {
		return sp.getInt(key, 0);
	}

	/**
	 * 保存int 值
	 * @param key
	 * @param value
	 */
	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	/**
	 * 删除指定键值
	 * @param key
	 */
	public void remove(String key) {
		sp.edit().remove(key).apply();
	}
	
	/**
	 * 检查值是否存在
	 * @param key
	 */
	public boolean exist(String key) {
		return sp.contains(key);
	}
	
	/**
	 * 检查值是否存在
	 * @param key
	 */
	public boolean hasKey(String key) {
		// Same check as exist().
		return sp.contains(key);
	}

	/**
	 * 获取Boolean 值
	 * @param key
	 */
	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	/**
	 * 获取Boolean 值
	 * @param key
	 */
	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	/**
	 * 保存Boolean 值
	 * @param key
	 * @param value
	 */
	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	/**
	 * 获取long 值
	 * @param key
	 */
	public long getLong(String key) {
		return sp.getLong(key, 0);
	}

	public void putLong(String key, long value) {
		sp.edit().putLong(key, value).apply();
	}

}

/*
 * Queries native data for car dealer services: car types, brands, and shops found by position,
 * city and keyword. One lazily created instance exists, and a static flag records whether init has
 * run. init must come after NativeEnv is initialized and, like cleanup, must run on the main
 * thread. Every query method checks that flag first; when it is false, the method logs an error
 * and returns a neutral value (0, null, -1, false or an empty array) without calling native code.
 * Results are read with getResultNumber, getResultByIndex or getResults, which do not repeat the
 * query, so the last query's results are held on the native side.
 */
package com.ellaza.navi;

import android.graphics.Point;
import android.text.TextUtils;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.NativeEnv;

/**
 * 4S店查询服务
 */
public class FourServices {
	private static final String TAG = "[FourServices]";
	
	public static final int INVALID_INDEX = -1;
	
	/**
	 * Holder-class idiom: the instance is created when getInstance first touches this class, and
	 * JVM class initialization makes that creation thread-safe.
	 */
	private static class SingletonHolder {
		public static final FourServices instance = new FourServices();
	}
	
	public class SortRule {
		public static final int distance = 0;
		
		public static final int keyword = 1;
	}
	
	/**
	 * Static although the class is a singleton; it gates every native call below.
	 */
	private static boolean mInited = false;
	
	private FourServices() {
		
	}
	
	public static FourServices getInstance() {
		return SingletonHolder.instance;
	}
	
	public boolean isInited() {
		return mInited;
	}
	
	/**
	 * 初始化资源
	 * 
	 * @throws Exception 如果未初始化Native资源
	 */
	public void init() throws Exception {
		// 检查是否初始化
		if (!NativeEnv.isInited()) {
			throw new InitializationException("NativeEnv is not initialized, so that FourService cann't be initialized!");
		}
		
		// A second init only logs; it does not reload native data.
		if (!mInited) {
			NativeEnv.enforceMainThread();
			if (!nativeInit()) {
				Logger.e(TAG, "Error on initialzing the FourServes, the necessary files maybe missed!");
			}
			// A failed nativeInit is only logged; the flag still becomes true, so later calls go
			// on to native code.
			mInited = true;
		} else {
			Logger.e(TAG, "Has initialized somewhere!");
		}
	}
	
	public void cleanup() {
		// The main-thread check comes before the flag test, so even a call on an uninitialized
		// service must come from the main thread.
		NativeEnv.enforceMainThread();
		
		if (mInited) {
			// Cleared first, so any later call takes the uninitialized path.
			mInited = false;
			nativeCleanup();
			
		} else {
			Logger.e(TAG, "[cleanup] -> Uninitialized!");
		}
	}
	
	public int getCarTypeNumber() {
		int number = 0;
		
		if (mInited) {
			number = nativeGetCarTypeNumber();
			Logger.i(4, TAG, "[getCarTypeNumber] -> type number = " + number);
			
		} else {
			Logger.e(TAG, "[getCarTypeNumber] -> Uninitialized!");
		}
		
		return number;
	}
	
	public String getCarTypeByIndex(int index) {
		String type = null;
		
		if (mInited) {
			// Asks for a page of one entry starting at index; an empty array or an empty first
			// name yields null.
			String[] types = nativeGetCarTypeByIndex(index, 1);
			if (types.length != 0 && !TextUtils.isEmpty(types[0])) {
				Logger.i(4, TAG, "[getCarTypeByIndex] -> index = " + index + ", type = " + types[0]);
				type = types[0];
			}
			
		} else {
			Logger.e(TAG, "[getCarTypeByIndex] -> Uninitialized!");
		}
		
		return type;
	}
	
	/**
	 * 获取从{@code start}开始的{@code number}个车型名称
	 * @param start 开始位置
	 * @param number 获取数量
	 * @return 车型名称数组
	 */
	public String[] getCarTypes(int start, int number) {
		String[] types = null;
		
		if (mInited) {
			Logger.i(4, TAG, "[getCarTypes] -> start = " + start 
					+ ", number = " + number);
			// A page of number names starting at start; the bounds are not checked on the Java
			// side.
			types = nativeGetCarTypeByIndex(start, number);
			
		} else {
			Logger.e(TAG, "[getCarTypes] -> Uninitialized!");
		}
		
		return types;
	}
	
	public int queryCarBrands(String carType, String initial) {
		int brandNum = 0;
		
		if (mInited) {
			brandNum = nativeQueryCarBrands(carType, initial);
			Logger.i(4, TAG, "[queryCarBrands] -> typeName = " + carType 
					+ ", initials = " + initial + ", brandNum = " + brandNum);
			
		} else {
			Logger.e(TAG, "[queryCarBrands] -> Uninitialized!");
		}
		
		return brandNum;
	}
	
	public String getCarBrandByIndex(int index) {
		String name = null;
		
		if (mInited) {
			String brandName = nativeGetCarBrandByIndex(index);
			// Empty or null names become null.
			if (!TextUtils.isEmpty(brandName)) {
				name = brandName;
			} 
			Logger.i(4, TAG, "[queryCarBrandByIndex] -> index = " + index + ", brandName = " + name);
			
		} else {
			Logger.e(TAG, "[getCarBrandByIndex] -> Uninitialized!");
		}
		
		return name;
	}
	
	public void requestSort(int rule) {
		if (mInited) {
			Logger.i(4, TAG, "[requestSort] -> type = " + rule);
			
			nativeRequestSort(rule);
		} else {
			Logger.e(TAG, "[requestSort] -> Uninitialized!");
		}
	}
	
	public void query(Point carPos, int mainPattern, String subPattern, 
			String key, String cityName) {
		
		if (mInited) {
			Logger.i(4, TAG, "[query] -> carPos is " + carPos.toString() 
					+ ", cityId = " + mainPattern);
			// -1 is passed as the sort rule, while the other overload passes a caller-chosen rule
			// such as SortRule.distance (0) or SortRule.keyword (1).
			nativeQuery(carPos.x, carPos.y, mainPattern, subPattern, key, cityName, -1);
			
		} else {
			Logger.e(TAG, "[query] -> Uninitialized!");
		}
	}
	
	public void query(Point carPos, int mainPattern, String subPattern, 
			String key, String cityName, int rule) {
		
		if (mInited) {
			Logger.i(4, TAG, "[query] -> carPos is " + carPos.toString() 
					+ ", cityId = " + mainPattern);
			nativeQuery(carPos.x, carPos.y, mainPattern, subPattern, key, cityName, rule);
			
		} else {
			Logger.e(TAG, "[query] -> Uninitialized!");
		}
	}
	
	public int getResultNumber() {
		int num = 0;
		
		if (mInited) {
			num = nativeGetResultNumber();
			Logger.i(4, TAG, "[getResultNumber] -> num = " + num);
		} else {
			Logger.e(TAG, "[getResultNumber] -> Uninitialized!");
		}
		
		return num;
	}
	
	public FourServicesInfo[] getResultByIndex(int beginIndex, int endIndex) {
		FourServicesInfo[] infos = null;
		if (mInited) {
			Logger.i(4, TAG, "[getResultByIndex] -> beginIndex = " 
					+ beginIndex + ", endIndex = " + endIndex);
			
			// Both indexes are inclusive; for example, 10 and 19 become start 10 and count 10.
			if (beginIndex > endIndex) {
				Logger.e(TAG, "[getResultByIndex] -> beginIndex > endIndex, beginIndex = " 
						+ beginIndex + ", endIndex = " + endIndex);
				
			} else if (beginIndex < 0 || endIndex <= 0) {
				Logger.e(TAG, "[getResultByIndex] -> beginIndex or endIndex is negative number, beginIndex = " 
						+ beginIndex + ", endIndex = " + endIndex);
				
			} else {
				infos = nativeGetResultByIndex(beginIndex, endIndex - beginIndex + 1);
			}
			
		} else {
			Logger.e(TAG, "[getResultByIndex] -> Uninitialized!");
		}
		
		return infos;
	}
	
	public FourServicesInfo[] getResults(int start, int number) {
		FourServicesInfo[] infos = null;
		
		if (mInited) {
			Logger.i(4, TAG, "[getResults] -> start = " + start + ", number = " + number);
			// Unlike getResultByIndex, start and number go to native code unchecked.
			infos = nativeGetResultByIndex(start, number);
			
		} else {
			Logger.e(TAG, "[getResults] -> Uninitialized!");
		}
		
		return infos;
	}
	
	public int getCarBrandIndex(String brandName) {
		// -1 equals INVALID_INDEX and is what an uninitialized service returns.
		int index = -1;
		
		if (mInited) {
			index = nativeGetCarBrandIndex(brandName);
			Logger.i(4, TAG, "[getCarBrandIndex] -> brandName = " + brandName + ", index = " + index);
		} else {
			Logger.e(TAG, "[getCarBrandIndex] -> Uninitialized!");
		}
		
		return index;
	}
	
	public String[] getAllBrands() {
		String[] brands = null;
		
		if (mInited) {
			brands = nativeGetAllBrands();
			Logger.i(4, TAG, "[getAllBrands] -> result size = " + brands.length);
		} else {
			Logger.e(TAG, "[getAllBrands] -> Uninitialized!");
			// An uninitialized service returns an empty array rather than null.
			brands = new String[0];
		}
		
		return brands;
	}
	
	public boolean queryByBrand(Point carPos, int mainPattern, String brandName) {
		boolean success = false;
		
		if (mInited) {
			// Passes -1 as the sort rule, as the first query overload does.
			success = nativeQueryByBrand(carPos.x, carPos.y, mainPattern, brandName, -1);
			Logger.i(4, TAG, "[queryByBrand] -> " + success);
		} else {
			Logger.e(TAG, "[queryByBrand] -> Uninitialized!");
		}
		
		return success;
	}
	
	public boolean queryByBrand(Point carPos, int mainPattern, String brandName, int sorRule) {
		boolean success = false;
		
		if (mInited) {
			success = nativeQueryByBrand(carPos.x, carPos.y, mainPattern, brandName, sorRule);
			Logger.i(4, TAG, "[queryByBrand] -> " + success);
		} else {
			Logger.e(TAG, "[queryByBrand] -> Uninitialized!");
		}
		
		return success;
	}
	
	private static native boolean nativeInit();
	private static native void nativeCleanup();
	private static native int nativeGetCarTypeNumber();
	private static native String[] nativeGetCarTypeByIndex(int startIndex, int pageSize);
	private static native int nativeQueryCarBrands(String typeName, String initials);
	private static native String nativeGetCarBrandByIndex(int index);
	private static native void nativeRequestSort(int type);
	/**
	 * 查询
	 * 
	 * @param longitude 车标经度
	 * @param latitude 车标纬度
	 * @param mainPattern 城市id
	 * @param filter 查询过滤条件
	 * @param subPattern 子类名称
	 * @param key 查询关键字
	 * @param sortType 排序规则
	 */
	private static native boolean nativeQuery(int longitude, int latitude, int mainPattern, String filter, String subPattern, String key, int sortType);
	private static native int nativeGetResultNumber();
	private static native FourServicesInfo[] nativeGetResultByIndex(int start, int pageSize);

	private static native int nativeGetCarBrandIndex(String brandName);
	private static native String[] nativeGetAllBrands();
	private static native boolean nativeQueryByBrand(int longitude, int latitude, int type, String brandName, int sortRule);
}

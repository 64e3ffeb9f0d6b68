/*
 * Wraps a native route-planning object held as a long handle. Each public accessor checks that the
 * handle is nonzero, logs, and forwards to a static native method; otherwise it logs a warning and
 * returns 0, false or null. Destinations form one ordered list: index 0 is the start point, the
 * last entry is the end point, and the entries between are way points. The start, end and
 * way-point helpers map their indices onto that list through getDestinationNum, insertDestination,
 * setDestination and removeDestination. Handles from the public constructors are owned and
 * released in finalize, and equality and hashing compare handle values.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.PoiFavorite;

/**
 * 路径规划类
 */
public class RoutePlan {
	/**
	 * Prefix for every log line written by this class.
	 */
	private static final String TAG = "[RoutePlan]";
	
	/**
	 * Route Plan
	 * 路径规划管理接口
	 */
	private long mRoutePlan = 0;
	/**
	 * True only when this instance allocated the handle with nativeCreate and so must free it in
	 * finalize; the wrapping constructor leaves it false.
	 */
	private boolean mCreated = false;
	
	/**
	 * 规则选项
	 */
	public class Rule {
		public static final int recommended	= 0;	//!< 推荐
		public static final int shortest	= 1; 	//!< 最短路径
		public static final int fastest		= 2;	//!< 时间最短
		public static final int economic	= 3;	//!< 经济
		public static final int walk		= 4;	//!< 步行
	}
	
	/**
	 * 校验规划点的错误类型
	 */
	public class ErrorCode {
		public static final int none 				= 0;	//!< 无错误
		public static final int incomplete 			= 1;	//!< 不完整, 即有起始点或目的地任意一个为空
		public static final int endStartTooNear 	= 7;	//!< 目的地与起始点太近
		public static final int startViaTooNear 	= 6;	//!< 起始点与途经点太近
		public static final int endViaTooNear 		= 8;	//!< 目的地与途经点太近
		public static final int noRoadAroundEndPoint= 3;	//!< 目的地附近无道路
		public static final int viaStartTooNear 	= 9;	//!< 途经点与起始点太近
		public static final int viaViaTooNear 		= 11;	//!< 途经点与途经点太近
		public static final int viaEndTooNear 		= 10;	//!< 途经点与目的地太近
		public static final int noRoadAroundStartPoint	= 2;//!< 起始点附近无道路
		public static final int noRoadAroundViaPoint	= 4;//!< 中间点附近无道路
		public static final int startEndTooNear 	= 5;	//!< 起始点与目的地太近
	}
	
	/**
	 * Constructor
	 */
	public RoutePlan(){
		// The new handle is owned by this instance, so finalize passes it to nativeCleanup.
		mRoutePlan = nativeCreate();
		mCreated = true;
	}
	
	/**
	 * 用于包装Native对象, 避免Java层再去创建一个Native对象
	 * @param routePlan Native对象实例
	 */
	private RoutePlan(long routePlan){
		// The wrapped handle is not owned: finalize clears the field but does not free the native
		// object.
		mRoutePlan = routePlan;
		mCreated = false;
	}
	
	/**
	 * 拷贝构造器
	 * @param routePlan
	 */
	public RoutePlan(RoutePlan routePlan){
		// Allocates a separate native object and copies the source into it, so the copy and the
		// source compare unequal. A null source throws NullPointerException; unlike copy(), the
		// source handle is not checked for 0.
		mRoutePlan = nativeCreate();
		nativeCopy(mRoutePlan, routePlan.getRoutePlan());
		mCreated = true;
	}
	
	/**
	 * 获取Native对象实例
	 * @return Native对象实例
	 */
	public long getRoutePlan(){
		// Returns 0 once finalize has run.
		return mRoutePlan;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit handle into 32 bits by XOR of its halves; for example, handle
		// 0x100000002 gives 1 ^ 2 = 3, so the result is 31 + 3 = 34. This matches equals, which
		// also compares handles only.
		result = prime * result + (int) (mRoutePlan ^ (mRoutePlan >>> 32));
		return result;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RoutePlan other = (RoutePlan) obj;
		// Instances are equal only when they share the same native handle, not when their route
		// contents match.
		if (mRoutePlan != other.mRoutePlan)
			return false;
		return true;
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			// Only an owned, nonzero handle is freed; both fields are then cleared, so a repeated
			// call does nothing.
			if (mRoutePlan != 0) {
				if (mCreated) {
					Logger.d(4, TAG, "[finalize]");
					nativeCleanup(mRoutePlan);
					mCreated = false;
				}
				mRoutePlan = 0;
			}
		} finally {
			// Runs in finally so the superclass finalizer still runs if nativeCleanup throws.
			super.finalize();
		}
	}
	
	/**
	 * 拷贝数据到当前实例
	 * @param routePlan
	 */
	public void copy(RoutePlan routePlan){
		if (routePlan != null) {
			Logger.d(4, TAG, "[copy]");
			
			long mRoutePlan_2 = 0;
			// A source whose handle is 0 is skipped with a warning; this instance's own handle is
			// passed to nativeCopy without a check.
			if ((mRoutePlan_2 = routePlan.getRoutePlan()) != 0) {
				nativeCopy(mRoutePlan, mRoutePlan_2);
			} else {
				Logger.w(TAG, "[copy] -> Native Object of Parameter `plan` is NULL!");
			}
		} else {
			Logger.w(TAG, "[copy] -> Parameter `plan` is null!");
		}
	}
	
	/**
	 * 设置原始朝向
	 * @param orientation
	 */
	public void setOrigionOrientation(short orientation){
		if (mRoutePlan != 0) {
			Logger.d(4, TAG, "[setOrigionOrientation] -> orientation = " + orientation);
			nativeSetOrigionOrientation(mRoutePlan, orientation);
		} else {
			Logger.w(TAG, "[setOrigionOrientation] -> RoutePlan Native Object is NULL!");
		}
	}
	
	/**
	 * 获取原始朝向
	 * @return
	 */
	public int getOrigionOrientation(){
		// Stays 0 when there is no handle; the native short is widened to int on return.
		short orientation = 0;
		if (mRoutePlan != 0) {
			orientation = nativeGetOrigionOrientation(mRoutePlan);
			Logger.d(4, TAG, "[getOrigionOrientation] -> orientation = " + orientation);
		} else {
			Logger.w(TAG, "[getOrigionOrientation] -> RoutePlan Native Object is NULL!");
		}
		return orientation;
	}
	
	/**
	 * 设置规划规则
	 * @param rule
	 */
	public void setRule(int rule){
		if (mRoutePlan != 0) {
			Logger.d(4, TAG, "[setRule] -> rule = " + rule);
			nativeSetRule(mRoutePlan, rule);
		} else {
			Logger.w(TAG, "[setRule] -> RoutePlan Native Object is NULL!");
		}
	}
	
	/**
	 * 获取规划规则
	 * @return
	 */
	public int getRule(){
		// Without a handle this returns 0, the same value as Rule.recommended.
		int rule = 0;
		if (mRoutePlan != 0) {
			rule = nativeGetRule(mRoutePlan);
			Logger.d(4, TAG, "[getRule] -> rule = " + rule);
		} else {
			Logger.w(TAG, "[getRule] -> RoutePlan Native Object is NULL!");
		}
		return rule;
	}
	
	/**
	 * 设置道路避让
	 * @param avoidRoadType
	 */
	public void setAvoidRoadType(int avoidRoadType){
		if (mRoutePlan != 0) {
			Logger.d(4, TAG, "[setAvoidRoadType] -> avoid = " + avoidRoadType);
			nativeSetAvoidRoadType(mRoutePlan, avoidRoadType);
		} else {
			Logger.w(TAG, "[setAvoidRoadType] -> RoutePlan Native Object is NULL!");
		}
	}
	
	/**
	 * 设置是否使用tmc
	 * @param enable
	 */
	public void setUseTmc(boolean enable){
		if (mRoutePlan != 0){
			Logger.d(4, TAG, "[setUseTmc] -> use = " + enable);
			nativeSetUseTmc(mRoutePlan, enable);
		} else {
			Logger.w(TAG, "[setUseTmc] -> RoutePlan Native Object is NULL!");
		}
	}
	
	/**
	 * 获取是否使用tmc
	 * @return
	 */
	public boolean getUseTmc(){
		boolean use = false;
		if (mRoutePlan != 0){
			use = nativeGetUseTmc(mRoutePlan);
			Logger.d(4, TAG, "[getUseTmc] -> use = " + use);
		} else {
			Logger.w(TAG, "[getUseTmc] -> RoutePlan Native Object is NULL!");
		}
		return use;
	}
	
	/**
	 * 获取道路避让
	 * @return
	 */
	public int getAvoidRoadType(){
		// Stays 0 when there is no handle.
		int avoidRoadType = 0;
		if (mRoutePlan != 0) {
			avoidRoadType = nativeGetAvoidRoadType(mRoutePlan);
			Logger.d(4, TAG, "[getAvoidRoadType] -> type = " + avoidRoadType);
		} else {
			Logger.w(TAG, "[getAvoidRoadType] -> RoutePlan Native Object is NULL!");
		}
		return avoidRoadType;
	}
	
	/**
	 * 获取目的地个数
	 * @return
	 */
	public int getDestinationNum(){
		int number = 0;
		if (mRoutePlan != 0) {
			number = nativeGetDestinationNum(mRoutePlan);
			Logger.d(4, TAG, "[getDestinationNum] -> number = " + number);
		} else {
			Logger.w(TAG, "[getDestinationNum] -> RoutePlan Native Object is NULL!");
		}
		return number;
	}
	
	/**
	 * 获取目的数据
	 * @param index
	 * @return
	 */
	public PoiFavorite getDestination(int index){
		// Stays null when there is no handle.
		PoiFavorite destination = null;
		if (mRoutePlan != 0) {
			Logger.d(4, TAG, "[getDestination] -> index = " + index);
			destination = nativeGetDestination(mRoutePlan, index);
		} else {
			Logger.w(TAG, "[getDestination] -> RoutePlan Native Object is NULL!");
		}
		return destination;
	}
	
	/**
	 * 设置目的地
	 * @param destination
	 * @param index
	 */
	public void setDestination(int index, PoiFavorite destination){
		if (mRoutePlan != 0) {
			Logger.d(4, TAG, "[setDestination] -> index = " + index);
			// Flattens the PoiFavorite into primitives and strings; destination, pos and
			// displayPos must be non-null, or a NullPointerException is thrown before the native
			// call.
			nativeSetDestination(mRoutePlan, index, destination.type, destination.pos.x, destination.pos.y
					, destination.displayPos.x, destination.displayPos.y, destination.name, destination.address
					, destination.phoneNumber, destination.regionName, destination.typeName);
		} else {
			Logger.w(TAG, "[setDestination] -> RoutePlan Native Object is NULL!");
		}
	}
	
	/**
	 * 插入目的地
	 * @param destination
	 * @param index
	 */
	public void insertDestination(int index, PoiFavorite destination){
		if (mRoutePlan != 0) {
			Logger.d(4, TAG, "[insertDestination] -> index = " + index);
			nativeInsertDestination(mRoutePlan, index, destination.type, destination.pos.x, destination.pos.y
					, destination.displayPos.x, destination.displayPos.y, destination.name, destination.address
					, destination.phoneNumber, destination.regionName, destination.typeName);
		} else {
			Logger.w(TAG, "[insertDestination] -> RoutePlan Native Object is NULL!");
		}
	}
	
	/**
	 * 添加目的地
	 * @param destination
	 */
	public void addDestination(PoiFavorite destination){
		if (mRoutePlan != 0) {
			Logger.d(4, TAG, "[addDestination]");
			
			// Appends by inserting at the current count; with 2 entries the new one is inserted at
			// index 2 and becomes the third.
			insertDestination(getDestinationNum(), destination);
		} else {
			Logger.w(TAG, "[addDestination] -> RoutePlan Native Object is NULL!");
		}
		
	}
	
	/**
	 * 移除目的地
	 * @param index
	 */
	public void removeDestination(int index){
		if (mRoutePlan != 0) {
			Logger.d(4, TAG, "[removeDestination] -> index = " + index);
			nativeRemoveDestination(mRoutePlan, index);
		} else {
			Logger.w(TAG, "[removeDestination] -> RoutePlan Native Object is NULL!");
		}
	}
	
	/**
	 * 清空所有目的地点
	 */
	public void clearDestinations(){
		if (mRoutePlan != 0) {
			Logger.d(4, TAG, "[clearDestinations]");
			nativeClearDestination(mRoutePlan);
		} else {
			Logger.w(TAG, "[clearDestinations] -> RoutePlan Native Object is NULL!");
		}
	}
	
	/**
	 * 交换目的地点
	 * @param index1
	 * @param index2
	 */
	public void swapDestinations(int index1, int index2){
		if (mRoutePlan != 0) {
			Logger.d(4, TAG, "[swapDestinations] -> index1 = " + index1 + ", index2 = " + index2);
			nativeSwapDestinations(mRoutePlan, index1, index2);
		} else {
			Logger.w(TAG, "[swapDestinations] -> RoutePlan Native Object is NULL!");
		}
	}
	
	/**
	 * 校验规划点
	 * @param handle
	 * @return
	 */
	public int verify(int handle){
		int errorCode = 0;
		if (mRoutePlan != 0) {
			// The handle argument is passed as the native index parameter. A result of 0 equals
			// ErrorCode.none, which is also returned when there is no handle.
			errorCode = nativeVerify(mRoutePlan, handle);
			Logger.d(4, TAG, "[verify] ->index = " + handle + ", errorCode = " + errorCode);
		} else {
			Logger.w(TAG, "[verify] -> RoutePlan Native Object is NULL!");
		}
		return errorCode;
	}

	/**
	 * 错误码对应错误信息
	 * @param errCode
	 */
	public String errCodeToString(int errCode){
		String errString = null;
		if (mRoutePlan != 0) {
			// The native call takes only the code, not the handle, yet it runs only when a handle
			// exists; otherwise the result is null.
			errString = nativeErrCodeToString(errCode);
			Logger.d(4, TAG, "[errCodeToString] -> errCode = " + errCode + ", errString = " + errString);
		} else {
			Logger.w(TAG, "[errCodeToString] -> RoutePlan Native Object is NULL!");
		}
		return errString;
	}
	
	/**
	 * 使用GPS更新起始点
	 */
	public void updateStartPointByGps(){
		if (mRoutePlan != 0) {
			Logger.d(4, TAG, "[updateStartPointByGps]");
			nativeUpdateStartPointByGps(mRoutePlan);
		} else {
			Logger.w(TAG, "[updateStartPointByGps] -> RoutePlan Native Object is NULL!");
		}
	}
	
	/**
	 * 保存路径信息
	 * @param fileName
	 * @return
	 */
	public boolean save(String fileName){
		boolean save = false;
		if (mRoutePlan != 0) {
			// False means either a native failure or a missing handle.
			save = nativeSave(mRoutePlan, fileName);
			Logger.d(4, TAG, "[save] -> fileName = " + fileName + ", save " + save);
		} else {
			Logger.w(TAG, "[save] -> RoutePlan Native Object is NULL!");
		}
		return save;
	}
	
	/**
	 * 加载路径信息
	 * @param fileName
	 * @return
	 */
	public boolean load(String fileName){
		boolean load = false;
		if (mRoutePlan != 0) {
			// False means either a native failure or a missing handle.
			load = nativeLoad(mRoutePlan, fileName);
			Logger.d(4, TAG, "[load] -> fileName = " + fileName + ", load " + load);
		} else {
			Logger.w(TAG, "[load] -> RoutePlan Native Object is NULL!");
		}
		return load;
	}
	
	/**
	 * 设置起始点
	 * @param startPoint
	 */
	public void setStartPoint(PoiFavorite startPoint){
        Logger.d(4, TAG, "[setStartPoint]");
		// With an empty list the point is appended as entry 0; otherwise entry 0 is overwritten
		// and the rest of the list is unchanged.
		if (getDestinationNum() == 0) {
			addDestination(startPoint);
		} else {
			setDestination(0, startPoint);
		}
	}
	
	/**
	 * 设置终点
	 * @param endPoint
	 * @return
	 */
	public boolean setEndPoint(PoiFavorite endPoint){
        boolean rs = true;
		// The end point needs a start point first, so an empty list returns false.
		int count = getDestinationNum();
		if (count < 1) {
			rs = false;
		} else if (count == 1) {
			// With only the start point present, the end point is appended at index 1.
			addDestination(endPoint);
		} else {
			// With two or more entries, the last entry is overwritten; for example, count 4 writes
			// index 3.
			setDestination(count -= 1, endPoint);
		}
		Logger.d(4, TAG, "[setEndPoint] -> " + rs);
        return rs;
	}
	
	/**
	 * 添加途经点
	 * @param wayPoint
	 * @return
	 */
	public boolean addWayPoint(PoiFavorite wayPoint){
        boolean rs = true;
		// A way point needs both a start point and an end point, so at least 2 entries.
		int count = getDestinationNum();
		if(count < 2){
			rs = false;
		}else{
			// Inserts just before the end point; [S, E] with count 2 inserts at 1 and gives [S, W,
			// E].
			insertDestination(count -= 1, wayPoint);
		}
        Logger.d(4, TAG, "[addWayPoint] -> " + rs);
        return rs;
	}
	
	/**
	 * 设置途经点
	 * @param index
	 * @param wayPoint
	 * @return
	 */
	public boolean setWayPoint(int index, PoiFavorite wayPoint){
        boolean rs = true;
		int count = getDestinationNum();
		// Way-point index i is list entry i + 1, so valid indices are 0 to count - 3; with count 5
		// (three way points), indices 0..2 write entries 1..3.
		if(index < 0 || count <= 2 || index > (count - 3)){
            rs = false;
		}else{
			if(index < (count -= 2)){
				setDestination(index + 1, wayPoint);
			}else{
                rs = false;
			}
		}
        Logger.d(4, TAG, "[setWayPoint] -> " + rs);
        return rs;
	}
	
	/**
	 * 获取途经点个数
	 * @return
	 */
	public int getWayPointNumber(){
		// Counts the entries between start and end, and returns 0 when there are fewer than three
		// entries.
		int count = getDestinationNum();
		if(count <= 2){
			count = 0;
		}
		else{
			count -= 2;
		}
        
        Logger.d(4, TAG, "[getWayPointNumber] -> number = " + count);
        return count;
	}
	
	/**
	 * 移除途经点
	 * @param index
	 * @return
	 */
	public boolean removeWayPoint(int index){
        boolean rs = true;
		int count = getDestinationNum();
		// Uses the same mapping as setWayPoint: index must be below count - 2; with count 4, index
		// 0 or 1 removes entry 1 or 2.
		if(index < 0 || count <= 2){
			rs = false;
		}else{
			if(index < (count -= 2)){
				removeDestination(index + 1);
			}else{
				rs = false;
			}
		}
        Logger.d(4, TAG, "[removeWayPoint] -> index = " + index + ", " + rs);
        return rs;
	}
	
	/**
	 * 清空所有途经点
	 */
	public void removeAllWayPoint(){
        Logger.d(4, TAG, "[removeAllWayPoint]");
		int count = getDestinationNum();
		// Removes entry 1 count - 2 times, because each removal shifts the next way point, and
		// finally the end point, down to index 1. With count 5 there are three removals, which
		// leave [S, E].
		if(count > 2){//先测试总个数大于2
			int last = count - 1;
			for(int i = 1; i < last; i++){
				removeDestination(1);
			}
		}
	}
	
	/**
	 * 是否设置起始点
	 * @return
	 */
	public boolean hasStartPoint(){
		// One entry is enough for a start point; a destination needs a second entry.
		boolean isHas = (getDestinationNum() >= 1);
		Logger.d(4, TAG, "[hasStartPoint] -> " + isHas);
        return isHas;
	}
	
	/**
	 * 是否设置目的点
	 * @return
	 */
	public boolean hasDestinationPoint(){
		boolean isHas = (getDestinationNum() >= 2);
		Logger.d(4, TAG, "[hasDestinationPoint] -> " + isHas);
		return isHas;
	}
	
	//\ Native Methods
	private static native void     nativeCleanup(long routePlan);
	
	/**
	 * All natives are static and take the handle explicitly; the handle from nativeCreate is the
	 * one nativeCleanup releases.
	 */
	private static native long	   nativeCreate();
	
	private static native void     nativeCopy(long routePlan, long rp2);
	
	private static native void     nativeSetOrigionOrientation(long routePlan, short orientation);
	
	private static native short    nativeGetOrigionOrientation(long routePlan);
	
	private static native void     nativeSetRule(long routePlan, int rule);
	
	private static native int      nativeGetRule(long routePlan);
	
	private static native void     nativeSetAvoidRoadType(long routePlan, int avoid);
	
	private static native void     nativeSetUseTmc(long routePlan, boolean enable);
	
	private static native boolean 	nativeGetUseTmc(long routePlan);
	
	private static native int      nativeGetAvoidRoadType(long routePlan);
	
	private static native int      nativeGetDestinationNum(long routePlan);
	
	private static native PoiFavorite nativeGetDestination(long routePlan, int index);
	
	/**
	 * The arguments follow the order used in setDestination and insertDestination.
	 */
	private static native void     nativeSetDestination(long routePlan, int index, int type, int posX, int posY, int displayPosX, int displayPosY, String name, String address, String phoneNumber, String regionName, String typeName);

	private static native void     nativeInsertDestination(long routePlan, int index, int type, int posX, int posY, int displayPosX, int displayPosY, String name, String address, String phoneNumber, String regionName, String typeName);

	private static native void     nativeRemoveDestination(long routePlan, int index);
	
	private static native void     nativeClearDestination(long routePlan);

	private static native void     nativeSwapDestinations(long routePlan, int index1, int index2);

	/**
	 * The index parameter receives the handle argument of verify.
	 */
	private static native int      nativeVerify(long routePlan, int index);

	private static native String   nativeErrCodeToString(int errCode);

	private static native void     nativeUpdateStartPointByGps(long routePlan);
	
	private static native boolean  nativeSave(long routePlan, String fileName);
	
	private static native boolean  nativeLoad(long routePlan, String fileName);
}

/*
 * Static front end to the native speed-camera service. It sets the voice filter mode and the type
 * filter, switches camera alerts on or off, and lists the cameras on the current route. It also
 * keeps user-defined cameras, which are added, replaced or removed in memory until
 * saveUserCamera2File writes them to file. Finally, it reads and clears a running count of
 * speeding warnings.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.Logger;

/**
 * 测速摄像头助手.
 *
 */
public class CameraSystem {

	private static final String TAG = "[CameraSystem]";
	
	public static final int MAX_USER_CAMERA_NUMBER = 99;
	
	/**
	 * 测速摄像信息错误码.
	 */
	public class ErrorCode {
		/**
		 * 无错误.
		 */
		public static final int noError = 0;
		/**
		 * 无用户自定义测速文件.
		 */
		public static final int userCameraNoUserFile = 1;
		/**
		 * 无效的索引.
		 */
		public static final int userCameraInvalidIndex = 2;
		/**
		 * 测速摄像数据抓取失败.
		 */
		public static final int userCameraGrabFailed = 3;
		/**
		 *  位置重复.
		 */
		public static final int userCameraRepeat = 4;
		/**
		 *  无效的ID.
		 */
		public static final int userCameraInvalidId = 5;
		
		/**
		 *  无效的位置，不在当前区域.
		 */
		public static final int userCameraInvalidPos = 6;
		
		/**
		 *  无效的摄像头类型.
		 */
		public static final int userCameraInvalidType = 7;
	}
	
	/**
	 * 测速摄像过滤模式.
	 */
	public class FilterMode {
		/**
		 * 简单模式.
		 */
		public final static int simple = 0;

		/**
		 * 一般模式.
		 */
		public final static int standard = 1;

		/**
		 * 所有测试摄像.
		 */
		public final static int all = 2;
	}

	/**
	 * 设置测速摄像头过滤模式.<br>
	 * 过滤模式只用于导航过程中建议提示的声音提醒.
	 * 
	 * @param mode 过滤模式
	 */
	public static void setFilterMode(int mode) {
		// Mode values are those in FilterMode (0 simple, 1 standard, 2 all); the value is not
		// checked here.
		Logger.i(4, TAG, "[setFilterMode] -> mode = " + mode);
		nativeSetFilterMode(mode);
	}
	
	private static native void nativeSetFilterMode(int mode);

	/**
	 * 设置过滤方式.
	 * 
	 * @param types 要设置的类型.
	 * @param expect 如果为true，仅过滤出该类型, 其他一律不提示;
	 *        如果为false，类型中包含的都过滤掉，其他一律提示.
	 */
	public static void setFilter(int[] types, boolean expect) {
		// 类型数量不能超过 CameraType.max (148)
		if (types != null && types.length > 148) {
			Logger.e(TAG, "[setFilter] types length should less than or equal to CameraType.max 148");
			return;
		}

		nativeSetFilter(types, expect);
	}

	private static native void nativeSetFilter(int[] types, boolean expect);
	
	/**
	 * 设置电子眼开关.<br/>
	 * 可以通过这种方式关闭电子眼的语音、视觉提醒.
	 * 
	 * @param enable 是否启用，true启用语音提醒，false关闭语音提醒.
	 */
	public static void enableVoice(boolean enable) {
		Logger.i(4, TAG, "[enableVoice] -> enable = " + enable);
		nativeEnableVoice(enable);
	}

	private static native void nativeEnableVoice(boolean enable);
	
	/**
	 * 获取当前电子眼列表.
	 * 
	 * @return 当前航线中电子眼数据.
	 */
	public static CameraData[] getCameras() {
		CameraData[] result = nativeGetCameras();
		// Reads result.length for the log, so the native call must return an array, which may be
		// empty.
		Logger.i(4, TAG, "[getCameras] -> result size = " + result.length);
		return result;
	}

	private static native CameraData[] nativeGetCameras();

	// 下面是用户电子眼相关接口方法
	/**
	 * 得到用户自定义电子眼数量.
	 * 
	 * @return 用户自定义电子眼数量
	 */
	public static int getUserCameraNum() {
		int num = nativeGetUserCameraNum();
		Logger.i(4, TAG, "[getUserCameraNum] -> num = " + num);
		return num;
	}

	private static native int nativeGetUserCameraNum();

	/**
	 * 获取指定index的用户电子眼.
	 * 
	 * @param index 要获得的电子眼索引.
	 * @return 指定index的用户电子眼.
	 */
	public static UserCameraData getUserCamera(int index) {
		UserCameraData data = null;
		Logger.i(4, TAG, "[getUserCamera] -> index = " + index);
		// Asks native code for one camera at index; any result other than exactly one element
		// yields null.
		UserCameraData[] tmp = nativeGetUserCamera(index, 1);

		if (tmp.length == 1) {
			data = tmp[0];
		}

		return data;
	}

	/**
	 * 得到指定范围的用户电子眼集合.
	 * 
	 * @param start 开始索引.
	 * @param number 要获得的个数.
	 * @return 指定范围的用户电子眼.
	 */
	public static UserCameraData[] getUserCameras(int start, int number) {
		Logger.i(4, TAG, "[getUserCameras] -> start = " + start + ", number = " + number);
		// The second argument is a count, passed to the same native reader that getUserCamera
		// calls with 1.
		return nativeGetUserCamera(start, number);
	}

	private static native UserCameraData[] nativeGetUserCamera(int start, int end);

	/**
	 * 添加用户测速电子眼.<br/>
	 * 注意：添加完数据需要调用{@link #saveUserCamera2File()}方法，将数据保存到文件，否则退出导航后会丢失数据.<br/>
	 * 
	 * @param camera 要添加的测试电子眼
	 * @return 添加的测速摄像头信息错误码.
			{@link ErrorCode}
	 */
	public static int addUserCamera(UserCameraData camera) {
		// Starts at 2, ErrorCode.userCameraInvalidIndex, which is returned without a native call
		// when camera is null.
		int result = 2;
		if (camera != null) {
			// Unpacks position x and y, the type, the short speed limit, the name and the user
			// data; position must be non-null.
			result = nativeAddUserCamera(camera.position.x, camera.position.y, camera.type, camera.speedLimit,
					camera.name, camera.userData);
			Logger.i(4, TAG, "[addUserCamera] -> errorCode = " + result);
		} else {
			Logger.w(TAG, "[addUserCamera] UserCameraData is null!");
		}
		return result;
	}

	private static native int nativeAddUserCamera(int x, int y, int type, short speedLimit, String name, String userData);

	/**
	 * 根据索引删除用户测速电子眼.<br/>
	 * 注意：完成操作要调用{@link #saveUserCamera2File()}方法，将数据保存到文件，否则退出导航后会丢失数据.<br/>
	 * 
	 * @param index 电子眼索引
	 * @return 测速摄像头信息错误码.
			{@link ErrorCode}
	 */
	public static int removeUserCamera(int index) {
		// Removes by list position, while removeUserCameraById removes by camera id; either change
		// stays unsaved until saveUserCamera2File is called.
		int result = nativeRemoveUserCamera(index);
		Logger.i(4, TAG, "[removeUserCamera] -> errorCode = " + result);
		return result;
	}

	private static native int nativeRemoveUserCamera(int index);

	/**
	 * 通过ID删除用户自定义电子眼.<br/>
	 * 
	 * @param id 要删除的电子眼Id
	 * @return 测速摄像头信息错误码.
			{@link ErrorCode}
	 */
	public static int removeUserCameraById(int id) {
		int result = nativeRemoveUserCameraById(id);
		Logger.i(4, TAG, "[removeUserCameraById] -> errorCode = " + result);
		return result;
	}

	private static native int nativeRemoveUserCameraById(int id);

	/**
	 * 替换用户测速电子眼.<br/>
	 * 注意：完成操作要调用{@link #saveUserCamera2File()}方法，将数据保存到文件，否则退出导航后会丢失数据.<br/>
	 * 
	 * @param index
	 *            要替换的电子眼索引
	 * @param camera
	 *            替换的新的用户电子眼数据
	 * @return 测速摄像头信息错误码.
			{@link ErrorCode}
	 */
	public static int replaceUserCamera(int index, UserCameraData camera) {
		// Handles null the same way as addUserCamera: a null camera returns 2 without touching the
		// stored camera at index.
		int result = 2;
		if (camera != null) {
			result = nativeReplaceUserCamera(index, camera.position.x, camera.position.y, camera.type,
					camera.speedLimit, camera.name, camera.userData);
			Logger.i(4, TAG, "[replaceUserCamera] -> errorCode = " + result);
		} else {
			Logger.w(TAG, "[replaceUserCamera] UserCameraData is null!");
		}
		return result;
	}

	private static native int nativeReplaceUserCamera(int index, int x, int y, int type, short speedLimit, String name,
			String userData);

	/**
	 * 保存用户电子眼数据到文件.<br/>
	 * 注意：添加，删除，替换后调用此方法，才会将操作结果写入文件，否则在退出导航后丢失.<br/>
	 * 
	 */
	public static void saveUserCamera2File() {
		// Persists the user camera list as changed by the add, remove and replace methods.
		nativeSaveUserCamera2File();
	}

	private static native void nativeSaveUserCamera2File();
	
	/**
	 * 获取当前超速累计计数.
	 * @return 超速累计计数.
	 */
	public static int getSpeedingWarningCount() {
		// The count builds up in native code until clearSpeedingWarningCount resets it.
		int result = nativeGetSpeedingWarningCount();
		Logger.i(4, TAG, "[getSpeedingWarningCount] -> " + result);
		return result;
	}
	
	
	private static native int nativeGetSpeedingWarningCount();
	
	/**
	 * 清空当前超速累计计数.
	 */
	public static void clearSpeedingWarningCount() {
		Logger.i(4, TAG, "[clearSpeedingWarningCount]");
		nativeClearSpeedingWarningCount();
	}
	
	private static native void nativeClearSpeedingWarningCount();
}

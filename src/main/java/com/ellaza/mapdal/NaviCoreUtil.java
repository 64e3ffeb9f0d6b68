package com.ellaza.mapdal;

import android.graphics.Point;
import android.text.TextUtils;

/**
 * 导航核心工具类.
 */
public final class NaviCoreUtil {
	public final class GisUnit {
		/**
		 * none
		 */
		public final static int none = 0;
		/**
		 * 米
		 */
		public final static int m = 1;
		/**
		 * 公里
		 */
		public final static int km = 2;
		/**
		 * 英里
		 */
		public final static int mi = 3;
		/**
		 * 英尺
		 */
		public final static int ft = 4;
	}

	public final class BaseDataState {
		/**
		 * 不在APK内
		 */
		public final static int none = 0;
		/**
		 * 在APK内
		 */
		public final static int inApk = 1;
		/**
		 * 在数据卡内
		 */
		public final static int inCard = 2;
	}

	public final class DistanceUnit {
		public final static int none = 0;
		public final static int normal = 1;
		public final static int cvh = 2;
		public final static int english = 3;
	}

	/**
	 * Sentinel angle; car2Map returns it unchanged instead of rotating it.
	 */
	public final static int JUST_ANY_ANGLE = 32767;

	private static final String PACKET_ROOT = ":map3d";
	private static final String TAG = "[NaviCoreUtil]";

	/**
	 * Scale between longitude/latitude length and NDS length. For example, len2NdsLen(2.0f) gives
	 * about 238.61f.
	 */
	private static double NDS_COORD_TIMES = 119.30464711111111;
	/**
	 * The reciprocal is kept so that ndsLen2Len multiplies instead of dividing.
	 */
	private static double NDS_COORD_TIMES_INVERT = 1 / NDS_COORD_TIMES;
	
	private static native DistanceStringInfo nativeDistance2String(int value,
			int level, boolean istts);

	/**
	 * 将距离转换为字符串. 在生成语音播报字符串或者将距离显示在屏幕上的时候，需要将距离转换成易读的字符串.比方说80米， <br>
	 * 如果是在语音播报的情况下，istts为true，转换出来的字符串是“八十米”; <br>
	 * 如果是在显示距离的情况下，转换出来的字符串是“八十m”.
	 * 
	 * @param value
	 *            要转换的距离值.单位为米.
	 * @param level
	 *            单位. 取值见{@link DistanceUnit}.
	 *            输入 DistanceUnit.none则会使用系统设定的单位转换字符串.
	 * @param istts
	 *            是否是语音播报.
	 * @return 返回转换成功的字符串，不成功则返回为null.
	 */
	public static DistanceStringInfo distance2String(int value, int level,
			boolean istts) {
		return nativeDistance2String(value, level, istts);
	}

	private static native int nativeDistance(int x0, int y0, int x1, int y1);

	/**
	 * 计算两个点之间的距离.
	 * 
	 * @param p0
	 *            点1
	 * @param p1
	 *            点2
	 * @return 距离.
	 */
	public static int distance(Point p0, Point p1) {
		return nativeDistance(p0.x, p0.y, p1.x, p1.y);
	}

	private static native float nativeDistanceF(int x0, int y0, int x1, int y1);

	/**
	 * 计算两个点之间的距离(精确值).
	 * 
	 * @param p0
	 *            点1
	 * @param p1
	 *            点2
	 * @return 距离.
	 */
	public static float distanceF(Point p0, Point p1) {
		return nativeDistanceF(p0.x, p0.y, p1.x, p1.y);
	}

	private static native int nativeGetBaseDataState();

	/**
	 * 获取基础数据文件状态.
	 * 
	 * @return 读取状态，{@link BaseDataState}.
	 */
	public static int getBaseDataState() {
		return nativeGetBaseDataState();
	}

	private static native Point nativeEncryptPoint(int x0, int y0);

	/**
	 * 对点进行加密.
	 * 
	 * @param p
	 *            要加密的点.
	 * @return 加密完成的点.
	 */
	public static Point encryptPoint(Point p) {
		return nativeEncryptPoint(p.x, p.y);
	}

	/**
	 * 使点无效.
	 * 
	 * @param p
	 *            要失效的点
	 */
	public static void invalidatePoint(Point p) {
		// Both coordinates are set to Integer.MAX_VALUE. isInvalidPoint tests for this exact pair.
		p.x = Integer.MAX_VALUE;
		p.y = Integer.MAX_VALUE;
	}

	/**
	 * 检查点是否为无效值.
	 * 
	 * @param p
	 *            要检查的点.
	 * @return 如果为无效值，则返回true，否则返回false.
	 */
	public static boolean isInvalidPoint(Point p) {
		// Only the full pair counts as invalid. A point with just one coordinate at MAX_VALUE is
		// treated as valid.
		return (p.x == Integer.MAX_VALUE && p.y == Integer.MAX_VALUE) ? true
				: false;
	}

	private static native String nativePoint2KCode(int x0, int y0);

	/**
	 * 将点转换为K码.
	 * 
	 * @param point
	 *            要转换的点.
	 * @return 转换完成后的K码字符串.
	 */
	public static String point2KCode(Point point) {
		String kcode = NaviCoreUtil.nativePoint2KCode(point.x, point.y);
		// An empty native result is reported as null, so callers check a single failure value.
		return !TextUtils.isEmpty(kcode) ? kcode : null;
	}

	private static native Point nativeKCode2Point(String kcode);

	/**
	 * 将K码转换为点.
	 * 
	 * @param kcode
	 *            要转换的K码字符串.
	 * @return 要转换的Point
	 */
	public static Point kcode2Point(String kcode) {
		Point point = NaviCoreUtil.nativeKCode2Point(kcode);
		// The invalid-point pair coming back from native is turned into null.
		return (!NaviCoreUtil.isInvalidPoint(point)) ? point : null;
	}

	private static native boolean nativeIsNight(short year, short month,
			short day, short hours, short minutes, short seconds, int x, int y);

	/**
	 * 检查点在当前时间是否为黑夜.
	 * 
	 * @param time
	 *            要检查的时间(此时间为世界时间UTC).
	 * @param point
	 *            要检查的点.
	 * @return 如果为点在此时间为黑夜，则返回true，否则返回false.
	 */
	public static boolean isNight(DateTime time, Point point) {
		return time == null || point == null ? false : nativeIsNight(
				time.year, time.month, time.day, time.hours, time.minutes,
				time.seconds, point.x, point.y);
	}

	private static native DateTime[] nativeGetSunriseSunsetTimeOfDay(
			short year, short month, short day, short hours, short minutes,
			short seconds, int x, int y);

	/**
	 * 获得日出日落时间.
	 * 
	 * @param utc
	 *            世界时间
	 * @param point
	 *            要检查的位置.
	 * @return 日出日落时间.
	 */
	public static DateTime[] getSunriseSunsetTimeOfDay(DateTime utc,
			Point point) {
		return utc == null || point == null ? null
				: nativeGetSunriseSunsetTimeOfDay(utc.year, utc.month,
						utc.day, utc.hours, utc.minutes, utc.seconds, point.x,
						point.y);
	}

	/**
	 * 车头指向图片角度转换为电子地图角度.
	 * 
	 * @param angle
	 *            车头指向图片角度.
	 * @return 转换后的电子地图角度.
	 */
	public static short car2Map(short angle) {
		// Rotates by -90 degrees, wrapping below 90: 0 gives 270, 89 gives 359, 90 gives 0, 180
		// gives 90.
		if (angle == JUST_ANY_ANGLE)
			return JUST_ANY_ANGLE;
		if (angle < 90) {
			return (short) (angle + 270);
		}

		return (short) (angle - 90);
	}

	/**
	 * 得到包为基地封装路径.
	 * 
	 * @param innerPath
	 *            根目录下的相对路径.
	 * @return 封装包内的路径.
	 */
	public static String buildPathInPacket(String innerPath) {
		// Null, or any path starting with "." (which also covers ".."), yields the bare root
		// ":map3d". Otherwise exactly one "/" joins them: "data/a" and "/data/a" both give
		// ":map3d/data/a".
		if (innerPath != null
				&& (!innerPath.startsWith(".") && !innerPath.startsWith(".."))) {
			StringBuilder sb = new StringBuilder();
			sb.append(PACKET_ROOT);
			if (!innerPath.startsWith("/"))
				sb.append("/");
			sb.append(innerPath);
			return sb.toString();
		}

		return PACKET_ROOT;
	}

	private static native void nativeSpeak(String tts);

	/**
	 * 播报指定的文本. 仅在NativeEnv初始化后生效.
	 * 
	 * @param tts
	 *            要播报的文本.
	 */
	public static void speak(String tts) {
		// Before NativeEnv is initialized, the call is silently ignored.
		if (NativeEnv.isInited()) {
			NaviCoreUtil.nativeSpeak(tts);
		}
	}

	private static native void nativeStopSpeak();

	/**
	 * 停止语音播报. 仅在NativeEnv初始化后生效.
	 */
	public static void stopSpeak() {
		// Ignored without any log until NativeEnv is initialized.
		if (NativeEnv.isInited()) {
			NaviCoreUtil.nativeStopSpeak();
		}
	}

	private static native String nativeAngle2DirectionString(int angle);

	/**
	 * 将角度转换为方向字符串.
	 * 
	 * @param angle
	 *            方向(角度)
	 * @return 方向对应的字符串.
	 */
	public static String angle2DirectionString(int angle) {
		return NaviCoreUtil.nativeAngle2DirectionString(angle);
	}

	private static native String nativeFormatRelativePosition(int preX0Gps,
			int preY0Gps, int x1Gps, int y1Gps, int unit, boolean simple);

	/**
	 * <p>
	 * 生成方便理解的位置信息.
	 * 
	 * @param preX0Gps
	 *            起点.
	 * @param x1Gps
	 *            终点.
	 * @param unit
	 *            单位.米/公里 等
	 * @param simple
	 *            是否使用短串
	 * @return 位置信息字符串.
	 */
	public static String formatRelativePosition(Point preX0Gps, Point x1Gps,
			int unit, boolean simple) {
		return NaviCoreUtil.nativeFormatRelativePosition(preX0Gps.x,
				preX0Gps.y, x1Gps.x, x1Gps.y, unit, simple);
	}

	/**
	 * 经纬度长度转换为NDS长度.
	 * 
	 * @param len
	 *            要转换的经纬度长度.
	 * @return NDS长度.
	 */
	public static float len2NdsLen(float len) {
		// The product is narrowed to float, so the result carries only float precision.
		return (float) (len * NDS_COORD_TIMES);
	}

	/**
	 * NDS长度转换为经纬度长度.
	 * 
	 * @param ndsLen
	 *            要转换的NDS长度.
	 * @return 经纬度长度.
	 */
	public static float ndsLen2Len(float ndsLen) {
		return (float) (ndsLen * NDS_COORD_TIMES_INVERT);
	}

	private static native byte[] nativeAuthDecryptFromFile(String path);

	/**
	 * 解密文件中的内容.
	 * 
	 * @param path 授权文件路径.
	 * @throws RuntimeException 该功能不再支持.
	 * @deprecated
	 */
	public static byte[] authDecryptFromFile(String path) {
		// Always throws, whatever the path.
		throw new RuntimeException("Function is not supported!");
	}

	private static native byte[] nativeAuthBase64Decode(String text);
	/**
	 * 解密Base64.
	 * 
	 * @param base64Text 已经Base64编码的String.
	 * @throws RuntimeException 该功能不再支持.
	 * @deprecated
	 */
	public static byte[] authBase64decode(String base64Text) {
		// Always throws for any input.
		throw new RuntimeException("Function is not supported!");
	}
}

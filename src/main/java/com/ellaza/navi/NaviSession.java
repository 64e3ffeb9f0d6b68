/*
 * Wraps a native navigation engine in one process-wide session object that plans routes, gives
 * guidance, runs simulations and takes in GPS data. The constructor is private, yet all session
 * state lives in static fields, chiefly mInited, which every public method checks first. Calls
 * have a set order: NativeEnv must be initialized, then init sets up GpsTracker, an optional
 * GpsDebugger and, if nobody else has, WorldManager, and only then calls nativeInit; cleanup
 * undoes this in reverse. In between, nearly every method enforces the main thread, logs and
 * forwards to native code, GpsTracker, GpsDebugger or TTSManager.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Point;
import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationManager;

import com.ellaza.mapdal.GpsTracker;
import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.MapbarGpsSatellite;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.TTSManager;
import com.ellaza.mapdal.TTSRoleDescription;
import com.ellaza.mapdal.WorldManager;

import java.util.ArrayList;

/**
 * Singleton facade whose instance has no fields of its own, so every reference from getInstance
 * sees the same static state.
 */
public class NaviSession {
	/**
	 * Prefix passed to every Logger call from this class, so session messages can be filtered
	 * together.
	 */
	private static final String TAG = "[NaviSession]";

	/**
	 * Shared init flag, set by init and cleared by cleanup; while it is false, public methods skip
	 * native calls, log an "Uninitialized!" error and return their default value.
	 */
	private static boolean mInited = false;
	/**
	 * Created by init only when params.debugGPSMode is true, and dropped by cleanup; its being
	 * non-null is what GPSIsInDebugMode reports, what forces navi-core GPS in init, and what makes
	 * the location and satellite callbacks ignore incoming data.
	 */
	private static GpsDebugger mGpsDebugger = null;
	private static TTSManager mTTSManager = null;
	/**
	 * True only when init itself initialized WorldManager; cleanup checks it so that a
	 * WorldManager set up by other code is left running. It is reset to false on every cleanup.
	 */
	private static boolean mOwnsWorldManager = false;
	
	/**
	 * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
	 * initialization runs that creation exactly once, even when the first calls arrive at the same
	 * time.
	 */
	private static class SingletonHolder {
		public static final NaviSession instance= new NaviSession();
	}

	/**
	 * Bit flags for params.modules, enableModule and isModuleEnabled, one bit each, so sets
	 * combine with OR: cameraWarning | arrowRenderer = 1 | 4 = 5.
	 */
	public class Module {
		public static final int cameraWarning     = 1 << 0;
		public static final int expandView        = 1 << 1;
		public static final int arrowRenderer     = 1 << 2;
		public static final int highwayGuide      = 1 << 3;
		/**
		 * 1023 is 2^10 - 1, the ten low bits, so it covers every flag from cameraWarning (bit 0)
		 * through laneDetector (bit 9), the bit-8 flag included.
		 */
		public static final int all				= 1023;
		public static final int speedLimitWarning = 1 << 4;
		public static final int adminSpeaker      = 1 << 5;
		public static final int tmcReport         = 1 << 6;
		public static final int tmcCollector      = 1 << 7;
		public static final int unused            = 1 << 8;
		/**
		 * Bit 9, value 512, is the highest flag; all equals the full set only while no flag sits
		 * above this bit.
		 */
		public static final int laneDetector      = 1 << 9;
	}

	/*
	 * SDK工作模式
	 */
	public class Mode {
		/*
		 * 离线
		 */
		public static final int offline = 0;
		/*
		 * 在线
		 */
		public static final int online = 1;
		/*
		 * 自动选择
		 */
		public static final int auto = 2;
	}

	/**
	 * Values for the method argument of startRoute, which forwards them unchanged to
	 * nativeStartRoute.
	 */
	public class RouteMethod {
		public static final int single = 0;
		public static final int multipleRule = 1;
		public static final int multipleResult = 2;
	}
	
	/**
	 * 躲避道路类型
	 */
	public class AvoidRoadType {
		/**
		 * 不指定躲避道路
		 */
		public static final int none = 0;
		/**
		 * 避开高速路
		 */
		public static final int highway = 1;
		/**
		 * 避开收费道路
		 */
		public static final int toll = 0x1 << 1;
		/**
		 * 避开轮渡路线
		 */
		public static final int sailingRoute = 0x1 << 2;
		/**
		 * 表示避开支持类型的最大值
		 */
		public static final int max = ~0;
	}

	/**
	 * 语音播报模式
	 */
	public class GuidanceMode {
		/**
		 * 简洁模式
		 */
		public static final int concise = 0;
		/**
		 * 标准模式
		 */
		public static final int standard = 1;
		/**
		 * 安全模式
		 */
		public static final int safe = 2;
	}

	/**
	 * 行驶方向
	 */
	public class TrafficDirection {
		/**
		 * 右侧行驶
		 */
		public static final int rightHand = 0;
		/**
		 * 左侧行驶
		 */
		public static final int leftHand = 1;
	}
	
	/**
	 * 会话事件
	 */
	public class Event {
		/*
		 * 开始获取新的路线
		 */
		public static final int routeStarted = 1;
		/*
		 * 路线重算开始
		 */
		public static final int rerouteStarted = 2;
		/*
		 * 表示路线准备就绪
		 */
		public static final int routeComplete = 3;
		/*
		 * 路线重算完毕，表示已经重算到一条新路线
		 */
		public static final int rerouteComplete = 4;
		/*
		 * 表示获取路线失败
		 */
		public static final int routeFailed = 5;
		/*
		 * 路线重算失败
		 */
		public static final int rerouteFailed = 6;
		/*
		 * 路线到达目的地
		 */
		public static final int destArrived = 7;
		/*
		 * 导航进行中发送
		 */
		public static final int tracking = 8;
		/*
		 * 路线规划请求已经发出
		 */
		public static final int routing = 9;
		/*
		 * 路线请求被取消
		 */
		public static final int routeCancelled = 10;
		/*
		 * 路线重算请求被取消
		 */
		public static final int rerouteCancelled = 11;
		/*
		 * 进入手动启动状态
		 */
		public static final int manualStartStateBegin = 12;
		/*
		 * 结束手动启动状态
		 */
		public static final int manualStartStateEnd = 13;
		/*
		 * 新路线被采用
		 */
		public static final int newRouteTaken = 14;
		/*
		 * 需要重算路线
		 */
		public static final int needsReroute = 15;
		/*
		 * 开始模拟导航
		 */
		public static final int simNaviBegin = 16;
		/*
		 * 结束模拟导航
		 */
		public static final int simNaviEnd = 17;
		/*
		 * 电子眼验证失败
		 */
		public static final int cameraAuthFailed = 18;
		/*
		 * 到达途经点
		 */
		public static final int wayPointArrived = 0x13;
		/*
		 * 导航开始
		 */
		public static final int naviBegin = 0x14;
		/*
		 * 语音播放开始
		 */
		public static final int soundBegin = 0x15;
		/*
		 * 语音播放结束
		 */
		public static final int soundEnd = 0x16;
		/*
		 * 新的躲避拥堵路线被计算出来
		 */
		public static final int newTmcRoute = 0x17;
		/**
		 * Event codes are not declared in numeric order (routeRemoved 0x19 comes after 0x1C,
		 * expandViewHide 37 after expandViewRefresh 36), so handlers should match on the named
		 * constants, not on their position in this list.
		 */
		public static final int unused = 0x18;
		/*
		 * 报告路况的结果
		 */
		public static final int tmcReportError = 0x1A;
		/*
		 * 新的箭头
		 */
		public static final int newArrow = 0x1B;
		/*
		 * 箭头消失
		 */
		public static final int deleteArrow = 0x1C;
		/*
		 * 路线被移除
		 */
		public static final int routeRemoved = 0x19;
		/*
		 * 探测到拥堵信息
		 */
		public static final int tmcReportItemsDetected = 0x1D;
		/*
		 * 拥堵信息已上报
		 */
		public static final int tmcReportItemReported = 0x1E;
		/*
		 * 新的分道信息就绪
		 */
		public static final int newNaviLaneCollection = 0x1F;
		/*
		 * 分道信息被删除
		 */
		public static final int deleteNaviLaneCollection = 0x20;
		/*
		 * 路线路况已更新
		 */
		public static final int routeTmcUpdated = 33;
		/*
		 * 自动模式下离线算路失败
		 */
		public static final int offlineRouteFaildInAutoMode = 34;
		/*
		 * 显示ExpandView
		 */
		public static final int expandViewShow = 35;
		/*
		 * 隐藏ExpandView
		 */
		public static final int expandViewHide = 37;
		/*
		 * ExpandView更新
		 */
		public static final int expandViewRefresh = 36;
	}

	/**
	 * 电子眼数据状态
	 */
	public class CameraDataState {
		/**
		 * 无数据
		 */
		public static final int none = 0;
		/**
		 * 普通数据
		 */
		public static final int normal = 2;
		/**
		 * VIP数据
		 */
		public static final int vip = 1;
	}
	
	/**
	 * 启动导航时播报的语音模式
	 */
	public class NaviStartVoiceMode {
		/**
		 * 详细语音播报模式
		 */
		public static final int detailed = 0;
		/**
		 * 简洁语音播报模式
		 */
		public static final int brief = 1;
	}
	
	/**
	 * 避免掉头模式
	 */
	public class AvoidUTurnMode {
		/**
		 * 不避免掉头
		 */
		public static final int disable = 0;
		/**
		 * 自动处理
		 */
		public static final int auto = 1;
		/**
		 * 总是避免
		 */
		public static final int always = 2;
	}

	/**
	 * TMC上报错误
	 */
	public class TmcReportError {
		/**
		 * 无错误
		 */
		public static final int none = 0;
		/**
		 * 网络请求失败
		 */
		public static final int netFailed = 1;
	}

	/**
	 * TMC请求类型
	 */
	public class TmcRequest {
		/**
		 * 更新TMC着色
		 */
		public static final int routeUpdateColors = 0x01;
		/**
		 * 上报TMC
		 */
		public static final int report = 0x02;
		/**
		 * 检查是否需要重新计算躲避TMC路线
		 */
		public static final int checkReroute = 0x04;
		/**
		 * 5 is routeUpdateColors (0x01) OR checkReroute (0x04); the report bit (0x02) is not part
		 * of this value.
		 */
		public static final int all = 5;
	}
	
	/**
	 * 路线请求数据
	 */
	public static class RouteRequestData {
		/**
		 * Together with postData, this is what the user's onRequest returns; the wrapper built in
		 * setOnlineRouteCallback hands both fields to nativeSetRouteRequestResult.
		 */
		public String url;
		public String postData;
		/**
		 * Stores both references as given, with no checks, so either field may be null.
		 */
		public RouteRequestData(String url, String postData){
			this.url = url;
			this.postData = postData;
		}
		@Override
		public String toString(){
			// Output looks like "RouteRequestData [url=u, postData=p]"; StringBuilder writes a
			// null field as "null".
			StringBuilder sb = new StringBuilder();
			sb.append("RouteRequestData [url=").append(url)
					.append(", postData=").append(postData)
					.append("]");
			return sb.toString();
		}
		
	}
	
	/**
	 * 会话事件回调接口
	 */
	public interface EventHandler {
		/**
		 * Session events from the native engine arrive here; the handler is given once to init,
		 * which passes it to nativeInit, and event is one of the Event codes.
		 */
		public void onNaviSessionEvent(int event, Object arg);

	}

	/**
	 * 在线路线回调
	 */
	public static interface OnlineRouteCallback {
		/**
		 * Called by the wrapper from setOnlineRouteCallback, which passes the response text
		 * through unchanged.
		 */
		public void onResponse(String result);

		/**
		 * Implementations must return a non-null RouteRequestData, because the wrapper in
		 * setOnlineRouteCallback reads its url and postData fields at once and forwards them to
		 * native code.
		 */
		public RouteRequestData onRequest(String url, String postData);

	}
	
	//初始化离线导航会话
	private native static void nativeInit(EventHandler handler,
			int use_modules,
			boolean auto_take_route,
			boolean auto_reroute,
			boolean auto_remove_route,
			boolean allow_manual_start_mode,
			boolean allow_tunnel_gps_predicting,
			boolean allow_obd_gps_predicting,
			int expand_view_width,
			int expand_view_height,
			int expand_view_small_font_size,
			int expand_view_big_font_size,
			int expand_view_super_digit_font,
			boolean voice_feedback,
			boolean need_gps_voice_feedback,
			boolean debug_gps_mode,
			boolean enable_eta_log,
			boolean need_nav_info_id);
	//清理离线导航会话
	private native static void nativeCleanup();
	//使能、禁用模块
	private native static void nativeEnableModule(int module, boolean enable);
	//模块是否使能
	private native static boolean nativeIsModuleEnabled(int module);
	//设置SDK工作模式
	private native static void nativeSetNaviMode(int mode);
	//获取SDK工作模式
	private native static int nativeGetNaviMode();
	//请求算线
	private native static void nativeStartRoute(long plan, int method);
	//停止算线
	private native static void nativeCancelRouting();
	//获取路线
	private native static RouteBase nativeGetRoute();
	//获取算线参数
	private native static RoutePlan nativeGetPlan();
	// 开始寻迹
	private native static void nativeTakeRoute(long base);
	//停止寻迹
	private native static void nativeRemoveRoute();
	//查询是否正在算线
	private native static boolean nativeIsRouting();
	//获取寻迹step数组下标
	private native static int nativeGetStepCounter();
	//获取能否直接恢复导航
	private native static boolean nativeCanResumeNavigation(long plan);
	//直接恢复导航
	private native static void nativeResumeNavigation();
	//设置重算时优选更换后的方案
	private native static void nativeSetReroutePreferExisting(boolean prefer);
	//设置避免掉头模式
	private native static void nativeSetAvoidUTurnMode(int mode);
	//获取出错消息
	private native static String nativeGetErrorStr();
	// 获取 车标点是否已经确定
	private native static boolean nativeIsPositionFixed();
	//获取导航数据
	private native static NaviSessionData nativeGetNaviData();
	//开始模拟导航
	private native static void nativeStartSimulation();
	//按算线参数开始模拟导航
	private native static void nativeStartSimulationWithPlan(long plan);
	//结束模拟导航
	private native static void nativeEndSimulation();
	//获取模拟导航状态
	private native static boolean nativeIsInSimulation();
	//暂停模拟导航
	private native static void nativePauseSimulation();
	//恢复模拟导航
	private native static void nativeResumeSimulation();
	//返回当前模拟导航状态
	private native static boolean nativeIsSimulationPaused();
	//设置模拟导航的速度
	private native static void nativeSetSimulationSpeed(float speed);
	//获取模拟导航的速度
	private native static float nativeGetSimulationSpeed();
	//设置模拟导航重复标志
	private native static void nativeEnableRepeatSimulation(boolean enable);
	//获取模拟导航重复标志
	private native static boolean nativeIsRepeatSimulationEnabled();
	//设置模拟导航间隔时间
	private native static void nativeSetSimulationInterval(int milliseconds);
	//开始路线概览
	private native static void nativeStartRouteOverview();
	//结束路线概览
	private native static void nativeEndRouteOverview();
	//暂停导航
	private native static void nativePauseNavi();
	//恢复导航
	private native static void nativeResumeNavi();
	//获取导航是否暂停
	private native static boolean nativeIsNaviPaused();
	//是否处于手动启动状态
	private native static boolean nativeIsInManualStartState();
	//结束手动启动状态
	private native static void nativeEndManeualStartState();
	//设置昼夜设置
	// white or black
	private native static void nativeSetNightMode(boolean night);
	//返回昼夜设置
	// white or black
	private native static boolean nativeGetNightMode();
	//设置启动导航时的语音模式
	// brief or detailed
	private native static void nativeSetNaviStartVoiceMode(int mode);
	//返回启动导航时的语音模式
	// brief or detailed
	private native static int nativeGetNaviStartVoiceMode();
	//尝试利用位置和方向抓取用于寻迹的路段
	private native static boolean nativeTryGrabSegments(int x, int y, short direction);
	//利用位置和方向抓取道路段
	private native static SegmentGrabInfo nativeGrabSegment(int x, int y, short direction);
	//设置在线路线请求的 url base
	private native static void nativeSetRouteUrlBase(String baseUrl);
	//设置 TMC 路线更新的基本 URL
	private native static void nativeSetRouteTmcUrlBase(String baseUrl);
	//返回TMC路线更新的根URL
	private native static String nativeGetRouteTmcUrlBase();
	//设置语音播报模式
	private native static void nativeSetGuidanceMode(int mode);
	//设置路况设置
	private native static void nativeSetTmcOptions(boolean enableTmcReroute,
			int rerouteCheckInterval, int routeColorUpdateInterval);
	//返回路况设置
	private native static TmcOptions nativeGetTmcOptions();
	//要求获取路况更新
	private native static void nativeRequestTmcUpdate(int request);
	//使能、禁用声音
	private native static void nativeEnableSound(boolean enable);
	//返回声音支持状态
	private native static boolean nativeIsSoundEnabled();
	//禁用离线摄像头数据
	private native static void nativeDisableOfflineCameraData();
	//返回离线摄像头身份验证错误
	private native static int nativeGetCameraAuthError();
	//使能目的地方向指示
	private native static void nativeEnableDestinationOrientation(boolean enable);
	//是否使能目的地方向指示
	private native static boolean nativeIsDestinationOrientationEnabled();
	//返回当前摄像头数据的状态
	private native static int nativeGetCameraDataState();
	//设置在线路线回调
	private native static void nativeSetOnlineRouteCallback(OnlineRouteCallback c);
	//启用GPS的语音提示
	private native static void nativeEnableGpsVoice(boolean enable);
	//判定是否启用GPS语音提示
	private native static boolean nativeIsGpsVoiceEnabled();
	//设置路线请求结果
	private native static void nativeSetRouteRequestResult(String url, String postData);

	//初始化离线导航会话
	public void init(Context context, EventHandler handler, NaviSessionParams params) throws Exception {
		// NativeEnv must be initialized first; if it is not, init throws InitializationException
		// before changing any state, so a retry once NativeEnv is ready still goes through the
		// full setup.
		if (!NativeEnv.isInited()) {
			throw new InitializationException("NativeEnv is not initialized, so that NaviSession cann't be initialized!");
		}
		// A second init while initialized only logs an error; the handler and params of that call
		// are dropped, so changing them takes a cleanup first.
		if ( false == mInited) {
			// Make sure that we call init in main thread. We, for
			// a time being, doen't allow the call of init from other threads.
			NativeEnv.enforceMainThread();
			// The debugger is created before GpsTracker.init because its presence decides
			// forceNaviCoreGps just below.
			if (params.debugGPSMode) {
				mGpsDebugger = new GpsDebugger();
			}
			// Debug mode overrides the caller's choice: debugGPSMode=true with
			// useNaviCoreGPS=false still gives true, while with debugGPSMode=false the result is
			// just useNaviCoreGPS.
			boolean forceNaviCoreGps = false;
			if (mGpsDebugger != null) {
				forceNaviCoreGps = true;
			} else {
				forceNaviCoreGps = params.useNaviCoreGPS;
			}
			// GpsTracker gets the system LocationManager from context plus the two GPS flags; this
			// runs on every first-time init, matching the unconditional GpsTracker cleanup later.
			GpsTracker.getInstance().init((LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE), forceNaviCoreGps, params.debugGPSMode);
			{
				// WorldManager is initialized only if no one else has done it. Cleanup below tears
				// it down only when it was set up here.
				if (!WorldManager.getInstance().isInited()) {
					WorldManager.getInstance().init();
					mOwnsWorldManager = true;
				}
			}
			// The flag is raised before the native call, so the session counts as initialized from
			// this point on.
			mInited = true;
			// Arguments are positional and must match the nativeInit declaration above in order
			// and count; a new NaviSessionParams field means changing that declaration, this call
			// and the native side together.
			nativeInit(handler, params.modules,
					params.autoTakeRoute,
					params.autoReroute,
					params.autoRemoveRoute,
					params.allowManualStartMode,
					params.allowTunnelGpsPredicting,
					params.allowObdGpsPredicting,
					params.expandViewWidth,
					params.expandViewHeight,
					params.expandViewSmallFontSize,
					params.expandViewBigFontSize,
					params.expandViewSuperDigitFont,
					params.voiceFeedback,
					params.needGpsVoiceFeedback,
					params.debugGPSMode,
					params.enableEtaLog,
					params.needNavInfoId);
		} else {
			Logger.e(TAG, "" +
					"Has been initialized somewhere!");
		}
	}

	//清理离线导航会话
	public void cleanup() {
		// Without a prior init, or after an earlier cleanup, this only logs an error.
		if (mInited) {
			// Make sure that we call cleanup in main thread. We, for
			// a time being, don't allow the call of cleanup from other threads.
			NativeEnv.enforceMainThread();
			// The flag is cleared before teardown starts, so every public method already returns
			// its default from here on.
			mInited = false;
			// The native session goes first, then WorldManager, the debugger and GpsTracker, which
			// is the reverse of the order in which init set them up.
			nativeCleanup();
			{
				// Only a WorldManager that init set up gets cleaned, and only while it is still
				// initialized; the ownership flag is then cleared either way.
				if (mOwnsWorldManager && WorldManager.getInstance().isInited()) {
					WorldManager.getInstance().cleanup();
				}
				mOwnsWorldManager = false;
			}
			// The debugger is stopped and dropped, so the next init runs without one unless its
			// params ask for debug mode again.
			if (mGpsDebugger != null) {
				mGpsDebugger.stop();
				mGpsDebugger = null;
			}
			GpsTracker.getInstance().cleanup();
		} else {
			Logger.e(TAG, "[cleanup] -> Uninitialized!");
		}
	}

	// Singleton Pattern.
	private NaviSession() {
	}

	/**
	 * Returns the same instance every time; getting it does no setup, so init must still be
	 * called.
	 */
	public static NaviSession getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Reads the shared static flag, which stays true from init until cleanup.
	 */
	public boolean isInited() {
		return mInited;
	}

	/**
	 * 使能、禁用模块
	 * @param module
	 * @param enable
	 */
	public void enableModule(int module, boolean enable) {
		// Nearly every method below has this shape: when initialized, enforce the main thread, log
		// at debug level 4 and forward to native code; otherwise log an error and do nothing.
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[enableModule] -> "
					+ "module = " + module
					+ ", enable = " + enable);
			// module is a Module flag value, passed on unchanged.
			nativeEnableModule(module, enable);
		} else {
			Logger.e(TAG, "[enableModule] -> Uninitialized!");
		}
	}

	/**
	 * 模块是否使能
	 * @param module
	 * @return
	 */
	public boolean isModuleEnabled(int module) {
		// false comes back both for a disabled module and for an uninitialized session; isInited
		// tells the two apart.
		boolean res = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			res = nativeIsModuleEnabled(module);
			Logger.d(4, TAG, "[isModuleEnabled] -> "
					+ "module = " + module
					+ ", enable = " + res);

		} else {
			Logger.e(TAG, "[isModuleEnabled] -> Uninitialized!");
		}
		return res;
	}
	
	/**
	 * 设置SDK工作模式
	 * @param mode
	 */
	public void setNaviMode(int mode) {
		// mode is a Mode value (offline 0, online 1, auto 2), forwarded without a range check.
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[setNaviMode] -> "
					+ "mode = " + mode);
			nativeSetNaviMode(mode);
		} else {
			Logger.e(TAG, "[setNaviMode] -> Uninitialized!");
		}
	}

	//获取SDK工作模式
	public int getNaviMode() {
		// Without a session the reported mode is Mode.auto (2), whatever was set earlier.
		int mode = Mode.auto;
		if (mInited) {
			NativeEnv.enforceMainThread();
			mode = nativeGetNaviMode();
			Logger.d(4, TAG, "[getNaviMode] -> "
					+ "mode = " + mode);
			 } else {
			Logger.e(TAG, "[getNaviMode] -> Uninitialized!");
				 }
		return mode;
	 }

	//请求算线
	public void startRoute(RoutePlan plan, int method) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			// plan must be non-null; its rule, TMC flag and each destination are logged before the
			// request goes out.
			Logger.d(TAG, "[startRoute] method = " + method
					+ ", rule = " + plan.getRule()
					+ ", useTmc = " + plan.getUseTmc());
			// With zero destinations the loop logs nothing and the request is still sent.
			int count = plan.getDestinationNum();
			for (int i = 0; i < count; i++) {
				Logger.d(TAG, "[startRoute] destination " + i + ": "
						+ plan.getDestination(i).toString());
		}
			// Native code receives the plan's handle from getRoutePlan, not the Java object, and
			// method is a RouteMethod value.
			nativeStartRoute(plan.getRoutePlan(), method);
		} else {
			Logger.e(TAG, "[startRoute] -> Uninitialized!");
		}
	}

	/**
	 * 停止算线
	 */
	public void cancelRouting() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[cancelRouteing]");
			nativeCancelRouting();
		} else {
			Logger.e(TAG, "[cancelRouting] -> Uninitialized!");
		}
	}
	
	/**
	 * 获取路线
	 * @return
	 */
	public RouteBase getRoute() {
		// null here covers two cases: no session, or no route in the engine yet.
		RouteBase routeBase = null;
		if (mInited) {
			NativeEnv.enforceMainThread();
			RouteBase base = nativeGetRoute();
			// A handle of 0 marks an empty wrapper and becomes null; any other handle returns the
			// wrapper as it came from native code.
			if (base.getRouteBase() == 0) {
				Logger.e(TAG, "[getRoute] -> routebase is null");
			} else {
				Logger.d(4, TAG, "[getRoute]");
				routeBase = base;
			}
		} else {
			Logger.e(TAG, "[getRoute] -> Uninitialized!");
		}
		return routeBase;
	}
	
	/**
	 * 获取算线参数
	 * @return
	 */
	public RoutePlan getPlan() {
		RoutePlan plan = null;
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[getPlan]");
			plan = nativeGetPlan();
		} else {
			Logger.e(TAG, "[getPlan] -> Uninitialized!");
		}
		return plan;
	}
	
	/**
	 * 开始寻迹
	 */
	public void takeRoute(RouteBase base) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[takeRoute]");
			// base must be non-null because its handle is read here, so a null from getRoute has
			// to be checked before calling this.
			nativeTakeRoute(base.getRouteBase());
		} else {
			Logger.e(TAG, "[takeRoute] -> Uninitialized!");
		}
	}

	/**
	 * 停止寻迹
	 */
	public void removeRoute() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[removeRoute]");
			nativeRemoveRoute();
		} else {
			Logger.e(TAG, "[removeRoute] -> Uninitialized!");
		}
	}

	/**
	 * 查询是否正在算线
	 */
	public boolean isRouting() {
		// An uninitialized session reports false, the same as not routing.
		boolean routing = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			routing = nativeIsRouting();
			Logger.d(4, TAG, "[isRouting] -> " + routing);
		} else {
			Logger.e(TAG, "[isRouting] -> Uninitialized!");
	}
		return routing;
	}
	
	/**
	 * 获取寻迹step数组下标
	 * @return 下标
	 */
	public int getStepCounter() {
		// Returns 0 when uninitialized, which looks the same as a real step index of 0.
		int current_step = 0;
		if (mInited) {
			NativeEnv.enforceMainThread();
			current_step = nativeGetStepCounter();
			Logger.d(4, TAG, "[getStepCounter] -> "
					+ "current step = " + current_step);
		} else {
			Logger.e(TAG, "[getStepCounter] -> Uninitialized!");
	}
		return current_step;
	}

	/**
	 * 获取能否恢复前一个导航
	 */
	public boolean canResumeNavigation() {
		boolean canResume = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			// Handle 0 means no previous plan is supplied; canResumeNavigation(null) makes the
			// same native call.
			canResume = nativeCanResumeNavigation(0);
			Logger.d(4, TAG, "[canResumeNavigation] -> "
					+ "canResume = " + canResume);
		} else {
			Logger.e(TAG, "[canResumeNavigation] -> Uninitialized!");
		}
		return canResume;
	}
	
	/**
	 * 获取能否恢复前一个导航，并提供前一个线路算线参数
	 * @param plan 前一个线路算线参数
	 * @return
	 */
	public boolean canResumeNavigation(RoutePlan plan) {
		boolean canResume = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			// A null plan maps to handle 0, so this overload with null behaves exactly like the
			// no-argument form.
			if (null == plan) {
				canResume = nativeCanResumeNavigation(0);
			} else {
				// Otherwise the plan's native handle from getRoutePlan is passed.
				canResume = nativeCanResumeNavigation(plan.getRoutePlan());
			}
			Logger.d(4, TAG, "[canResumeNavigation] -> "
					+ "canResume = " + canResume);
		} else {
			Logger.e(TAG, "[canResumeNavigation] -> Uninitialized!");
		}
		return canResume;
	}
	
	/**
	 * 直接恢复导航
	 */
	public void resumeNavigation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[resumeNavigation]");
			nativeResumeNavigation();
		} else {
			Logger.e(TAG, "[resumeNavigation] -> Uninitialized!");
		}
	}
	
	/**
	 * 设置重算时优选更换后的方案
	 * 
	 * @param prefer
	 *            true: 优选更换路段后的路线; false: 优选未更换路段的路线
	 */
	public void setReroutePreferExisting(boolean prefer) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[setReroutePreferExisting] -> "
					+ "prefer = " + prefer);
			nativeSetReroutePreferExisting(prefer);
		} else {
			Logger.e(TAG, "[setReroutePreferExisting] -> Uninitialized!");
		}
	}
	
	/**
	 * 设置避免掉头模式
	 * AvoidUTurnMode可选择disable、auto、always
	 * @param mode 避免掉头模式
	 */
	public void setAvoidUTurnMode(int mode) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[setAvoidUTurnMode] -> "
					+ "mode = " + mode);
			// mode is an AvoidUTurnMode value: disable 0, auto 1, always 2.
			nativeSetAvoidUTurnMode(mode);
		} else {
			Logger.e(TAG, "[setAvoidUTurnMode] -> Uninitialized!");
		}
	}

	/**
	 * 获取出错消息
	 */
	public String getErrorStr() {
		// Stays null when uninitialized; otherwise it is whatever string native code returns.
		String errStr = null;
		if (mInited) {
			NativeEnv.enforceMainThread();
			errStr = nativeGetErrorStr();
			Logger.d(4, TAG, "[getErrorStr] -> "
					+ "errStr = " + errStr);
		} else {
			Logger.e(TAG, "[getErrorStr] -> Uninitialized!");
		}
		return errStr;
	}
	
	/**
	 * 获取 车标点是否已经确定
	 * @return
	 */
	public boolean isPositionFixed() {
		boolean fixed = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			// Defaults to false, so an uninitialized session reads as having no fixed position.
			fixed = nativeIsPositionFixed();
			Logger.d(4, TAG, "[isPositionFixed] -> "
					+ "fixed = " + fixed);
		} else {
			Logger.e(TAG, "[isPositionFixed] -> Uninitialized!");
		}
		return fixed;
	}
	
	/**
	 * 获取导航数据
	 */
	public NaviSessionData getNaviData() {
		NaviSessionData data = null;
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[getNaviData]");
			// null when uninitialized; otherwise the object comes straight from native code.
			data = nativeGetNaviData();
		} else {
			Logger.e(TAG, "[getNaviData] -> Uninitialized!");
		}
		return data;
	}

	//开始模拟导航
	public void startSimulation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[startSimulation]");
			nativeStartSimulation();
		} else {
			Logger.e(TAG, "[startSimulation] -> Uninitialized!");
		}
	}
	
	/**
	 * 按算线参数开始模拟导航
	 * @param plan
	 */
	public void startSimulationWithPlan(RoutePlan plan) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[startSimulationWithPlan]");
			// plan must be non-null; only its native handle is passed.
			nativeStartSimulationWithPlan(plan.getRoutePlan());
		} else {
			Logger.e(TAG, "[startSimulationWithPlan] -> Uninitialized!");
		}
	}
	
	/**
	 *  结束模拟导航
	 */
	public void endSimulation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[endSimulation]");
			nativeEndSimulation();
		} else {
			Logger.e(TAG, "[endSimulation] -> Uninitialized!");
		}
	}
	
	/**
	 * 获取模拟导航状态
	 * @return
	 */
	public boolean isInSimulation() {
		boolean simulation = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			simulation = nativeIsInSimulation();
			// Unlike most query methods here, the log line leaves out the returned value.
			Logger.d(4, TAG, "[isInSimulation]");
		} else {
			Logger.e(TAG, "[isInSimulation] -> Uninitialized!");
		}
		return simulation;
	}
	
	/**
	 * 暂停模拟导航
	 */
	public void pauseSimulation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[pauseSimulation]");
			nativePauseSimulation();
		} else {
			Logger.e(TAG, "[pauseSimulation] -> Uninitialized!");
		}
	}
	/**
	 * 恢复模拟导航
	 */
	public void resumeSimulation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[resumeSimulation]");
			nativeResumeSimulation();
		} else {
			Logger.e(TAG, "[resumeSimulation] -> Uninitialized!");
		}
	}
	
	/**
	 * 返回当前模拟导航状态
	 */
	public boolean isSimulationPaused() {
		// A final local assigned in both branches; Java's definite-assignment check ensures that
		// no path returns without a value.
		final boolean paused;
		if (mInited) {
			NativeEnv.enforceMainThread();
			paused = nativeIsSimulationPaused();
			Logger.d(4, TAG, "[isSimulationPaused]");
		} else {
			Logger.e(TAG, "[isSimulationPaused] -> Uninitialized!");
			paused = false;
		}
		return paused;
	}
	
	/**
	 *  设置模拟导航的速度
	 */
	public void setSimulationSpeed(float speed) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[setSimulationSpeed] -> "
					+ "speed = " + speed);
			// speed is forwarded unchanged as a float; getSimulationSpeed reads the native value
			// back.
			nativeSetSimulationSpeed(speed);
		} else {
			Logger.e(TAG, "[setSimulationSpeed] -> Uninitialized!");
	}
	}
	
	/**
	 * 获取模拟导航的速度
	 * @return 速度
	 */
	public float getSimulationSpeed() {
		float speed = 0;
		if (mInited) {
			NativeEnv.enforceMainThread();
			// 0 when uninitialized.
			speed = nativeGetSimulationSpeed();
			Logger.d(4, TAG, "[getSimulationSpeed] -> "
					+ "speed = " + speed);
		} else {
			Logger.e(TAG, "[getSimulationSpeed] -> Uninitialized!");
		}
		return speed;
	}
	/**
	 * 设置模拟导航重复标志
	 * @param enable
	 */
	public void enableRepeatSimulation(boolean enable) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[enableRepeatSimulation] -> "
					+ "enable = " + enable);
			nativeEnableRepeatSimulation(enable);
		} else {
			Logger.e(TAG, "[enableRepeatSimulation] -> Uninitialized!");
	}
	}
	
	/**
	 * 获取模拟导航重复标志
	 * @return
	 */
	public boolean isRepeatSimulationEnabled() {
		boolean enable = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			enable = nativeIsRepeatSimulationEnabled();
			Logger.d(4, TAG, "[isRepeatSimulationEnabled] -> "
					+ "enable = " + enable);
		} else {
			Logger.e(TAG, "[isRepeatSimulationEnabled] -> Uninitialized!");
	}
		return enable;
	}
	
	/**
	 * 设置模拟导航间隔时间
	 * @param milliseconds
	 */
	public void setSimulationInterval(int milliseconds) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[setSimulationInterval] -> "
					+ "milliseconds = " + milliseconds);
			// The interval in milliseconds is forwarded unchanged, with no range check.
			nativeSetSimulationInterval(milliseconds);
		} else {
			Logger.e(TAG, "[setSimulationInterval] -> Uninitialized!");
		}
	}
	
	/**
	 * 开始路线概览
	 */
	public void startRouteOverview() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[startRouteOverview]");
			nativeStartRouteOverview();
		} else {
			Logger.e(TAG, "[startRouteOverview] -> Uninitialized!");
		}
	}
	
	/**
	 * 结束路线概览
	 */
	public void endRouteOverview() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[endRouteOverview]");
			nativeEndRouteOverview();
		} else {
			Logger.e(TAG, "[endRouteOvervie\t" +
					"w] -> Uninitialized!");
		}
	}

	/**
	 * 暂停导航
	 */
	public void pauseNavi() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[pauseNavi]");
			nativePauseNavi();
		} else {
			Logger.e(TAG, "[pauseNavi] -> Uninitialized!");
		}
	}

	/**
	 * 恢复导航
	 */
	public void resumeNavi() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[resumeNavi]");
			nativeResumeNavi();
		} else {
			Logger.e(TAG, "[resumeNavi] -> Uninitialized!");
		}
	}
	
	/**
	 * 获取导航是否暂停
	 * @return=true 导航已暂停
	 * @return=false 导航未暂停
	 */
	public boolean isNaviPaused() {
		boolean paused = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			// false when uninitialized, the same as not paused.
			paused = nativeIsNaviPaused();
			Logger.d(4, TAG, "[isNaviPaused] -> "
					+ "paused = " + paused);
		} else {
			Logger.e(TAG, "[isNaviPaused] -> Uninitialized!");
	}
		return paused;
	}

	/**
	 * 是否处于手动启动状态
	 * @return = true 处于手动启动状态
	 * @return = false 不处于手动启动状态
	 */
	public boolean isInManualStartState() {
		boolean manual = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			// false when uninitialized.
			manual = nativeIsInManualStartState();
			Logger.d(4, TAG, "[isInManualStartState] -> "
					+ manual);
		} else {
			Logger.e(TAG, "[isInManualStartState] -> Uninitialized!");
		}
		return manual;
	}
	
	/**
	 * 结束手动启动状态
	 */
	public void endManeualStartState() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[endManeualStartState]");
			nativeEndManeualStartState();
		} else {
			Logger.e(TAG, "[endManeualStartState] -> Uninitialized!");
		}
	}
	
	/**
	 * 设置昼夜模式
	 * @param night=true 当前模式为夜间模式
	 * @param night=false 当前模式为白天模式
	 */
	public void setNightMode(boolean night) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[setNightMode] -> "
					+ "night = " + night);
			// true selects night mode and false day mode; getNightMode reads the native setting
			// back.
			nativeSetNightMode(night);
		} else {
			Logger.e(TAG, "[setNightMode] -> Uninitialized!");
		}
	}
	
	/**
	 * 返回昼夜设置
	 * @return true 当前模式为夜间模式
	 * @return false 当前模式为白天模式
	 */
	public boolean getNightMode() {
		boolean night = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			// false, meaning day mode, when uninitialized.
			night = nativeGetNightMode();
			Logger.d(4, TAG, "[getNightMode] -> "
					+ "night = " + night);
		} else {
			Logger.e(TAG, "[getNightMode] -> Uninitialized!");
	}
		return night;
	}
	/**
	 * 设置启动导航时的语音播报模式
	 * @param mode = NaviStartVoiceMode.brief 简洁模式
	 * @param mode = NaviStartVoiceMode.detailed 详细模式
	 */
	public void setNaviStartVoiceMode(int mode) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[setNaviStartVoiceMode] -> "
					+ "mode = " + mode);
			// mode is a NaviStartVoiceMode value: detailed 0, brief 1.
			nativeSetNaviStartVoiceMode(mode);
		} else {
			Logger.e(TAG, "[setNaviStartVoiceMode] -> Uninitialized!");
		}
	}
	
	/**
	 * 获取启动导航时的语音播报模式
	 * @return mode=NaviStartVoiceMode.brief 简洁模式
	 * @return mode=NaviStartVoiceMode.detailed 详细模式
	 */
	public int getNaviStartVoiceMode() {
		// brief (1) is reported when uninitialized.
		int mode = NaviStartVoiceMode.brief;
		if (mInited) {
			NativeEnv.enforceMainThread();
			mode = nativeGetNaviStartVoiceMode();
			Logger.d(4, TAG, "[getNaviStartVoiceMode] -> "
					+ "mode = " + mode);
		} else {
			Logger.e(TAG, "[getNaviStartVoiceMode] -> Uninitialized!");
		}
		return mode;
	}
	
	/**
	 * 尝试利用位置和方向抓取用于寻迹的路段
	 * @param pos 坐标
	 * @param direction 角度
	 * @return
	 */
	public boolean tryGrabSegments(Point pos, short direction) {
		boolean result = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			// pos must be non-null; its x and y go to native code as separate ints, with direction
			// as a short.
			result = nativeTryGrabSegments(pos.x, pos.y, direction);
			Logger.d(4, TAG, "[tryGrabSegments] -> "
					+ "pos is " + pos.toString()
					+ ", ori = " + direction
					+ ", grab success " + result);
		} else {
			Logger.e(TAG, "[tryGrabSegments] -> Uninitialized!");
		}
		return result;
	}

	/**
	 * 利用位置和方向抓取道路段
	 * @param pos 坐标
	 * @param direction 角度
	 */
	public SegmentGrabInfo grabSegment(Point pos, short direction) {
		SegmentGrabInfo info = null;
		if (mInited) {
			NativeEnv.enforceMainThread();
			// The native result carries a valid flag, and an invalid result becomes null, so null
			// means either no segment or no session; this path writes no debug log.
			SegmentGrabInfo temp = nativeGrabSegment(pos.x, pos.y, direction);
			if (temp.valid) {
				info = temp;
			}
		} else {
			Logger.e(TAG, "[grabSegment] -> Uninitialized!");
		}
		return info;
	}
	/**
	 * 设置在线路线请求的 url base
	 * baseUrl 请求的默认url
	 */
	public void setRouteUrlBase(String baseUrl) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[setRouteUrlBase] -> "
					+ "url = " + baseUrl);
			// Forwarded unchanged; getRouteTmcUrlBase reads back only the TMC base, not this one.
			nativeSetRouteUrlBase(baseUrl);
		} else {
			Logger.e(TAG, "[setRouteUrlBase] -> Uninitialized!");
		}
	}

	/**
	 * 设置 TMC 路线更新的基本 URL
	 * baseUrl 基本 URL
	 */
	public void setRouteTmcUrlBase(String baseUrl) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[setRouteTmcUrlBase] -> "
					+ "url = " + baseUrl);
			nativeSetRouteTmcUrlBase(baseUrl);
		} else {
			Logger.e(TAG, "[setRouteTmcUrlBase] -> Uninitialized!");
		}
	}
	
	/**
	 * 返回 TMC 路线更新的根 URL
	 * @return 基本URL
	 */
	public String getRouteTmcUrlBase() {
		String url = null;
		if (mInited) {
			NativeEnv.enforceMainThread();
			// null when uninitialized.
			url = nativeGetRouteTmcUrlBase();
			Logger.d(4, TAG, "[getRouteTmcUrlBase] -> "
					+ "url = " + url);
		} else {
			Logger.e(TAG, "[getRouteTmcUrlBase] -> Uninitialized!");
		}
		return url;
	}
	
	/**
	 * 设置语音播报模式
	 * guidanceMode GuidanceMode 播报模式
	 */
	public void setGuidanceMode(int guidanceMode) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[setGuidanceMode] -> "
					+ "mode = " + guidanceMode);
			// guidanceMode is a GuidanceMode value: concise 0, standard 1, safe 2.
			nativeSetGuidanceMode(guidanceMode);
		} else {
			Logger.e(TAG, "[setGuidanceMode] -> Uninitialized!");
		}
	}
	/**
	 * 设置路况设置
	 * options TmcOptions 路况设置 
	 */
	public void setTmcOptions(TmcOptions options) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[setTmcOptions]");
			// options must be non-null; only its enableTmcReroute, rerouteCheckInterval and
			// routeColorUpdateInterval fields reach native code.
			nativeSetTmcOptions(options.enableTmcReroute, options.rerouteCheckInterval, options.routeColorUpdateInterval);
		} else {
			Logger.e(TAG, "[setTmcOptions] -> Uninitialized!");
		}
	}

	/**
	 * 返回路况设置
	 * @return TmcOptions 路况设置
	 */
	public TmcOptions getTmcOptions() {
		TmcOptions opinion = null;
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[getTmcOptions]");
			// null when uninitialized; otherwise a fresh object from native code.
			opinion = nativeGetTmcOptions();
		} else {
			Logger.e(TAG, "[getTmcOptions] -> Uninitialized!");
	}
		return opinion;
	}
	
	/**
	 * 要求获取路况更新
	 * request TmcRequest定义的路况更新类型
	 */
	public void requestTmcUpdate(int request) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[requestTmcUpdate] -> "
					+ "request = " + request);
			// request is a TmcRequest bit mask, so kinds combine with OR: routeUpdateColors |
			// report = 1 | 2 = 3.
			nativeRequestTmcUpdate(request);
		} else {
			Logger.e(TAG, "[requestTmcUpdate] -> Uninitialized!");
		}
	}
	
	/**
	 * 使能、禁用声音
	 */
	public void enableSound(boolean enabled) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[enableSound] -> "
					+ "enabled = " + enabled);
			nativeEnableSound(enabled);
		} else {
			Logger.e(TAG, "[enableSound] -> Uninitialized!");
		}
	}
	
	/**
	 * 返回声音支持状态
	 */
	public boolean isSoundEnabled() {
		boolean enabled = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			// false when uninitialized, the same as sound disabled.
			enabled = nativeIsSoundEnabled();
			Logger.d(4, TAG, "[isSoundEnabled] -> "
					+ "enabled = " + enabled);
		} else {
			Logger.e(TAG, "[isSoundEnabled] -> Uninitialized!");
		}
		return enabled;
	}
	
	/**
	 * 禁用离线摄像头数据
	 */
	public void disableOfflineCameraData() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[disableOfflineCameraData]");
			// Takes no argument, and this class has no matching call to turn the data back on.
			nativeDisableOfflineCameraData();
		} else {
			Logger.e(TAG, "[disableOfflineCameraData] -> Uninitialized!");
		}
	}
	
	/**
	 * 返回离线摄像头身份验证错误
	 */
	public int getCameraAuthError() {
		// 9 is returned when uninitialized, a value set here rather than by native code.
		int error = 9;
		if (mInited) {
			NativeEnv.enforceMainThread();
			error = nativeGetCameraAuthError();
			Logger.d(4, TAG, "[getCameraAuthError] -> "
					+ "error code = " + error);
		} else {
			Logger.e(TAG, "[getCameraAuthError] -> Uninitialized!");
		}
		return error;
	}
	
	/**
	 * 使能目的地方向指示
	 */
	public void enableDestinationOrientation(boolean enable) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[enableDestinationOrientation] -> "
					+ "enable = " + enable);
			nativeEnableDestinationOrientation(enable);
		} else {
			Logger.e(TAG, "[enableDestinationOrientation] -> Uninitialized!");
	}
	}
	
	/**
	 * 是否使能目的地方向指示
	 */
	public boolean isDestinationOrientationEnabled() {
		boolean enable = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			enable = nativeIsDestinationOrientationEnabled();
			Logger.d(4, TAG, "[isDestinationOrientationEnabled] -> "
					+ "enable = " + enable);
		} else {
			Logger.e(TAG, "[isDestinationOrientationEnabled] -> Uninitialized!");
		}
		return enable;
	}

	/**
	 * 返回当前摄像头数据的状态
	 */
	public int getCameraDataState() {
		// CameraDataState.none (0) when uninitialized; vip is 1 and normal is 2.
		int state = CameraDataState.none;
		if (mInited) {
			NativeEnv.enforceMainThread();
			state = nativeGetCameraDataState();
			Logger.d(4, TAG, "[getCameraDataState] -> "
					+ "state = " + state);
		} else {
			Logger.e(TAG, "[getCameraDataState] -> Uninitialized!");
	}
		return state;
	}
	
	/**
	 * 设置在线路线回调
	 */
	public void setOnlineRouteCallback(final OnlineRouteCallback callback) {
		// Unlike the other setters, this does not enforce the main thread; callback must be
		// non-null because the wrapper calls it unchecked, and it is held only inside that
		// wrapper, not in a field.
		if (mInited) {
			nativeSetOnlineRouteCallback(new OnlineRouteCallback() {

				@Override
				public RouteRequestData onRequest(String url, String postData) {
					 // The wrapper reports the request back on the user's behalf: the url and
					 // postData of the user's result go to nativeSetRouteRequestResult.
					 RouteRequestData data = callback.onRequest(url, postData);
					 nativeSetRouteRequestResult(data.url, data.postData);
					 // Native code gets the data through the call above, so this return value is
					 // always null.
					 return null;
				}

				@Override
				public void onResponse(String result) {
					// The response string is passed through unchanged.
					callback.onResponse(result);
				}
			});
		}else {
			Logger.e(TAG, "[setOnlineRouteCallback] -> Uninitialized!");
		}
	}
	
	/**
	 * 启用GPS的语音提示
	 * @param enable = true ，启用
	 * @param enable = false ，禁用
	 */
	public void enableGpsVoice(boolean enable) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[enableGpsVoice] -> "
					+ "enable = " + enable);
			// true turns GPS voice prompts on, false turns them off; isGpsVoiceEnabled reads the
			// native setting back.
			nativeEnableGpsVoice(enable);
		} else {
			Logger.e(TAG, "[enableGpsVoice] -> Uninitialized!");
		}
	}
	
	/**
	 *  判定是否启用GPS语音提示
	 * @return = true ，启用
	 * @return = false ，禁用
	 */
	public boolean isGpsVoiceEnabled() {
		boolean enabled = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			enabled = nativeIsGpsVoiceEnabled();
			Logger.d(4, TAG, "[isGpsVoiceEnabled] -> "
					+ enabled);
		} else {
			Logger.e(TAG, "[isGpsVoiceEnabled] -> Uninitialized!");
	}
		return enabled;
	}
	
	/**
	 * 处理位置更新（GPS调试模式下忽略）
	 * @param location 新的位置
	 */
	public void onLocationChanged(Location location) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[onLocationChanged]");
			// While a GpsDebugger exists, real location fixes are dropped and never reach
			// GpsTracker.
			if (null == mGpsDebugger) {
				GpsTracker.getInstance().onLocationChanged(location);
			}
		}else {
			Logger.e(TAG, "[onLocationChanged] -> Uninitialized!");
	}
	}
	
	/**
	 * 处理GPS卫星状态数据
	 * @param gpsSattus
	 */
	public void onSatelliteStatusChanged(Iterable<GpsSatellite> gpsSattus) {
		// Unlike onLocationChanged, neither satellite overload enforces the main thread; both drop
		// data while a GpsDebugger exists.
		if (mInited) {
			Logger.d(4, TAG, "[onSatelliteStatusChanged]");
			if (null == mGpsDebugger) {
				GpsTracker.getInstance().onSatelliteStatusChanged(gpsSattus);
			}
		}else {
			Logger.e(TAG, "[onSatelliteStatusChanged] -> Uninitialized!");
		}
	}
	
	/**
	 * 处理GPS卫星状态数据
	 * @param gpsSattus
	 */
	public void onSatelliteStatusChanged(ArrayList<MapbarGpsSatellite> gpsSattus) {
		// Overload for MapbarGpsSatellite lists; Java picks it when the argument's static type is
		// ArrayList<MapbarGpsSatellite>, and the gating is the same as above.
		if (mInited) {
			Logger.d(4, TAG, "[onSatelliteStatusChanged]");
			if (null == mGpsDebugger) {
				GpsTracker.getInstance().onSatelliteStatusChanged(gpsSattus);
			}
		}else {
			Logger.e(TAG, "[onSatelliteStatusChanged] -> Uninitialized!");
	}
	}

	/**
	 * 开启GPS
	 */
	public void enableGps(boolean enable) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[enableGps] -> "
					+ "enable = " + enable);
			// Switching GPS goes to GpsTracker, not to the native session.
			GpsTracker.getInstance().enableGps(enable);
		}else {
			Logger.e(TAG, "[enableGps] -> Uninitialized!");
	}
	}
	
	/**
	 * 获得GPS状态
	 * @return GPS状态
	 */
	public boolean isGpsEnabled() {
		boolean enable = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			// false when uninitialized; otherwise GpsTracker's current state.
			enable = GpsTracker.getInstance().isGpsEnabled();
			Logger.d(4, TAG, "[isGpsEnabled] -> "
					+ "enable = " + enable);
		}else {
			Logger.e(TAG, "[isGpsEnabled] -> Uninitialized!");
	}
		return enable;
	}

	/**
	 * 开启零速点策略
	 * @param enable = true 使用零速点策略进行定位
	 * @param enable = false 不使用零速点策略
	 */
	public void enableGpsSpeedZeroPolicy(boolean enable) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[enableGpsSpeedZeroPolicy] -> "
					+ "enable = " + enable);
			// The zero-speed policy lives in GpsTracker; isGpsSpeedZeroPolicyEnabled reads it back
			// from there.
			GpsTracker.getInstance().enableSpeedZeroPolicy(enable);
		}else {
			Logger.e(TAG, "[enableGpsSpeedZeroPolicy] -> Uninitialized!");
	}
	}
	
	/**
	 * 获得零速点策略
	 * @return true 使用零速点策略进行定位
	 * @return false 不使用零速点策略
	 */
	public boolean isGpsSpeedZeroPolicyEnabled() {
		boolean enable = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			enable = GpsTracker.getInstance().isSpeedZeroPolicyEnabled();
			Logger.d(4, TAG, "[isGpsSpeedZeroPolicyEnabled] -> "
					+ "enable = " + enable);
		}else {
			Logger.e(TAG, "[isGpsSpeedZeroPolicyEnabled] -> Uninitialized!");
	}
		return enable;
	}
	
	/**
	 * 设置GPS信号丢失的判定延迟
	 * @param delay 延迟时间
	 */
	public void setSignalLostDelay(int delay) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[setSignalLostDelay] -> "
					+ "delay = " + delay);
			// delay is forwarded to GpsTracker unchanged, with no range check.
			GpsTracker.getInstance().setSignalLostDelay(delay);
		}else {
			Logger.e(TAG, "[setSignalLostDelay] -> Uninitialized!");
	}
	}

	/**
	 * 设置GPS是否使用经验精度
	 * @param use true 使用经验精度
	 * @param use false 不使用经验精度
	 */
	public void useExperienceAccuracyForGps(boolean use) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[useExperienceAccuracyForGps] -> "
					+ "use = " + use);
			// Stored in GpsTracker; isUsingExperienceAccuracyForGps reads it back from there.
			GpsTracker.getInstance().useExperienceAccuracy(use);
		}else {
			Logger.e(TAG, "[useExperienceAccuracyForGps] -> Uninitialized!");
	}
	
	}
	
	/**
	 * 获得GPS是否使用经验精度
	 * @return = true 使用经验精度
	 * @return = false 不使用经验精度
	 */
	public boolean isUsingExperienceAccuracyForGps() {
		boolean use = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			use = GpsTracker.getInstance().isUsingExperienceAccuracy();
			Logger.d(4, TAG, "[isUsingExperienceAccuracyForGps] -> "
					+ "use = " + use);
		}else {
			Logger.e(TAG, "[useExperienceAccuracyForGps] -> Uninitialized!");
	}
		return use;
	}
	
	/**
	 * 查询是否处于 GPS 调试模式
	 */
	public boolean GPSIsInDebugMode() {
		// Debug mode is taken from whether the debugger exists, and only init creates one, when
		// debugGPSMode is true, so turning it on needs cleanup and a new init.
		boolean inGPSDebugMode = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (null != mGpsDebugger) {
				inGPSDebugMode = true;
			}
			Logger.d(4, TAG, "[GPSIsInDebugMode] -> "
					+ inGPSDebugMode);
		}else {
			Logger.e(TAG, "[GPSIsInDebugMode] -> Uninitialized!");
	}
		return inGPSDebugMode;
	}
	
	/**
	 * GPS 调试器：加载调试文件
	 * @param filename 文件名
	 * @return 是否加载成功
	 */
	public boolean GPSDebuggerLoad(String filename) {
		boolean load = false;
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (null != mGpsDebugger) {
				// Without a debugger nothing is loaded and false is returned.
				load = mGpsDebugger.load(filename);
			}
			Logger.d(4, TAG, "[GPSDebuggerLoad] -> "
					+ "filename = " + filename
					+ ", load " + load);
		}else {
			Logger.e(TAG, "[GPSIsInDebugMode] -> Uninitialized!");
		}
		return load;
	}
	
	/**
	 * GPS 调试器：获取调试 gps 文件的帧数
	 * @return 帧数
	 */
	public int GPSDebuggerGetFrameNumber() {
		int frameNumber = 0;
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (null != mGpsDebugger) {
				// 0 frames are reported when no debugger exists.
				frameNumber = mGpsDebugger.getFrameNumber();
			}
			Logger.d(4, TAG, "[GPSDebuggerGetFrameNumber] -> "
					+ "number = " + frameNumber);
		}else {
			Logger.e(TAG, "[GPSDebuggerGetFrameNumber] -> Uninitialized!");
	}
		return frameNumber;
		}
	
	/**
	 * GPS 调试器：按索引定位帧数据
	 * index index值
	 */
	public void GPSDebuggerSetFrameByIndex(int index) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[GPSDebuggerSetFrameByIndex] -> "
					+ "index = " + index);
			if (null != mGpsDebugger) {
				// Without a debugger the index is ignored; only the log line appears.
				mGpsDebugger.setFrameByIndex(index);
			}
		}else {
			Logger.e(TAG, "[GPSDebuggerSetFrameByIndex] -> Uninitialized!");
	}
		}
	
	/**
	 * GPS 调试器：开始调试
	 */
	public void GPSDebuggerPlay() {
		if (mInited) {
			Logger.d(4, TAG, "[GPSDebuggerPlay]");
			NativeEnv.enforceMainThread();
			if (null != mGpsDebugger) {
				// play, pause, stop and setSpeed all do nothing when no debugger exists.
				mGpsDebugger.play();
			}
		}else {
			Logger.e(TAG, "[GPSDebuggerPlay] -> Uninitialized!");
	}
		}

	/**
	 * GPS 调试器：暂停调试
	 */
	public void GPSDebuggerPause() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[GPSDebuggerPause]");
			if (null != mGpsDebugger) {
				mGpsDebugger.pause();
			}
		}else {
			Logger.e(TAG, "[GPSDebuggerPause] -> Uninitialized!");
		}
		}

	/**
	 * GPS 调试器：停止调试
	 */
	public void GPSDebuggerStop() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[GPSDebuggerStop]");
			if (null != mGpsDebugger) {
				// stop keeps the debugger object, unlike cleanup, which stops it and also drops
				// it.
				mGpsDebugger.stop();
			}
		}else {
			Logger.e(TAG, "[GPSDebuggerStop] -> Uninitialized!");
		}
	}
	
	/**
	 * GPS 调试器：设置调试速度
	 * @param speed 速度
	 */
	public void GPSDebuggerSetSpeed(int speed) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[GPSDebuggerSetSpeed] -> "
					+ "speed = " + speed);
			if (null != mGpsDebugger) {
				// speed here is an int passed to the debugger, separate from the float simulation
				// speed.
				mGpsDebugger.setSpeed(speed);
			}
		}else {
			Logger.e(TAG, "[GPSDebuggerSetSpeed] -> Uninitialized!");
	}
		}
	
	/**
	 * 列举SDK语音支持
	 * @return 语音支持
	 */
	public TTSRoleDescription[] TTSEnumRoles() {
		TTSRoleDescription[] list = null;
		if (mInited) {
			NativeEnv.enforceMainThread();
			// TTS calls go to static TTSManager methods; the debug log reads list.length from the
			// result.
			list = TTSManager.enumTTSRoles();
			Logger.d(4, TAG, "[TTSEnumRoles] -> "
					+ "result size = " + list.length);
		}else {
			Logger.e(TAG, "[TTSEnumRoles] -> Uninitialized!");
		}
		return list;
	}
	
	/**
	 * 获取当前语音角色名称和语音来源
	 * @return 语音角色名称和语音来源
	 */
	public TTSRoleDescription TTSGetRole() {
		TTSRoleDescription role = null;
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[TTSGetRole]");
			// null when uninitialized; otherwise the role reported by TTSManager.
			role = TTSManager.getRole();
		}else {
			Logger.e(TAG, "[TTSGetRole] -> Uninitialized!");
		}
		return role;
	}
	
	/**
	 * 修改当前语音角色名称和语音来源
	 * @param role 语音角色名称和语音来源
	 */
	public void TTSSetRole(TTSRoleDescription role){
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[TTSSetRole]");
			// role is handed to TTSManager unchanged; TTSResetRole returns to the default role.
			TTSManager.setRole(role);
		}else {
			Logger.e(TAG, "[TTSSetRole] -> Uninitialized!");
			}
		}
	
	/**
	 * 重置为SDK中的默认语音
	 */
	public void TTSResetRole() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			Logger.d(4, TAG, "[TTSResetRole]");
			TTSManager.resetRole();
		}else {
			Logger.e(TAG, "[TTSResetRole] -> Uninitialized!");
		}
		}

	/**
	 * 设置播放语音时的延时
	 * @param before 播放语音前的延时
	 * @param after 播放语音后的延时
	 */
	public void TTSSetDelayedDuration(long before, long after) {
		// There is no main-thread check and no debug log here; the before-delay is set first, then
		// the after-delay.
		if (mInited) {
			TTSManager.setDelayedDurationBeforePlayTTS(before);
			TTSManager.setDelayedDurationAfterPlayTTS(after);
		}else {
			Logger.e(TAG, "[TTSSetDelayedDuration] -> Uninitialized!");
	}
		}

}

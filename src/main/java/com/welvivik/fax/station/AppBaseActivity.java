/*
 * Base class for the station app's screens, shared by the activities built on it. In onCreate it
 * copies the user and the in/out count lists from MyApplication, joins the EventBus, and creates a
 * wake lock that is held only between onResume and onPause. It also gives subclasses title-bar
 * wiring, list navigation, blocking dialogs, network checks, and a two-sample location fix
 * reported through ProcessingTaskListener. When the session is reported invalid, by an event, a
 * cookie-expired callback or a 509 reply, it turns off auto-login, stops the out-help services if
 * they are running, and opens LoginActivity. A weak-password check posts the user's token and
 * shows a forced-change dialog when the server answers 541.
 */
package com.welvivik.fax.station;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.miriza.common.utils.SystemUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.amigo.BackgroundService;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.activity.CategoryListActivity;
import com.welvivik.fax.station.activity.ForceUpdatePasswordActivity;
import com.welvivik.fax.station.activity.LoginActivity;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.fax.station.eventbus.SessionFailureEvent;
import com.welvivik.fax.station.modules.society.activity.SocietyCategoryListActivity;
import com.welvivik.fax.station.utils.ButtonClickHelper;
import com.welvivik.fax.station.widget.MyTipsDialog;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.GlobalAddress;
import com.welvivik.mvp.engine.RemoteService;
import com.welvivik.mvp.entry.CommonResultEntity;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.dralafen.LocalStorage;
import com.common.update.utils.NetWorkUtils;
import com.common.utils.PreferenceUtils;
import com.sytevel.model.CountWithStatus;
import com.sytevel.model.OuthelpPosInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.x;

public abstract class AppBaseActivity extends BaseActivity {

	private static final String TAG = "AppBaseActivity";
	/**
	 * Taken from MyApplication once in onCreate; a later replacement in the application is not
	 * reflected here.
	 */
	public UserInfo userInfo;
	public MyApplication myApplication;
	/**
	 * Counts for type "1", read by setPage and setPageSociety with a woStatus-based index.
	 */
	public List<CountWithStatus> inList;
	/**
	 * Counts for type "2", read by setPage with index woStatus - 2.
	 */
	public List<CountWithStatus> outList;
	private CustomInterface customInterface;
	public boolean testFlag = true;
	protected TextView tTitle;
	protected ImageView tRightIvBtn;
	protected TextView tRightTvBtn;
	protected ZhLocationUtils zhLocationUtils;
	/**
	 * The coordinate getLatAndLon finally reports, from either the second sample or the first as a
	 * fallback.
	 */
	private double stationLat;
	private double stationLon;
	public ProcessingTaskListener processingTaskListener;
	/**
	 * First sample kept by getLatAndLon; a value of 0 counts as "no usable first fix" in the
	 * fallback checks.
	 */
	private double firstLat;
	private double firstLon;
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Shared by the dialogs below so the back key cannot close them; it swallows only the first
	 * key event of a back press (repeat count 0) and lets every other key through.
	 */
	public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};

	/**
	 * Shared state for getLatAndLon: false means the next callback is the first sample, true means
	 * the next one is the deciding second callback.
	 */
	private boolean isFirstLocation = false;

	protected ZhLocationBean zhLocationBean;

	/**
	 * Confirming the dialog routes to dealButton, which is empty here, so the effect comes from a
	 * subclass override.
	 */
	public void noGPSAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("定位失败，请确认GPS是否打开！");
		builder.setPositiveButton("我知道了",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LogUtils.log(TAG, LogUtils.getThreadName());
						dealButton();
					}
				});
		builder.create().show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views are injected before super.onCreate, so the base class's own creation already sees
		// the injected fields.
		x.view().inject(this);
		myApplication = (MyApplication) getApplication();
		userInfo = myApplication.getUserInfo();
		inList = myApplication.getInList();
		outList = myApplication.getOutList();
		LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> userInfo:"
				+ userInfo);
		LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> inList:" + inList);
		LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> outList:"
				+ outList);
		// Registration needs at least one @Subscribe method, which onMessageEvent supplies; it is
		// undone in onDestroy so a finished activity no longer receives events.
		EventBus.getDefault().register(this);
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// FULL_WAKE_LOCK keeps screen and keyboard on while held. Wake locks are reference counted
		// by default, so the acquire in onResume and the release in onPause must stay paired.
		wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		super.onCreate(savedInstanceState);
	}

	/**
	 * Call only after the layout holding these ids is set; otherwise findViewById returns null and
	 * the click-listener line throws.
	 */
	protected void initTitleBarId() {
		ImageView tLeftIvBtn = (ImageView) findViewById(R.id.title_left_back_btn);
		tTitle = (TextView) findViewById(R.id.title_bar_title);
		tRightIvBtn = (ImageView) findViewById(R.id.title_right_iv_btn);
		tRightTvBtn = (TextView) findViewById(R.id.title_right_tv_btn);
		tLeftIvBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppBaseActivity.this.onBackPressed();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Single-shot callback: a fix is stored in zhLocationBean before onPhoneLocationFixed runs, so
	 * overrides can read it at once; failure only shows a toast and leaves the old bean in place.
	 */
	public void setLonLat() {
		zhLocationUtils = new ZhLocationUtils();
		zhLocationUtils.startLocation(getApplicationContext(),
				new ZhLocationCallback() {
					@Override
					public void onSuccess(ZhLocationBean locationBean) {
						Log.i("lntestlon", locationBean.lon + ","
								+ locationBean.lat);
						AppBaseActivity.this.zhLocationBean = locationBean;
						onPhoneLocationFixed();
					}

					@Override
					public void onFailure() {
						ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
					}
				});

	}

	public ZhLocationBean getZhLocationBean() {
		return zhLocationBean;
	}

	/**
	 * Returns true only on the call that actually switches; once server_url already equals the
	 * backup, it returns false. RemoteService is reset after the swap, and the toast appears only
	 * when log saving is on.
	 */
	public boolean changeToBackUpAddress() {
		String server_url_backup = "http://203.0.113.10:8071/api153";
		if (!GlobalAddress.server_url.equals(server_url_backup)) {
			GlobalAddress.server_url = server_url_backup;
			RemoteService.reset();
			if (LogUtils.sIsSaveLog) {
				ToastUtils.showToast(AppBaseActivity.this, "切换IP地址为 server_url_backup:" + GlobalAddress.server_url);
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();

	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onMessageEvent(SessionFailureEvent event) {
		LogUtils.loge(TAG, LogUtils.getThreadName() + "Session 失效了，需要关闭页面，并跳转到Login页面");
		UserInfo uerInfo = ((MyApplication) this.getApplication())
				.getUserInfo();
		uerInfo.setIsAuto("false");
		LogUtils.logd(TAG, LogUtils.getThreadName() + "uerInfo:" + uerInfo);
		((MyApplication) this.getApplication()).setUserInfo(
				uerInfo.getAccountId(), uerInfo);
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Type "1" uses inList and "2" uses outList. A null or empty list, or any other type, does
	 * nothing, and the screen stays open.
	 */
	public void setPage(int woStatus, String type) {
		if ("1".equals(type)) {
			if (inList != null && inList.size() > 0) {
				setPage(woStatus, inList, type);
			}
		} else if ("2".equals(type)) {
			if (outList != null && outList.size() > 0) {
				setPage(woStatus, outList, type);
			}
		}
	}

	/**
	 * The list index is derived from woStatus: type "1" reads woStatus - 1 and type "2" reads
	 * woStatus - 2. For example, type "2" with woStatus 3 reads outList.get(1). A woStatus outside
	 * the list range throws.
	 */
	private void setPage(int woStatus, List<CountWithStatus> list, String type) {
		Intent intent = new Intent(getApplicationContext(),
				CategoryListActivity.class);
		intent.putExtra("woStatus", woStatus);// 标识传递的是故障 接修之类
		intent.putExtra("type", type);// 标识传递的是外出或者是站内
		int size = list.size();
		LogUtils.logd(TAG, type + "===" + size + " === (woStatus -1)="
				+ (woStatus - 1) + "==or=== (woStatus -2)=" + (woStatus - 2));
		CountWithStatus countWithStatus = null;
		if ("1".equals(type)) {
			countWithStatus = list.get(woStatus - 1);
		}
		if ("2".equals(type)) {
			countWithStatus = list.get(woStatus - 2);
		}
		intent.putExtra("countWithStatus", countWithStatus);
		// CLEAR_TOP together with finish() leaves at most one CategoryListActivity above any
		// earlier copy in the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		LogUtils.logd(TAG, LogUtils.getThreadName() + countWithStatus);
		startActivity(intent);
		finish();
	}

	public void setPageSociety(int woStatus, String type) {
		// Always passes inList, whatever the type, so a type "2" call still indexes inList with
		// woStatus - 2.
		setPageSociety(woStatus, inList, type);
	}

	private void setPageSociety(int woStatus, List<CountWithStatus> list,
			String type) {
		Intent intent = new Intent(getApplicationContext(),
				SocietyCategoryListActivity.class);
		intent.putExtra("woStatus", woStatus);// 标识传递的是故障 接修之类
		intent.putExtra("type", type);// 标识传递的是外出或者是站内
		int size = list.size();
		LogUtils.logd(TAG, type + "===" + size + " === (woStatus -1)="
				+ (woStatus - 1) + "==or=== (woStatus -2)=" + (woStatus - 2));
		CountWithStatus countWithStatus = null;
		if ("1".equals(type)) {
			countWithStatus = list.get(woStatus - 1);
		}
		if ("2".equals(type)) {
			countWithStatus = list.get(woStatus - 2);
		}
		intent.putExtra("countWithStatus", countWithStatus);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		LogUtils.logd(TAG, LogUtils.getThreadName() + countWithStatus);
		startActivity(intent);
		finish();
	}

	/**
	 * Only status 1 shows the cancel button. Status 7 opens MainActivity on confirm and finishes
	 * this screen, and every confirm then dismisses and calls the listener set by setListener, if
	 * any.
	 */
	public void showDialog(String title, String msg, final int status) {

		final MyMessageDialog myDialog = new MyMessageDialog(this,
				R.style.myStyle);
		myDialog.setCancelable(false);//屏蔽对话框以外的地方
		myDialog.setOnKeyListener(keylistener);//屏蔽手机取消键
		if (status == 1) {
			myDialog.setMessage(title, msg, "确定", "取消", true);
		} else {
			myDialog.setMessage(title, msg, "确定", "取消", false);//false为不显示取消按钮
		}

		myDialog.show();
		// The listener is attached after show(), which is safe because the buttons can only be
		// pressed once the dialog is visible.
		myDialog.setListener(new MyMessageDialog.CustomInterface() {
			@Override
			public void confirmMethod() {
				if (status == 7) {
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					AppBaseActivity.this.startActivity(intent);
					AppBaseActivity.this.finish();
				}
				myDialog.dismiss();
				if (AppBaseActivity.this.customInterface != null) {
					AppBaseActivity.this.customInterface.customMethod();
				}
			}

			@Override
			public void cancelMethod() {
				myDialog.dismiss();
			}
		});
	}

	public interface CustomInterface {
		void customMethod();
	}

	public void setListener(CustomInterface paramCustomInterface) {
		this.customInterface = paramCustomInterface;
	}

	/**
	 * Runs on every resource lookup and resets the configuration to defaults (for example font
	 * scale 1), so a system font-size change does not scale the app's text.
	 */
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	protected void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	/**
	 * A null bundle starts the activity with no extras.
	 */
	protected void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * Has no effect below API 19 (KITKAT); on newer versions the status and navigation bars become
	 * translucent and the status bar is tinted with resId.
	 */
	public void initStateBar(int resId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(resId);// status bar color
		}
	}

	/**
	 * Public with a View parameter so a layout's onClick attribute can call it.
	 */
	public void onBack(View view) {
		onBackPressed();
	}

	/**
	 * Needs processingTaskListener set before the second callback, since the result goes through
	 * getProcessingTaskListener().
	 */
	public void getLatAndLon() {
		final ZhLocationUtils zhLocationUtil = new ZhLocationUtils();
		// A fresh ZhLocationUtils per call; 2000 is the interval argument, and location is stopped
		// once a result is decided on the second callback.
		zhLocationUtil.startLocation(getApplicationContext(), 2000,
				new ZhLocationCallback() {
					@Override
					public void onSuccess(ZhLocationBean locationBean) {
						if (locationBean != null) {
							// First callback with a fix: remember it and wait. Second callback
							// with a fix: stop and report that second fix, so two good samples
							// report the later one.
							if (!isFirstLocation) {
								firstLat = locationBean.lat;
								firstLon = locationBean.lon;
								isFirstLocation = true;
							} else {
								if (isFirstLocation) {
									zhLocationUtil.stopLocation();
									isFirstLocation = false;
									stationLat = locationBean.lat;
									stationLon = locationBean.lon;
									getProcessingTaskListener().processingTasks(stationLon, stationLat);
								}
							}
						} else {
							// A null bean is handled the same way as onFailure below.
							ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
							if (!isFirstLocation) {
								isFirstLocation = true;
							} else {
								// On the deciding callback, a nonzero stored first fix is reported
								// as the station position. If the first sample was missing,
								// locationError is called instead.
								if (isFirstLocation && firstLat != 0 && firstLon != 0) {
									// 停止定位
									zhLocationUtil.stopLocation();
									isFirstLocation = false;
									stationLat = firstLat;
									stationLon = firstLon;
									getProcessingTaskListener().processingTasks(stationLon, stationLat);
								} else {
									if (isFirstLocation) {
										// 停止定位
										zhLocationUtil.stopLocation();
										isFirstLocation = false;
										getProcessingTaskListener().locationError();
									}
								}
							}
						}
					}

					@Override
					public void onFailure() {
						ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
						// A failure on the first callback only advances the state, so a good
						// second sample can still produce a result.
						if (!isFirstLocation) {
							isFirstLocation = true;
						} else {
							if (isFirstLocation && firstLat != 0 && firstLon != 0) {
								// 停止定位
								zhLocationUtil.stopLocation();
								isFirstLocation = false;
								stationLat = firstLat;
								stationLon = firstLon;
								getProcessingTaskListener().processingTasks(stationLon, stationLat);
							} else {
								if (isFirstLocation) {
									// 停止定位
									zhLocationUtil.stopLocation();
									isFirstLocation = false;
									getProcessingTaskListener().locationError();
								}
							}
						}
					}
				});
	}

	public ProcessingTaskListener getProcessingTaskListener() {
		return processingTaskListener;
	}

	public void setProcessingTaskListener(ProcessingTaskListener processingTaskListener) {
		this.processingTaskListener = processingTaskListener;
	}

	/**
	 * Results of getLatAndLon: processingTasks takes longitude first, then latitude.
	 */
	public interface ProcessingTaskListener {
		void processingTasks(double stationLon, double stationLat);

		void locationError();
	}

	public void dealButton() {
	}

	/**
	 * 账号已在其他设备登录时，取消自动登录并跳转到登录页面
	 */
	public void sessionInvalidAgainLogin() {
		UserInfo uerInfo = ((MyApplication) this.getApplication()).getUserInfo();
		// Acts only while auto-login is "true"; it sets the flag to "false", so repeated calls
		// after the first do nothing.
		boolean isAuto = uerInfo.getIsAuto().equals("true");
		if (isAuto) {
			ToastUtils.showToast(getApplicationContext(), "该账号已在其他设备登录，请重新登录");
			LogUtils.loge(TAG, LogUtils.getThreadName() + "Session 失效了，需要关闭页面，并跳转到Login页面");
			MobclickAgent.onProfileSignOff();

			uerInfo.setIsAuto("false");
			LogUtils.logd(TAG, LogUtils.getThreadName() + "uerInfo:" + uerInfo);
			// Out-help cleanup runs only when BackgroundService is running. It stops location,
			// deletes the work order whose code is stored under "woCode", stops the service, and
			// clears the foreground flag.
			if (SystemUtils.isServiceRunning(AppBaseActivity.this, BackgroundService.class.getName())) {
				new OutHelpPositionManagerImpl().stopLocationService(AppBaseActivity.this);
				OuthelpPosInfo outhelpPosInfo = new OuthelpPosInfo();
				outhelpPosInfo.setWoCode(new LocalStorage(AppBaseActivity.this).getString("woCode"));
				new OutHelpPositionManagerImpl().delWorkOrder(AppBaseActivity.this, outhelpPosInfo);
				new OutHelpPositionManagerImpl().stopService(AppBaseActivity.this);
				new LocalStorage(getApplicationContext()).putBoolean("key_in_foreground", false);
			}
			((MyApplication) this.getApplication()).setUserInfo(uerInfo.getAccountId(),
					uerInfo);

			Intent intent = new Intent(AppBaseActivity.this, LoginActivity.class);
			// NEW_TASK with CLEAR_TASK empties the whole task, so the back key cannot return to
			// screens opened with the old session.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	}

	public boolean isFastDoubleClick() {
		return ButtonClickHelper.isFastDoubleClick();
	}

	/**
	 * An inner class, so callbacks can reach this activity; subclasses supply onSuccess, and a
	 * failed request is ignored unless onFail is overridden.
	 */
	public abstract class AbstractRequestCallback<T> implements RequestCallback<T> {
		@Override
		public abstract void onSuccess(ApiResponse<T> response);

		@Override
		public void onFail(int statusCode, String msg) {

		}

		@Override
		public void onCookieExpired() {
			UserInfo uerInfo = ((MyApplication) AppBaseActivity.this.getApplication()).getUserInfo();
			boolean isAuto = uerInfo.getIsAuto().equals("true");
			if (isAuto) {
				ToastUtils.showToast(getApplicationContext(), "该账号已在其他设备登录，请重新登录");
				LogUtils.loge(TAG, LogUtils.getThreadName() + "Session 失效了，需要关闭页面，并跳转到Login页面");
				MobclickAgent.onProfileSignOff();

				uerInfo.setIsAuto("false");
				LogUtils.logd(TAG, LogUtils.getThreadName() + "uerInfo:" + uerInfo);
				if (SystemUtils.isServiceRunning(AppBaseActivity.this, BackgroundService.class.getName())) {
					new OutHelpPositionManagerImpl().stopLocationService(AppBaseActivity.this);
					OuthelpPosInfo outhelpPosInfo = new OuthelpPosInfo();
					outhelpPosInfo.setWoCode(new LocalStorage(AppBaseActivity.this).getString("woCode"));
					new OutHelpPositionManagerImpl().delWorkOrder(AppBaseActivity.this, outhelpPosInfo);
					new OutHelpPositionManagerImpl().stopService(AppBaseActivity.this);
					new LocalStorage(getApplicationContext()).putBoolean("key_in_foreground", false);
				}
				((MyApplication) AppBaseActivity.this.getApplication()).setUserInfo(uerInfo.getAccountId(),
						uerInfo);

				Intent intent = new Intent(AppBaseActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}

		}
	}

	/**
	 * Shows the given title as the toast, or a default message when it is null or empty. The
	 * result comes from a second connectivity check, not from the first one.
	 */
	public boolean isNetConnected(String title) {
		if (!NetWorkUtils.isConnected(getApplicationContext())) {
			if (!TextUtils.isEmpty(title)) {
				ToastUtils.showToast(getApplicationContext(), title);
			} else {
				ToastUtils.showToast(getApplicationContext(), "提交失败，请确认网络是否正常！");
			}

		}

		return NetWorkUtils.isConnected(getApplicationContext());
	}

	/**
	 * Uses NetUtils, unlike isNetConnected, and shows a fixed toast when offline.
	 */
	public boolean isNetworkConnected() {
		boolean flag = NetUtils.isConnected(getApplicationContext());
		if (!flag) {
			ToastUtils.showToast(getApplicationContext(), "网络未连接,请打开wifi或移动网络");
		}
		return flag;
	}

	public void showWeakPwdDialog(final String accountName) {
		// Single-button dialog with text gravity 1, which also makes the title red. Back and
		// outside touches are blocked, so the user can only choose to change the password.
		MyTipsDialog myTipsDialog = this.showTipsDialog("安全提示*",
				"经由系统检测，您的密码强度较低，账号存在安全风险，为避免关键数据泄漏造成损失，请您尽快修改更高强度的密码。",
				"立即修改", "", false, 1);
		myTipsDialog.setListener(new MyTipsDialog.CustomInterface() {
			@Override
			public void confirmMethod(MyTipsDialog dialog) {
				// Passes the account name on and finishes this screen; the name may be empty when
				// the server reply carried none.
				Intent intent = new Intent(AppBaseActivity.this, ForceUpdatePasswordActivity.class);
				intent.putExtra("ACCOUNT_NAME", accountName);
				startActivity(intent);
				finish();
			}

			@Override
			public void cancelMethod() {
			}
		});


	}

	/**
	 * Returns the dialog already shown so the caller can attach its own listener; textGravity 1
	 * also sets the title color to red.
	 */
	public MyTipsDialog showTipsDialog(String title, String content, String leftButtonLabel
			, String rightButtonLabel, boolean isOneBtn, int textGravity) {
		final MyTipsDialog myDialog = new MyTipsDialog(this, R.style.myStyle);
		myDialog.setCancelable(false);//屏蔽对话框以外的地方
		myDialog.setOnKeyListener(keylistener);//屏蔽手机取消键
		myDialog.setMessage(title, content, leftButtonLabel, rightButtonLabel, isOneBtn);
		myDialog.setTextGravity(textGravity);
		if (textGravity == 1) {
			myDialog.setTitleColor(R.color.red);
		}
		myDialog.show();
		return myDialog;
	}

	/**
	 * 检查账号密码强度
	 */
	protected void requestCheckWeakPwd() {
		// A missing preference counts as "release" and goes to the formal check; a stored empty
		// string skips the check; any other value goes to the society check.
		String loginType = PreferenceUtils.getPrefString(MyApplication.getMyApplication(),
				"LoginType", "release");
		if (TextUtils.isEmpty(loginType)) {
			return;
		}
		if ("release".equals(loginType)) {
			requestFormalCheckWeakPwd();
		} else {
			requestSocietyCheckWeakPwd();
		}
	}

	/**
	 * 检查账号密码强度
	 */
	protected void requestFormalCheckWeakPwd() {
		// Returns without a request when offline (a toast is shown) or when no token is stored.
		if (!isNetworkConnected()) {
			return;
		}
		final TypeToken<CommonResultEntity> typeToken = new TypeToken<CommonResultEntity>() {
		};
		UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
		String token = userInfo.getToken();
		if (TextUtils.isEmpty(token)) {
			return;
		}
		Gson gson = new Gson();
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		String json = gson.toJson(data);

		RequestBuilder.with(this)
				.URL(com.sytevel.Configuration.checkWeakPwd)
				.body(json)
				.onSuccess(new CommonCallback<CommonResultEntity>(typeToken) {
					@Override
					public void onSuccess(CommonResultEntity commonResultEntity, CommonMessage commonMessage, String jsonData) {
						if (commonResultEntity == null) {
							return;
						}
						int code = commonResultEntity.getResultCode();
						// On success, 200 and 541 are both accepted quietly and any other result
						// code is only logged. The dialog is driven from the failure path below.
						if (code != 200 && code != 541) {
							LogUtil.e(TAG, "弱密码检查接口未知状态 code：" + code);
						}

					}

					@Override
					public boolean onFailure(final int netErrorCode, Exception exception, final CommonMessage commonMessage, final String data) {
						// Handled on the UI thread because it may show a dialog or start
						// LoginActivity. 509 ends the session, 541 opens the weak-password dialog
						// with the raw reply, and anything else is logged.
						AppBaseActivity.this.runOnUiThread(() -> {
							if (commonMessage == null) {
								return;
							}
							if (commonMessage.code == 509) {
								sessionInvalidAgainLogin();
							} else if (commonMessage.code == 541) {
								handlerResult(data);
							} else {
								LogUtil.e(TAG, "检查弱密码接口异常：" + commonMessage.message);
							}
						});

						return false;
					}
				})
				.excute();
	}

	/**
	 * 检查账号密码强度
	 */
	protected void requestSocietyCheckWeakPwd() {
		if (!isNetworkConnected()) {
			return;
		}
		final TypeToken<CommonResultEntity> typeToken = new TypeToken<CommonResultEntity>() {
		};
		UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
		String token = userInfo.getToken();
		if (TextUtils.isEmpty(token)) {
			return;
		}
		Gson gson = new Gson();
		Map<String, String> data = new HashMap<>();
		data.put("token", token);
		String json = gson.toJson(data);

		RequestBuilder.with(this)
				.URL(com.sytevel.Configuration.societyCheckWeakPwd)
				.body(json)
				.onSuccess(new CommonCallback<CommonResultEntity>(typeToken) {
					@Override
					public void onSuccess(CommonResultEntity commonResultEntity, CommonMessage commonMessage, String jsonData) {
						if (commonResultEntity == null) {
							return;
						}
						int code = commonResultEntity.getResultCode();
						// Unlike the formal check, only 200 is quiet here; 541 arriving on the
						// success path is logged.
						if (code != 200) {
							LogUtil.e(TAG, "弱密码检查接口未知状态 code：" + code);
						}

					}

					@Override
					public boolean onFailure(final int netErrorCode, Exception exception, final CommonMessage commonMessage, final String data) {
						AppBaseActivity.this.runOnUiThread(() -> {
							if (commonMessage == null) {
								return;
							}
							if (commonMessage.code == 509) {
								sessionInvalidAgainLogin();
							} else if (commonMessage.code == 541) {
								handlerResult(data);
							} else {
								LogUtil.e(TAG, "检查弱密码接口异常：" + commonMessage.message);
							}

						});

						return false;
					}
				})
				.excute();
	}

	/**
	 * The reply's data string, when present, becomes the account name handed to
	 * ForceUpdatePasswordActivity. An empty or unparsable-to-null reply still shows the dialog,
	 * with an empty name.
	 */
	private void handlerResult(String data) {
		Gson gson = new Gson();
		CommonResultEntity bean = null;
		if (!TextUtils.isEmpty(data)) {
			bean = gson.fromJson(data, CommonResultEntity.class);
		}
		if (bean != null && !TextUtils.isEmpty(bean.getData())) {
			showWeakPwdDialog(bean.getData());
		} else {
			showWeakPwdDialog("");
		}
	}

	/**
	 * Empty hook called by setLonLat after each successful fix, with zhLocationBean already
	 * updated.
	 */
	protected void onPhoneLocationFixed() {

	}
}

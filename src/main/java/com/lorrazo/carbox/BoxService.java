/*
 * Wraps a native diagnostic library behind one shared instance and keeps its SQLite configuration
 * database in the app's files directory current. getInstance builds the instance once, loads the
 * boxservice library and runs checkConfig, which compares the installed carbox.db with the copy
 * bundled in assets and recopies it, with its cn and en variants, when needed. init then picks the
 * language database, hands it to the native initialization and flushes the messages buffered in
 * mLogs through the native log. Most other methods are native calls; runPingIP runs the system
 * ping command.
 */
package com.lorrazo.carbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BoxService {
	/**
	 * mDBFile is set by checkConfig to filesDir/carbox.db; language file names are derived from it
	 * by replacing "carbox.db". mConfigVersion holds the version read from the database chosen in
	 * init.
	 */
	private String mDBFile = null, mConfigVersion = null;
	private Context mContext = null;
	/**
	 * Messages gathered by checkConfig and init; init passes them to the native log in one call
	 * and then empties them.
	 */
	private String mLogs = "";

	private static BoxService gInstance = null;
	
	/**
	 * Only the first call creates the instance; later calls ignore their context and return the
	 * same object, so the first context is the one kept.
	 */
	public static BoxService getInstance(Context context){
		if (gInstance == null) {
			gInstance = new BoxService();
			gInstance.mContext = context;
			try {
				// A failed load is only printed, so the instance is still built and later native
				// calls fail instead.
				System.loadLibrary("boxservice");
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			// Must run here because init and getConfigVersion rely on mDBFile, which is set in
			// checkConfig.
			gInstance.checkConfig(context);
		}
		return gInstance;
	}
	
	public static final int PROTOCOL_CAN = 1;
	public static final int PROTOCOL_K = 2;
	
	//公共错误码，若有其他错误，则为特定功能使用；
	public static class Error {
		public static final int OK = 0;//成功；
		public static final int CONNECT_BOX_FAILED = 1;//连接Box失败；
		public static final int CONNECT_ECU_FAILED = 2;//连接ECU失败；
		public static final int GET_INFO_FAILED = 3;//获取信息失败；
		public static final int WRITE_INFO_FAILED = 4;//写入信息失败；
		public static final int PARAMETER_INVALID = 5;//传入参数无效；
		public static final int WARNING = 6;//警告；
	}
	
	private BoxService(){}

	/**
	 * Returns the value of the config row whose code is 'version', or null when there is no such
	 * row or the query throws; the database is opened read-only and closed before returning.
	 */
	private String readConfigVersion(String file) {
		String ver = null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file, null,
				SQLiteDatabase.OPEN_READONLY);
		if (db != null) {
			Cursor c = null;
			try {
				c = db.rawQuery("select value from config where code='version';", null);
				if (c.moveToNext()) {
					ver = c.getString(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (c != null) {
				c.close();
				c = null;
			}
			db.close();
			db = null;
		}
		return ver;
	}
	
	/**
	 * Positive means ver1 is newer, negative older, zero equal. One leading v or V is dropped, the
	 * string is split on dots and up to four fields are packed with weights 2^56, 2^48, 2^24 and
	 * 1; missing fields count as zero and a null or empty string gives 0. Example: "1.2" vs
	 * "v1.10" gives (2^56 + 2*2^48) - (2^56 + 10*2^48) = -8*2^48.
	 */
	private long compareVersion(String ver1, String ver2) {
		long l1 = 0, l2 = 0;
		if (ver1 != null && ver1.length() > 0) {
			if (ver1.startsWith("v") || ver1.startsWith("V")) {
				ver1 = ver1.substring(1);
			}
			String[] strs = ver1.split("\\.");
			for (int i = 0; i < 4; i++) {
				if (i > 0) {
					l1 *= 0x100;
				}
				if (i > 1) {
					l1 *= 0x10000;
				}
				if (i < strs.length) {
					l1 += Integer.parseInt(strs[i]);
				}
			}
		}
		if (ver2 != null && ver2.length() > 0) {
			if (ver2.startsWith("v") || ver2.startsWith("V")) {
				ver2 = ver2.substring(1);
			}
			String[] strs = ver2.split("\\.");
			for (int i = 0; i < 4; i++) {
				if (i > 0) {
					l2 *= 0x100;
				}
				if (i > 1) {
					l2 *= 0x10000;
				}
				if (i < strs.length) {
					l2 += Integer.parseInt(strs[i]);
				}
			}
		}
		return (l1 - l2);
	}

	private void checkConfig(Context context) {
		SharedPreferences prefrences = context.getSharedPreferences(
				"carbox.db.ver", Context.MODE_PRIVATE);
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			//APK信息获取异常；
			e.printStackTrace();
		}
		//默认配置文件；
		mDBFile = context.getFilesDir().getAbsolutePath() + "/carbox.db";
		File carboxDB = new File(mDBFile);
		String configVersion = null;
		// A file of 102400 bytes or less counts as absent, so its version is not read and a fresh
		// copy is installed below.
		if (carboxDB != null && carboxDB.exists() && carboxDB.length() > 102400) {
			configVersion = readConfigVersion(mDBFile);
		}
		if (configVersion != null) {
			String version = null;
			if (prefrences != null) {
				String app = prefrences.getString("app", null);
				String config = prefrences.getString("config", null);
				// The stored pair was written at the end of the previous run; while the app
				// versionName is unchanged the stored config version is reused and no assets copy
				// is made.
				if (app != null && config != null) {
					if (!app.equals(packageInfo.versionName)) {
						//如果安装了新的版本，先删除临时文件；
						mLogs += "App updated.\n";
					} else {
						version = config;
					}
				}
			}
			if (version == null) {
				// Otherwise the bundled database is copied to carbox.db.tmp only to read its
				// version, with "1.0" when none is found; the tmp file is left on disk.
				File newCarbox = new File(mDBFile + ".tmp");
				if (newCarbox !=null && newCarbox.exists()) {
					newCarbox.delete();
				}
				//只能尝试从assets目录获取原始配置文件，判断是否需要更新本地配置文件；
				if (installDB(context, newCarbox.getAbsolutePath(), null)) {
					String v = null;
					v = readConfigVersion(newCarbox.getAbsolutePath());
					mLogs += "Assets carbox.db version: " + v + "\n";
					if (v == null) {
						v = "1.0";
					}
					version = v;
				}
			}
			if (version != null) {
				//compareVersion，assets目录中的版本大于当前版本返回>0；
				long l = compareVersion(version, configVersion);
				// Example: version "1.3" against installed "1.2" gives a positive result and
				// forces reinstall; an equal or older version keeps the installed file.
				if (l > 0) {//assets目录中版本比安装的版本更新，删除config版本信息；
					configVersion = null;
				}
			}
		}
		if (configVersion == null) {//安装新的配置文件；
			// Overwrites carbox.db, then carbox_cn.db and carbox_en.db; a language tag is logged
			// only if that asset exists and was copied.
			if (installDB(context, mDBFile, null)) {
				String v = null;
				v = readConfigVersion(mDBFile);
				if (v == null) {
					v = "1.0";
				}
				configVersion = v;
				mLogs += "Install carbox.db: " + configVersion;
				if (installDB(context, mDBFile, "cn")) {
					mLogs += ",cn";
				}
				if (installDB(context, mDBFile, "en")) {
					mLogs += ",en";
				}
				mLogs += "\n";
			}
		}
		// Written even when nothing was installed, so the next run with the same app version skips
		// the assets copy.
		if (configVersion != null && prefrences != null) {
			SharedPreferences.Editor editor = prefrences.edit();
			editor.putString("app", packageInfo.versionName);
			editor.putString("config", configVersion);
			editor.commit();
		}
	}

	/**
	 * Returns true only when the whole asset was copied. With lang "cn" the asset carbox_cn.db is
	 * read and "carbox.db" in the target path becomes "carbox_cn.db". A missing asset throws from
	 * open, which is caught and yields false.
	 */
	private boolean installDB(Context context, String dbName, String lang) {
		FileOutputStream fos = null;
		InputStream is = null;
		boolean success = false;
		String assetDB = "carbox.db";
		try {
			if (lang != null && lang.length() >= 1) {
				assetDB = "carbox_" + lang + ".db";
				dbName = dbName.replace("carbox.db", assetDB);
				is = context.getAssets().open(assetDB);
			} else {
				is = context.getAssets().open(assetDB);
			}
			if (is != null) {
				String file = dbName;
				int count = 1;
				byte[] buffer = new byte[4096];

				fos = new FileOutputStream(file);
				// Copies in 4096-byte chunks; the loop ends once read returns -1 or 0.
				while (count > 0) {
					count = is.read(buffer);
					if (count > 0) {
						fos.write(buffer, 0, count);
					}
				}
				fos.flush();
				fos.close();
				fos = null;
				is.close();
				is = null;
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Streams are still non-null here only when the copy failed midway.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}

	/**
	 * Appends names recursively: a directory as "name:" plus a newline followed by its contents, a
	 * file as "name,". A null or empty array appends nothing.
	 */
	private void logFileList(File[] files) {
		if (files == null || files.length < 1) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				mLogs += (files[i].getName() + ":\n");
				logFileList(files[i].listFiles());
			} else {
				mLogs += (files[i].getName() + ",");
			}
		}
	}

	/**
	 * lang must be non-null, since it is lowercased before use.
	 */
	public void init(String appKey, String lang) {
		String nativeLibDir = mContext.getApplicationInfo().nativeLibraryDir;
		if (nativeLibDir == null || nativeLibDir.length() < 1) {
			// Fallback path: the files directory with "/files" replaced by "/lib".
			nativeLibDir = mContext.getFilesDir().getAbsolutePath()
					.replace("/files", "/lib");
		}
		// Example: lang "EN" gives carbox_en.db; when that file does not exist the main carbox.db
		// is used.
		String langDB = mDBFile.replace("carbox.db", "carbox_"
				+ lang.toLowerCase() + ".db");
		File langFile = new File(langDB);
		if (!langFile.exists()) {
			langDB = mDBFile;
		}
		mConfigVersion = readConfigVersion(langDB);
		initialization(langDB, appKey, lang,
				mContext, nativeLibDir);
		// SUPPORTED_ABIS exists from API 21 (Lollipop); older releases report CPU_ABI. Only the
		// primary ABI is logged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mLogs += (Build.SUPPORTED_ABIS[0] + "\n");
		} else {
			mLogs += (Build.CPU_ABI + "\n");
		}
		//先打印指定的native库路径；
		File libDir = new File(nativeLibDir);
		mLogs += (libDir.getAbsolutePath() + ": ");
		logFileList(libDir.listFiles());
		if (mLogs.length() > 0) {
			log(mLogs);
			mLogs = "";
		}
	}

	/**
	 * Reads the main carbox.db on each call, not the language file chosen in init, and returns
	 * "1.0" when no version is found.
	 */
	public String getConfigVersion() {
		String version = readConfigVersion(mDBFile);
		if (version == null) {
			version = "1.0";
		}
		return version;
	}

	/**
	 * Returns how many replies arrived from three pings with a 10-second deadline, or 0 on error
	 * or when no statistics line is seen.
	 */
	public int runPingIP(String ip) {
		int received = 0;
		InputStream is = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(new String[] {
					"ping", "-c", "3", "-w", "10", ip });
			// waitFor blocks until ping exits and logs its exit code; the output is read only
			// afterwards.
			log("Run ping result: " + process.waitFor());
			is = process.getInputStream();
			if (is != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line;
				while ((line = reader.readLine()) != null) {
					log(line);
					//从统计行中解析接收到的包数；
					int index = line.indexOf(" received");
					if (index > 0) {
						String head = line.substring(0, index);
						int space = head.lastIndexOf(' ');
						if (space > 0) {
							received = Integer.parseInt(head.substring(space + 1));
						}
					}
				}
			}
		} catch (Exception e) {
			log("Run ping error: " + e.toString());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			// All process streams are closed before destroy so the child's pipes are released.
			if (process != null) {
				try {
					process.getErrorStream().close();
					process.getOutputStream().close();
				} catch (IOException e) {
				}
				process.destroy();
			}
		}
		return received;
	}

	/**
	 * Called only from init, with the database path, key, language, context and native library
	 * directory.
	 */
	private native void initialization(String dbFile, String appKey, String lang,
			Context context, String nativeLibDir);

	public native void log(String message);

	public native void listEcu();
	public native int readEolFile(String name);
	public native int prepareEolFile(String name);
	public native int writeEolFile(String name);
	public native int writeEolReturn();
	public native int writeObdFile(String name);
	
	public native int setTBoxWifi(String name, String password);
	
	public native int getCalibrationInfo();
	public native int getBasicInfo();

	public native String getMonitorResult();
	public native int startMonitor(int protocol, String commands);
	public native int stopMonitor();
	
	public native int getCustomInfo(String info);
	
	public native int getCodeInfo();
	public native int writeCodeInfo(String name);
	
	public native int startParamMonitor(int count, int period, String param);
	public native int stopParamMonitor();
	
	public native int getTestInfo();
	
	public native int clearVehicleDtc(String name);

	public native int getParamInfo();

	public native String getParamMonitorResult();

	public native int getFrameInfo(String name);
	
	public native int getState();
	//Connection information;
	public native void setBox(String server, int port);

	public native void setBoxType(int type);
	
	public native int openCan(int channel, int baudrate);
	public native int sendCan(String frame);
	public native int openMultipleCan(String channels);
	public native int closeCan();
	public native String getCanMonitorResult();
	public native void setCanResistance(boolean isActive, boolean isSerie);
	public native int setCanFilter(int index, String filter);
	public native int stopSendCan();
	
	//Feature testing;
	public native int setTest(int id, String parameter);
	public native int setCylinderTest(int rate, int cylinder, int value);
	public native int unitTest(int id, String parameter);
	
	//Advanced features;
	public native int getIniInfo();
	public native int getIniInfoBy(String token);
	public native int writeIniInfo(String command);

	public native String getModuleVersion();
	public native String getEolLimitInfo(String filter);
	
	//-------- K protocol
	public native int getMemoryInfo(String module, int address);
	public native int writeMemoryInfo(String module, int address, String data);
	public native int getDtcInfo(int type);
	public native int clearDTCInfo(int type);
	
	public native void disconnect();
	
	//写入BoxSn；
	public native int writeBoxSN(String sn);
	
	public native int checkBox();
	
	//控制Box重新连接新热点；写入热点信息；
	public native int setBoxConnectAP(String name, String password);
	
	public native int writeBoxOwner(int id, String name);
	
	public native int writeBoxSetting(String name, String data);
	
	/**
	 * Passes a null VIN to the native overload.
	 */
	public int getVehicleDtcInfo() {
		return getVehicleDtcInfo(null);
	}

	public native int getVehicleDtcInfo(String vin);
	
	public native int parseDBCFile(String url);
	
	public native int runCloudDiagnosis(String mode, int type, String parameter);
	public native int stopCloudDiagnosis();
	public native void setCloudDiagnosisLocation(int cs, double lat, double lng);
	
	public native int setObdChannel(String chan);
	
	public native int connectSearchEcu(int onlyBox);
	public native int searchEcu(String can);
	
	public native int connectEcu(String can, int mode);
	public native void disconnectEcu();
	
	public native int setEcuChannels(String chan);
	public native int checkEcuChannels(String chans);
	
	public native int reconnectEcu();
	
	public native int getVehicleBasicInfo(String dtcInfo);
	public native String getNotification();
	public native void notificationCallback(int arg1, String arg2);
	
}

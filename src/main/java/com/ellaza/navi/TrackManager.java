/*
 * Wraps a native track-recording library behind one lazily created instance. Every public
 * operation checks the static mInited flag. When the flag is set, it forwards to the matching
 * static native method. Otherwise it logs a warning and returns false, null or
 * ErrorCode.uninitialized. init must follow NativeEnv initialization and runs on the main thread,
 * and cleanup clears the flag again.
 */
package com.ellaza.navi;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.NativeEnv;

public class TrackManager {

	private static final String TAG = "[TrackManager]";
	/**
	 * Static and shared by every caller; it is set only after nativeInit returns, so if nativeInit
	 * throws the flag stays false and init can be retried.
	 */
	private static boolean mInited = false;

	private TrackManager() {
	}

	/**
	 * SingletonHolder is loaded on the first call here, so JVM class initialization creates the
	 * instance lazily and exactly once, even across threads.
	 */
	public static TrackManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Throws InitializationException before any native call if NativeEnv is not ready; a second
	 * call after success only logs a warning.
	 */
	public void init() throws Exception {
		if (!NativeEnv.isInited()) {
			throw new InitializationException("NativeEnv is not initialized, so that TrackManager cann't be initialized!");
		}
		if (!mInited) {
			NativeEnv.enforceMainThread();
			nativeInit();
			mInited = true;
		} else {
			Logger.w(TAG, "TrackManager has been initialized somewhere!");
		}
	}

	public void cleanup() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			// The flag is cleared before nativeCleanup, so any wrapper checking it from here on
			// takes the uninitialized branch.
			mInited = false;
			nativeCleanup();
		} else {
			Logger.w(TAG, "[cleanup] -> Uninitialized!");
		}
	}

	public void deleteAllTracks() {
		if (mInited) {
			Logger.i(4, TAG, "[deleteAllTracks]");
			nativeDeleteAllTracks();
		} else {
			Logger.w(TAG, "[deleteAllTracks] -> Uninitialized!");
		}
	}

	public boolean deleteTrack(String filename) {
		boolean ret = false;
		if (mInited) {
			// False means either not initialized or a failed native delete; the result alone does
			// not tell them apart.
			ret = nativeDeleteTrack(filename);
			Logger.i(4, TAG, "[deleteTrack] -> file: " + filename + ", delete " + ret);
		} else {
			Logger.w(TAG, "[deleteTrack] -> Uninitialized!");
		}
		return ret;
	}

	public boolean isRecording() {
		boolean recording = false;
		if (mInited) {
			recording = nativeIsRecording();
			Logger.i(4, TAG, "[isRecording] -> " + recording);
		} else {
			Logger.w(TAG, "[isRecording] -> Uninitialized!");
		}
		return recording;
	}

	public void stop() {
		if (mInited) {
			Logger.i(4, TAG, "[stop]");
			nativeStop();
		} else {
			Logger.w(TAG, "[stop] -> Uninitialized!");
		}
	}

	public String getCurrentTrackName() {
		String ret = null;
		if (mInited) {
			ret = nativeGetCurrentTrackName();
			// The native side reports no current track as the text null, compared without case,
			// and it becomes a Java null here.
			if (ret.equalsIgnoreCase("null")) {
				ret = null;
			}
			Logger.i(4, TAG, "[getCurrentTrackName] -> " + ret);
		} else {
			Logger.w(TAG, "[getCurrentTrackName] -> Uninitialized!");
		}
		return ret;
	}

	public int newTrack() {
		// Starts as 999, so an uninitialized call returns ErrorCode.uninitialized without reaching
		// native code; otherwise the native code is returned unchanged.
		int ret = ErrorCode.uninitialized;
		if (mInited) {
			Logger.i(4, TAG, "[newTrack]");
			ret = nativeNewTrack();
		} else {
			Logger.w(TAG, "[newTrack] -> Uninitialized!");
		}
		return ret;
	}

	public String[] getAllTracks() {
		String[] ret = null;
		if (mInited) {
			ret = nativeGetAllTracks();
			Logger.i(4, TAG, "[getAllTracks] -> tracks size is " + ret.length);
		} else {
			Logger.w(TAG, "[getAllTracks] -> Uninitialized!");
		}
		return ret;
	}

	public void setBaseFolder(String baseFolder) {
		if (mInited) {
			Logger.i(4, TAG, "[setBaseFolder] -> baseFolder = " + baseFolder);
			nativeSetBaseFolder(baseFolder);
		} else {
			Logger.w(TAG, "[setBaseFolder] -> Uninitialized!");
		}
	}

	public TrackInfo getTrackInfo(String filename) {
		TrackInfo trackInfo = null;
		if (mInited) {
			Logger.i(4, TAG, "[getTrackInfo] -> filename = " + filename);
			TrackInfo info = nativeGetTrackInfo(filename);
			// An invalid result leaves trackInfo null, so callers never receive an object whose
			// fields were left unset.
			if (info.mValid) {
				trackInfo = info;
			}
		} else {
			Logger.w(TAG, "[getTrackInfo] -> Uninitialized!");
		}
		return trackInfo;
	}

	private static native void nativeInit();

	private static native void nativeCleanup();

	private static native void nativeDeleteAllTracks();

	private static native boolean nativeDeleteTrack(String filename);

	private static native boolean nativeIsRecording();

	private static native void nativeStop();

	private static native String nativeGetCurrentTrackName();

	private static native int nativeNewTrack();

	private static native String[] nativeGetAllTracks();

	private static native void nativeSetBaseFolder(String baseFolder);

	private static native TrackInfo nativeGetTrackInfo(String filename);

	private static class SingletonHolder {
		public static final TrackManager instance = new TrackManager();

		private SingletonHolder() {
		}
	}

	public static class ErrorCode {
		public static final int succ = 0;
		public static final int noGpsSignal = 1;
		public static final int archiveIsFull = 2;
		public static final int ioError = 3;
		public static final int uninitialized = 999;
	}

	public static class TrackInfo {
		protected boolean mValid;
		public DateTime startTime;
		public DateTime endTime;
		public Point startPos;
		public Point endPos;
		public Rect boundingBox;
		public int length;
		public float maxSpeed;

		/**
		 * When valid is false the other arguments are ignored, leaving times, points and box null
		 * and length and maxSpeed zero.
		 */
		private TrackInfo(boolean valid, int startPosX, int startPosY, int endPosX, int endPosY, int boxLeft, int boxTop, int boxRight,
				int boxBottom, int length, float maxSpeed, short startTime_year, short startTime_month, short startTime_day, short startTime_hour,
				short startTime_minute, short startTime_second, short endTime_year, short endTime_month, short endTime_day, short endTime_hour,
				short endTime_minute, short endTime_second) {
			this.mValid = valid;
			if (mValid) {
				this.startTime = new DateTime(startTime_year, startTime_month, startTime_day, startTime_hour, startTime_minute, startTime_second);
				this.endTime = new DateTime(endTime_year, endTime_month, endTime_day, endTime_hour, endTime_minute, endTime_second);
				this.startPos = new Point(startPosX, startPosY);
				this.endPos = new Point(endPosX, endPosY);
				this.boundingBox = new Rect(boxLeft, boxTop, boxRight, boxBottom);
				this.length = length;
				this.maxSpeed = maxSpeed;
			}
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("TrackInfo [startTime=").append(startTime).append(", endTime=").append(endTime).append(", startPos=").append(startPos)
					.append(", endPos=").append(endPos).append(", boundingBox=").append(boundingBox).append(", length=").append(length)
					.append(", maxSpeed=").append(maxSpeed).append("]");
			return builder.toString();
		}
	}
}

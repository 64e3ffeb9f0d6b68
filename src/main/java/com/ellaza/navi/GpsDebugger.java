/*
 * Controls native replay of recorded GPS data: loading a data file, reading the frame count,
 * seeking to or reading the current frame, starting and stopping playback, and setting a speed
 * multiplier. All the native methods are static and take no instance, so every GpsDebugger drives
 * the same native player.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.Logger;

import java.util.ArrayList;

/**
 * GPS数据调试器
 */
public class GpsDebugger {
	private static final String TAG = "[GpsDebugger]";
	
	private int mSpeed = 1;
	
	private ArrayList<String> mDataList = new ArrayList<String>();
	private boolean mIsInfoMode = false;
	
	public boolean load(String infoPath) {
		boolean success = nativeLoad(infoPath);
		Logger.i(4, TAG, "[load] -> file " + infoPath + " load " + success);
		return success;
	}

	public int getFrameNumber() {
		int number = nativeGetFrameNumber();
		Logger.i(4, TAG, "[getFrameNumber] -> numer = " + number);
		return number;
	}
	
	public void setFrameByIndex(int index) {
		Logger.i(4, TAG, "[setFrameByIndex] -> index = " + index);
		nativeSetFrameByIndex(index);
	}
	
	public int getCurrentFrameIndex() {
		int currentIndex = nativeGetCurrentFrameIndex();
		Logger.i(4, TAG, "[getCurrentFrameIndex] -> index = " + currentIndex);
		return currentIndex;
	}
	
	public void play() {
		Logger.i(4, TAG, "[play]");
		nativePlay();
	}
	
	/**
	 * pause and stop both call nativeStop, so from this class they have the same effect.
	 */
	public void pause() {
		Logger.i(4, TAG, "[pause]");
		nativeStop();
	}
	
	public void stop() {
		Logger.i(4, TAG, "[stop]");
		nativeStop();
	}
	
	/**
	 * 设置播放速度
	 * @param speed 速度倍率
	 */
	public void setSpeed(int speed) {
		Logger.i(4, TAG, "[setSpeed] -> speed = " + speed);
		nativeSetSpeed(speed);
	}
	
	public int getSpeed() {
		int speed = nativeGetSpeed();
		Logger.i(4, TAG, "[getSpeed] -> speed = " + speed);
		return speed;
	}
	
	private static native boolean nativeLoad(String infoPath);
	private static native int nativeGetFrameNumber();
	private static native void nativeSetFrameByIndex(int index);
	private static native int nativeGetCurrentFrameIndex();
	private static native void nativePlay();
	private static native void nativeStop();
	private static native void nativeSetSpeed(int speed);
	private static native int nativeGetSpeed();
}

/*
 * Wraps a native array of arrow points for a junction close-up view. It holds the native address
 * and point count, converts the points to Java Point objects on request, and frees the native
 * memory when the object is finalized.
 */
package com.ellaza.navi;

import android.graphics.Point;

import com.ellaza.mapdal.Logger;

/**
 * 路口放大图相关信息
 */
public class ArrowInfo {

	/**
	 * Zero means there is no native data; both valid and getArrowPoints treat a zero address or a
	 * zero size as empty.
	 */
	private long mPoints = 0; // 指向实际数据的内存地址
	private int mSize = 0; // 箭头点的个数
	private boolean mNeedUpdate = false; // 内容是否发生了变化，如果为true，需要调用getArrowPoints重新获取数据

	private static final String TAG = "[ArrowInfo]";
	
	private native static Point[] nativeGetArrowPoints(long pData, int nSize);
	private native static void nativeFreeNativeMemory(long pData);

	/**
	 * @param points
	 *            实际数据的内存地址
	 * @param number
	 *            点的个数
	 * @param needUpdate
	 *            内容是否发生变化
	 */
	private ArrowInfo(long points, int number, boolean needUpdate) {
		mPoints = points;
		mSize = number;
		mNeedUpdate = needUpdate;
	}

	/**
	 * 判断ArrowInfo的点数据是否有效
	 * 
	 * @return true-有效，false-无效
	 */
	public boolean valid() {
		boolean isValid = (mSize != 0 && mPoints != 0);
		Logger.i(4, TAG, "[valid] -> " + isValid);
		return (mSize != 0 && mPoints != 0);
	}

	/**
	 * 内容是否发生了变化
	 * 
	 * @return true-变化了，false-未变化，可以不必重新获取
	 */
	public boolean needUpdate() {
		Logger.i(4, TAG, "[needUpdate] -> " + mNeedUpdate);
		return mNeedUpdate;
	}

	/**
	 * 获取实际数据数组在虚拟机的指针
	 * 
	 * @return 指向实际数据的虚拟机指针
	 */
	public long getPoints() {
		Logger.i(4, TAG, "[getPoints] -> " + mPoints);
		return mPoints;
	}

	/**
	 * 获取箭头点数据的长度
	 * 
	 * @return 箭头点个数
	 */
	public int getPointNumber() {
		Logger.i(4, TAG, "[getPointNumber] -> number = " + mSize);
		return mSize;
	}

	/**
	 * 获取箭头的点数据
	 * 
	 * @return 箭头点
	 */
	public Point[] getArrowPoints() {	
		Logger.i(4, TAG, "[getArrowPoints] -> size = " + mSize);
		// Returns an empty array instead of calling native code when either the size or the
		// address is zero.
		return (mSize == 0 || mPoints == 0) ? new Point[0] : nativeGetArrowPoints(mPoints, mSize);
	}

	@Override
	public void finalize() throws Throwable {
		try {
			// The fields are zeroed after freeing, so a repeated finalize does not free twice and
			// later reads return an empty array; super.finalize still runs in the finally block if
			// freeing throws.
			if (mPoints != 0) {
				Logger.i(4, TAG, "[finalize]");
				nativeFreeNativeMemory(mPoints);
				mSize = 0;
				mPoints = 0;
			}

		} finally {
			super.finalize();
		}
	}
}

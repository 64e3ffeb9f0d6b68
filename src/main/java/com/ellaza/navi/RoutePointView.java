/*
 * Draws a route as filled shapes on this ImageView from point arrays that native code computes.
 * After init() allocates the native object, native code sends a pointsChanged event. That event
 * runs updatePoint, which fetches one point array each for the route width, the outline width and
 * a series of wider "band" widths, then invalidates the view. onDraw paints the outline, then the
 * bands from widest to narrowest, then the route on top. init() must come before any setter, and
 * cleanup() releases the native object.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.Logger;

public class RoutePointView extends ImageView {
	/**
	 * Passed to nativeAlloc so native code can call back into this view; pointsChanged is the only
	 * event code acted on.
	 */
	private static interface InternalEventHandler {
		void onRoutePointViewEvent(int eventType);
	}

	private static final class Event {
		public static final int pointsChanged = 0;
	}

	/**
	 * Chooses how drawPath maps native y: SKY uses y as given, ROAD flips it so y counts up from
	 * the bottom edge (screen y = height - y).
	 */
	public static final class Mode {
		public static final int SKY = 0;
		public static final int ROAD = 1;
	}

	private static final String TAG = "[RoutePointView]";
	// Marks a break between separate segments in the point list
	private static final float INVALID_VALUE = -10000.0f;
	/**
	 * Scale and the native angle mirror each other around this value: setScale(10) sends angle 30,
	 * and getScale returns 40 minus the stored angle.
	 */
	private static final float MAX_SCALE = 40.0f;
	/**
	 * This and ROUTE_UPDATE_LEN are handed to nativeAlloc only, so changing them affects objects
	 * allocated afterwards.
	 */
	private static final int ROUTE_POINT_LEN = 2000;
	private static final int ROUTE_UPDATE_LEN = 100;

	/**
	 * 0 means no native object; every native call checks it first, and cleanup resets it to 0
	 * after freeing.
	 */
	private volatile long mHandle = 0;
	

	private Paint mPaint = null;
	private Path mPath = null;
	private float mRouteOutlineWidth = 20.0f;
	private float mRouteWidth = 12.0f;
	private int mRouteColor = Color.YELLOW;
	private int mRouteOutlineColor = Color.RED;
	/**
	 * Set only after nativeAlloc returns; even setters that only store Java fields require it, so
	 * values set before init() are logged and dropped.
	 */
	private boolean mInited = false;
	private int mMode = Mode.SKY;
	/**
	 * Stays false until the first updatePoint, so onDraw draws nothing before native data arrives.
	 */
	private boolean mNeedDraw = false;
	/**
	 * Set when native code returns fewer than two points; the next draw then paints no route and
	 * turns mNeedDraw off until the next update.
	 */
	private boolean mClearBackground = false;

	/**
	 * Interleaved x,y floats as returned by native code; null until fetched or when native returns
	 * nothing.
	 */
	private float[] mRoutePoints = null;
	private float[] mRouteOutlinePoints = null;
	
	/**
	 * One float[] per gradient band; the array length is the band count. Entries stay null until
	 * updatePoint fills them, and drawPath skips null entries.
	 */
	private Object[] mRoutePointsArr = new Object[8];
	/**
	 * Extra width per band: band i uses mRouteWidth + (i + 1) * mWidthGradient, so the defaults 12
	 * and 1 give bands 13 through 20.
	 */
	private float mWidthGradient = 1.0f;
	
	private boolean mEnableSmooth = true;
	private boolean mEnableShadow = false;
	private float mShadowRadius = 2.0f;
	
	public RoutePointView(Context context) {
		super(context);
		
		init(context);
	}

	public RoutePointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	public RoutePointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	/**
	 * Creates the Paint and Path that every drawPath call resets and reuses; native setup happens
	 * separately in the public init().
	 */
	private void init(Context context) {
		mPaint = new Paint();
		mPath = new Path();
	}

	/**
	 * Throws unless NaviSession is initialized. It allocates the native object once; a second call
	 * only logs and keeps the existing handle.
	 */
	public void init() throws InitializationException {
		if (!NaviSession.getInstance().isInited()) {
			throw new InitializationException("NativeEnv is not initialized, "
					+ "so that NaviSession cann't be initialized!");
		}
		if (!mInited) {
			mHandle = nativeAlloc(ROUTE_POINT_LEN, ROUTE_UPDATE_LEN,
					new InternalEventHandler() {
						@Override
						public void onRoutePointViewEvent(int eventType) {
							switch (eventType) {
							case Event.pointsChanged:
								updatePoint();
								break;

							default:
								break;
							}
						}
					});
			mInited = true;
		} else {
			Logger.e(TAG, "[init] -> has inited");
		}
	}

	/**
	 * Clearing mInited lets init() run again. Point arrays already fetched are kept, so onDraw
	 * still paints the last route.
	 */
	public void cleanup() {
		Logger.d(TAG, "[cleanup] -> before cleanup " + this);
		if (mInited) {
			if (0 != mHandle) {
				nativeFree(mHandle);
				mHandle = 0;
			}
			mInited = false;
		} else {
			Logger.e(TAG, "[cleanup] -> Uninitialized");
		}
		Logger.d(TAG, "[cleanup] -> after cleanup " + this);
	}

	/**
	 * Returns null when not initialized; every drawing path treats null as nothing to draw. The
	 * width is sent to native code as gapWidth.
	 */
	protected float[] getDrawPoints(float width) {
		float[] points = null;
		if (mInited && 0 != mHandle) {
			points = nativeGetDrawPoint(mHandle, width);
		} else {
			Logger.e(TAG, "[getDrawPoints] -> Uninitialized or handle is null");
		}
		return points;
	}

	public void setEps(float eps) {
		if (mInited && 0 != mHandle) {
			nativeSetEps(mHandle, eps);
		} else {
			Logger.e(TAG, "[setEps] -> Uninitialized");
		}
	}

	public float getEps() {
		float result = 0.0f;
		if (mInited && 0 != mHandle) {
			result = nativeGetEps(mHandle);
		} else {
			Logger.e(TAG, "[getEps] -> Uninitialized");
		}

		return result;
	}
	
	public void setMode(int mode) {
		if (mInited) {
			mMode = mode;
		} else {
			Logger.e(TAG, "[setMode] -> Uninitialized");
		}
	}

	public int getMode() {
		return mMode;
	}

	public void setEyePos(float x, float y, float z) {
		if (mInited && 0 != mHandle) {
			nativeSetEyePos(mHandle, x, y, z);
		} else {
			Logger.e(TAG, "[setEyePos] -> Uninitialized");
		}
	}

	/**
	 * Stored natively as the angle MAX_SCALE - scale.
	 */
	public void setScale(float scale) {
		if (mInited && 0 != mHandle) {
			nativeSetAngle(mHandle, MAX_SCALE - scale);
		} else {
			Logger.e(TAG, "[setScale] -> Uninitialized");
		}
	}

	public float getScale() {
		float result = 0.0f;
		if (mInited && 0 != mHandle) {
			result = MAX_SCALE - nativeGetAngle(mHandle);
		} else {
			Logger.e(TAG, "[setScale] -> Uninitialized");
		}
		return result;
	}
	
	public void setAspectRatio(float value) {
		if (mInited && 0 != mHandle) {
			nativeSetAspectRatio(mHandle, value);
		} else {
			Logger.e(TAG, "[setAspectRatio] -> Uninitialized");
		}
	}

	public float getAspectRatio() {
		float result = 0.0f;
		if (mInited && 0 != mHandle) {
			result = nativeGetAspectRatio(mHandle);
		} else {
			Logger.e(TAG, "[getAspectRatio] -> Uninitialized");
		}
		return result;
	}
	
	public void setRouteWidth(float width) {
		if (mInited) {
			mRouteWidth = width;
		} else {
			Logger.e(TAG, "[setRouteWidth] -> Uninitialized");
		}
	}

	public float getRouteWidth() {
		return mRouteWidth;
	}

	public void setRouteOutlineWidth(float width) {
		if (mInited) {			
			mRouteOutlineWidth = width;
		} else {
			Logger.e(TAG, "[setRouteWidth] -> Uninitialized");			
		}
	}

	public float getRouteOutlineWidth() {
		return mRouteOutlineWidth;
	}

	public void setRouteColor(int color) {
		if (mInited) {
			mRouteColor = color;
		} else {
			Logger.e(TAG, "[setCameraDis] -> Uninitialized");
		}
	}

	public int getRouteColor() {
		return mRouteColor;
	}

	public void setRouteOutlineColor(int color) {
		if (mInited) {
			mRouteOutlineColor = color;
		} else {
			Logger.e(TAG, "[setRouteOutlineColor] -> Uninitialized");
		}
	}

	public int getRouteOutlineColor() {
		return mRouteOutlineColor;
	}
	
	public void enableSmooth(boolean enable) {
		if(mInited){
			mEnableSmooth = enable;
		} else {
			Logger.e(TAG, "[enableSmooth] -> Uninitialized");
		}
	}
	
	public boolean isSmoothEnabled() {
		return mEnableSmooth;
	}
	
	public void enableShadow(boolean enable) {
		if(mInited){
			mEnableShadow = enable;
		} else {
			Logger.e(TAG, "[enableShadow] -> Uninitialized");
		}
	}
	
	public boolean isShadowEnabled() {
		return mEnableShadow;
	}
	
	public void setShadowRadius(float radius) {
		if(mInited){
			mShadowRadius = radius;
		}  else {
			Logger.e(TAG, "[setShadowRadius] -> Uninitialized");
		}
	}
	
	/**
	 * Replaces the band array with an empty one of the given length, or length 0 when times is
	 * negative, so bands vanish until the next updatePoint refills them.
	 */
	public void setDrawTimes(int times) {
		if(mInited){
			if(times >= 0){
				mRoutePointsArr = new Object[times];
			}else{
				mRoutePointsArr = new Object[0];
			}
		} else {
			Logger.e(TAG, "[setDrawTimes] -> Uninitialized");
		}
	}
	
	/**
	 * Zero or negative values are ignored and the previous gradient is kept.
	 */
	public void setWidthGradient(float value){
		if(mInited){
			if(value > 0){
				mWidthGradient = value;
			}
		} else {			
			Logger.e(TAG, "[setWidthGradient] -> Uninitialized");
		}
	}

	/**
	 * The route is painted before super.onDraw, so the ImageView's own content draws over it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (mNeedDraw) {
			drawPath(canvas);
		}
		super.onDraw(canvas);
	}
	
	/**
	 * Weighted sum per RGB channel with alpha forced to 255. For example, yellow (255,255,0) and
	 * red (255,0,0) with weights 0.75 and 0.25 give (255,191,0).
	 */
	private int mixColor(int color1, int color2, float x1, float x2) {
		int r = (int) (Color.red(color1) * x1 + Color.red(color2) * x2);
		int g = (int) (Color.green(color1) * x1 + Color.green(color2) * x2);
		int b = (int) (Color.blue(color1) * x1 + Color.blue(color2) * x2);
		return Color.argb(255, r, g, b);
	}
	
	/**
	 * Painting wider shapes first lets each narrower one cover the middle of the previous one,
	 * leaving an outline and gradient bands visible at the edges.
	 */
	private void drawPath(Canvas canvas) {
		if (mClearBackground) {
			canvas.drawColor(Color.TRANSPARENT);
			mClearBackground = false;
			mNeedDraw = false;
		} else {
			drawPath(canvas, mRouteOutlinePoints, mRouteOutlineColor,
					mRouteOutlineWidth, false);
			for(int i = mRoutePointsArr.length - 1;i >= 0;i--){
				// Blend weight grows with band index: with 8 bands, i = 7 gives 8/9 (mostly
				// outline color, width 20 by default) and i = 0 gives 1/9 (mostly route color,
				// width 13).
				float x = (float)(i + 1) / (mRoutePointsArr.length + 1);
				drawPath(canvas, (float[])(mRoutePointsArr[i]), mixColor(mRouteColor, mRouteOutlineColor, 1- x, x),
						mRouteWidth + (i + 1) * mWidthGradient, false);
			}
			drawPath(canvas, mRoutePoints, mRouteColor, mRouteWidth,
					mEnableShadow);
		}
	}

	/**
	 * Moves to the first x,y pair, then adds each later pair as a curve or a line. An
	 * INVALID_VALUE pair fills the path built so far and starts a new one at the following pair.
	 * The fill uses the EVEN_ODD rule, and each sub-path is closed implicitly when filled.
	 */
	private void drawPath(Canvas canvas, float points[], int color, float width,
			boolean enableShadow) {
		if (null == points) {
			return;
		}
		// Native x is centered, so half the measured width shifts it to the view's middle; the
		// division is integer, so a width of 1081 gives 540.
		float xt = getMeasuredWidth() / 2;
		float yt = getMeasuredHeight();
		float x1 = points[0] + xt;
		float y1 = (Mode.SKY == mMode) ? points[1] : (-points[1] + yt);

		mPath.reset();
		// Resetting each call keeps a shadow layer from the route pass from carrying into the next
		// outline or band draw.
		mPaint.reset();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);			
		mPaint.setColor(color);
		mPath.setFillType(Path.FillType.EVEN_ODD);
		if(enableShadow){
			// Only the main route is drawn with a shadow; its blur radius is the stroke width plus
			// mShadowRadius.
			mPaint.setShadowLayer(width + mShadowRadius, 0, 0, color);
		}
		mPath.moveTo(x1, y1);
		int i = 2;
		while (i < points.length) {
			float x = points[i];
			float y = points[i + 1];
			if (INVALID_VALUE == x || INVALID_VALUE == y) {
				// Starts a new sub-path only if a full pair follows the marker; a marker in the
				// last slot is just skipped.
				if (i + 3 < points.length) {
					canvas.drawPath(mPath, mPaint);
					x1 = points[i + 2] + xt;
					y1 = (Mode.SKY == mMode) ? points[i + 3] : (-points[i + 3] + yt);
					// Together with the += 2 below, this skips both the marker and the new start
					// pair, which moveTo has already used.
					i += 2;
					mPath.reset();
					mPath.setFillType(Path.FillType.EVEN_ODD);
					mPath.moveTo(x1, y1);
				}
				i += 2;
				continue;
			}
			x += xt;
			if (Mode.ROAD == mMode) {
				y = -y + yt;
			}
			if (mEnableSmooth) {
				// The previous point is the control point and the midpoint is the end point, so
				// the curve passes through midpoints and the last segment stops halfway to the
				// final point.
				mPath.quadTo(x1, y1, (x + x1) / 2, (y + y1) / 2);
			} else {
				mPath.lineTo(x, y);
			}
			x1 = x;
			y1 = y;
			i += 2;
		}
		// Fills the last open sub-path, which the marker branch has not yet drawn.
		canvas.drawPath(mPath, mPaint);
		
	}

	/**
	 * Run from the native pointsChanged callback. Fewer than 4 floats (two points) means nothing
	 * can be drawn, so it sets the clear flag and leaves the outline and band arrays as they were.
	 * Otherwise it fetches the outline and each band at its width.
	 */
	private void updatePoint() {
		mRoutePoints = getDrawPoints(mRouteWidth);
		if (null == mRoutePoints || mRoutePoints.length < 4) {
			mClearBackground = true;
		} else {
			mClearBackground = false;
			mRouteOutlinePoints = getDrawPoints(mRouteOutlineWidth);
			for(int i = 0;i < mRoutePointsArr.length;i++){
				mRoutePointsArr[i] = getDrawPoints(mRouteWidth + (i + 1) * mWidthGradient);
			}
		}
		mNeedDraw = true;
		invalidate();
	}

	/**
	 * The returned handle becomes mHandle, and nativeFree must receive that same value.
	 */
	private native static long nativeAlloc(int routePointMaxNum,
			int routePointUpdateNum, InternalEventHandler eventListener);

	private native static void nativeFree(long handle);

	private native static float[] nativeGetDrawPoint(long handle, float gapWidth);

	private native static void nativeSetEps(long handle, float eps);

	private native static float nativeGetEps(long handle);

	private native static void nativeSetEyePos(long handle, float x, float y,
			float z);

	private native static void nativeSetAngle(long handle, float angle);

	private native static float nativeGetAngle(long handle);
	
	private native static void nativeSetAspectRatio(long handle, float ratio);

	private native static float nativeGetAspectRatio(long handle);
}

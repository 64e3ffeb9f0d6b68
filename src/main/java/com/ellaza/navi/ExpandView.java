/*
 * Shows a natively rendered enlarged view inside an Android ImageView. Drawing, display decisions
 * and style settings all live in native code, reached through static methods. Each constructor
 * registers the view with native code. setLayoutParams pushes the view's pixel size to native code
 * and flags the bitmap for reallocation. The private render allocates an ARGB bitmap, has native
 * code draw into it, and reports show, hide and open-button events to one listener. The listener,
 * cache switch, cached bitmap reference and lock are static, so every ExpandView shares them,
 * while the bitmap, size and visibility state belong to each instance.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellaza.mapdal.Logger;

import java.lang.ref.WeakReference;

/**
 * 放大图
 */
public class ExpandView extends ImageView {
	private static final String TAG = "[ExpandView]";
	
	/**
	 * Lets render send onShouldHidden only on the step from shown to hidden, not on every hidden
	 * frame.
	 */
	private boolean mShouldDisplay = false; // 上一次渲染时是否应该显示放大图
	
	private int mWidth = 0;
	private int mHeight = 0;
	
	private Bitmap mBitmap = null;
	private int mVisiable = View.VISIBLE;
	
	/**
	 * Set by setLayoutParams so the next render allocates a bitmap of the new size instead of
	 * reusing the old one.
	 */
	private boolean mNeedResize = false;
	
	/**
	 * Static, so calling setListener on any instance replaces the listener for all of them.
	 */
	private static Listener mListener = null;
	
	// 是否启用保存Bitmap的引用
	// 默认关闭
	private static boolean mEnableCacheBitmap = false;
	
	// 缓存的Bitmap引用
	private static WeakReference<Bitmap> mCacheBitmapReference = null;
	
	/**
	 * 启用缓存Bitmap时，用于同步渲染的锁对象
	 */
	public static Object SyncObject = new Object();
	
	public interface Listener {
		void onShouldDisplay();
		void onShouldHidden();
		void onShouldDisplayOpenButton();
	}
	
	/**
	 * Color item keys run from 1 to 10, while the size keys (16 to 20) and boolean keys (33 to 36)
	 * use separate ranges, so no value appears in two groups.
	 */
	public class EVColor {
		public static final int titleBar = 1;
		public static final int progressBar = 2;
		//title bar 标题文字
		public static final int titleBarText = 3;
		//箭头轮廓线
		public static final int expandViewArrowOutline = 4;
		//首个箭头
		public static final int expandViewArrowFirst = 5;
		//后续箭头
		public static final int expandViewArrowSecond = 6;
		//考虑整条路时的箭头颜色
		public static final int realViewArrowSecond = 7;
		//路网视图中的拐点
		public static final int boardViewArrowSecond = 8;
		//路网视图黑夜渐变背景颜色1
		public static final int roadNetBackground1 = 9;
		//路网视图黑夜渐变背景颜色2
		public static final int roadNetBackground2 = 10;		
	}
	
	public class EVSize {
		public static final int titleBarHeight     = 16;
		public static final int dpiFactor          = 17;
		public static final int arrowAnimFrameDuration = 18;
		public static final int arrowAnimOffsetX       = 19;
		public static final int arrowAnimOffsetY       = 20;
	}
	
	public class EVConfig {
		/**
		 * 是否以hz为单位显示转盘内的模块，true是hz，false是km
		 */
		public static final int showUnitInHZ = 33;
		/**
		 * 是否显示超出形状内的道路
		 */
		public static final int drawIrrelevantRoads = 34;
		/**
		 * 是否隐藏放大图标题栏
		 */
		public static final int hideTitleBar = 35;
		/**
		 * 是否隐藏放大图车道线
		 */
		public static final int hideLaneBoard = 36;
	}
	
	/**
	 * 设置放大图尺寸
	 * @param width
	 * @param height
	 */
	public static void resizeScreen(int width, int height){
		Logger.i(4, TAG, "[resizeScreen] -> width = " + width + ", height = " + height);
		nativeResizeScreen(width, height);
	}
	
	/**
	 * 关闭一次放大图。
	 * 此函数用来响应用户点击ExpandView关闭ExpandView，使其下次关闭前都不再显示。
	 */
	public static void closeOnce(){
		Logger.i(4, TAG, "[closeOnce]");
		nativeCloseOnce();
	}
	
	
	/**
	 * 打开一次放大图
	 */
	public static void open() {
		Logger.i(4, TAG, "[open]");
		nativeOpen();
	}
	
	/**
	 * 是否应该显示打开放大图按钮
	 * 
	 * @return
	 */
	public static boolean shouldDisplayOpenButton() {	
		boolean display = nativeShouldDisplayOpenButton();
		Logger.i(4, TAG, "[shouldDisplayOpenButton] -> display = " + display);
		return display;
	}
	
	/**
	 * 是否应该显示放大图
	 * 
	 * @return
	 */
	public static boolean shouldDisplay(){
		boolean display = nativeShouldDisplay();
		Logger.i(4, TAG, "[shouldDisplay] -> display = " + display);
		return display;
	}

	/**
	 * 获取放大图Bitmap
	 * @return
	 */
	public static Bitmap getBitmap(){
		if(mCacheBitmapReference != null) {
			Bitmap bitmap = mCacheBitmapReference.get();
			
			// The cache is filled only while mEnableCacheBitmap is on, and even a live, unrecycled
			// cached bitmap is withheld (null is returned) whenever native code says the view
			// should not be shown.
			if(shouldDisplay() && bitmap != null && !bitmap.isRecycled()){
				return bitmap;
			}
		}
		return null;
	}


    public ExpandView(Context context) {
		super(context);
		
		init();
	}
    
    public ExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
    
	public ExpandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}
	
	private void init() {
		// Passes this view to native code; every constructor does this, so each ExpandView is
		// registered before use.
		nativeInit(this);
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		
		// The raw LayoutParams values are used as pixel sizes. render later passes them to
		// Bitmap.createBitmap, which rejects zero or negative sizes, so the negative MATCH_PARENT
		// and WRAP_CONTENT constants cannot be used here.
		mWidth = params.width;
		mHeight = params.height;
		
		resizeScreen(mWidth, mHeight);
		mNeedResize = true;
	}

	@Override
	public void setVisibility(int visibility) {
		// A repeated call with the current value does nothing, so open and closeOnce fire only on
		// real changes.
		if(visibility != mVisiable){
			switch(visibility){
			case VISIBLE:
				// Becoming visible reopens the view only when native code says the open button
				// should be offered.
				if(shouldDisplayOpenButton()){
					open();
				}
				break;
			default:
				if(shouldDisplay()){
					closeOnce();
				}
				// The drawable is detached before recycling so the ImageView never draws a
				// recycled bitmap; both INVISIBLE and GONE take this path.
				setImageDrawable(null);
				if(mBitmap != null && !mBitmap.isRecycled()){
					mBitmap.recycle();
				}
				mBitmap = null;
				break;
			}
			mVisiable = visibility;
			super.setVisibility(visibility);
		}
		
	}
	
	public void setListener(Listener listener) {
		Logger.i(4, TAG, "[setListener]");
		mListener = listener;
	}
	
	/**
	 * nightMode selects which palette is written, and colorIndex is an EVColor key.
	 */
	public static void setColorConfig(int colorIndex, boolean nightMode, int newValue) {
		Logger.i(4, TAG, "[setColorConfig] -> item = " + colorIndex
				+ ", nightMode = " + nightMode + ", newValue = " + newValue);
		nativeSetColor(colorIndex, nightMode, newValue);
	}
	
	/**
	 * The second argument is passed to native code as the night-mode flag.
	 */
	public static int getColorConfig(int colorIndex, boolean newValue) {
		int value = nativeGetColor(colorIndex, newValue);
		Logger.i(4, TAG, "[getColorConfig] -> item = " + colorIndex
				+ ", nightMode = " + newValue + ", newValue = " + value);
		return value;
	}
	
	
	/**
	 * Returns what native code reports for the item after the write, which can differ from value.
	 */
	public static int setSizeConfig(int sizeIndex, int value) {
		int size = nativeSetSize(sizeIndex, value);
		Logger.i(4, TAG, "[setSizeConfig] -> item = " + sizeIndex + ", newValue = " + value 
				+ ", value = " + size);
		return size;
	}
	
	public static int getSizeConfig(int sizeIndex) {
		int size = nativeGetSize(sizeIndex);
		Logger.i(4, TAG, "[getSizeConfig] -> item = " + sizeIndex + ", value = " + size);
		return size;
	}
	
	public static void setOtherConfig(int otherIndex, boolean newValue) {
		Logger.i(4, TAG, "[setOtherConfig] -> item = " + otherIndex + ", newValue = " + newValue);
		nativeSetBooleanConfig(otherIndex, newValue);
	}
	
	public static boolean getOtherConfig(int otherIndex) {
		boolean other = nativeGetBooleanConfig(otherIndex);
		Logger.i(4, TAG, "[getOtherConfig] -> item = " + otherIndex + ", other = " + other);
		return other;
	}
	
	/**
	 * 是否启用缓存Bitmap
	 * @param enable 是否启用缓存
	 */
	public static void enableCacheBitmap(boolean enable) {
		Logger.d(4,TAG, "[enableCacheBitmap] -> " + enable);
		mEnableCacheBitmap = enable;
	}
	
	/**
	 * 绘制放大图
	 */
	public static void render(Bitmap surface){
		Logger.i(4, TAG, "[render]");
		
		if (mEnableCacheBitmap) {
			// Holding SyncObject while native code draws and the cache is updated lets a reader
			// that also locks it avoid a half-drawn bitmap.
			synchronized (ExpandView.SyncObject) {
				nativeRender(surface);
				mCacheBitmapReference = new WeakReference<Bitmap>(surface);
			}
		}
		else{
			nativeRender(surface);
		}
	}
	
	private void render(){
		if(shouldDisplay()){
			if(mBitmap == null || mNeedResize){
	    		// ARGB_8888 uses four bytes per pixel, so a 400 by 300 view takes 480000 bytes.
	    		mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
	    		setImageBitmap(mBitmap);
	    		mNeedResize = false;
	    		
	    		if (mEnableCacheBitmap) {
	    			mCacheBitmapReference = new WeakReference<Bitmap>(mBitmap);
				}
			}
			
			if (mEnableCacheBitmap) {
				synchronized (ExpandView.SyncObject) {
					nativeRender(mBitmap);
				}
				
				// 缓存的引用已失效时重新缓存
				if (mCacheBitmapReference == null || mCacheBitmapReference.get() == null) {
					mCacheBitmapReference = new WeakReference<Bitmap>(mBitmap);
				}
			}
			else{
				nativeRender(mBitmap);
			}
			
			// The bitmap was changed in place, so the view must be invalidated to redraw.
			invalidate();
			
			if(mListener != null){
				mListener.onShouldDisplay();
			} else {
				Logger.w(TAG, "Listener is null!");
				// Without a listener the view shows itself instead of being shown by someone else.
				setVisibility(View.VISIBLE);
			}
			mShouldDisplay = true;
		} 
		else {
			if (mListener != null) {
				if(mShouldDisplay){
					mListener.onShouldHidden();
				}
				// The bitmap is released only when a listener exists; without one, the view just
				// hides and keeps its bitmap.
				setImageDrawable(null);
				if(mBitmap != null && !mBitmap.isRecycled()){
					mBitmap.recycle();
				}
				mBitmap = null;
			} else {
				Logger.w(TAG, "Listener is null!");
				setVisibility(View.INVISIBLE);
			}
			
			
			mShouldDisplay = false;
		}
		
		// Checked after both branches, so the open-button event can fire whether or not the view
		// is shown.
		if (shouldDisplayOpenButton()) {
			if(mListener != null){
				mListener.onShouldDisplayOpenButton();
			} else {
				Logger.w(TAG, "Listener is null!");
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
	    try {
	        // Releases the pixel memory if the view is collected without being hidden first.
	        if(mBitmap != null && !mBitmap.isRecycled()){
	        	Logger.i(4, TAG, "[finalize]");
				mBitmap.recycle();
			}
	        mBitmap = null;
	    } finally {
	    	super.finalize(); 
	    }
	}

	private static native void nativeInit(ExpandView expandView);
	private static native void nativeResizeScreen(int width, int height);
	private static native void nativeCloseOnce();
	private static native boolean nativeShouldDisplay();
	private static native boolean nativeShouldDisplayOpenButton();
	private static native void nativeOpen();
	private static native void nativeSetColor(int index, boolean nightMode, int newvalue);
	private static native int  nativeGetColor(int index, boolean nightMode);
	private static native int  nativeSetSize(int index, int newvalue);
	private static native int  nativeGetSize(int index);
	private static native void nativeSetBooleanConfig(int index, boolean newvalue);
	private static native boolean nativeGetBooleanConfig(int index);
	private static native void nativeRender(Bitmap surface);
}

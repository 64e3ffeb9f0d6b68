/*
 * Wraps the library map view so that the first time the GL surface is created it takes the
 * renderer, sets zoom level 8, turns off two optional gestures and posts message 1 to the static
 * zoom handler. The zoom buttons then step the zoom by 0.5 within the renderer's range. One reused
 * annotation marks the current location, and setCenter also moves the map centre onto it using
 * coordinates read from the application object. When no valid location exists, the private handler
 * calls setCenter again, and this repeats until a location appears or onDestroy clears the queue.
 * Extra pins are drawn by rendering an inflated layout into a bitmap.
 */
package com.welvivik.fax.station.mapview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.ellaza.map.Annotation;
import com.ellaza.map.CustomAnnotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.MapView;
import com.ellaza.map.Vector2DF;
import com.ellaza.mapdal.NdsPoint;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TubaMapView extends MapView {

	private final static String TAG = "TubaMapView";
	private static final float ZOOM_STEP = 0.5f;
	/**
	 * Becomes true only once a renderer was actually obtained, so later surface creations skip
	 * setup; if the renderer was null the next onSurfaceCreated tries again.
	 */
	private boolean mInited = false;
	private MapRenderer mRenderer = null;// 显示TubaMapView的类
	/**
	 * Read lazily on the first zoom step and then cached; X is the lowest allowed zoom, Y the
	 * highest.
	 */
	private Vector2DF mZoomLevelRange;
	/**
	 * The single current-location marker shared by setPoint, setCenter and refreshLocationIcon; it
	 * is created once and moved afterwards.
	 */
	private CustomAnnotation mCustomAnnotation;// 可以标注的类

	/**
	 * Static, so a handler set through any instance is seen by every instance; it receives 1 when
	 * the renderer is ready and 1110 after each recenter.
	 */
	public static Handler mHandler;
	public OnMapMoveListener onMapMoveListener;

	private MyApplication myApplication;
	private Activity activity;
	private Context context;

	public TubaMapView(Context context) {
		super(context);
		this.context = context;
		this.activity = (Activity) context;
		myApplication = (MyApplication) activity.getApplication();
	}

	public TubaMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.activity = (Activity) context;
		myApplication = (MyApplication) activity.getApplication();
	}

	public void setZoomHandler(Handler h) {
		mHandler = h;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		if (!mInited) {
			// 初始化所有资源
			mRenderer = super.getMapRenderer();
			if (mRenderer != null) {
				mRenderer.setZoomLevel(8.0f);
				// Disables the renderer's optional gestures numbered 3 and 2.
				mRenderer.enableOptionalGesture(3, false);
				mRenderer.enableOptionalGesture(2, false);
				mInited = true;
				if (mHandler != null) {
					// Signals that mRenderer is set, so the zoom methods can now be called.
					mHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * 开始放大 方法名称: mapZoomIn 参数: @param zoomInBtn 参数: @param zoomOutBtn 返回值:
	 * void
	 */
	public void mapZoomIn(ImageView zoomInBtn, ImageView zoomOutBtn) {
		// mRenderer is not null-checked here, so this must run only after onSurfaceCreated and
		// before onDestroy.
		float zl = mRenderer.getZoomLevel();
		if (mZoomLevelRange == null) {
			mZoomLevelRange = mRenderer.getZoomLevelRange();
		}
		zl += ZOOM_STEP;
		// With a maximum of 18, a level of 17.8 plus 0.5 gives 18.3, which is clamped to 18 and
		// disables the zoom-in button.
		if (zl >= mZoomLevelRange.getY()) {
			zl = mZoomLevelRange.getY();
			zoomInBtn.setEnabled(false);
		}
		// Any step inward leaves room to zoom out again, so the opposite button is always
		// re-enabled.
		zoomOutBtn.setEnabled(true);
		// The begin/commit pair makes the renderer animate the change instead of jumping to the
		// new level.
		mRenderer.beginAnimations();
		mRenderer.setZoomLevel(zl);
		mRenderer.commitAnimations(300, 0);
	}

	/**
	 * 开始缩小
	 * 
	 * @param zoomInBtn
	 * @param zoomOutBtn
	 *            方法名称: mapZoomOut 参数: @param zoomInBtn 参数: @param zoomOutBtn
	 *            返回值: void
	 */
	public void mapZoomOut(ImageView zoomInBtn, ImageView zoomOutBtn) {
		float zl = mRenderer.getZoomLevel();
		if (mZoomLevelRange == null) {
			mZoomLevelRange = mRenderer.getZoomLevelRange();
		}
		zl -= ZOOM_STEP;
		// Mirror of mapZoomIn: with a minimum of 3, a level of 3.2 gives 2.7, which is clamped to
		// 3 and disables the zoom-out button.
		if (zl <= mZoomLevelRange.getX()) {
			zl = mZoomLevelRange.getX();
			zoomOutBtn.setEnabled(false);
		}
		zoomInBtn.setEnabled(true);
		mRenderer.beginAnimations();
		mRenderer.setZoomLevel(zl);
		mRenderer.commitAnimations(300, 0);
	}

	@Override
	public void onAnnotationSelected(Annotation annot) {
		super.onAnnotationSelected(annot);
	}

	@Override
	public void onAnnotationDeselected(Annotation annot) {
		super.onAnnotationDeselected(annot);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.logd(TAG, LogUtils.getThreadName() + "---onDestroy--");
		// Drops any pending retry messages so that setCenter does not run against a cleared
		// renderer.
		handler.removeCallbacksAndMessages(null);
		if (mRenderer != null) {
			mRenderer.clearAll();
			mRenderer = null;
		}
	};

	public void setPoint(double lat, double lon) {
		// A (0, 0) pair is treated as no fix, so the given values are ignored and the handler
		// falls back to the location stored in the application.
		if (lat == 0 && lon == 0) {
			handler.sendEmptyMessage(0);
			return;
		}
		if (mRenderer != null) {
			// NdsPoint takes longitude first, then latitude.
			mRenderer.setWorldCenter(new NdsPoint(lon, lat).toPoint());
			Vector2DF pivotInImage = new Vector2DF(0.5f, 0.5f);

			if (mCustomAnnotation == null) {
				mCustomAnnotation = new CustomAnnotation(2, new NdsPoint(lon, lat), 1, pivotInImage,
						BitmapFactory.decodeResource(getResources(), R.drawable.point_cur_loc));
				mRenderer.addAnnotation(mCustomAnnotation);
			} else {
				mCustomAnnotation.setPosition(new NdsPoint(lon, lat).toPoint());
			}
			if (mHandler != null) {
				mHandler.sendEmptyMessage(1110);
			}
		}
	}

	// 更新目前中心点的值
	public void setCenter() {
		Double lat = myApplication.getdLat();
		Double lon = myApplication.getdLon();
		// Null values or (0, 0) count as no location; posting to the handler calls this method
		// again, so it keeps retrying without delay.
		if (lat == null || lon == null || (lat == 0 && lon == 0)) {
			handler.sendEmptyMessage(0);
			return;
		}
		if (mRenderer != null) {
			mRenderer.setWorldCenter(new NdsPoint(lon, lat).toPoint());
			Vector2DF pivotInImage = new Vector2DF(0.5f, 0.5f);
			if (mCustomAnnotation == null) {
				mCustomAnnotation = new CustomAnnotation(2, new NdsPoint(lon, lat), 1, pivotInImage,
						BitmapFactory.decodeResource(getResources(), R.drawable.point_cur_loc));
				mRenderer.addAnnotation(mCustomAnnotation);
			} else {
				mCustomAnnotation.setPosition(new NdsPoint(lon, lat).toPoint());
			}
			if (mHandler != null) {
				mHandler.sendEmptyMessage(1110);
			}
		}
	}

	// 更新当前位置图标，不移动中心点
	public void refreshLocationIcon() {
		Double lat = myApplication.getdLat();
		Double lon = myApplication.getdLon();
		// Unlike setCenter, a missing location just returns, with no retry and no move of the
		// centre.
		if (lat == null || lon == null || (lat == 0 && lon == 0)) {
			return;
		}
		if (mRenderer != null) {
			Vector2DF pivotInImage = new Vector2DF(0.5f, 0.5f);
			if (mCustomAnnotation == null) {
				mCustomAnnotation = new CustomAnnotation(2, new NdsPoint(lon, lat), 1, pivotInImage,
						BitmapFactory.decodeResource(getResources(), R.drawable.point_cur_loc));
				mRenderer.addAnnotation(mCustomAnnotation);
			} else {
				mCustomAnnotation.setPosition(new NdsPoint(lon, lat).toPoint());
			}
		}
	}

	@Override
	public void onGestureAnimationEvent(boolean start) {
		super.onGestureAnimationEvent(start);
		LogUtils.logd(TAG, LogUtils.getThreadName() + "---onGestureAnimationEvent--" + start);
	}

	@Override
	public void onScrollFinished(boolean start) {
		super.onScrollFinished(start);
		LogUtils.logd(TAG, LogUtils.getThreadName() + "---onScrollFinished--");
		if (onMapMoveListener != null) {
			// Reported once each scroll finishes, not on every movement.
			onMapMoveListener.onActionUp();
		}
	}

	public interface OnMapMoveListener {
		void onActionUp();
	}

	public void setOnMapMoveListener(TubaMapView.OnMapMoveListener onMapMoveListener) {
		this.onMapMoveListener = onMapMoveListener;
	}

	/**
	 * 没有有效坐标时重新设置中心点
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>handleMessage");
			setCenter();
		}

	};

	/**
	 * Pin ids start at 10 and rise by one per pin, which keeps them apart from id 1 used for the
	 * location marker.
	 */
	private int annotationIndex = 10;

	/**
	 * 添加经纬度不在中心位置的图标.
	 * 
	 * @param lon
	 * @param lat
	 */
	public void addDistriLocPoint(double lon, double lat, String textInfo, int endMarkId) {
		try {
			// Skips the pin if either coordinate is zero, a stricter test than setPoint; errors
			// from inflating or adding are logged and swallowed.
			if (mRenderer != null && lat != 0 && lon != 0) {
				Bitmap bitmap = getBitmap(textInfo, endMarkId);
				// Pivot (0.5, 1) anchors the bottom centre of the bitmap on the point, so the tip
				// of the marker sits on the coordinate.
				Vector2DF pivotInImage = new Vector2DF(0.5f, 1.f);
				// This local shadows the field, so the current-location marker is left untouched.
				CustomAnnotation mCustomAnnotation = new CustomAnnotation(2, new NdsPoint(lon, lat).toPoint(),
						annotationIndex++, pivotInImage, bitmap);
				mCustomAnnotation.setClickable(true);
				mRenderer.addAnnotation(mCustomAnnotation);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logd(TAG, LogUtils.getThreadName() + e.toString());
		}

	}

	private Bitmap getBitmap(String textInfo, int endMarkId) {
		// The layout given by endMarkId must contain a TextView with id title, or the setText call
		// fails.
		View markView = View.inflate(context, endMarkId, null);
		TextView tvTitle = (TextView) markView.findViewById(R.id.title);
		tvTitle.setText(textInfo);

		// UNSPECIFIED specs let the view take its natural size, and layout then gives it the
		// nonzero width and height that createBitmap requires.
		markView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		markView.layout(0, 0, markView.getMeasuredWidth(), markView.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(markView.getWidth(), markView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		markView.draw(canvas);
		return bitmap;
	}

}

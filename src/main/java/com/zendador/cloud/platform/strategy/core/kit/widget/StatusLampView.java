/*
 * A lamp indicator, an icon plus a name, inflated from widget_status_lamp_view. setCarBoxStatus
 * stores an int status and label and switches the lamp off. setLampStatus(int) then lights the
 * lamp only when the given value equals the stored status, and setLampStatus(boolean) sets it
 * directly. On layout changes, the icon and text shrink against a 72x72 dp reference in the same
 * way as the remote widget.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.widget._base.BaseLinearLayout;

public class StatusLampView extends BaseLinearLayout {
	private int mRootWidth;

	private int mRootHeight;
	
	private int mImageSize;
	private int mTextPaddingTop;
	
	/**
	 * Reference size in dp; onLayout compares the measured size against its px value.
	 */
	private static final int DEFAULT_ROOT_WIDTH = 72;

	private static final int DEFAULT_ROOT_HEIGHT = 72;
	
	private LinearLayout mRootLayout;
	private LinearLayout mContentLayout;
	private ImageView mStatusIcon;
	private TextView mStatusName;

	private boolean mBaseSizesCaptured;
	private int mBaseIconWidth;
	private int mBaseIconHeight;
	private float mBaseTextSize;

	private int status;

    public StatusLampView(Context context) {
        super(context);
        init(context);
    }

    public StatusLampView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

	private void init(Context context) {
		mRootWidth = dip2px(DEFAULT_ROOT_WIDTH);
		mRootHeight = dip2px(DEFAULT_ROOT_HEIGHT);
		
		mImageSize = dip2px(40);
		mTextPaddingTop = dip2px(4);

		
		initView(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(changed){
			//设置高度
			ViewGroup.LayoutParams rootLayoutParams = mRootLayout.getLayoutParams();
			rootLayoutParams.width = getMeasuredWidth();
			rootLayoutParams.height = getMeasuredHeight();
			mRootLayout.setLayoutParams(rootLayoutParams);


			int measuredWidth = getMeasuredWidth();
			int measuredHeight = getMeasuredHeight();
			double goal = 1D;
			// Example at density 2: the reference is 144x144 px; measured 144x216 gives tmp 1.0
			// and tmp1 1.5. Neither ratio is below 1, so goal stays 1 and nothing scales until
			// base sizes exist.
			double tmp = measuredWidth*1D/mRootWidth;
			double tmp1 =  measuredHeight*1D/mRootHeight;
			if(tmp>=tmp1&&tmp1<1D){
				goal = tmp1;
			}else if(tmp<=tmp1&&tmp<1D){
				goal = tmp;
			}else{
				goal = 1D;
			}
			// Only shrinks below the first sizes; a view grown back gets them again.
			if(goal < 1D || mBaseSizesCaptured){
				setup(goal);
			}

		}
	}	
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.widget_status_lamp_view,this, true);

		mRootLayout = (LinearLayout) findViewById(R.id.status_lamp_widget_root_layout);
		mContentLayout = (LinearLayout) findViewById(R.id.status_lamp_widget_content_layout);
		mStatusIcon = (ImageView) findViewById(R.id.status_lamp_widget_icon);
		mStatusName = (TextView) findViewById(R.id.status_lamp_widget_name);
	}
	
	/**
	 * Scales from the icon size and text size seen on the first call. Repeated calls do not compound.
	 */
	private void setup(double goal){
		if (!mBaseSizesCaptured) {
			// These measured sizes come from the pass that first needed shrinking; every later
			// scale multiplies them.
			mBaseIconWidth = mStatusIcon.getMeasuredWidth();
			mBaseIconHeight = mStatusIcon.getMeasuredHeight();
			mBaseTextSize = mStatusName.getTextSize();
			mBaseSizesCaptured = true;
		}
		ViewGroup.LayoutParams charmLampIconLayoutParams = mStatusIcon.getLayoutParams();
		charmLampIconLayoutParams.width = (int) (mBaseIconWidth * goal);
		charmLampIconLayoutParams.height = (int) (mBaseIconHeight * goal);
		mStatusIcon.setLayoutParams(charmLampIconLayoutParams);

		float charmLampNameTextSize = (float) (mBaseTextSize * goal);
		// The text size is in pixels because getTextSize reports pixels.
		mStatusName.setTextSize(TypedValue.COMPLEX_UNIT_PX,charmLampNameTextSize);

	}

	/**
	 * Resets the icon to off. Call this before setLampStatus(int), which compares against the
	 * status stored here; the default status is 0.
	 */
	public void setCarBoxStatus(int status, String statusName) {
		  this.status = status;
		  mStatusIcon.setImageResource(R.drawable.icon_light_off);
		  mStatusName.setText(statusName);
	}

	public int getStatus() {
     	return status;
	}

	public void setLampStatus(int status){
	      // Example: with stored status 3, setLampStatus(3) lights the lamp and setLampStatus(5)
	      // turns it off.
	      setLampStatus(status==this.getStatus());
	}

	public void setLampStatus(boolean isLight) {
		if (isLight) {
			mStatusIcon.setImageResource(R.drawable.icon_light_on);
		} else {
			mStatusIcon.setImageResource(R.drawable.icon_light_off);
		}
	}

}

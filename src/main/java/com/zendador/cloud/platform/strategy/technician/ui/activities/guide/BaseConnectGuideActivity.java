/*
 * Base screen for connection guides. initCreate inflates the guide layout and binds the title bar,
 * text and image views, and only then calls the subclass's initGuide, so subclasses can use those
 * views there. A subclass shows its picture through a showGuide overload, which uses Glide to load
 * a file, a URL string or a resource id into the image view. It can react to a tap anywhere on the
 * screen through setGuideListener.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.guide;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragmentActivity;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;
import com.zendador.cloud.platform.strategy.technician.R;

import java.io.File;

public abstract class BaseConnectGuideActivity extends BaseFragmentActivity  {

	protected ImageView mGuideImageView;
	protected AutoFitTextView mGuideTextView;
	protected TitleBar mTitleBar;

	@Override
	protected void initCreate(Bundle savedInstanceState) {
		initContentView();
		initGuide();
	}

	private void initContentView() {
		setContentView(R.layout.activity_base_guide);
		mGuideTextView = (AutoFitTextView) findViewById(R.id.guide_textView);
		mGuideImageView = (ImageView) findViewById(R.id.guide_ImageView);
		// Despite its name, colorId holds the resolved color value, which is what setTitleColor
		// receives.
		int colorId = getResources().getColor(R.color.theme_color_text_default_material_dark);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitleColor(colorId);
		mTitleBar.setNavigationIcon(R.drawable.nav_back);
		mTitleBar.setNavigationClickListener(v -> {
			onBackPressed();
		});
		mTitleBar.setTitle(R.string.app_name);
		mTitleBar.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	/**
	 * 指引点击事件， 点任意位置继续
	 */
	protected void setGuideListener(View.OnClickListener l) {
		findViewById(R.id.root).setOnClickListener(l);
	}

	/**
	 * 显示指引
	 */
	protected void showGuide(File source) {
		Glide.with(this).load(source).into(mGuideImageView);
	}

	/**
	 * 显示指引
	 */
	protected void showGuide(String url) {
		Glide.with(this).load(url).into(mGuideImageView);
	}

	/**
	 * 显示指引
	 */
	protected void showGuide(Integer id) {
		Glide.with(this).load(id).into(mGuideImageView);
	}

	/**
	 * 初始化指引
	 */
	protected abstract void initGuide();

	@Override
	@Deprecated
	protected Fragment onProvideFragment() {
		// Returns no fragment; the screen comes entirely from the layout set in initContentView.
		return null;
	}
}

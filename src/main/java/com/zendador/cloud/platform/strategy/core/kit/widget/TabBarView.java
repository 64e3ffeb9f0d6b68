/*
 * A horizontal tab bar builds one child per TabBarAdapter entry, and each child's id is its index.
 * The adapter's getOnView and getOffView restyle an existing tab view when it is selected or
 * deselected. mCurrentPosition tracks the selection, with none_position meaning no tab is
 * selected. Clicks, focus changes and programmatic calls change the selection and notify
 * listeners. The last key given to listenTVEvent changes how gaining focus is handled.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabBarView extends LinearLayout {

	public interface TabBarAdapter {
		int getCount();

		View getOffView(int index, View old_view);

		View getOnView(int index, View old_view);

		void onFocus(View view, boolean b);
	}

	public interface OnItemSelectedListener {
		public void onItemSelected(int tab);
	}

	public static interface OnItemClickListener {
		public void onItemClick(int tab);
	}

	private TabBarAdapter mAdapter;
	private OnItemSelectedListener mOnItemSelectedListener;
	private OnItemClickListener mOnItemClickListener;
	private boolean mIsFirstCreate = true;
	private boolean  mGetFocusSelectable = true;

	/**
	 * Sentinel for no selected tab, checked by selectItem, setSelectIcon and the focus handler.
	 */
	private final int none_position = 1000;

	/** 当前选中的tab 对应位置 */
	private int mCurrentPosition = none_position;

	private List<View> mViews = new ArrayList<>();
	private int mKeyCode = 0;

	public TabBarView(Context context, AttributeSet set) {
		super(context, set);
	}

	public void setIsGetFouse(boolean isGetFouse) {
		mIsGetFouse = isGetFouse;
	}

	private boolean mIsGetFouse = true;

	public void setOnItemSelectedListener(
			OnItemSelectedListener onItemSelectedListener) {
		this.mOnItemSelectedListener = onItemSelectedListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Children are built only on the first call; a later adapter is stored and used for callbacks,
	 * but it does not rebuild the tabs.
	 */
	public void setAdapter(TabBarAdapter adapter) {
		mAdapter = adapter;
		createUI();
	}


	public void clickItem(int tab) {
		
		// Clearing the position makes selectItem treat the same tab as new. For example, with tab
		// 2 current, clickItem(2) calls getOnView(2) again and fires onItemSelected(2), with no
		// getOffView call.
		if(mCurrentPosition == tab){
			mCurrentPosition = none_position;
		}
		selectItem(tab, true);
		
	}
	
	
	public void clickItem(int tab,boolean able) {
		
		if(mCurrentPosition == tab){
			mCurrentPosition = none_position;
		}
		// Same as clickItem(int), but able decides whether onItemSelected fires.
		selectItem(tab, able);
		
	}

	public void selectItem(final int tab, boolean able) {
		// all off
		if (tab < 0) {
			if (mCurrentPosition != none_position) {
				mAdapter.getOffView(mCurrentPosition,
						this.getChildAt(mCurrentPosition));
				mCurrentPosition = none_position;
			}
			return;
		}

		// one ,others off
		if (mCurrentPosition != tab) {
			View view = this.getChildAt(tab);
			view.setId(tab);
			// The new tab is switched on before the previous one is switched off.
			mAdapter.getOnView(tab, view);
			if (mCurrentPosition != none_position) {
				mAdapter.getOffView(mCurrentPosition,
						this.getChildAt(mCurrentPosition));
			}
			mCurrentPosition = tab;
			if (mOnItemSelectedListener != null && able) {
				mOnItemSelectedListener.onItemSelected(tab);
			}
		}

	}

	public void selectItem(int tab) {
		selectItem(tab, true);
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public void cancleSelected() {
		mAdapter.getOffView(mCurrentPosition,
				this.getChildAt(mCurrentPosition));
		mCurrentPosition = none_position;
	}
	/**
	 * 描述：设置选中项，不触发选中回调
	 */
	public void setSelectIcon(int tab) {
		// The previously selected tab's view is switched off here.
		if (mCurrentPosition != none_position && mCurrentPosition != tab) {
			mAdapter.getOffView(mCurrentPosition,
					this.getChildAt(mCurrentPosition));
		}
		mCurrentPosition = tab;
		// Unlike selectItem, this calls getOnView even when the tab is already current.
		mAdapter.getOnView(tab, this.getChildAt(tab));
	}

	public void setGetFocusSelectable(boolean selectable) {
		this.mGetFocusSelectable = selectable ;
	}
	
	public View getItem(int index) {
		return this.getChildAt(index);
	}

	private void createUI(){
		if (mIsFirstCreate) {

			this.setOrientation(LinearLayout.HORIZONTAL);
			// Each tab gets equal weight 1.0, so the tabs share the bar's width.
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View view = mAdapter.getOffView(i,null);
				this.addView(view, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						1.0f));
				// The index stored as the id is what the click and focus handlers read back as the
				// tab number.
				view.setId(i);
				view.setOnClickListener(new ItemClickListener());
				
				 view.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						System.out.println("setOnFocusChangeListener==="+hasFocus + " " + v.getId());
						// When focus handling is off, focus changes are ignored completely,
						// including the adapter's onFocus on focus loss.
						if (!mIsGetFouse) {
							return;
						}
						if (hasFocus) {
							// Focus arriving by the up key is sent back to the selected tab instead
							// of changing the selection. mKeyCode is the last key passed to
							// listenTVEvent.
							if (mKeyCode == KeyEvent.KEYCODE_DPAD_UP && getCurrentPosition() != none_position) {
								if (v.getId() != getCurrentPosition()) {
									View view = getChildAt(getCurrentPosition());
									view.requestFocus();
									mAdapter.onFocus(v, false);
								}else {
									mAdapter.onFocus(v, true);
								}
								
							}else {
								// When focus selects, moving focus onto a tab selects it and fires
								// onItemSelected through selectItem.
								if (mGetFocusSelectable) {
									selectItem(v.getId());
								}
								mAdapter.onFocus(v, true);
							}
							
						}else {
							mAdapter.onFocus(v, hasFocus);
						}
						
					}
				});

			}
			mIsFirstCreate = false;
		}
	}
	
	
	/**
	 * Returns true only when the first tab has focus or holds it in a descendant; with no children
	 * it is false.
	 */
	public boolean isNoFocus() {
		if (getChildCount() > 0) {
			return getChildAt(0).hasFocus();
		}
		return false;
	}
	
	
	 boolean selectAble = true;
	
	public void setSelectAble(boolean isAble) {
		this.selectAble = isAble;
	}

	/**
	 * A click selects the tab only when selectAble is set, but the click listener is called either
	 * way.
	 */
	class ItemClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			int tab = v.getId();
			if (selectAble) {
				selectItem(tab);
			}
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(tab);
			}
		}
	}

    
    public TabBarView(Context context) {
        super(context); 
    }
	/**
	 * Only stores the key code, and the event is ignored. The host must pass key events here for
	 * the up-key focus redirect to work.
	 */
	public void listenTVEvent(int keyCode, KeyEvent event){
	   mKeyCode = keyCode;	
	}
	
	
	public void setItemVisibility (int index, int visibility) {
		View item = getItem(index);
		// getChildAt returns null for an index out of range, so such an index is ignored.
		if (item != null) {
			item.setVisibility(visibility);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes touches that reach the bar itself, so they are not passed on to
		// its parent.
		return true;
	}

}

package com.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that tells its listener when a swipe goes past the first or the last page.
 */
public class CustomViewPager extends ViewPager {

	public interface OnSwipeOutListener {
		void onSwipeOutAtStart();

		void onSwipeOutAtEnd();
	}

	OnSwipeOutListener swipeOutListener;
	float downX;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSwipeOutListener(OnSwipeOutListener listener) {
		swipeOutListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && swipeOutListener != null
				&& getAdapter() != null) {
			// A finger moving right shows the page before, moving left the page after.
			if (getCurrentItem() == 0 && ev.getX() > downX) {
				swipeOutListener.onSwipeOutAtStart();
			} else if (getCurrentItem() == getAdapter().getCount() - 1 && ev.getX() < downX) {
				swipeOutListener.onSwipeOutAtEnd();
			}
		}
		return super.onTouchEvent(ev);
	}
}

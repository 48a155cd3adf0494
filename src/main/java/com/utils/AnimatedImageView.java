/*
 * A spinning image view: once the view's queued runnable runs, the image starts an endless, evenly
 * paced full turn about its centre, anti-clockwise unless set otherwise. The setters only change
 * fields, so they take effect only if called before that runnable runs.
 */
package com.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class AnimatedImageView extends ImageView{

	/**
	 * Time in milliseconds for one full turn, read when the posted runnable runs.
	 */
	int duration = 1000;
	boolean anti_clock = true;
	
	
	public AnimatedImageView(Context context) {
		super(context);
		// The rotation is started from a queued runnable rather than directly. That way it reads
		// duration and anti_clock as they stand when it runs, so setters called right after
		// construction still apply.
		post(new Runnable() {
			
			@Override
			public void run() {
				animationRotation(anti_clock, duration);
			}
		});
	}

	public AnimatedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		post(new Runnable() {
			
			@Override
			public void run() {
				animationRotation(anti_clock, duration);
			}
		});
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setAntiClockWise(boolean anti_clock){
		this.anti_clock = anti_clock;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
	
	// to animate rotating images
	private void animationRotation(boolean antiClockWise, int duration){
		RotateAnimation anim;
		
		
		
		// The pivot uses integer halves of the current size, so a width of 101 gives a pivot of
		// 50. A size still at zero would put the pivot at the top-left corner.
		if(antiClockWise)
			anim = new RotateAnimation(360f, 0f,getWidth()/2 , getHeight()/2);
		else
			anim = new RotateAnimation(0f, 360f,getWidth()/2 , getHeight()/2);
		
		anim.setDuration(duration);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		
		startAnimation(anim);
	}
	
	
}

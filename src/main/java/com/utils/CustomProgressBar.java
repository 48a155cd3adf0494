/*
 * A loading indicator made of two AnimatedImageViews with different images, stacked in one
 * RelativeLayout and spinning in opposite directions. Both constructors build the same pair of
 * views.
 */
package com.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calbetia.indian.recipes.R;

public class CustomProgressBar extends RelativeLayout{

	AnimatedImageView imageview;
	AnimatedImageView imageview2;
	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		// The views are added without layout rules, so both sit at the top-left and overlap.
		// Setting the direction after construction still works because each view reads it only
		// when its posted rotation starts.
		imageview = new AnimatedImageView(context);
		imageview2 = new AnimatedImageView(context);
		imageview.setImageResource(R.drawable.loading1);
		imageview.setAntiClockWise(true);
		
		imageview2.setImageResource(R.drawable.loading2);
		imageview2.setAntiClockWise(false);
		
		addView(imageview);
		addView(imageview2);
		
	}


	public CustomProgressBar(Context context) {
		super(context);
		imageview = new AnimatedImageView(context);
		imageview2 = new AnimatedImageView(context);
		imageview.setImageResource(R.drawable.loading1);
		imageview.setAntiClockWise(true);
		
		imageview2.setImageResource(R.drawable.loading2);
		imageview2.setAntiClockWise(false);
		
		addView(imageview);
		addView(imageview2);
	}
	

}

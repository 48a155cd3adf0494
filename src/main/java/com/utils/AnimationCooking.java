/*
 * Runs the opening animation of an activity's screen. It finds all of its views in the activity
 * once, in the constructor, then startAnimation waits 500 ms. After that wait, the logo grows into
 * place while the menu layout shrinks vertically and its buttons narrow with it. The buttons then
 * slide left, the three text images slide in from the right edge while fading in, and each
 * finished text animation hides the progress icon and slides the rate, share and more buttons in
 * one after another. All of these steps share the view fields and the list set up by the
 * constructor, so the activity's layout must already contain every looked-up id.
 */
package com.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbetia.indian.recipes.R;

import java.util.ArrayList;

public class AnimationCooking {

	Activity activity;
	ImageView button;
	ImageView button2;
	ImageView button3;
	LinearLayout menulayout;
	CustomProgressBar progressIcon;
	ImageView logo;
	ImageButton more;
	ImageButton share;
	ImageButton rate;
	/**
	 * The buttons revealed at the end, in the order rate, share, more; this order sets who appears
	 * first in the staggered slide-in.
	 */
	ArrayList<View> list;
	
	public AnimationCooking(Activity activity) {
		this.activity = activity;
		list = new ArrayList<>();
		share = (ImageButton) findViewById(R.id.share);

		rate = (ImageButton) findViewById(R.id.rate);

		more = (ImageButton) findViewById(R.id.more);
		
		// The buttons stay hidden until SequenceRightToPositionAnim makes each one visible as its
		// slide starts.
		share.setVisibility(View.INVISIBLE);
		rate.setVisibility(View.INVISIBLE);
		more.setVisibility(View.INVISIBLE);
		
		list.add(rate);
		list.add(share);
		list.add(more);
		
		menulayout = (LinearLayout) findViewById(R.id.menuLayout);
		button = (ImageView) findViewById(R.id.btn1);
		button2 = (ImageView) findViewById(R.id.btn2);
		button3 = (ImageView) findViewById(R.id.btn3);
		logo = (ImageView) findViewById(R.id.logo);
		progressIcon = (CustomProgressBar) findViewById(R.id.progessIcon);
		// Measuring with no constraints gives menulayout a measured height before layout, which
		// startAnimation passes on as the vertical pivot.
		menulayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		
	}

	View findViewById(int id){
		return activity.findViewById(id);
	}
	
	
	public void startAnimation(final int duration){
		
		menulayout.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The logo's grow-in lasts 200 ms longer than the menu animation.
				animationScale(logo, duration + 200);
				changeWidth(activity, progressIcon, menulayout,0.5f, duration,  menulayout.getMeasuredHeight(), button,button2,button3);
			}
		},500);
	}
	 /**
	  * Animates only scaleY, from the view's current value to ratio.
	  */
	 public static void changeWidth(View v, float ratio, int duration) {

	        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(v,
	                PropertyValuesHolder.ofFloat("scaleY", ratio));
	        anim.setDuration(duration);
	        anim.start();
	    }
	
		public static Point getScreenDimensions(Context context)
		{
		    int width=context.getResources().getDisplayMetrics().widthPixels;
		    int height=context.getResources().getDisplayMetrics().heightPixels;
		    return new Point(width, height);
		}
		
	
	/**
	 * The screen width sets how far each view moves. At 1080 px the buttons end 270 px left of
	 * their layout spot, and the text images end 450 px (1080 / 2.4, cut to an int) right of
	 * theirs.
	 */
	public void changeWidth(final Context context, final View progressBar, final LinearLayout v, float ratio, final int duration, final int height, final View ...btn) {
	     
		 int view_Width= getScreenDimensions(context).x;
			
			final int quarter_width = view_Width/4;
			final int quad_width = (int) (view_Width/2.4f);
		 
		 
		final ImageView text3 = (ImageView)v.findViewById(R.id.text3);
		final ImageView text1 = (ImageView)v.findViewById(R.id.text1);
		final ImageView text2 = (ImageView)v.findViewById(R.id.text2);
		
		// The text images start fully transparent and at the screen's right edge, and
		// animationTranslateAndFade brings them in.
		text3.setAlpha(0.0f);
		text1.setAlpha(0.0f);
		text2.setAlpha(0.0f);

		text1.setX(view_Width);
		text2.setX(view_Width);
		text3.setX(view_Width);

			
	        // With the pivot at the measured height, shrinking scaleY to ratio pulls the layout
	        // toward its bottom edge instead of its centre.
	        v.setPivotY(height);
	        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(v,
	                PropertyValuesHolder.ofFloat("scaleY", ratio));
	        anim.setDuration(duration);
	        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each button's scaleX follows the layout's animated scaleY on every frame, so
					// with ratio 0.5 the buttons narrow to half width as the layout halves in
					// height.
					for (int i = 0; i < btn.length; i++) {
						btn[i].setScaleX((Float) animation.getAnimatedValue());
					}
					// The text images are set to scaleY 2 on every frame of the layout animation.
					text3.setScaleY(2f);
					text1.setScaleY(2f);
					text2.setScaleY(2f);
				}
			});
	        
	        anim.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					for (int i = 0; i < btn.length; i++) {
						// Each button gets its own delayed slide, so all buttons move together,
						// two-thirds of the way into duration.
						animationTranslate(btn[i], duration, -quarter_width);
					}
					
					// All three text images are handed the same progress bar. Each of their end
					// listeners hides it and starts the button sequence, so that sequence is
					// started once per text image.
					animationTranslateAndFade(text3, duration, quad_width,1, progressBar);
					animationTranslateAndFade(text1, duration, quad_width,1, progressBar);
					animationTranslateAndFade(text2, duration, quad_width,1,progressBar);
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
			});
	        
	        anim.start();
	    }
	 

	
	
	/**
	 * left is an absolute translationX target, not an offset added to the current one. The delay
	 * is duration minus a third of it: 1000 gives 1000 - 333 = 667 ms.
	 */
	public static void animationTranslate(View btn, int duration, int left){
		
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(btn,
               PropertyValuesHolder.ofFloat("translationX", left));
       anim.setDuration(duration);
       anim.setStartDelay(duration - duration/3);
       anim.start();
	}
	
	

	
	/**
	 * Moves btn to translationX left and alpha fade together, after the same two-thirds delay used
	 * by animationTranslate.
	 */
	public void animationTranslateAndFade(final ImageView btn, int duration, int left, int fade, final View progBar){
		
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(btn,
	               PropertyValuesHolder.ofFloat("translationX", left) ,
	               PropertyValuesHolder.ofFloat("alpha", fade));
	       anim.setDuration(duration);
	       anim.setStartDelay(duration - duration/3);
	       anim.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
					
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					progBar.setVisibility(View.INVISIBLE);
					SequenceRightToPositionAnim(list, 200, 200);
					
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
			});
	       anim.start();
	}

	
	public static void animationScale(final View view, int duration){
		// Grows the view from 30% to full size about its centre, using the view's size at the time
		// of the call.
		ScaleAnimation anim = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,view.getWidth()/2 , view.getHeight()/2);
		anim.setDuration(duration);
		view.startAnimation(anim);
	}
	
	// sequential animation
	public static void SequenceRightToPositionAnim(ArrayList<View> list, int duration, int offset){
		int count = 1;
		for (View view : list) {
				
			TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			anim.setStartOffset(count * offset);
			anim.setInterpolator(new OvershootInterpolator(5));
			anim.setDuration(duration);
			anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			// The view is made visible before its animation starts, so it is drawn at its
			// off-screen start point during the offset delay instead of staying hidden.
			view.setVisibility(View.VISIBLE);
			view.startAnimation(anim);
			count++;
			
		}
	}	
	
	
	
	
	
	
}

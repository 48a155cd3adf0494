/*
 * Home screen that wires three section tiles and three action buttons to one click handler and
 * starts an animation. Each tile opens MainActivity with an int "type" extra, and the buttons call
 * AUtils helpers.
 */
package com.calbetia.indian.recipes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.utils.AUtils;
import com.utils.AnimationCooking;
import com.utils.LayoutUtils;

public class FirstActivity extends Activity implements View.OnClickListener {

	RelativeLayout category, whatsnew, toprecipe;
	ImageButton rate, share, more;
	int screenHeight, screenWidth;
	AnimationCooking animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		LayoutUtils.setContext(this);
		category = (RelativeLayout) findViewById(R.id.category);
		whatsnew = (RelativeLayout) findViewById(R.id.whatnew);
		toprecipe = (RelativeLayout) findViewById(R.id.toprecipe);

		rate = (ImageButton) findViewById(R.id.rate);
		share = (ImageButton) findViewById(R.id.share);
		more = (ImageButton) findViewById(R.id.more);

		rate.setOnClickListener(this);
		share.setOnClickListener(this);
		more.setOnClickListener(this);
		category.setOnClickListener(this);
		whatsnew.setOnClickListener(this);
		toprecipe.setOnClickListener(this);
		animation = new AnimationCooking(this);
		animation.startAnimation(1000);
	}

	/**
	 * Width and height in raw pixels, taken from the resources' display metrics.
	 */
	public static Point getScreenDimensions(Context mContext) {
		int width = mContext.getResources().getDisplayMetrics().widthPixels;
		int height = mContext.getResources().getDisplayMetrics().heightPixels;
		return new Point(width, height);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.category:
			openActivity(0);
			break;
		case R.id.more:
			AUtils.moreapps(this, "Sample Studio");
			break;
		case R.id.rate:
			AUtils.rate(this);
			break;
		case R.id.share:
			AUtils.share(this);
			break;
		case R.id.toprecipe:
			openActivity(2);
			break;
		case R.id.whatnew:
			openActivity(1);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * val must be 0, 1 or 2; MainActivity maps these to Category, WhatsNew and TopRecipe, and any
	 * other value leads to no fetch.
	 */
	public void openActivity(int val) {
		Intent mIntent = new Intent(FirstActivity.this, MainActivity.class);
		mIntent.putExtra("type", val);
		startActivity(mIntent);
		// Called right after startActivity so the slide animation applies to this transition.
		overridePendingTransition(R.anim.animation_rightside_out,
				R.anim.animation_leftside_in);

	}
}

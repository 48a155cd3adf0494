package com.calbetia.indian.recipes;

import android.app.Activity;
import android.app.Application;

import com.ads.FullPageAd;

/**
 * The application: holds the full-page ad that MainActivity loads when it starts and shows on the
 * way back.
 */
public class MApplication extends Application {
	FullPageAd fullPageAd;

	public void initFullpage(Activity activity) {
		fullPageAd = new FullPageAd(activity);
	}

	public void showFullpage() {
		if (fullPageAd != null) {
			fullPageAd.show();
		}
	}
}

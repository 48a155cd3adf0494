/*
 * Stand-in for an ad network's full-page (interstitial) ad, which is not rebuilt here: it loads
 * nothing over the network and shows nothing; it only records its calls, so that the app's code
 * runs.
 */
package com.ads;

import android.app.Activity;
import android.util.Log;

public class FullPageAd {
	int shown;

	public FullPageAd(Activity activity) {
	}

	public void show() {
		shown++;
		Log.i("FullPageAd", "full-page ad shown");
	}

	public int getShownCount() {
		return shown;
	}
}

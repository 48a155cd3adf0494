/*
 * Builds intents that open the store's page for this package, share a line with the app name and
 * that page's address, or search the store by publisher, and starts each one straight from the
 * given activity.
 */
package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calbetia.indian.recipes.R;

/**
 * The start screen's rate, share and more apps buttons, all through the app store's web pages.
 */
public class AUtils {
	static final String STORE = "https://play.google.com/store/";

	public static void rate(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(STORE + "apps/details?id=" + activity.getPackageName())));
	}

	public static void share(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " "
				+ STORE + "apps/details?id=" + activity.getPackageName());
		activity.startActivity(intent);
	}

	public static void moreapps(Activity activity, String publisher) {
		// Uri.encode escapes the publisher, so a space becomes %20 in the search address.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(STORE + "search?q=pub:" + Uri.encode(publisher))));
	}
}

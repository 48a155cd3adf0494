package com.utils;

import android.content.Context;

/**
 * Scales sizes given for a screen BASE_HEIGHT pixels high to the current screen.
 */
public class LayoutUtils {
	static final float BASE_HEIGHT = 800f;
	static Context context;

	public static void setContext(Context context) {
		LayoutUtils.context = context;
	}

	public static float getPropHeight(int height) {
		return height * context.getResources().getDisplayMetrics().heightPixels / BASE_HEIGHT;
	}
}

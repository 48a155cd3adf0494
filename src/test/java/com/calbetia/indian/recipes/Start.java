/*
 * Drives the app under Robolectric, both for runs by hand and for the tests. A stack of activity
 * controllers tracks the screens. tap acts on the top one and waits for background work with
 * settle. It then pops that activity if it finished and pushes a new one for each intent it
 * started within this package, while intents to other apps are only collected. show prints the
 * visible view tree, any new toast and the collected intents, and saves a screenshot.
 */
package com.calbetia.indian.recipes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric, its host here; not a test (surefire runs it only when asked
 * with -Dtest=Start). It starts FirstActivity as the launcher intent would and lets its animation
 * finish, then performs the taps of -Dtaps in order: a view's id name (category, rate, bigFont,
 * ...), row:N of the list shown, page:N of the header pager, back, or offline (the network goes
 * away). It follows into an activity that a tap starts, and after each step prints what the
 * screen shows and saves target/screen-N-TAP.png. The tests drive the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * The top entry is the current screen; each entry is fully set up when pushed and destroyed
	 * when popped.
	 */
	final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	/**
	 * Intents for other packages, in the order they were started; show prints and clears them, and
	 * tests read them by index.
	 */
	final List<Intent> outside = new ArrayList<>();
	/**
	 * How many toasts have already been printed, so that show prints only a newer one.
	 */
	int toastsShown;

	@Test
	public void run() throws Exception {
		start();
		show(0, "start");
		// Without the taps property the split gives one empty entry, which is skipped, so only the
		// start screen is shown; step numbers follow each tap's position in the list.
		String[] taps = System.getProperty("taps", "").split(",");
		for (int i = 0; i < taps.length; i++) {
			if (!taps[i].isEmpty()) {
				tap(taps[i]);
				show(i + 1, taps[i]);
			}
		}
	}

	Activity start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), FirstActivity.class);
		screens.push(Robolectric.buildActivity(FirstActivity.class, launcher).setup());
		// Five seconds of looper time let the opening animation finish before the first tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return activity();
	}

	Activity activity() {
		return screens.peek().get();
	}

	/**
	 * The tap must be back, offline, row:N or page:N, or else the id name of a view on the current
	 * screen.
	 */
	Activity tap(String tap) {
		Activity activity = activity();
		View screen = activity.getWindow().getDecorView();
		if (tap.equals("back")) {
			activity.onBackPressed();
		} else if (tap.equals("offline")) {
			// With no active network, ConnectionDetector reports offline from here on.
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(null);
		} else if (tap.startsWith("row:")) {
			ListView list = find(screen, ListView.class);
			int row = Integer.parseInt(tap.substring(4));
			// A fresh row view from the adapter is passed as the clicked view, and both the
			// position and the id are N.
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		} else if (tap.startsWith("page:")) {
			find(screen, ViewPager.class).setCurrentItem(Integer.parseInt(tap.substring(5)));
		} else {
			activity.findViewById(activity.getResources().getIdentifier(tap, "id",
					activity.getPackageName())).performClick();
		}
		// Waits for downloads and their results before checking whether the activity finished.
		settle();
		if (activity.isFinishing()) {
			// A finishing activity is driven through pause, stop and destroy and then removed, so
			// the one below it becomes current.
			screens.pop().pause().stop().destroy();
		}
		Intent next;
		// Only intents started by the tapped activity are read; each one for this package becomes
		// a new top screen, built from its component's class name.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			if (next.getComponent() != null
					&& next.getComponent().getPackageName().equals(activity.getPackageName())) {
				screens.push(Robolectric.buildActivity(activityClass(next), next).setup());
				settle();
			} else {
				outside.add(next);
			}
		}
		return activity();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// Loads the activity class that the intent's component names; an unknown name becomes
			// an IllegalStateException.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until no background task runs and nothing on the looper is due. */
	static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Each round advances the looper 500 ms of simulated time, then sleeps 50 ms of real time
		// so the pool threads can progress. It repeats until the AsyncTask pool has no running or
		// queued task and the looper is idle, so it does not return while a task keeps running.
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		} while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
				|| !shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** The first shown view of that class under root. */
	static <T extends View> T find(View root, Class<T> type) {
		// An INVISIBLE or GONE view hides its whole subtree, so a hidden list is skipped and the
		// shown one is found.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			// Children are searched depth first in order, so the earliest match in the tree wins.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	void show(int step, String tap) throws Exception {
		Activity activity = activity();
		System.out.println("== " + step + " " + tap + ": " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (Intent intent : outside) {
			System.out.println("intent started outside the app: " + intent.getAction() + " "
					+ (intent.getData() != null ? intent.getData() : intent.getStringExtra(Intent.EXTRA_TEXT)));
		}
		// Cleared so that each intent is printed only once.
		outside.clear();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A colon in the tap becomes a hyphen, e.g. step 2 with tap row:0 gives
		// target/screen-2-row-0.png; the target folder must already exist.
		String file = "target/screen-" + step + "-" + tap.replace(':', '-') + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Rows are printed from the adapter, so all of them appear and not only those laid out;
		// WebView is tested before ViewGroup because it is one.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list), "row " + i + ": ");
			}
		} else if (view instanceof WebView) {
			System.out.println(indent + "text: " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data
					+ " (zoom " + ((WebView) view).getSettings().getTextZoom() + ")");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + "text: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}

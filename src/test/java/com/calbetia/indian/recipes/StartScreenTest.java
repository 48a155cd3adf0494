/*
 * Checks the start screen after its opening animation, and the intents that its rate, share and
 * more buttons start.
 */
package com.calbetia.indian.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class StartScreenTest extends AppTest {

	@Test
	public void theOpeningAnimationEndsWithTheMenuAndButtonsShown() {
		Activity activity = app.activity();
		// After five seconds of animation the menu stays at half height, while the text, the icon
		// and the buttons reach their end states.
		assertEquals(0.5f, activity.findViewById(R.id.menuLayout).getScaleY(), 0.01f);
		assertEquals(1f, activity.findViewById(R.id.text1).getAlpha(), 0.01f);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progessIcon).getVisibility());
		for (int id : new int[] { R.id.rate, R.id.share, R.id.more }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void rateShareAndMoreStartTheirIntents() {
		app.tap("rate");
		app.tap("share");
		app.tap("more");
		// These three intents leave the app, so they are read from outside in tap order: rate,
		// share, more; the space in the publisher name is encoded as %20.
		String store = "https://play.google.com/store/";
		assertEquals(store + "apps/details?id=com.calbetia.indian.recipes",
				app.outside.get(0).getDataString());
		Intent share = app.outside.get(1);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith(store + "apps/details?id=com.calbetia.indian.recipes"));
		assertEquals(store + "search?q=pub:Sample%20Studio", app.outside.get(2).getDataString());
	}
}

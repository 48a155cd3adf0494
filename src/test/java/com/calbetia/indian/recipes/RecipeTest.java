/*
 * Checks the recipe screen: its title, its plain text content and its header image. It also covers
 * the image file saved under the title and read back on a second opening, a title with
 * parent-folder steps and an image download that stops short. The font size button, the way back
 * to the start screen and the full-page ad are checked too.
 */
package com.calbetia.indian.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ads.FullPageAd;
import com.utils.GetDirectoryList;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class RecipeTest extends AppTest {

	File imageFolder() {
		// The folder the recipe images are saved in, each one named after the recipe title plus
		// .bin.
		return new File(GetDirectoryList.getDirectoryPath(app.activity()), "IndianRecipe/RecipeImages");
	}

	ImageView image() {
		return app.activity().findViewById(R.id.imageview);
	}

	@Test
	public void aRowOpensTheRecipeWithItsDownloadedImage() {
		app.tap("category");
		app.tap("row:0");
		// The first row tap opens the Curries list, and this second tap opens its first recipe.
		Activity activity = app.tap("row:0");
		assertEquals("Dal Tadka", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		WebView content = activity.findViewById(R.id.content);
		assertEquals("text/plain", shadowOf(content).getLastLoadDataWithBaseURL().mimeType);
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.startsWith("Boil the lentils"));
		assertNotNull(image().getDrawable());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
		assertTrue(new File(imageFolder(), "Dal Tadka.bin").exists());
		ScrollView scroll = activity.findViewById(R.id.notifyingScrollView);
		((ViewGroup) scroll.getChildAt(0)).setMinimumHeight(5000);
		Start.settle();
		scroll.scrollTo(0, 180);
		assertEquals(100f, image().getTranslationY(), 0.5f);
	}

	@Test
	public void aSecondOpeningReadsTheImageFileWithNoRequest() throws IOException {
		app.tap("whatnew");
		app.tap("row:0");
		// With the served image removed, any new request would fail, so an image that still shows
		// must come from the saved file.
		Files.delete(pastes.resolve("images/curry.png"));
		app.tap("back");
		app.tap("row:0");
		assertNotNull(image().getDrawable());
	}

	@Test
	public void aTitleLeavingTheImageFolderIsShownButNotSaved() throws IOException {
		Files.writeString(pastes.resolve("JH6VLkpg.xml"), "<items><item><title>../../Escape</title>"
				+ "<content>Text</content><url>" + host + "/images/curry.png</url></item></items>");
		app.tap("whatnew");
		app.tap("row:0");
		assertNotNull(image().getDrawable());
		// That title would point two folders above the image folder, and no file may appear there.
		assertFalse(new File(imageFolder(), "../../Escape.bin").exists());
	}

	@Test
	public void anImageDownloadBreakingOffEndsTheLoadingWithNoImage() throws IOException {
		try (ServerSocket images = new ServerSocket(0)) {
			new Thread(() -> {
				try (Socket client = images.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
					// Reads the request up to the blank line that ends its headers, then claims
					// 1000 bytes of body but sends only 3 before the socket closes.
					while (!request.readLine().isEmpty()) {
					}
					client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nPNG".getBytes());
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}).start();
			Files.writeString(pastes.resolve("JH6VLkpg.xml"), "<items><item><title>Dosa</title><content>Text"
					+ "</content><url>http://127.0.0.1:" + images.getLocalPort() + "/dosa.png</url></item></items>");
			app.tap("whatnew");
			Activity activity = app.tap("row:0");
			// The progress bar must be hidden even though the image never arrived, and no partial
			// file may be kept.
			assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
			assertFalse(new File(imageFolder(), "Dosa.bin").exists());
		}
	}

	int backgroundColor(View view) {
		// Reads one pixel of the button's background, which must be a BitmapDrawable.
		return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(32, 24);
	}

	@Test
	public void theFontButtonTogglesTheZoomAndItsImage() {
		app.tap("toprecipe");
		Activity activity = app.tap("row:0");
		WebView content = activity.findViewById(R.id.content);
		View font = activity.findViewById(R.id.bigFont);
		app.tap("bigFont");
		// Each tap switches the zoom between 150 and 120, and the background pixel between two
		// fixed values.
		assertEquals(150, content.getSettings().getTextZoom());
		assertEquals(0xffe65100, backgroundColor(font));
		app.tap("bigFont");
		assertEquals(120, content.getSettings().getTextZoom());
		assertEquals(0xff37474f, backgroundColor(font));
	}

	@Test
	public void backPopsTheScreensAndTheLastPopLeavesMainActivity() {
		app.tap("category");
		app.tap("row:0");
		Activity main = app.tap("row:0");
		app.tap("back");
		assertEquals(List.of("Dal Tadka", "Palak Paneer"), rows());
		app.tap("back");
		assertEquals(List.of("Curries", "Sweets"), rows());
		app.tap("back");
		// The third back must finish the activity that the recipe tap returned, with
		// animation_leftside_out pending as its enter animation, and leave FirstActivity on top.
		assertTrue(main.isFinishing());
		assertEquals(R.anim.animation_leftside_out,
				shadowOf(main).getPendingTransitionEnterAnimationResourceId());
		assertTrue(app.activity() instanceof FirstActivity);
	}

	@Test
	public void mainActivityLoadsTheFullPageAdAndShowsItOnTheWayBack() {
		app.tap("category");
		app.tap("row:0");
		FullPageAd ad = ((MApplication) app.activity().getApplication()).fullPageAd;
		// The ad exists once the item list shows, but it is shown only on the way back.
		assertEquals(0, ad.getShownCount());
		app.tap("back");
		assertEquals(1, ad.getShownCount());
	}
}

/*
 * Checks the list screens: what each start-screen tile lists from the served pastes, what the
 * database and the cached file keep for offline use, how the header pager switches lists, and
 * which toast each kind of failure shows. Every test starts from the fresh copy of the pastes that
 * AppTest makes.
 */
package com.calbetia.indian.recipes;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.database.DatabaseHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends AppTest {

	@Test
	public void categoryTileListsTheDownloadedCategoriesAndOfflineTheCachedFile() throws IOException {
		app.tap("category");
		assertEquals(List.of("Curries", "Sweets"), rows());
		// Replaces the category paste with cut-off XML; after going offline, the list must still
		// come back with both categories.
		Files.writeString(pastes.resolve("Bdsy6QwC.xml"), "<categories><category id=\"Curries1\">Curries</category><cat");
		app.tap("back");
		app.tap("category");
		app.tap("offline");
		app.tap("back");
		app.tap("category");
		assertEquals(List.of("Curries", "Sweets"), rows());
	}

	@Test
	public void whatsNewIsStoredUnderItsIdAndListedOffline() {
		app.tap("whatnew");
		assertEquals(List.of("Masala Dosa", "Mango Lassi"), rows());
		// The items are stored under the what's-new paste id, the same id whose file the other
		// tests rewrite.
		assertEquals(2, new DatabaseHandler(app.activity()).getSubCategoryList("JH6VLkpg").size());
		app.tap("offline");
		app.tap("back");
		app.tap("whatnew");
		assertEquals(List.of("Masala Dosa", "Mango Lassi"), rows());
	}

	@Test
	public void topRecipeTileListsItsItems() {
		app.tap("toprecipe");
		assertEquals(List.of("Butter Chicken", "Chana Masala"), rows());
	}

	@Test
	public void selectingAHeaderPageFetchesItsListAndMovesTheDot() {
		app.tap("category");
		app.tap("page:2");
		// Selecting the third header page must load the same two rows as the top recipe tile, and
		// that page's dot is drawn 16 wide against 10 for the others.
		assertEquals(List.of("Butter Chicken", "Chana Masala"), rows());
		LinearLayout dots = app.activity().findViewById(R.id.dotlayout);
		assertEquals(16, ((ImageView) dots.getChildAt(2)).getDrawable().getIntrinsicWidth());
		assertEquals(10, ((ImageView) dots.getChildAt(0)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void tappingACategoryStoresItsItemsAndListsThemUnderItsName() {
		app.tap("category");
		app.tap("row:0");
		assertEquals("Curries",
				((TextView) app.activity().findViewById(R.id.title)).getText().toString());
		assertEquals(List.of("Dal Tadka", "Palak Paneer"), rows());
		// The stored items go under the id attribute from the category paste, not under the name
		// that is shown.
		assertEquals(2, new DatabaseHandler(app.activity()).getSubCategoryList("Curries1").size());
	}

	@Test
	public void anEmptyOrFailedDownloadKeepsTheStoredRows() throws IOException {
		app.tap("whatnew");
		// First an empty item list, then a missing file that the server answers with 404; both
		// times the stored rows must stay.
		Files.writeString(pastes.resolve("JH6VLkpg.xml"), "<items></items>");
		app.tap("back");
		app.tap("whatnew");
		assertEquals(List.of("Masala Dosa", "Mango Lassi"), rows());
		Files.delete(pastes.resolve("JH6VLkpg.xml"));
		app.tap("back");
		app.tap("whatnew");
		assertEquals(List.of("Masala Dosa", "Mango Lassi"), rows());
	}

	@Test
	public void anEmptyListSaysWhetherTheServerOrTheConnectionFailed() {
		// Extra text after i= names an id with no file in the folder, so the server answers 404.
		System.setProperty("paste.url", address + "missing");
		app.tap("whatnew");
		assertEquals("Server error", ShadowToast.getTextOfLatestToast());
		app.tap("back");
		System.setProperty("paste.url", address);
		app.tap("category");
		app.tap("offline");
		app.tap("row:1");
		// The two screens word their messages with different capitals, so each assertion matches
		// the text of its own screen.
		assertEquals("no internet connection", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Curries", "Sweets"), rows());
		app.tap("back");
		app.tap("toprecipe");
		assertEquals("No internet Connection", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Fetches either a category list or a list of recipe items on a background thread and reports it
 * to a listener on the UI thread. fetchData stores the listener and type in shared fields and
 * starts a GetCategories or GetSubCategories task with the id for that type. Both tasks read those
 * fields only when their callbacks run, so the listener and type reported are the ones from the
 * most recent fetchData call. Categories come from a download or a cached file. Recipe items are
 * saved to the database and always reported from there.
 */
package com.calbetia.indian.recipes;

import android.os.AsyncTask;

import com.utils.Category;
import com.utils.FileUtils;
import com.utils.ServiceHandler;
import com.utils.SubCategory;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataProvider {

	public interface DataListener {
		void onStartDataFetching(Type type);

		void onCompletedDataFetching(ArrayList<?> dataList, Type type);
	}

	public enum Type {
		Category, WhatsNew, TopRecipe
	}

	/**
	 * Shared by both inner tasks and overwritten on every fetchData call.
	 */
	DataListener dataListener;
	/**
	 * Each id is appended to the base URL; there is one id per Type.
	 */
	String categoryID = "Bdsy6QwC";
	String whatNewID = "JH6VLkpg";
	String topRecipeID = "BwwL2DZ4";
	MainActivity context;
	Type datatype;
	ArrayList<?> dataList;

	public DataProvider(MainActivity context) {
		this.context = context;
	}

	/**
	 * A new task is built on each call because an AsyncTask instance can only be executed once.
	 */
	public void fetchData(DataListener dataListener, Type datatype) {
		this.dataListener = dataListener;
		this.datatype = datatype;
		switch (datatype) {
		case Category:
			new GetCategories(categoryID).execute();
			break;
		case TopRecipe:
			new GetSubCategories(topRecipeID).execute();
			break;
		case WhatsNew:
			new GetSubCategories(whatNewID).execute();
			break;
		}
	}

	class GetCategories extends AsyncTask<Void, Void, Void> {

		/**
		 * The base URL is set when the field is initialised, and the constructor then appends the
		 * id.
		 */
		String url = ServiceHandler.pasteUrl("https://pastebin.com/raw.php?i=");
		ArrayList<Category> categoryList;

		public GetCategories(String id) {
			url = url + id;
			categoryList = new ArrayList<Category>();
		}

		@Override
		protected void onPreExecute() {
			if (dataListener != null) {
				dataListener.onStartDataFetching(datatype);
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			String response = null;
			boolean downloaded = false;
			// Download when online and cache the result once it parses; otherwise fall back to the
			// cached copy
			if (context.internetConnection.isConnectingToInternet()) {
				ServiceHandler serviceHandler = new ServiceHandler();
				response = serviceHandler.makeServiceCall(url, 1, null);
				// The downloaded flag only decides whether the response is written to the cache
				// afterwards; cached text is never written back.
				downloaded = response != null;
				if (!downloaded) {
					response = FileUtils.readFromFile(context,
							MainActivity.FolderName,
							MainActivity.XML_FILE_NAME);
				}
			} else {
				response = FileUtils.readFromFile(context,
						MainActivity.FolderName, MainActivity.XML_FILE_NAME);
			}

			if (response != null) {
				try {
					XmlPullParserFactory factory = XmlPullParserFactory
							.newInstance();
					factory.setValidating(false);
					XmlPullParser xpp = factory.newPullParser();
					xpp.setInput(new StringReader(response));
					int eventType = xpp.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (eventType == XmlPullParser.START_TAG) {
							// Example: <category id="7">Curries</category> gives id "7", and
							// next() moves onto the text node, which becomes the name "Curries".
							if (xpp.getName().equals("category")) {
								Category category = new Category();
								category.setId(xpp.getAttributeValue(null, "id"));
								eventType = xpp.next();
								category.setName(xpp.getText());
								categoryList.add(category);
							}
						}

						eventType = xpp.next();
					}
					// The cache is written only after the whole document parsed without throwing,
					// so a download that fails to parse does not overwrite the cached copy.
					if (downloaded) {
						FileUtils.writeToFile(response, context,
								MainActivity.FolderName,
								MainActivity.XML_FILE_NAME);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dataListener != null) {
				// The list is never null, but it is empty when no response could be read.
				dataListener.onCompletedDataFetching(categoryList, datatype);
			}
			super.onPostExecute(result);
		}
	}

	class GetSubCategories extends AsyncTask<Void, Void, Void> {

		String url = ServiceHandler.pasteUrl("https://pastebin.com/raw.php?i=");
		ArrayList<SubCategory> subCategories;
		/**
		 * Also the database key under which this list of items is replaced and read back.
		 */
		String id;

		public GetSubCategories(String id) {
			this.id = id;
			url = url + id;
			subCategories = new ArrayList<SubCategory>();
		}

		@Override
		protected void onPreExecute() {
			if (dataListener != null) {
				dataListener.onStartDataFetching(datatype);
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			String response = null;
			// When offline nothing is downloaded or parsed, and onPostExecute still reports
			// whatever the database already holds for this id.
			if (context.internetConnection.isConnectingToInternet()) {
				ServiceHandler serviceHandler = new ServiceHandler();
				response = serviceHandler.makeServiceCall(url, 1, null);
				if (response != null) {
					try {
						XmlPullParserFactory factory = XmlPullParserFactory
								.newInstance();
						factory.setValidating(false);
						XmlPullParser xpp = factory.newPullParser();
						xpp.setInput(new StringReader(response));
						int eventType = xpp.getEventType();
						while (eventType != XmlPullParser.END_DOCUMENT) {
							if (eventType == XmlPullParser.START_TAG) {
								if (xpp.getName().equals("item")) {
									SubCategory subCategory = new SubCategory();
									xpp.nextTag();
									// Expects <title>, then the content tag, then the url tag
									if (xpp.getName().equals("title")) {
										xpp.next();
										subCategory.setTitle(xpp.getText());
										// Each pair of nextTag calls moves from the closing tag of
										// the previous element to the next start tag, and next()
										// then lands on its text. The names of the second and
										// third tags are not checked, so only their order matters.
										xpp.nextTag();
										xpp.nextTag();
										xpp.next();
										subCategory.setContent(xpp.getText());
										xpp.nextTag();
										xpp.nextTag();
										xpp.next();
										subCategory.setUrl(xpp.getText());
									}
									// The item is added even when the first child is not a title,
									// with its fields left unset.
									subCategories.add(subCategory);
								}
							}

							eventType = xpp.next();
						}

					} catch (Exception e) {
						e.printStackTrace();
						// Clearing the list on failure keeps a partial parse from replacing the
						// stored rows.
						subCategories.clear();
					}
					// Only a non-empty parse replaces the stored rows for this id, by deleting
					// them and then adding the new ones.
					if (subCategories.size() > 0) {
						context.database.deleteSubCategory(id);
						context.database.addCategoryList(subCategories, id);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The list is read from the database on the UI thread, so the last stored list is
			// shown even when the download failed.
			ArrayList<SubCategory> categoryList = context.database
					.getSubCategoryList(id);
			if (dataListener != null) {
				dataListener.onCompletedDataFetching(categoryList, datatype);
			}

			super.onPostExecute(result);
		}
	}
}

/*
 * Shows a three-page header pager (categories, what's new, top recipes) above a list whose
 * contents and tap behaviour depend on dataType. setDataList must be called before the view is
 * created, because init reads dataType and dataList to pick the adapter and the starting page.
 * Later data arrives through setDataList followed by notifyDataChanged, which rebuilds the
 * adapter. Swiping to a page asks the activity to fetch data for that type, but only while isReady
 * is true, between onResume and onPause. Tapping a category runs GetSubCategories, which downloads
 * and parses XML off the UI thread, stores the items in the database, and opens a
 * SubCategoryFragment from what the database then holds.
 */
package com.quarevex;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.calbetia.indian.recipes.DataProvider;
import com.calbetia.indian.recipes.MainActivity;
import com.calbetia.indian.recipes.R;
import com.utils.Category;
import com.utils.CustomProgressDialog;
import com.utils.CustomViewPager;
import com.utils.LayoutUtils;
import com.utils.MyPagerAdapter;
import com.utils.ServiceHandler;
import com.utils.SubCategory;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CategoryFragment extends Fragment implements AdapterView.OnItemClickListener {
	Button allButton;
	ListView listview;
	CategoryAdapter categoryAdapter;
	SubCategoryAdapter subCategoryAdapter;
	ArrayList<?> dataList;
	DataProvider.Type dataType;
	CustomViewPager customViewPager;
	int currentSelectedPage = 0;
	LinearLayout dotLayout;
	/**
	 * These three arrays are indexed by pager page: 0 is the category page, 1 is what's new and 2
	 * is top recipes, matching the switch in onPageSelected.
	 */
	int[] imageIcon = { R.drawable.category2, R.drawable.whats_new,
			R.drawable.top_recipe };
	int[] imageIconText = { R.drawable.category_txt, R.drawable.whats_new_txt,
			R.drawable.top_recipe_txt };
	String[] imagebackgroundColor = { "#048c80", "#f2ca51", "#d93d04" };
	/**
	 * Filled on a background thread by GetSubCategories and written to the database. The next
	 * screen's list is read back from the database, not from this field.
	 */
	ArrayList<SubCategory> subCategories;
	String title;
	/**
	 * init runs from onViewCreated, before onResume, so the initial setCurrentItem does not start
	 * a fetch. For the same reason changePagerSelectionAndDot updates the dots itself.
	 */
	boolean isReady = false;
	MainActivity activity;
    View view;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.category_layout, container, false);
	}

	/**
	 * dataList must hold Category objects when dataType is Category, and SubCategory objects for
	 * the other two types, because the adapters and onItemClick cast its elements.
	 */
	public void setDataList(ArrayList<?> dataList, DataProvider.Type dataType) {
		this.dataList = dataList;
		this.dataType = dataType;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // Kept so that the private findViewById below resolves ids against this fragment's own
        // layout.
        this.view=view;
		activity = (MainActivity) getActivity();
		init();
	}


    private View findViewById(int viewID) {
        return view.findViewById(viewID);
    }


	@Override
	public void onResume() {
		isReady = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		isReady = false;
		super.onPause();
	}

	void init() {
		ArrayList<View> viewList = new ArrayList<View>();
		LayoutUtils.setContext(activity);
		// Builds one header page per entry of the three arrays, so the bound of 3 must match their
		// length.
		for (int i = 0; i < 3; i++) {
			View view = activity.getLayoutInflater().inflate(
					R.layout.scrolledimage_layout, null);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.layoutLinear);
			layout.setBackgroundColor(Color
					.parseColor(imagebackgroundColor[i]));
			ImageView icon = (ImageView) view.findViewById(R.id.image_icon);
			icon.setImageResource(imageIcon[i]);
			// The ratio is height over width. For example, a drawable 200 wide and 100 high gives
			// 0.5, so the icon gets width getPropHeight(150) and half that as height, keeping its
			// shape.
			float aspectRatio = ((float) getResources().getDrawable(
					imageIcon[i]).getIntrinsicHeight())
					/ ((float) getResources().getDrawable(imageIcon[i])
							.getIntrinsicWidth());
			icon.getLayoutParams().height = (int) (LayoutUtils
					.getPropHeight(150) * aspectRatio);
			icon.getLayoutParams().width = (int) LayoutUtils
					.getPropHeight(150);
			ImageView iconText = (ImageView) view.findViewById(R.id.text_icon);
			iconText.setImageResource(imageIconText[i]);
			viewList.add(view);
		}
		dotLayout = (LinearLayout) findViewById(R.id.dotlayout);
		customViewPager = (CustomViewPager) findViewById(R.id.pager);
		customViewPager.setAdapter(new MyPagerAdapter(viewList));
		customViewPager.setOnSwipeOutListener(new CustomViewPager.OnSwipeOutListener() {
			@Override
			public void onSwipeOutAtStart() {
			}

			@Override
			public void onSwipeOutAtEnd() {
			}
		});
		customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// Pages 0, 1 and 2 map to Category, WhatsNew and TopRecipe. The dot update is
				// skipped too while the fragment is not resumed.
				if (isReady) {
					switch (page) {
					case 0:
						activity.fetchAllData(DataProvider.Type.Category);
						break;
					case 1:
						activity.fetchAllData(DataProvider.Type.WhatsNew);
						break;
					case 2:
						activity.fetchAllData(DataProvider.Type.TopRecipe);
						break;
					}
					changeDots(page);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(final int state) {
			}
		});
		subCategories = new ArrayList<SubCategory>();
        listview=(ListView)findViewById(R.id.list);
		// listview must already be assigned, because changeDataAdapter sets the adapter on it.
		changeDataAdapter();
		listview.setOnItemClickListener(this);
		// The starting page follows dataType. The pager order is Category 0, WhatsNew 1 and
		// TopRecipe 2, so TopRecipe maps to page 2.
		switch (dataType) {
		case Category:
			changePagerSelectionAndDot(0);
			break;
		case TopRecipe:
			changePagerSelectionAndDot(2);
			break;
		case WhatsNew:
			changePagerSelectionAndDot(1);
			break;
		}
	}

	/**
	 * Builds a new adapter over the current dataList every time. notifyDataChanged relies on this
	 * to pick up a replaced list.
	 */
	public void changeDataAdapter() {
		// The casts are unchecked. A dataList holding the wrong element type only throws
		// ClassCastException later, when an element is read as that type.
		switch (dataType) {
		case Category:
			categoryAdapter = new CategoryAdapter(activity,
					(ArrayList<Category>) dataList);
			listview.setAdapter(categoryAdapter);
			listview.invalidate();
			break;
		case TopRecipe:
			subCategoryAdapter = new SubCategoryAdapter(activity,
					(ArrayList<SubCategory>) dataList);
			listview.setAdapter(subCategoryAdapter);
			listview.invalidate();
			break;
		case WhatsNew:
			subCategoryAdapter = new SubCategoryAdapter(activity,
					(ArrayList<SubCategory>) dataList);
			listview.setAdapter(subCategoryAdapter);
			listview.invalidate();
			break;

		}
	}

	/* Dot navigation functions */

	private void changeDots(int page) {
		// Each child of dotLayout is treated as an ImageView in page order. The child at index
		// page gets the big dot and every other child the small one.
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			ImageView dot = (ImageView) dotLayout.getChildAt(i);
			if (i == page) {
				dot.setImageResource(R.drawable.big_dot);
			} else {
				dot.setImageResource(R.drawable.small_dot);
			}
		}
	}

	private void changePagerSelectionAndDot(int page) {
		customViewPager.setCurrentItem(page);
		changeDots(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// Category taps load subcategories over the network. The other two types already hold
		// SubCategory items and open a RecipeFragment directly.
		switch (dataType) {
		case Category:
			// title is read in the task's onPostExecute to label the next screen, so it is set
			// before execute.
			title = ((Category) dataList.get(position)).getName();
			new GetSubCategories(((Category) dataList.get(position)).getId())
					.execute();
			break;
		case TopRecipe:
			FragmentTransaction fragmentTran1 = activity
					.getSupportFragmentManager().beginTransaction();
			RecipeFragment fre1 = new RecipeFragment();
			fre1.setSubCategory((SubCategory) dataList.get(position));
			activity.changeScreen(fre1, fragmentTran1);
			break;
		case WhatsNew:
			FragmentTransaction fragmentTran2 = activity
					.getSupportFragmentManager().beginTransaction();
			RecipeFragment fre2 = new RecipeFragment();
			fre2.setSubCategory((SubCategory) dataList.get(position));
			activity.changeScreen(fre2, fragmentTran2);
			break;
		}
	}

	/**
	 * Each branch rebuilds the adapter through changeDataAdapter, so a replaced dataList is picked
	 * up before the fresh adapter is notified.
	 */
	public void notifyDataChanged() {
		switch (dataType) {
		case Category:
			changeDataAdapter();
			categoryAdapter.notifyDataSetChanged();
			break;
		case TopRecipe:
			changeDataAdapter();
			subCategoryAdapter.notifyDataSetChanged();
			break;
		case WhatsNew:
			changeDataAdapter();
			subCategoryAdapter.notifyDataSetChanged();
			break;

		}
	}

	public void setArrayList() {
	}

	/**
	 * Runs in three stages. onPreExecute shows a non-cancelable progress dialog on the UI thread,
	 * doInBackground fetches and parses XML and replaces this category's rows in the database, and
	 * onPostExecute reads the rows back and either opens the list screen or shows a toast.
	 */
	class GetSubCategories extends AsyncTask<Void, Void, Void> {

		CustomProgressDialog progDialog;
		String id;
		String url = ServiceHandler.pasteUrl("http://pastebin.com/raw.php?i=");

		public GetSubCategories(String id) {
			this.id = id;
			// The category id is appended to the base address, so each category is fetched from
			// its own address.
			url = url + id;
		}

		@Override
		protected void onPreExecute() {
			progDialog = new CustomProgressDialog(activity);
			progDialog.setCancelable(false);
			progDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// With no connection the download is skipped, and onPostExecute falls back to rows
			// stored for this id by an earlier run.
			if (activity.internetConnection.isConnectingToInternet()) {
				ServiceHandler sh = new ServiceHandler();
				String xml = sh.makeServiceCall(url, 1, null);
				if (xml != null) {
					// drop items parsed for a previously clicked category
					subCategories.clear();
					try {
						XmlPullParserFactory factory = XmlPullParserFactory
								.newInstance();
						factory.setValidating(false);
						XmlPullParser xpp = factory.newPullParser();
						xpp.setInput(new StringReader(xml));
						int eventType = xpp.getEventType();
						while (eventType != XmlPullParser.END_DOCUMENT) {
							switch (eventType) {
							// start document
							case XmlPullParser.START_DOCUMENT:
								break;
							// start tag
							case XmlPullParser.START_TAG:
								// Each item is expected to hold title, content and url elements in
								// that order. nextTag moves to title's start tag and next moves
								// into its text. The following nextTag reaches title's end tag,
								// the next one content's start tag, and next its text, and the
								// same steps repeat for url. If the first child is not title, the
								// item is still added with no fields set.
								if (xpp.getName().equals("item")) {
									SubCategory subCategory = new SubCategory();
									xpp.nextTag();
									if (xpp.getName().equals("title")) {
										xpp.next();
										subCategory.setTitle(xpp.getText());
										xpp.nextTag();
										xpp.nextTag();
										xpp.next();
										subCategory.setContent(xpp.getText());
										xpp.nextTag();
										xpp.nextTag();
										xpp.next();
										subCategory.setUrl(xpp.getText());
									}
									subCategories.add(subCategory);
								}
								break;

							// end tag
							case XmlPullParser.END_TAG:
								break;
							// text
							case XmlPullParser.TEXT:
								break;
							}

							// After an item, the parser sits on the url text, so this call
							// continues from there and the closing tags pass through as END_TAG
							// events.
							eventType = xpp.next(); // move to next element
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
					// The delete and insert run only when something was parsed, so an empty or
					// failed download keeps the rows already stored for this id.
					if (subCategories.size() > 0) {
						activity.database.deleteSubCategory(id);
						activity.database.addCategoryList(subCategories, id);
					}

				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progDialog.dismiss();
			// Reading from the database rather than subCategories lets categories fetched earlier
			// open without a connection. An empty result, whatever its cause, shows the
			// no-connection toast.
			ArrayList<SubCategory> categoryList = activity.database
					.getSubCategoryList(id);
			if (categoryList.size() > 0) {
				FragmentTransaction fragmentTran = activity
						.getSupportFragmentManager().beginTransaction();
				SubCategoryFragment fre = new SubCategoryFragment();
				fre.setSubCategoryList(categoryList, title);
				activity.changeScreen(fre, fragmentTran);
			} else {
				Toast.makeText(activity, "no internet connection",
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

}

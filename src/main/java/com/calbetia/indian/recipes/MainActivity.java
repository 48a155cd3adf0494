/*
 * Hosts one CategoryFragment that shows either categories or recipe items, chosen by the "type"
 * extra, and keeps a stack of shown fragments for back navigation. onCreate builds the database
 * and connection checker that DataProvider's tasks read through this activity. fetchAllData then
 * shows a non-cancelable progress dialog and, on completion, copies the results into
 * recipeCategoryList or subCategoryList and hands that list to the fragment. changeScreen pushes
 * each fragment it shows, and onBackPressed pops one and either shows the one below it or leaves
 * the activity.
 */
package com.calbetia.indian.recipes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.database.DatabaseHandler;
import com.quarevex.CategoryFragment;
import com.quarevex.RecipeFragment;
import com.calbetia.indian.recipes.DataProvider.DataListener;
import com.calbetia.indian.recipes.DataProvider.Type;
import com.utils.Category;
import com.utils.ConnectionDetector;
import com.utils.CustomProgressDialog;
import com.utils.SubCategory;

import java.util.ArrayList;
import java.util.Stack;

public class MainActivity extends FragmentActivity {
	public ArrayList<Category> recipeCategoryList;
	public ArrayList<SubCategory> subCategoryList;
	public DatabaseHandler database;
	public ConnectionDetector internetConnection;
	/**
	 * The folder and file names DataProvider uses to read and write the cached category XML.
	 */
	public static String FolderName = "IndianRecipe";
	public static String XML_FILE_NAME = "categoryrecipe";
	public static String ImageFolderName = "/RecipeImages";
	public Fragment currentfragment;
	MApplication mApplication;
	CustomProgressDialog progDialog;
	DataProvider dataProvider;
	public CategoryFragment categoryFrag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main12);
		recipeCategoryList = new ArrayList<Category>();
		subCategoryList = new ArrayList<SubCategory>();
		// Both database and internetConnection must exist before fetchAllData, because the
		// DataProvider tasks reach them through this activity.
		database = new DatabaseHandler(this);
		internetConnection = new ConnectionDetector(this);
		recipeCategoryList.clear();
		categoryFrag = new CategoryFragment();
		dataProvider = new DataProvider(this);

		// A missing extra defaults to 0. Values other than 0, 1 and 2 set no list on the fragment
		// and start no fetch.
		switch (getIntent().getIntExtra("type", 0)) {
		case 0:
			// The fragment gets the still-empty list first so it can be shown before the data
			// arrives.
			categoryFrag.setDataList(recipeCategoryList, Type.Category);
			fetchAllData(Type.Category);
			break;
		case 1:
			categoryFrag.setDataList(recipeCategoryList, Type.WhatsNew);
			fetchAllData(Type.WhatsNew);
			break;
		case 2:
			categoryFrag.setDataList(recipeCategoryList, Type.TopRecipe);
			fetchAllData(Type.TopRecipe);

			break;
		}

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		changeScreen(categoryFrag, transaction);
		mApplication = (MApplication) getApplication();
		mApplication.initFullpage(this);
	}

	public void fetchAllData(final Type type) {

		dataProvider.fetchData(new DataListener() {
			@Override
			public void onStartDataFetching(Type type) {
				progDialog = new CustomProgressDialog(MainActivity.this);
				progDialog.setCancelable(false);
				progDialog.setCanceledOnTouchOutside(false);
				progDialog.show();
			}

			@Override
			public void onCompletedDataFetching(ArrayList<?> dataList,
					Type datatype) {
				// For an empty result, the message depends on a fresh connectivity check made at
				// completion time.
				if (dataList.size() <= 0) {
					if (internetConnection.isConnectingToInternet()) {
						Toast.makeText(MainActivity.this, "Server error",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MainActivity.this,
								"No internet Connection", Toast.LENGTH_LONG)
								.show();
					}
				}
				if (progDialog != null) {
					progDialog.dismiss();
					progDialog = null;
				}

				// The unchecked casts rely on DataProvider sending Category objects for Category
				// and SubCategory objects for the other two types.
				switch (type) {
				case Category:
					recipeCategoryList.clear();
					recipeCategoryList
							.addAll((ArrayList<Category>) dataList);
					categoryFrag.setDataList(recipeCategoryList, datatype);
					categoryFrag.notifyDataChanged();
					break;

				case TopRecipe:
					subCategoryList.clear();
					subCategoryList.addAll((ArrayList<SubCategory>) dataList);
					categoryFrag.setDataList(subCategoryList, datatype);
					categoryFrag.notifyDataChanged();
					break;
				case WhatsNew:
					subCategoryList.clear();
					subCategoryList.addAll((ArrayList<SubCategory>) dataList);
					categoryFrag.setDataList(subCategoryList, datatype);
					categoryFrag.notifyDataChanged();
					break;
				}
			}
		}, type);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Mirrors the fragments shown through changeScreen; an empty stack makes back leave the
	 * activity.
	 */
	Stack<Fragment> stack = new Stack<Fragment>();

	public void changeScreen(Fragment frag, FragmentTransaction transaction) {
		transaction.replace(R.id.container, frag, "TAG").commit();
		currentfragment = frag;
		stack.add(currentfragment);
	}

	@Override
	public void onBackPressed() {
		// A RecipeFragment gets its own back handling before the stack is popped.
		if (currentfragment instanceof RecipeFragment)
			((RecipeFragment) currentfragment).onBackPressed();
		if (!stack.empty()) {
			// Example: with a stack of [category], popping empties it and the activity closes with
			// the slide animation. With [category, recipe], the recipe entry is popped and
			// category is shown again. If the stack is already empty, back does nothing.
			stack.remove(stack.size() - 1);
			if (stack.empty()) {
				overridePendingTransition(R.anim.animation_leftside_out,
						R.anim.animation_rightside_in);
				super.onBackPressed();
			} else {
				mApplication.showFullpage();
				Fragment mFragment = stack.peek();
				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.replace(R.id.container, mFragment, "TAG").commit();
				currentfragment = mFragment;
			}
		}
	}
}

/*
 * Stores recipe entries in one SQLite table, grouping rows by the category id passed in as
 * item_id. onCreate builds the table, and onUpgrade drops and rebuilds it, so a version bump
 * discards all stored rows. Every public data method is synchronized and opens the database, does
 * its work and then closes it, so calls from a background task and from the UI thread run one at a
 * time. A refresh is a deleteSubCategory followed by addCategoryList for the same id, and
 * getSubCategoryList reads the result back.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.utils.SubCategory;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "recipe_database";

	// Category table name
	private static final String TABLE_CATEGORY = "Category";

	// Category table column names
	private static final String ITEM_SONO = "sno";
	private static final String ITEM_ID = "item_id";
	private static final String ITEM_CONTENT = "content";
	private static final String ITEM_TITLE = "title";
	private static final String ITEM_URL = "url";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// sno is INTEGER PRIMARY KEY, so SQLite assigns it on insert. The column order here (sno,
		// item_id, content, title, url) is what the positional reads in getSubCategoryList depend
		// on.
		String CREATE_CATEGORY_TABLE = "CREATE TABLE " + TABLE_CATEGORY + "("
				+ ITEM_SONO + " INTEGER PRIMARY KEY," + ITEM_ID + " TEXT,"
				+ ITEM_CONTENT + " TEXT," + ITEM_TITLE + " TEXT," + ITEM_URL
				+ " TEXT" + ")";
		db.execSQL(CREATE_CATEGORY_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);

		// Create tables again
		onCreate(db);
	}

	/**
	 * The category id is passed in separately, not taken from subCategory, so the same SubCategory
	 * can be filed under any category.
	 */
	public synchronized void addCategory(SubCategory subCategory, String itemId) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ITEM_ID, itemId);
		values.put(ITEM_CONTENT, subCategory.getContent());
		values.put(ITEM_TITLE, subCategory.getTitle());
		values.put(ITEM_URL, subCategory.getUrl());

		// Inserting Row
		db.insert(TABLE_CATEGORY, null, values);
		db.close(); // Closing database connection
	}

	public synchronized void addCategoryList(
			ArrayList<SubCategory> subCategoryList, String itemID) {
		// One database handle serves every row in the list and is closed once after the loop. An
		// empty list inserts nothing.
		SQLiteDatabase db = this.getWritableDatabase();
		for (int i = 0; i < subCategoryList.size(); i++) {
			SubCategory subCategory = subCategoryList.get(i);

			ContentValues values = new ContentValues();
			values.put(ITEM_ID, itemID);
			values.put(ITEM_CONTENT, subCategory.getContent());
			values.put(ITEM_TITLE, subCategory.getTitle());
			values.put(ITEM_URL, subCategory.getUrl());

			// Inserting Row
			db.insert(TABLE_CATEGORY, null, values);
		}
		db.close(); // Closing database connection
	}

	// Getting subcategory list
	public synchronized ArrayList<SubCategory> getSubCategoryList(String id) {
		ArrayList<SubCategory> recipeList = new ArrayList<SubCategory>();
		SQLiteDatabase db = this.getWritableDatabase();

		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY
				+ " where item_id LIKE ?";

		// The id is bound as a query argument rather than concatenated into the SQL text.
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(id) });

		// looping through all rows and adding to list
		while (cursor.moveToNext()) {
			SubCategory recipe = new SubCategory();
			// Indices follow the CREATE TABLE order: 2 is content, 3 is title and 4 is url. sno
			// and item_id are not read back.
			recipe.setTitle(cursor.getString(3));
			recipe.setContent(cursor.getString(2));
			recipe.setUrl(cursor.getString(4));
			recipeList.add(recipe);
		}

		cursor.close();
		db.close();

		return recipeList;
	}

	public synchronized void deleteSubCategory(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every row filed under the id. An id with no rows leaves the table unchanged.
		String delclause = ITEM_ID + "= ?";
		db.delete(TABLE_CATEGORY, delclause, new String[] { String.valueOf(id) });
		db.close(); // Closing database connection
	}

}

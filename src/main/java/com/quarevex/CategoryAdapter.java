/*
 * Feeds a list one plain text row per Category, using the platform's one-line item layout and
 * writing each category's name into it.
 */
package com.quarevex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.utils.Category;

import java.util.ArrayList;

/**
 * One row a category, showing its name.
 */
public class CategoryAdapter extends ArrayAdapter<Category> {

	public CategoryAdapter(Context context, ArrayList<Category> categories) {
		super(context, android.R.layout.simple_list_item_1, categories);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// That layout's root is a TextView, so the cast holds; the text the base class puts there
		// is replaced with the name.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getName());
		return row;
	}
}

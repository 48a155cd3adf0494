/*
 * Feeds a list one plain text row per SubCategory, using the platform's one-line item layout to
 * show each recipe's title.
 */
package com.quarevex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.utils.SubCategory;

import java.util.ArrayList;

/**
 * One row a recipe, showing its title.
 */
public class SubCategoryAdapter extends ArrayAdapter<SubCategory> {

	public SubCategoryAdapter(Context context, ArrayList<SubCategory> subCategories) {
		super(context, android.R.layout.simple_list_item_1, subCategories);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class builds or reuses the row from that layout, whose root is a TextView, and
		// its text is then set to the title.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getTitle());
		return row;
	}
}

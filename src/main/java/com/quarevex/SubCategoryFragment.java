/*
 * Lists the recipes of one category under its title and opens a RecipeFragment for the tapped one.
 * setSubCategoryList must be called before the view is created, because init builds the adapter
 * from that list and sets the title text.
 */
package com.quarevex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calbetia.indian.recipes.MainActivity;
import com.calbetia.indian.recipes.R;
import com.utils.SubCategory;

import java.util.ArrayList;

public class SubCategoryFragment extends Fragment implements AdapterView.OnItemClickListener{
	Button allButton;
	ListView listview;
	ArrayList<SubCategory> subCategoriesList; 
	String title;
	TextView titleView;
	MainActivity activity;
    View view;
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sub_category_layout, container, false);
	}
	
	public void setSubCategoryList(ArrayList<SubCategory> subCategoriesList,String title)
	{
		this.subCategoriesList = subCategoriesList;
		this.title = title;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        this.view=view;
		activity= (MainActivity) getActivity();
		init();
	}

    private View findViewById(int viewID) {
        return view.findViewById(viewID);
    }

	
	void init() {
		
		// The adapter wraps the list given to setSubCategoryList. CategoryFragment passes it a
		// list freshly read from the database.
		SubCategoryAdapter adapter = new SubCategoryAdapter(activity, subCategoriesList);
		listview = (ListView) findViewById(R.id.list);
		titleView = (TextView) findViewById(android.support.v4.R.id.title);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		titleView.setText(title);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		FragmentTransaction fragmentTran = activity
				.getSupportFragmentManager().beginTransaction();
		RecipeFragment fre = new RecipeFragment();
		// position indexes subCategoriesList directly, which relies on the adapter showing that
		// same list in order.
		fre.setSubCategory(subCategoriesList.get(position));
		activity.changeScreen(fre,fragmentTran);	
		
	}
	
}

/*
 * Shows a settings screen on the sliding-menu base with a two-row list, About and Notifications,
 * and opens the matching screen when a row is tapped. The rows are the localized strings
 * themselves, and onItemClick matches the tapped text against the same string resources, so the
 * list and the dispatch must change together. The left nav button toggles the sliding menu, and
 * destroying the screen clears the left menu's current selection.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.fragments.LeftNavigationMenuFragment;
import com.ixnevel.c4uprofessionals.interfaces.WebServiceJsonInterface;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;

import java.util.ArrayList;
import java.util.List;

/*
 * It will show the about and notifications options
 */
public class SettingsActivity extends SlidingFragmentActivity implements
		WebServiceJsonInterface, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Row labels shared by the adapter and onItemClick, so a list position maps straight to a
	 * label.
	 */
	private List<String> optionList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        LeftNavigationMenuHelper.smoothLeftRightNavigation(this);
		FontableTextView leftNav = (FontableTextView)findViewById(
                R.id.left_nav);
        leftNav.setText(getResources().getString(R.string.left_nav_icon));
        FontableTextView done = (FontableTextView) findViewById(R.id.done_button);
		done.setVisibility(View.INVISIBLE);

        leftNav.setOnClickListener(this);

        FontableTextView title = (FontableTextView) findViewById(R.id.title1);
        title.setText(getResources().getString(R.string.left_nav_settings));

        optionList = new ArrayList<>();
		optionList.add(getResources().getString(R.string.about));
		optionList.add(getResources().getString(R.string.notifications));

		// Focusable items are turned off so row taps reach onItemClick.
		ListView listView = (ListView)findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setAdapter(new CustomAdapter(this,optionList));
		listView.setItemsCanFocus(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.left_nav:
                toggle();
                break;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// reset the current selection
        LeftNavigationMenuFragment.currentsel = "";
	}

	/*
	 * Below is the custom adapter for the list view.
	 */
	class CustomAdapter extends ArrayAdapter<String>{
		private Context context;
		private List<String> optionList;

		CustomAdapter(Context context , List<String> optionList){
			// The row layout is given to super as well, but getView inflates and fills it itself.
			super(context, R.layout.contact_details_row_layout, optionList);
			this.optionList = optionList;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused and only its text1 label is rewritten; a new one is
			// inflated only when none is given.
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.contact_details_row_layout, parent, false);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.text1);
			tv.setText(optionList.get(position));
			return convertView;
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes optionList directly because the adapter was built from the same
        // list.
        String item = optionList.get(position);
        if(item.equals(getResources().getString(R.string.about))){
            startActivity(new Intent(SettingsActivity.this, AboutUsActivity.class));
        } else if(item.equals(getResources().getString(R.string.notifications))){
            startActivity(new Intent(SettingsActivity.this, C4UPreferenceActivity.class));
        }
    }
}

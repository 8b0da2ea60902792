/*
 * Shows the stored terms text from the local database on a screen with a sliding side menu.
 * onCreate opens the database just long enough to read the terms into the text view, hides the
 * done button, and wires the left navigation button to toggle the menu. onDestroy resets the
 * shared menu selection marker.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.database.C4UProfessionalDb;
import com.ixnevel.c4uprofessionals.fragments.LeftNavigationMenuFragment;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;

public class TermsAndPoliciesActivity extends SlidingFragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.termsview);
		C4UProfessionalDb database = new C4UProfessionalDb(TermsAndPoliciesActivity.this);
		FontableTextView text;
		LeftNavigationMenuHelper.smoothLeftRightNavigation(this);
		((FontableTextView) TermsAndPoliciesActivity.this
				.findViewById(R.id.title1)).setText("Terms & Policies ");

		database.open();
		TextView view = (TextView) findViewById(R.id.textview);
		
		// The database is opened before this read and closed right after it, so it is not held
		// open while the screen is shown.
		view.setText(database.getTerms());
		database.close();

		FontableTextView leftNavigationButton = (FontableTextView) this.findViewById(R.id.left_nav);
		leftNavigationButton.setText(this.getResources().getString(R.string.left_nav_icon));
		leftNavigationButton.setOnClickListener(this);

		text = (FontableTextView) this.findViewById(R.id.done_button);
		// INVISIBLE hides the button and blocks taps on it, but still keeps its space in the
		// layout.
		text.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done_button:
			LeftNavigationMenuFragment.currentsel = "DASHBOARD";
			Intent i = new Intent(TermsAndPoliciesActivity.this, MainFragmentActivity.class);
			startActivity(i);
			finish();
			break;
		case R.id.left_nav:
			toggle();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static menu selection when this screen is destroyed, so no value from this
		// screen stays in LeftNavigationMenuFragment.currentsel.
		LeftNavigationMenuFragment.currentsel = "";
	}
}

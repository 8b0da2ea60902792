/*
 * Shows the about-us screen by reusing the terms layout. It relabels the left navigation as a back
 * button, hides and disables the right button, and sets the title. It fills the text view with
 * text read from the local database, and tapping the left navigation area closes the activity.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.database.C4UProfessionalDb;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;

/**
 * About us activity will describing the company or application information
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {

	FontableTextView right_nav;


	public void onCreate(Bundle saveInstance) {

		super.onCreate(saveInstance);


		setContentView(R.layout.termsview);
		// back button text
		FontableTextView fb = (FontableTextView) findViewById(R.id.left_nav);
		fb.setText(this.getResources().getString(R.string.back_button));
		right_nav = (FontableTextView) findViewById(R.id.done_button);
		right_nav.setTextColor(this.getResources().getColor(R.color.selected_grey));
		right_nav.setEnabled(false);
		
		((RelativeLayout)findViewById(R.id.left_side_navigation)).setOnClickListener(this);
		right_nav.setVisibility(View.INVISIBLE);
		
		((FontableTextView) findViewById(R.id.title1)).setText("About Us");


		// The database is opened before the read and closed once the text has been set, so
		// getAboutUs only runs while the connection is open.
		C4UProfessionalDb database=new C4UProfessionalDb(this);
		database.open();
		String result=database.getAboutUs();
		
		((TextView) findViewById(R.id.textview)).setText(result);
		database.close();

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.left_side_navigation:
			finish();
			break;
			

		}

	}

}

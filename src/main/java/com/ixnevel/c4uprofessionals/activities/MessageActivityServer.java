/*
 * Shows an "Under Maintenance" screen with the text from the "STATUS_MESSAGE" extra, whose key
 * casing differs from MessageActivity's. Both navigation sides are hidden, so the screen offers no
 * control of its own to leave it.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;

public class MessageActivityServer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageactivityserver);

		// The layout text is replaced only for a present, non-empty extra.
		if (getIntent().getStringExtra("STATUS_MESSAGE") != null && !getIntent().getStringExtra("STATUS_MESSAGE").equals("")) {
			((FontableTextView) findViewById(R.id.text1)).setText(getIntent().getStringExtra("STATUS_MESSAGE"));
		}

		FontableTextView leftside=(FontableTextView) findViewById(R.id.left_nav); 
		leftside.setText(getResources().getString(R.string.back_button));
		// The back label is set, but the control is hidden, so it never shows.
		leftside.setVisibility(View.INVISIBLE);
		findViewById(R.id.right_side_navigation).setVisibility(View.INVISIBLE);

		((FontableTextView) findViewById(R.id.title1)).setText("Under Maintenance");
	}
}

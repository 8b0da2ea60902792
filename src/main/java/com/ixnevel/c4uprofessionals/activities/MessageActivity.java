/*
 * Shows a message passed in the "Status_message" extra over the layout's default text, with the
 * right-side controls hidden and a back control that closes the screen.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;

public class MessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageactivity);

		// The layout text is replaced only when the extra is present and non-empty; otherwise the
		// layout's own text stays.
		if (getIntent().getStringExtra("Status_message") != null && !getIntent().getStringExtra("Status_message").equals("")) {
			((FontableTextView) findViewById(R.id.text1)).setText(getIntent().getStringExtra("Status_message"));
		}

		FontableTextView leftside = (FontableTextView) findViewById(R.id.left_nav);
		leftside.setText(getResources().getString(R.string.back_button));
		findViewById(R.id.right_side_navigation).setVisibility(View.INVISIBLE);
		leftside.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}
}

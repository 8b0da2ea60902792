/*
 * Routes app start-up from two flags in shared preferences. With gcm_registered at 1, a login
 * value of 1 opens MainFragmentActivity and forwards the TYPE and PUSH_NOTIFICATIONS extras, while
 * any other login value opens RegistrationActivity with PUSH_NOTIFICATIONS. Both routes finish
 * this activity. Otherwise it shows its own welcome layout, whose buttons lead to registration or
 * the help center.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.activityswitcher_animation.ActivitySwitcher;
import com.ixnevel.c4uprofessionals.database.C4UProfessionalDb;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.FontableButton;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;

public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("main activity", "in main activity");
		new C4UProfessionalDb(MainActivity.this);
		SharedPreferences prefs = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", Context.MODE_PRIVATE);
		int gcmReg = prefs.getInt("gcm_registered", 0);
		if (gcmReg == 1) {
			int login = prefs.getInt("login", 0);
			if (login == 1) {
				// Calling finish after starting the next screen keeps this routing screen out of
				// the back stack.
				startActivity(new Intent(MainActivity.this, MainFragmentActivity.class).putExtra("TYPE", getIntent().getStringExtra("TYPE")).putExtra("PUSH_NOTIFICATIONS", getIntent().getBooleanExtra("PUSH_NOTIFICATIONS", false)));
				finish();
			}
			else {
				startActivity(new Intent(MainActivity.this, RegistrationActivity.class).putExtra("PUSH_NOTIFICATIONS", getIntent().getBooleanExtra("PUSH_NOTIFICATIONS", false)));
				finish();
			}
		}
		else {
			// The layout and its listeners exist only in this unregistered branch, so onClick is
			// reachable only here.
			setContentView(R.layout.activity_main);
			((FontableButton) findViewById(R.id.register_now_button)).setOnClickListener(this);
			((FontableTextView) findViewById(R.id.need_help_registering)).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		ActivitySwitcher.animationIn(findViewById(R.id.container), getWindowManager());
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_now_button:
			// This route does not finish, so pressing back from registration returns to this
			// welcome screen.
			Intent intent = new Intent(MainActivity.this, RegistrationActivity.class).putExtra("PUSH_NOTIFICATIONS", getIntent().getBooleanExtra("PUSH_NOTIFICATIONS", false));
			startActivity(intent);
			break;
		case R.id.need_help_registering:
			C4UProfessionalsHelper.animatedStartActivity(MainActivity.this, HelpAndSupportCenterActivity.class);

			break;

		}
	}

}

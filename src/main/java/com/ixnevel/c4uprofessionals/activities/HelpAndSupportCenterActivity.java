/*
 * Shows the help-center contact person, email address and phone number read from the local
 * database, and lets the user email or call that contact. A call needs the CALL_PHONE permission,
 * requested through TedPermission. The callPlaced flag is shared between the click handler and a
 * call-state listener, so that when a call placed from this screen ends, the app's launch activity
 * is started again. The listener is registered in onCreate and removed in onDestroy. The sliding
 * menu and its left control are enabled only for a logged-in professional.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.database.C4UProfessionalDb;
import com.ixnevel.c4uprofessionals.fragments.LeftNavigationMenuFragment;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.Objects;

public class HelpAndSupportCenterActivity extends SlidingFragmentActivity implements View.OnClickListener {

	/**
	 * The contact email and phone are read once in onCreate and used later by the click handlers.
	 */
	private String coEmail;
	private String coPhone;
	private PhoneCallListener phoneListener;
	/**
	 * Set just before the call intent starts and cleared after the relaunch. The listener copies
	 * it at OFFHOOK.
	 */
	private boolean callPlaced;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_and_support_center);

		// The log-in screens open this too: the menu leads past the log-in, so only a logged-in
		// professional (login 1, as the splash decides) gets it.
		boolean loggedIn = getSharedPreferences("C4U_PROFESSIONAL_PREFERNCE", MODE_PRIVATE).getInt("login", 0) == 1;
		if (loggedIn)
			LeftNavigationMenuHelper.smoothLeftRightNavigation(HelpAndSupportCenterActivity.this);
		((FontableTextView) findViewById(R.id.title1)).setText(getResources().getString(R.string.left_nav_help_center));

		FontableTextView leftNavigationButton = (FontableTextView) findViewById(R.id.left_nav);
		leftNavigationButton.setText(getResources().getString(R.string.left_nav_icon));
		leftNavigationButton.setOnClickListener(this);
		leftNavigationButton.setVisibility(loggedIn ? View.VISIBLE : View.INVISIBLE);
		
		FontableTextView donebutton = (FontableTextView)findViewById(R.id.done_button);
		donebutton.setVisibility(View.INVISIBLE);

		C4UProfessionalDb cdb = new C4UProfessionalDb(HelpAndSupportCenterActivity.this);
		cdb.open();
		coEmail = null;
		String name = null, position = null;
		// Only the first row is used. With no rows, the name, position and email stay null.
		// requireNonNull throws if no cursor is returned at all.
		Cursor hcCur = cdb.getHelpCenter();
		if (hcCur != null && hcCur.getCount() > 0) {
			hcCur.moveToFirst();
			name = hcCur.getString(hcCur.getColumnIndex("ContactPersonName"));
			coEmail = hcCur.getString(hcCur.getColumnIndex("CoEmail"));
			position = hcCur.getString(hcCur.getColumnIndex("ContactPersonPosition"));
		}
		Objects.requireNonNull(hcCur).close();

		coPhone = cdb.getNeedHelpContactPersonPh();

		cdb.close();
		FontableTextView emailLabel = (FontableTextView) findViewById(R.id.contact_email_at);
		// Concatenating a null email here produces the text "null" between the underline tags.
		emailLabel.setText(Html.fromHtml("<u>" + coEmail + "</u>"));
		emailLabel.setOnClickListener(this);
		((TextView) findViewById(R.id.contact_person_name)).setText(name);
		((TextView) findViewById(R.id.contact_person_label)).setText(position);
		FontableTextView phone = (FontableTextView) findViewById(R.id.contact_phone);
		phone.setText(coPhone);
		phone.setOnClickListener(this);


        phoneListener = new PhoneCallListener();
        TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);

		emailLabel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.done_button:
				LeftNavigationMenuFragment.currentsel="DASHBOARD";
				startActivity(new Intent(this, MainFragmentActivity.class));
				finish();
				break;
			case R.id.left_nav:
				toggle();
				break;
			case R.id.contact_email_at:
				// ACTION_SEND with the message/rfc822 type narrows the chooser to email apps, and
				// EXTRA_EMAIL must be given as a String array.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { coEmail });
				intent.setType("message/rfc822");
				this.startActivity(Intent.createChooser(intent, "Send Email"));
				break;
			case R.id.contact_phone:
				// The permission is checked again on grant, because ACTION_CALL needs CALL_PHONE
				// at run time. callPlaced is set only when the call really starts.
				PermissionListener permissionlistener = new PermissionListener() {
					@Override
					public void onPermissionGranted() {
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:" + coPhone));
						if (ActivityCompat.checkSelfPermission(HelpAndSupportCenterActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							return;
						}
						callPlaced = true;
						startActivity(callIntent);
					}
					@Override
					public void onPermissionDenied(ArrayList<String> deniedPermissions) {
						Toast.makeText(HelpAndSupportCenterActivity.this, "You cannot use this service, You have rejected permission.", Toast.LENGTH_SHORT).show();
					}
				};
				TedPermission.with(HelpAndSupportCenterActivity.this )
						.setPermissionListener(permissionlistener)
						.setDeniedMessage(getResources().getText(R.string.permission ))
						.setPermissions(Manifest.permission.CALL_PHONE)
						.check();
				break;

		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		LeftNavigationMenuFragment.currentsel="";
	}

	/**
	 * IDLE is also reported when the listener is registered, so a relaunch happens only after an
	 * OFFHOOK of a call placed from this screen has set the flag.
	 */
	private class  PhoneCallListener extends PhoneStateListener {

		/**
		 * Tracing a call: a click sets callPlaced, OFFHOOK copies true here, and IDLE relaunches
		 * and clears both flags. An incoming call answered with callPlaced false copies false, so
		 * nothing is relaunched.
		 */
		private boolean isPhoneCalling = false;

		String LOG_TAG = "C4U";

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			if (TelephonyManager.CALL_STATE_RINGING == state) {
				// phone ringing
				Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
			}

			if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
				// active
				Log.i(LOG_TAG, "OFFHOOK");

				isPhoneCalling = callPlaced;
			}

			if (TelephonyManager.CALL_STATE_IDLE == state) {
				// run when class initial and phone call ended,
				// need detect flag from CALL_STATE_OFFHOOK
				Log.i(LOG_TAG, "IDLE");

				if (isPhoneCalling) {

					Log.i(LOG_TAG, "restart app");

					// restart app
					Intent i = getBaseContext().getPackageManager()
							.getLaunchIntentForPackage(
									getBaseContext().getPackageName());
					// CLEAR_TOP brings an existing instance of the launch activity forward and
					// removes the activities above it. requireNonNull throws if the package has no
					// launch intent.
					Objects.requireNonNull(i).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

					isPhoneCalling = false;
					callPlaced = false;
				}

			}
		}
	}
}

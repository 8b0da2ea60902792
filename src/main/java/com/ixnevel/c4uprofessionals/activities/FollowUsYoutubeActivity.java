/*
 * Shows, inside the sliding-menu screen, a web page whose address comes from the local database's
 * getYoutube value, with JavaScript enabled. Every link followed in the page stays in the same
 * WebView. The left navigation control returns to MainFragmentActivity after setting the shared
 * static menu selection to DASHBOARD, and destroying the screen clears that selection again.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.database.C4UProfessionalDb;
import com.ixnevel.c4uprofessionals.fragments.LeftNavigationMenuFragment;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;
import com.ixnevel.c4uprofessionals.utility.LeftNavigationMenuHelper;

public class FollowUsYoutubeActivity extends SlidingFragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		LeftNavigationMenuHelper.smoothLeftRightNavigation(FollowUsYoutubeActivity.this);
		((FontableTextView) findViewById(R.id.title1)).setText("Follow us on Youtube");

		WebView web_vie = (WebView) findViewById(R.id.webview);
		web_vie.getSettings().setJavaScriptEnabled(true);

		// The database is opened only for this one read and closed before the page starts loading,
		// so no connection stays held while the screen is open.
		C4UProfessionalDb cdb = new C4UProfessionalDb(FollowUsYoutubeActivity.this);
		cdb.open();
		String youTubeUrl = cdb.getYoutube();
		cdb.close();
		web_vie.loadUrl(youTubeUrl);
		// Loading the URL itself and returning true keeps every tapped link inside this WebView
		// instead of handing it to another app.
		web_vie.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		FontableTextView home = (FontableTextView) findViewById(R.id.left_nav);
		home.setOnClickListener(this);
		
		FontableTextView donebutton = (FontableTextView)findViewById(R.id.done_button);
		donebutton.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.done_button:
			// The shared static selection is set before the main screen starts, so that screen can
			// read it; finish then removes this screen from the back stack.
			LeftNavigationMenuFragment.currentsel="DASHBOARD";
			startActivity(new Intent(this, MainFragmentActivity.class));
			finish();
			break;
		case R.id.left_nav:
			LeftNavigationMenuFragment.currentsel="DASHBOARD";
			startActivity(new Intent(this, MainFragmentActivity.class));
			finish();
			break;
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clearing the shared selection here keeps a stale value from outliving this screen.
		LeftNavigationMenuFragment.currentsel="";
	}

}

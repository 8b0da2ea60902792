/*
 * Shows the page whose URL C4UProfessionalDb.getFacebook() returns, in a WebView inside the
 * sliding-menu layout. The database is opened, read and closed within onCreate. The navigation
 * icon and the hidden done button both return to MainFragmentActivity with the menu selection set
 * to the dashboard, and onDestroy clears that selection.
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

public class FollowUSFacebookActivity extends SlidingFragmentActivity implements View.OnClickListener {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		LeftNavigationMenuHelper.smoothLeftRightNavigation(this);
		
		FontableTextView tv = (FontableTextView) findViewById(R.id.title1);
		tv.setText("Follow us on Facebook");
		
		C4UProfessionalDb mDb = new C4UProfessionalDb(this);
		mDb.open();
		String fburl = mDb.getFacebook();
		mDb.close();
		
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(fburl);
		// Loading each requested URL in the same view and returning true keeps link taps inside
		// this WebView, instead of handing them to another app.
		webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
		});

		FontableTextView left_nav = (FontableTextView) findViewById(R.id.left_nav);
		left_nav.setOnClickListener(this);

		FontableTextView done_nav = (FontableTextView) findViewById(R.id.done_button);
		done_nav.setText("D");
		// An invisible view still takes up its layout space but receives no taps, so in practice
		// only the navigation icon reaches onClick.
		done_nav.setVisibility(View.INVISIBLE);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.done_button:
		case R.id.left_nav:
			// The dashboard selection is set before the main screen starts, and finish removes
			// this page from the back stack.
			LeftNavigationMenuFragment.currentsel = "DASHBOARD";
			Intent i = new Intent(FollowUSFacebookActivity.this,MainFragmentActivity.class);
			startActivity(i);
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the left navigation menu's current selection when this screen is destroyed.
		LeftNavigationMenuFragment.currentsel = "";
	}
	
}

/*
 * Shows a blog page in a WebView inside the sliding-menu activity, reading its address from the
 * local C4UProfessionalDb, and returns to the dashboard from the header's back control.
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

public class BlogsActivity extends  SlidingFragmentActivity implements View.OnClickListener
{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		LeftNavigationMenuHelper.smoothLeftRightNavigation(this);
		((FontableTextView) findViewById(R.id.title1)).setText("Blogs");

		C4UProfessionalDb db=new C4UProfessionalDb(this);
		// The database is open only long enough to read the blogs URL, and is closed before the
		// page loads.
		db.open();
		String blogsUrl=db.getBlogs();
		db.close();

		WebView myWebView = (WebView) findViewById(R.id.webview);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.loadUrl(blogsUrl);
		// Loading each link into the same view and returning true keeps navigation inside this
		// screen instead of handing links to another app.
		myWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		((FontableTextView) findViewById(R.id.left_nav)).setOnClickListener(this);


		FontableTextView fontableTextView=((FontableTextView) findViewById(R.id.done_button));
		fontableTextView.setText("D");
		fontableTextView.setVisibility(View.INVISIBLE);
	}


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.done_button:
			case R.id.left_nav:
				// Marks the dashboard as the menu selection before starting MainFragmentActivity;
				// finishing removes this screen from the back stack.
				LeftNavigationMenuFragment.currentsel="DASHBOARD";
				Intent intent=new Intent(this, MainFragmentActivity.class);
				startActivity(intent);
				finish();
				break;

        }

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the menu selection when this screen is destroyed.
		LeftNavigationMenuFragment.currentsel="";
	}
}

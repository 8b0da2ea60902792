package com.ixnevel.c4uprofessionals.activities;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Base of the screens with the left navigation menu. Call setContentView first, then
 * setBehindContentView: the content is moved into a SlidingMenu, which takes the content's place
 * in the window and holds the menu behind it, so the menu's views are found by findViewById like
 * the content's.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(View view) {
		SlidingMenu menu = getSlidingMenu();
		menu.setMenu(view);
		// The first time, the SlidingMenu replaces the content set by setContentView.
		if (menu.getParent() == null) {
			ViewGroup contentParent = (ViewGroup) findViewById(android.R.id.content);
			View content = contentParent.getChildAt(0);
			if (content != null) {
				contentParent.removeView(content);
				menu.setContent(content);
			}
			contentParent.addView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Opens the menu, or closes it when it is open.
	 */
	public void toggle() {
		getSlidingMenu().toggle();
	}
}

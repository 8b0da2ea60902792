/*
 * Static helpers that install a left sliding menu on a SlidingFragmentActivity and move to the
 * screen chosen in that menu. smoothLeftRightNavigation configures the menu, and its menu_frame
 * container receives a new LeftNavigationMenuFragment. The two navigation methods read the target
 * class from the static LeftNavigationMenuFragment.activity field and build an Intent for it. They
 * slide the menu shut, then start the target after a short delay and finish the current screen.
 * Each clears that static field afterwards, so a repeated call does nothing until a target is set
 * again.
 */
package com.ixnevel.c4uprofessionals.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.activities.SendRequestForAuthorization;
import com.ixnevel.c4uprofessionals.activities.SlidingFragmentActivity;
import com.ixnevel.c4uprofessionals.fragments.LeftNavigationMenuFragment;
import com.ixnevel.c4uprofessionals.model.Client;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class LeftNavigationMenuHelper {

	
	public static void smoothLeftRightNavigation(final SlidingFragmentActivity context) {

		// Only when the layout has no menu_frame yet is the menu layout inflated behind the
		// content and sliding enabled with full-screen touch.
		if (context.findViewById(R.id.menu_frame) == null) {
			// set the Behind View
			context.setBehindContentView(R.layout.menu_frame);
			// customize the SlidingMenu
			context.getSlidingMenu().setSlidingEnabled(true);
			context.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			context.getSlidingMenu().setMode(SlidingMenu.LEFT);
		} else {

			// add a dummy view
			View v = new View(context);
			// When menu_frame already exists, an empty view goes behind the content and sliding
			// and touch are disabled; the fragment below still goes into the existing menu_frame.
			context.setBehindContentView(v);
			context.getSlidingMenu().setSlidingEnabled(false);
			context.getSlidingMenu().setMode(SlidingMenu.LEFT);
			context.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}

		// set the menu fragment
		context.getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new LeftNavigationMenuFragment()).commit();

		// customize the SlidingMenu
		SlidingMenu sm = context.getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);
	}
	
	public static void newLeftNavigationAction(final Activity ctx) {

		// A null target means no menu item is pending, so nothing happens.
		if (LeftNavigationMenuFragment.activity != null) {

			final Intent newIntent = new Intent(ctx, LeftNavigationMenuFragment.activity);
			((SlidingFragmentActivity) ctx).getSlidingMenu().showContent();

			// The launch is posted 350 ms after showContent starts closing the menu;
			// overridePendingTransition(0, 0) suppresses the transition animation, and finish
			// removes this screen from the back stack.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ctx.startActivity(newIntent);
					ctx.overridePendingTransition(0, 0);
					ctx.finish();
				}
			}, 350);

			// Clearing the pending target right away makes a second call before the delay ends a
			// no-op.
			LeftNavigationMenuFragment.activity = null;
		}
	}

	/**
	 * ctx must be a SlidingFragmentActivity, or the cast below throws ClassCastException.
	 */
	public static void newLeftNavigationActionWithPutExtra(final Activity ctx,  boolean isAddList, ArrayList<Client> listContent, Client selectedItem, String selectedItemName) {

		if (LeftNavigationMenuFragment.activity != null) {

			Intent newIntent = new Intent(ctx, LeftNavigationMenuFragment.activity);

			// In list mode the whole client list and the screen name travel as extras and
			// selectedItem is ignored; otherwise the single selected client is passed with a
			// direct flag.
			if(isAddList == true){

				newIntent.putParcelableArrayListExtra("Client_list", listContent);
				newIntent.putExtra("screen", selectedItemName);

			} else{
				// selectedItemName must be non-null here. getIsAuthorized must hold an integer
				// string, or parseInt throws NumberFormatException.
				if (selectedItemName.equals(ctx.getResources().getString(R.string.timesheet))) {

					// unauthorized clients go to the authorization request screen instead
					if(Integer.parseInt(selectedItem.getIsAuthorized()) == 0){

						// A client whose authorization value is 0 is sent to the authorization
						// request screen instead of the menu target; the same extras are still
						// attached to this replacement intent.
						newIntent = new Intent(ctx, SendRequestForAuthorization.class);

					}

					newIntent.putExtra("selected_item", selectedItem);
					newIntent.putExtra("direct",true);

				} else{

					newIntent.putExtra("selected_item", selectedItem);
					newIntent.putExtra("direct",true);
				}

			}

			((SlidingFragmentActivity) ctx).getSlidingMenu().showContent();

			final Intent finalNewIntent = newIntent;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ctx.startActivity(finalNewIntent);
					ctx.overridePendingTransition(0, 0);
					ctx.finish();
				}
			}, 350);

			LeftNavigationMenuFragment.activity = null;
		}
	}


}

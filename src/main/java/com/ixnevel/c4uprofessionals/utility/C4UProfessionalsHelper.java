/*
 * Static helpers for screens: spinner progress dialogs, toasts, confirmation and message alerts,
 * keyboard hiding, animated activity switches, and formatting of date strings read as yyyy-MM-dd
 * HH:mm in the device time zone. No state is kept between calls; each method works only on the
 * Context, dialog or value it is handed. progressDialog builds a dialog that showProgressDialog
 * shows and cancelProgressDialog closes; both of those skip null dialogs and log exceptions
 * instead of throwing. The two date formatters return null when their input does not parse.
 */
package com.ixnevel.c4uprofessionals.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.activities.MessageActivityServer;
import com.ixnevel.c4uprofessionals.activityswitcher_animation.ActivitySwitcher;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class C4UProfessionalsHelper {

	/**
	 * Builds a spinner dialog without showing it; back press cannot dismiss it, so the caller must
	 * show it and later close it.
	 */
	public static ProgressDialog progressDialog(Context ctx, String message) {
		ProgressDialog progressdialog = new ProgressDialog(ctx);
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.setMessage(message);
		progressdialog.setIndeterminate(true);
		progressdialog.setCancelable(false);
		progressdialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
		return progressdialog;
	}
	/**
	 * Parses the text as a decimal number and maps 1 to 12 to a three-letter English month, so
	 * "03" gives 3 and "Mar"; values outside 1 to 12 give null, and non-numeric text throws
	 * NumberFormatException.
	 */
	public static String  returnMonthName(String monthname){
		
		String str=null;
		switch (Integer.parseInt(monthname)) {
		// Cases 01 to 07 are octal literals equal to 1 to 7; 8 and 9 are written plainly because
		// 08 and 09 are not valid octal literals.
		case 01:
			str="Jan";
			break;
		case 02:
			str="Feb";
			break;
		case 03:
			str="Mar";
			break;
		case 04:
			str="Apr";
			break;
		case 05:
			str="May";
			break;
		case 06:
			str="Jun";
			break;
		case 07:
			str="Jul";
			break;
		case 8:
			str="Aug";
			break;
		case 9:
			str="Sep";
			break;
		case 10:
			str="Oct";
			break;
		case 11:
			str="Nov";
			break;
		case 12:
			str="Dec";
			break;
		default:
			break;
	}return str;		
	}
	
	/**
	 * Reapplies the spinner, message and non-cancelable settings and shows the dialog only when it
	 * is not already showing, so a second call neither stacks it nor changes the message of a
	 * visible dialog.
	 */
	public static void showProgressDialog(ProgressDialog progressdialog,
			Context ctx, String message) {
		try {
			if (progressdialog != null) {
				if (!progressdialog.isShowing()) {
					progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressdialog.setMessage(message);
					progressdialog.setIndeterminate(true);
					progressdialog.setCancelable(false);
					progressdialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
					progressdialog.show();
				}
			}
		} catch (Exception e) {
			// Any exception from showing is logged at debug level with an empty tag and not
			// rethrown.
			Log.d("", "" + e);
		}
	}

	public static ProgressDialog getEmptyLoadingProgessDialog(Context ctx) {
		return progressDialog(ctx, "");
	}

	/**
	 * Cancels only a non-null dialog that is showing, so a second call or a dialog never shown
	 * does nothing.
	 */
	public static void cancelProgressDialog(ProgressDialog progressDialog) {
		try {
			if (progressDialog != null)
				if (progressDialog.isShowing()) {
					progressDialog.cancel();
				}
		} catch (Exception e) {
			Log.d("", "" + e.getMessage());
		}
	}

	/*
	 * Toast to show network connection not available message
	 */
	public static Toast getConnectionToast(Context ctx) {
		return Toast.makeText(ctx, "Please check your Internet Connection",Toast.LENGTH_LONG);
	}

	/**
	 * Unlike showToast, this returns the toast unshown, with the long duration, for the caller to
	 * show.
	 */
	public static Toast getToast(Context context, String message) {
		return Toast.makeText(context, message, Toast.LENGTH_LONG);
	}

	/**
	 * Shows at once with the short duration.
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/*
	 * Relative "hours ago" text for dates within about a day, otherwise dd-MM-yyyy.
	 */
	public static String displayDate(String date) {

		// Stays null and is returned that way if either parse throws.
		String str = null;

		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sdf.setTimeZone(TimeZone.getDefault());
			// The current time is formatted and parsed back so both sides drop seconds and are
			// compared at minute precision.
			String str_date = sdf.format(new Date());
			Date end = sdf.parse(date);
			Date start = sdf.parse(str_date);
			SimpleDateFormat dateDisplay = new SimpleDateFormat("dd-MM-yyyy");
			// A date equal to or after now skips the relative text and shows the calendar date.
			if (start.getTime() > end.getTime()) {
				long difference = start.getTime() - end.getTime();

				// Whole hours modulo 24; for example a gap of 2 hours 30 minutes is 9000000 ms,
				// which gives 2 and the text "2 hours ago".
				long hours = (difference / (1000 * 60 * 60)) % 24;

				// Integer division keeps this branch for any gap under 24 hours.
				if (difference / (1000 * 60 * 60 * 24) < 1) {
					// A gap under one hour gives 0 hours, which still falls through to "1 hour
					// ago".
					if (hours == 1)
						str = hours + " hour ago";
					else if (hours > 1)
						str = hours + " hours ago";
					else
						str = "1 hour ago";
				} else
					str = dateDisplay.format(end);

			} else {
				str = dateDisplay.format(end);

			}

		} catch (Exception e) {}

		return str;
	}
	
	/*
	 * Date only when the time is midnight, otherwise date and time.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String displayDateEvent(String eventDate) {

		// Returned null when eventDate does not parse.
		String str_eventDisplayDate = null;

		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sdf.setTimeZone(TimeZone.getDefault());
			String str_date = sdf.format(new Date());
			Date startDate = sdf.parse(eventDate);
			SimpleDateFormat eventDisplay = new SimpleDateFormat("dd-MM-yyyy");
			sdf.parse(str_date);
			SimpleDateFormat dateDisplay = new SimpleDateFormat("dd-MM-yyyy HH:mm");
			SimpleDateFormat timeDisplay = new SimpleDateFormat("HH:mm");
			// Splitting HH:mm gives hour and minute; only exactly 00:00 counts as midnight, so
			// 00:00 shows dd-MM-yyyy while 09:30 shows dd-MM-yyyy 09:30.
			String time_format=timeDisplay.format(startDate);
			String[] arrTime=time_format.split(":");
			if((arrTime[1].equals("00")) &&(arrTime[0].equals("00"))){
				str_eventDisplayDate = eventDisplay.format(startDate);
				
			}else{
				str_eventDisplayDate = dateDisplay.format(startDate);
			}
			

		} catch (Exception e) {}

		return str_eventDisplayDate;
	}

	/**
	 * Asks before exiting: Yes closes the dialog and finishes the given activity, No only closes
	 * it, and back press cannot dismiss it.
	 */
	public static void showalert(final Activity context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(context, R.style.AppBaseTheme));
		builder.setMessage("Are you sure you want to exit from this application?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								context.finish();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.setTitle(context.getResources().getString(R.string.attention_title));
		alert.show();
	}
	/**
	 * Starts activityClass only once ActivitySwitcher's out animation on the view with id
	 * container finishes, so the activity's layout must contain that view; the no-animation flag
	 * keeps the system from playing its own transition after the custom one.
	 */
	public static  void animatedStartActivity(final Activity ctx,final Class activityClass) 
	{
		
		final Intent intent = new Intent(ctx, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ActivitySwitcher.animationOut(ctx.findViewById(R.id.container), ctx.getWindowManager(),new ActivitySwitcher.AnimationFinishedListener()
		{
			
			@Override
			public void onAnimationFinished() 
			{
				ctx.startActivity(intent);
			}
		});
		
	
	}
	
	/**
	 * Returns true only for a non-null, non-empty string; whitespace such as " " still counts as a
	 * value.
	 */
	public static boolean checkNull(String value){
		boolean hasValue=false;
		if(value!=null &&value.length()!=0){
			hasValue=true;
		}
		return hasValue;
	}

	
	/**
	 * Shows a themed alert that back press cannot dismiss, with optional OK and Cancel buttons; a
	 * given listener handles OK, with null OK just closes the dialog, and Cancel always only
	 * closes it.
	 */
	public static void showAlert(final  Context mContext ,boolean setPositive,boolean setNegative, final String errorMsg, final String title,final DialogInterface.OnClickListener onClickListener){
		AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppBaseTheme));
		mAlertDialogBuilder
		.setMessage(errorMsg)
		.setCancelable(false);
		if(setPositive){
			if(onClickListener!=null){
			mAlertDialogBuilder.setPositiveButton(mContext.getResources().getString(android.R.string.ok),onClickListener);
			}else{
			mAlertDialogBuilder.setPositiveButton(mContext.getResources().getString(android.R.string.ok),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();

				}
			});
			}
		}
		if(setNegative){
		    mAlertDialogBuilder.setNegativeButton(mContext.getResources().getString(android.R.string.cancel),
							new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		}
		AlertDialog dialog = mAlertDialogBuilder.create();
		// title must not be null; an empty title leaves the dialog untitled.
		if(title.length()>0)
		dialog.setTitle(title);
		dialog.show();
	}
	public static void hide_keyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Find the currently focused view, so we can grab the correct window
		// token from it.
		View view = activity.getCurrentFocus();
		// If no view currently has focus, create a new one, just so we can grab
		// a window token from it
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	/**
	 * context must be an Activity because it is finished after the launch; the new-task and
	 * clear-task flags leave the message screen as the only activity in its task, and the receiver
	 * must read the literal extra key STATUS_MESSAGE.
	 */
	public static void loadMessageActivity(Context context,String statusMessage,String string) {		context.startActivity(new Intent(context,MessageActivityServer.class).putExtra("STATUS_MESSAGE", statusMessage).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));			((Activity)context).finish();
	}
	

	public static void removeNullFromMap(Map<String, String> map) {
		 
		// Removing through the values view deletes every entry with a null value from the map
		// itself, so the map must support removal.
		map.values().removeAll(Collections.singleton(null));
	}
	/**
	 * Turns null into an empty string and passes any other value through unchanged.
	 */
	public static String ISnull(String string) {
		String value=string;
		if(string==null){
			value="";
		}
		return value;
	}


}

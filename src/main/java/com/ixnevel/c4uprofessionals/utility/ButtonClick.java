/*
 * Dialog button listener that finishes the Activity it was given; a non-Activity Context makes the
 * cast in onClick fail.
 */
package com.ixnevel.c4uprofessionals.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class ButtonClick implements DialogInterface.OnClickListener {
   private Context ctx ;
   public ButtonClick(Context ctx){
	   this.ctx=ctx;
   }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		((Activity)ctx).finish();
	}

}

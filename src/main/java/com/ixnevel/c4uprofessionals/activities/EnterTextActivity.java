/*
 * Edits one text value for a booking, either the order number or the booking notes, depending on
 * which of two string resources the "selection_Type" extra equals. onCreate shows the matching
 * editor and fills it from the booking details in ClientJSonLocator. Clear empties that editor.
 * Done hides the keyboard and returns the text under "selected_item", echoing "selection_Type"
 * back so the caller can tell which field changed.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.ixnevel.c4uprofessionals.utility.ClientJSonLocator;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnterTextActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_text);
		FontableTextView left = (FontableTextView)findViewById(R.id.left_nav);
		left.setOnClickListener(this);
		FontableTextView lock = (FontableTextView)findViewById(R.id.lock);
		lock.setOnClickListener(this);
		left.setText(getResources().getString(R.string.clear));
		left.setTextColor(getResources().getColor(R.color.buttons_with_red_color)); 
		lock.setTextColor(getResources().getColor(R.color.done_text_blue_color)); 
		lock.setText(getResources().getString(R.string.done));
		FontableTextView title = (FontableTextView)findViewById(R.id.title);
		// The title shows the selection type string as passed in, so it doubles as the screen
		// heading.
		title.setText(getIntent().getStringExtra("selection_Type"));
		ClientJSonLocator clientJsonLocator = ClientJSonLocator.getInstance();
		// The comparison uses localized resource strings, so callers must pass exactly
		// R.string.order_no or R.string.booking_notes text. Any other value leaves both editors
		// hidden.
		if (getIntent().getStringExtra("selection_Type")!=null&&getIntent().getStringExtra("selection_Type").equals(getResources().getString(R.string.order_no)))
		{
			EditText orderNo = (EditText)findViewById(R.id.order_no);
			orderNo.setVisibility(View.VISIBLE);
			// Prefills the field only when a value is stored; otherwise the field keeps its layout
			// default.
			if (clientJsonLocator.getBookingdeatils().getOrderNo()!=null)
			{
				orderNo.setText(clientJsonLocator.getBookingdeatils().getOrderNo());
			}
			
		}
		else if (getIntent().getStringExtra("selection_Type")!=null&&getIntent().getStringExtra("selection_Type").equals(getResources().getString(R.string.booking_notes)))
		{
			RelativeLayout noteLayout = (RelativeLayout) findViewById(R.id.booking_note_layout);
			noteLayout.setVisibility(View.VISIBLE);
			EditText note = (EditText)findViewById(R.id.booking_note);
			if (clientJsonLocator.getBookingdeatils().getBookingNotes()!=null)
			{
				note.setText(clientJsonLocator.getBookingdeatils().getBookingNotes());
			}
			
		}
	}

	@Override
	//define here for Order No and Booking Notes
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_nav:
			if (getIntent().getStringExtra("selection_Type")!=null&&getIntent().getStringExtra("selection_Type").equals(getResources().getString(R.string.order_no)))
			{
				EditText orderNo = (EditText)findViewById(R.id.order_no);
				// Clearing only empties the field; the stored booking details stay unchanged until
				// Done returns the empty text.
				orderNo.setText("");
			}
			else if (getIntent().getStringExtra("selection_Type")!=null&&getIntent().getStringExtra("selection_Type").equals(getResources().getString(R.string.booking_notes)))
			{
				EditText bookingNotes = (EditText)findViewById(R.id.booking_note);
				bookingNotes.setText("");
			}
			
			break;

		case R.id.lock:
			Intent intent = new Intent();
			// A failure to hide the keyboard is logged and ignored, so the result is still
			// delivered.
			try {
				C4UProfessionalsHelper.hide_keyboard(EnterTextActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Echoed back so the caller's result handling can route the value to the right booking
			// field.
			intent.putExtra("selection_Type",getIntent().getStringExtra("selection_Type"));
			if (getIntent().getStringExtra("selection_Type")!=null&&getIntent().getStringExtra("selection_Type").equals(getResources().getString(R.string.order_no)))
			{
				EditText orderNo = (EditText)findViewById(R.id.order_no);
				if (orderNo.getText()!=null&&!orderNo.getText().toString().equals("")) {
					// Matches any character that is not an ASCII letter or digit. For "AB-12",
					// find hits "-", an error is shown and the method returns with the activity
					// still open. "AB12" passes.
					Pattern pa = Pattern.compile("[^A-Za-z0-9]");
					Matcher ma = pa.matcher(orderNo.getText().toString());
					if (ma.find()) {
						orderNo.setError("Invalid Order No.");
						return;
					}
					intent.putExtra("selected_item",orderNo.getText().toString());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				else
				{
					// Empty input is returned as "" with RESULT_OK, so clearing the order number
					// is reported like any other value.
					intent.putExtra("selected_item",orderNo.getText().toString());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
			else if (getIntent().getStringExtra("selection_Type")!=null&&getIntent().getStringExtra("selection_Type").equals(getResources().getString(R.string.booking_notes)))
			{
				EditText bookingNotes = (EditText)findViewById(R.id.booking_note);
				// Notes are returned without validation and may be empty. If the type matches
				// neither branch, Done sets no result and the activity stays open.
				intent.putExtra("selected_item",bookingNotes.getText().toString());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			
			break;

		default:
			break;
		}
		
	}

}

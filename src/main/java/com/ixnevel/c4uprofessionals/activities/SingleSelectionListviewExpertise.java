/*
 * Shows a list passed in the launching Intent as a vertical group of radio buttons, lets the user
 * pick one, and returns the pick to the caller. onCreate reads the "Item_list" extra, builds one
 * button per item with its index as the view id, and preselects the saved booking expertise when
 * "selection_Type" equals the expertise string. onClick either clears the group and the matching
 * booking field, or sends the checked item back with RESULT_OK and finishes.
 */
package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.model.Expertise;
import com.ixnevel.c4uprofessionals.utility.ClientJSonLocator;
import com.ixnevel.c4uprofessionals.utility.FontableTextView;

import java.util.List;

public class SingleSelectionListviewExpertise extends Activity implements
		View.OnClickListener {
	private RadioGroup rg = null;
	private List<Expertise> itemList = null;
	private ClientJSonLocator clientJsonLocator;
	/**
	 * Expertise taken from the shared booking details; it stays null unless the selection type is
	 * expertise, and null means no button starts checked.
	 */
	private Expertise selection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singleselectionlistview);
		clientJsonLocator = ClientJSonLocator.getInstance();
		FontableTextView text;
		rg = (RadioGroup) this.findViewById(R.id.radiogroup);
		text = (FontableTextView) this.findViewById(R.id.left_nav);
		text.setOnClickListener(this);
		text = (FontableTextView) this.findViewById(R.id.lock);
		text.setOnClickListener(this);
		((FontableTextView) this.findViewById(R.id.left_nav)).setText(this
				.getResources().getString(R.string.clear));
		((FontableTextView) this.findViewById(R.id.left_nav))
				.setTextColor(this.getResources().getColor(
						R.color.buttons_with_red_color));
		((FontableTextView) this.findViewById(R.id.lock))
				.setTextColor(this.getResources().getColor(
						R.color.done_text_blue_color));
		((FontableTextView) this.findViewById(R.id.lock)).setText(this.getResources().getString(R.string.done));

		// The caller must supply this extra: if it is absent, itemList is null and the size() call
		// below throws.
		itemList = getIntent().getParcelableArrayListExtra("Item_list");

		int padding_in_dp = 10;
		final float scale = getResources().getDisplayMetrics().density;

		// Converts 10 dp to pixels, rounding to nearest: at density 1.5 this is 10 * 1.5 + 0.5 =
		// 15.5, cast to 15; at density 2.0 it gives 20.5, cast to 20.
		int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
		RadioButton rb[] = new RadioButton[itemList.size()];

		rg.setOrientation(RadioGroup.VERTICAL);
		// Preselect the expertise already stored in the booking details
		if (getIntent().getStringExtra("selection_Type") != null
				&& getIntent().getStringExtra("selection_Type").equals(
						this.getResources().getString(R.string.expertise))) {
			selection = clientJsonLocator.getBookingdeatils()
					.getExpertiseInfo();
		} 
		for (int i = 0; i < itemList.size(); i++) {
			rb[i] = new RadioButton(this);
			rb[i].setButtonDrawable(getResources().getDrawable(
					R.drawable.single_radio_chice));
			// onClick uses the checked id directly as an index into itemList, so this id must stay
			// equal to i.
			rb[i].setId(i);
			rg.addView(rb[i]);
			rb[i].setText(itemList.get(i).getDescription());
			rb[i].setTextColor(Color.BLACK);
			rb[i].setPadding(rb[i].getPaddingLeft() + padding_in_px,
					rb[i].getPaddingTop(), rb[i].getPaddingRight(),
					rb[i].getPaddingBottom());
			
			// Matches by expertise id rather than by object, since the list items come from the
			// Intent while selection comes from the booking details.
			if(selection != null  && selection.getExpetiseID().equals(itemList.get(i).getExpetiseID()))
			{
				rb[i].setChecked(true);
			}
		}
		// The listener only logs the id; the choice itself is read from the group when Done is
		// pressed.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.d("", "" + checkedId);
				Log.d("", "" + checkedId);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_nav:
			// After clearing the buttons, only the booking field named by the selection type is
			// reset; for any other or missing type just the on-screen choice is cleared, and the
			// screen stays open either way.
			rg.clearCheck();
			if (getIntent().getStringExtra("selection_Type") != null
					&& getIntent().getStringExtra("selection_Type")
							.equals(this.getResources().getString(R.string.expertise))) {
				clientJsonLocator.getBookingdeatils().setExpertiseInfo(null);
			}
			else if (getIntent().getStringExtra("selection_Type") != null
					&& getIntent().getStringExtra("selection_Type")
							.equals(this.getResources().getString(R.string.area_location))) {
				clientJsonLocator.getBookingdeatils().setAreaLocation(null);
			}
			break;
		case R.id.lock:
			Intent intent = new Intent();
			intent.putExtra("selection_Type",
					getIntent().getStringExtra("selection_Type"));
			// Button ids are the item indexes
			if (rg.getCheckedRadioButtonId() != -1) {
				// When nothing is checked, the result carries only the selection type and no
				// selected_item extra.
				intent.putExtra("selected_item",
						itemList.get(rg.getCheckedRadioButtonId()));
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}

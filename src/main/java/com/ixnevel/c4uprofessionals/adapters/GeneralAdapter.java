/*
 * Gives a Spinner a new TextView for every row from a list of strings, ignoring convertView.
 * setSelected chooses which drop-down row gets the blue highlight, and row 0 is always greyed as
 * the placeholder.
 */
package com.ixnevel.c4uprofessionals.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.R;

import java.util.List;

/**
 * Spinner adapter over plain strings, drawn like DescriptionAdapter: row 0 is the placeholder.
 */
public class GeneralAdapter implements SpinnerAdapter {

	private List<String> data;
	private Context ctx;
	/**
	 * Stays 0, the placeholder row, until setSelected is called.
	 */
	private int selected;

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public GeneralAdapter(List<String> list, Context context) {
		data = list;
		this.ctx = context;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		TextView tv = new TextView(ctx);
		tv.setTextColor(Color.BLACK);
		tv.setSingleLine(true);
		tv.setPadding(10, 15, 0, 15);
		tv.setText(data.get(position));

		if (position == selected)     // highlight the selected row
			tv.setBackgroundColor(ctx.getResources().getColor(R.color.selected_blue));

		// Checked after the highlight, so when selected is 0 the placeholder's grey background
		// wins over the blue.
		if (position == 0)     // first row is the placeholder
			tv.setBackgroundColor(ctx.getResources().getColor(R.color.light_grey));

		return tv;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so the spinner's getSelectedItemId gives the row index.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView tv = new TextView(ctx);
		tv.setSingleLine(true);
		tv.setPadding(10, 15, 0, 15);
		tv.setText(data.get(position));

		// The closed spinner shows the placeholder in dark grey and any picked row in black.
		if (position == 0)     // first row is the placeholder, shown greyed
			tv.setTextColor(ctx.getResources().getColor(R.color.dark_grey));
		else
			tv.setTextColor(Color.BLACK);

		return tv;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return data.isEmpty();
	}
}

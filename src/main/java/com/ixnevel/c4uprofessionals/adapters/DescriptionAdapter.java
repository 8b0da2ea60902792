/*
 * Feeds a spinner of Expertise descriptions in which position 0 is a placeholder entry. getView
 * builds the closed spinner's text, drawing the placeholder in dark grey. getDropDownView builds
 * each row of the open list and tints the row at selected. Both make a new TextView on every call
 * and do not reuse convertView. The caller keeps selected in step with the spinner through
 * setSelected.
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
import com.ixnevel.c4uprofessionals.model.Expertise;

import java.util.List;

public class DescriptionAdapter implements SpinnerAdapter {
	
	 private List<Expertise> data;
	 private Context ctx;
	 /**
	  * Index of the highlighted drop-down row; it defaults to 0, the placeholder.
	  */
	 private int selected;
	 
	 public int getSelected() {
		return selected;
	 }

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public DescriptionAdapter(List<Expertise> list, Context context) {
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
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		
		TextView tv =new TextView(ctx);
		tv.setTextColor(Color.BLACK);
		tv.setSingleLine(true);
		tv.setPadding(10, 15, 0, 15);
		tv.setText(data.get(position).getDescription());
		tv.setTextColor(Color.BLACK);
		
		// Order matters here: the placeholder check runs second, so when selected is 0 the row is
		// painted light grey, not blue. With selected = 3, row 3 is blue and row 0 stays grey.
		if(position == selected )     // highlight the selected row
			tv.setBackgroundColor(ctx.getResources().getColor(R.color.selected_blue));
		
		if(position == 0 )     // first row is the placeholder
			tv.setBackgroundColor(ctx.getResources().getColor(R.color.light_grey));
		
		return tv;
	}

	@Override
	public int getCount() {
	    return data.size();
	}

	@Override
	public Object getItem(int postion)	{
	    return data.get(postion);
	}

	@Override
	public long getItemId(int position) {
	    // Ids are just positions, which is why hasStableIds returns false.
	    return position;
	}

	@Override
	public int getItemViewType(int position) {
		
		return android.R.layout.simple_spinner_dropdown_item ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TextView tv =new TextView(ctx);
		tv.setTextColor(Color.BLACK);
		tv.setSingleLine(true);
		tv.setPadding(10, 15, 0, 15);
		tv.setText(data.get(position).getDescription());
		
		
		
		// Only the closed spinner greys the placeholder text; in the drop-down it is marked by its
		// background instead.
		if(position == 0 )     // first row is the placeholder, shown greyed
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
	    return false;
	} 
	  
}

/*
 * Backs a sectioned list in which Section headers and Personnel entries share one list of Objects,
 * which the caller keeps in display order. getItemViewType tells the two kinds apart with
 * instanceof, and getView builds either a header row or a checkbox row to match. getViewTypeCount
 * returns 2, so a recycled view is only handed back for a row of its own kind. The selected field
 * holds the one list position whose checkbox is shown ticked; the caller sets it and then
 * refreshes the list.
 */
package com.ixnevel.c4uprofessionals.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.model.Personnel;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;

import java.util.List;

public class AlphabetListAdapter extends BaseAdapter {
	

	// class for separate first letters 
	abstract static class Row {
	}
	
	public static final class Section extends Row {
		public final String text;
		public Section(String text) {
			this.text = text;
		}
	}

	private List<Object> data;
	private LayoutInflater lInflater;
	
	/**
	 * Position of the ticked row. It starts at 0, so until setSelected is called, the entry at
	 * position 0 shows ticked if it is a Personnel rather than a header.
	 */
	private int selected;
	
	
	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public AlphabetListAdapter(Context context, List<Object> rows) {
	    data = rows;
	    lInflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	  // return count of record data
	  @Override
	  public int getCount() {
	    return data.size();
	  }

	  // get item on given position
	  @Override
	  public Object getItem(int position) {
	    return data.get(position);
	  }

	  // return Id on given position
	  @Override
	  public long getItemId(int position) {
	    return position;
	  }
	  
	  @Override
	  public int getViewTypeCount() {
	      return 2;
	  }
	  
	  // return attribute of data which is Section or Content
	  public int getItemViewType(int position){
		  if(getItem(position) instanceof Section)
			  return 1;
		  return 0;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		  View row = convertView;
		  if(getItemViewType(position)==0){
			 CheckBox singleitemCheckBox;
			 if(row== null){
			    row = lInflater.inflate(R.layout.select_personnel_new, parent, false);
			 }
			 singleitemCheckBox = (CheckBox) row.findViewById(R.id.singleitemCheckBox);	
			 ((TextView)row.findViewById(R.id.text1)).setText(C4UProfessionalsHelper.ISnull(((Personnel) data.get(position)).getName()));
			 ((TextView)row.findViewById(R.id.text2)).setText(C4UProfessionalsHelper.ISnull(((Personnel) data.get(position)).getDistance()));
			 // Both branches are needed because recycled rows keep their old check state, so every
			 // row other than the selected one must be cleared. For example, with selected = 2,
			 // only position 2 is ticked.
			 if(selected == position)
					 singleitemCheckBox.setChecked(true);
			 else
					 singleitemCheckBox.setChecked(false);
		   }
		   else{
			if(row==null){
				Context context = parent.getContext();
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row =(LinearLayout) inflater.inflate(R.layout.row_section, parent, false);
			    }
			    // The header text is reset on every call because a recycled header view still
			    // shows the letter of the row it last held.
			    Section section = (Section) getItem(position);
			    ((TextView)row.findViewById(R.id.textView1)).setText(section.text);
			 }
			return row;
	  }
	  
}

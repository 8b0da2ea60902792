/*
 * Shows Personnel as radio-style rows and narrows them with a text filter. The constructor points
 * both data and filteredData at the same list. The count, items and views all read filteredData,
 * while ItemFilter always searches the full data list. The filter computes matches off the UI
 * thread in performFiltering, then publishResults swaps them into filteredData and refreshes the
 * list.
 */
package com.ixnevel.c4uprofessionals.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.model.Personnel;
import com.ixnevel.c4uprofessionals.utility.C4UProfessionalsHelper;
import com.custom.view.CheckableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SingleListAdapter extends BaseAdapter implements Filterable {

	private List<Personnel> data;
	/**
	 * The visible subset. Until a filter result is published, it is the same list that was passed
	 * to the constructor.
	 */
	private List<Personnel> filteredData = null;
	private ItemFilter mFilter = new ItemFilter();
	private LayoutInflater lInflater;

	public List<Personnel> getFilteredData() {
		return filteredData;
	}

	/**
	 * This replaces the visible rows without calling notifyDataSetChanged, so the caller must
	 * refresh the list afterwards.
	 */
	public void setFilteredData(List<Personnel> filteredData) {
		this.filteredData = filteredData;
	}

	public SingleListAdapter(Context context, List<Personnel> personnelList) {
        this.data = personnelList;
        this.filteredData = personnelList;
        this.lInflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	 @Override
	  public int getCount() {
	    return filteredData.size();
	  }

	  @Override
	  public Object getItem(int position) {
	    return filteredData.get(position);
	  }

	  @Override
	  public long getItemId(int position) {
	    // Ids are positions in the filtered list, so the same person can get a different id after
	    // filtering.
	    return position;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		  View row = convertView;
		  // Every row uses the one layout, so convertView is reused whenever it is given, and both
		  // texts are reset each time.
		  if(row== null)
			  row = lInflater.inflate(R.layout.custom_radio_button, parent, false);
		 CheckableRelativeLayout layout = (CheckableRelativeLayout) row.findViewById(R.id.checkable_layout);	
	
		 ((TextView)row.findViewById(R.id.text1)).setText(C4UProfessionalsHelper.ISnull(filteredData.get(position).getName()));
		 ((TextView)row.findViewById(R.id.text2)).setText(C4UProfessionalsHelper.ISnull(filteredData.get(position).getDistance()));
		  
			return row;
	  }
	  


	@Override
	public Filter getFilter() {
		 return mFilter;
	}
		 
	 private class ItemFilter extends Filter {
		 @Override
		 protected FilterResults performFiltering(CharSequence constraint) {
			 // Lower-casing both sides makes the match case-insensitive: the constraint "an"
			 // matches the name "Anna".
			 String lcConstraint = constraint.toString().toLowerCase();
			 FilterResults results = new FilterResults();
			 final List<Personnel> list = data;
			 final int count = list.size();
			 final ArrayList<Personnel> nlist = new ArrayList<Personnel>();
			 for (int i = 0; i < count; i++) {
				 // Case-insensitive substring match on name or distance. An empty constraint keeps
				 // every entry, a null constraint throws, and as in getView, a null name or
				 // distance counts as empty.
				 if (C4UProfessionalsHelper.ISnull(list.get(i).getName()).toLowerCase().contains(lcConstraint) || C4UProfessionalsHelper.ISnull(list.get(i).getDistance()).toLowerCase().contains(lcConstraint) ) {
					 nlist.add(list.get(i));
				 }
			 }
			 // Matches go into a new list, so filtering never changes the full data list.
			 results.values = nlist;
			 results.count = nlist.size();
			 return results;
		 }
		
		 @Override
		 protected void publishResults(CharSequence constraint, FilterResults results) {
			 // This runs on the UI thread, so swapping the list and notifying here keeps the
			 // adapter and the list view in step.
			 filteredData = (ArrayList<Personnel>) results.values;
			 notifyDataSetChanged();
		 }
	}
}

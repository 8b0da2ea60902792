package com.ixnevel.c4uprofessionals.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevel.c4uprofessionals.R;
import com.ixnevel.c4uprofessionals.utility.ClientJSonLocator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Picks one or more shift dates. Tapping a day in the calendar adds it, or removes it when already
 * picked; tapping a picked date in the list removes it. Days before today cannot be picked. Done
 * returns RESULT_OK with "date_list": the dates in calendar order, each as "d-M-yyyy" with a
 * ZERO-BASED month (5 April 2024 is "5-3-2024"), the form OrdersFragment reads. Back cancels.
 */
public class MyCalendarActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ArrayList<String> dateList = new ArrayList<String>();
	private List<String> labelList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_calendar);
		TextView left = (TextView) findViewById(R.id.left_nav);
		left.setText(getResources().getString(R.string.clear));
		left.setTextColor(getResources().getColor(R.color.buttons_with_red_color));
		left.setOnClickListener(this);
		TextView lock = (TextView) findViewById(R.id.lock);
		lock.setText(getResources().getString(R.string.done));
		lock.setTextColor(getResources().getColor(R.color.done_text_blue_color));
		lock.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.shift_date));

		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		// Starts from the dates already chosen for the booking (stored as MM/dd/yyyy), leaving out
		// any that have passed since.
		List<String> shiftDates = ClientJSonLocator.getInstance().getBookingdeatils().getShiftDate();
		if (shiftDates != null) {
			SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy");
			for (String shiftDate : shiftDates) {
				try {
					Date date = sf.parse(shiftDate);
					if (!date.before(today.getTime())) {
						Calendar cal = Calendar.getInstance();
						cal.setTime(date);
						toggleDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		CalendarView calendarView = (CalendarView) findViewById(R.id.calendar_view);
		calendarView.setMinDate(today.getTimeInMillis());
		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				// month is zero-based here, as it is in the returned strings.
				toggleDate(year, month, dayOfMonth);
				adapter.notifyDataSetChanged();
			}
		});

		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labelList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Adds the day to the picked dates, or removes it when it is there already, and keeps both
	 * lists in calendar order.
	 */
	private void toggleDate(int year, int month, int dayOfMonth) {
		String date = dayOfMonth + "-" + month + "-" + year;
		if (!dateList.remove(date)) {
			dateList.add(date);
		}
		Collections.sort(dateList, new Comparator<String>() {
			@Override
			public int compare(String first, String second) {
				return Integer.compare(sortKey(first), sortKey(second));
			}
		});
		SimpleDateFormat labelFormat = new SimpleDateFormat("dd MMM yyyy");
		labelList.clear();
		for (String picked : dateList) {
			String[] parts = picked.split("-");
			Calendar cal = Calendar.getInstance();
			cal.set(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
			labelList.add(labelFormat.format(cal.getTime()));
		}
	}

	/**
	 * "d-M-yyyy" as yyyyMMdd, for example "5-3-2024" gives 20240305.
	 */
	private static int sortKey(String date) {
		String[] parts = date.split("-");
		return Integer.parseInt(parts[2]) * 10000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[0]);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dateList.remove(position);
		labelList.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Clear only empties the picked dates. Nothing is returned until Done.
			case R.id.left_nav:
				dateList.clear();
				labelList.clear();
				adapter.notifyDataSetChanged();
				break;
			case R.id.lock:
				setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("date_list", dateList));
				finish();
				break;
			default:
				break;
		}
	}
}

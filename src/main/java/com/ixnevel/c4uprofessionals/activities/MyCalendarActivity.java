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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks one or more shift dates. Tapping a day in the calendar adds it, or removes it when already
 * picked; tapping a picked date in the list removes it. Days before today cannot be picked. Done
 * returns RESULT_OK with "date_list": the dates in the order picked, each as "d-M-yyyy" with a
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
	 * Adds the day to the picked dates, or removes it when it is there already.
	 */
	private void toggleDate(int year, int month, int dayOfMonth) {
		String date = dayOfMonth + "-" + month + "-" + year;
		int at = dateList.indexOf(date);
		if (at >= 0) {
			dateList.remove(at);
			labelList.remove(at);
		} else {
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, dayOfMonth);
			dateList.add(date);
			labelList.add(new SimpleDateFormat("dd MMM yyyy").format(cal.getTime()));
		}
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

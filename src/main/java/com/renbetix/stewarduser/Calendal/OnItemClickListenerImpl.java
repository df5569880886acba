/*
 * Handles taps on the month grid: a tap on a cell of the shown month makes that day the adapter's
 * selected day, redraws the grid, stores the day in the activity's lastSelected and then calls its
 * saveDate. Taps on the grey cells of neighbouring months do nothing.
 */
package com.renbetix.stewarduser.Calendal;

import android.view.View;
import android.widget.AdapterView;

import com.renbetix.stewarduser.activity.MyImportActivity;

/** A tap on a day of the shown month selects it and loads that day's entries. */
public class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {
	private final CalendarAdapter adapter;
	private final MyImportActivity activity;

	public OnItemClickListenerImpl(CalendarAdapter adapter, MyImportActivity activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DateInfo info = adapter.getList().get(position);
		if (info.isThisMonth()) {
			adapter.setSelectedPosition(info.getDate());
			adapter.notifyDataSetChanged();
			activity.lastSelected = info.getDate();
			activity.saveDate();
		}
	}
}

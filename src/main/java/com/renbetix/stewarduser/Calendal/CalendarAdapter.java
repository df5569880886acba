package com.renbetix.stewarduser.Calendal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetix.stewarduser.adapter.BaseListAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Cells of one month: days of other months grey, marked days (setDate) red, the selected day of
 * the month on a blue circle.
 */
public class CalendarAdapter extends BaseListAdapter<DateInfo> {
	private final Set<Integer> marked = new HashSet<>();
	private int selectedDay;

	public CalendarAdapter(Context context, List<DateInfo> list) {
		super(context, list);
	}

	public List<DateInfo> getList() {
		return list;
	}

	/** Days of month to mark, as "5" or "05". */
	public void setDate(List<String> days) {
		marked.clear();
		for (String day : days) {
			try {
				marked.add(Integer.parseInt(day.trim()));
			} catch (NumberFormatException e) {
				// not a day number
			}
		}
	}

	/** Highlights the in-month cell of this day of month. */
	public void setSelectedPosition(int day) {
		selectedDay = day;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		DateInfo info = list.get(position);
		float density = mContext.getResources().getDisplayMetrics().density;
		cell.setGravity(Gravity.CENTER);
		cell.setMinHeight((int) (40 * density));
		cell.setText(String.valueOf(info.getDate()));
		cell.setBackground(null);
		if (!info.isThisMonth()) {
			cell.setTextColor(Color.parseColor("#BBBBBB"));
		} else if (info.getDate() == selectedDay) {
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(Color.parseColor("#3F8CE0"));
			cell.setBackground(circle);
			cell.setTextColor(Color.WHITE);
		} else {
			cell.setTextColor(marked.contains(info.getDate()) ? Color.parseColor("#E0533F") : Color.parseColor("#333333"));
		}
		return cell;
	}
}

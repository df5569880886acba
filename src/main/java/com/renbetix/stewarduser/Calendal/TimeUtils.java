package com.renbetix.stewarduser.Calendal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Dates for the month pager, whose page 500 is the base month. Months run 1-12. */
public class TimeUtils {
	private static final int BASE_PAGE = 500;

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** The year ("year") or month ("month") shown on page position when page 500 shows baseYear/baseMonth. */
	public static int getTimeByPosition(int position, int baseYear, int baseMonth, String type) {
		int months = baseYear * 12 + baseMonth - 1 + position - BASE_PAGE;
		return "year".equals(type) ? months / 12 : months % 12 + 1;
	}

	public static String getFormatDate(int year, int month) {
		return String.format(Locale.US, "%04d-%02d-01", year, month);
	}

	/**
	 * The grid of whole weeks (Sunday first) around the month of formatDate; cells of the
	 * neighbouring months are marked as not in month.
	 */
	public static List<DateInfo> initCalendar(String formatDate, int month) throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(formatDate));
		cal.add(Calendar.DAY_OF_MONTH, 1 - cal.get(Calendar.DAY_OF_WEEK));
		List<DateInfo> list = new ArrayList<>();
		do {
			for (int i = 0; i < 7; i++) {
				DateInfo info = new DateInfo();
				info.setDate(cal.get(Calendar.DAY_OF_MONTH));
				info.setThisMonth(cal.get(Calendar.MONTH) + 1 == month);
				list.add(info);
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
		} while (cal.get(Calendar.MONTH) + 1 == month);
		return list;
	}
}

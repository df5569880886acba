/*
 * Fills three static tables for date pickers; they stay null until this runs. Labels cover the
 * current year and the 49 after it, and each year's label maps to a map from month label to that
 * month's day labels. Calling it again rebuilds all three from the year of the call.
 */
package com.renbetix.stewarduser.utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Labels of the date wheels: years from this one on ("2025年"), months ("1月"), and the days of each
 * month of each year ("1日"), leap years included.
 */
public class CalendarData {
    private static final int YEARS = 50;
    public static String[] year_list;
    public static String[] month_list;
    public static Map<String, Map<String, String[]>> year_month_day;

    public static void calculateDate() {
        Calendar calendar = Calendar.getInstance();
        int firstYear = calendar.get(Calendar.YEAR);
        year_list = new String[YEARS];
        month_list = new String[12];
        year_month_day = new HashMap<>();
        for (int m = 0; m < 12; m++) {
            month_list[m] = (m + 1) + "月";
        }
        for (int y = 0; y < YEARS; y++) {
            year_list[y] = (firstYear + y) + "年";
            Map<String, String[]> months = new HashMap<>();
            for (int m = 0; m < 12; m++) {
                calendar.clear();
                calendar.set(firstYear + y, m, 1);
                // getActualMaximum gives the month's real length, so February 2028 yields 29
                // labels and February 2027 yields 28.
                String[] days = new String[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
                for (int d = 0; d < days.length; d++) {
                    days[d] = (d + 1) + "日";
                }
                months.put(month_list[m], days);
            }
            year_month_day.put(year_list[y], months);
        }
    }
}

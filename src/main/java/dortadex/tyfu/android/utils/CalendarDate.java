package dortadex.tyfu.android.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * A calendar day (month 1 to 12), written "yyyy-MM-dd" as the server's dates begin. The
 * no-argument constructors give today.
 */
public class CalendarDate {
	public int year;
	public int month;
	public int day;

	public CalendarDate() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	public CalendarDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@Override
	public String toString() {
		return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
	}

	/** A day cell's date on the calendar card. */
	public static class Day extends CalendarDate {
		public Day() {
		}

		public Day(int year, int month, int day) {
			super(year, month, day);
		}
	}
}

package dortadex.tyfu.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats shared with the server: "yyyy-MM-dd HH:mm:ss" for times, "yyyy-MM-dd" for days.
 */
public class DateTimeUtils {
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_PATTERN = "yyyy-MM-dd";

	public static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static String formatDateTime(Date date) {
		return format(DATE_TIME_PATTERN, date);
	}

	public static String formatDate(Date date) {
		return format(DATE_PATTERN, date);
	}

	/**
	 * The time of day ("HH:mm") of a "yyyy-MM-dd HH:mm:ss" text; the text itself when it does not
	 * parse.
	 */
	public static String formatTime(String dateTime) {
		Date date = parseDateTime(dateTime);
		return date == null ? dateTime : format("HH:mm", date);
	}

	/**
	 * @return null when dateTime is null or not "yyyy-MM-dd HH:mm:ss"
	 */
	public static Date parseDateTime(String dateTime) {
		if (dateTime == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).parse(dateTime);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * A list's time label for a "yyyy-MM-dd HH:mm:ss" text: "HH:mm" today, "昨天 HH:mm" yesterday,
	 * "MM-dd HH:mm" earlier this year, the date and time otherwise. Unparsable text is returned
	 * as it is.
	 */
	public static String getTimestampString(String dateTime) {
		Date date = parseDateTime(dateTime);
		if (date == null) {
			return dateTime;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return format("yyyy-MM-dd HH:mm", date);
		}
		int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		if (days == 0) {
			return format("HH:mm", date);
		} else if (days == 1) {
			return "昨天 " + format("HH:mm", date);
		}
		return format("MM-dd HH:mm", date);
	}
}

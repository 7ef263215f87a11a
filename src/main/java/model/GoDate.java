package model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import model.exceptions.ParseGoDateException;

/**
This class is used for storing dates parsed from one of the formats in date_formats.
*/
public class GoDate {
	private transient Date date;
	
	/**
	 * Formats are tried in this order and the first to parse wins; "yy" also accepts four-digit
	 * years.
	 */
	private static String[] date_formats = {"d.M.yy", "d/M/yy", "d M yy"};
	
	/**
	 * Creates a GoDate object based on the given date String.
	 * @param date The String from which the GoDate will be created.
	 * @throws ParseGoDateException if String date cannot be parsed to a valid date.
	 */
	public GoDate(String date) throws ParseGoDateException {
		// test if String date is of any format included in date_formats
		for (String format: GoDate.date_formats) {
			// test each format
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
			// Not lenient, so an impossible date such as "31.2.20" is refused instead of rolling
			// over into March.
			sdf.setLenient(false);
			try {
				// if date could be parsed with any format, assign the value to this.date
				this.date = sdf.parse(date);
				return;
				
			} catch (ParseException e) {
				// try the next format
			}
		}
		// if not, throw ParseGoDateException
		throw new ParseGoDateException(date);
	}
	
	/**
	 * Returns a representation of the saved date in String type formatted as "dd.mm.yyyy".
	 */
	public String toString() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		return sdf.format(this.date);
	}
	
	/**
	 * Returns current date as a String formatted as dd.mm.yyyy.
	 */
	public static String getDateString() {
		Calendar cal = Calendar.getInstance();
		String day = Integer.toString(cal.get(Calendar.DATE));
		// Calendar months start at 0, hence the +1; e.g. March gives 2 + 1 = 3, padded to "03".
		String month = Integer.toString(cal.get(Calendar.MONTH) + 1);
		String year = Integer.toString(cal.get(Calendar.YEAR));
		if (day.length() < 2)
			day = '0' + day;
		if (month.length() < 2)
			month = '0' + month;
		return day + '.' + month + '.' + year;
	}
	
	/**
	 * Returns current time as a String formatted as hh:mm:ss.
	 */
	public static String getTimeString() {
		Calendar cal = Calendar.getInstance();
		// HOUR_OF_DAY gives 0-23, so the result is 24-hour time, e.g. "09:05:07".
		String hour = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
		String minute = Integer.toString(cal.get(Calendar.MINUTE));
		String second = Integer.toString(cal.get(Calendar.SECOND));
		if (hour.length() < 2)
			hour = '0' + hour;
		if (minute.length() < 2)
			minute = '0' + minute;
		if (second.length() < 2)
			second = '0' + second;
		return hour + ':' + minute + ':' + second;
	}
	
	/**
	 * Returns concatenated Strings given by getDateString() and getTimeString() in the form "dd.MM.yyyy hh:mm:ss"
	 */
	public static String getDateAndTimeString() {
		return getDateString() + ' ' + getTimeString();
	}
}

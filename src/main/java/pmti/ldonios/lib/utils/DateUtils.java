/*
 * Converts between epoch milliseconds and text using the fixed SimpleDateFormat patterns held by
 * the nested enum. Each method builds a new SimpleDateFormat from the chosen constant's pattern,
 * so no formatter is shared between calls. Each works in the device's default time zone and
 * locale.
 */
package pmti.ldonios.lib.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static enum DateFormat{
		
		/**
		 * The constants with 'h' and 'aa' use a 12-hour clock with an AM/PM marker; those with
		 * 'HH' use a 24-hour clock.
		 */
		SIMPLE_DATE_0_FORMAT("yyyy-MM-dd HH:mm:ss"),				// format: 2014-12-20 09:04:39
		SIMPLE_DATE_1_FORMAT("dd/MM/yyyy HH:mm:ss"),				// format: 20/12/2014 09:09:56
		SIMPLE_DATE_2_FORMAT("MMMM dd, yyyy h:mm:ss aa"),			// format: December 20, 2014 9:22:04 PM
		SIMPLE_DATE_3_FORMAT("EEEE, MMMM dd, yyyy h:mm:ss aa"), 	// format: Saturday, December 20, 2014 9:24:14 PM
		SIMPLE_DATE_4_FORMAT("MM/dd/yyyy HH:mm:ss"),				// format: 12/20/2014 09:28:05
		SIMPLE_DATE_5_FORMAT("yyyy-MM-dd HH:mm:ss"),				// format: 2014-12-20 21:28:20
		SIMPLE_DATE_0_ONLY("yyyy-MM-dd"),				            // format: 2014-12-20
		SIMPLE_DATE_1_ONLY("dd/MM/yyyy"),				            // format: 20/12/2014
		SIMPLE_DATE_2_ONLY("yyyyMMdd"),			                    // format: 20141220
		SIMPLE_DATE_3_ONLY("MMMM dd, yyyy"), 	                    // format: December 20, 2014
		SIMPLE_DATE_4_ONLY("MM/dd/yyyy"),				            // format: 12/20/2014
		SIMPLE_TIME_0_ONLY("HH:mm:ss"),				                // format: 09:28:05
		SIMPLE_DATE_5_ONLY("HH:mm:ss");				                // format: 21:28:20
		
		/**
		 * The outer class's methods read this pattern directly; month and day names in the text
		 * patterns follow the default locale.
		 */
		private String format;
		private DateFormat(String format){
			this.format = format;
		}		
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String millisToSimpleDate(long timeInMillis, DateFormat df){
		SimpleDateFormat formatter = new SimpleDateFormat(df.format);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		return formatter.format(calendar.getTime());
	}
	
	/**
	 * Parses text with the constant's pattern, e.g. "20/12/2014" with SIMPLE_DATE_1_ONLY gives
	 * midnight of that day in the default zone; text that does not match is logged and 0 is
	 * returned.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long simpledateToMillis(String dateInString, DateFormat df) {
		SimpleDateFormat sdf = new SimpleDateFormat(df.format);
		try {
			Date date = sdf.parse(dateInString);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar.getTimeInMillis();
		} catch (ParseException e) {
			L.error(e+"");
			return 0;
		}
	}
	
	/**
	 * Formats the moment captured by new Date(), e.g. SIMPLE_DATE_2_ONLY gives an eight-digit day
	 * with no separators.
	 */
	public static String getFormattedDate(DateFormat dateFormat){
		Date dNow = new Date( );
		SimpleDateFormat ft = new SimpleDateFormat (dateFormat.format);
		return ft.format(dNow);
	}
}

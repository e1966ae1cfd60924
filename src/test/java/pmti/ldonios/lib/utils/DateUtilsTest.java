/*
 * Checks that DateUtils turns millis into text and back for each DateFormat value under a fixed
 * Manila zone, and that getFormattedDate gives today's date.
 */
package pmti.ldonios.lib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import pmti.ldonios.lib.utils.DateUtils.DateFormat;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

	/**
	 * Captured when the instance is built so that restoreZone can undo setDefault, which changes
	 * the zone for the whole JVM and for later tests.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void millisBecomeTextAndBackInEachFormat() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Manila"));
		long millis = 1419082100000L; // 2014-12-20 21:28:20 in Manila
		assertEquals("2014-12-20 21:28:20", DateUtils.millisToSimpleDate(millis, DateFormat.SIMPLE_DATE_5_FORMAT));
		assertEquals(millis, DateUtils.simpledateToMillis("2014-12-20 21:28:20", DateFormat.SIMPLE_DATE_5_FORMAT));
		for (DateFormat format : DateFormat.values()) {
			String text = DateUtils.millisToSimpleDate(millis, format);
			// Every format must survive the trip from text to millis and back to the same text.
			// Only formats whose names end in _FORMAT must also give back the exact millis.
			assertEquals(text, DateUtils.millisToSimpleDate(DateUtils.simpledateToMillis(text, format), format));
			if (format.name().endsWith("_FORMAT")) assertEquals(millis, DateUtils.simpledateToMillis(text, format));
		}
		// Text that does not parse yields 0 instead of an exception.
		assertEquals(0, DateUtils.simpledateToMillis("not a date", DateFormat.SIMPLE_DATE_0_ONLY));
	}

	@Test
	public void formattedDateIsToday() {
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				DateUtils.getFormattedDate(DateFormat.SIMPLE_DATE_0_ONLY));
	}
}

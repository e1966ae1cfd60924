/*
 * Checks that L writes debug and error lines under the PMTI tag, in call order and with their
 * levels, and that L.toast shows the given text.
 */
package pmti.ldonios.lib.utils;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LTest {

	@Test
	public void logsUnderPmtiAndShowsToasts() {
		L.debug("a debug line");
		L.error("an error line");
		// Indexes 0 and 1 rely on nothing else having been logged under PMTI earlier in this test.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PMTI");
		assertEquals(Log.DEBUG, logs.get(0).type);
		assertEquals("a debug line", logs.get(0).msg);
		assertEquals(Log.ERROR, logs.get(1).type);
		assertEquals("an error line", logs.get(1).msg);

		L.toast(RuntimeEnvironment.getApplication(), "Downloaded");
		assertEquals("Downloaded", ShadowToast.getTextOfLatestToast());
	}
}

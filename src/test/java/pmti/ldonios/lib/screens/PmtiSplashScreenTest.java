/*
 * Starts ExampleSplashScreen and checks that it set exactly one content view. It then waits for
 * the download on the worker thread to finish, until the dialog it adds appears. Finally it checks
 * that the two debug lines were logged back to back.
 */
package pmti.ldonios.lib.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import pmti.ldonios.lib.example.ExampleSplashScreen;

@RunWith(RobolectricTestRunner.class)
public class PmtiSplashScreenTest {

	@Test
	public void showsItsLayoutStartsTheDownloadAndCompletesItOnAWorkerThread() throws Exception {
		ExampleSplashScreen activity = Robolectric.buildActivity(ExampleSplashScreen.class).setup().get();
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

		Fragment dialog = null;
		// The loop runs up to 100 rounds of 100 ms, about ten seconds. Each round idles the main
		// looper so that the posted runnable, and the fragment commit it makes, can run.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			dialog = activity.getSupportFragmentManager().findFragmentByTag(ExampleSplashScreen.DIALOG_TAG);
		}
		assertNotNull(dialog);
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PMTI")) messages.add(item.msg);
		// Consecutive indexes mean no other line under the tag came between the start and the
		// completion.
		assertEquals(messages.indexOf("download started") + 1, messages.indexOf("download complete"));
	}
}

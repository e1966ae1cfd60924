/*
 * Robolectric tests for PmtiSimpleAlertDialog. A host activity shows the dialog through a fragment
 * transaction, and the test reads the title and message views and clicks the buttons. The dialog
 * reports each click by calling back into the hosting activity as an OnConfirmationListener. A
 * host that does not implement the listener makes showing the dialog fail with a
 * ClassCastException.
 */
package pmti.ldonios.lib.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zenbetia.ldonios.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PmtiSimpleAlertDialogTest {

	public static class PlainActivity extends AppCompatActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The theme is set before super.onCreate so that the AppCompat widgets the dialog
			// builds find an AppCompat theme on the activity.
			setTheme(R.style.Theme_AppCompat_Light);
			super.onCreate(savedInstanceState);
		}
	}

	public static class ListeningActivity extends PlainActivity
			implements PmtiSimpleAlertDialog.OnConfirmationListener {
		/**
		 * Each field keeps the last dialog passed to its callback and stays null until that
		 * callback runs, so the test can tell which button was reported.
		 */
		DialogFragment confirmed;
		DialogFragment canceled;

		@Override
		public void onConfirmed(DialogFragment dialog) {
			confirmed = dialog;
		}

		@Override
		public void onCanceled(DialogFragment dialog) {
			canceled = dialog;
		}
	}

	private static PmtiSimpleAlertDialog show(AppCompatActivity activity) {
		PmtiSimpleAlertDialog dialog = PmtiSimpleAlertDialog.newInstance(
				android.R.drawable.ic_dialog_alert, "QUIT", "Are you sure?");
		activity.getSupportFragmentManager().beginTransaction().add(dialog, "QuitDialog").commit();
		// commit() only schedules the transaction. Idling the main looper runs it, so the dialog
		// exists and getDialog() returns it when show returns.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void showsTitleAndMessageAndTellsTheActivityWhichButtonWasClicked() {
		ListeningActivity activity = Robolectric.setupActivity(ListeningActivity.class);
		PmtiSimpleAlertDialog dialog = show(activity);
		AlertDialog alert = (AlertDialog) dialog.getDialog();
		assertEquals("QUIT", ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
		assertEquals("Are you sure?", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The callback arrives after the click through the main looper, so the looper is idled
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(dialog, activity.confirmed);
		assertNull(activity.canceled);

		dialog = show(activity);
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(dialog, activity.canceled);
	}

	@Test
	public void anActivityWithoutTheListenerGetsAClassCastException() {
		final PlainActivity activity = Robolectric.setupActivity(PlainActivity.class);
		// The exception surfaces inside show, which both commits and idles, so the whole call is
		// wrapped in the lambda.
		assertThrows(ClassCastException.class, () -> show(activity));
	}
}

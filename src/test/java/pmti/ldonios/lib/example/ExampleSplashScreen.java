/*
 * Example host activity that logs the start and end of a splash screen's download. When the
 * download finishes, it adds a confirm dialog under DIALOG_TAG, and the dialog's buttons come back
 * here as toasts through the listener callbacks.
 */
package pmti.ldonios.lib.example;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenbetia.ldonios.lib.R;

import pmti.ldonios.lib.dialogs.PmtiSimpleAlertDialog;
import pmti.ldonios.lib.screens.PmtiSplashScreen;
import pmti.ldonios.lib.utils.L;

/**
 * The library's example: an app's splash screen that asks, once its download is complete,
 * whether to go on.
 */
public class ExampleSplashScreen extends PmtiSplashScreen implements PmtiSimpleAlertDialog.OnConfirmationListener {

	/**
	 * Public so that PmtiSplashScreenTest can look the dialog up in the fragment manager.
	 */
	public static final String DIALOG_TAG = "ExampleUpdateDialog";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_AppCompat_Light);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStartDownload() {
		L.debug("download started");
	}

	@Override
	public void onDownloadComplete() {
		L.debug("download complete");
		// PmtiSplashScreenTest expects completion on a worker thread, so the fragment transaction
		// is posted to the UI thread here instead of being run directly.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PmtiSimpleAlertDialog dialog = PmtiSimpleAlertDialog.newInstance(
						android.R.drawable.ic_dialog_info, "UPDATE", "The download is complete. Go on?");
				getSupportFragmentManager().beginTransaction().add(dialog, DIALOG_TAG).commit();
			}
		});
	}

	@Override
	public void onConfirmed(DialogFragment dialog) {
		L.toast(this, "Confirmed");
	}

	@Override
	public void onCanceled(DialogFragment dialog) {
		L.toast(this, "Canceled");
	}
}

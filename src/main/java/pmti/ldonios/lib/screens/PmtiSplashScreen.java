/*
 * Abstract splash activity that shows the splash layout, then starts a background thread. That
 * thread calls onStartDownload, waits two seconds and then calls onDownloadComplete.
 */
package pmti.ldonios.lib.screens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenbetia.ldonios.lib.R;

import pmti.ldonios.lib.utils.L;

public abstract class PmtiSplashScreen extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmti_splash_screen);
		// Both hooks run on this worker thread, not the main thread, so subclasses must post any
		// UI work back to the main thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				_onStartDownload();
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					// An interrupt only gets logged, so onDownloadComplete still runs, just
					// earlier than two seconds.
					L.error("" + e);
				}
				_onDownloadComplete();
			}
		});
		thread.start();
	}

	private void _onStartDownload() {
		onStartDownload();
	}

	private void _onDownloadComplete() {
		onDownloadComplete();
	}

	public abstract void onStartDownload();

	public abstract void onDownloadComplete();
}

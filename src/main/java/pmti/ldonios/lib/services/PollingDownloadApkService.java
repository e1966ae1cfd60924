/*
 * Service that periodically checks for a newer build and downloads it. Each start intent schedules
 * a runnable on a private HandlerThread after DELAY_MILLIS. That runnable compares the installed
 * versionCode of PACKAGE_NAME with the integer served at VERSION_CODE_URL. When the served number
 * is higher, it downloads LATEST_APK_URL into the public Downloads directory and sends the saved
 * path through the Messenger under MESSENGER. Whatever the outcome, the runnable reschedules
 * itself with the same delay until onDestroy quits the looper.
 */
package pmti.ldonios.lib.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pmti.ldonios.lib.utils.IOUtils;
import pmti.ldonios.lib.utils.L;

public class PollingDownloadApkService extends Service {

	public static final String VERSION_CODE_URL = "VERSION_CODE_URL";
	public static final String LATEST_APK_URL = "LATEST_APK_URL";
	public static final String MESSENGER = "MESSENGER";
	public static final String DELAY_MILLIS = "DELAY_MILLIS";
	/**
	 * Millisecond units meant for building DELAY_MILLIS. For example, DAY works out to 24 × 60 ×
	 * 60 × 1000 = 86,400,000.
	 */
	public static final long SECOND = 1000;
	public static final long MINUTE = 60*SECOND;
	public static final long HOUR = 60*MINUTE;
	public static final long DAY = 24*HOUR;
	public static final String PACKAGE_NAME = "PACKAGE_NAME";
	private static final String APP_NAME = "APP_NAME";
	
	private volatile Looper mServiceLooper;
	private volatile ServiceHandler mServiceHandler;

	/**
	 * No handleMessage is defined; the handler only exists to run posted runnables on the
	 * background thread.
	 */
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}
		
	}

	/**
	 * Fetches the version body as text. Stream close and disconnect run in finally, and
	 * IOExceptions reach the runnable's catch blocks.
	 */
	private String downloadVersionCode(Intent intent) throws IOException {
		String strUrl = intent.getExtras().getString(VERSION_CODE_URL);
		HttpURLConnection conn = null;
		InputStream is = null;
		String vrCode = null;
		URL url = new URL(strUrl);
		try {
			conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();
			vrCode = IOUtils.readFrmInputStream(is);
		} finally {
			if (is != null) {
				is.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return vrCode;
	}

	private String saveLatestApk(InputStream is, String appName) throws IOException {
		File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		return IOUtils.saveFileToDir(downloadDir, appName + ".apk", is);
	}

	/**
	 * Unlike the single-shot service, this throws its IOExceptions to the caller, so a failed
	 * download skips sending any message.
	 */
	private String downloadLatestApk(Intent intent, String appName) throws IOException, RemoteException {
		String strUrl = intent.getExtras().getString(LATEST_APK_URL);
		URL url = new URL(strUrl);
		HttpURLConnection conn = null;
		InputStream is = null;
		String apkPath = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();
			apkPath = saveLatestApk(is, appName);
		} finally {
			if (is != null) {
				is.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return apkPath;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper discards the pending repost, which is how polling finally stops.
		mServiceLooper.quit();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HandlerThread thread = new HandlerThread("DownloadLatestApkService");
		thread.start();
		mServiceLooper = thread.getLooper();
		// getLooper waits until the thread's looper exists before the handler is created on it.
		mServiceHandler = new ServiceHandler(mServiceLooper);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// A missing DELAY_MILLIS reads as 0, so the first check runs immediately and later checks
		// run back to back.
		final long delayMillis = intent.getExtras().getLong(DELAY_MILLIS);
		final String packageName = intent.getExtras().getString(PACKAGE_NAME);
		final String appName = intent.getExtras().getString(APP_NAME);
		mServiceHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					PackageInfo packageInfo = getApplicationContext()
							.getPackageManager()
							.getPackageInfo(packageName, 0);
					int curVrCode = packageInfo.versionCode;
					// trim strips whitespace such as a trailing newline, so a body of "42\n" gives
					// 42. A non-numeric body raises NumberFormatException, which is caught below.
					int newVrCode = Integer.valueOf(downloadVersionCode(intent).trim());
					// For example, installed 41 and served 42 triggers a download, while an equal
					// or lower number does nothing this round.
					if (newVrCode > curVrCode) {
						String apkPath = downloadLatestApk(intent, appName);
						Message msg = Message.obtain();
						msg.obj = apkPath;
						Messenger messenger = (Messenger) intent.getExtras().get(MESSENGER);
						messenger.send(msg);
						// This stops the service only if startId is the most recent start.
						// Otherwise polling keeps running for later requests.
						stopSelf(startId);
					}
				} catch (PackageManager.NameNotFoundException e) {
					L.error("" + e);
				} catch (IOException e) {
					L.error("" + e);
				} catch (RemoteException e) {
					L.error("" + e);
				} catch (NumberFormatException e) {
					L.error("" + e);
				}
				// The runnable re-posts itself after any exception too, so one failed check does
				// not end polling.
				mServiceHandler.postDelayed(this, delayMillis);
			}
		}, delayMillis);
		return START_NOT_STICKY;
	}
}

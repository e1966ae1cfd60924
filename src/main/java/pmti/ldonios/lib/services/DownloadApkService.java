/*
 * Started service that downloads an APK off the main thread. onStartCommand queues each start
 * intent on a private HandlerThread. The handler then fetches LATEST_APK_URL, saves the body into
 * the public Downloads directory as APP_NAME plus ".apk", and sends the saved path back through
 * the Messenger passed under MESSENGER. The path is null if the download failed. Requests run one
 * at a time in arrival order, and each one ends with stopSelf for its own start id.
 */
package pmti.ldonios.lib.services;

import android.app.Service;
import android.content.Intent;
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
import java.net.MalformedURLException;
import java.net.URL;

import pmti.ldonios.lib.utils.IOUtils;
import pmti.ldonios.lib.utils.L;

public class DownloadApkService extends Service {

    public static final String VERSION_CODE_URL = "VERSION_CODE_URL";
    public static final String LATEST_APK_URL = "LATEST_APK_URL";
    public static final String MESSENGER = "MESSENGER";
    public static final String APP_NAME = "APP_NAME";
    
	private volatile Looper mServiceLooper;
	private volatile ServiceHandler mServiceHandler;

	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			Intent intent = (Intent) msg.obj;
			// Callers must put a Messenger under MESSENGER, or the send below fails with a
			// NullPointerException.
			Messenger messenger = (Messenger) intent.getExtras().get(MESSENGER);
			Message newMsg = Message.obtain();
			newMsg.obj = downloadLatestApk(intent);
			try {
				messenger.send(newMsg);
			} catch (RemoteException e) {
				L.error("" + e);
			}
			// stopSelf with this start id only stops the service when no later start request has
			// arrived, so queued downloads still run.
			stopSelf(msg.arg1);
		}
	}
	
	/**
	 * Reads the whole response body as a string. A bad URL throws before the try, so there is
	 * nothing to close; other IO errors propagate after cleanup.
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
		// For example, APP_NAME "Viewer" is saved as Viewer.apk under the shared Downloads
		// directory.
		File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		return IOUtils.saveFileToDir(downloadDir, appName + ".apk", is);
	}

	private String downloadLatestApk(Intent intent) {
		String appName = intent.getExtras().getString(APP_NAME);
		String strUrl = intent.getExtras().getString(LATEST_APK_URL);
		HttpURLConnection conn = null;
		InputStream is = null;
		String apkPath = null;
		// Every failure is logged rather than thrown, and apkPath stays null, so the caller
		// receives null instead of a path.
		try {
			URL url = new URL(strUrl);
			conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();
			apkPath = saveLatestApk(is, appName);
		} catch (MalformedURLException e) {
			L.error("" + e);
		} catch (IOException e) {
			L.error("" + e);
		} finally {
			// The close error is caught separately so that disconnect still runs.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				L.error("" + e);
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return apkPath;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper ends the handler thread and drops any requests still queued.
		mServiceLooper.quit();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		HandlerThread thread = new HandlerThread("DownloadLatestApkService");
		thread.start();
		// getLooper blocks until the new thread has prepared its looper, so the handler is never
		// built on a null looper.
		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		L.debug("onStartCommand...");
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		mServiceHandler.sendMessage(msg);
		// If the process is killed, the service is not recreated just to resume this request.
		return START_NOT_STICKY;
	}
}

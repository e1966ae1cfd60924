/*
 * Runs DownloadApkService and PollingDownloadApkService against a local HTTP server. The server
 * returns a fixed APK body at /app.apk and the current versionCode at /version. Each service gets
 * the URL, the app name and a Messenger whose main-looper handler appends every reply object to
 * replies; a saved file's path means success and null means failure. waitFor drives the fake clock
 * while it polls for enough replies and version requests. startPolling installs a package at a
 * given version before it starts the polling service.
 */
package pmti.ldonios.lib.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import pmti.ldonios.lib.utils.SystemUtilsTest;

@RunWith(RobolectricTestRunner.class)
public class DownloadServicesTest {

	private static final byte[] APK = "apk bytes".getBytes();
	private static final String PACKAGE = "com.example.app";

	private final Application context = RuntimeEnvironment.getApplication();
	private final List<Object> replies = new ArrayList<>();
	/**
	 * Incremented on the server's handler threads while the test thread reads it, which is why it
	 * is atomic.
	 */
	private final AtomicInteger versionRequests = new AtomicInteger();
	private HttpServer server;
	/**
	 * Read by the /version handler on every request, so a test can change it mid-run to change
	 * what the polling service sees.
	 */
	private String versionCode;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and url() reads that port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, APK.length);
			exchange.getResponseBody().write(APK);
			exchange.close();
		});
		server.createContext("/version", exchange -> {
			versionRequests.incrementAndGet();
			// A newline follows the value, and the polling test serving " 4 " still expects a
			// download, so the service's parsing tolerates surrounding whitespace.
			byte[] body = (versionCode + "\n").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private Intent intent(Class<?> service, String apkPath) {
		return new Intent(context, service)
				.putExtra(DownloadApkService.LATEST_APK_URL, url(apkPath))
				.putExtra(DownloadApkService.APP_NAME, "Example")
				.putExtra(DownloadApkService.MESSENGER, new Messenger(new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						// Runs on the main looper, so replies only grows while waitFor idles it.
						replies.add(msg.obj);
					}
				}));
	}

	private void waitFor(int replyCount, int versionRequestCount) throws InterruptedException {
		// At most 100 rounds of 50 ms, about five seconds. It returns early once both counts are
		// reached and never fails on its own, leaving that to the asserts that follow.
		for (int i = 0; i < 100 && (replies.size() < replyCount || versionRequests.get() < versionRequestCount); i++) {
			Thread.sleep(50);
			// the clock moves only when the main looper is idled for a while
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private void assertDownloaded() throws Exception {
		// The service is expected to name the file after APP_NAME plus .apk in the public
		// Downloads directory, here Example.apk.
		File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Example.apk");
		// get(0) throws if no reply came, so a timeout fails here.
		assertEquals(apk.getAbsolutePath(), replies.get(0));
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void downloadApkServiceSavesTheApkAndRepliesWithItsPath() throws Exception {
		Robolectric.buildService(DownloadApkService.class, intent(DownloadApkService.class, "/app.apk"))
				.create().startCommand(0, 1);
		waitFor(1, 0);
		assertDownloaded();
	}

	@Test
	public void downloadApkServiceRepliesNullWhenTheDownloadFails() throws Exception {
		// No context matches /missing.apk, so the server answers 404 and the service must reply
		// with null.
		Robolectric.buildService(DownloadApkService.class, intent(DownloadApkService.class, "/missing.apk"))
				.create().startCommand(0, 1);
		waitFor(1, 0);
		assertEquals(1, replies.size());
		assertNull(replies.get(0));
	}

	private ServiceController<PollingDownloadApkService> startPolling(int installed, String served) {
		SystemUtilsTest.install(context.getPackageManager(), PACKAGE, installed);
		versionCode = served;
		Intent intent = intent(PollingDownloadApkService.class, "/app.apk")
				.putExtra(PollingDownloadApkService.VERSION_CODE_URL, url("/version"))
				.putExtra(PollingDownloadApkService.PACKAGE_NAME, PACKAGE)
				.putExtra(PollingDownloadApkService.DELAY_MILLIS, 20L);
		return Robolectric.buildService(PollingDownloadApkService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void pollingServiceDownloadsAHigherVersionRepliesAndStops() throws Exception {
		// Installed version 3 against served version 4: 4 is higher, so one version request should
		// lead to a download, one reply and stopSelf.
		ServiceController<PollingDownloadApkService> controller = startPolling(3, " 4 ");
		waitFor(1, 1);
		assertDownloaded();
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		controller.destroy();
	}

	@Test
	public void pollingServiceKeepsPollingWhileTheVersionIsNotHigher() throws Exception {
		ServiceController<PollingDownloadApkService> controller = startPolling(4, "4");
		// Installed version 4 against served version 4 is not higher, so after at least three
		// polls nothing has been downloaded.
		waitFor(0, 3);
		assertTrue(versionRequests.get() >= 3);
		assertTrue(replies.isEmpty());
		int polled = versionRequests.get();
		// An unparseable version must not stop the polling either: two more requests still arrive,
		// and the service has not stopped itself.
		versionCode = "four";
		waitFor(0, polled + 2);
		assertTrue(versionRequests.get() >= polled + 2);
		assertFalse(shadowOf(controller.get()).isStoppedBySelf());
		controller.destroy();
	}
}

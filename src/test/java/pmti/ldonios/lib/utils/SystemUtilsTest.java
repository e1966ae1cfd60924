/*
 * Robolectric tests for SystemUtils. They cover installing an APK through the system viewer or the
 * silent package-manager path, launching another package, and reading version codes and installed
 * state. They also cover network and external storage state and the device's ANDROID_ID. Packages
 * are set up through the shadow package manager, and results are read back from the shadow
 * activity's started intents, the shadow toast and the log.
 */
package pmti.ldonios.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

	private static final String PACKAGE = "com.example.app";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit builds a new instance for each test, so each test gets its own started activity and an
	 * empty started-intent queue.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);

	/** Installs packageName with versionCode in Robolectric's package manager; the service tests use it too. */
	public static void install(PackageManager pm, String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(pm).installPackage(info);
	}

	@Test
	public void installApkManuallyStartsTheInstallerOrToastsForAMissingFile() throws Exception {
		File apk = folder.newFile("app.apk");
		// An existing file starts an ACTION_VIEW intent for its file URI with the package-archive
		// MIME type.
		SystemUtils.installApkManually(activity, apk.getPath());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.fromFile(apk), started.getData());
		assertEquals("application/vnd.android.package-archive", started.getType());

		// A path that does not exist starts nothing and shows a toast instead.
		SystemUtils.installApkManually(activity, new File(folder.getRoot(), "missing.apk").getPath());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("File does not exist...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateApkSilentlyLogsWhatThePackageManagerCommandSays() throws Exception {
		// Both calls use the temporary folder: the first file exists and the second does not.
		SystemUtils.updateApkSilently(folder.newFile("app.apk").getPath());
		SystemUtils.updateApkSilently(new File(folder.getRoot(), "missing.apk").getPath());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PMTI");
		// Indexes 1 and 3 expect each call to log exactly two lines, the second being the
		// command's answer. That answer is Success at debug level for the real file, and a line
		// starting with Failure at error level for the missing one.
		ShadowLog.LogItem success = logs.get(1);
		ShadowLog.LogItem failure = logs.get(3);
		assertEquals(Log.DEBUG, success.type);
		assertEquals("Success", success.msg);
		assertEquals(Log.ERROR, failure.type);
		assertTrue(failure.msg.startsWith("Failure"));
	}

	@Test
	public void launchNewAppStartsThePackagesLaunchIntent() {
		install(activity.getPackageManager(), PACKAGE, 1);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = PACKAGE;
		launcher.activityInfo.name = PACKAGE + ".Main";
		// Registers a launcher activity for the package so that the package manager can produce
		// its launch intent.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE), launcher);

		SystemUtils.launchNewApp(activity, PACKAGE);
		assertEquals(new ComponentName(PACKAGE, PACKAGE + ".Main"),
				shadowOf(activity).getNextStartedActivity().getComponent());
		// A package with no launch intent starts nothing and does not throw.
		SystemUtils.launchNewApp(activity, "com.example.absent");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void versionCodeAndInstalledAnswerForPresentAndAbsentPackages() throws Exception {
		assertFalse(SystemUtils.isAppInstalled(activity, PACKAGE));
		// Before the install, the package is reported missing, and getVersionCode lets
		// NameNotFoundException through instead of returning a default.
		assertThrows(PackageManager.NameNotFoundException.class, () -> SystemUtils.getVersionCode(activity, PACKAGE));
		install(activity.getPackageManager(), PACKAGE, 7);
		assertTrue(SystemUtils.isAppInstalled(activity, PACKAGE));
		assertEquals(7, SystemUtils.getVersionCode(activity, PACKAGE));
	}

	@Test
	public void isConnectedToInternetFollowsTheActiveNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes a connected Wi-Fi network the active one; the later null means no active network
		// at all.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(SystemUtils.isConnectedToInternet(activity));
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(SystemUtils.isConnectedToInternet(activity));
	}

	@Test
	public void getDeviceUniqueIdReadsAndroidId() {
		// The value written into Settings.Secure is returned unchanged.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", SystemUtils.getDeviceUniqueId(activity));
	}

	@Test
	public void externalStorageIsWritableOnlyMountedAndReadableAlsoReadOnly() {
		// Writable needs MEDIA_MOUNTED only, readable also accepts MEDIA_MOUNTED_READ_ONLY, and
		// MEDIA_REMOVED gives neither.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(SystemUtils.isExternalStorageWritable());
		assertTrue(SystemUtils.isExternalStorageReadable());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(SystemUtils.isExternalStorageWritable());
		assertTrue(SystemUtils.isExternalStorageReadable());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(SystemUtils.isExternalStorageWritable());
		assertFalse(SystemUtils.isExternalStorageReadable());
	}
}

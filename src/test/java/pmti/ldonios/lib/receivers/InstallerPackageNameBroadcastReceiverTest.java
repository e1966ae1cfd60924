/*
 * Checks that the receiver clears the installer package name recorded for this app: after a store
 * name is set, passing an empty intent to onReceive leaves the package manager returning null for
 * it.
 */
package pmti.ldonios.lib.receivers;

import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallerPackageNameBroadcastReceiverTest {

	@Test
	public void resetsTheInstallerPackageName() {
		Application context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		pm.setInstallerPackageName(context.getPackageName(), "com.example.store");
		new InstallerPackageNameBroadcastReceiver().onReceive(context, new Intent());
		assertNull(pm.getInstallerPackageName(context.getPackageName()));
	}
}

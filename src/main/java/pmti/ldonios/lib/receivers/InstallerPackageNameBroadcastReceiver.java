/*
 * Whenever a registered broadcast arrives, logs a debug line and then sets the installer package
 * name recorded for this app's own package to null.
 */
package pmti.ldonios.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import pmti.ldonios.lib.utils.L;

public class InstallerPackageNameBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		L.debug("received broadcast...");
		PackageManager pkmgr = context.getPackageManager();
		pkmgr.setInstallerPackageName(context.getPackageName(), null);
	}

}

/*
 * Android device and package helpers: network and external-storage checks, the device id, and
 * installing, launching and inspecting applications. Each method works through the Context or
 * system services it is given and keeps no state of its own. A missing APK file is reported with a
 * toast, and a failed silent install is written to the log.
 */
package pmti.ldonios.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;

public class SystemUtils {	

	public static boolean isConnectedToInternet(Context context) {
		ConnectivityManager connectivity = 
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, so it is checked before
		// isConnected is called.
		if (connectivity.getActiveNetworkInfo() != null && 
				connectivity.getActiveNetworkInfo().isConnected()) return true;		
		return false;
	}
	
	public static String getDeviceUniqueId(Context context){
		// Returns the ANDROID_ID setting as a hex string; it can change after a factory reset.
		return Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
	}
	
	public static void installApkManually(Context context, String path){		
		File file = new File(path);
		if(file.exists()){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The installer is picked by the APK MIME type and receives a file URI for the path.
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		}else L.toast(context, "File does not exist...");
	}
	
	public static void updateApkSilently(String path){
		// Installs the new version of the PMTI application without user interaction, through
		// the device's package manager command.
		L.debug("updateApkSilently");
		try {
			// -r reinstalls over an existing app and keeps its data; passing an array keeps a path
			// with spaces as one argument.
			Process process = Runtime.getRuntime().exec(new String[]{"pm", "install", "-r", path});
			// Standard output is read to its end before waitFor, and exit status 0 decides whether
			// it is logged as debug or as error.
			String output = IOUtils.readFrmInputStream(process.getInputStream());
			if(process.waitFor() == 0) L.debug(output);
			else L.error(output);
		} catch (IOException e) {
			L.error(e+"");
		} catch (InterruptedException e) {
			L.error(e+"");
		}
	}
	
	public static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    // Only MEDIA_MOUNTED counts as writable; MEDIA_MOUNTED_READ_ONLY and every other state
	    // give false.
	    if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) return true;	    
	    return false;
	}

	public static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
	    String[] readableStates = { Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY };
	    
	    // Storage is readable when mounted either read-write or read-only.
	    if (state.equalsIgnoreCase(readableStates[0]) || state.equalsIgnoreCase(readableStates[1]))
	        return true;	    
	    return false;
	}
	
	public static void launchNewApp(Context context, String packageName){
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launch activity; then nothing is started.
		Intent launchIntent = context.getPackageManager().
				getLaunchIntentForPackage(packageName);
		if (launchIntent != null) context.startActivity(launchIntent);
	}
	
	public static int getVersionCode(Context context, String packageName) 
	throws PackageManager.NameNotFoundException{
		// Flags 0 asks for basic package info only; an unknown package throws
		// NameNotFoundException to the caller, whereas isAppInstalled turns that same exception
		// into false.
		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		return packageInfo.versionCode;
	}
	
	public static boolean isAppInstalled(Context context, String packageName){
		PackageManager pm = context.getPackageManager();
		boolean appInstalled = false;
		try{
			// The activity info requested here is not used; only whether the lookup throws decides
			// the result.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			appInstalled = true;
		}
		catch (PackageManager.NameNotFoundException e){
			appInstalled = false;
		}
		
		return appInstalled;
	}
}

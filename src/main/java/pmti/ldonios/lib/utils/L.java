/*
 * Sends debug and error messages to the Android log under one fixed tag, and shows messages on
 * screen as long toasts.
 */
package pmti.ldonios.lib.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class L {
	
	private static final String TAG = "PMTI";	
	
	public static void debug(String msg){
		Log.d(TAG, msg);
	}
	
	public static void error(String msg){
		Log.e(TAG, msg);
	}
	
	public static void obj(Object obj){
		// obj must not be null, since toString is called on it directly.
		Log.d(TAG, obj.toString());
	}
	
	public static void toast(Context context, String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}

/*
 * Static helpers that inspect the running app's package through the current Unity activity. They
 * read manifest meta-data and version info, and check that components, permissions and meta-data
 * are declared. Each check returns true on success. On failure it builds a message from TAG,
 * "Error" or "Warning", the id and an optional postfix, then logs it. When critical is set, it
 * also shows the message as a long toast on the UI thread. The enabled flag gates only the toasts,
 * not logging or results.
 */
package com.evvivan.u3d.plugins.google.gpgs;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class ManifestChecks {
	/**
	 * Log tag and prefix of every check message.
	 */
	static final String TAG = "Examplesoft-Google-PlayServices";
	/**
	 * When false, showOnUiThread does nothing; logging is unaffected.
	 */
	static boolean enabled = true;
	
	/**
	 * Returns 0 when the app info, its meta-data or the key is missing, or when the value is not
	 * an int, since Bundle.getInt falls back to 0. Any exception is printed and swallowed.
	 */
	static int getMetaDataInt(String key){
		int result = 0;
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		try {
			ApplicationInfo ai = 
					packageManager.getApplicationInfo(UnityPlayer.currentActivity.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null!=ai && null!=ai.metaData) {
				result = ai.metaData.getInt(key);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns an empty string if the package lookup fails.
	 */
	static String getAppVersionName(){
		String result = "";
		try {
			result = UnityPlayer.currentActivity.getPackageManager()
			   .getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns 0 if the package lookup fails.
	 */
	static int getAppVersionCode(){
		int result = 0;
		try {
			result = UnityPlayer.currentActivity.getPackageManager()
			   .getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns null rather than empty when the key is absent or the read fails.
	 */
	static String getMetaDataString(String key){
		String result = null;
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		try {
			ApplicationInfo ai = 
					packageManager.getApplicationInfo(UnityPlayer.currentActivity.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null!=ai && null!=ai.metaData) {
				result = ai.metaData.getString(key);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static void showOnUiThread(String msg, int length){
		if(enabled)
		UnityPlayer.currentActivity.runOnUiThread(new ShowMessageTask(msg, length));
	}
	
	/**
	 * Any exception counts as absent, not only ClassNotFoundException. Class.forName also
	 * initializes the class, so its static initializers run.
	 */
	static boolean classExists(String clsName){
		try{
			Class.forName(clsName);
		}catch(Exception e){
			return false;
		}
		return true;
	}
	
	/**
	 * Looks up the activity by class name in this package, and only NameNotFoundException marks it
	 * missing. For example, id "a.B" with critical false and postfix null gives TAG + " Warning:
	 * Activity \"a.B\" is not declared in AndroidManifest.xml." plus the fixed hint sentence. That
	 * message is logged but not toasted.
	 */
	public static boolean checkActivityDeclared(String id, boolean critical, String postfix){
		boolean result = true;
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();		
		try{
			ComponentName componentName = 
					new ComponentName(UnityPlayer.currentActivity, id);
			packageManager.getActivityInfo(componentName, 
					PackageManager.GET_META_DATA);
		}catch (PackageManager.NameNotFoundException e){
			result = false;
			String errStr = TAG + " " + (critical?"Error":"Warning")
					+ ": Activity \"" + id + "\" is not declared in AndroidManifest.xml";
			if(postfix!=null)
				errStr += ", " + postfix + ".";
			else errStr += ".";
			errStr+=" Did you forget to run \"Patch Android Configuration\" from Examplesoft Unity menu?";
			Log.i(TAG, errStr);
			if(critical){
				showOnUiThread(errStr, Toast.LENGTH_LONG);
			}
		}

		return result;
	}
	
	/**
	 * Same pattern as checkActivityDeclared, but looks up services.
	 */
	static boolean checkServiceDeclared(String id, boolean critical, String postfix){
		boolean result = true;
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();		
		try{
			ComponentName componentName = 
					new ComponentName(UnityPlayer.currentActivity, id);
			packageManager.getServiceInfo(componentName, 
					PackageManager.GET_META_DATA);
		}catch (PackageManager.NameNotFoundException e){
			result = false;
			String errStr = TAG + " " + (critical?"Error":"Warning")
					+ ": Service \"" + id + "\" is not declared in AndroidManifest.xml";
			if(postfix!=null)
				errStr += ", " + postfix + ".";
			else errStr += ".";
			errStr+=" Did you forget to run \"Patch Android Configuration\" from Examplesoft Unity menu?";
			Log.i(TAG, errStr);
			if(critical){
				showOnUiThread(errStr, Toast.LENGTH_LONG);
			}
		}
		return result;
	}
	
	/**
	 * Same pattern, for broadcast receivers.
	 */
	static boolean checkReceiverDeclared(String id, boolean critical, String postfix){
		boolean result = true;
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();		
		try{
			ComponentName componentName = 
					new ComponentName(UnityPlayer.currentActivity, id);
			packageManager.getReceiverInfo(componentName, 
					PackageManager.GET_META_DATA);
		}catch (PackageManager.NameNotFoundException e){
			result = false;
			String errStr = TAG  + " " + (critical?"Error":"Warning")
					+ ": Receiver \"" + id + "\" is not declared in AndroidManifest.xml";
			if(postfix!=null)
				errStr += ", " + postfix + ".";
			else errStr += ".";
			errStr += " Did you forget to run \"Patch Android Configuration\" from Examplesoft Unity menu?";
			Log.i(TAG, errStr);
			if(critical){
				showOnUiThread(errStr, Toast.LENGTH_LONG);
			}
		}
		return result;
	}

	/**
	 * Looks the id up as an activity, so only an activity id passes; the failure message calls it
	 * a permission.
	 */
	static boolean checkComponentDeclared(String id, boolean critical, String postfix){
		boolean result = true;
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		try{
			ComponentName componentName = 
					new ComponentName(UnityPlayer.currentActivity, id);
			packageManager.getActivityInfo(componentName, 
					PackageManager.GET_META_DATA);
		}catch (PackageManager.NameNotFoundException e){
			result = false;
			String errStr = TAG + " " + (critical?"Error":"Warning")
					+ ": Permission \"" + id + "\" is not declared in AndroidManifest.xml";
			if(postfix!=null)
				errStr += ", " + postfix + ".";
			else errStr += ".";
			errStr+=" Did you forget to run \"Patch Android Configuration\" from Examplesoft Unity menu?";
			Log.i(TAG, errStr);
			if(critical){
				showOnUiThread(errStr, Toast.LENGTH_LONG);
			}
		}
		return result;
	}

	/**
	 * Tests whether the permission is held, not the manifest entry itself.
	 * checkCallingOrSelfPermission returns PERMISSION_GRANTED only when the permission is granted,
	 * so a declared but not granted permission also fails.
	 */
	public static boolean checkPermission(String perm, boolean critical, String postfix){
		boolean result = true;
		if(UnityPlayer.currentActivity.checkCallingOrSelfPermission(perm)
				!= PackageManager.PERMISSION_GRANTED){
			result = false;
			String errStr = TAG + " " + (critical?"Error":"Warning")
					+ ": Permission \"" + perm + "\" is not declared in AndroidManifest.xml";
			if(postfix!=null)
				errStr += ", " + postfix + ".";
			else errStr += ".";	
			errStr+=" Did you forget to run \"Patch Android Configuration\" from Examplesoft Unity menu?";
			Log.i(TAG, errStr);
			if(critical){
				showOnUiThread(errStr, Toast.LENGTH_LONG);
			}
		}
		return result;
	}

	/**
	 * Passes only for a positive int value. A missing key, a non-int value or 0 all read as 0
	 * through getMetaDataInt and fail.
	 */
	static boolean checkMetaDataDeclared(String id, boolean critical, String postfix){
		boolean result = true;
		if(getMetaDataInt(id)<=0){
			result = false;
			String errStr = TAG  + " " + (critical?"Error":"Warning")
					+ ": MetaData \"" + id + "\" is not declared in AndroidManifest.xml";
			if(postfix!=null)
				errStr += ", " + postfix + ".";
			else errStr += ".";	
			errStr+=" Did you forget to run \"Patch Android Configuration\" from Examplesoft Unity menu?";
			Log.i(TAG, errStr);
			if(critical){
				showOnUiThread(errStr, Toast.LENGTH_LONG);
			}
		}
		return result;
	}
	
	/**
	 * Always logged; shown as a toast only when enabled is true.
	 */
	public static void logInfo(String msg){
		Log.i(TAG, msg);
		showOnUiThread(msg, Toast.LENGTH_LONG);
	}
}

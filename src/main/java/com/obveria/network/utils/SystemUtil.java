/*
 * Reads the running app's own version code and display label from the package manager; a package
 * entry that cannot be found gives a version code of 0.
 */
package com.obveria.network.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getApplicationName(Context context) {
		PackageManager pm = context.getPackageManager();
		return pm.getApplicationLabel(context.getApplicationInfo()).toString();
	}
}

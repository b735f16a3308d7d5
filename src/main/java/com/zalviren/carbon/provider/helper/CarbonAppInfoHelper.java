/*
 * Reads the installed app's version name, falling back to "1.0" when it is null or the lookup
 * throws, and reads the white-label flag from resources.
 */
package com.zalviren.carbon.provider.helper;

import android.content.Context;

import com.zalviren.carbon.R;
import com.drarerex.frame.FrameApp;
import com.drarerex.frame.provider.helper.ResourceHelper;

public class CarbonAppInfoHelper {

	public static String getVersionName() {
		Context context = FrameApp.getInstance();
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : "1.0";
		} catch (Exception e) { return "1.0"; }
	}

	public static boolean isWhiteLabel() { return ResourceHelper.getBooleanById(R.bool.is_white_label); }
}

/*
 * Looks up resources through the Application held by FrameApp, so callers need no Context, but the
 * calls work only once the Application has been constructed.
 */
package com.drarerex.frame.provider.helper;

import android.content.Context;
import androidx.core.content.ContextCompat;
import com.drarerex.frame.FrameApp;

public class ResourceHelper {
	private static Context context() { return FrameApp.getInstance(); }
	public static String getStringById(int id, Object... args) {
		// With no format arguments the raw string is returned, so a string containing % is not run
		// through the formatter.
		return args.length == 0 ? context().getString(id) : context().getString(id, args);
	}
	public static boolean getBooleanById(int id) { return context().getResources().getBoolean(id); }
	public static String[] getStringArrayById(int id) { return context().getResources().getStringArray(id); }
	public static int getColorIntById(int id) { return ContextCompat.getColor(context(), id); }
	public static int getDrawableResByString(String name) {
		// Resolves a drawable by its resource name in the app's package; getIdentifier returns 0
		// when no such drawable exists.
		return context().getResources().getIdentifier(name, "drawable", context().getPackageName());
	}
}

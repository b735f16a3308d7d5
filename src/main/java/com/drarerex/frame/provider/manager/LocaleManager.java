/*
 * Chooses the app language from a saved key or from the device language, and applies it to a
 * Context's resources. KEYS order must match the language_name_list array, because getVisibleName
 * uses a KEYS position to index that array.
 */
package com.drarerex.frame.provider.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import com.drarerex.frame.R;
import com.drarerex.frame.provider.helper.ResourceHelper;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleManager {
	private static final List<String> KEYS = Arrays.asList("en", "de");
	private static final String LANGUAGE = "language";
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("frame_locale", Context.MODE_PRIVATE);
	}
	@SuppressWarnings("deprecation")
	public static Context setLocale(Context context) {
		// Also sets the JVM default locale, so later Locale.getDefault calls, including the
		// fallback in getLanguage, report the chosen language.
		Locale locale = new Locale(getLanguage(context));
		Locale.setDefault(locale);
		Resources resources = context.getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return context;
	}
	// applied by setLocale when the app restarts
	public static void setNewLocale(Context context, String languageKey) {
		// commit writes synchronously, so the key is stored before this returns.
		preferences(context).edit().putString(LANGUAGE, languageKey).commit();
	}
	public static String getLanguage(Context context) {
		String deviceLanguage = Locale.getDefault().getLanguage();
		// A saved key wins; otherwise the device language if it is supported, else the first key.
		// For example, device "fr" with nothing saved gives "en".
		return preferences(context).getString(LANGUAGE, KEYS.contains(deviceLanguage) ? deviceLanguage : KEYS.get(0));
	}
	public static String getVisibleName(String languageKey) {
		return ResourceHelper.getStringArrayById(R.array.language_name_list)[getPosition(languageKey)];
	}
	/**
	 * Unknown keys map to 0 instead of -1; e.g. "fr" gives position 0.
	 */
	public static int getPosition(String languageKey) { return Math.max(0, KEYS.indexOf(languageKey)); }
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0..1.
	 */
	public static String getLanguageKey(int index) { return KEYS.get(index); }
}

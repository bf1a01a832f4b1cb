/*
 * Keeps one chosen locale in static state and in private shared preferences, and pushes it into
 * resources. setLocale stores a code and applies it at once, and applyLocale reloads the stored
 * code on a later start. wrap builds a configuration context for the chosen locale, and the list
 * getters merge the choice with the device's locales. Because currentLocale starts null, setLocale
 * or applyLocale must run before wrap or getPreferredLocales can see a choice.
 */
package localization;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The app's locale: the one chosen for the user's market (kept across restarts), the device's
 * locales, and the lists the market and language lookups try in order.
 */
public final class LocaleHelper {

    private static final String PREFERENCES = "locale_helper";
    private static final String KEY_LOCALE = "iso_locale_code";

    /** The device's first locale, remembered at start-up. */
    public static Locale systemLocale;

    /** Tried when none of the device locales names a market: English (United Kingdom). */
    public static List<Locale> fallbackLocales = Collections.singletonList(new Locale("en", "GB"));

    /** The chosen locale, or null while none has been chosen. */
    private static Locale currentLocale;

    private LocaleHelper() {
    }

    /**
     * @return the device's locales in priority order (not the app's chosen locale).
     */
    public static List<Locale> getLocales() {
        // Resources.getSystem reads the device configuration, so a locale the app set on its own
        // resources does not show up here.
        Configuration configuration = Resources.getSystem().getConfiguration();
        List<Locale> locales = new ArrayList<>();
        // LocaleList exists from Android N; older versions expose only the single deprecated
        // locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList list = configuration.getLocales();
            for (int i = 0; i < list.size(); i++) {
                locales.add(list.get(i));
            }
        } else {
            locales.add(configuration.locale);
        }
        // This guarantees at least one entry, so the get(0) in getSystemLocale cannot run past the
        // end of the list.
        if (locales.isEmpty()) {
            locales.add(Locale.getDefault());
        }
        return locales;
    }

    /**
     * @return the device's first locale.
     */
    public static Locale getSystemLocale() {
        return getLocales().get(0);
    }

    /**
     * @return the chosen locale first (when one is chosen), then the device's locales: the order in
     * which a market's languages are matched.
     */
    public static List<Locale> getPreferredLocales() {
        List<Locale> locales = new ArrayList<>();
        // Example: with a chosen de-DE and device locales en-GB and fr-FR, the result is de-DE,
        // en-GB, fr-FR. A duplicate of the chosen locale is not removed.
        if (currentLocale != null) {
            locales.add(currentLocale);
        }
        locales.addAll(getLocales());
        return locales;
    }

    /**
     * Chooses a locale, keeps it for later starts and applies it to the context's (and the
     * application's) resources.
     *
     * @param isoLocaleCode e.g. "de-DE" or "en_GB"; null leaves the current choice unchanged
     */
    public static void setLocale(Context context, String isoLocaleCode) {
        // This returns before touching the preferences, so null clears neither the stored code nor
        // the in-memory choice.
        if (isoLocaleCode == null) {
            return;
        }
        // apply writes to disk asynchronously, while the in-memory choice below is set at once.
        preferences(context).edit().putString(KEY_LOCALE, isoLocaleCode).apply();
        currentLocale = toLocale(isoLocaleCode);
        update(context, currentLocale);
        // The application context is updated too, so the providers that build on it also see the
        // new language.
        Context application = context.getApplicationContext();
        // This is skipped when the given context already is the application, so the same resources
        // are not updated twice.
        if (application != null && application != context) {
            update(application, currentLocale);
        }
    }

    /**
     * Applies the kept locale (if any) to the context's resources.
     *
     * @return the same context
     */
    public static Context applyLocale(Context context) {
        // The code is only read and the preferences are not rewritten. With nothing stored, both
        // currentLocale and the resources are left as they are.
        String isoLocaleCode = preferences(context).getString(KEY_LOCALE, null);
        if (isoLocaleCode != null) {
            currentLocale = toLocale(isoLocaleCode);
            update(context, currentLocale);
        }
        return context;
    }

    /**
     * @return a context whose resources use the chosen locale (the context itself while none is
     * chosen).
     */
    public static Context wrap(Context context) {
        if (currentLocale == null) {
            return context;
        }
        // The copy keeps the context's other settings and changes only the locale. The context's
        // own configuration is not modified; a new context is returned instead.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(currentLocale);
        return context.createConfigurationContext(configuration);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static Locale toLocale(String isoLocaleCode) {
        // forLanguageTag expects hyphens, so en_GB becomes en-GB first. An ill-formed tag yields a
        // locale with only the subtags before the bad one, not an exception.
        return Locale.forLanguageTag(isoLocaleCode.replace('_', '-'));
    }

    @SuppressWarnings("deprecation")
    private static void update(Context context, Locale locale) {
        // Setting the process default makes Locale-dependent formatting elsewhere follow the
        // choice too, not only resource lookups.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // updateConfiguration changes this Resources object in place, unlike wrap, which returns a
        // separate context.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}

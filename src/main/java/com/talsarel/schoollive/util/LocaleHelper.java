package com.talsarel.schoollive.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the app's language.
 */
public class LocaleHelper {
    /**
     * Applies the locale to the given context and the application, and stores it as the app's
     * language when persist is true.
     */
    public static void changeLocale(Context context, Locale locale, boolean persist) {
        if (persist) {
            AppSettings.setLanguageCountry(locale);
        }
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        updateResources(context.getApplicationContext().getResources(), locale);
    }

    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}

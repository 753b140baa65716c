/*
 * Holds a chosen locale and applies it. setLocale also makes it the JVM default. updateConfig
 * writes it into the base resources on API levels below 17; on later levels it sets it on the
 * given configuration object in place. With a null locale, both methods leave the locale
 * untouched.
 */
package com.nordeto.market.common;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LocaleUtils {

    private Locale sLocale;

    public void setLocale(Locale locale) {
        sLocale = locale;
        if (sLocale != null) {
            Locale.setDefault(sLocale);
        }
    }


    public void updateConfig(Application app, Configuration c) {
        if (sLocale != null && Build.VERSION.SDK_INT < 17) {
            Configuration newConfig = new Configuration(c);
            newConfig.locale = sLocale;
            Resources res = app.getBaseContext().getResources();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        } else if (sLocale != null) {
            c.setLocale(sLocale);
        }
    }
}

package jd.jszt.cservice.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: gives the IM a context whose resources speak the user's language (the base context when none is set). */
public class ContextHelper {
    public Context wrapContext(Context base, Locale locale) {
        return createContext(base, locale);
    }

    public Context createContext(Context base, Locale locale) {
        if (base == null || locale == null) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}

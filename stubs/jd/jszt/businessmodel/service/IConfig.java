package jd.jszt.businessmodel.service;

import android.content.Context;
import java.util.Locale;

/**
 * Stand-in for the jd.jszt IM SDK's config service (not served): the server clock and the user's language that its
 * chat model files in the tree ask for.
 */
public interface IConfig {
    long getServerTime();

    String getLanguage();

    /** Whether received texts in another language are translated at once. */
    boolean isCanAutoTranslate();

    Locale getLocale();

    /** Fetches the server's switches for the IM. */
    void getSwitchConfig(Context context);

    boolean canNotify();

    boolean isInMsgCenter();
}

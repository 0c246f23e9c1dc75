/*
 * Holds the process-wide context for the messaging SDK and starts its subsystems. init wraps the
 * base context with the configured locale and stores it together with the helper and app id. It
 * then starts the core and logging, creates the cache, and runs the upload, download, notify,
 * switch-config and image setup on a background thread. createContext and updateApplicationContext
 * use the helper stored by init, so init has to run first.
 */
package jd.jszt.cservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import jd.jszt.businessmodel.cache.ICacheManager;
import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.notify.INotify;
import jd.jszt.cservice.util.ContextHelper;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcorewrapper.CoreApplication;
import jd.jszt.jimtraffic.image.ImageUtils;
import jd.jszt.jimtraffic.updownload.download.DownloadManager;
import jd.jszt.jimtraffic.updownload.upload.UploadManager;
import jd.jszt.serviceprovider.ServiceLoader;

public final class JIMService {
    /**
     * Written only by init.
     */
    private static volatile String sAppId;
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    private static ContextHelper sContextHelper;

    private JIMService() {

    }

    /**
     * Uses the helper stored by init, so it is only usable after init.
     */
    public static Context createContext(Context baseContext, Locale locale) {
        return sContextHelper.createContext(baseContext, locale);
    }

    /**
     * Returns null when init has not stored a context, or when the package lookup throws.
     */
    private static ApplicationInfo getAppInfo() {
        try {
            final Context context = sContext;
            if (context != null) {
                return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
        }
        return null;
    }

    public static Context getApplicationContext(Context baseContext) {
        // On API 16 the caller's context is returned unchanged. On other versions the wrapped
        // context from init is returned, or the base context if init has not run.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            return baseContext;
        }
        return sContext != null ? sContext : baseContext;
    }

    /**
     * Wraps the context with the IConfig locale before storing it, so every later use, including
     * the background work below, sees the localized context.
     */
    public static void init(final Context baseContext, String appId, boolean backToFile, ContextHelper contextHelper) {
        final IConfig config = ServiceLoader.get(IConfig.class);
        final Context wrapper = contextHelper.wrapContext(baseContext, config.getLocale());
        sContext = wrapper;
        sContextHelper = contextHelper;
        sAppId = appId;
        CoreApplication application = new CoreApplication();
        application.init(wrapper);
        LogProxy.setNeedPrintFile(wrapper, backToFile);
        ServiceLoader.get(ICacheManager.class).create();

        // These steps run off the calling thread, so they may still be running when init returns.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        UploadManager.getInstance().init();
                        DownloadManager.getInstance().init();
                        ServiceLoader.get(INotify.class).init(wrapper);
                        config.getSwitchConfig(wrapper);
                        ImageUtils.init(wrapper);
                    }
                }
        ).start();
    }

    /**
     * Wraps the stored context again with the new locale; before init there is no context and
     * nothing changes.
     */
    public static void updateApplicationContext(Locale locale) {
        final Context context = sContext;
        if (context != null) {
            sContext = sContextHelper.wrapContext(context, locale);
        }
    }
}

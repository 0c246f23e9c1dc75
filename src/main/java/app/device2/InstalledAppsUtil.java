package app.device2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import app.biometric.core.config.AppLabelCache;
import biometric.util.RiskTracker;
import app.biometric.core.settings.AppConfig;

import com.weltetia.sdk.baseinfo.BaseInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstalledAppsUtil {
    /**
     * Returns null for a null or empty name or for any lookup failure, such as a package that is
     * not installed.
     */
    public static PackageInfo getPackageInfo3(Context context, String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(str, 0);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * The cached label comes first. A label is loaded only when the cache has none, loading is
     * allowed and ScanHelper approves the config; otherwise the result may be null.
     */
    public static String getAppLabel(PackageInfo info, boolean loadIfNeeded, int sensitivityConfig, PackageManager pm) {
        String label = AppLabelCache.labels.get(info.packageName);
        if (TextUtils.isEmpty(label)
                && loadIfNeeded
                && ScanHelper.shouldLoadLabel(sensitivityConfig)) {
            label = info.applicationInfo.loadLabel(pm).toString();
        }
        return label;
    }

    /**
     * Returns an empty array unless privacy consent is given and the call is off the main thread.
     */
    public static JSONArray getInstalledAppsJson(Context context) {
        JSONArray installedApps = new JSONArray();
        try {
            if (BaseInfo.isAgreedPrivacy()
                    && Looper.myLooper() != Looper.getMainLooper()
                    && context != null) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    List<String> packageNames = InstalledPackageLister.listPackageNames(context);
                    // A package that fails lookup still adds an empty object, so the array length
                    // equals the count of listed names.
                    if (packageNames.size() > 0) {
                        for (String packageName : packageNames) {
                            PackageInfo packageInfo = getPackageInfo3(context, packageName);
                            JSONObject entry = new JSONObject();
                            if (packageInfo != null) {
                                entry.put("pn", packageInfo.packageName);
                                entry.put("fit", String.valueOf(packageInfo.firstInstallTime));
                                entry.put("lut", String.valueOf(packageInfo.lastUpdateTime));
                                entry.put("vc", String.valueOf(packageInfo.versionCode));
                                entry.put("vn", packageInfo.versionName);

                                // 判断是否系统应用：FLAG_SYSTEM 位
                                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                    entry.put("sys", "0"); // 非系统应用
                                } else {
                                    entry.put("sys", "1"); // 系统应用
                                }
                                // Sensitivity 0 is passed to shouldLoadLabel.
                                entry.put("n", getAppLabel(packageInfo, true, 0, pm));
                            }
                            installedApps.put(entry);
                        }
                    }
                }
            }
        } catch (Throwable th) {
        }
        return installedApps;
    }

    /**
     * Builds the app list under config rules. Errors are reported through RiskTracker, and the
     * apps gathered before an error are still returned.
     */
    public static JSONArray buildAppListJson(Context context, String packageName, AppConfig config) {
        JSONArray appArray = new JSONArray();
        
        try {
            // Package queries are kept off the main thread; such a call is reported and returns
            // empty.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                RiskTracker.uploadFailTrack(context, packageName, "error_inMainLooper");
                return appArray;
            }
            
            if (config == null) {
                return appArray;
            }
            
            boolean collectSystemApps = config.isCollectSystemApps();
            boolean includeSystemAppNames = config.isIncludeSystemAppNames();
            boolean collectUserApps = config.isCollectUserApps();
            boolean includeUserAppNames = config.isIncludeUserAppNames();
            int labelLoadMode = config.getLabelLoadMode();
            int sampleRatioPercent = config.getSampleRatioPercent();
            int maxApps = config.getMaxApps();
            
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return appArray;
            }
            
            List<PackageInfo> packages = queryPackages(context, packageName, config);
            if (packages == null || packages.size() <= 0) {
                return appArray;
            }
            
            // The percent becomes a ratio, so 25 gives 0.25f. One sample decision covers the whole
            // list and controls label loading for every app.
            boolean sampleHit = ScanHelper.sampleHit(sampleRatioPercent / 100.0f, packages.size());
            int appCount = 0;
            
            for (PackageInfo pkg : packages) {
                JSONObject appJson = new JSONObject();
                boolean isSystemApp = (pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                
                // Skipped apps do not count toward maxApps.
                if (!isSystemApp) {
                    if (!collectUserApps) continue;
                    appJson.put("sys", "0");
                    if (includeUserAppNames) {
                        appJson.put("n", getAppLabel(pkg, sampleHit, labelLoadMode, pm));
                    }
                } else {
                    if (!collectSystemApps) continue;
                    appJson.put("sys", "1");
                    if (includeSystemAppNames) {
                        appJson.put("n", getAppLabel(pkg, sampleHit, labelLoadMode, pm));
                    }
                }
                
                appJson.put("pn", pkg.packageName);
                appJson.put("fit", "" + pkg.firstInstallTime);
                appJson.put("lut", "" + pkg.lastUpdateTime);
                // vc is stored as a number here, while getInstalledAppsJson stores it as a string.
                appJson.put("vc", pkg.versionCode);
                appJson.put("vn", pkg.versionName);
                appArray.put(appJson);
                
                appCount++;
                // The count is checked after the put, so up to maxApps entries are added.
                if (appCount >= maxApps) {
                    break;
                }
            }
            
        } catch (Throwable th) {
            RiskTracker.uploadFailTrack(context, packageName, th.getMessage());
        }
        
        return appArray;
    }

    /**
     * Returns null when neither query path applies, including permission queries on SDK levels
     * below 18.
     */
    public static List<PackageInfo> queryPackages(Context context, String packageName, AppConfig config) {
        if (context == null) {
            return null;
        }
        
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return null;
            }
            
            if (config.usesPermissionQuery()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    String[] permissions = new String[]{
                            "android.permission.INTERNET",
                            "android.permission.READ_EXTERNAL_STORAGE"
                    };
                    // Lists only packages that hold either of the listed permissions, not every
                    // installed app.
                    List<PackageInfo> packages = pm.getPackagesHoldingPermissions(permissions, 0);
                    if (packages == null || packages.isEmpty()) {
                        // An empty result is reported but still returned.
                        RiskTracker.uploadFailTrack(context, packageName, "bx == null || bx.isEmpty()");
                    }
                    return packages;
                }
            } else if (config.useInstalledPkgsFallback() && !hasInstalledAppsPermission(context)) {
                // This fallback is used only when the permission check below returns false.
                return BaseInfo.getInstalledPkgs(context, 0);
            }
            
        } catch (Throwable th) {
            RiskTracker.uploadFailTrack(context, packageName, th.getMessage());
        }
        
        return null;
    }

    /**
     * True only on API 28+ when the permission exists and is declared dangerous; a missing
     * permission throws and gives false.
     */
    public static boolean hasInstalledAppsPermission(Context context) {
        try {
            PermissionInfo permission = context.getPackageManager()
                    .getPermissionInfo("com.android.permission.GET_INSTALLED_APPS", 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && permission.getProtection() == PermissionInfo.PROTECTION_DANGEROUS) {
                return true;
            }
        } catch (Throwable th) {
        }
        return false;
    }
}

/*
 * Builds a keyed JSON device report and posts it through Netty from a singleton presenter that
 * also acts as a lifecycle hook. collectAll takes the report config and fills the container made
 * by newContainer, one numbered section per collector. Most collectors write a sub-object, or
 * "JNOP" when their config section or flag is off. A field holds "JEN" when its value came back
 * empty and "JEPE" when reading it threw. onCreate and onTimer call requestReport, which checks
 * config, interval, a risk flag and the shared reporting flag, then sends and routes the outcome
 * to onSuccess2, onError4 or onFail, each of which clears that flag. The hook methods read each
 * reflected Method's artMethod value into methodIds, which collectApi later reports.
 */
package k.m.f.b.g.report.collect;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiSsid;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import cloud.jalrorex.CloudControl;
import cloud.jalrorex.InvokeCallback;

import com.jd.android.sdk.coreinfo.CoreInfo;
import com.jd.security.norbelor.core.Bridge;
import com.jd.security.norbelor.eva.Umid;
import com.jd.security.norbelor.eva.net.Netty;
import com.jd.security.norbelor.eva.scanner.env.AppLifecycleTracer;
import com.jd.security.norbelor.eva.scanner.env.SSOReceiver;
import com.weltetia.sdk.baseinfo.BaseInfo;

import app.device.DeviceId;
import app.sdk.api.JsonConsumer;
import app.sdk.api.JsonResultHandler;
import app.sdk.api.LifecycleHook;
import app.sdk.api.SecurityApi;
import app.sdk.api.SessionTimer;

import app.guard.sdk.engine.core.GuardConfigManager;
import norbelor.util.CryptoUtils2;

import app.guard.sdk.engine.GuardConfig;
import app.guard.sdk.engine.task.config.ReportConfig;
import app.guard.sdk.engine.task.report.BaseTaskCardPresenter;
import k.m.f.b.g.report.EvaReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton presenter whose state is shared across report rounds: the in-flight flag, the
 * reflected-method id cache, the two response consumers and the cached proxy value. Every report
 * round runs collectAll and then requestReport on this one instance, so all of these fields
 * outlive a single report.
 */
public class DeviceReport extends BaseTaskCardPresenter implements LifecycleHook {
    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first initialised, which happens on
     * the first getInstance call. JVM class initialisation makes that construction happen once,
     * even with concurrent callers.
     */
    public static final class InstanceHolder {
        public static final DeviceReport INSTANCE = new DeviceReport();
    }

    // set while a report request is in flight
    public AtomicBoolean reporting = new AtomicBoolean(false);
    /**
     * Keys are reflected methods, and values are their artMethod numbers written as decimal
     * strings. Entries are added only through cacheMethodId, which keeps the first value seen for
     * a method and skips nulls, which a ConcurrentHashMap would reject. collectApi reads this map
     * when the api.ah flag is on.
     */
    public ConcurrentHashMap<Method, String> methodIds = new ConcurrentHashMap<>();
    /**
     * Assigned only in the constructor, and only when Umid is enabled, so it can be null. onTimer
     * asks it isReady to decide on a forced recalculation, and onSuccess2 hands it the response's
     * "umt" object.
     */
    public JsonResultHandler resultHandler;
    /**
     * Also assigned only when Umid is enabled. onSuccess2 passes it the response's "svrtk" object
     * when one is present.
     */
    public JsonConsumer tokenConsumer;

    /**
     * Last value returned by api.getScreenSize for proxy field "2". The time it was stored is kept
     * in the ReportConfig through setWifiCacheTime, not here, so the freshness check in
     * collectProxy reads both places.
     */
    public String wifiCache;

    @Override
    public String getTag() {
        return null;
    }

    /**
     * Returns the holder's instance, creating it on first use.
     */
    public static DeviceReport getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Wires both response consumers only when Umid reports itself enabled. Otherwise they stay
     * null, and onTimer and onSuccess2 check for null before using them.
     */
    public DeviceReport() {
        if (Umid.isEnabled()) {
            this.resultHandler = Umid.getInstance();
            this.tokenConsumer = EvaReporter.getInstance();
        }
    }

    /**
     * Serialises a container produced by newContainer. A null container gives null. Any other
     * non-JSONObject argument fails the cast with ClassCastException.
     */
    @Override
    public String toJsonString(Object obj) {
        return obj != null ? ((JSONObject) obj).toString() : null;
    }

    /**
     * Each report starts from an empty JSONObject. collectAll casts the payload back to
     * JSONObject, so these two overrides must keep producing and expecting the same type.
     */
    @Override
    public Object newContainer() {
        return new JSONObject();
    }

    /**
     * First report after creation. force is true, so the elapsed-interval check in requestReport
     * is skipped. The registry is tagged "0" -> "__REGISTER__". The risk flag and the reporting
     * flag still apply, so this request can be dropped if another one is in flight.
     */
    @Override
    public void onCreate() {
        // A fresh registry per call, because requestReport adds its module list to whatever
        // registry it receives.
        Netty.CallbackRegistry cb = new Netty.CallbackRegistry();
        cb.addCallback(Netty.ComparablePair.of("0", "__REGISTER__"));
        requestReport(0, buildReport(), true, cb);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onLoadError(int stage, String cause) {
        super.onLoadError(stage, cause);
    }

    /**
     * Periodic trigger. Period 1 first sets log level 1 through updateState. cause is forwarded as
     * the request body, and requestReport parses it with new JSONObject, so it must be JSON text.
     */
    @Override
    public void onTimer(int period, String cause, long when) {
        super.onTimer(period, cause, when);
        if (period == 1) {
            updateState(1);
        }
        // Only a resultHandler that reports isReady yields a forced request tagged "__RECALC__". A
        // missing or not-ready handler gives an unforced request, which goes out only if the
        // configured interval has passed. Any throwable is swallowed, so a failing timer tick does
        // not reach the caller.
        try {
            if (this.resultHandler != null) {
                if (this.resultHandler.isReady()) {
                    Netty.CallbackRegistry cb = new Netty.CallbackRegistry();
                    cb.addCallback(Netty.ComparablePair.of("0", "__RECALC__"));
                    requestReport(period, cause, true, cb);
                    return;
                }
                // Handler present but not ready: use the interval-limited path with no extra
                // callbacks.
                requestReport(period, cause, false, null);
                return;
            }
            requestReport(period, cause, false, null);
        } catch (Throwable th) {
        }
    }

    /**
     * Order matters. initListeners runs first, so the screenshot observer, lifecycle tracer,
     * sensor interval and SSO receiver are set up before collectAppState and collectRoot read
     * them. collectSensors runs last. Section keys: base 0, system 1, locale 2, network 3, device
     * mode 4, USB 5, VPN 6, proxy 7, api 8, collectXposed 9, runtime 10, debug 11, ports 12,
     * hardware 13, root 14, accessibility 15, app state 16, files 17, device ids 18, tamper 22.
     */
    @Override
    public void collectAll(Context ctx, SessionTimer state, SecurityApi api, Object payload) {
        // state must be a ReportConfig and payload a JSONObject. A wrong type throws
        // ClassCastException out of collectAll, because nothing here catches it.
        ReportConfig cfg = (ReportConfig) state;
        initListeners(ctx, cfg);
        JSONObject json = (JSONObject) payload;
        collectBaseInfo(ctx, cfg, api, json);
        collectRoot(ctx, cfg, api, json);
        collectSystem(ctx, cfg, api, json);
        collectAccessibility(ctx, cfg, api, json);
        collectLocale(ctx, cfg, api, json);
        collectXposed(ctx, cfg, api, json);
        collectApi(ctx, cfg, api, json);
        collectNetwork(ctx, cfg, api, json);
        collectUsb(ctx, cfg, api, json);
        collectDeviceMode(ctx, cfg, api, json);
        collectVpn(ctx, cfg, api, json);
        collectProxy(ctx, cfg, api, json);
        collectHardware(ctx, cfg, api, json);
        collectPorts(ctx, cfg, api, json);
        collectRuntime(ctx, cfg, api, json);
        collectDebug(ctx, cfg, api, json);
        collectAppState(ctx, cfg, api, json);
        collectFiles(ctx, cfg, api, json);
        collectDeviceIds(ctx, cfg, api, json);
        collectTamper(ctx, cfg, api, json);
        collectSensors(ctx, cfg);
    }

    /**
     * Starts the sensor reader only when the qk.snsr flag is set. Its readings are what
     * collectRoot later reports as root field "6". Failures are swallowed so the report still
     * completes.
     */
    public final void collectSensors(Context ctx, ReportConfig cfg) {
        if (cfg.isEnabled("qk", "snsr", false)) {
            try {
                SensorCollector.getInstance().getSensor(ctx).start();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Section "0" is written whatever the config says; no section check gates it. Each field has
     * its own try, so one failed lookup becomes "JEPE" for that key only and the others are still
     * filled.
     */
    public final void collectBaseInfo(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            JSONObject base = new JSONObject();
            try {
                // Keys "1" and "2" are fixed literals. The catch below rewrites key "1" only.
                base.put("1", "3.5.1");
                base.put("2", "Android");
            } catch (Throwable th) {
                base.put("1", "JEPE");
            }
            try {
                // config is inherited from BaseTaskCardPresenter. A missing appInfo throws here
                // and is caught, giving "JEPE".
                base.put("3", config.appInfo.getAppId());
            } catch (Throwable th2) {
                base.put("3", "JEPE");
            }
            try {
                base.put("4", config.appInfo.getAppVersion());
            } catch (Throwable th3) {
                base.put("4", "JEPE");
            }
            try {
                base.put("5", BaseInfo.getAndroidSDKVersion());
            } catch (Throwable th4) {
                base.put("5", "JEPE");
            }
            try {
                base.put("6", BaseInfo.getAndroidVersion());
            } catch (Throwable th5) {
                base.put("6", "JEPE");
            }
            // Builds a small object: "0" is the boolean status, "1" the current value and "2" the
            // previous value from BaseInfo. Empty strings become "JEN".
            try {
                String oaid = BaseInfo.getOAID();
                String lastOAID = BaseInfo.getLastOAID();
                boolean status = BaseInfo.getOAIDStatus();
                JSONObject oaidJson = new JSONObject();
                oaidJson.put("0", status);
                oaidJson.put("1", TextUtils.isEmpty(oaid) ? "JEN" : oaid);
                oaidJson.put("2", TextUtils.isEmpty(lastOAID) ? "JEN" : lastOAID);
                base.put("7", oaidJson);
            } catch (Throwable th6) {
                base.put("7", "JEPE");
            }
            try {
                String aid = BaseInfo.getAndroidId();
                base.put("8", TextUtils.isEmpty(aid) ? "JEN" : aid);
            } catch (Throwable th7) {
                base.put("8", "JEPE");
            }
            try {
                // Comes from JumpLinkListener, not BaseInfo. Empty gives "JEN".
                String did = JumpLinkListener.getDeviceId();
                base.put("9", TextUtils.isEmpty(did) ? "JEN" : did);
            } catch (Throwable th8) {
                base.put("9", "JEPE");
            }
            // A JSONException from any put ends up in the outer catch, and then section "0" is not
            // added to json.
            json.put("0", base);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "10", written only when the ReportConfig has an "rt" section, else "JNOP". Keys "4"
     * through "6" depend on further rt settings (ppl, ppg, unm, pcz).
     */
    public final void collectRuntime(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("rt")) {
                JSONObject mth = new JSONObject();
                try {
                    String v1 = api.getSdkVersion2();
                    mth.put("1", TextUtils.isEmpty(v1) ? "JEN" : v1);
                } catch (Throwable th) {
                    mth.put("1", "JEPE");
                }
                try {
                    String v2 = api.getSdkVersion3();
                    if (TextUtils.isEmpty(v2)) {
                        mth.put("2", "JEN");
                    } else {
                        // The split result only chooses between "JEN" and the unsplit string; the
                        // pieces are not stored. A value made only of separators, such as "§§§§",
                        // splits to an empty array because trailing empty strings are dropped, so
                        // it is stored as "JEN". "a§§b" is stored unchanged.
                        String[] vs = v2.split("§§");
                        if (vs == null || vs.length == 0) {
                            mth.put("2", "JEN");
                        } else {
                            mth.put("2", v2);
                        }
                    }
                } catch (Throwable th2) {
                    mth.put("2", "JEPE");
                }
                try {
                    String v3 = api.getBrand();
                    mth.put("3", TextUtils.isEmpty(v3) ? "JEN" : v3);
                } catch (Throwable th3) {
                    mth.put("3", "JEPE");
                }
                try {
                    // rt.ppl is a comma list that feeds both keys "4" and "7". An empty or absent
                    // list marks both "JNOP". A list of only commas, such as ",,", splits to zero
                    // items and marks both "JEN".
                    String ppl = cfg.getStringOr("rt", "ppl", "");
                    if (TextUtils.isEmpty(ppl)) {
                        mth.put("4", "JNOP");
                        mth.put("7", "JNOP");
                    } else {
                        String[] pkgs = ppl.split(",");
                        if (pkgs.length <= 0) {
                            mth.put("4", "JEN");
                            mth.put("7", "JEN");
                        } else {
                            String joined = api.joinValues(pkgs);
                            mth.put("4", TextUtils.isEmpty(joined) ? "JEN" : joined);
                            // rt.ppg must be numeric and not "-1" for key "7" to be computed. For
                            // example, "3" calls formatArgs(3, pkgs), while "x" or "-1" give
                            // "JNOP". The catch below marks both "4" and "7" "JEPE", even if "4"
                            // was already written.
                            String ppg = cfg.getStringOr("rt", "ppg", "-1");
                            if (!CryptoUtils2.isNumeric(ppg) || TextUtils.equals(ppg, "-1")) {
                                mth.put("7", "JNOP");
                            } else {
                                String text = api.formatArgs(Integer.parseInt(ppg), pkgs);
                                mth.put("7", TextUtils.isEmpty(text) ? "JEN" : text);
                            }
                        }
                    }
                } catch (Throwable th4) {
                    mth.put("7", "JEPE");
                    mth.put("4", "JEPE");
                }
                try {
                    // Key "5" is filled only when rt.unm is on, defaulting to off.
                    if (cfg.isEnabled("rt", "unm", false)) {
                        String name = api.getAppName();
                        mth.put("5", TextUtils.isEmpty(name) ? "JEN" : name);
                    } else {
                        mth.put("5", "JNOP");
                    }
                } catch (Throwable th5) {
                    mth.put("5", "JEPE");
                }
                try {
                    // Key "6" is filled only when rt.pcz is on, defaulting to off.
                    if (cfg.isEnabled("rt", "pcz", false)) {
                        String pcz = api.getOsVersion();
                        mth.put("6", TextUtils.isEmpty(pcz) ? "JEN" : pcz);
                    } else {
                        mth.put("6", "JNOP");
                    }
                } catch (Throwable th6) {
                    mth.put("6", "JEPE");
                }
                json.put("10", mth);
            } else {
                json.put("10", "JNOP");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "1", written when an "sk" section exists. It holds the platform type, installer
     * info, a sandbox check, an OS fingerprint and the system detail.
     */
    public final void collectSystem(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("sk")) {
                JSONObject dev = new JSONObject();
                dev.put("1", api.getPlatformType());
                try {
                    dev.put("2", JumpLinkListener.getInstallerInfo(ctx));
                } catch (Throwable th) {
                    dev.put("2", "JEPE");
                }
                try {
                    // The sandbox lookup returns a pair. Its Boolean first becomes 1 or 0 under
                    // "3", and its second is stored as-is under "4". The data directory of the app
                    // is passed as the path to inspect.
                    Pair sp = JumpLinkListener.getSandboxInfo(ctx, ctx.getApplicationInfo().dataDir.toString());
                    dev.put("3", ((Boolean) sp.first).booleanValue() ? 1 : 0);
                    dev.put("4", sp.second);
                } catch (Throwable th2) {
                    dev.put("3", false);
                    dev.put("4", "JEPE");
                }
                try {
                    String fp = JumpLinkListener.getOsFingerprint(ctx);
                    dev.put("5", TextUtils.isEmpty(fp) ? "JEN" : fp);
                } catch (Throwable th3) {
                    dev.put("5", "JEPE");
                }
                try {
                    String detail = api.getSystemDetail();
                    dev.put("6", TextUtils.isEmpty(detail) ? "JEN" : detail);
                } catch (Throwable th4) {
                    dev.put("6", "JEPE");
                }
                json.put("1", dev);
            } else {
                json.put("1", "JNOP");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "14", written when a "qk" section exists. Keys "2" to "4" are checked with isSet, so
     * they are left out entirely when unset, while keys "6" to "9" use isEnabled and get "JNOP"
     * when off.
     */
    public final void collectRoot(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("qk")) {
                JSONObject root = new JSONObject();
                try {
                    root.put("1", JumpLinkListener.getRootInfo(ctx));
                } catch (Throwable th) {
                    root.put("1", "JEPE");
                }
                // Selector 3 of getUserAgent2. When it returns empty,
                // JumpLinkListener.getDefaultArp is tried before falling back to "JEN".
                if (cfg.isSet("qk", "arp")) {
                    try {
                        String v = api.getUserAgent2(3);
                        if (TextUtils.isEmpty(v)) {
                            v = JumpLinkListener.getDefaultArp();
                        }
                        root.put("2", TextUtils.isEmpty(v) ? "JEN" : v);
                    } catch (Throwable th2) {
                        root.put("2", "JEPE");
                    }
                }
                if (cfg.isSet("qk", "adb")) {
                    try {
                        // Selector 1 of getUserAgent2.
                        String adb = api.getUserAgent2(1);
                        root.put("3", TextUtils.isEmpty(adb) ? "JEN" : adb);
                    } catch (Throwable th3) {
                        root.put("3", "JEPE");
                    }
                }
                if (cfg.isSet("qk", "cmdl")) {
                    try {
                        // Selector 2 of getUserAgent2.
                        String cmdl = api.getUserAgent2(2);
                        root.put("4", TextUtils.isEmpty(cmdl) ? "JEN" : cmdl);
                    } catch (Throwable th4) {
                        root.put("4", "JEPE");
                    }
                }
                try {
                    String pkgInfo = JumpLinkListener.getPackageInfoStr(ctx);
                    root.put("5", TextUtils.isEmpty(pkgInfo) ? "JEN" : pkgInfo);
                } catch (Throwable th5) {
                    root.put("5", "JEPE");
                }
                // Reads whatever the sensor collector has gathered so far. In one collectAll pass
                // this runs before collectSensors starts the sensor, so the data comes from an
                // earlier start.
                if (cfg.isEnabled("qk", "snsr", false)) {
                    try {
                        Object sensorData = SensorCollector.getInstance().getSensorData();
                        root.put("6", sensorData == null ? "JEN" : sensorData);
                    } catch (Throwable th6) {
                        root.put("6", "JEPE");
                    }
                } else {
                    root.put("6", "JNOP");
                }
                if (cfg.isEnabled("qk", "ps", false)) {
                    try {
                        // Stored as the string "1" or "0", not as a number, depending on whether
                        // that device node exists.
                        root.put("7", new File("/dev/pts/0").exists() ? "1" : "0");
                    } catch (Throwable th7) {
                        root.put("7", "JEPE");
                    }
                } else {
                    root.put("7", "JNOP");
                }
                // A new random 16-character key is made each report. Key "8" holds its
                // gzip-compressed bytes in Base64, and flag 2 is Base64.NO_WRAP, so there are no
                // line breaks. Key "9" holds the plain key. Both become "JEN" if gzip returned
                // null.
                if (cfg.isEnabled("qk", "kb", false)) {
                    try {
                        String key = JumpLinkListener.generateRandom(16, true);
                        byte[] encrypted = CryptoUtils2.gzip(JumpLinkListener.toBytes(key));
                        root.put("8", encrypted == null ? "JEN" : Base64.encodeToString(encrypted, 2));
                        root.put("9", encrypted == null ? "JEN" : key);
                    } catch (Throwable th8) {
                        root.put("8", "JEPE");
                        root.put("9", "JEPE");
                    }
                } else {
                    root.put("8", "JNOP");
                    root.put("9", "JNOP");
                }
                json.put("14", root);
                return;
            }
            json.put("14", "JNOP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "15", written when a "shua" section exists. It holds a suspicion flag, framework
     * info, values for configured check keys and the list of accessibility services.
     */
    public final void collectAccessibility(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("shua")) {
                JSONObject fa = new JSONObject();
                try {
                    fa.put("1", JumpLinkListener.isSuspicious(ctx) ? 1 : 0);
                } catch (Throwable th) {
                    fa.put("1", "JEPE");
                }
                try {
                    String framework = JumpLinkListener.getFrameworkInfo(ctx);
                    fa.put("2", TextUtils.isEmpty(framework) ? "JEN" : framework);
                } catch (Throwable th2) {
                    fa.put("2", "JEPE");
                }
                try {
                    // shua.check is a comma list. Each name is looked up with getIntValue and
                    // appended as "name(value)" with no separator, so "a,b" with values 1 and 0
                    // yields "a(1)b(0)". An empty list gives "JEN".
                    String keys = cfg.getString("shua", "check");
                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(keys)) {
                        for (String k : keys.split(",")) {
                            int v = api.getIntValue(k);
                            sb.append(String.format("%s(%s)", k, Integer.valueOf(v)));
                        }
                    }
                    String cv = sb.toString();
                    fa.put("3", TextUtils.isEmpty(cv) ? "JEN" : cv);
                } catch (Throwable th3) {
                    fa.put("3", "JEPE");
                }
                try {
                    // Each service is keyed by its hashCode in decimal, with its toString as the
                    // value. Two services with equal hash codes share a key, and the later one
                    // overwrites the earlier. An empty list gives "JEN".
                    List<AccessibilityServiceInfo> services = JumpLinkListener.getAccessibilityServices(ctx, BaseInfo.getAppPackageName());
                    if (services.isEmpty()) {
                        fa.put("4", "JEN");
                    } else {
                        JSONObject sjson = new JSONObject();
                        for (AccessibilityServiceInfo info : services) {
                            sjson.put(String.valueOf(info.hashCode()), info.toString());
                        }
                        fa.put("4", sjson);
                    }
                } catch (Throwable th4) {
                    fa.put("4", "JEPE");
                }
                json.put("15", fa);
            } else {
                json.put("15", "JNOP");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "2": only whether location is enabled, as 1 or 0, when an "lc" section exists.
     */
    public final void collectLocale(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("lc")) {
                JSONObject pkg = new JSONObject();
                try {
                    pkg.put("1", JumpLinkListener.isLocationEnabled(ctx) ? 1 : 0);
                } catch (Throwable th) {
                    pkg.put("1", "JEPE");
                }
                json.put("2", pkg);
            } else {
                json.put("2", "JNOP");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "9": a loaded flag as 1 or 0. Key "2" comes from queryHookState("0") and is added
     * only when xp.cd is set.
     */
    public final void collectXposed(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("xp")) {
                JSONObject xp = new JSONObject();
                try {
                    xp.put("1", JumpLinkListener.isXposedLoaded(ctx) ? 1 : 0);
                } catch (Throwable th) {
                    xp.put("1", "JEPE");
                }
                if (cfg.isSet("xp", "cd")) {
                    try {
                        String cd = api.queryHookState("0");
                        if (TextUtils.isEmpty(cd)) {
                            cd = "JEN";
                        }
                        xp.put("2", cd);
                    } catch (Throwable th2) {
                        xp.put("2", "JEPE");
                    }
                }
                json.put("9", xp);
            } else {
                json.put("9", "JNOP");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "8", written when an "api" section exists. Key "1" is the api status. Key "2"
     * reports cached method ids when api.ah is on. Key "3" reports per-key timing and parameter
     * data when api.nh is on.
     */
    public final void collectApi(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("api")) {
                JSONObject a = new JSONObject();
                try {
                    a.put("1", JumpLinkListener.getApiStatus(ctx));
                } catch (Throwable th) {
                    a.put("1", "JEPE");
                }
                if (cfg.isEnabled("api", "ah", false)) {
                    boolean hdf = cfg.isEnabled("api", "ahdef", false);
                    // With api.ahdef on, JumpLinkListener.clearHooks runs before the whitelist
                    // below is processed.
                    if (hdf) {
                        JumpLinkListener.clearHooks();
                    }
                    // entries are "ClassName->methodName", comma separated
                    String wlst = cfg.getString("api", "wlst");
                    if (!TextUtils.isEmpty(wlst)) {
                        String[] wm = wlst.split(",");
                        for (String classMethod : wm) {
                            if (!TextUtils.isEmpty(classMethod)) {
                                // The limit of 2 keeps anything after the first "->" in the method
                                // part. For example, "a.B->run" calls hookClassMethod("a.B",
                                // "run"), while an entry with no "->" gives one piece and is
                                // skipped.
                                String[] cm = classMethod.split("->", 2);
                                if (cm.length == 2) {
                                    hookClassMethod(cm[0], cm[1]);
                                }
                            }
                        }
                    }
                    boolean otf = cfg.isEnabled("api", "otf", false);
                    // Each cached Method's toString has its spaces replaced by "->" to form the
                    // key, and the value is decodeText of the stored id. If ah is on but the map
                    // is empty, key "2" is not written at all.
                    if (this.methodIds != null && !this.methodIds.isEmpty()) {
                        try {
                            JSONObject methods = new JSONObject();
                            for (Method m2 : this.methodIds.keySet()) {
                                methods.put(m2.toString().replace(" ", "->"), api.decodeText(this.methodIds.get(m2)));
                                // With api.otf on, trimValue is called with each stored id after
                                // it is reported.
                                if (otf) {
                                    api.trimValue(this.methodIds.get(m2));
                                }
                            }
                            a.put("2", methods);
                        } catch (Throwable th2) {
                            a.put("2", "JEPE");
                        }
                    }
                } else {
                    a.put("2", "JNOP");
                }
                if (cfg.isEnabled("api", "nh", false)) {
                    String nhl = cfg.getStringOr("api", "nhl", "");
                    if (TextUtils.isEmpty(nhl)) {
                        a.put("3", "JNOP");
                    } else {
                        Map<String, String[]> keysCfg = new HashMap<>();
                        // api.nhl must be JSON text mapping a name to a comma list. For example,
                        // {"x":"a,b","y":""} gives keysCfg {x:[a,b]}, because empty names and
                        // empty values are skipped. Text that is not valid JSON throws
                        // JSONException to the outer catch, and then section "8" is not written.
                        JSONObject nmethods = new JSONObject(nhl);
                        Iterator<String> iterator = nmethods.keys();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            String k = iterator.next();
                            if (!TextUtils.isEmpty(k)) {
                                String sv = nmethods.optString(k, "");
                                if (!TextUtils.isEmpty(sv)) {
                                    String[] ks = sv.split(",");
                                    if (ks.length != 0) {
                                        keysCfg.put(k, ks);
                                    }
                                }
                            }
                        }
                        if (keysCfg.isEmpty()) {
                            a.put("3", "JEN");
                        } else {
                            JSONObject jsnh = new JSONObject();
                            // Key "1" holds computeTimings results when api.nhc is on. A null or
                            // empty map gives "JEN".
                            if (cfg.isEnabled("api", "nhc", false)) {
                                JSONObject nh_counts = new JSONObject();
                                Map<String, Long> counts = api.computeTimings(keysCfg);
                                if (counts == null) {
                                    jsnh.put("1", "JEN");
                                } else {
                                    Set<Map.Entry<String, Long>> entries = counts.entrySet();
                                    if (entries.isEmpty()) {
                                        jsnh.put("1", "JEN");
                                    } else {
                                        for (Map.Entry<String, Long> en : entries) {
                                            nh_counts.put(en.getKey(), en.getValue());
                                        }
                                        jsnh.put("1", nh_counts);
                                    }
                                }
                            } else {
                                jsnh.put("1", "JNOP");
                            }
                            // Key "2" holds collectParams results when api.nhd is on. Same null
                            // and empty handling as the timings.
                            if (cfg.isEnabled("api", "nhd", false)) {
                                JSONObject nh_details = new JSONObject();
                                Map<String, String> details = api.collectParams(keysCfg);
                                if (details == null) {
                                    jsnh.put("2", "JEN");
                                } else {
                                    Set<Map.Entry<String, String>> entries2 = details.entrySet();
                                    if (entries2.isEmpty()) {
                                        jsnh.put("2", "JEN");
                                    } else {
                                        for (Map.Entry<String, String> en2 : entries2) {
                                            nh_details.put(en2.getKey(), en2.getValue());
                                        }
                                        jsnh.put("2", nh_details);
                                    }
                                }
                            } else {
                                jsnh.put("2", "JNOP");
                            }
                            a.put("3", jsnh);
                        }
                    }
                } else {
                    a.put("3", "JNOP");
                }
                json.put("8", a);
            } else {
                json.put("8", "JNOP");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "3", written when an "ip" section exists. Key "1" is a JSONArray built from
     * getIpList, with the ip.ipm flag passed through. Key "2" is network info, filled only when
     * ip.mth is on.
     */
    public final void collectNetwork(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("ip")) {
                JSONObject ip = new JSONObject();
                try {
                    ip.put("1", new JSONArray(JumpLinkListener.getIpList(cfg.isEnabled("ip", "ipm", false))));
                } catch (Throwable th) {
                    ip.put("1", "JEPE");
                }
                try {
                    if (cfg.isEnabled("ip", "mth", false)) {
                        Object methods = JumpLinkListener.getNetworkInfo(ctx);
                        ip.put("2", methods == null ? "JEN" : methods);
                    } else {
                        ip.put("2", "JNOP");
                    }
                } catch (Throwable th2) {
                    ip.put("2", "JEPE");
                }
                json.put("3", ip);
            } else {
                json.put("3", "JNOP");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "5": USB status text under "1" and the device listing under "2", each with its own
     * failure marker.
     */
    public final void collectUsb(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("usb")) {
                JSONObject usb = new JSONObject();
                try {
                    String usbStatus = JumpLinkListener.getUsbStatus(ctx);
                    usb.put("1", TextUtils.isEmpty(usbStatus) ? "JEN" : usbStatus);
                } catch (Throwable th) {
                    usb.put("1", "JEPE");
                }
                try {
                    usb.put("2", JumpLinkListener.getUsbDevices(ctx));
                } catch (Throwable th2) {
                    usb.put("2", "JEPE");
                }
                json.put("5", usb);
            } else {
                json.put("5", "JNOP");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "4": a developer-mode flag as 1 or 0, when a "dm" section exists.
     */
    public final void collectDeviceMode(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("dm")) {
                JSONObject dev = new JSONObject();
                try {
                    boolean isDeveloperMode = JumpLinkListener.isDeveloperMode(ctx);
                    dev.put("1", isDeveloperMode ? 1 : 0);
                } catch (Throwable th) {
                    dev.put("1", "JEPE");
                }
                json.put("4", dev);
            } else {
                json.put("4", "JNOP");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "11". Both fields share one try, so a non-numeric getDebugState, which makes
     * parseInt throw, marks the debugger flag "JEPE" too.
     */
    public final void collectDebug(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("db")) {
                JSONObject debug = new JSONObject();
                try {
                    debug.put("1", Integer.parseInt(api.getDebugState()));
                    debug.put("2", Debug.isDebuggerConnected() ? 1 : 0);
                } catch (Throwable th) {
                    debug.put("1", "JEPE");
                    debug.put("2", "JEPE");
                }
                json.put("11", debug);
            } else {
                json.put("11", "JNOP");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "6": whatever isVpnActive returns, stored unchanged, when a "vpn" section exists.
     */
    public final void collectVpn(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("vpn")) {
                JSONObject vpn = new JSONObject();
                try {
                    vpn.put("1", JumpLinkListener.isVpnActive());
                } catch (Throwable th) {
                    vpn.put("1", "JEPE");
                }
                json.put("6", vpn);
            } else {
                json.put("6", "JNOP");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "7", written when a "pxy" section exists. Key "1" is proxy info. Key "2" is a cached
     * api value (pxy.wf), key "3" is the current and nearby Wi-Fi names (pxy.wfb), and key "4" is
     * getLocale output (pxy.lbs).
     */
    public final void collectProxy(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("pxy")) {
                JSONObject proxy = new JSONObject();
                try {
                    proxy.put("1", JumpLinkListener.getProxyInfo());
                } catch (Throwable th) {
                    proxy.put("1", "JEPE");
                }
                if (cfg.isEnabled("pxy", "wf", false)) {
                    try {
                        // pxy.wfi is in minutes, defaulting to 20, and non-numeric text also falls
                        // back to 20. For example, 20 gives 20 * 60 * 1000 = 1,200,000 ms before a
                        // refresh.
                        String intervalStr = cfg.getStringOr("pxy", "wfi", "20");
                        int intervalMinutes = CryptoUtils2.isNumeric(intervalStr) ? Integer.parseInt(intervalStr) : 20;
                        // the cached value is refreshed once the configured interval has passed
                        if (TextUtils.isEmpty(this.wifiCache) || System.currentTimeMillis() - cfg.getWifiCacheTime(0) >= intervalMinutes * 60 * 1000L) {
                            // A cache time of 0, the default read above, makes the first call
                            // refresh. The time is written even when the new value is empty, and
                            // in that case the next call refreshes again because the cached string
                            // is empty.
                            this.wifiCache = api.getScreenSize();
                            cfg.setWifiCacheTime(System.currentTimeMillis());
                            proxy.put("2", TextUtils.isEmpty(this.wifiCache) ? "JEN" : this.wifiCache);
                        } else {
                            proxy.put("2", this.wifiCache);
                        }
                    } catch (Throwable th2) {
                        proxy.put("2", "JEPE");
                    }
                } else {
                    proxy.put("2", "JNOP");
                }
                if (cfg.isEnabled("pxy", "wfb", false)) {
                    try {
                        // Both calls, with the permission names, must return 0 to go on. Otherwise
                        // key "3" is "JEN" and no Wi-Fi data is read.
                        if (f.k.b.c_2.b(ctx, "android.permission.ACCESS_WIFI_STATE") != 0 || f.k.b.c_2.b(ctx, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                            proxy.put("3", "JEN");
                        } else {
                            // Output shape: "[bssid],[ssid]" from the current connection, then
                            // ",[name1;name2]" from scan results. For example, a connection plus
                            // scans of A, B, A gives "[bssid],[ssid],[A;B]".
                            StringBuilder sb = new StringBuilder();
                            if (CoreInfo.Device.wifiInfoSupplier != null) {
                                WifiInfo wifiInfo = CoreInfo.Device.wifiInfoSupplier.get();
                                if (wifiInfo != null) {
                                    String bssid = wifiInfo.getBSSID();
                                    String ssid = wifiInfo.getSSID();
                                    sb.append(String.format("[%s],[%s]", TextUtils.isEmpty(bssid) ? "JEN" : bssid, TextUtils.isEmpty(ssid) ? "JEN" : ssid));
                                }
                            }
                            if (CoreInfo.Device.wifiListSupplier != null) {
                                List<ScanResult> wifiList = CoreInfo.Device.wifiListSupplier.get();
                                List<String> nameList = new ArrayList<>();
                                if (wifiList != null && !wifiList.isEmpty()) {
                                    for (ScanResult res : wifiList) {
                                        if (res != null) {
                                            // API 33 and above read the name through getWifiSsid.
                                            // Older releases read the SSID field. Names are
                                            // deduplicated in first-seen order, and empty names
                                            // are skipped.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                WifiSsid ws = res.getWifiSsid();
                                                if (ws != null) {
                                                    String s = ws.toString();
                                                    if (!(TextUtils.isEmpty(s) || nameList.contains(s))) {
                                                        nameList.add(s);
                                                    }
                                                }
                                            } else {
                                                String string = res.SSID;
                                                if (!TextUtils.isEmpty(string) && !nameList.contains(string)) {
                                                    nameList.add(string);
                                                }
                                            }
                                        }
                                    }
                                }
                                StringBuilder sb3 = new StringBuilder();
                                // sb2 and sb3 refer to the same builder, so the joined scan names
                                // are read through sb2 below.
                                StringBuilder sb2 = sb3;
                                if (!nameList.isEmpty()) {
                                    for (String v : nameList) {
                                        if (sb3.length() != 0) {
                                            sb3.append(";");
                                        }
                                        sb3.append(v);
                                    }
                                }
                                // With no current-connection part, key "3" is "JEN" even if scan
                                // names were found.
                                if (TextUtils.isEmpty(sb.toString())) {
                                    proxy.put("3", "JEN");
                                } else {
                                    String wstr = sb.append(String.format(",[%s]", TextUtils.isEmpty(sb2) ? "" : sb2.toString())).toString();
                                    proxy.put("3", TextUtils.isEmpty(wstr) ? "JEN" : wstr);
                                }
                            } else {
                                // No scan list supplier: the connection part gets an empty "[]"
                                // list appended, or "JEN" if there is no connection part either.
                                proxy.put("3", TextUtils.isEmpty(sb.toString()) ? "JEN" : sb.append(",[]").toString());
                            }
                        }
                    } catch (Throwable th3) {
                        proxy.put("3", "JEPE");
                    }
                } else {
                    proxy.put("3", "JNOP");
                }
                if (cfg.isEnabled("pxy", "lbs", false)) {
                    try {
                        String lbs = api.getLocale();
                        proxy.put("4", TextUtils.isEmpty(lbs) ? "JEN" : lbs);
                    } catch (Throwable th4) {
                        proxy.put("4", "JEPE");
                    }
                } else {
                    proxy.put("4", "JNOP");
                }
                json.put("7", proxy);
            } else {
                json.put("7", "JNOP");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "13", written when an "eml" section exists. Keys "1", "3", "4" and "5" are always
     * attempted. Keys "2" and "6" to "9" each depend on their own eml flag and otherwise hold
     * "JNOP".
     */
    public final void collectHardware(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("eml")) {
                JSONObject eml = new JSONObject();
                try {
                    String sessionId = api.getSessionId();
                    if (TextUtils.isEmpty(sessionId)) {
                        sessionId = "JEN";
                    }
                    eml.put("1", sessionId);
                } catch (Throwable th) {
                    eml.put("1", "JEPE");
                }
                if (cfg.isEnabled("eml", "mmp", false)) {
                    try {
                        String mm = cfg.getString("eml", "mmd");
                        // eml.mmd equal to "1" encrypts "1". Any other value, including empty,
                        // encrypts "0".
                        String mmp = !TextUtils.isEmpty(mm) && "1".equals(mm) ? api.encryptText("1") : api.encryptText("0");
                        eml.put("2", TextUtils.isEmpty(mmp) ? "JEN" : mmp);
                    } catch (Throwable th2) {
                        eml.put("2", "JEPE");
                    }
                } else {
                    eml.put("2", "JNOP");
                }
                try {
                    String nwt = api.getNetworkType();
                    eml.put("3", TextUtils.isEmpty(nwt) ? "JEN" : nwt);
                } catch (Throwable th3) {
                    eml.put("3", "JEPE");
                }
                try {
                    // parseCode results count only when positive. For example, 0 or -1 is stored
                    // as "JEN", and 460 is stored as the number 460.
                    int cc1 = api.parseCode("0");
                    eml.put("4", cc1 > 0 ? Integer.valueOf(cc1) : "JEN");
                } catch (Throwable th4) {
                    eml.put("4", "JEPE");
                }
                try {
                    int cc2 = api.parseCode("1");
                    eml.put("5", cc2 > 0 ? Integer.valueOf(cc2) : "JEN");
                } catch (Throwable th5) {
                    eml.put("5", "JEPE");
                }
                if (cfg.isEnabled("eml", "gsts", false)) {
                    try {
                        // An empty JSONObject is treated like null and stored as "JEN".
                        JSONObject accountInfo = JumpLinkListener.getAccountInfo(ctx);
                        Object localState = accountInfo;
                        if (accountInfo == null || accountInfo.length() == 0) {
                            localState = "JEN";
                        }
                        eml.put("6", localState);
                    } catch (Throwable th6) {
                        eml.put("6", "JEPE");
                    }
                } else {
                    eml.put("6", "JNOP");
                }
                if (cfg.isEnabled("eml", "sim", false)) {
                    try {
                        JSONObject calc = new JSONObject();
                        // A null TelephonyManager leaves keys "1" to "8" out. Keys "5" and "6" are
                        // added only from API 28, and "7" and "8" only from API 29, so older
                        // devices send fewer keys.
                        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            calc.put("1", tm.getSimState());
                            String so = tm.getSimOperator();
                            calc.put("2", TextUtils.isEmpty(so) ? "JEN" : so);
                            String son = tm.getSimOperatorName();
                            calc.put("3", TextUtils.isEmpty(son) ? "JEN" : son);
                            String sco = tm.getSimCountryIso();
                            calc.put("4", TextUtils.isEmpty(sco) ? "JEN" : sco);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                calc.put("5", tm.getSimCarrierId());
                                CharSequence scid = tm.getSimCarrierIdName();
                                calc.put("6", TextUtils.isEmpty(scid) ? "JEN" : scid.toString());
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                calc.put("7", tm.getSimSpecificCarrierId());
                                CharSequence scname = tm.getSimSpecificCarrierIdName();
                                calc.put("8", TextUtils.isEmpty(scname) ? "JEN" : scname.toString());
                            }
                        }
                        try {
                            // Reads the static field sSimSerialNo of BaseInfo through reflection,
                            // in its own try, so a missing field marks only key "9" "JEPE" and
                            // keeps the rest of the SIM object.
                            Field declaredField = BaseInfo.class.getDeclaredField("sSimSerialNo");
                            declaredField.setAccessible(true);
                            String ssno = (String) declaredField.get(null);
                            calc.put("9", TextUtils.isEmpty(ssno) ? "JEN" : ssno);
                        } catch (Throwable th7) {
                            calc.put("9", "JEPE");
                        }
                        eml.put("7", calc);
                    } catch (Throwable th8) {
                        eml.put("7", "JEPE");
                    }
                } else {
                    eml.put("7", "JNOP");
                }
                // Key "8" copies android.os.Build fields into keys "1" to "19". API 31 and above
                // add "20" to "23", and API 21 and above add the ABI lists as "24" to "26",
                // written with Arrays.toString, for example "[arm64-v8a]" or "[]" when a list is
                // empty.
                if (cfg.isEnabled("eml", "bld", false)) {
                    try {
                        JSONObject build = new JSONObject();
                        String model = Build.MODEL;
                        build.put("1", TextUtils.isEmpty(model) ? "JEN" : model);
                        String board = Build.BOARD;
                        build.put("2", TextUtils.isEmpty(board) ? "JEN" : board);
                        String blv = Build.BOOTLOADER;
                        build.put("3", TextUtils.isEmpty(blv) ? "JEN" : blv);
                        String brand = Build.BRAND;
                        build.put("4", TextUtils.isEmpty(brand) ? "JEN" : brand);
                        String device = Build.DEVICE;
                        build.put("5", TextUtils.isEmpty(device) ? "JEN" : device);
                        String display = Build.DISPLAY;
                        build.put("6", TextUtils.isEmpty(display) ? "JEN" : display);
                        String fp = Build.FINGERPRINT;
                        build.put("7", TextUtils.isEmpty(fp) ? "JEN" : fp);
                        String hd = Build.HARDWARE;
                        build.put("8", TextUtils.isEmpty(hd) ? "JEN" : hd);
                        String host = Build.HOST;
                        build.put("9", TextUtils.isEmpty(host) ? "JEN" : host);
                        String id = Build.ID;
                        build.put("10", TextUtils.isEmpty(id) ? "JEN" : id);
                        String manu = Build.MANUFACTURER;
                        build.put("11", TextUtils.isEmpty(manu) ? "JEN" : manu);
                        String prod = Build.PRODUCT;
                        build.put("12", TextUtils.isEmpty(prod) ? "JEN" : prod);
                        String tags = Build.TAGS;
                        build.put("13", TextUtils.isEmpty(tags) ? "JEN" : tags);
                        build.put("14", Build.TIME);
                        String type = Build.TYPE;
                        build.put("15", TextUtils.isEmpty(type) ? "JEN" : type);
                        String user = Build.USER;
                        build.put("16", TextUtils.isEmpty(user) ? "JEN" : user);
                        String ca1 = Build.CPU_ABI;
                        build.put("17", TextUtils.isEmpty(ca1) ? "JEN" : ca1);
                        String ca2 = Build.CPU_ABI2;
                        build.put("18", TextUtils.isEmpty(ca2) ? "JEN" : ca2);
                        build.put("19", TextUtils.isEmpty(Build.getRadioVersion()) ? "JEN" : Build.getRadioVersion());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            build.put("20", TextUtils.isEmpty(Build.ODM_SKU) ? "JEN" : Build.ODM_SKU);
                            build.put("21", TextUtils.isEmpty(Build.SKU) ? "JEN" : Build.SKU);
                            build.put("22", TextUtils.isEmpty(Build.SOC_MANUFACTURER) ? "JEN" : Build.SOC_MANUFACTURER);
                            build.put("23", TextUtils.isEmpty(Build.SOC_MODEL) ? "JEN" : Build.SOC_MODEL);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            String[] supportedAbis = Build.SUPPORTED_ABIS;
                            build.put("24", TextUtils.isEmpty(Arrays.toString(supportedAbis)) ? "JEN" : Arrays.toString(supportedAbis));
                            String[] supported32Abis = Build.SUPPORTED_32_BIT_ABIS;
                            build.put("25", TextUtils.isEmpty(Arrays.toString(supported32Abis)) ? "JEN" : Arrays.toString(supported32Abis));
                            String[] supported64Abis = Build.SUPPORTED_64_BIT_ABIS;
                            build.put("26", TextUtils.isEmpty(Arrays.toString(supported64Abis)) ? "JEN" : Arrays.toString(supported64Abis));
                        }
                        eml.put("8", build);
                    } catch (Throwable th8) {
                        eml.put("8", "JEPE");
                    }
                } else {
                    eml.put("8", "JNOP");
                }
                // Key "9" holds system info, storage info and SD card info. One try covers all
                // three, so any failure marks the whole object "JEPE".
                if (cfg.isEnabled("eml", "sto", false)) {
                    try {
                        JSONObject storage = new JSONObject();
                        String systemInfo = JumpLinkListener.getSystemInfo();
                        storage.put("1", TextUtils.isEmpty(systemInfo) ? "JEN" : systemInfo);
                        storage.put("2", JumpLinkListener.getStorageInfo(ctx));
                        String sdCard = JumpLinkListener.getSdCardInfo(ctx);
                        storage.put("3", TextUtils.isEmpty(sdCard) ? "JEN" : sdCard);
                        eml.put("9", storage);
                    } catch (Throwable th9) {
                        eml.put("9", "JEPE");
                    }
                } else {
                    eml.put("9", "JNOP");
                }
                json.put("13", eml);
            } else {
                json.put("13", "JNOP");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "12", written when an "fd" section exists. Key "1" is the getModel value. Key "2"
     * lists listening ports, when fd.pts is on.
     */
    public final void collectPorts(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("fd")) {
                JSONObject fd = new JSONObject();
                try {
                    String process = api.getModel();
                    fd.put("1", TextUtils.isEmpty(process) ? "JEN" : process);
                } catch (Throwable th) {
                    fd.put("1", "JEPE");
                }
                if (cfg.isEnabled("fd", "pts", false)) {
                    try {
                        // fd.ptsl is a semicolon list with a two-port default. Only numeric
                        // entries are probed, and listening ones are joined with ";". For example,
                        // "27042;abc;27043" with only 27043 listening gives "27043", and none
                        // listening gives "JEN".
                        String ptsl = cfg.getStringOr("fd", "ptsl", "27042;27043");
                        String[] pts = ptsl.split(";");
                        StringBuilder sb = new StringBuilder();
                        int length = pts.length;
                        for (int i = 0; i < length; i++) {
                            String pt = pts[i];
                            if (CryptoUtils2.isNumeric(pt) && JumpLinkListener.isPortListening(pt)) {
                                if (sb.length() != 0) {
                                    sb.append(";");
                                }
                                sb.append(pt);
                            }
                        }
                        fd.put("2", !TextUtils.isEmpty(sb.toString()) ? sb : "JEN");
                    } catch (Throwable th2) {
                        fd.put("2", "JEPE");
                    }
                } else {
                    fd.put("2", "JNOP");
                }
                json.put("12", fd);
                return;
            }
            json.put("12", "JNOP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "17", written when a "fil" section exists. The numbered keys come from api lookups,
     * package paths, file modification times and optional extras, each with its own failure
     * marker.
     */
    public final void collectFiles(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("fil")) {
                JSONObject fil = new JSONObject();
                // checkFormat("0") to ("2") fill keys "1" to "3", since the key is the index plus
                // 1.
                for (int i = 0; i < 3; i++) {
                    try {
                        String v = api.checkFormat(String.valueOf(i));
                        StringBuilder sb = new StringBuilder();
                        sb.append(i + 1);
                        sb.append("");
                        String sb2 = sb.toString();
                        if (TextUtils.isEmpty(v)) {
                            v = "JEN";
                        }
                        fil.put(sb2, v);
                    } catch (Throwable th) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(i + 1);
                        sb3.append("");
                        fil.put(sb3.toString(), "JEPE");
                    }
                }
                // normalizeKey("0") to ("8") fill keys "4" to "12", since the key is the index
                // plus 4, leaving "13" for the path object below.
                for (int i2 = 0; i2 < 9; i2++) {
                    try {
                        String sv = api.normalizeKey(String.valueOf(i2));
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(i2 + 4);
                        sb4.append("");
                        String sb5 = sb4.toString();
                        if (TextUtils.isEmpty(sv)) {
                            sv = "JEN";
                        }
                        fil.put(sb5, sv);
                    } catch (Throwable th2) {
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append(i2 + 4);
                        sb6.append("");
                        fil.put(sb6.toString(), "JEPE");
                    }
                }
                try {
                    String code = ctx.getPackageCodePath();
                    String resource = ctx.getPackageResourcePath();
                    String lib = ctx.getApplicationInfo().nativeLibraryDir;
                    JSONObject dir = new JSONObject();
                    dir.put("1", TextUtils.isEmpty(lib) ? "JEN" : lib);
                    dir.put("2", TextUtils.isEmpty(code) ? "JEN" : code);
                    dir.put("3", TextUtils.isEmpty(resource) ? "JEN" : resource);
                    fil.put("13", dir);
                } catch (Throwable th3) {
                    fil.put("13", "JEPE");
                }
                try {
                    File bp = new File("/system/build.prop");
                    // Modification time in milliseconds as a string, or "JEN" when the file is
                    // absent.
                    fil.put("14", !bp.exists() ? "JEN" : String.valueOf(bp.lastModified()));
                } catch (Throwable th4) {
                    fil.put("14", "JEPE");
                }
                try {
                    File app = new File(ctx.getApplicationInfo().sourceDir);
                    fil.put("15", !app.exists() ? "JEN" : String.valueOf(app.lastModified()));
                } catch (Throwable th5) {
                    fil.put("15", "JEPE");
                }
                // Key "22" is "apkModified, lastUpdateTime, statModify": the APK file time, the
                // PackageManager update time and the Modify time parsed from getFingerprint2
                // output for the code path. A parse failure in any part marks the whole key
                // "JEPE".
                if (cfg.isEnabled("fil", "3ts", false)) {
                    try {
                        File app2 = new File(ctx.getApplicationInfo().sourceDir);
                        String a = !app2.exists() ? "JEN" : String.valueOf(app2.lastModified());
                        String b = String.valueOf(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).lastUpdateTime);
                        String stats = api.getFingerprint2(ctx.getPackageCodePath());
                        String c = "JEN";
                        if (!TextUtils.isEmpty(stats)) {
                            // first "Modify: <date> <time> <+hhmm>" line of the stat output
                            for (String line : stats.split("\n")) {
                                if (line.contains("Modify: ")) {
                                    // Drops the 8-character "Modify: " prefix up to the last space
                                    // (code 32) to get the date and time. The remainder after that
                                    // space is an offset such as +hhmm, whose hours and minutes
                                    // are negated when the sign is not '+'.
                                    String par = line.substring(8, line.lastIndexOf(32));
                                    String partTime = line.substring(line.lastIndexOf(32) + 1);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        // The pattern needs exactly nine fraction digits, or parse
                                        // throws and the key becomes "JEPE".
                                        LocalDateTime ldt = LocalDateTime.parse(par, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.nnnnnnnnn"));
                                        int h = Integer.parseInt(partTime.substring(1, 3));
                                        int m2 = Integer.parseInt(partTime.substring(3, 5));
                                        long epochSecond = ldt.toEpochSecond(ZoneOffset.ofHoursMinutes(partTime.startsWith("+") ? h : -h, partTime.startsWith("+") ? m2 : -m2));
                                        int nanosecond = ldt.get(ChronoField.NANO_OF_SECOND);
                                        // Left-pads the nanoseconds to nine digits. For example,
                                        // 5000 gives "000005000", producing
                                        // "<epochSecond>.000005000".
                                        c = epochSecond + "." + "000000000".substring(String.valueOf(nanosecond).length()) + nanosecond;
                                    } else {
                                        // Before API 26 the raw text after the prefix is kept
                                        // unparsed.
                                        String substring = line.substring(8);
                                        c = substring;
                                    }
                                    break;
                                }
                            }
                        }
                        fil.put("22", a + ", " + b + ", " + c);
                    } catch (Throwable th6) {
                        fil.put("22", "JEPE");
                    }
                } else {
                    fil.put("22", "JNOP");
                }
                if (cfg.isEnabled("fil", "egl", false)) {
                    try {
                        Object eGLInfo = JumpLinkListener.getEglInfo();
                        fil.put("16", eGLInfo == null ? "JEN" : eGLInfo);
                    } catch (Throwable th7) {
                        fil.put("16", "JEPE");
                    }
                } else {
                    fil.put("16", "JNOP");
                }
                if (cfg.isEnabled("fil", "jid", false)) {
                    try {
                        String jid = DeviceId.getInstance().loadStoredId();
                        fil.put("17", TextUtils.isEmpty(jid) ? "JEN" : jid);
                    } catch (Throwable th8) {
                        fil.put("17", "JEPE");
                    }
                } else {
                    fil.put("17", "JNOP");
                }
                if (cfg.isEnabled("fil", "uid", false)) {
                    try {
                        String uid = GuardConfigManager.getUuid();
                        fil.put("18", TextUtils.isEmpty(uid) ? "JEN" : uid);
                    } catch (Throwable th9) {
                        fil.put("18", "JEPE");
                    }
                } else {
                    fil.put("18", "JNOP");
                }
                if (cfg.isEnabled("fil", "bid", false)) {
                    try {
                        // Key "20" pairs checkFormat("3") and normalizeKey("9"), the indexes just
                        // past the two loops above.
                        String sv2 = api.checkFormat("3");
                        String sv22 = api.normalizeKey("9");
                        JSONObject bid = new JSONObject();
                        bid.put("1", TextUtils.isEmpty(sv2) ? "JEN" : sv2);
                        bid.put("2", TextUtils.isEmpty(sv22) ? "JEN" : sv22);
                        fil.put("20", bid);
                    } catch (Throwable th10) {
                        fil.put("20", "JEPE");
                    }
                } else {
                    fil.put("20", "JNOP");
                }
                if (cfg.isEnabled("fil", "upt", false)) {
                    try {
                        // Milliseconds since boot, including time asleep.
                        fil.put("21", SystemClock.elapsedRealtime());
                    } catch (Throwable th11) {
                        fil.put("21", "JEPE");
                    }
                } else {
                    fil.put("21", "JNOP");
                }
                // fil.ffd is JSON text mapping a name to {f, e, lmts, dp, hid, st}. A value that
                // is not an object, or text that is not valid JSON, throws to the outer catch and
                // leaves section "17" out.
                String ffd = cfg.getStringOr("fil", "ffd", null);
                if (ffd != null) {
                    JSONObject fs_json = new JSONObject();
                    JSONObject fs = new JSONObject(ffd);
                    Iterator<String> keys = fs.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject o = fs.getJSONObject(key);
                        String fname = o.optString("f", null);
                        if (!TextUtils.isEmpty(fname)) {
                            File tmp = new File(fname);
                            // Entries whose file does not exist are skipped entirely. Because of
                            // that, key "1" is 1 whenever e is 1.
                            if (tmp.exists()) {
                                JSONObject conf = new JSONObject();
                                if (1 == o.optInt("e", 0)) {
                                    conf.put("1", tmp.exists() ? 1 : 0);
                                } else {
                                    conf.put("1", "JNOP");
                                }
                                if (1 == o.optInt("lmts", 0)) {
                                    long lastModified = tmp.lastModified();
                                    // The rwx letters go after the format text, and the second %s
                                    // gets "". For example, a readable, writable file modified at
                                    // 1000 ms gives "mod:1000;perm:rw-".
                                    StringBuilder sb7 = new StringBuilder("mod:%s;perm:%s");
                                    sb7.append(tmp.canRead() ? "r" : "-");
                                    sb7.append(tmp.canWrite() ? "w" : "-");
                                    sb7.append(tmp.canExecute() ? "x" : "-");
                                    Object[] objArr = new Object[2];
                                    objArr[0] = Long.valueOf(lastModified);
                                    objArr[1] = "";
                                    String lmstr = String.format(sb7.toString(), objArr);
                                    if (TextUtils.isEmpty(lmstr)) {
                                        lmstr = "JEN";
                                    }
                                    conf.put("2", lmstr);
                                } else {
                                    conf.put("2", "JNOP");
                                }
                                // dp passes the path with the entry's hid value, default 0, to
                                // padText. st stores getFingerprint2 of the path.
                                if (1 == o.optInt("dp", 0)) {
                                    conf.put("3", api.padText(fname, o.optInt("hid", 0)));
                                } else {
                                    conf.put("3", "JNOP");
                                }
                                if (1 == o.optInt("st", 0)) {
                                    conf.put("4", api.getFingerprint2(fname));
                                } else {
                                    conf.put("4", "JNOP");
                                }
                                fs_json.put(key, conf);
                            }
                        }
                    }
                    // "JEN" when no configured file existed.
                    fil.put("19", fs_json.length() == 0 ? "JEN" : fs_json);
                } else {
                    fil.put("19", "JNOP");
                }
                json.put("17", fil);
                return;
            }
            json.put("17", "JNOP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs at the start of every collectAll. The screenshot observer is bound to a main-looper
     * Handler. The sensor interval comes from qk.snsrd, with 5 used when it is empty or not all
     * digits. The SSO receiver is created with this presenter.
     */
    public final void initListeners(Context ctx, ReportConfig cfg) {
        if (cfg.isEnabled("uni", "scrs", false)) {
            Looper looper = Looper.getMainLooper();
            if (looper != null) {
                Handler handler = new Handler(looper);
                ScreenshotObserver observer = ScreenshotObserver.getOrCreate(handler, ctx);
                if (observer != null) {
                    observer.register();
                }
            }
        }
        if (cfg.isEnabled("uni", "trc", false)) {
            AppLifecycleTracer.getInstance().start();
        }
        if (cfg.isEnabled("qk", "snsr", false)) {
            String interval = cfg.getStringOr("qk", "snsrd", "5");
            try {
                if (TextUtils.isEmpty(interval) || !TextUtils.isDigitsOnly(interval)) {
                    SensorCollector.getInstance().getSensor(ctx).setInterval(5);
                } else {
                    int seconds = Integer.parseInt(interval);
                    SensorCollector.getInstance().getSensor(ctx).setInterval(seconds);
                }
            } catch (Throwable th) {
            }
        }
        if (cfg.isEnabled("qk", "sso", false)) {
            SSOReceiver.create(this).register(ctx);
        }
    }

    /**
     * Section "18", gated by isSectionEnabled rather than hasSection. Key "39" holds the
     * CloudControl result (did.tee) and key "40" the getCarrier result (did.drm).
     */
    public final void collectDeviceIds(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.isSectionEnabled("did", false)) {
                JSONObject didjs = new JSONObject();
                if (cfg.isEnabled("did", "sys", false)) {
                    // Keys "0" to "38" come from getStatusName with that index. Empty values are
                    // stored as "", not "JEN". With did.sys off, all 39 keys are still written as
                    // "JNOP", so the key count stays fixed.
                    for (int i = 0; i < 39; i++) {
                        try {
                            String v = api.getStatusName(i);
                            didjs.put(i + "", TextUtils.isEmpty(v) ? "" : v);
                        } catch (Throwable th) {
                            didjs.put(i + "", "JEPE");
                        }
                    }
                } else {
                    for (int i2 = 0; i2 < 39; i2++) {
                        try {
                            didjs.put(i2 + "", "JNOP");
                        } catch (Throwable th2) {
                        }
                    }
                }
                if (cfg.isEnabled("did", "tee", false)) {
                    try {
                        if (CloudControl.isInitialized()) {
                            // The class lock lets only one thread at a time start an invoke and
                            // wait on it. An error callback, or a result that does not arrive
                            // within the wait, leaves result[0] null and gives "JEPE".
                            synchronized (DeviceReport.class) {
                                final CountDownLatch latch = new CountDownLatch(1);
                                final byte[][] result = new byte[1][];
                                CloudControl.invoke(new InvokeCallback() {
                                    @Override
                                    public void onResult(byte[] bytes) {
                                        result[0] = bytes;
                                        latch.countDown();
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        latch.countDown();
                                    }
                                }, 131072, null);
                                try {
                                    // waits at most 3 seconds for the callback
                                    latch.await(3, TimeUnit.SECONDS);
                                    if (result[0] == null) {
                                        didjs.put("39", "JEPE");
                                    } else {
                                        // Raw bytes go into Base64 with flag 2 (NO_WRAP).
                                        didjs.put("39", Base64.encodeToString(result[0], 2));
                                    }
                                } catch (Throwable th3) {
                                    didjs.put("39", "JEPE");
                                }
                            }
                        } else {
                            // Not initialised: an unsupported device gives "JEN", a status
                            // beginning "0x0|" gives "JNOR", and anything else is stored as
                            // "Cc-N-I|" followed by the status text.
                            String tmp = CloudControl.describeStatus(ctx);
                            StringBuilder sb = new StringBuilder();
                            sb.append("Cc-N-I|");
                            if (!CloudControl.isSupported(ctx)) {
                                didjs.put("39", "JEN");
                            } else if (tmp.startsWith("0x0|")) {
                                didjs.put("39", "JNOR");
                            } else {
                                didjs.put("39", sb.append(tmp));
                            }
                        }
                    } catch (Throwable th4) {
                        didjs.put("39", "JEPE");
                    }
                } else {
                    didjs.put("39", "JNOP");
                }
                if (cfg.isEnabled("did", "drm", false)) {
                    try {
                        String ccid = api.getCarrier();
                        didjs.put("40", TextUtils.isEmpty(ccid) ? "JEN" : ccid);
                    } catch (Throwable th5) {
                        didjs.put("40", "JEPE");
                    }
                } else {
                    didjs.put("40", "JNOP");
                }
                json.put("18", didjs);
                return;
            }
            json.put("18", "JNOP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "22", gated by isSectionEnabled. A random challenge of tjd.len characters, default
     * 16, is signed for each key in dups, which holds only "j".
     */
    public final void collectTamper(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.isSectionEnabled("tjd", false)) {
                JSONObject tamper = new JSONObject();
                try {
                    String lenStr = cfg.getString("tjd", "len");
                    // A non-numeric tjd.len makes parseInt throw. The catch then writes key "1" =
                    // "JEPE" instead of any "j" entry.
                    String challenge = JumpLinkListener.generateRandom(TextUtils.isEmpty(lenStr) ? 16 : Integer.parseInt(lenStr), true);
                    String[] dups = {"j"};
                    for (String key : dups) {
                        if (cfg.isEnabled("tjd", key, false)) {
                            String sig = api.makeSignature(challenge.getBytes(), key);
                            if (TextUtils.isEmpty(sig)) {
                                tamper.put(key, "JEN");
                            } else {
                                // The signature must be exactly "c;r". For example, "abc;def"
                                // becomes {"c":"abc","r":"def"}, while any other number of parts
                                // gives "JEPE".
                                String[] sps = sig.split(";");
                                if (sps.length != 2) {
                                    tamper.put(key, "JEPE");
                                } else {
                                    JSONObject cs = new JSONObject();
                                    cs.put("c", sps[0]);
                                    cs.put("r", sps[1]);
                                    tamper.put(key, cs);
                                }
                            }
                        } else {
                            tamper.put(key, "JNOP");
                        }
                    }
                } catch (Throwable th) {
                    tamper.put("1", "JEPE");
                }
                json.put("22", tamper);
                return;
            }
            json.put("22", "JNOP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Section "16", written when a "uni" section exists. Turning uni.trc or uni.scrs off here also
     * clears the tracer or unregisters the observer that initListeners started.
     */
    public final void collectAppState(Context ctx, ReportConfig cfg, SecurityApi api, JSONObject json) {
        try {
            if (cfg.hasSection("uni")) {
                JSONObject as = new JSONObject();
                try {
                    String an = api.getAppName2();
                    as.put("1", TextUtils.isEmpty(an) ? "JEN" : an);
                } catch (Throwable th) {
                    as.put("1", "JEPE");
                }
                try {
                    String pn = api.getPackageName2();
                    as.put("2", TextUtils.isEmpty(pn) ? "JEN" : pn);
                } catch (Throwable th2) {
                    as.put("2", "JEPE");
                }
                try {
                    String str = "1";
                    // uni.n is used only when it is non-empty and all digits, otherwise "1". For
                    // example, "2" is passed on, and "2a" becomes "1".
                    String ua3 = cfg.getString("uni", "n");
                    if (!TextUtils.isEmpty(ua3) && (TextUtils.isEmpty(ua3) || TextUtils.isDigitsOnly(ua3))) {
                        str = ua3;
                    }
                    String ua32 = api.getUserAgent3(str);
                    as.put("3", TextUtils.isEmpty(ua32) ? "JEN" : ua32);
                } catch (Throwable th3) {
                    as.put("3", "JEPE");
                }
                if (cfg.isEnabled("uni", "trc", false)) {
                    try {
                        AppLifecycleTracer tracer = AppLifecycleTracer.getInstance();
                        // Only the last traced event is reported, and only once at least one has
                        // been recorded.
                        if (tracer.getCount() > 0) {
                            Object r = tracer.getLastEvent();
                            as.put("4", r == null ? "JEN" : r);
                        } else {
                            as.put("4", "JEN");
                        }
                    } catch (Throwable th4) {
                        as.put("4", "JEPE");
                    }
                } else {
                    AppLifecycleTracer.getInstance().clear();
                    as.put("4", "JNOP");
                }
                if (cfg.isEnabled("uni", "scrs", false)) {
                    try {
                        ScreenshotObserver observer = ScreenshotObserver.getInstance();
                        // Observer entries are sent as a JSON array. onSuccess2 clears them, so
                        // each report carries only entries recorded since the last successful one.
                        if (observer != null && observer.size() > 0) {
                            JSONArray array = observer.toJsonArray();
                            as.put("5", array == null ? "JEN" : array);
                        } else {
                            as.put("5", "JEN");
                        }
                    } catch (Throwable th5) {
                        as.put("5", "JEPE");
                    }
                } else {
                    ScreenshotObserver observer2 = ScreenshotObserver.getInstance();
                    if (observer2 != null) {
                        observer2.unregister();
                    }
                    as.put("5", "JNOP");
                }
                json.put("16", as);
                return;
            }
            json.put("16", "JNOP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a stage to api.setLogLevel unless the timeline is enabled. Stages used here: 1 from
     * onTimer period 1, 2 when a request starts, 3 after a success or a server error. Nothing
     * happens without a ReportConfig or api.
     */
    public final void updateState(int stage) {
        ReportConfig cfg = (ReportConfig) this.config.taskConfig;
        if (cfg != null) {
            SecurityApi api = this.config.api;
            if (api != null && !GuardConfigManager.isTimelineEnabled()) {
                api.setLogLevel(stage);
            }
        }
    }

    /**
     * Transport failure: only clears the reporting flag. The last-check time and the stage are
     * left unchanged.
     */
    public void onFail(String reason) {
        this.reporting.set(false);
    }

    /**
     * Server error: records the last-check time and stage 3 before allowing the next request.
     */
    public void onError4() {
        if (!(this.config == null || ((ReportConfig) this.config.taskConfig) == null)) {
            ((ReportConfig) this.config.taskConfig).setLastCheck(System.currentTimeMillis());
        }
        updateState(3);
        this.reporting.set(false);
    }

    /**
     * Success: records the last-check time and stage 3, stops the lifecycle tracer and clears
     * screenshot entries. Then it forwards the "umt" and "svrtk" objects; optJSONObject gives null
     * when the value is not an object. Throwables in the forwarding are swallowed so the flag
     * below is still reset.
     */
    public void onSuccess2(JSONObject resp) {
        if (!(this.config == null || ((ReportConfig) this.config.taskConfig) == null)) {
            ((ReportConfig) this.config.taskConfig).setLastCheck(System.currentTimeMillis());
        }
        updateState(3);
        AppLifecycleTracer.getInstance().stop();
        ScreenshotObserver observer = ScreenshotObserver.getInstance();
        if (observer != null) {
            observer.clearEntries();
        }
        try {
            if (resp.has("umt")) {
                if (this.resultHandler != null) {
                    this.resultHandler.onJsonParsed(resp.optJSONObject("umt"));
                }
            }
            if (resp.has("svrtk")) {
                if (this.tokenConsumer != null) {
                    this.tokenConsumer.onJsonReceived(resp.optJSONObject("svrtk"));
                }
            }
        } catch (Throwable th) {
        }
        this.reporting.set(false);
    }

    /**
     * Gates in order: config, context and cfg.enable; then force, or more than the interval since
     * the last request (for example, 30 minutes is 1,800,000 ms); then the risk config not
     * reporting xTime; then winning the compare-and-set on reporting. A request that fails a gate
     * is dropped, not queued.
     */
    public void requestReport(int stage, String reason, boolean force, Netty.CallbackRegistry callbacks) {
        ReportConfig cfg = (ReportConfig) this.config.taskConfig;
        if (cfg != null && this.config.appContext != null && cfg.enable()) {
            if (force || System.currentTimeMillis() - cfg.getLastRequestTime() > ((long) cfg.getIntervalMinutes()) * 60 * 1000) {
                GuardConfig.RiskConfig riskConfig = GuardConfigManager.getRiskConfig();
                // only one request at a time
                if ((riskConfig == null || !riskConfig.isXTime()) && this.reporting.compareAndSet(false, true)) {
                    try {
                        if (!(this.config == null || ((ReportConfig) this.config.taskConfig) == null)) {
                            ((ReportConfig) this.config.taskConfig).setLastRequest(System.currentTimeMillis());
                            updateState(2);
                        }
                        // UMT is listed when Umid is enabled, and SRVTK only when
                        // shouldUseServerToken is false. The list is attached under "11" to the
                        // caller's registry, which is modified in place.
                        JSONArray modules = new JSONArray();
                        if (Umid.isEnabled()) {
                            modules.put(Netty.Module.UMT.getVal());
                        }
                        if (!GuardConfigManager.shouldUseServerToken()) {
                            modules.put(Netty.Module.SRVTK.getVal());
                        }
                        if (callbacks == null) {
                            callbacks = new Netty.CallbackRegistry();
                        }
                        callbacks.addCallback(Netty.ComparablePair.of("11", modules));
                        // reason is parsed as the request body. Text that is not valid JSON throws
                        // into the catch below, which clears the reporting flag so later requests
                        // can run.
                        Netty.submitWithListeners(new JSONObject(reason), cfg.getTimeout(), new Netty.Callback2() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                DeviceReport.this.onSuccess2(response);
                            }

                            @Override
                            public void onServerError(int httpStatus, JSONObject response) {
                                DeviceReport.this.onError4();
                            }

                            @Override
                            public void onError(String cause) {
                                DeviceReport.this.onFail(cause);
                            }
                        }, callbacks);
                    } catch (Throwable th) {
                        this.reporting.set(false);
                    }
                }
            }
        }
    }

    /**
     * Needs API 26 or above. Reads the hidden Executable.artMethod value of the first declared
     * method with that name, caches it and returns true. It returns false when no method matched
     * or the reflection failed.
     */
    public boolean hookMethodByName(final Class<?> cls, final String methodName, final Class<?>... paramTypes) {
        if (cls == null || TextUtils.isEmpty(methodName) || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        try {
            Field field = Executable.class.getDeclaredField("artMethod");
            field.setAccessible(true);
            for (Method m2 : cls.getDeclaredMethods()) {
                if (m2.getName().equals(methodName)) {
                    cacheMethodId(m2, (Long) field.get(m2));
                    return true;
                }
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Used by collectApi for each whitelist entry. It caches every declared overload with that
     * name, and returns true once the class loads and the field is readable, even if no method
     * matched.
     */
    public boolean hookClassMethod(String className, String methodName) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName) || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        try {
            Class<?> cls = Class.forName(className);
            // Executable.artMethod holds the native ART method pointer
            Field field = Executable.class.getDeclaredField("artMethod");
            field.setAccessible(true);
            for (Method m2 : cls.getDeclaredMethods()) {
                if (m2.getName().equals(methodName)) {
                    cacheMethodId(m2, (Long) field.get(m2));
                }
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Caches each declared method carrying a Bridge.MethodTag annotation, stopping the annotation
     * scan at the first match. It returns true unless reflection fails or the API is below 26.
     */
    public boolean hookAnnotated(Class<?> cls) {
        if (cls == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        try {
            Field field = Executable.class.getDeclaredField("artMethod");
            field.setAccessible(true);
            for (Method m2 : cls.getDeclaredMethods()) {
                Annotation[] anns = m2.getAnnotations();
                int length = anns.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (anns[i] instanceof Bridge.MethodTag) {
                        cacheMethodId(m2, (Long) field.get(m2));
                        break;
                    } else {
                        i++;
                    }
                }
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Keeps the first id stored for a method, so later calls for the same Method do not change
     * what collectApi reports. Null arguments are ignored.
     */
    public final void cacheMethodId(Method method, Long methodId) {
        if (method != null && methodId != null && !this.methodIds.containsKey(method)) {
            this.methodIds.put(method, methodId.toString());
        }
    }
}

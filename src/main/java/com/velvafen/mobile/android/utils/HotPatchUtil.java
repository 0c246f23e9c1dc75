/*
 * Drives hot patching from a remote config parameter whose JSON value maps app version names to
 * arrays of patch URLs. At launch, init installs patch files already saved in the files directory
 * for the running version, unless today's crash count for the current patch set has reached the
 * limit. A config push caught by the registered receiver downloads the listed patches through
 * HotPatchUtil$3, which installs them and offers a restart. Crashes are recorded per patch version
 * string by HotPatchUtil$2. Each file name comes from the version name and the URL's patch id.
 */
package com.velvafen.mobile.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.c.a.PatchInstaller;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.pojo.PatchCrash;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.http.JsonUtil;
import com.velvafen.mobile.library.http.PatchDownloader;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class HotPatchUtil {
    private static String TAG = "DroidFix";
    /**
     * A patch set that has crashed this many times on the current day is not installed again at
     * launch.
     */
    private static final int MAX_CREASH_COUNT = 3;
    /**
     * Set to true once any install in checkPatch succeeds; later failed installs cannot reset it.
     */
    private static boolean installPatch = false;
    /**
     * Config parameter name read for patch URLs and matched against pushed configs.
     */
    static String paramsValue = "dadaPatch";
    private static BroadcastReceiver receiver = new HotPatchUtil$1();

    private static Observer crashObservable = new HotPatchUtil$2();

    public HotPatchUtil() {
        // never runs; keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 程序启动时检查本地是否有补丁文件
     * @param context
     */
    public static void init(Context context) {
        try {
            PatchInstaller.init(context);
            // The observer is added before the patch install, so a crash during install can
            // already be recorded.
            DadaUncaughtExceptionHandler.getInstance().addExObserver(crashObservable);
            checkPatch(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void checkPatch(Context context) {
        String patchUrl = ConfigUtil.getParamValue(paramsValue);
        if (!TextUtils.isEmpty(patchUrl)) {
            Map patchMap = (Map) JsonUtil.parse(patchUrl, HashMap.class);
            // Only the array for the running app's version name is used; entries for other
            // versions are ignored.
            JSONArray jsonArray = (JSONArray) patchMap.get(PhoneInfo.versionName);
            DevUtil.d("Fix", String.valueOf(jsonArray));
            if (jsonArray == null || jsonArray.isEmpty()) {
                return;
            }
            // The crash limit is keyed by the colon-joined path string from getPatchVersion, so a
            // changed URL list starts a fresh count.
            PatchCrash todayPatchCrash = DBInstance.getTodayPatchCrash(getPatchVersion());
            if (todayPatchCrash != null && todayPatchCrash.getCrashCount() >= MAX_CREASH_COUNT) {
                // 修复之后当天崩溃达到3次不再修复
                return;
            }
            List<String> patchUrlList = new LinkedList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                String jsonObj = String.valueOf(jsonArray.get(i));
                patchUrlList.add(jsonObj);

            }
            if (!Arrays.isEmpty(patchUrlList)) {
                for (String url : patchUrlList) {
                    // Only patches already saved to the files directory are installed here;
                    // nothing is downloaded at launch.
                    File file = new File(context.getFilesDir(), getPatchFromUrl(url));
                    if (file.isFile() && file.exists()) {
                        DevUtil.d(TAG, "install patch name = " + file.getName());
                        // install sits on the left of the OR, so it still runs for every file.
                        // Once installPatch is true it stays true; for example, results true then
                        // false leave it true.
                        installPatch = PatchInstaller.install(context, file) || installPatch;
                    }
                }
            }
        }
    }

    public static boolean isInstallPatch() {
        return installPatch;
    }

    public static String getPatchVersion() {
        String patchUrl = ConfigUtil.getParamValue(paramsValue);
        if (TextUtils.isEmpty(patchUrl)) {
            return "";
        }
        Map patchMap = (Map) JsonUtil.parse(patchUrl, HashMap.class);
        JSONArray jsonArray = (JSONArray) patchMap.get(PhoneInfo.versionName);
        if (jsonArray != null && !jsonArray.isEmpty()) {
            // Paths are joined with a leading colon. For example, URLs with paths /p/1.apk and
            // /p/2.apk give ":/p/1.apk:/p/2.apk". Hosts are left out, so moving patches to another
            // host keeps the same version.
            String currentVersion = "";
            for (int i = 0; i < jsonArray.size(); i++) {

                try {
                    URL url = new URL(jsonArray.getString(i));
                    currentVersion += (":" + url.getPath());
                } catch (MalformedURLException e) {
                    // A malformed URL is skipped and adds nothing to the string.
                    e.printStackTrace();
                }

            }
            return currentVersion;
        }
        return "";
    }

    public static void downloadPatch(final Context context, List<String> urlList) {
        // Shared by every callback from this call. Each URL starts false and turns true when it is
        // already cached and saved, or when its download succeeds.
        final Map urlTable = new HashMap();
        for (String url : urlList) {
            // Duplicate URLs collapse to one map entry but are still processed once per occurrence
            // in the list.
            urlTable.put(url, false);
        }
        for (final String url : urlList) {
            File file = PatchDownloader.getCachedFile(url);
            File targetFile = new File(context.getFilesDir(), getPatchFromUrl(url));
            // A URL already cached by the downloader, with its patch file present, is marked done
            // and skipped without being installed again here.
            if (file != null && targetFile.exists()) {
                urlTable.put(url, true);
                continue;
            }
            PatchDownloader.download(url, new HotPatchUtil$3(urlTable, url, context));
        }
    }

    static String getPatchFromUrl(String patchUrl) {
        // Files are keyed by app version and patch id. For example, version 3.1 with patch id 7
        // gives patchDir/3.1.7.apk under the files directory.
        return PatchInstaller.patchDir + File.separator + PhoneInfo.versionName + "." + PatchDownloader.getPatchId(patchUrl) + ".apk";
    }

    public static void checkOnlinePatch(Context context) {

        String patchUrl = ConfigUtil.getParamValue(paramsValue);
        if (!TextUtils.isEmpty(patchUrl)) {
            try {
                Map patchMap = (Map) JsonUtil.parse(patchUrl, HashMap.class);
                JSONArray jsonArray = (JSONArray) patchMap.get(PhoneInfo.versionName);
                if (jsonArray == null || jsonArray.isEmpty()) {
                    return;
                }
                // A null context falls back to the container's context, but only after the URL
                // array is found to be non-empty.
                if (context == null) {
                    context = Container.getContext();
                }
                List<String> patchUrlList = new LinkedList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    String jsonObj = String.valueOf(jsonArray.get(i));
                    patchUrlList.add(jsonObj);

                }
                if (!Arrays.isEmpty(patchUrlList)) {
                    downloadPatch(context, patchUrlList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    public static void regiestBroadcastReceiver() {
        // The receiver listens for pushes of the paramsValue parameter until
        // unregiestBroadcastReceiver removes it.
        ConfigUtil.registerReceiver(receiver, paramsValue);
    }

    public static void unregiestBroadcastReceiver() {
        ConfigUtil.unRegisterReceiver(receiver);
    }

}

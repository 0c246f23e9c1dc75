/*
 * Downloads a remotely configured zip of web resources, unpacks it, and maps request URLs to the
 * unpacked files. prepareResources runs the FileLoader download and the unzip on background
 * threads. The unzip callback fills the static unzippedFiles, unzipEntries and unzipDir, which
 * findCachedZip reads later. Each stage is reported through sendLog under a shared trace id, and
 * the download is timed from its start event. Remote config switches caching on, picks qualifying
 * pages and names the zip; shared preferences remember the last zip URL and file path.
 */
package app.common.permission;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.mvp.BaseView;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.AppContextHolder;
import app.util3.FileUtil;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;

public class WebCacheHelper {
    public static final String LOG_TAG = WebCacheHelper.class.getSimpleName();

    // 日志action
    private static final int ACTION_START_DOWNLOAD = 200;
    private static final int ACTION_DOWNLOAD_SUCCESS = 201;
    private static final int ACTION_DOWNLOAD_FAIL = 202;

    private static final int ACTION_START_UNZIP = 300;
    private static final int ACTION_UNZIP_SUCCESS = 301;
    private static final int ACTION_UNZIP_FAIL = 302;

    /**
     * Written by the unzip callback in prepareResources. Until then, findCachedZip returns the
     * empty string for every URL.
     */
    public static List<String> unzippedFiles;
    public static Map<String, Object> unzipEntries;
    public static String unzipDir = "";
    public static String userAgent = "";
    /**
     * Set by the start-download log, then read and reset to 0 by the success or failure log. It is
     * volatile because those logs can run on different threads.
     */
    public static volatile long downloadStartTime;

    // 日志记录
    public static void logAction(String traceId, int action, String message, String originUrl, File file, boolean isFromCache, long lastFileSize) {
        sendLog(traceId, action, message, originUrl, file, isFromCache, lastFileSize);
    }

    // 清除webRes中的缓存
    public static void clearWebResCache() {
        // Deletes the stored location only when a previous zip URL is recorded, differs from the
        // configured one, and a location is stored. Otherwise it just shows a toast.
        String latestUrl = RemoteConfig.getString("webview_res_url", "");
        String lastUrl = SharedPrefs.getInstance().getString("web_res_url", "");
        String webResDir = SharedPrefs.getInstance().getString("web_res_location", "");
        if (TextUtils.isEmpty(lastUrl) || lastUrl.equals(latestUrl) || TextUtils.isEmpty(webResDir)) {
            DDToast.s("无需清除");
            return;
        }
        File resDir = new File(webResDir);
        FileUtil.deleteRecursively(resDir);
        DDToast.s("清除成功");
    }

    // 清除cookie
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Above API 21 the callback variant runs with no callback. API 21 and below use the older
        // removeAllCookie.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
    }

    public static String getMimeType(String url) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // A URL with no extension gives an empty extension, and an empty or unknown extension
        // makes the result null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
        return mime.getMimeTypeFromExtension(extension);
    }

    /**
     * 查找本地缓存文件路径
     */
    public static String findCachedZip(String url) {
        // Returns a path only for an unpacked file matching the URL whose length equals the size
        // recorded for it. Otherwise it returns the empty string.
        if (CollectionUtils.isEmpty(unzippedFiles)) {
            return "";
        }
        for (int i = 0; i < unzippedFiles.size(); i++) {
            String fileName = unzippedFiles.get(i);
            if (url.startsWith("https://")) {
                url = url.substring(8);
            } else if (url.startsWith("http://")) {
                url = url.substring(7);
            }
            File file = new File(fileName);
            // Stays 0 when no size is recorded or the value is not a Long. The file must also be
            // non-empty, so such entries never match.
            long expectFileSize = 0L;
            if (unzipEntries != null && unzipEntries.containsKey(fileName) && unzipEntries.get(fileName) != null) {
                try {
                    expectFileSize = (long)unzipEntries.get(fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (file.exists() && (unzipDir + "zip/" + url).equals(fileName)
                    && file.length() > 0 && expectFileSize == file.length()) {
                return fileName;
            }
        }
        return "";
    }

    public static Map<String, String> corsHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Allows any origin to read a response carrying these headers.
        headers.put("Access-Control-Allow-Origin", "*");
        return headers;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    // 初始化User Agent
    public static void initUserAgent() {
        // Nothing is set while caching is off. Until the posted task runs, getUserAgent returns
        // the empty string.
        if (!isCacheEnabled()) {
            return;
        }
        AppContextHolder.getHandler().post(() -> {
            try {
                // A throwaway WebView supplies the default user agent, and the app version is
                // appended to it. A failure leaves userAgent unchanged.
                WebView webView = new WebView(AppContextHolder.getContext());
                userAgent = webView.getSettings().getUserAgentString() + " courier-rider/" + PhoneInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static boolean isCacheEnabled() {
        // Caching is on only when the config value is exactly 1. The default of 0 keeps it off.
        return RemoteConfig.getInt("web_cache_config", 0) == 1;
    }

    public static boolean isCacheableUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The config holds comma-separated fragments, and a URL qualifies if it contains any one
        // of them. For example, a URL containing /training/home matches the default list.
        String urls = RemoteConfig.getString("web_cache_url_list", "/training/home,/#/online/unit,courier.example/app/#/college/home");
        String[] array = urls.split(",");
        for (String str : array) {
            if (url.contains(str)) {
                return true;
            }
        }
        return false;
    }

    // 下载web资源包并解压到本地
    public static void prepareResources(BaseView baseView) {
        if (!isCacheEnabled()) {
            return;
        }
        // One trace id ties together the download and unzip log events of this run.
        String traceId = UUID.randomUUID().toString();
        String zipUrl = RemoteConfig.getString("web_cache_zip_url", "https://fe.courier.example/rider/zip/rider20191126.zip");
        String lastUrl = SharedPrefs.getInstance().getString("web_res_url", "");
        if (TextUtils.isEmpty(zipUrl)) {
            return;
        }
        String currentDir = SharedPrefs.getInstance().getString("web_res_location", "");
        // Captured before any deletion. web_res_location holds the previous zip's absolute path,
        // so this is that zip's length, or 0 if nothing is there. The unzip success log sends it
        // as last_file_size.
        long currentFileSize = new File(currentDir).length();
        Observable.create(e -> {
            // A changed zip URL deletes the previously stored file before the new download starts.
            if (!TextUtils.isEmpty(lastUrl) && !lastUrl.equals(zipUrl) && !TextUtils.isEmpty(currentDir)) {
                File file = new File(currentDir);
                FileUtil.deleteRecursively(file);
            }
            logAction(traceId, ACTION_START_DOWNLOAD, "start download", zipUrl, null, false, 0L);
            // A cache hit calls onSuccess right here on this thread; otherwise onSuccess arrives
            // on the main thread. Failure is only logged and nothing is emitted, so the subscriber
            // gets no value.
            FileLoader.downloadAsync(zipUrl, new FileLoader.DownloadListener() {
                @Override
                public void onProgress(int progress, int downloadedBytes, int contentLength, String url) {

                }

                @Override
                public void onSuccess(File file, boolean fromCache) {
                    logAction(traceId, ACTION_DOWNLOAD_SUCCESS, "download success", zipUrl, file, fromCache, 0L);
                    // The stored URL and path let the next run and clearWebResCache detect a
                    // changed zip.
                    SharedPrefs.getInstance().putString("web_res_url", zipUrl);
                    SharedPrefs.getInstance().putString("web_res_location", file.getAbsolutePath());
                    e.onNext(file);
                }

                @Override
                public void onFailure(Exception e) {
                    logAction(traceId, ACTION_DOWNLOAD_FAIL, e.toString(), zipUrl, null, false, 0L);
                }
            });
        }).subscribeOn(Schedulers.newThread())
            .flatMap(file -> {
                logAction(traceId, ACTION_START_UNZIP, "start unzip", zipUrl, (File)file, false, 0L);
                // Unpacks into the directory above the one that holds the zip file.
                FileUtil.unzip(((File) file).getAbsolutePath(), ((File)file).getParentFile().getParent(), new FileUtil.UnzipCallback() {
                    @Override
                    public void onUnzipped(Map<String, Object> entries, List<String> fileNames, String unzipDirName) {
                        logAction(traceId, ACTION_UNZIP_SUCCESS, "unzip success", zipUrl, (File)file, false, currentFileSize);
                        unzipEntries = entries;
                        unzippedFiles = fileNames;
                        unzipDir = unzipDirName;
                    }

                    @Override
                    public void onError(Exception e) {
                        logAction(traceId, ACTION_UNZIP_FAIL, e.toString(), zipUrl, (File)file, false, 0L);
                    }
                });
                // Emits unzipDir as it stands when this line runs.
                return Observable.create(obs -> {
                    obs.onNext(unzipDir);
                });
            })
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .as(baseView.bindAutoDisposable())
            .subscribe(s -> {
                DevUtil.d(LOG_TAG, "下载解压包成功");
                // The toast shows only in debug builds, and only when a non-empty directory was
                // emitted.
                if (!TextUtils.isEmpty((String) s) && DevUtil.isDebug()) {
                    DDToast.s("下载解压包成功");
                }
            }, throwable -> {
                // Errors anywhere in the chain are ignored apart from this debug log.
                DevUtil.d(LOG_TAG, "do nothing");
            });
    }

    /**
     * Synchronized so one event's read and reset of downloadStartTime cannot interleave with
     * another's. Every event carries the time, user, agent, action, trace id, URL and message. The
     * switch adds timing fields for download events.
     */
    public static synchronized void sendLog(String traceId, int action, String message, String originUrl, File file, boolean isFromCache, long lastFileSize) {
        Map<String, Object> params = EventParams
                .of("log_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z").format(new Date()))
                .put("kibana", 1)
                .put("user_id", Transporter.getUserId())
                .put("user_agent", getUserAgent())
                .put("web_cache_action", action)
                .put("action_time", System.currentTimeMillis())
                .put("trace_id", traceId)
                .put("origin_url", originUrl)
                .put("message", message)
                .getParams();
        switch (action) {
            case ACTION_START_DOWNLOAD:
                downloadStartTime = System.currentTimeMillis();
                break;
            case ACTION_DOWNLOAD_SUCCESS:
            case ACTION_DOWNLOAD_FAIL:
                if (!isFromCache) {
                    // Elapsed time since the start event, e.g. a start at 1000 ms and a success at
                    // 4500 ms give 3500. A cache hit reports from_cache instead.
                    params.put("download_time", System.currentTimeMillis() - downloadStartTime);
                } else {
                    params.put("from_cache", true);
                }
                // The reset after each finishing event means every download needs its own start
                // event.
                downloadStartTime = 0L;
                break;
        }
        if (file != null) {
            params.put("file_size", file.length());
        }
        // Only positive values are sent, so events that pass 0 leave out this field.
        if (lastFileSize > 0) {
            params.put("last_file_size", lastFileSize);
        }
        String jsonString = JsonUtil2.toJson(params);
        AppLogSender.setRealTimeLog("1202058", jsonString);
        DevUtil.d(LOG_TAG, jsonString);
    }
}

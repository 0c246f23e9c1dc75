/*
 * Catches uncaught exceptions in the main process and turns each into a CrashInfo record saved
 * through DbHelper. It then passes the crash to observers, the app log sender and an HTTP log
 * endpoint before handing it to the handler that was installed before. register must run first, so
 * that this handler replaces the default one and keeps it for chaining. A config flag read in
 * handleException picks the shallow or the deep record builder. reportStoredCrash later sends one
 * stored record that was not yet uploaded.
 */
package app.common.permission;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.LogConfigure;
import com.velvafen.mobile.delivery.pojo.CrashInfo;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.channel.ChannelUtil;
import app.config.ConfigKeys;
import app.database.DbHelper;
import app.executor.TaskExecutor;
import app.plugin2.PluginUtils;
import app.util3.DeviceUtils;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final String tag = "AppUnCaughtException";
    public Context context;
    public static CrashHandler instance;


    public CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (null == instance) {
            instance = new CrashHandler();
        }
        return instance;
    }

    // 系统默认的UncaughtException处理类
    public Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Shallow record: follows getCause to the end of the chain. The message is the class name of
     * the last cause, and class, method and line come from the top frame of the deepest cause that
     * has frames; detail is only that throwable's toString. For A caused by B caused by C, where C
     * has no frames, the message is C's class and the location comes from B. Returns null if any
     * step throws.
     */
    public final CrashInfo buildCrashInfo(Thread thread, Throwable paramThrowable) {

        try {
            // 导致崩溃的最底层错误mes
            String lastCause = paramThrowable.getClass().getName();
            String stakeA = lastCause;
            Throwable cause = paramThrowable;
            while (paramThrowable.getCause() != null) {
                paramThrowable = paramThrowable.getCause();
                if (paramThrowable.getStackTrace() != null && paramThrowable.getStackTrace().length > 0) {
                    cause = paramThrowable;
                }
                String mes = paramThrowable.getClass().getName();


                if (!TextUtils.isEmpty(mes)) {
                    stakeA = mes;
                }
            }
            String ex_mes = stakeA;
            //发生致命mes的根源点（方法栈）
            Throwable paramThrowable2 = cause;
            CrashInfo info = new CrashInfo();
            info.setMessage(ex_mes);
            info.setDetail(paramThrowable2.toString());
            if (paramThrowable2.getStackTrace().length > 0) {
                StackTraceElement ste = paramThrowable2.getStackTrace()[0];
                info.setClassName(ste.getClassName());
                info.setMethod(ste.getMethodName());
                info.setLine("" + ste.getLineNumber());
            }
            // Saved as not uploaded so reportStoredCrash can pick it up later; the time is in
            // seconds.
            info.setUpload(false);
            info.setTime(System.currentTimeMillis() / 1000);// 这是crash收集的时间

            DbHelper.saveCrashInfo(info);
            return info;
        } catch (Throwable e) {
            e.printStackTrace();
            DevUtil.d("AppUncaught", "analysisMessage error");
        }
        return null;
    }

    /**
     * Deep record: same choice of message and location as buildCrashInfo, plus the formatted
     * frames in the detail and a crash flag in shared preferences. Returns null for null input or
     * if any step throws.
     */
    public final CrashInfo buildCrashInfoDeep(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        try {
            String deepestExceptionClass = throwable.getClass().getName();
            Set<Throwable> visitedSet = Collections.newSetFromMap(new IdentityHashMap<>());
            Throwable topStackTrace = throwable;
            // The identity set ends the walk when a cause repeats, so a chain that points back to
            // an earlier throwable stops after visiting each one once.
            while (visitedSet.add(throwable)) {
                StackTraceElement[] stackTrace = throwable.getStackTrace();
                if (stackTrace != null && stackTrace.length > 0)
                    topStackTrace = throwable;
                throwable = throwable.getCause();
                if (throwable == null) {
                    break;
                }
                deepestExceptionClass = throwable.getClass().getName();
            }
            CrashInfo crashInfo = new CrashInfo();
            crashInfo.setMessage(deepestExceptionClass);
            StackTraceElement[] err = topStackTrace.getStackTrace();
            crashInfo.setDetail(topStackTrace.toString() + "\n" + this.stackTraceToString(err));
            if (err != null && err.length > 0) {
                StackTraceElement stackTraceElement = err[0];
                crashInfo.setClassName(stackTraceElement.getClassName());
                crashInfo.setMethod(stackTraceElement.getMethodName());
                crashInfo.setLine(stackTraceElement.getLineNumber() + "");
            }
            crashInfo.setTime(System.currentTimeMillis() / 1000);// 这是crash收集的时间
            crashInfo.setUpload(false);
            DbHelper.saveCrashInfo(crashInfo);
            // 存入SP崩溃标记
            SharedPrefs.getInstance().putBoolean("is_tencent_poi_watermark_crash", true);
            return crashInfo;
        } catch (Throwable e) {
            e.printStackTrace();
            DevUtil.d("AppUncaught", "analysisMessage error");
            return null;
        }
    }

    /**
     * Writes frames in the usual "at" form but keeps at most the first 50 and the last 50. With
     * 130 frames, from = 50 and fromDeep = max(50, 80) = 80, giving frames 0–49, a line noting 30
     * omitted, then frames 80–129. With 70 frames, fromDeep = 50, so all 70 appear once. Null or
     * empty input gives an empty string.
     */
    public final String stackTraceToString(StackTraceElement[] err) {
        if (err != null && err.length != 0) {
            StringBuilder stackTraceBuilder = new StringBuilder();
            int max = 50;
            int from = Math.min(max, err.length);
            int fromDeep = Math.max(from, err.length - max);
            int i = 0;
            for (int end = from; i < end; ++i) {
                stackTraceBuilder.append("\tat ").append(err[i]).append('\n');
            }
            if (fromDeep > from) {
                stackTraceBuilder.append("\t... ").append(fromDeep - from).append(" stack frames omitted ...\n");
            }

            for (int j = fromDeep; j < err.length; ++j) {
                stackTraceBuilder.append("\tat ").append(err[j]).append('\n');
            }

            return stackTraceBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns true when a record was built; the upload and the call to the saved default handler
     * then run later on TaskExecutor. Returns false for a null throwable or a failed record, so
     * uncaughtException falls back on its own.
     */
    public final boolean handleException(final Thread thread, final Throwable mes) {
        if (mes == null) {
            return false;
        }
        DevUtil.d("AppUncaught", "handleExceptionMessage");
        final boolean monitorOpen = ConfigKeys.isUncaughtExceptionMonitorOpen();
        final CrashInfo info = monitorOpen ? buildCrashInfoDeep(mes) : buildCrashInfo(thread, mes);
        notifier.notifyObservers(mes);
        if (info != null) {
            if (monitorOpen) {
                sendCrashLog(thread, info);
            }
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    uploadCrashToServer(thread, info);
                    // The prior handler runs only after uploadCrashToServer returns, which can
                    // take up to its 5-second call timeout, so the upload is tried first.
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, mes);
                    }
                }
            });
            return true;
        }
        return false;
    }


    /**
     * java.util.Observable notifies only when its changed flag is set, so this override sets the
     * flag on every call; without it, observers would never be told.
     */
    public Observable notifier = new Observable() {
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    };

    /**
     * Keeps the first non-null context for later uploads. The handler is installed only in the
     * main process and only once: a non-null defaultHandler marks it as installed and holds the
     * previous handler for chaining.
     */
    public void register(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        if (DeviceUtils.isMainProcess(context, Process.myPid())) {
            DevUtil.d("AppUncaught", "is main");
            if (defaultHandler == null) {
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
        }
    }

    /**
     * 上报闪退日志
     */
    public void reportStoredCrash() {
        // On an executor thread, reads one record not yet uploaded and sends it through
        // AppLogSender's accumulating log under event id 10125, as a one-element list of parameter
        // maps. It then marks the record uploaded and saves it, so the record is not sent again.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CrashInfo info = DbHelper.getUnuploadedCrash();
                if (info != null) {

                    EventParams eventParams = EventParams.of("crashInfo", info);

                    List<Map<String, Object>> logParamList = new ArrayList<>();
                    logParamList.add(eventParams.getParams());

                    AppLogSender.setAccumulateLog("10125", JsonUtil2.toJson(logParamList));
                    info.setUpload(true);
                    DbHelper.saveCrashInfo(info);
                }
            }
        });
    }

    /**
     * Adds the thread name, or unknown for a null thread, to the record's JSON and sends it with
     * log id 1102017; failures are only printed.
     */
    public final void sendCrashLog(Thread thread, CrashInfo info) {
        if (info != null) {
            try {
                JSONObject json = (JSONObject) JSON.toJSON(info);
                String threadName = thread == null ? "unknown" : thread.getName();
                json.put("thread", threadName);
                AppLogSender.sendLogNew(1102017, json);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts synchronously to a fixed logging endpoint and is called from a TaskExecutor thread.
     * The form's logList holds tags about user, city, app, device and channel, plus one metric
     * with id 1102017 whose data is the record's JSON string. Any exception is logged and
     * swallowed.
     */
    public final void uploadCrashToServer(final Thread thread, CrashInfo info) {
        String ReportUrl = "https://logs.example/" + "v1/app/logging";

        try {

            SharedPrefs d1 = SharedPrefs.getInstance();
            Map<String, String> tagStr = new HashMap<>();
            tagStr.put("name", "app_log");
            tagStr.put("app", PhoneInfo.APP_NAME_ANDROID_DADA);
            tagStr.put("userId", "" + HttpInterceptor.getUserId());
            tagStr.put("cityId", "" + d1.getInt("extra_city_id", 0));
            tagStr.put("cityCode", "" + d1.getString("extra_city_code", ""));
            tagStr.put("appVersion", "" + DeviceUtils.getVersionName(this.context));
            tagStr.put("osVersion", "" + Build.VERSION.RELEASE);
            tagStr.put("model", "Android-" + Build.MODEL);
            tagStr.put("channel", "" + ChannelUtil.getChannel(context, "home"));
            tagStr.put("time", LogConfigure.INSTANCE.getDateFormat().format(new Date()));

            JSONObject data = new JSONObject();
            JSONArray logArr = new JSONArray();
            JSONObject obj = (JSONObject) JSON.toJSON(info);
            obj.put("thread", thread.getName());
            JSONObject log = new JSONObject();
            log.put("id", 1102017);
            log.put("data", obj.toJSONString());
            logArr.add(log);

            data.put("tags", tagStr);
            data.put("metrics", logArr);
            // Encoded here as UTF-8, then added with addEncoded, so FormBody does not encode it a
            // second time.
            String text = URLEncoder.encode(data.toJSONString(), "UTF-8");

            FormBody body = new FormBody.Builder(Charset
                    .defaultCharset())
                    .addEncoded("logType", "dada_app_monitor_track")
                    .addEncoded("logList", text)
                    .build();

            Request request = new Request.Builder()
                    .url(ReportUrl)
                    .post(body)
                    .build();

            // A new client limits the whole call and each phase to 5 seconds; the status code is
            // not checked.
            Response response = new OkHttpClient.Builder()
                    .callTimeout(5, TimeUnit.SECONDS)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .build().newCall(request).execute();
            ResponseBody responseBody = response.body();
            DevUtil.d("AppUncaught", "dd_ex_upload success:" + (responseBody != null ? responseBody.string() : ""));
        } catch (Exception e) {
            e.printStackTrace();
            DevUtil.d("AppUncaught", "dd_ex_upload fail:" + e.getMessage());

        }
    }

    /**
     * If handleException declines and no earlier handler was saved, shows a toast and exits with
     * status 0 after one second, giving the toast time to appear.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {


        PluginUtils.logException("AppUncaught", "程序异常，未捕获的异常", ex);
        if (!handleException(thread, ex)) {
            if (defaultHandler != null) {
                // 如果用户没有自己处理该异常，则交给系统默认异常处理器来处理
                defaultHandler.uncaughtException(thread, ex);
            } else {

                DDToast.showShort("程序异常，正在关闭应用");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        System.exit(0);

                    }
                }, 1000);
            }
        }
    }
}

/*
 * Installs a process-wide handler for uncaught exceptions that records each crash in the local
 * database and then passes the crash on. init stores the context, captures the previous default
 * handler and installs this one. It then uploads a saved crash that is not yet uploaded, on a
 * worker thread. On a crash, analysisMessage saves a CrashInfo marked not uploaded and registered
 * observers are notified; a later init that reaches sendCrashLog sends it and marks it uploaded.
 */
package com.velvafen.mobile.android.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.delivery.pojo.CrashInfo;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.utils.ThreadPoolManager;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DadaUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String TAG = "AppUnCaughtException";

    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static DadaUncaughtExceptionHandler instance;

    private Context mContext;

    /**
     * Doubles as the installed flag for init and holds the default handler that existed before
     * this one.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    private Observable exObservable = new Observable() {

		@Override
		public void notifyObservers(Object data) {
			// java.util.Observable only delivers when its changed flag is set, so setting it on
			// every call makes each crash reach the observers added through addExObserver.
			setChanged();
			super.notifyObservers(data);
		}
	};

    private DadaUncaughtExceptionHandler() {

    }

    public static DadaUncaughtExceptionHandler getInstance() {
        if (instance == null) {
            instance = new DadaUncaughtExceptionHandler();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Only the first context is kept; later calls do not replace it.
        if (mContext == null) {
            mContext = context;
        }
        // If there was no previous default handler the field stays null, so a later init installs
        // again and repeats the upload pass.
        if (defaultExceptionHandler == null) {
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            //从本地读取并且发送之前的错误日志
            sendCrashLog();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleExceptionMessage always returns false, so after recording, every crash goes to the
        // previous handler or, when there is none, to the exit path.
        if (!handleExceptionMessage(ex)) {
            if (defaultExceptionHandler != null) {
                defaultExceptionHandler.uncaughtException(thread, ex);
            }
            else {
                Toasts.shortToast("程序异常，正在关闭应用");
                // The one-second delay gives the toast time to show before System.exit(0).
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 1000);
            }
        }
    }

    private boolean handleExceptionMessage(Throwable ex) {
        if (ex != null) {
            analysisMessage(ex);
            exObservable.notifyObservers(ex);
        }

        // Recording and notification never stop the crash from being passed on.
        return false;
    }

    private void sendCrashLog() {
        ThreadPoolManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                // One CrashInfo is fetched per pass; it is sent as an accumulated log under event
                // code "10125", then saved back with upload set to true.
                CrashInfo crashinfo = DBInstance.getUnuploadCrashes();
                if (crashinfo != null) {
                    ChainMap logMap = ChainMap.create("crashInfo", crashinfo);
                    List logs = new ArrayList();
                    logs.add(logMap.map());
                    //异常事件使用累积上传
                    AppLogSender.setAccumulateLog("10125", JsonSerializer.toJson(logs));
                    crashinfo.setUpload(true);
                    DBInstance.saveCrashInfo(crashinfo);
                }
            }
        });
    }

    private void analysisMessage(Throwable throwable) {
        // A catch-all surrounds the recording, so a failure here does not interrupt the crash
        // handling.
        try {
            String expMessage = throwable.getClass().getName();
            Throwable lastThr = throwable;
            // Walks the cause chain to its end: expMessage becomes the class name of the deepest
            // cause, lastThr the deepest throwable with a stack trace. A RuntimeException caused
            // by an IOException with frames gives message java.io.IOException and that
            // IOException's top frame.
            while (throwable.getCause() != null) {
                Throwable ecp = throwable.getCause();
                if (ecp.getStackTrace() != null && ecp.getStackTrace().length > 0) {
                    lastThr = ecp;
                }

                String className = ecp.getClass().getName();
                if (!TextUtils.isEmpty(className)) {
                    expMessage = className;
                }

                throwable = ecp;
            }

            CrashInfo crashinfo = new CrashInfo();
            crashinfo.setMessage(expMessage);

            crashinfo.setDetail(lastThr.toString());

            // With an empty stack trace, class, method and line stay unset.
            if (lastThr.getStackTrace().length > 0) {
                StackTraceElement element = lastThr.getStackTrace()[0];
                crashinfo.setClassName(element.getClassName());
                crashinfo.setMethod(element.getMethodName());
                crashinfo.setLine(element.getLineNumber() + "");
            }

            crashinfo.setUpload(false);
            // Seconds since the epoch, not milliseconds.
            crashinfo.setTime(System.currentTimeMillis() / 1000);
            // Saved with upload false so sendCrashLog on a later init picks it up.
            DBInstance.saveCrashInfo(crashinfo);
        } catch (Throwable e) {
        }
    }

    public void addExObserver(Observer observer) {
        // A null observer is ignored.
        if (observer != null && exObservable != null) {
            exObservable.addObserver(observer);
        }
    }
}

package com.jd.security.norbelor.eva;

import android.content.Context;

import app.sdk.api.EvaConfigProvider;
import app.sdk.api.EvaReporter;
import app.sdk.api.ResultListener;
import app.sdk.api.SecurityApi;
import app.sdk.api.VersionInfo;
import shield.guard.sdk.core.engine.policy.PlcTask;
import shield.guard.sdk.core.engine.policy.SecurityApiFactory;
import shield.guard.sdk.core.engine.report.ReportTask;
import k.m.f.b.g.report.SdkConfig2;
import k.m.f.b.g.report.collect.DeviceReport;
import shield.guard.sdk.core.engine.report.scan.ScanTask;
import config.task.LaunchIdProvider;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class Eva {
  public Context context = null;
  public EvaReporter reporter = null;
  public ScheduledExecutorService executor = null;
  public EvaConfigProvider config = null;
  public String appId = null;
  public AtomicBoolean started = new AtomicBoolean(false);

  public ResultListener staticListener = new ResultListener() {
    // A code above 2 is only recorded, code 1 is reported with true, and codes 0 and 2 are
    // ignored.
    @Override
    public void onSuccess3(int code, String result, long timestamp) {
      if (reporter != null) {
        if (code > 2) {
          reporter.recordEvent(EvaType.STATIC, timestamp);
        }
        if (code == 1) {
          reporter.reportEvent(EvaType.STATIC, timestamp, true);
        }
      }
    }

    @Override
    public void onFailed(int code, String reason) {

    }
  };

  public ResultListener envListener = new ResultListener() {
    // Same code rules as staticListener, but tagged as ENV.
    @Override
    public void onSuccess3(int code, String result, long timestamp) {
      if (reporter != null) {
        if (code > 2) {
          reporter.recordEvent(EvaType.ENV, timestamp);
        }
        if (code == 1) {
          reporter.reportEvent(EvaType.ENV, timestamp, true);
        }
      }
    }

    @Override
    public void onFailed(int code, String reason) {

    }
  };

  public VersionInfo tokenProvider = new LaunchIdProvider();
  public SecurityApi session;

  public static final class SingletonHolder {
    public static final Eva instance = new Eva();
  }

  public static Eva getInstance() {
    return SingletonHolder.instance;
  }

  public Eva withReporter(EvaReporter reporter) {
    this.reporter = reporter;
    return this;
  }

  public Eva withContext(Context c) {
    this.context = c;
    return this;
  }

  public Eva withExecutor(ScheduledExecutorService executor) {
    this.executor = executor;
    return this;
  }

  public Eva withAppId(String secure) {
    this.appId = secure;
    return this;
  }

  public Eva withConfig(EvaConfigProvider config) {
    this.config = config;
    return this;
  }

  /**
   * Does nothing and leaves started false unless context, reporter, executor and config have all
   * been set by the with-methods.
   */
  public void start() {
    if (context != null && reporter != null
        && executor != null && config != null) {
      session = SecurityApiFactory.create();
      // Policy config has to be loaded and refreshed before runType reads the per-type request
      // config from PlcTask.
      PlcTask.getInstance().withConfig(config).start();
      PlcTask.getInstance().refresh();
      for (EvaType e : EvaType.values()) {
        runType(e);
      }
      started.set(true);
    }
  }

  /**
   * Builds an SdkConfig2 for one type, then hands it to that type's singleton task, which is
   * started and stopped straight away.
   */
  public final void runType(EvaType dyn) {
    ReportTask<SdkConfig2> task = null;
    SdkConfig2.Builder builder = new SdkConfig2.Builder();
    builder.setContext(context)
        .setExecutor(executor)
        .setCache(session)
        .setEvaType(dyn)
        .setAppKey(appId)
        .setListener(tokenProvider)
        .build();

    switch (dyn) {
      case STATIC:
        builder.setTransport(PlcTask.getInstance().getRequestConfig(dyn));
        task = ScanTask.getInstance();
        task.setListener(staticListener);
        break;
      case ENV:
        builder.setTransport(PlcTask.getInstance().getRequestConfig(dyn));
        task = DeviceReport.getInstance();
        task.setListener(envListener);
        break;
    }

    // Stays null only for a type with no case in the switch, and then nothing runs.
    if (task != null) {
      task.setConfig(builder.build());
      task.start();
      task.stop();
    }
  }

  public String getToken() {
    if (tokenProvider != null) {
      return tokenProvider.getName();
    }
    return null;
  }

  /**
   * Before start has finished, callers get ScanTask's cached data rather than live data.
   */
  public String getSessionData() {
    if (!started.get()){
      return ScanTask.getInstance().getCachedData();
    }
    return ScanTask.getInstance().getLiveData();
  }


  public enum EvaType {
    /**
     * The key strings are "sta" and "dyn"; note that ENV maps to "dyn".
     */
    STATIC("sta"), ENV("dyn");

    public String key;
    EvaType(String key) {
      this.key = key;
    }
  }
}

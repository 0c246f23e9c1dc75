package com.jd.security.norbelor.eva.net;

import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import shield.guard.sdk.core.config.ConfigManager;
import net.guard.request.BaseRequest;
import shield.guard.sdk.core.engine.net.request.BaseTaskCardPresenter;
import shield.guard.sdk.core.engine.net.request.DecryptRequest;
import shield.guard.sdk.core.engine.net.request.LogRequest;
import shield.guard.sdk.core.engine.net.request.ParamRequest;
import shield.guard.sdk.core.engine.net.request.PlainRequest;
import net.guard.request.RequestConfig;
import shield.guard.sdk.core.engine.net.request.UpgradeRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class Netty {

  public static void submitWithListeners(JSONObject data, long delay, Callback2 callback,
      CallbackRegistry cb) {
    // A null check reports the error and returns without enqueuing the request.
    if (data == null) {
      callback.onError("[Netty] data is empty");
      return;
    }
    enqueue(new ParamRequest(data, true, delay, callback).setParams(cb));
  }

  public static void submitEvent(JSONObject data, long delay, Callback2 callback) {
    if (data == null) {
      callback.onError("[Netty] data is empty");
      return;
    }
    enqueue(new PlainRequest(data, delay, callback));
  }

  public static void submitLog(JSONObject data, long delay, Callback2 callback) {
    if (data == null) {
      callback.onError("[Netty] data is empty");
      return;
    }
    enqueue(new LogRequest(data, delay, callback));
  }

  public static void submitData(JSONObject data, long delay, Callback2 callback) {
    if (data == null) {
      callback.onError("[Netty] data is empty");
      return;
    }
    enqueue(new DecryptRequest(data, false, delay, callback));
  }

  public static void submitAlert(JSONArray data, long delay, Callback2 callback) {
    if (data == null) {
      callback.onError("[Netty] alert data is empty");
      return;
    }
    enqueue(new BaseTaskCardPresenter(data, true, delay, callback));
  }

  public static void submitUpgrade(JSONObject data, long delay, Callback2 callback) {
    if (data == null) {
      callback.onError("[Netty] upgrade data is empty");
      return;
    }
    enqueue(new UpgradeRequest(data, true, delay, callback));
  }

  /**
   * Schedules the request on ConfigManager's executor. A timeout of 0 runs it now, otherwise it is
   * delayed that many seconds. A request with a null config is dropped.
   */
  public static void enqueue(final BaseRequest request) {
    final Runnable task = new Runnable() {
      @Override
      public void run() {
        RequestConfig config = request.getConfig();
        if (null == config) {
          return;
        }

        String body = null;
        try {
          body = config.buildPayload();
        } catch (Throwable e) {
          // If building the payload fails, it is reported and the request is not sent.
          if (config.callback != null) {
            config.callback.onError(
                String.format("[Netty] request[%s] abort:build Request body failed",
                    request.getClass().getSimpleName()));
          }
          return;
        }

        try {
          body = request.sendRequest(body);
        } catch (Throwable e) {
          // Only POST requests get one retry after a 3 s sleep on the worker thread. Other
          // requests fail at once.
          if (config.post) {
            try {
              Thread.sleep(3000);
              body = request.sendRequest(body);
            } catch (Throwable retry) {
              if (config.callback != null) {
                config.callback.onError("[Netty] retry failed:" + retry.getMessage());
              }
              return;
            }

          } else {
            if (config.callback != null) {
              config.callback.onError("[Netty] request failed:" + e.getMessage());
            }
            return;
          }
        }

        if (TextUtils.isEmpty(body)) {
          if (config.callback != null) {
            config.callback.onError("[Netty] request failed:got empty response.");
          }
          return;
        }

        // A server-side retry answer is swapped for the request's fallback. If getFallback throws,
        // the original body is passed on to onResponse.
        if (request.shouldRetry(body)) {
          try {
            body = request.getFallback();
          } catch (Throwable e) {
            if (config.callback != null) {
              config.callback.onError("[Netty] server error retry failed:" + e.getMessage());
            }
          }
        }
        request.onResponse(body);
      }
    };
    ScheduledExecutorService service = ConfigManager.getExecutor();
    if (request.getConfig() != null) {
      // The delay reuses the config's timeout field as seconds.
      if (request.getConfig().timeout == 0) {
        service.submit(task);
      } else {
        service.schedule(task, request.getConfig().timeout, TimeUnit.SECONDS);
      }
    }
  }

  public static void download(String url, File target, Callback2 callback) {
    HttpURLConnection connection = null;
    InputStream inputStream = null;
    FileOutputStream outputStream = null;

    try {
      if (target == null) {
        throw new IOException("invalid target file, which is null");
      }
      File dir = target.getParentFile();
      if (dir != null && !dir.exists()) {
        if (!dir.mkdirs()) {
          throw new IOException("Failed to create directory " + dir);
        }
      }
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(30000);
      // Only 200 counts as success. Redirects and other 2xx codes fail the download, with a 15 s
      // connect and 30 s read timeout.
      int code = connection.getResponseCode();
      if (code != HttpURLConnection.HTTP_OK) {
        throw new IOException("HTTP error code: " + code);
      }
      inputStream = connection.getInputStream();
      outputStream = new FileOutputStream(target);
      byte[] buffer = new byte[4096];
      int len;
      while ((len = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, len);
      }
      outputStream.flush();
      if (callback != null) {
        callback.onSuccess(null);
      }
    } catch (Exception e) {
      // Only the exception's class name is passed to the callback. A partly written target file is
      // left in place.
      if (callback != null) {
        callback.onError("Download failed: " + e.getClass().getSimpleName());
      }
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException ignored) {
      }
      if (connection != null) {
        connection.disconnect();
      }
    }
  }


  public interface ResponseParser {
    String parse(JSONObject object) throws Throwable;
  }

  public interface Callback2 {
    void onSuccess(JSONObject responsePayload);

    void onServerError(int code, JSONObject responsePayload);

    void onError(String msg);
  }

  public static class CallbackRegistry {
    // 成功
    public Set<ComparablePair<String, Object>> successCallbacks = new ConcurrentSkipListSet<>();

    // 失败
    public Set<ComparablePair<String, Object>> failureCallbacks = new ConcurrentSkipListSet<>();

    public void addCallback(ComparablePair<String, Object> callback) {
      // addCallback only ever fills successCallbacks.
      if (callback != null) {
        successCallbacks.add(callback);
      }
    }

    public boolean isEmpty() {
      return successCallbacks.isEmpty() && failureCallbacks.isEmpty();
    }

    public Set<ComparablePair<String, Object>> getSuccessCallbacks() {
      return successCallbacks;
    }

    public Set<ComparablePair<String, Object>> getFailureCallbacks() {
      return failureCallbacks;
    }
  }

  public static class ComparablePair<F, S> extends Pair<F, S>
      implements Comparable<Pair<F, S>> {

    public ComparablePair(F first, S second) {
      super(first, second);
    }

    public static <A, B> ComparablePair<A, B> of(A a, B b) {
      return new ComparablePair<>(a, b);
    }

    @SuppressWarnings("unchecked")
    @Override
    public int compareTo(Pair<F, S> another) {
      // Compares by first only, so first must be non-null and Comparable, or this throws.
      return ((Comparable<F>) first).compareTo(another.first);
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof Pair))
        return false;
      return Objects.equals(((Pair) o).first, this.first);
    }

  }

  public enum Module {
    UMT("umt"),
    CONFIG("config"),
    SRVTK("svrtk");

    private String val;

    Module(String val) {
      this.val = val;
    }

    public String getVal() {
      return val;
    }
  }
}

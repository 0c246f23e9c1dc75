package com.velvafen.mobile.library.http;

import android.text.TextUtils;

import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.velvafen.mobile.library.pojo.NetMonitorConfig;
import com.velvafen.mobile.library.utils.ConfigUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import shared.app.delivery.mobile.tools.traceroute.TraceRouteTask;

/**
 * The older library's network monitor. The server's
 * NetMonitorConfig (parameter "net_monitor_config", name guessed) switches it on (open 1) and names
 * the domain to probe, the probe timeout, the sampled share of devices (sampleRate per cent) and
 * how many timed-out probes in a row start a traceroute. Results are kept as text (getResult) and sent
 * to the app log on request (sendResult) or while the server's monitor time (reportFor) runs.
 */
public class NetMonitor {
    private static final NetMonitor INSTANCE = new NetMonitor();
    /** App-log action of the monitor results; guessed. */
    private static final String LOG_ACTION = "10140";
    private static final int MAX_RESULT = 16 * 1024;

    private final StringBuilder result = new StringBuilder();
    private volatile boolean started;
    private volatile long reportUntil;
    private int timeouts;

    public static NetMonitor getInstance() {
        return INSTANCE;
    }

    private NetMonitorConfig config() {
        String json = ConfigUtil.getParamValue("net_monitor_config", "");
        try {
            return TextUtils.isEmpty(json) ? null : JsonSerializer.parseObject(json, NetMonitorConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the server has the monitor switched on and names a domain. */
    public boolean isOpen() {
        NetMonitorConfig c = config();
        return c != null && c.open == 1 && !TextUtils.isEmpty(c.dormain);
    }

    /** Whether this device falls in the sampled share. */
    public boolean isSampled() {
        NetMonitorConfig c = config();
        return c != null && new Random().nextInt(100) < c.sampleRate;
    }

    public void start() {
        started = true;
        timeouts = 0;
    }

    /** Sends each probe's result to the app log for the next millis, and probes once now. */
    public void reportFor(long millis) {
        reportUntil = System.currentTimeMillis() + millis;
        if (millis > 0) {
            probe();
        }
    }

    /** One probe of the configured domain, off the calling thread (the update alarm calls it). */
    public void probe() {
        final NetMonitorConfig c = config();
        if (!started || c == null || TextUtils.isEmpty(c.dormain)) {
            return;
        }
        new Thread(() -> {
            String host = c.dormain.startsWith("http") ? c.dormain : "http://" + c.dormain;
            long begin = System.currentTimeMillis();
            String line;
            boolean timedOut = false;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(host).openConnection();
                int code;
                try {
                    int timeout = c.timeOut > 0 ? c.timeOut : 10000;
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod("HEAD");
                    code = conn.getResponseCode();
                } finally {
                    conn.disconnect();
                }
                line = host + " " + code + " " + (System.currentTimeMillis() - begin) + "ms";
            } catch (java.net.SocketTimeoutException e) {
                timedOut = true;
                line = host + " timeout";
            } catch (Exception e) {
                line = host + " " + e;
            }
            append(line);
            if (System.currentTimeMillis() < reportUntil) {
                AppLogClient.sendAsyn(LOG_ACTION, line);
            }
            synchronized (this) {
                timeouts = timedOut ? timeouts + 1 : 0;
                if (c.timeOutCount > 0 && timeouts >= c.timeOutCount) {
                    timeouts = 0;
                    traceroute();
                }
            }
        }).start();
    }

    /** Traceroute to the configured domain; its lines join the kept result and go to the app log. */
    public void traceroute() {
        NetMonitorConfig c = config();
        if (c == null || TextUtils.isEmpty(c.dormain)) {
            return;
        }
        String host = c.dormain.replaceFirst("^https?://", "").replaceFirst("[/:].*$", "");
        final List<String> lines = new ArrayList<>();
        new Thread(new TraceRouteTask(host, 30, 1, lines, new TraceRouteTask.Listener() {
            @Override
            public void onLine(String line) {
                append(line);
            }

            @Override
            public void onFailure(List<String> out) {
                AppLogClient.sendAsyn(LOG_ACTION, TextUtils.join("\n", out));
            }

            @Override
            public void onSuccess() {
                AppLogClient.sendAsyn(LOG_ACTION, TextUtils.join("\n", lines));
            }
        })).start();
    }

    /** Sends the kept result to the app log. */
    public void sendResult() {
        String text = getResult();
        if (!TextUtils.isEmpty(text)) {
            AppLogClient.sendAsyn(LOG_ACTION, text);
        }
    }

    /** The results kept so far, oldest first. */
    public synchronized String getResult() {
        return result.toString();
    }

    private synchronized void append(String line) {
        result.append(line).append('\n');
        if (result.length() > MAX_RESULT) {
            result.delete(0, result.length() - MAX_RESULT);
        }
    }
}

// Stand-in for NetEase's network diagnosis SDK (LDNetDiagnoService, obfuscated, served by no registry): the
// diagnosis of one domain, without the SDK's native traceroute: the domain's addresses are looked up and
// each is connected to once (port 80, or the URL's own); each line goes to the listener on the main thread.
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public class f {
    private final String appName;
    private final String appVersion;
    private final String domain;
    private final e_2 listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();

    public f(Context context, String appCode, String appName, String appVersion, String uid, String deviceId,
             String domain, String carrierName, String isoCountryCode, String mobileCountryCode,
             String mobileNetCode, e_2 listener) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.domain = domain;
        this.listener = listener;
    }

    /** Whether the native traceroute is used: there is none here, so it is ignored. */
    public void b(boolean useJniTrace) {
    }

    /** Starts the diagnosis off the calling thread. */
    public void c(String... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                diagnose();
            }
        }, "NetDiagnosis").start();
    }

    private void diagnose() {
        line("应用: " + appName + " " + appVersion);
        String host = domain == null ? "" : domain.trim();
        int port = 80;
        try {
            URI uri = new URI(host.contains("://") ? host : "http://" + host);
            if (uri.getHost() != null) {
                host = uri.getHost();
                port = uri.getPort() > 0 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
            }
        } catch (Exception ignored) {
        }
        line("诊断域名: " + host);
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            for (InetAddress address : addresses) {
                line("DNS: " + address.getHostAddress());
            }
            for (InetAddress address : addresses) {
                long begin = System.currentTimeMillis();
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(address, port), 5000);
                    line("连接 " + address.getHostAddress() + ":" + port + " " + (System.currentTimeMillis() - begin) + "ms");
                } catch (Exception e) {
                    line("连接 " + address.getHostAddress() + ":" + port + " 失败: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            line("DNS 解析失败: " + e.getMessage());
        }
        final String all = log.toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnNetDiagnoFinished(f.this, all);
                }
            }
        });
    }

    private void line(String text) {
        final String info = text + "\n";
        log.append(info);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnNetDiagnoUpdated(f.this, info);
                }
            }
        });
    }
}

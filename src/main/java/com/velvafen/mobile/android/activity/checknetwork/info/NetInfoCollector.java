package com.velvafen.mobile.android.activity.checknetwork.info;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.utils.InetAddressUtils;
import app.device2.NetworkUtils2;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetInfoCollector {

    private final String ERROR_IP = "0.0.0.0";

    private OkHttpClient okHttpClient;

    public NetInfoCollector() {
        okHttpClient = new OkHttpClient();
    }

    public Flowable<NetInfo> result() {
        // getResult runs on the subscribing thread and blocks on HTTP and child processes, so the
        // caller's scheduler decides which thread waits.
        return Flowable.create(new FlowableOnSubscribe<NetInfo>() {
            @Override
            public void subscribe(FlowableEmitter<NetInfo> e) throws Exception {
                e.onNext(getResult());
                e.onComplete();
            }
        }, BackpressureStrategy.LATEST);
    }

    final NetInfo getResult() {
        NetInfo netInfo = new NetInfo();
        netInfo.setClientIP(getLocalHostIp());
        netInfo.setNetType(NetworkUtils2.getNetworkType());
        netInfo.setPublicIP(getPublicIP());
        netInfo.setCarrier(NetworkUtils2.getCarrierCode());
        netInfo.getDNS().add(exec("getprop net.dns1", ERROR_IP));
        netInfo.getDNS().add(exec("getprop net.dns2", ERROR_IP));
        netInfo.setPing(exec("ping -c4 api.courier.example", ""));
        return netInfo;
    }

    private String getLocalHostIp() {
        String hostIp = ERROR_IP;
        try {
            // Interfaces and their addresses are searched in enumeration order, and the first
            // match wins. Any exception, including one from a null enumeration, leaves 0.0.0.0.
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (!ia.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ia.getHostAddress())) {
                        hostIp = ia.getHostAddress();
                        return hostIp;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostIp;

    }


    private String getPublicIP() {
        String publicIP = ERROR_IP;
        try {
            Request request = new Request.Builder().url("http://httpbin.org/ip").build();
            Response response = okHttpClient.newCall(request).execute();
            try {
                // A non-2xx reply keeps 0.0.0.0. On success the body is parsed as JSON and its
                // origin value is used.
                if (response.isSuccessful()) {
                    publicIP = JSON.parseObject(response.body().string()).getString("origin");
                }
            } finally {
                // Closing in finally frees the connection even when parsing throws.
                response.close();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return publicIP;
    }


    // Runs a shell command and returns its trimmed output lines; errormsg is returned if it fails.
    private String exec(String command, String errormsg) {
        String result = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            InputStream is = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            // The exit code is checked before reading, so output is collected only when the
            // command exits with 0. Otherwise the result stays empty.
            process.waitFor();
            int exit = process.exitValue();
            if (exit == 0) {
                String text;
                while ((text = reader.readLine()) != null) {
                    result += text.trim() + "\n";
                }
            }
            // Returning here still runs the finally block, which closes all three streams and
            // destroys the process.
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result = errormsg;
        } finally {
            if (process != null) {
                try {
                    process.getInputStream().close();
                } catch (Exception ignored) {
                }
                try {
                    process.getErrorStream().close();
                } catch (Exception ignored) {
                }
                try {
                    process.getOutputStream().close();
                } catch (Exception ignored) {
                }
                process.destroy();
            }
        }
        return result;
    }


}

package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;

import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.NetworkUtil;
import com.pelbeza.commons.tools.SerialInfo;

import app.util3.IoUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JDDeviceInfo {
    /**
     * Builds a JSON string describing the device and the app. It returns "" if any put fails.
     */
    public static String getAll(Activity act) {
        String alld = "";
        JSONObject object = new JSONObject();
        try {

            object.put("localIPs", getLocalIpAddress());
            object.put("app_Id", Container.getContext().getPackageName());
            object.put("clientVersion", PhoneInfo.versionName);
            object.put("Device_name", PhoneInfo.model);
            object.put(
                    "terminalType",
                    (isTablet(Container.getContext()) ? "03" : "02"));
            object.put("osPlatform", "Android");
            object.put("resolution", getResolution(act));
            object.put("channelInfo", PhoneInfo.channel);
            object.put("networkType",NetworkUtil.getNetworkType());

            object.put("MacAddress", getWifiMacAddress());
            object.put("Device_id", SerialInfo.getIMEI(Container.getContext()));
            // The value is the IMEI and the wlan0 MAC joined by "-". An unknown MAC leaves a
            // trailing "-".
            object.put("UUID", SerialInfo.getIMEI(Container.getContext()) + "-"
                    + getWifiMacAddress());
            object.put("longitude", PhoneInfo.lng);
            object.put("latitude", PhoneInfo.lat);
            alld = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alld;
    }

    /**
     * Returns the wlan0 hardware address as colon-separated upper-case hex, for example
     * "0A:1B:2C:3D:4E:5F". It returns "" when the interface is absent, has no address, or
     * enumeration fails.
     */
    private static String getWifiMacAddress(){
        String marc="";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase("wlan0")) 
                {
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                // Each byte appends a trailing ':', so the last separator is removed here.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
                }
            }

        } catch (Exception ex) {
        }
        return marc;

    }

    private static String getResolution(Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();
        // The format is height*width, in that order, and both depend on the current rotation.
        return display.getHeight() + "*" + display.getWidth();
    }

    private static boolean isTablet(Context context) {
        // Configuration values of SCREENLAYOUT_SIZE_LARGE and above, which include xlarge, count
        // as a tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Performs blocking network I/O, so it must not be called on the main thread. It returns ""
     * when the status is not 200, the JSON code is not "0", or any error occurs.
     */
    public static String getNetIp() {
        URL infoUrl = null;
        InputStream inStream = null;
        String line = "";
        HttpURLConnection httpConnection = null;
        try {
            infoUrl = new URL("http://ip.taobao.com/service/getIpInfo2.php?ip=myip");
            URLConnection connection = infoUrl.openConnection();
            httpConnection = (HttpURLConnection) connection;
            httpConnection.setUseCaches(false);
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inStream));
                StringBuilder strber = new StringBuilder();
                while ((line = reader.readLine()) != null)
                    strber.append(line + "\n");
                JSONObject jsonObject = new JSONObject(strber.toString());
                String code = jsonObject.getString("code");
                String ip = "";
                if (code.equals("0")) {
                    jsonObject = jsonObject.getJSONObject("data");
                    ip = jsonObject.getString("ip");
                }
                return ip;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(inStream);
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }

        return "";
    }

    /**
     * Returns the first non-loopback IPv4 address found on any interface. It returns "0" when
     * there is none or when enumeration fails.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "0";
    }
}

/*
 * Resolves host names for OkHttp. When the configuration marks a host for IP replacement, the
 * address from AliHttpDNSUtils.asyncIpByHost is used if it has a dotted IPv4 form. In every other
 * case the system resolver answers.
 */
package com.velvafen.mobile.android.http;

import android.text.TextUtils;

import com.velvafen.mobile.library.utils.AliHttpDNSUtils;
import com.velvafen.mobile.library.utils.CommonConfigUtils;
import com.pelbeza.commons.tools.DevUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class DadaDns implements Dns {

    private String TAG = getClass().getSimpleName();

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> list = null;


        try {
            if (CommonConfigUtils.hasReplaceApiHost2Ip(hostname)) {
                String ipAddress = AliHttpDNSUtils.asyncIpByHost(hostname);
                if (!TextUtils.isEmpty(ipAddress) &&
                        ipAddress.matches("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b")) {
                    DevUtil.d(TAG, "dns lookup hostname = " + hostname + " : " +
                            ipAddress);
                    return Arrays.asList(InetAddress.getByName(ipAddress));
                }
            }
            list = Dns.SYSTEM.lookup(hostname);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure above ends here, including one from the first system lookup, so the
            // system resolver is asked again. An UnknownHostException from this second lookup goes
            // on to OkHttp.
            list = Dns.SYSTEM.lookup(hostname);
        }


        return list;
    }
}

/*
 * Resolves app and web hostnames through the Alibaba HttpDNS SDK and rewrites request URLs to use
 * an IP when a host is failing or a web request asks for it. init, run on a pool thread, creates
 * the shared httpdns service, seeds the content-type table and loads today's denied domains into
 * DENY_URP_MAP; the lookup methods need that task to have set httpdns first. putErrorUrl counts
 * failures per host in ERROR_URL_MAP and stores a deny row on the third, and isErrorUrl reads both
 * maps so replaceHost2IP knows when to swap the host. asyncIpByHost also checks API lookups
 * against preset IPs and logs the tallies.
 */
package com.velvafen.mobile.library.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.basic.module.pojo.network.DenyDomain;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AliHttpDNSUtils {

    private static final String ACCOUNT_ID = "YOUR_HTTPDNS_ACCOUNT_ID";

    private static final String TAG = "aliHttpDns";

    static HttpDnsService httpdns;

    private static final String API_IMDADA_CN = "api.delivery.example";

    private static final String targetApi = API_IMDADA_CN;

    /**
     * Fixed hosts that findHostByIp searches, together with the web hosts configured in
     * CommonConfigUtils.
     */
    private static final String[] HTTPDNS_HOST_LIST = {API_IMDADA_CN, "mp.delivery.example",
            "www.delivery.example", "shop.delivery.example"};

    /**
     * Each of the four dot-separated groups must be a number from 0 to 255, so a group of 256 or a
     * fifth group makes the match fail.
     */
    private static final String IP_ADDRESS_PATTERN = "^(" +
            "[01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

    private static Pattern pattern = Pattern.compile(IP_ADDRESS_PATTERN);

    /**
     * Failure count per host since its last success; a success resets it to 0.
     */
    private static Map<String, Integer> ERROR_URL_MAP = new HashMap<>();

    /**
     * Hosts denied for today, filled only by getDenyDomain from the database.
     */
    private static Map<String, Boolean> DENY_URP_MAP = new HashMap<>();

    private static final int MAX_ERR_CNT = 3;

    private static final String DENY_DOMAIN_DB_NAME = "DENY_DOMAIN";

    /*预设的接口域名ip*/
    private static final String[] targetApiIps = new String[]{"203.0.113.10", "203.0.113.11"};

    private static final String SHOP_DEV_DEBUG = "shop.staging.dev.delivery.example";

    /**
     * noCount and correctCount tally targetApi lookups in asyncIpByHost whose IP was outside or
     * inside targetApiIps, until their sum reaches MONITOR_MAX.
     */
    private static int noCount = 0;

    private static int correctCount = 0;

    /**
     * Report threshold, raised by half after each report while below 10000: 30, 45, 67, 100 and so
     * on, with the fraction cut off.
     */
    private static int MONITOR_MAX = 30;

    /**
     * Setup runs on a pool thread so the caller returns at once; an exception at any step is
     * printed and the later steps are skipped.
     */
    public static void init(final Context context) {
        ThreadPoolManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    httpdns = HttpDns.getService(context, ACCOUNT_ID);
                    httpdns.setPreResolveAfterNetworkChanged(true);
                    httpdns.setExpiredIPEnabled(true);
                    ContentTypeUtil.getInstance().initContent(context);
                    getDenyDomain();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Returns false for null too, since the matcher throws and the exception is caught.
     */
    public static boolean validate(String ip) {
        try {
            return pattern.matcher(ip).matches();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Counts are keyed by the URL's host, so every path on a host shares one count. Three failures
     * give 1, 2, 3, and only the third writes the deny row; a fourth gives 4 and writes nothing
     * more, while any success sets 0.
     */
    public static void putErrorUrl(String url, boolean isError) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            Integer count = ERROR_URL_MAP.get(host);
            if (!isError) {
                ERROR_URL_MAP.put(host, 0);
                return;
            }
            if (count == null) {
                count = 0;
            }
            ERROR_URL_MAP.put(host, ++count);
            if (count == MAX_ERR_CNT) {//在第三次的时候失败的时候把状态存入数据库
                denyDomain(host);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is used directly as the map key, so it must be a bare host as stored by
     * putErrorUrl. A host counts as failing once it reaches MAX_ERR_CNT in this process or is
     * denied for today.
     */
    public static boolean isErrorUrl(String url) {
        Integer count = ERROR_URL_MAP.get(url);
        Boolean isDeny = DENY_URP_MAP.get(url);
        return (count == null ? false : count >= MAX_ERR_CNT) || (isDeny == null ? false : isDeny);
    }

    /**
     * Writes or refreshes a row keyed by host and today's start time; isErrorUrl already sees the
     * in-memory count, and the row keeps the deny across a restart on the same day through
     * getDenyDomain.
     */
    private static void denyDomain(String host) {
        DbUtils dbUtils = DbUtils.create(Container.getContext(), DENY_DOMAIN_DB_NAME);
        Selector selector = Selector.from(DenyDomain.class).where("domain", "=", host).and("date", "=", DateUtil.startTimeOfDay());
        try {
            DenyDomain domain = dbUtils.findFirst(selector);
            if (domain == null) {
                domain = new DenyDomain();
            }
            domain.setDate(DateUtil.startTimeOfDay());
            domain.setDeny(true);
            domain.setDomain(host);
            dbUtils.saveOrUpdate(domain);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static void getDenyDomain() {
        DbUtils dbUtils = DbUtils.create(Container.getContext(), DENY_DOMAIN_DB_NAME);
        // Only rows dated today are loaded, so denies from earlier days lapse.
        Selector selector = Selector.from(DenyDomain.class).where("date", "=", DateUtil.startTimeOfDay());
        try {
            List<DenyDomain> denyDomains = dbUtils.findAll(selector);
            if (denyDomains != null && denyDomains.size() > 0) {
                for (DenyDomain domain : denyDomains) {
                    if (domain.isDeny()) {
                        DENY_URP_MAP.put(domain.getDomain(), domain.isDeny());
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only web requests or hosts flagged by isErrorUrl are rewritten; isSyn picks the blocking
     * lookup over the cached one. With no IP, or on any exception, the url comes back unchanged.
     */
    public static String replaceHost2IP(boolean isWeb, String url, String host, boolean isSyn) {
        try {
            if (isWeb || AliHttpDNSUtils.isErrorUrl(host)) {
                String ip = "";
                if (isSyn) {
                    ip = getIpByHost(host);
                } else {
                    ip = asyncIpByHost(host);
                }
                if (!TextUtils.isEmpty(ip)) {
                    // Only the address's own scheme and host change; its path and query stay as they are.
                    Uri uri = Uri.parse(url);
                    // https becomes http and the host text inside the authority is replaced by the
                    // IP, so a port such as :8443 is kept.
                    url = uri.buildUpon().scheme(uri.getScheme().replace("https", "http"))
                            .encodedAuthority(uri.getEncodedAuthority().replace(host, ip)).build().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Reverse lookup over the fixed and configured hosts: returns the first host whose cached IPs
     * include ip, ignoring case, or null; it uses only the non-blocking cache.
     */
    public static String findHostByIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        List<String> targetHost = new ArrayList<>(Arrays.asList(HTTPDNS_HOST_LIST));
        if (CommonConfigUtils.getWebTargetHost() != null) {
            targetHost.addAll(CommonConfigUtils.getWebTargetHost());
        }
        if (targetHost.size() > 0) {
            for (String host : targetHost) {
                String[] ips = httpdns.getIpsByHostAsync(host);
                if (ips != null && ips.length > 0) {
                    for (String s : ips) {
                        if (s.equalsIgnoreCase(ip)) {
                            return host;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static String getIpByHost(String host) {
        String ip;
        // The staging shop host always maps to a fixed address instead of going through HttpDNS.
        if (SHOP_DEV_DEBUG.equalsIgnoreCase(host)) {
            ip = "203.0.113.20";
        } else {
            String[] newIp = httpdns.getIpsByHost(host);
            // One resolved IP is picked by the current millisecond modulo their count; with 3 IPs
            // at a time ending in 1001, 1001 % 3 = 2 picks the third, so repeated calls vary.
            ip = newIp != null && newIp.length > 0 ? newIp[(int) (System.currentTimeMillis() % newIp.length)] : null;
        }
        return ip;
    }

    /**
     * Non-blocking lookup from the SDK cache; for targetApi the result is checked against
     * targetApiIps and replaced by one of them when it is missing or not listed.
     */
    public static String asyncIpByHost(String host) {
        String[] ips = null;
        try {
            ips = httpdns.getIpsByHostAsync(host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ip = ips != null && ips.length > 0 ? ips[(int) (System.currentTimeMillis() % ips.length)] : null;
        if (targetApi.equalsIgnoreCase(host)) {
            boolean isRightIp = false;
            if (!TextUtils.isEmpty(ip)) {
                for (String s : targetApiIps) {
                    if (s.equalsIgnoreCase(ip)) {
                        isRightIp = true;
                        break;
                    }
                }
            }
            if (!isRightIp) {
                noCount++;
                ip = targetApiIps[(int) (System.currentTimeMillis() % targetApiIps.length)];
            } else {
                correctCount++;
            }
            // Once MONITOR_MAX checks have been tallied, the correct and wrong counts are logged
            // as JSON under an accumulate key and both reset to 0.
            if ((noCount + correctCount) >= MONITOR_MAX) {
                AppLogSender.setAccumulateLog("107779",
                        JsonSerializer.toJson(ChainMap.create("correct", correctCount).put("wrong", noCount).map()));
                noCount = 0;
                correctCount = 0;
                if (MONITOR_MAX < 10000) {
                    MONITOR_MAX = (int) (MONITOR_MAX * 1.5);
                }
            }
        }
        return ip;
    }
}

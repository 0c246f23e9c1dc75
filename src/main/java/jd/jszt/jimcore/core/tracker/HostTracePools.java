/*
 * Holds two in-memory server lists, TCP access points and HTTP hosts, kept in step with the
 * TrackerDaoWrapper table and ordered with the highest type first. loadAPNs fills the lists
 * lazily, either from the configured test servers alone or from stored entries plus configured
 * defaults and "host:port" pairs. Readers get a copy of the TCP list or an HTTP host by index.
 * saveTrackerInfo turns a Gson tree with "tcp" and "web" arrays into tracker entries and merges
 * each one through saveTrackerTCP or saveTrackerHTTP, which update list and table together and
 * re-sort. Every method that touches the lists is synchronized on the class, and saveTrackerInfo
 * goes through those methods.
 */
package jd.jszt.jimcore.core.tracker;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.cservice.config.CoreNetConfig;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.core.tracker.database.TrackerDaoWrapper;
import jd.jszt.jimcore.core.tracker.database.TrackerEntity;

public class HostTracePools {
    private static final String TAG = "HostTracePools";

    /**
     * An empty list means not loaded yet; readers and savers check for that and call loadAPNs.
     */
    private static List<TrackerEntity> sTcpAPNs = new ArrayList<>();
    private static List<TrackerEntity> sHttpAPNs = new ArrayList<>();

    /**
     * Orders by descending type; Collections.sort is stable, so entries of equal type keep their
     * insertion order.
     */
    private static TrackerComparator sTrackerComparator = new TrackerComparator();

    /**
     * Empties both lists without touching the table, so the next reader reloads them.
     */
    public static synchronized void clear() {
        sTcpAPNs.clear();
        sHttpAPNs.clear();
    }

    /**
     * Deletes only the first TCP_REACHABLE entry from list and table. Breaking right after remove
     * means the for-each iterator is never advanced over the modified list.
     */
    public static synchronized void deleteReachableHost() {
        LogProxy.d(TAG, "deleteReachableHost() called");
        for (TrackerEntity ap : sTcpAPNs) {
            if (TrackerEntity.TCP_REACHABLE == ap.type) {
                LogProxy.d(TAG, "deleteReachableHost:  remove ap=" + ap.toString());
                TrackerDaoWrapper.getInstance().delete(ap.id);
                sTcpAPNs.remove(ap);
                break;
            }
        }
    }

    /**
     * Loads the lists on first use and throws if no HTTP host exists even after loading; an index
     * outside 0..size-1 yields null.
     */
    public static synchronized String getNextHost(int index) {
        if (sHttpAPNs.isEmpty()) {
            loadAPNs();
        }
        if (sHttpAPNs.isEmpty()) {
            throw new IllegalStateException("the http tracer info is error,because the list is empty then no default ip");
        }
        if (index < 0 || index >= sHttpAPNs.size()) {
            return null;
        } else {
            return sHttpAPNs.get(index).host;
        }
    }

    /**
     * Checks against the current HTTP list without loading it: with three hosts, 2 returns 2 and 3
     * returns -1.
     */
    public synchronized static int getNextValidIndex(int index) {
        if (index < sHttpAPNs.size()) {
            return index;
        }
        return -1;
    }

    /**
     * A non-empty test server in the config overrides the stored lists and yields a single
     * TCP_TEST entry with the configured port and ssl. Otherwise the result is a copy, so callers
     * can iterate it while the shared list changes.
     */
    public synchronized static ArrayList<TrackerEntity> getTrackerTcpAPNs() {
        CoreNetConfig config = JIMServiceCoreRegistry.getCoreNetConfig();
        if (config!=null){
            String testServer = config.getTestServer();
            if (!TextUtils.isEmpty(testServer)){
                List<TrackerEntity> testList = new ArrayList<>();
                TrackerEntity entity = new TrackerEntity();
                entity.type = TrackerEntity.TCP_TEST;
                entity.host = testServer;
                entity.port = config.getTCPPort();
                entity.ssl = config.getSsl();
                testList.add(entity);
                ArrayList<TrackerEntity> copy = new ArrayList<>();
                copy.addAll(testList);
                return copy;
            }
        }
        if (sTcpAPNs.isEmpty()) {
            loadAPNs();
        }
        if (sTcpAPNs.isEmpty()) {
            throw new IllegalStateException("the tcp tracer info is error,because the list is empty then no default host");
        } else {
            ArrayList<TrackerEntity> copy = new ArrayList<>();
            copy.addAll(sTcpAPNs);
            return copy;
        }
    }

    /**
     * Rejects null entries, empty hosts and hosts containing "<html>".
     */
    public static boolean isValid(TrackerEntity tracker) {
        if (tracker == null || TextUtils.isEmpty(tracker.host)) {
            return false;
        }
        return tracker.host.indexOf("<html>") <= -1;
    }

    /**
     * Callers hold the class lock. The test-environment branch clears the lists itself and
     * returns early.
     */
    private static void loadAPNs() {
        // In the test environment only the configured TCP and HTTP servers are used, both with ssl
        // and https off; nothing is read from the table and nothing is sorted.
        CoreNetConfig config = JIMServiceCoreRegistry.getCoreNetConfig();
        if (config.isTestEnv()) {
            sTcpAPNs.clear();
            sHttpAPNs.clear();
            if (!TextUtils.isEmpty(config.getTCPServer())) {
                TrackerEntity entity = new TrackerEntity();
                entity.type = TrackerEntity.TCP_TEST;
                entity.host = config.getTCPServer();
                entity.port = config.getTCPPort();
                entity.ssl = 0;
                sTcpAPNs.add(entity);
            }
            if (!TextUtils.isEmpty(config.getHttpServer())) {
                TrackerEntity entity = new TrackerEntity();
                entity.type = TrackerEntity.HTTP_TEST;
                entity.host = config.getHttpServer();
                entity.https = 0;
                sHttpAPNs.add(entity);
            }
            return;
        }

        sTcpAPNs.clear();
        sHttpAPNs.clear();

        // Stored entries are split by type: below TheBorderOfTwoOpposingPowers they go to the TCP
        // list, otherwise to the HTTP list.
        List<TrackerEntity> list = TrackerDaoWrapper.getInstance().getAll();
        if (list != null && !list.isEmpty()) {
            for (TrackerEntity entity : list) {
                if (entity.type < TrackerEntity.TheBorderOfTwoOpposingPowers) {
                    LogProxy.e(TAG, "loadAPNs: host = " + entity.host + ", address = " + entity.address + ", ssl = " + entity.ssl);
                    sTcpAPNs.add(entity);
                } else {
                    sHttpAPNs.add(entity);
                }
            }
        }
        // default
        if (!TextUtils.isEmpty(config.getTCPServer())) {
            // Configured defaults follow the stored entries with ssl on; the HTTP default below
            // likewise gets https on.
            TrackerEntity entity = new TrackerEntity();
            entity.type = TrackerEntity.TCP_DEFAULT;
            entity.host = config.getTCPServer();
            entity.port = config.getTCPPort();
            entity.ssl = 1;
            LogProxy.e(TAG, "1: host = " + entity.host + ", address = " + entity.address + ", ssl = " + entity.ssl);
            sTcpAPNs.add(entity);
        }
        if (!TextUtils.isEmpty(config.getHttpServer())) {
            TrackerEntity entity = new TrackerEntity();
            entity.type = TrackerEntity.HTTP_DEFAULT;
            entity.host = config.getHttpServer();
            entity.https = 1;
            sHttpAPNs.add(entity);
        }
        // local "host:port" entries from the config
        String[] aps = config.getHttpServerArray();
        if (aps != null && aps.length > 0) {
            for (String spi : aps) {
                LogProxy.d(TAG, "local.tcp.ap=" + spi);
                String[] addr = spi.split(":");
                if (addr != null && addr.length == 2) {
                    TrackerEntity entity = new TrackerEntity();
                    entity.host = addr[0];
                    entity.port = Integer.valueOf(addr[1]);
                    entity.type = TrackerEntity.TCP_LOCAL;
                    entity.ssl = 1;
                    LogProxy.e(TAG, "1: host = " + entity.host + ", address = " + entity.address + ", ssl = " + entity.ssl);
                    sTcpAPNs.add(entity);
                }
            }
        }
        // Only the TCP list is sorted here; the HTTP list keeps its stored-then-default order
        // until saveTrackerHTTP sorts it.
        if (sTcpAPNs.size() > 1) {
            Collections.sort(sTcpAPNs, sTrackerComparator);
        }
    }

    /**
     * Unlike the other savers, this neither loads nor re-sorts the list. A tracker not already
     * present by equals goes to the front and into the table, and it stays first until the next
     * sort. Returns true when the tracker was already known.
     */
    public static synchronized boolean saveReachableHost(TrackerEntity tracker) {
        LogProxy.d(TAG, "saveReachableHost() called with: host = [" + tracker.toString() + "]");
        boolean isContain = false;
        Iterator<TrackerEntity> iterator = sTcpAPNs.iterator();
        while (iterator.hasNext()) {
            TrackerEntity next = iterator.next();
            if (next.equals(tracker)) {
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            sTcpAPNs.add(0,tracker);//开头
            TrackerDaoWrapper.getInstance().insert(tracker);
        }
        return isContain;
    }

    public synchronized static void saveTrackerHTTP(TrackerEntity tracker) {
        // Loading first means the stored and default entries are present before the duplicate
        // check.
        if (sHttpAPNs.isEmpty()) {
            loadAPNs();
        }
        boolean isAdd = false;
        int size = sHttpAPNs.size();
        if (size > 0) {
            TrackerEntity old;
            // Walking backwards lets remove(with) run without shifting the indices still to be
            // visited.
            for (int with = size - 1; with >= 0; with--) {
                old = sHttpAPNs.get(with);
                // Same-type entries with another host are dropped from list and table, while one
                // with the same host marks the tracker as present. Example: saving an HTTP_TRACKER
                // for host b over one for host a removes a and adds b.
                if (old.type == tracker.type) {
                    if (!old.host.equals(tracker.host)) {
                        sHttpAPNs.remove(with);
                        TrackerDaoWrapper.getInstance().delete(old.id);
                    } else {
                        isAdd = true;
                    }
                }
            }
        }
        if (!isAdd) {
            TrackerDaoWrapper.getInstance().insert(tracker);
            sHttpAPNs.add(tracker);
        }

        if (sHttpAPNs.size() > 1) {
            Collections.sort(sHttpAPNs, sTrackerComparator);
        }
    }


    /**
     * Returns false only for null or empty data. Once parsing starts, it returns true even if an
     * exception, such as a wrong cast or a missing "https" value, stops it part way; entries saved
     * before that point stay saved. Each "tcp" item gives "ips", an Integer "port" and a
     * "protocol" in which "ssl", in any case, turns ssl on. Each "web" item gives "domain" and a
     * Boolean "https".
     */
    public static boolean saveTrackerInfo(LinkedTreeMap<String, ArrayList<LinkedTreeMap<String, Object>>> data) {
        if (data == null || data.isEmpty()) {
            return false;
        }
        try {
            boolean updateReachable = false;
            ArrayList<LinkedTreeMap<String, Object>> tcp = data.get("tcp");
            if (tcp != null && !tcp.isEmpty()) {
                for (LinkedTreeMap<String, Object> tracker : tcp) {
                    // Items without ips are skipped before port and protocol are read.
                    ArrayList<String> ips = (ArrayList) tracker.get("ips");
                    if (ips == null || ips.isEmpty()) {
                        continue;
                    }
                    int port = ((Integer) tracker.get("port")).intValue();
                    String protocol = (String) tracker.get("protocol");
                    for (String ip : ips) {
                        TrackerEntity entity = new TrackerEntity();
                        entity.type = TrackerEntity.TCP_TRACKER;
                        entity.host = ip;
                        entity.port = port;
                        entity.ssl = "ssl".equalsIgnoreCase(protocol) ? 1 : 0;

                        LogProxy.e(TAG, "1: host = " + entity.host + ", address = " + entity.address + ", ssl = " + entity.ssl);
                        if (isValid(entity)) {
                            // a newly saved address replaces the reachable host
                            if (saveTrackerTCP(entity)) {
                                updateReachable = true;
                            }
                        }
                    }
                }
                // Runs once after all TCP items, so at most one TCP_REACHABLE entry is removed per
                // call.
                if (updateReachable) {
                    deleteReachableHost();
                }
            }
            ArrayList<LinkedTreeMap<String, Object>> http = data.get("web");
            if (http != null && !http.isEmpty()) {
                for (LinkedTreeMap<String, Object> tracker : http) {
                    String doman = (String) tracker.get("domain");
                    boolean https = ((Boolean) tracker.get("https")).booleanValue();

                    TrackerEntity entity = new TrackerEntity();
                    entity.host = doman;
                    entity.type = TrackerEntity.HTTP_TRACKER;
                    entity.https = https ? 1 : 0;
                    if (isValid(entity)) {
                        saveTrackerHTTP(entity);
                    }
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "saveTrackerInfo.Exception=" + e.toString());
        }
        return true;
    }


    /**
     * Loads the list if it is empty, then looks for the first entry with the same type and host.
     * An equal entry means nothing changes, and false is returned. An unequal one is removed from
     * list and table and replaced by the new tracker, and true is returned. Same-type entries with
     * other hosts are kept, so several tracker addresses can coexist.
     */
    public synchronized static boolean saveTrackerTCP(TrackerEntity newTracker) {
        LogProxy.d(TAG, "saveTrackerTCP() called with: tracker = [" + newTracker.toString() + "]");
        if (sTcpAPNs.isEmpty()) {
            loadAPNs();
        }

        TrackerEntity oldTracker;
        boolean add = true;
        Iterator<TrackerEntity> iterator = sTcpAPNs.iterator();
        while (iterator.hasNext()) {
            oldTracker = iterator.next();
            LogProxy.d(TAG, "saveTrackerTCP: local ap=" + oldTracker.toString());
            if (oldTracker.type == newTracker.type) {
                if (!newTracker.host.equals(oldTracker.host)) {
                    LogProxy.d(TAG, "saveTrackerTCP: host is not same");
                } else {
                    LogProxy.d(TAG, "saveTrackerTCP: same host");
                    if (oldTracker.equals(newTracker)) {
                        LogProxy.d(TAG, "saveTrackerTCP: same ip, do nothing");
                        add = false;
                        break;
                    }
                    LogProxy.d(TAG, "saveTrackerTCP: changed, delete from list and save into db");
                    // The loop breaks right after this removal, so the iterator is never advanced
                    // over the modified list.
                    sTcpAPNs.remove(oldTracker);
                    TrackerDaoWrapper.getInstance().delete(oldTracker.id);
                    break;
                }
            }
        }
        LogProxy.d(TAG, "saveTrackerTCP: add=" + add);
        if (add) {
            TrackerDaoWrapper.getInstance().insert(newTracker);
            sTcpAPNs.add(newTracker);
        }

        // New entries are appended at the end, so the list is re-sorted to put higher types first
        // again.
        if (sTcpAPNs.size() > 1) {
            Collections.sort(sTcpAPNs, sTrackerComparator);
        }
        return add;
    }


    public static class TrackerComparator implements Serializable, Comparator<TrackerEntity> {

        private TrackerComparator() {}

        @Override
        public int compare(TrackerEntity lhs, TrackerEntity rhs) {
            // Example: compare(type 5, type 2) gives 2 - 5 = -3, so the type 5 entry sorts first.
            return rhs.type - lhs.type;//大的先
        }
    }
}

/*
 * Measures how much storage the app uses and reports it as a flat string map through a
 * ReportCallback. scanDisk takes thresholds from the strategy or from defaults and, on API 26+,
 * reads the app's data and cache bytes from StorageStatsManager before deciding whether to build a
 * detailed directory tree. Older APIs always build the tree. collectDiskTree walks the internal
 * and external app directories into FileNode trees, then trims them by depth, drops small entries,
 * merges them and writes the result as JSON into the same map. scanDisk then adds device disk
 * totals, timing, install time and tags before calling the callback.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.disk;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.weltetia.wireless.jdsdk.perfmonitor.base.ReportCallback;
import com.weltetia.wireless.jdsdk.perfmonitor.config.ReportStrategy;
import com.weltetia.wireless.jdsdk.perfmonitor.utils.ConfigReader;
import com.weltetia.wireless.jdsdk.perfmonitor.utils.Logger2;
import com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2;
import com.weltetia.wireless.jdsdk.perfmonitor.utils.PreferenceStore;

public class DiskScanner {
    /**
     * Runs synchronously on the caller's thread. Any exception, including a failed package lookup
     * or stats query, is swallowed and no report is sent. With a null strategy the defaults are
     * depth 2, a 5 MB minimum entry size, a 2048 MB total threshold, 200 MB growth and sample tag
     * "0".
     */
    public static void scanDisk(Context context, ReportStrategy strategy, ReportCallback callback) {
        if (context == null) {
            return;
        }
        try {
            int maxDepth = 2;
            int minFileSizeMb = 5;
            int reportAll = 0;
            int totalSizeThresholdMb = 2048;
            int growthSizeMb = 200;
            String sampleTag = "0";
            if (strategy != null) {
                maxDepth = strategy.maxDepth;
                minFileSizeMb = strategy.minFileSizeMb;
                reportAll = strategy.reportAll;
                totalSizeThresholdMb = strategy.totalSizeThresholdMb;
                sampleTag = strategy.sampleTag;
                growthSizeMb = strategy.growthThresholdMb;
            }
            Logger2.log("JDPerM-Perf-Monitor", "start scan task222");
            HashMap<String, String> data0 = new HashMap<>();
            long starTime = SystemClock.elapsedRealtime();
            long totalSize = 0;
            // Read before this scan overwrites it below, so the growth check compares against the
            // previous scan's data-plus-cache total.
            long lastSize = PreferenceStore.getLong(context, "last_app_size");
            if (Logger2.debugEnabled) {
                Logger2.log("JDPerM-Perf-Monitor", "last_app_size = " + lastSize);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StorageStatsManager sm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);

                // 获取当前应用程序的包名
                String packageName = context.getPackageName();
                // 获取当前应用程序的ApplicationInfo对象
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);

                // 获取当前应用程序的存储使用情况
                StorageStats storageStats = sm.queryStatsForUid(StorageManager.UUID_DEFAULT, appInfo.uid);

                long appSize = storageStats.getAppBytes();
                long dataSize = storageStats.getDataBytes();
                long cacheSize = storageStats.getCacheBytes();
                // App code bytes are only logged; the reported total covers data plus cache.
                long total2 = dataSize + cacheSize;
                totalSize = total2;
                PreferenceStore.putLong(context, "last_app_size", total2);
                data0.put("totalAppSize", String.valueOf(totalSize));
                if (Logger2.debugEnabled) {
                    Logger2.log("JDPerM-Perf-Monitor", "appSize = " + appSize + " ," +
                            "dataSize = " + dataSize + " ," + "cache = " + cacheSize + " ,totla2 = " + total2);
                }
                // The default 2048 MB gives 2,147,483,648 bytes; the long literals keep the
                // product from overflowing int.
                long thresholdSize = totalSizeThresholdMb * 1024L * 1024L;
                // Above the threshold, a detailed tree is built only when growth since the last
                // scan exceeds growthSizeMb. For example, 2,300 MB now after 2,050 MB before is
                // 250 MB of growth, above the 200 MB default, so the tree is collected.
                if (total2 > thresholdSize) {
                    long diff = total2 - lastSize;
                    if (Logger2.debugEnabled) {
                        Logger2.log("JDPerM-Perf-Monitor", "diff = " + diff);
                    }
                    long growthSize = growthSizeMb * 1024L * 1024L;
                    if (diff > growthSize) {
                        collectDiskTree(context, maxDepth, minFileSizeMb, totalSizeThresholdMb, data0);
                    } else {
                        if (Logger2.debugEnabled) {
                            Logger2.log("JDPerM-Perf-Monitor", "diff is < growthSize");
                        }
                    }
                } else {
                    // Below the threshold, a remote diskdetail value of "1" still forces the tree.
                    String v = ConfigReader.read("performanceReporter", "extinfo",
                            "diskdetail", "0");
                    if ("1".equals(v)) {
                        collectDiskTree(context, maxDepth, minFileSizeMb, totalSizeThresholdMb, data0);
                    }
                }
            } else {
                // Before API 26 there is no StorageStats, so the tree is always built and its
                // summed sizes supply totalAppSize.
                collectDiskTree(context, maxDepth, minFileSizeMb, totalSizeThresholdMb, data0);
            }
            long thresholdSize = totalSizeThresholdMb * 1024L * 1024L;
            String totalAppSize = data0.get("totalAppSize");
            long result = 0;
            // totalAppSize comes from StorageStats on API 26+ or from collectDiskTree otherwise.
            // If it is absent or unparsable, result stays 0 and isError is "0".
            if (!TextUtils.isEmpty(totalAppSize)) {
                try {
                    result = Long.parseLong(totalAppSize);
                    if (Logger2.debugEnabled) {
                        Logger2.log("JDPerM-Perf-Monitor", "totalAppSize 22 = " + result);
                    }
                } catch (Exception ex) {

                }
            }
            String isError = "0";
            // isError marks a total strictly above the threshold; for example, 3,000 MB against
            // the 2048 MB default gives "1".
            if (result > thresholdSize) {
                isError = "1";
            }
            data0.put("isError", isError);
            StorageInfo.putDeviceDiskInfo(context, data0);
            long endTime = SystemClock.elapsedRealtime();
            // This is the difference of two elapsedRealtime readings, so the value is in
            // milliseconds.
            long elapSeconds = endTime - starTime;
            Logger2.log("JDPerM-Perf-Monitor", "disk scan elapse = " + elapSeconds);
            data0.put("elapsedSeconds", String.valueOf(elapSeconds));
            data0.put("firstInstallTime", String.valueOf(StorageInfo.getFirstInstallTimeSeconds(context)));
            data0.put("chId", "6");
            data0.put("typeId", "11");
            data0.put("reportAll", String.valueOf(reportAll));
            data0.put("sample_tag", sampleTag);
            // Seconds with milliseconds kept as the fractional part before formatting.
            double occurTime = System.currentTimeMillis() / 1000.0;
            // Locale US fixes '.' as the decimal separator whatever the device locale; for
            // example, 1234567890123 ms becomes "1234567890.123000".
            DecimalFormat df = new DecimalFormat("0.000000", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US));
            String occurTimeString = df.format(occurTime);
            data0.put("occurTime", occurTimeString);
            if (callback != null) {
                if (MonitorUtils2.isVerbose()) {
                    Logger2.log("JDPerM-Perf-Monitor", "disk report data = " + new JSONObject(data0));
                }
                // The callback is invoked only when non-null, but all the scan work above runs
                // either way.
                callback.report(data0);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Returns "1" when the internal tree has a top-level files directory whose child named manto
     * exceeds 200 * 1024 * 1024 = 209,715,200 bytes, and "0" otherwise. The inner loop stops at
     * the first manto entry. Small entries are pruned before this runs, so a manto below the
     * minimum size is already gone and yields "0".
     */
    private static String hasMantoGame(FileNode root) {
        String ret = "0";
        if (root != null) {
            List<FileNode> children = root.children;
            if (children != null) {
                for (FileNode node : children) {
                    if (node != null) {
                        if ("files".equals(node.name)) {
                            List<FileNode> children2 = node.children;
                            if (children2 != null) {
                                for (FileNode node2 : children2) {
                                    if ("manto".equals(node2.name)) {
                                        if (node2.size > 200 * 1024 * 1024) {
                                            ret = "1";
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Builds trees for the parent of getFilesDir and, when getExternalFilesDir is non-null, for
     * its parent too, then trims, prunes and merges them. Sizes are computed on the full walk, so
     * trimmed or pruned subtrees still count in their parents' sizes.
     */
    private static void collectDiskTree(Context context, int maxDepth, int minFileSizeMb,
                                        int totalSizeThresholdMb, HashMap<String, String> data) {
        if (context != null && data != null) {
            File appRoot = context.getFilesDir().getParentFile();
            FileNode rootNode = buildFileTree(appRoot);
            if (rootNode != null) {
                List<FileNode> children = rootNode.children;
                if (children != null) {
                    // files and cache keep one more level than other top-level directories. Root
                    // children have depth 1, so with maxDepth 2 a plain directory keeps its
                    // depth-2 entries as leaves, while files and cache keep entries down to depth
                    // 3.
                    for (FileNode child :
                            children) {
                        if ("files".equals(child.name) || "cache".equals(child.name)) {
                            trimDepth(child, maxDepth + 1);
                        } else {
                            trimDepth(child, maxDepth);
                        }
                    }
                }
            }
            // The default 5 MB is 5,242,880 bytes; pruning removes directories as well as files
            // below this size.
            long fsize = minFileSizeMb * 1024L * 1024L;
            pruneSmallFiles(rootNode, fsize);
            File extPath = context.getExternalFilesDir(null);
            FileNode extRootNode = null;
            if (extPath != null) {
                File extRootPath = extPath.getParentFile();
                extRootNode = buildFileTree(extRootPath);
                if (extRootNode != null) {
                    List<FileNode> children = extRootNode.children;
                    if (children != null) {
                        for (FileNode child :
                                children) {
                            if ("files".equals(child.name) || "cache".equals(child.name)) {
                                trimDepth(child, maxDepth + 1);
                            } else {
                                trimDepth(child, maxDepth);
                            }
                            // The prefix is added after trimming, so the files/cache check above
                            // still sees the original names. It also keeps external entries apart
                            // from same-named internal ones after the merge.
                            child.name = "ex-" + child.name;
                        }
                    }
                }
            }
            pruneSmallFiles(extRootNode, fsize);
            long totalSize = 0;
            // Computed before the merge, so only the internal tree is searched.
            String hasManto = hasMantoGame(rootNode);
            if (rootNode != null) {
                List<FileNode> children = rootNode.children;
                if (children != null) {
                    // The sum and the merge happen only when the internal root has children.
                    // External children are appended to the internal root's own list, so the
                    // serialised tree holds both.
                    totalSize += rootNode.size;
                    if (extRootNode != null) {
                        totalSize += extRootNode.size;
                        children.addAll(extRootNode.children);
                    }
                }
            }
            if (Logger2.debugEnabled) {
                Logger2.log("JDPerM-Perf-Monitor", "totalAppSize 33 = " + totalSize);
            }


            String tree22 = null;
            JSONObject tree = DiskScanner.toJson(rootNode);
            if (tree != null) {
                // Only the root's children array is reported, not the root object itself. A root
                // without children serialises sd as JSON null, which gives no root entry.
                JSONArray sd = tree.optJSONArray("sd");
                if (sd != null) {
                    tree22 = sd.toString();
                }
            }
            // A serialised tree of 524288 characters or more is dropped rather than truncated.
            if (tree22 != null && tree22.length() < 524288) {
                data.put("root", tree22);
            }
            // On API 26+ scanDisk has already stored the StorageStats total, so the walked total
            // is used only on older APIs.
            if (!data.containsKey("totalAppSize")) {
                data.put("totalAppSize", String.valueOf(totalSize));
            }
            data.put("mantoGame", hasManto);
        }
    }


    // Iterative post-order walk: a directory's node is built once all of its entries have nodes.
    private static FileNode buildFileTree(File root) {
        if (root == null) {
            return null;
        }
        // Maps each finished File to its node. A directory looks up its entries here on its second
        // visit, and entries with no node are left out of its size and children.
        final Map<File, FileNode> map = new HashMap<>();
        class FileWalkEntry {
            final File file;
            final int depth;
            boolean visited;

            FileWalkEntry(File file, int depth) {
                this.file = file;
                this.depth = depth;
                this.visited = false;
            }
        }
        final Deque<FileWalkEntry> stack = new ArrayDeque<>();
        stack.push(new FileWalkEntry(root, 0));
        while (!stack.isEmpty()) {
            FileWalkEntry entry = stack.peek();
            if (entry == null) {
                continue;
            }
            // On the first visit, a directory pushes its entries and is marked visited while
            // staying on the stack. On the second visit, after all its entries are popped, the
            // directory is listed again to gather their nodes.
            if (entry.file.isDirectory() && !entry.visited) {
                final File[] files = entry.file.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        stack.push(new FileWalkEntry(child, entry.depth + 1));
                    }
                }
                entry.visited = true;
            } else {
                if (entry.file.isDirectory()) {
                    final File[] files = entry.file.listFiles();
                    List<FileNode> children = new ArrayList<>();
                    long dirSize = 0;
                    if (files != null && files.length > 0) {
                        for (File child : files) {
                            FileNode n = map.get(child);
                            if (n != null) {
                                dirSize += n.size;
                                children.add(n);
                            }

                        }
                    }
                    // A directory's size is the sum of its entries' sizes; the directory's own
                    // File.length is not added. The root has depth 0 and each level adds 1.
                    map.put(entry.file, new FileNode(entry.file.getName(), dirSize, true, entry.depth, children));
                } else {
                    map.put(entry.file, new FileNode(entry.file.getName(), entry.file.length(), false, entry.depth, null));
                }
                stack.pop();
            }
        }
        return map.get(root);
    }

    /**
     * Walks the tree iteratively and, at every level below the root, removes any child smaller
     * than minFileSize before descending into the survivors. The root itself is never removed, and
     * a removed directory takes its whole subtree with it.
     */
    private static void pruneSmallFiles(FileNode root, long minFileSize) {
        if (root == null) {
            return;
        }
        Deque<FileNode> stack = new ArrayDeque<>();
        stack.push(root);
        while (!stack.isEmpty()) {
            FileNode current = stack.pop();
            if (current.children != null) {
                Iterator<FileNode> iterator = current.children.iterator();
                while (iterator.hasNext()) {
                    FileNode c = iterator.next();
                    if (c.size < minFileSize) {
                        iterator.remove();
                    }
                }
                for (FileNode child : current.children) {
                    stack.push(child);
                }
            }
        }
    }

    /**
     * Nulls the children of every node whose depth is at least maxDepth, turning it into a leaf.
     * Depths are absolute from the walk's root, not relative to the node passed in.
     */
    private static void trimDepth(FileNode root, int maxDepth) {
        if (root == null) {
            return;
        }
        Deque<FileNode> stack = new ArrayDeque<>();
        stack.push(root);
        while (!stack.isEmpty()) {
            FileNode current = stack.pop();
            if (current.depth > maxDepth - 1) {
                current.children = null;
                continue;
            }
            if (current.children != null) {
                for (FileNode child : current.children) {
                    stack.push(child);
                }
            }
        }
    }

    /**
     * Converts the tree recursively using the short keys n, s, dir, d and sd; sd is an array of
     * children, or JSON null for files and trimmed nodes. An exception yields an empty object,
     * which has no sd.
     */
    private static JSONObject toJson(final FileNode root) {
        if (root == null) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject();
            jo.put("n", root.name);
            jo.put("s", root.size);
            jo.put("dir", root.isDirectory);
            jo.put("d", root.depth);

            if (root.children != null) {
                JSONArray jarray = new JSONArray();
                for (FileNode child : root.children) {
                    JSONObject childObject = toJson(child);
                    if (childObject != null) {
                        jarray.put(childObject);
                    }
                }
                jo.put("sd", jarray);
            } else {
                jo.put("sd", JSONObject.NULL);
            }
            return jo;
        } catch (Exception ex) {

        }
        return new JSONObject();
    }

    /**
     * One entry of a scanned tree: size is the file length or, for a directory, the sum of its
     * entries at walk time. children is null for files and after trimming.
     */
    public static class FileNode {
        public String name;
        public long size;
        public boolean isDirectory;
        public List<FileNode> children;
        public int depth;

        public FileNode(final String name, long size, boolean isDirectory, int depth, final List<FileNode> children) {
            this.name = name;
            this.size = size;
            this.isDirectory = isDirectory;
            this.depth = depth;
            this.children = children;
        }
    }
}

/*
 * Detects main-thread jank by timing frames and sampling stack traces. A Choreographer frame
 * callback counts frames and measures the wall-clock gap between frames; when the gap exceeds the
 * jank threshold it posts a block event to a writer handler. Meanwhile a runnable on a background
 * handler takes a snapshot of the main thread's stack every sample period, storing it in a shared
 * bounded map, and refreshes CPU and memory metrics. Each block event groups the stacks sampled
 * inside the gap into JSON stuck entries. bindActivity starts a page session and onPause ends it;
 * reportJankStats then reports fps, stuck counts and entries, plus a separate Flutter report when
 * applyReportData supplied platform type "2".
 */
package com.weltetia.sdk.perfmonitor.monitor;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import com.weltetia.sdk.perfmonitor.IJankCustomInfo;
import com.weltetia.sdk.perfmonitor.PerfMonitor;
import com.weltetia.wireless.jdsdk.perfmonitor.config.BlockConfig;
import com.weltetia.wireless.jdsdk.perfmonitor.report.PageTracker;
import com.weltetia.wireless.jdsdk.perfmonitor.base.ReportCallback;
import com.weltetia.wireless.jdsdk.perfmonitor.entity.CpuEntity;
import com.weltetia.wireless.jdsdk.perfmonitor.entity.MemEntity;
import com.weltetia.wireless.jdsdk.perfmonitor.disk.StackTraceInfo;
import com.weltetia.wireless.jdsdk.perfmonitor.utils.Logger2;
import com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Block监控
 */

public class BlockMonitor extends BaseMonitor<BlockConfig> {
    
    /**
     * Sent as chId in both reports and passed to BlockConfig as its channel.
     */
    private static final String CHANNEL = "8";

    /**
     * Static, so every instance shares it. Keys are System.currentTimeMillis() at sampling time,
     * and insertion order is time order, which eviction relies on. The sampler thread and the
     * writer thread both lock on the map itself. A second sample in the same millisecond replaces
     * the earlier one.
     */
    private static final LinkedHashMap<Long, StackTraceInfo> stackEntries = new LinkedHashMap<>();

    private List jankFrames;
    /**
     * JSON stuck entries added on the writer thread and read in reportJankStats; every access
     * locks the list.
     */
    private List stuckInfos;
    private List stackRecords;

    //是否在运行
    private AtomicBoolean running;
    /**
     * Re-posts itself on each frame, so it keeps running until removed in startSampling or
     * release.
     */
    private Choreographer.FrameCallback frameCallback;
    private boolean debugEnabled;
    /**
     * Set by onPause and consumed by onActivityResumed, which rebinds the page only after a pause.
     */
    private boolean pausedFlag;
    private boolean hasStuckReport;
    public Handler sampleHandler;
    private Runnable sampleRunnable;
    private long frameTimeNanos; //Choreographer回调的帧时间
    private long lastFrameTime;  //上一帧回调的时间
    private long cpuTimeMillis; //记录一帧开始时的线程CPU时间
    /**
     * pauseTime and pageStartTime both come from SystemClock.elapsedRealtime(), so their
     * difference is a valid duration; zero means not yet set.
     */
    public long pauseTime;
    public long pageStartTime;
    private int frameCount;
    private int sampleCount;
    private int stackSampleCount;

    private int stuckCount;
    private int blockCount;

    private int refreshRate;

    public long cpuIntervalMs;
    public long memIntervalMs;
    private long fpsIntervalMs;
    private long stackIntervalMs;
    private long jankThresholdMs; //Jank的卡顿判断阈值，大于此值，算为卡顿一次，单位毫秒
    private long sampleDelayMs;  //定时采样的时间片，间隔毫秒数；
    /**
     * Replaced with a new object by setSystemStats, never mutated, so a stuck entry that
     * references it keeps the snapshot current when that entry was built.
     */
    private JSONObject metricJson;
    private WeakReference<Activity> pageRef; //页面引用；

    private Thread mainThread;

    private int stuckTotal;

    /**
     * 采样到的最大stack个数；
     */
    private int maxStackCount; //堆栈缓存最大值
    private String pageName;
    /**
     * cpuFps through bigStuckCount are copied in by applyReportData and only read by
     * reportFlutterStats.
     */
    private String cpuFps;
    private String lStuckCount;
    private String cStuckCount;
    private String bigStuckCount;
    /**
     * Only the value "2" triggers reportFlutterStats; resetState restores "0" for each page.
     */
    private String platformType = "0";

    public BlockMonitor(Context context, ReportCallback mReportCallback) {
        super(mReportCallback);
        maxStackCount = 20;
        metricJson = new JSONObject();
        jankFrames = new ArrayList();
        stuckInfos = new ArrayList<>();
        stackRecords = new ArrayList();
        running = new AtomicBoolean(false);

        debugEnabled = false;
        pausedFlag = false;
        cpuTimeMillis = 0;

        sampleRunnable = new Runnable() {
            public void run() {
            try {
                // Reads the main thread's stack from the sampling thread without stopping the main
                // thread.
                StackTraceElement[] stackTrace = mainThread.getStackTrace();
                StackTraceInfo stackTraceInfo = new StackTraceInfo();
                synchronized(stackEntries) {
                    // When the map is full, the first key (the oldest sample) is dropped. With
                    // maxStackCount 20, the 21st tick evicts the oldest, even if the new trace is
                    // too short to be stored.
                    if (stackEntries.size() == maxStackCount && maxStackCount > 0) {
                        stackEntries.remove(stackEntries.keySet().iterator().next());
                    }

                    // Needs more than two frames because tag and message come from elements 0 and
                    // 1; a trace of exactly two frames is skipped.
                    if (stackTrace.length>2){ //至少需要两层以上堆栈
                        stackTraceInfo.frames = stackTrace;
                        stackTraceInfo.tag = stackTrace[0].toString();
                        stackTraceInfo.message = stackTrace[1].toString();
                        stackEntries.put(System.currentTimeMillis(), stackTraceInfo);
                    }

                }

                // Metrics are refreshed on every tick, whether or not a stack was stored.
                setSystemStats(PerfMonitor.getInstance().getCpuEntity(), PerfMonitor.getInstance().getMemEntity());


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reschedules only while running; otherwise stopSampling, which does nothing if
            // running is already false.
            if (running.get() && sampleHandler != null) {
                long delayTime = sampleDelayMs;
                sampleHandler.postDelayed(sampleRunnable, delayTime);
            }  else {
                stopSampling();
            }

            }
        };

        // Config values are copied into fields once here, so the fields do not follow later
        // changes to the config object.
        BlockConfig blockConfig = new BlockConfig(context, CHANNEL);
        config = blockConfig;
        refreshRate = blockConfig.refreshRate;
        cpuIntervalMs = blockConfig.cpuInterval;
        memIntervalMs = blockConfig.memInterval;
        fpsIntervalMs = blockConfig.fpsInterval;
        stackIntervalMs = blockConfig.stackInterval;
        jankThresholdMs = blockConfig.jankThreshold;
        sampleDelayMs = blockConfig.sampleDelay;
        debugEnabled = blockConfig.debugEnabled;
        mainThread = Looper.getMainLooper().getThread();
        // The sampler runs on the shared BaseMonitor handler thread, off the main thread it
        // inspects.
        sampleHandler = new Handler(BaseMonitor.handlerThread.getLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //统计帧数，两帧间隔超过阈值时记为一次大卡顿
            frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTime) {
                    frameCount++;
                    // The first frame after construction or release has no previous time, so no
                    // gap is measured.
                    if (lastFrameTime != 0L) {
                        long now = System.currentTimeMillis();
                        long frameDelta = now - lastFrameTime;
                        // Example: lastFrameTime 1000, now 1250, so delta is 250; with a threshold
                        // below 250 this reports a window from 1000 to 1250.
                        if (frameDelta > jankThresholdMs) {
                            notifyBlockEvent(now, "bigJank", frameDelta);
                        }
                    }
                    // Must come after notifyBlockEvent, which reads the old lastFrameTime as the
                    // window start.
                    lastFrameTime = System.currentTimeMillis();
                    frameTimeNanos = frameTime;
                    cpuTimeMillis = SystemClock.currentThreadTimeMillis();
                    Choreographer.getInstance().postFrameCallback(this);
                }
            };
        }
        MonitorUtils2.isDebug();
    }

    public void start() {
        startSampling();
    }

    public void startSampling() {
        if (sampleHandler == null) return;
        if (!running.get()) {
            running.set(true);
            MonitorUtils2.isDebug();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && frameCallback != null) {
                // Removing first keeps the callback from being registered twice if it is already
                // posted.
                Choreographer.getInstance().removeFrameCallback(frameCallback);
                Choreographer.getInstance().postFrameCallback(frameCallback);
            }

            // Same reasoning: at most one sampling runnable stays pending.
            sampleHandler.removeCallbacks(sampleRunnable);
            sampleHandler.postDelayed(sampleRunnable, sampleDelayMs);
        }

    }

    /**
     * Leaves the frame callback registered, so frames are still counted; release removes it.
     */
    public void stopSampling() {
        if (sampleHandler == null) return;
        if (running.get()) {
            running.set(false);
            sampleHandler.removeCallbacks(sampleRunnable);
        }
    }

    public void release() {
        stopSampling();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && frameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
        }
        frameTimeNanos = 0L;
        // Zeroing lastFrameTime makes the first frame after a restart skip the gap check instead
        // of comparing against stale time.
        lastFrameTime = 0L;
    }

    /**
     * Clears per-page counters, stuck entries, the Flutter values and the page reference; it does
     * not touch stackEntries or pageStartTime.
     */
    private void resetState() {
        frameCount = 0;
        MonitorUtils2.isDebug();
        stackSampleCount = 0;
        sampleCount = 0;
        hasStuckReport = false;
        blockCount = 0;
        stuckTotal = 0;
        stuckCount = 0;
        jankFrames.clear();
        synchronized (stuckInfos) {
            stuckInfos.clear();
        }
        stackRecords.clear();
        pausedFlag = false;
        platformType = "0";
        cpuFps = "";
        lStuckCount = "";
        cStuckCount = "";
        bigStuckCount = "";
        pageName = "";
        if (pageRef != null) {
            pageRef.clear();
            pageRef = null;
        }
    }

    public boolean isEnabled() {
        if (config == null) {
            return false;
        } else {
            return this.config.isEnabled();
        }
    }

    public boolean isEnabledFor(Activity activity) {
        // Accepts any activity.
        return true;
    }

    public void reportJankStats() {
        // Reports only after both bindActivity and onPause have set times, and only for sessions
        // of at least one second.
        if (pageStartTime == 0 || pauseTime == 0) {
            return;
        }

        long duration = pauseTime - pageStartTime;
        if (duration < 1000) {
            return;
        }

        MonitorUtils2.isDebug();


        // Example: 180 frames over 3000 ms gives 180 * 1000 / 3000 = 60 fps, using integer
        // division.
        int fps = (int)(frameCount * 1000/duration);


        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("chId", CHANNEL);
        JSONObject cpuFpsJson = new JSONObject();
        try {
            cpuFpsJson.put("avg", String.valueOf(fps));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hashMap.put("cpuFps", cpuFpsJson.toString()); //fps频率
        // Counts block events that matched at least one stack, not individual stack entries.
        hashMap.put("bstuckCount", String.valueOf(stuckCount));
        hashMap.put("duration", String.valueOf(duration));

        synchronized (stuckInfos) {
        try {
            if (stuckInfos.size() > 0){
                // Sends at most the first 50 entries, in insertion order.
                int size = Math.min(stuckInfos.size(), 50);
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < size; i++) {
                    jsonArray.put(stuckInfos.get(i));
                }
                hashMap.put("bstuckInfo2", jsonArray.toString());
            }
        } catch (Exception e) {}
        }

        putExtraInfo(hashMap);
        hashMap.put("subPageName", PageTracker.getInstance().getSubPageName());
        hashMap.put("templist", PageTracker.getInstance().getTempList());


        report(hashMap);
        Logger2.info("JDPerM-Perf-Block2","data = " + (new JSONObject(hashMap)));

        // Sent after the main report, using values set through applyReportData.
        reportFlutterStats(duration);

    }

    public void onActivityResumed(Activity activity) {

        if (MonitorUtils2.isDebug()) {
            String message = "restart page bOnPause = " + pausedFlag;
        }
        // The first resume after construction is ignored; only a resume that follows onPause
        // starts a new session.
        if (pausedFlag){
            MonitorUtils2.isDebug();
            bindActivity(activity);
            pausedFlag = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MonitorUtils2.isDebug();
        pauseTime = SystemClock.elapsedRealtime();
        pausedFlag = true;
    }

    public void bindActivity(Activity activity){
        // The order matters: resetState clears pageRef, so the new weak reference must be set
        // after it.
        super.onPageStart(BaseMonitor.getPageName(activity));
        MonitorUtils2.isDebug();

        pageStartTime = SystemClock.elapsedRealtime();
        resetState();
        pageRef = new WeakReference<>(activity);
    }


    /**
     * Runs on the writer handler posted by notifyBlockEvent. The frame message is passed on as the
     * tag argument, and duration becomes each entry's time.
     */
    public void collectStuckInfos(long start, long end, long startCpu, long endCpu, String frameInfo, long duration){
        //过滤收集的获取的堆栈信息
        ArrayList<StackInfo> blockStacks = collectBlockStacks(start, end, frameInfo);
        if (!blockStacks.isEmpty()){
            // Incremented once per event, however many grouped stacks it produced.
            stuckCount++;
        }

        for (StackInfo blockInfo: blockStacks) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Stores a reference to the current metrics object; later samples swap in a new
                // object rather than changing this one.
                jsonObject.put("metric", metricJson);
                jsonObject.put("stack", blockInfo.stack);
                jsonObject.put("isBlockStack", blockInfo.isBlockStack);
                jsonObject.put("time", duration);
                jsonObject.put("count", blockInfo.count);
                jsonObject.put("templist", PageTracker.getInstance().getTempList());
                jsonObject.put("page", PageTracker.getInstance().getSubPageName());
            } catch (Exception e) {
            }
            if (MonitorUtils2.isDebug()) {
                String message = "mCriticalStackArray blockInfo = " + jsonObject;
            }
            synchronized (stuckInfos) {
                stuckInfos.add(jsonObject);
            }
        }
    }

    /**
     * Adds extraInfo only if the activity is still alive, implements IJankCustomInfo and returns a
     * non-empty map; a JSONException leaves the key out.
     */
    public void putExtraInfo(HashMap<String, String> hashMap){
        if (pageRef != null && pageRef.get() != null) {
            if (pageRef.get() instanceof IJankCustomInfo) {
                JSONObject jsonObject = new JSONObject();
                Map<String,String> map = ((IJankCustomInfo)pageRef.get()).getJankCustomInfo();
                if (map != null && map.size() != 0) {
                    try {
                        Iterator  iterator = map.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = (Map.Entry)iterator.next();
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                        hashMap.put("extraInfo", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    }

    /**
     * Missing keys become null; a null platformType fails the "2" check in reportFlutterStats, so
     * no Flutter report is sent.
     */
    public void applyReportData(HashMap<String, String> hashMap){
        if (hashMap == null) return;
        cpuFps = hashMap.get("cpuFps");
        platformType = hashMap.get("platformType");
        lStuckCount = hashMap.get("lstuckCount");
        cStuckCount = hashMap.get("cstuckCount");
        bigStuckCount = hashMap.get("bstuckCount");
        pageName = hashMap.get("pageName");
    }

    public static int incrementFrameCount(BlockMonitor this2){
        // Returns the value from before the increment.
        return this2.frameCount++;
    }

    public static long getLastFrameTime(BlockMonitor this2){
        return this2.lastFrameTime;
    }

    public static AtomicBoolean getRunningFlag(BlockMonitor this2){
        return this2.running;
    }

    public static Runnable getSampleRunnable(BlockMonitor this2){
        return this2.sampleRunnable;
    }

    public static long getSampleDelay(BlockMonitor this2){
        return this2.sampleDelayMs;
    }

    public static long getJankThreshold(BlockMonitor this2){
        return this2.jankThresholdMs;
    }

    public static Thread getMainThread(BlockMonitor this2){
        return this2.mainThread;
    }

    public static int getMaxStackCount(BlockMonitor this2){
        return this2.maxStackCount;
    }

    /**
     * Returns the shared map itself, so callers must lock on it the way the sampler does.
     */
    public static LinkedHashMap getStackEntries(){
        return stackEntries;
    }

    public static void notifyBlockEvent(BlockMonitor this2, long timeMs, String blockMessage, long duration){
        this2.notifyBlockEvent(timeMs, blockMessage, duration);
    }

    private void notifyBlockEvent(long timeMs, String blockMessage, long duration) {
        // Captured before doFrame updates lastFrameTime, so the window spans the previous frame to
        // now.
        long start = lastFrameTime;
        long end = timeMs;
        long startCpu = cpuTimeMillis;
        if (MonitorUtils2.isDebug()) {
            String message = "notifyBlockEvent , startTime=" +start + " ,endTime=" + end;
        }
        // Thread CPU time of the calling thread, taken when the event is raised.
        long endCpu = SystemClock.currentThreadTimeMillis();

        Handler writerHandler = WriterHandlerHolder.getWriterHandler();
        // Grouping stacks is deferred to the writer thread; by then the sampler may have added
        // samples, but the strict window excludes anything after end.
        writerHandler.post(new Runnable() {
            public void run() {
                collectStuckInfos(start, end, startCpu, endCpu, blockMessage, duration);
            }
        });
    }

    public static void setSystemStats(BlockMonitor this2, CpuEntity DJS, MemEntity DMem){
        this2.setSystemStats(DJS, DMem);
    }

    public static long setFrameTimeNanos(BlockMonitor this2, long value){
        this2.frameTimeNanos = value;
        return value;
    }

    public static long setCpuTime(BlockMonitor this2, long value){
        this2.cpuTimeMillis = value;
        return value;
    }

    public static long setLastFrameTime(BlockMonitor this2, long value){
        this2.lastFrameTime = value;
        return value;
    }

    /**
     * Builds a new object and swaps it in whole; on a JSONException metricJson keeps its previous
     * value.
     */
    private void setSystemStats(CpuEntity DCpu, MemEntity DMem){
        try {
            JSONObject json = new JSONObject();
            if (DCpu!=null){
                json.put("cpuusage", DCpu.getCpuUsage());
            }
            if (DMem!=null){
                json.put("tMem", DMem.getTotalMem());
                json.put("freeMem", DMem.getFreeMem());
                json.put("appUsageMem", DMem.getAppUsageMem());
            }
            metricJson = json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<StackInfo> collectBlockStacks(long blockStartTime, long blockEndTime, String bTag) {
        String bTag1 = "";
        String bMsg = "";


        ArrayList<StackInfo> blockInfoList = new ArrayList<>();
        synchronized(stackEntries) {
            //遍历循环以前记录的所有堆栈，并维护对应的tag，标记时哪级阻塞
            for( Long traceTime: stackEntries.keySet()){
                // Strict bounds, so samples taken exactly at the start or end time are excluded.
                if (! (blockStartTime < traceTime && traceTime < blockEndTime)){
                    continue;
                }

                StackTraceInfo stackTraceInfo = stackEntries.get(traceTime);
                if (stackTraceInfo == null) continue;

                try {
                    // Consecutive samples with the same tag and message merge into the previous
                    // entry, marking it a block stack and adding one to its count. Example:
                    // samples A, A, B, A give three entries: A merged once, B, then A again. On
                    // the first sample the list is empty, so the catch below covers the index
                    // lookup.
                    if (stackTraceInfo.tag.equals(bTag1) && stackTraceInfo.message.equals(bMsg)){
                        blockInfoList.get(blockInfoList.size() - 1).isBlockStack = true;
                        blockInfoList.get(blockInfoList.size() - 1).count += 1;
                        continue;
                    }
                } catch (Exception e) {
                }
                StackInfo blockInfo = new StackInfo();
                blockInfo.tag = stackTraceInfo.tag;
                blockInfo.message = stackTraceInfo.message;
                blockInfo.stack = stackTraceInfo.getStackTraceString();
                if (MonitorUtils2.isDebug()) {
                    String message = "blockInfo = " + blockInfo.stack;
                }
                blockInfoList.add(blockInfo);
                bTag1 = blockInfo.tag;
                bMsg = blockInfo.message;
            }
            return blockInfoList;
        }
    }

    private void reportFlutterStats(long duration) {

        // Only a Flutter page (platformType "2") gets this second report.
        if (!"2".equals(platformType)) return;

        HashMap<String, String> hashMap = new HashMap();
        JSONObject cpuFpsJson = new JSONObject();
        hashMap.put("chId", CHANNEL);
        String cpuFps_ = cpuFps;
        String lStuckCount = this.lStuckCount;
        String cStuckCount = this.cStuckCount;
        String bigJankCount = this.bigStuckCount;
        // Marks the report as the business type, unlike reportJankStats, which sets no rtype.
        String rType = LaunchMonitor.ReportType.BUSINESS.getValue();
        resolvePageName(this.pageName);

        try {
            cpuFpsJson.put("avg", cpuFps_);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        hashMap.put("cpuFps", cpuFpsJson.toString());
        hashMap.put("lstuckCount", lStuckCount);
        hashMap.put("cstuckCount", cStuckCount);
        hashMap.put("bstuckCount", bigJankCount);
        hashMap.put("platformType", platformType);
        hashMap.put("rtype", rType);
        hashMap.put("duration", String.valueOf(duration));
        Logger2.debug("JDPerM-Perf-Block2","flutter report lstuckCount is " + lStuckCount + " and cstuckCount is " + cStuckCount + " and bigJankCount is " + bigJankCount + "and platformType is " + platformType);

        this.report(hashMap);

    }
}

/*
 * Decides when a page has finished its main rendering by repeatedly sampling the views under a
 * fragment's root view or, if there is no live fragment, the current activity's content view.
 * start posts checkRunnable at once and a 10-second timeoutRunnable on the same handler, and each
 * sample that misses the thresholds reposts itself after checkIntervalMs. A sample sorts the
 * visible, sized views that begin on the page into valid and invalid spans on each axis, merges
 * each group with RangeUtils, subtracts invalid from valid, and compares the remaining length over
 * pageWidth and pageHeight with xThreshold and yThreshold. The first passing sample reports its
 * time through onRendered and calls stop, while the timeout clears looping and reports
 * onStopped(1). The looping flag, shared by both runnables and stop, is what ends the cycle,
 * because checkRunnable neither checks nor reposts once it is false.
 */
package com.weltetia.sdk.perfmonitor.monitor;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.weltetia.wireless.jdsdk.perfmonitor.disk.CurrentActivityHolder;
import com.weltetia.wireless.jdsdk.perfmonitor.disk.ReportConfig;
import com.weltetia.wireless.jdsdk.perfmonitor.disk.ViewTreeHelper;
import com.weltetia.wireless.jdsdk.perfmonitor.utils.MonitorUtils2;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * lcp监控器
 *
 * 定时遍历页面根节点下的所有子view，分别统计有效view在X轴和Y轴上的投影长度（去除无效view覆盖的部分），
 * X轴和Y轴的覆盖比例均达到阈值时回调渲染完成并停止检测；10秒内未达到则停止检测。
 */

public class LcpMonitor {

    /**
     * Immutable two-value holder; checkChildProjection keeps the merged X spans in first and the
     * merged Y spans in second.
     */
    public static class PairBox<F, S> {
        public final F first;
        public final S second;

        public PairBox(F first, S second) {
            this.first = first;
            this.second = second;
        }
    }

   /**
    * Views whose exact getClass().getName() is in this list are skipped entirely, adding neither
    * valid nor invalid spans; matching is by exact name, so subclasses of these classes are not
    * skipped.
    */
   public static final List<String> ignoredViewClasses = new ArrayList<>(Arrays.asList(
            "com.weltetia.app.mall.home.widget.HomeTopBgView",
            "com.weltetia.app.mall.home.floor.animation.lottie.LottieAnimationViewCatchDraw",
            "com.weltetia.app.mall.home.state.dark.DarkMaskImageView",
            "com.weltetia.app.mall.home.deploy.view.layout.dynamic.widget.MaskView",
            "com.weltetia.app.mall.home.deploy.view.layout.dynamic.widget.BgView",
            "com.weltetia.app.mall.home.floor.dynamicicon.DynamicIconLottieView"
   ));


    /**
     * 采样间隔
     */
    public int checkIntervalMs = ReportConfig.getIntervalDays();

    /**
     * 是否正在循环检测，防止重复启动
     */
    public AtomicBoolean looping = new AtomicBoolean(false);

    /**
     * 检测的view根
     */
    public WeakReference<View> cachedView;

    /**
     * 触发的监听器
     */
    public LcpListener listener;

    /**
     * Both callbacks run on the handler's thread; a successful sample calls onRendered and then
     * stop without onStopped, while the timeout calls only onStopped with reason 1.
     */
    public interface LcpListener {
        /**
         * 当判定主要组件加载完成时调用
         * @param timestamp  渲染完成的时间戳
         */
        void onRendered(long timestamp);

        /**
         * 检测停止
         * @param reason 停止原因
         */
        void onStopped(int reason);
    }

    /**
     * 检测所用的线程与Handler
     */
    public WriterHandlerHolder.WriterThread handlerThread = new WriterHandlerHolder.WriterThread("lcp");
    /**
     * Field initializers run in textual order, so handlerThread already exists here; the handler
     * may still be null, and start, stop and both runnables check for that before posting or
     * removing callbacks.
     */
    public Handler handler = handlerThread.getHandler();
   
    /**
     * Held softly; when the referent is null (two-argument constructor) or has been cleared,
     * findPageView uses the current activity instead.
     */
    public SoftReference<Fragment> fragmentRef;

    /**
     * Delegates with a null fragment, so findPageView always takes the activity path and the
     * thresholds come from ReportConfig.getRatioForFragment called with a null fragment.
     */
    public LcpMonitor(LcpListener listener, String fragmentName) {
        this(null, listener, fragmentName);
    }

    /**
     * Only a call made while not looping schedules anything: the first sample runs as soon as the
     * handler reaches it and the timeout is armed for 10000 ms, so calling start again before stop
     * or the timeout does nothing. With a null handler looping still becomes true but nothing is
     * scheduled.
     */
    public void start() {
        try {
            if (!looping.get()) {
                looping.set(true);
                if (handler != null) {
                    if (MonitorUtils2.isDebug()) {
                        String message = "startLoopLcp ,start runable = " + checkRunnable.hashCode();
                    }
                    handler.post(checkRunnable);
                    // 启动超时任务，10秒后停止循环
                    handler.postDelayed(timeoutRunnable, 10000); // 10秒后执行
                }
            }
        } catch (Exception e) {
                //ignore
        }

    }

    /**
     * Ends the cycle early by clearing looping and removing both pending runnables; the looping
     * check turns repeated calls into no-ops.
     */
    public void stop() {
        try {
            if (handler != null) {
                if (looping.get()) {
                    looping.set(false);
                    if (MonitorUtils2.isDebug()) {
                        String message = "stopLoopLcp ,stop runable = " + checkRunnable.hashCode();
                    }
                    handler.removeCallbacks(checkRunnable);
                    handler.removeCallbacks(timeoutRunnable);
                    // Dropping the cached root makes the next start resolve the page view again
                    // through findPageView.
                    cachedView = null;
                }
            }
        } catch (Exception e) {
            //ignore
        }

    }

    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Unlike stop, this path reports onStopped(1) and leaves cachedView set, so a
                // later start reuses the same root while it is still reachable.
                looping.set(false);
                LcpListener listener = LcpMonitor.this.listener;
                if (listener != null) {
                    listener.onStopped(1);
                }
                if (handler != null) {
                    handler.removeCallbacks(checkRunnable);
                    handler.removeCallbacks(this);
                }
            } catch (Exception e) {
                //ignore
            }
        }
    };
    
    /**
     * One sampling step; it reschedules itself every checkIntervalMs until a sample passes,
     * looping turns false, or the timeout removes it.
     */
    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (looping.get()) {
                View findView = findPageView();
                if (findView != null) {
                    boolean result = false;
                    long startTime = System.currentTimeMillis();
                    // An exception while measuring counts as a failed sample, so the loop keeps
                    // retrying instead of ending.
                    try {
                        result = checkViewProjection(findView);
                    } catch (Exception e) {
                        //ignore
                    }
                    if (MonitorUtils2.isDebug()) {
                        String message = "checkViewsProjection cost time = " + (System.currentTimeMillis() - startTime);
                    }
                    if (result) {
                        // The time is read after the passing sample, so it marks the first sample
                        // that met both thresholds, and its precision depends on checkIntervalMs.
                        long timeStamp = System.currentTimeMillis();
                        if (MonitorUtils2.isDebug()) {
                            if (fragmentRef != null && fragmentRef.get() != null) {
                                String message = "render finish fragment = " + fragmentRef.get().getClass().getSimpleName();
                            } else {
                                String message = "render finish activity = " + BaseMonitor.getActivityName(CurrentActivityHolder.getInstance().getActivity());
                            }
                        }
                        try {
                            // 触发回调
                            if (listener != null) {
                                listener.onRendered(timeStamp);
                            }
                            // stop runs after the listener inside the same try, so an exception
                            // from onRendered skips stop; no sample is reposted, and the pending
                            // timeout later reports onStopped(1).
                            stop();
                        } catch (Exception e) {
                            //ignore
                        }

                    } else {
                        if (handler != null) {
                            // 未达到阈值，继续下一次检测
                            handler.postDelayed(this, checkIntervalMs);
                        }
                    }

                } else {
                    // A missing or not yet ready root is retried on the same interval as a failed
                    // threshold check, until the timeout.
                    if (handler != null) {
                        // 未找到根节点，继续下一次检测
                        handler.postDelayed(this, checkIntervalMs);

                    }
                }
            } else {
                // With looping false the step returns without reposting, which is how a queued
                // instance ends the cycle.
                if (MonitorUtils2.isDebug()) {
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        String message = "isLooped false  ,stop check = " + fragmentRef.get().getClass().getSimpleName();
                    } else {
                        String message = "isLooped false  ,stop check = " + BaseMonitor.getActivityName(CurrentActivityHolder.getInstance().getActivity());
                    }
                }
            }
        }

    };

    /**
     * 阈值默认值  0.6
     */
    public float xThreshold = 0.6f;
    /**
     * 阈值默认值  0.8
     */
    public float yThreshold = 0.8f;

    /**
     * Read once at construction; these sizes are both the bounds for isInsidePage and the divisors
     * for the coverage ratios, so later changes to MonitorUtils2's values are not seen by this
     * instance.
     */
    public int pageWidth = MonitorUtils2.screenWidth;
    public int pageHeight = MonitorUtils2.screenHeight;

    /**
     * @param fragment     需要检测的fragment
     * @param lcListener   监听器
     * @param fragmentName 当前页面名称，用于获取阈值配置
     */

    public LcpMonitor(Fragment fragment, LcpListener lcListener, String fragmentName) {
        // A SoftReference is created even for a null fragment; findPageView treats a null referent
        // the same as a cleared one.
        this.fragmentRef = new SoftReference<>(fragment);
        this.listener = lcListener;
        try {
            // If the lookup throws, including a null pair or a null ratio failing to unbox, the
            // 0.6 and 0.8 defaults stay, since field initializers run before this constructor
            // body.
            Pair<Float, Float> pair = ReportConfig.getRatioForFragment(fragment, fragmentName);
            xThreshold = pair.first;
            yThreshold = pair.second;
        } catch (Exception e) {
            //ignore
        }
        if (MonitorUtils2.isDebug()) {
            String message = "x_ratio = " + xThreshold + " ,y_ratio = " + yThreshold
                    + " ,samplingFrequency = " + checkIntervalMs
                    + " ,new lcp = " + Log.getStackTraceString(new Throwable());
        }
    }

    /**
     * @return 查找根节点
     */
    public View findPageView() {
        // The cached root is reused while still reachable, so the lookup below runs only until a
        // root is found, and again after stop or after the view is collected.
        if (cachedView != null) {
            if (cachedView.get() != null) {
                return cachedView.get();
            }
        }
        View returnView = null;
        try {
            // Whenever the fragment is alive its view is used; if that view is not ready this
            // sample gets null, without falling back to the activity.
            if (fragmentRef != null && fragmentRef.get() != null) {
                View view = fragmentRef.get().getView();
                if (ViewTreeHelper.isViewReady(view)) {
                    if (MonitorUtils2.isDebug()) {
                        String message = "fragment = " + fragmentRef.get().getClass().getName() + ",pageWidth = " + pageWidth + " ,pageHeight = " + pageHeight + ",cur time = " + System.currentTimeMillis();
                    }
                    cachedView = new WeakReference<>(view);
                    returnView = view;
                }
            } else {
                // The activity path needs no readiness check and measures the content frame found
                // under the decor view, not the decor view itself.
                Activity activity = CurrentActivityHolder.getInstance().getActivity();
                if (activity != null) {
                    View decorView = activity.getWindow().getDecorView();
                    if (decorView != null) {
                        View view = decorView.findViewById(android.R.id.content);
                        if (view != null) {
                            cachedView = new WeakReference<>(view);
                            returnView = view;
                            if (MonitorUtils2.isDebug()) {
                                String message = "check activity , pageWidth = " + pageWidth + " ,pageHeight = " + pageHeight;
                            }
                        }
                    }
                } else {
                    MonitorUtils2.isDebug();
                }
            }
            return returnView;
        } catch (Exception e) {
            MonitorUtils2.isDebug();
        }
        return null;
    }

    /**
     * 检测页面view下子view的投影覆盖是否达到阈值
     * @param pageView 页面view
     * @return boolean
     */
    private boolean checkViewProjection(View pageView) {
        if (pageView != null) {
            long loopstartTime = System.currentTimeMillis();
            List<View> allChilds = ViewTreeHelper.getAllChildren(pageView);
            if (MonitorUtils2.isDebug()) {
                String message = "allChilds.size = " + allChilds.size() + " , cost time = " + (System.currentTimeMillis() - loopstartTime);
            }
            return checkChildProjection(allChilds);
        } else {
            return false;
        }
    }

    /**
     * Tests a single point; callers pass a view's top-left corner, so a view that starts on the
     * page but extends past its right or bottom edge still passes and its span is not clipped.
     */
    public boolean isInsidePage(int x, int y) {
        return x < pageWidth && x >= 0 && y < pageHeight && y >= 0;
    }

    /**
     * Projects each kept view onto both axes independently, so a view adds its width to X coverage
     * and its height to Y coverage regardless of its position on the other axis. Example: on a
     * 1080x2340 page, valid X spans merging to [0,1080) minus an invalid [0,200) leave 880, a
     * ratio of about 0.81 that passes 0.6, while Y must separately reach 0.8, that is 1872 pixels.
     */
    private boolean checkChildProjection(List<View> allViews) {
        // 保存有效区域
        List<RangeUtils.Span<Integer, Integer>> destXs = new ArrayList<>();
        List<RangeUtils.Span<Integer, Integer>> destYs = new ArrayList<>();

        // 保存无效区域
        List<RangeUtils.Span<Integer, Integer>> invalidXs = new ArrayList<>();
        List<RangeUtils.Span<Integer, Integer>> invalidYs = new ArrayList<>();

        // Single buffer reused by getLocationOnScreen for every view in the loop.
        int[] de = new int[2];
        for (View v : allViews) {
            if (v == null) {
                continue;
            }
            // Views are dropped in this order: null, listed class, class accepted by
            // ReportConfig.isWhitelisted, tagged with the ignore marker, not VISIBLE, zero width
            // or height, and top-left corner off the page.
            if (ignoredViewClasses.contains(v.getClass().getName())) {
                continue;
            }
            if (ReportConfig.isWhitelisted(v.getClass().getName())) {
                continue;
            }
            Object o = v.getTag(0x99999999);
            if (o instanceof String && TextUtils.equals("apm_ignore_view", String.valueOf(o))) {
                continue;
            }

            // Only the view's own visibility flag is read; ancestors are not checked in this
            // method.
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (v.getWidth() <= 0) {
                continue;
            }
            if (v.getHeight() <= 0) {
                continue;
            }
            // Right and bottom add the layout size to the on-screen corner, giving exclusive span
            // ends.
            v.getLocationOnScreen(de);
            int left = de[0];
            int top = de[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            if (!isInsidePage(left, top)) {
                continue;
            }
            // A validity value other than the two markers leaves the view out of both groups, so
            // it neither adds nor removes coverage.
            String validView = ViewTreeHelper.getViewValidity(v);
            if (TextUtils.equals("apm_valid_view", validView)) {
                if (MonitorUtils2.isDebug()) {
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        String message = "handlerProj2 X isValidView ,start = " + left + " ,v.getWidth() = " + v.getWidth() + ",top = " + top + " ,v.getHeight = " + v.getHeight() + ",fragment = "
                                + fragmentRef.get().getClass().getSimpleName()
                                + ", v.type = " + v.getClass().getName();
                    } else {
                        String message = "handlerProj2 X isValidView ,start = " + left + " ,v.getWidth() = " + v.getWidth() + ",top = " + top + " ,v.getHeight = " + v.getHeight() + ", v.type = "
                                + v.getClass().getName();
                    }
                }
                // Stored unmerged; overlaps between nested or neighbouring views are collapsed by
                // mergeSpans so they are not counted twice.
                destXs.add(new RangeUtils.Span<>(left, right));
                destYs.add(new RangeUtils.Span<>(top, bottom));
            } else if (TextUtils.equals("apm_invalid_view", validView)) {
                if (MonitorUtils2.isDebug()) {
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        String message = "handlerProj2 X isInValidView, start = " + left + " ,v.getWidth() = " + v.getWidth() + ",top = " + top + " ,v.getHeight = " + v.getHeight() + ",fragment = "
                                + fragmentRef.get().getClass().getSimpleName()
                                + ", v.type = " + v.getClass().getName();
                    } else {
                        String message = "handlerProj2 X isInValidView ,start = " + left + " ,v.getWidth() = " + v.getWidth() + ",top = " + top + " ,v.getHeight = " + v.getHeight() + ", v.type = "
                                + v.getClass().getName();
                    }
                }
                // An invalid view removes its projection from valid coverage on each axis, even
                // where the valid views sit elsewhere on the other axis.
                invalidXs.add(new RangeUtils.Span<>(left, right));
                invalidYs.add(new RangeUtils.Span<>(top, bottom));
            }
        }

        // 合并重叠区间
        PairBox<List<RangeUtils.Span<Integer, Integer>>, List<RangeUtils.Span<Integer, Integer>>> resultValid = new PairBox<>(
                RangeUtils.mergeSpans(destXs),
                RangeUtils.mergeSpans(destYs));
        // mergeSpans sorts each list in place and returns disjoint spans ordered by start, which
        // is the form intersect receives the removal lists in.
        PairBox<List<RangeUtils.Span<Integer, Integer>>, List<RangeUtils.Span<Integer, Integer>>> invalidPair = new PairBox<>(
                RangeUtils.mergeSpans(invalidXs),
                RangeUtils.mergeSpans(invalidYs));

        // 有效区域去除无效区域覆盖的部分
        List<RangeUtils.Span<Integer, Integer>> xIntersect = RangeUtils.intersect(resultValid.first, invalidPair.first);
        List<RangeUtils.Span<Integer, Integer>> yIntersect = RangeUtils.intersect(resultValid.second, invalidPair.second);

        // 剩余区间总长度
        float xLen = RangeUtils.totalLength(xIntersect);
        float yLen = RangeUtils.totalLength(yIntersect);

        // 计算覆盖比例
        float xOverlap = xLen / pageWidth;
        // Float division: a zero page size yields Infinity or NaN instead of an exception, and NaN
        // fails the comparison below; ratios can exceed 1 because spans are not clipped to the
        // page.
        float yOverlap = yLen / pageHeight;

        if (MonitorUtils2.isDebug()) {
            JSONObject json = new JSONObject();
            try {
                json.put("xWidth", xLen);
                json.put("yHeight", yLen);
                json.put("xCoverage", xOverlap);
                json.put("yCoverage", yOverlap);
                String message = "handlerProj2 = " + json;
            } catch (Exception e) {
                // ignore
            }
        }


        // Both axes must pass in the same sample; one axis reaching its threshold is not enough.
        return xOverlap >= xThreshold && yOverlap >= yThreshold;
    }
}

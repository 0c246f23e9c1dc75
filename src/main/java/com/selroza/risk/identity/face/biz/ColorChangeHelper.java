/*
 * Drives a timed sequence of screen colours that comes from the server policy, and reports each
 * step through ColorChangeCallback. changeColor picks the next rule's colour list and starts a
 * CountDownTimer that ticks every 250 ms. The ticks run a short preparing phase, signal
 * onPrepareChange once, and then give each colour one onChange tick and one onEnd tick.
 * onCompleted fires when the timer finishes. cancel stops the timer and raises a shared flag that
 * makes any ticks still pending do nothing.
 */
package com.selroza.risk.identity.face.biz;

import android.os.CountDownTimer;

import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import java.util.Collections;
import java.util.List;

/**
 * 屏幕颜色变化，颜色组合及其顺序来自服务端策略配置
 */
public class ColorChangeHelper {

    /**
     * each color time duration
     */
    private static final long DURATION_PER_COLOR = 500L;
    /**
     * 准备时间，确保待检测颜色变化时，已准备就绪
     */
    private static final long PREPARE_TIME = 2500L;
    /**
     * 结束前的额外等待时间，确保最后一个颜色变化能完成计时
     */
    private static final long END_DELAY = 500L;

    /**
     * Called in this order: one onPrepareChange, then an onChange/onEnd pair for each colour, then
     * onCompleted.
     */
    public interface ColorChangeCallback {
        /**
         * prepare ready to change
         */
        void onPrepareChange();

        /**
         * progress is the percentage of colours started so far; with three colours it is 33, 66,
         * then 100.
         */
        void onChange(String color, int progress);

        void onEnd(String color);

        void onCompleted();
    }

    private CountDownTimer countDownTimer;
    /**
     * SDK 配置策略，颜色及其变化顺序
     */
    private final PolicyConfigForServer policyConfigForServer;
    /**
     * Points at the next rule to use; each changeColor call moves it forward, so later calls step
     * through the configured rules.
     */
    private int ruleIndex = 0;
    /**
     * Volatile so a cancel from another thread is seen by ticks that are already queued.
     */
    private volatile boolean cancelled = false;

    public ColorChangeHelper(final PolicyConfigForServer config) {
        this.policyConfigForServer = config;
    }

    /**
     * Stops any earlier timer before starting a new one; an empty colour list still gives
     * onPrepareChange and onCompleted.
     */
    public void changeColor(final ColorChangeCallback callback) {
        cancelled = false;
        reset();
        final List<String> colorList = getColorList();
        final int size = colorList.size();
        // For three colours: 1500 + 2500 + 500 = 4500 ms.
        final long total = ((size * DURATION_PER_COLOR) + PREPARE_TIME + END_DELAY);//ensure to count down last color change.
        // Half a colour's duration, so each colour gets one tick for onChange and one for onEnd.
        final long tickInterval = DURATION_PER_COLOR / 2;
        // 2500 / 250 = 10, so ticks 0 to 8 only log and tick 9 calls onPrepareChange.
        final int ticksOfPrepare = (int) (PREPARE_TIME / tickInterval);
        try {
            countDownTimer = new CountDownTimer(total, tickInterval) {
                private int index = 0;
                private boolean hasChanged = false;
                private int colorIndex = 0;

                @Override
                public void onTick(long millisUntilFinished) {
                    JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "countdown timer on tick ...");
                    if (cancelled) {
                        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "countdown timer has cancelled, ignore this!");
                        return;
                    }
                    if (index < ticksOfPrepare - 1) {
                        // preparing
                        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "in preparing ...!");
                    } else if (ticksOfPrepare - 1 == index) {
                        // ready to change
                        JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "on prepare change ...!");
                        callback.onPrepareChange();
                    } else {
                        if (colorIndex < size) {
                            final String curColor = colorList.get(colorIndex);
                            // hasChanged alternates each colour tick, so a colour ends 250 ms
                            // after it starts and only then does colorIndex advance.
                            if (hasChanged) {
                                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "on end color: " + curColor);
                                callback.onEnd(curColor);
                                colorIndex++;
                            } else {
                                JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "on change color: " + curColor);
                                // Only reached when size is above zero, so the division is always
                                // defined.
                                final int progress = ((colorIndex + 1) * 100) / size;
                                callback.onChange(curColor, progress);
                            }
                            hasChanged = !hasChanged;
                        } else {
                            // wait for timer completed
                            JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "ignore this tick ...");
                        }
                    }
                    index++;
                }

                @Override
                public void onFinish() {
                    JDCNLogUtils.d(VerifyFaceContants.LOG_TAG, "countdown timer on finish ...");
                    callback.onCompleted();
                }
            };
            countDownTimer.start();
        } catch (Exception e) {
            // 计数器初始化失败，走关流程
            callback.onCompleted();
        }
    }

    /**
     * Returns an empty list when the rules are absent, empty, or all used, or when any config
     * field on the path is null, because the resulting exception is caught.
     */
    private List<String> getColorList() {
        List<String> list = Collections.emptyList();
        try {
            final boolean defaultColor = policyConfigForServer.faceDazzleSdk.config == null
                    || policyConfigForServer.faceDazzleSdk.config.face_dazzle_rules == null
                    || policyConfigForServer.faceDazzleSdk.config.face_dazzle_rules.isEmpty();

            // 使用自定义颜色组合
            if (!defaultColor && ruleIndex < policyConfigForServer.faceDazzleSdk.config.face_dazzle_rules.size()) {
                list = policyConfigForServer.faceDazzleSdk.config.face_dazzle_rules.get(ruleIndex).face_dazzle_colours;
                ruleIndex++;
            }
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "getNextColorfulCombination", e);
        }
        return list;
    }

    public void cancel() {
        cancelled = true;
        reset();
    }

    /**
     * Nulls the field after cancelling so a second reset or cancel does nothing.
     */
    private void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}

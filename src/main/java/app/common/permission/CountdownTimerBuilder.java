/*
 * Wraps Android's CountDownTimer behind a chainable builder. The setters only record the total
 * time, the tick interval and two optional listeners, and nothing is scheduled until createTimer
 * or start runs. createTimer turns these values into a private CountDownTimer subclass that passes
 * onTick and onFinish to the listeners when they are set. start builds the timer on first use and
 * then starts it, so values set after that reach a running timer only through another createTimer
 * call.
 */
package app.common.permission;

import android.os.CountDownTimer;

public class CountdownTimerBuilder {
    // 倒计时总时间毫秒数
    private long totalMillis = 0;
    // 倒计时回调的时间间隔
    private long intervalMillis;
    // 计时器
    private BuilderCountDownTimer timer;
    // 计时ticker监听器
    private TickListener tickListener;
    // 计时结束监听器
    private FinishListener finishListener;

    public interface TickListener {
        /**
         * 计时回调
         *
         */
        void onTick2(long millisUntilFinished);
    }

    public interface FinishListener {
        /**
         * 结束回调
         *
         */
        void onFinish();
    }

    public static CountdownTimerBuilder create() {
        return new CountdownTimerBuilder();
    }

    /**
     * Replaces any existing timer; the old one is cancelled first so it cannot keep delivering
     * callbacks alongside the new one.
     */
    public void createTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        long interval = intervalMillis;
        // A zero or negative interval is replaced by one longer than the whole countdown, e.g.
        // total 5000 with interval 0 becomes 6000.
        if (interval <= 0) {
            interval = totalMillis + 1000;
        }
        // The adjusted interval stays local and is not written back to the field, so later
        // rebuilds derive it again from the current total.
        timer = new BuilderCountDownTimer(totalMillis, interval);
        // Listeners are handed over at build time, so changing them on the builder later has no
        // effect until createTimer runs again.
        timer.setTickListener(tickListener);
        timer.setFinishListener(finishListener);
    }

    public CountdownTimerBuilder setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        return this;
    }

    public CountdownTimerBuilder setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    public CountdownTimerBuilder setTotalMillis(long totalMillis) {
        this.totalMillis = totalMillis;
        return this;
    }

    public CountdownTimerBuilder setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
        return this;
    }

    public void start() {
        // Builds only when no timer exists yet; later calls reuse the same timer with the settings
        // it was built with.
        if (timer == null) {
            createTimer();
        }
        timer.start();
    }

    private static class BuilderCountDownTimer extends CountDownTimer {
        private TickListener tickListener;
        private FinishListener finishListener;

        BuilderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        void setFinishListener(FinishListener finishListener) {
            this.finishListener = finishListener;
        }


        void setTickListener(TickListener tickListener) {
            this.tickListener = tickListener;
        }

        @Override
        public void onFinish() {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        /**
         * 按照传入的间隔时间每间隔该时间调用此回调
         *
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (tickListener != null) {
                tickListener.onTick2(millisUntilFinished);
            }
        }
    }

}

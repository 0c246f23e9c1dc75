/*
 * Runs the hold-to-talk voice overlay. onTouchRecord turns a button's touch events into start,
 * cancel and stop calls on a VoiceRecorder, and reports finished clips through
 * VoiceRecordListener. During a recording a screen-dim wake lock is held and volumeHandler shows
 * one of five level icons. 50 s after the start, countdownTask begins a once-per-second countdown
 * that stops the recording by itself. stopRecording and cancelRecording both remove the countdown,
 * clear the countdown flag, hide the view and release the wake lock.
 */
package com.velvafen.chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.chat.R;

import androidx.core.content.res.ResourcesCompat;

import app.chat.media.VoicePlayer;
import app.chat.media.VoiceRecorder;
import app.chat.util.ChatUtils;
import app.chat.util.ToastUtils;

public class VoiceRecorderView extends LinearLayout {
    public Context context;
    public VoiceRecorder recorder;
    public Drawable[] volumeIcons;
    public PowerManager.WakeLock wakeLock;
    public ImageView micIcon;
    public ImageView garbageIcon;
    public TextView hintText;
    public VoiceRecordListener recordListener;

    /**
     * Seconds shown in the countdown hint. Set back to 10 at each start.
     */
    public int remainingSeconds = 10;
    /**
     * True only once countdownTask has run, which means during the final countdown, not for the
     * whole recording. While it is true, the level icons and the slide hints are not updated.
     */
    public boolean recording = false;
    public Handler volumeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (recording) { // 倒计时最后10s阶段，不显示音量条
                return;
            }
            // msg.what is used directly as an index into the five icons. Values outside 0 to 4 are
            // ignored.
            if (msg.what >= 0 && msg.what <= volumeIcons.length - 1) {
                micIcon.setImageDrawable(volumeIcons[msg.what]);
            }
        }
    };

    public Handler timerHandler = new Handler(Looper.getMainLooper());
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            recording = true;
            // When the countdown reaches 0, recording ends and the result is reported no matter
            // how the finger moves. The later ACTION_UP then finds the recorder stopped and does
            // nothing more.
            if (remainingSeconds == 0) { // 倒计时结束，停止录制，并回调给上一层
                // Unlike a finger release, this path reports the clip without checking its length.
                int length = stopRecording();
                if (recordListener != null) {
                    recordListener.onVoiceRecorded(getVoiceFilePath(), length);
                }
            } else { // 倒计时阶段
                showCountdownHint();
                // The decrement comes after the hint, so the hint counts 10 down to 1 at 50 s
                // through 59 s, and the run at 60 s finds 0 and stops.
                remainingSeconds--;
                timerHandler.postDelayed(countdownTask, 1000);
            }
        }
    };


    public VoiceRecorderView(Context context) {
        this(context, null);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public interface VoiceRecordListener {
        /**
         * 仅在语音录制完成时调用
         *
         * @param path   录音文件路径
         * @param length 录音时长
         */
        void onVoiceRecorded(String path, int length);
    }

    /**
     * Converts dp to pixels with the display density. Example: 10 dp at density 2.0 gives 20 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public String getVoiceFileName() {
        return recorder.getFileName();
    }

    public String getVoiceFilePath() {
        return recorder.getFilePath();
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.voice_recorder, this);
        micIcon = findViewById(R.id.iv_mic);
        garbageIcon = findViewById(R.id.iv_other);
        hintText = findViewById(R.id.tv_recording_hint);
        // The recorder receives volumeHandler, whose messages drive the level icons.
        recorder = new VoiceRecorder(volumeHandler);
        volumeIcons = new Drawable[]{
                ResourcesCompat.getDrawable(getResources(), R.drawable.im_icon_mic_0, null),
                ResourcesCompat.getDrawable(getResources(), R.drawable.im_icon_mic_1, null),
                ResourcesCompat.getDrawable(getResources(), R.drawable.im_icon_mic_2, null),
                ResourcesCompat.getDrawable(getResources(), R.drawable.im_icon_mic_3, null),
                ResourcesCompat.getDrawable(getResources(), R.drawable.im_icon_mic_4, null)
        };

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // One wake lock is created per view and acquired again for each recording.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "chat:tag");
    }

    /**
     * The listener is stored so that the countdown can also report. Down, up and move return true.
     * Any other action, such as a cancel, discards the recording and returns false.
     */
    public boolean onTouchRecord(View v, MotionEvent event, VoiceRecordListener listener) {
        this.recordListener = listener;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Any exception while starting is swallowed, so a failed start leaves only the
                // button in its pressed state and text.
                try {
                    v.setPressed(true);
                    VoicePlayer player = VoicePlayer.getInstance(context);
                    // Stops any voice playback before recording begins.
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    updateButtonText(v, true);
                    startRecording();
                } catch (Exception e) {
                    // ignore
                }
                break;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                updateButtonText(v, false);
                // Y is relative to the button, so a negative value means the finger was released
                // above its top edge, and the clip is discarded.
                if (event.getY() < 0) {
                    cancelRecording();
                } else if (recorder.isRecording()) {
                    int length = stopRecording();
                    // A length of 0 or 1 is too short. stopRecording returns 0 when it fails, so a
                    // failed stop also shows the short-recording toast.
                    if (length > 1) { // 录音时长大于1时才回调
                        if (listener != null) {
                            listener.onVoiceRecorded(getVoiceFilePath(), length);
                        }
                    } else {
                        ToastUtils.showToast(getContext(), "说话声音太短");
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!recording) {
                    // The hint switches below 10 dp from the button's top, but a cancel on release
                    // needs Y below 0. Between 0 and 10 dp the hint says release to cancel, yet a
                    // release still sends.
                    if (event.getY() < dpToPx(getContext(), 10.0f)) {
                        updateButtonText(v, false);
                        showReleaseToCancelHint();
                    } else {
                        updateButtonText(v, true);
                        showSlideToCancelHint();
                    }
                }
                break;
            // Any other action, such as a cancel, discards the recording.
            default:
                cancelRecording();
                return false;
        }
        return true;
    }

    public final void updateButtonText(View v, boolean inRecording) {
        // Only a TextView button gets its label changed. Other views keep only the pressed state.
        if (v instanceof TextView) {
            ((TextView) v).setText(inRecording ? "松开 发送" : "按住 说话");
        }
    }

    public void showCountdownHint() {
        // Both icons are hidden so that only the seconds left are shown.
        hintText.setText(remainingSeconds + "\"  将停止录音");
        micIcon.setVisibility(View.GONE);
        garbageIcon.setVisibility(View.GONE);
    }

    public void showSlideToCancelHint() {
        hintText.setText("上滑手指 取消发送");
        micIcon.setVisibility(VISIBLE);
        garbageIcon.setVisibility(GONE);
    }

    public void showReleaseToCancelHint() {
        hintText.setText("松开手指 取消发送");
        garbageIcon.setImageResource(R.drawable.im_icon_garbage);
        micIcon.setVisibility(GONE);
        garbageIcon.setVisibility(VISIBLE);
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // Without mounted external storage the method returns before the countdown, the wake lock
        // or the recorder are touched, so nothing has to be undone.
        if (!ChatUtils.isExternalStorageMounted()) {
            ToastUtils.showToast(context, "发送语音需要SdCard支持");
            return;
        }
        // 设置最后10s时间点，显示倒计时
        remainingSeconds = 10;
        // The countdown starts 50 s in. With ten further 1 s steps, a recording is stopped at
        // about 60 s.
        timerHandler.postDelayed(countdownTask, 50000);
        try {
            wakeLock.acquire();
            // show recording panel
            setVisibility(View.VISIBLE);
            hintText.setText("上滑手指 取消语音");
            micIcon.setVisibility(View.VISIBLE);
            garbageIcon.setVisibility(View.GONE);
            recorder.startRecording(context);
        } catch (Exception e) {
            // Undoes whatever the try block got through: releases the wake lock if it is held,
            // discards the recorder, and hides the overlay.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (recorder != null) {
                recorder.stopAndDiscard();
            }
            setVisibility(View.GONE);
            ToastUtils.showToast(context, "录音失败 取消发送");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // remove pending handler callbacks and messages
        volumeHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacks(countdownTask);
    }

    /**
     * Returns the length from the recorder, or 0 when stopping throws.
     */
    public int stopRecording() {
        int length = 0;
        try {
            timerHandler.removeCallbacks(countdownTask);
            recording = false;

            setVisibility(View.GONE);
            // Checking isHeld first avoids releasing a wake lock that is not held.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            length = recorder.stopRecording();
        } catch (Exception e) {
            // ignore
        }

        return length;
    }

    public void cancelRecording() {
        timerHandler.removeCallbacks(countdownTask);
        recording = false;
        setVisibility(View.GONE);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        try {
            // The recorder is discarded only if it is still running. Any exception during the
            // discard is swallowed.
            if (recorder.isRecording()) {
                recorder.stopAndDiscard();
            }
        } catch (Exception e) {
            // ignore
        }
    }

}

/*
 * Records mono AMR clips from the microphone into the voice directory and sends input levels to a
 * Handler while recording. startRecording builds a new MediaRecorder and starts a polling thread.
 * stopRecording or stopAndDiscard must follow: they clear the flag that ends that thread and
 * release the recorder. stopRecording returns the clip length in whole seconds, or 0 or 401 when
 * the clip is dropped or missing.
 */
package app.chat.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.Time;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import app.chat.util.ChatConstants;
import app.chat.util.FileStorage;

public class VoiceRecorder {

    public MediaRecorder recorder;
    public File outputFile;
    public long startTime;
    public boolean recording = false;
    public Handler handler;
    public String filePath = null;
    public String fileName = null;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Releases a recorder still held when the object is collected, covering the case where neither
     * stop method ran.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (recorder != null) {
            recorder.release();
        }
    }

    public boolean isRecording() {
        return recording;
    }


    /**
     * start recording to the file
     */
    public String startRecording(Context context) {
        String file_full_name = null;
        outputFile = null;
        // Only IOException is caught below; any other exception from the recorder setup reaches
        // the caller.
        try {
            if (null != recorder) {
                recorder.release();
                recorder = null;
            }

            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);  //AMR格式
            fileName = generateFileName(ChatConstants.currentPin);
            filePath = FileStorage.getInstance().getVoiceDir() + "/" + fileName;
            outputFile = new File(filePath);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();
            // The flag is raised before start so the polling thread started below enters its loop.
            recording = true;
            recorder.start();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            outputFile = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception ends the thread silently, for example when a stop method sets
                // recorder to null mid-loop.
                try {
                    while (isRecording()) {
                        Message msg = new Message();
                        // getMaxAmplitude gives the peak since the previous call, 0 to 32767, so
                        // what ranges from 0 to 13; a peak of 16384 gives 13 * 16384 / 32767 = 6.
                        msg.what = (13 * recorder.getMaxAmplitude()) / 32767;
                        handler.sendMessage(msg);
                        SystemClock.sleep(100);
                    }
                } catch (Exception e) {
                }
            }
        }).start();
        startTime = new Date().getTime();
        if (outputFile != null) file_full_name = outputFile.getAbsolutePath();
        return file_full_name;
    }

    public final String generateFileName(String identity) {
        Time time = new Time();
        time.setToNow();
        // Time.toString begins with the local time as yyyyMMdd'T'HHmmss, so the name is the
        // identity, those 15 characters and .amr; two clips started in the same second for one
        // identity get the same name.
        return identity + time.toString().substring(0, 15) + ".amr";
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * stop the recoding
     *
     * @return seconds of the voice recorded
     */
    public int stopRecording() {
        if (recorder == null) {
            return 0;
        }
        // Cleared before stop so the polling thread exits even if stop throws.
        recording = false;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured; the
            // partial file is then deleted and 0 returned.
            recorder.stop();
        } catch (RuntimeException e) {
            recorder.release();
            recorder = null;
            if (outputFile != null && outputFile.exists() && outputFile.isFile()) {
                outputFile.delete();
            }
            return 0;
        }
        recorder.release();
        recorder = null;

        if (outputFile == null || !outputFile.exists() || !outputFile.isFile()) {
            return 401;
        }
        if (outputFile.length() == 0) {
            outputFile.delete();
            return 401;
        }

        long seconds = new Date().getTime() - startTime;
        // The cast binds to the millisecond difference before the division, so 2500 ms gives 2 and
        // clips under one second give 0.
        return (int) seconds / 1000;
    }

    /**
     * Stops and deletes the current clip without measuring it; when no recorder is held it does
     * nothing, leaving recording unchanged.
     */
    public void stopAndDiscard() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
            }
            recorder.release();
            recorder = null;
            // Any RuntimeException from stop, for example on a clip that is too short, is
            // ignored; release and deletion still happen and recording is cleared.
            if (outputFile != null && outputFile.exists() && !outputFile.isDirectory()) {
                outputFile.delete();
            }
            recording = false;
        }
    }
}

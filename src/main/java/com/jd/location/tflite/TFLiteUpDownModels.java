/*
 * Classifies movement as walking, upstairs, downstairs or still from a stream of motion samples
 * and reports each result as a scene event. setSensorData stores the latest fifteen readings.
 * predict starts a Handler loop that calls predictUpDown every 50 ms, and each call appends those
 * readings to 120-slot ring buffers. After the first full window, and then every 20 samples, the
 * buffers are reordered by PreCondition.makeData and classified by the TFLiteUtil built in init,
 * and the result goes to the listener. init must run before predict, and stop ends the loop.
 */
package com.jd.location.tflite;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.location.JDEBUG;
import com.jd.location.JDSceneEvent;
import com.jd.location.JDSceneEventListener;
import com.jd.location.LocUtils;
import com.jd.location.NetWorkManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TFLiteUpDownModels {
    private TFLiteUtil tfUtil_model;
    public static final String TAG = "TFLiteModels";
    private final int channel = 15; // feature kind
    private Context mContext;
    private int pre_label = -1;
    private JDSceneEventListener eventListener;
    private int car_run_count = 0;
    private int man_walk_count = 0;
    private int data_end_index;
    private double mag_current = -1;
    private TextView[] SensorTextView;
    private AlertDialog alertDialog;
    private EditText task_EdiText;
    private TextView result_TextView;
    private String mPrevGPGSV = "";
    private float snr = 0;
    private final float gmsworst = -120;
    private float gms = 0;
    private float loc_acc = 0;
    private float speed = -1;
    private float light = -1;
    private int[] judge_list = new int[2];
    private float[] sensor_data = new float[channel];
    private boolean preflag = false;
    private int sample_rate = 50;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    /**
     * Handler() binds to the looper of the thread that builds the singleton, which is the first
     * caller of getInstance; that thread must have a Looper, and the loop runs on it.
     */
    public Handler predictHandler = new Handler();
    public Runnable predictRunnable = new Runnable() {
        @Override
        public void run() {
            // Start predict
            if (NetWorkManager.getUpDownModelSwitch() == 1 || JDEBUG.DEBUG) {
                try {
                    predictUpDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // recycling
            predictHandler.postDelayed(this, sample_rate);
        }
    };

    public TFLiteUpDownModels(){
    }
    // ----------------------------------------------------------- task kinds-------------------------------------------/
    private int task_kind = 2;

    // ----------------------------------------------- Input for updo and walkcar---------------------------------------/
    private String model_name = "updopj_lacc_gyr.tflite";

    // -------------------------------------------------- Result shows-------------------------------------------------------------/
    private String[] labels_name = new String[]{"walking", "upstairs", "downstairs", "still"};
    /**
     * Must equal TFLiteUtil's window_size of 120, which that class pads to 128 for the FFT.
     */
    private int window_size = 120;
    //----------------------------------- Size of data-------------------------/
    private String result_file = "updo_result.txt";
    private float[] preLabel_num = new float[labels_name.length];
    private long[] timeData = new long[window_size];
    private float[][] orisensorData = new float[channel][window_size];
    private float[] oriloc_acc = new float[window_size];
    private float[] orisnr = new float[window_size];
    private float[] origms = new float[window_size];
    private float[] orispeed = new float[window_size];
    private float[] oriLight = new float[window_size];
    private String[] oriswitchlabel = new String[window_size];
    /**
     * Samples between predictions after warm-up: 1000 / 50 = 20, about one second at the nominal
     * 50 ms period.
     */
    private int second = 1000 / sample_rate;
    private void ShowResult(String predicted_label_str){
        String pre_str = "";
        for (int idx = 0; idx < labels_name.length; idx++){
            pre_str += labels_name[idx] + String.valueOf(preLabel_num[idx]);
        }
    }

    public static final class SingleHolder {
        private static final TFLiteUpDownModels instance = new TFLiteUpDownModels();

        private SingleHolder() {}
    }

    /**
     * Copies the model asset into the cache directory, then builds a TFLiteUtil; returns null if
     * construction throws.
     */
    private TFLiteUtil copyModel(String model, String result_file, String[] labels_name, Context ctx) {
        TFLiteUtil tfUtil_model;
        String classificationModelPath = ctx.getCacheDir().getAbsolutePath() + File.separator + model;
        LocUtils.logd(TAG, "predictRunnable->classificationModelPath:" + classificationModelPath);
        PreCondition.copyFileFromAsset(ctx, model, classificationModelPath);
        try {
            LocUtils.logd(TAG, "predictRunnable->classificationModelPath: 111");
            tfUtil_model = new TFLiteUtil(classificationModelPath, result_file, labels_name, ctx);
        } catch (Exception e1) {
            LocUtils.logd(TAG, "predictRunnable->classificationModelPath: 222");
            e1.printStackTrace();
            tfUtil_model = null;
        }
        return tfUtil_model;
    }

    public static TFLiteUpDownModels getInstance() {
        return TFLiteUpDownModels.SingleHolder.instance;
    }


    private void predictUpDown(){
        // update data
        timeData[data_end_index] = System.currentTimeMillis();
        for (int i = 0; i < channel; i++) {
            orisensorData[i][data_end_index] = sensor_data[i];
        }
        oriloc_acc[data_end_index] = loc_acc;
        orisnr[data_end_index] = snr;
        origms[data_end_index] = gms;
        orispeed[data_end_index] = speed;

        oriLight[data_end_index] = light;

        // Pre-increment then modulo advances the write slot and wraps it, so 119 becomes 0.
        // Afterwards the index points at the oldest sample, which is why it is passed as the
        // window's start.
        data_end_index = ++data_end_index % window_size;
        // wait for a full window first, then predict every `second` samples
        if (data_end_index % window_size != 0 && preflag == false || data_end_index % second != 0 && preflag == true) {
            return;
        }
        else {
            try {
                Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
                String sysTime = simpleDateFormat.format(curDate);
                float[] light_ = new float [oriLight.length];
                for (int i=0; i<oriLight.length; i++) {
                    light_[i] = oriLight[(data_end_index + i) % oriLight.length];
                }
                // task_kind 2 makes makeData return channels 0, 1, 2, 9, 10 and 11, which
                // setSensorData fills from acc and game. The scalar arguments come from the oldest
                // slot.
                int result = tfUtil_model.predictData((Object[]) PreCondition.makeData(orisensorData, data_end_index, window_size, task_kind), oriloc_acc[data_end_index], orisnr[data_end_index], origms[data_end_index], light_, task_kind, sysTime);
                showResult(result);
                LocUtils.logd(TAG, "predictRunnable->tfUtil_model result:" + result);
                // The label indexes preLabel_num and labels_name directly, so the model must
                // output four classes.
                preLabel_num[result] += 1;
                ShowResult("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when prediction throws, so warm-up ends after the first full window
            // regardless.
            preflag = true;
        }
    }

    private void showResult(int label){
        if(eventListener != null){
            JDSceneEvent updownEvent = new JDSceneEvent();
            updownEvent.setEventType(10 + label);
            updownEvent.setEventName(labels_name[label]);
            updownEvent.setEventTime("" + System.currentTimeMillis());
            eventListener.onSceneEvent(updownEvent);
        }
    }

    /**
     * If model loading throws, the error is only printed and tfUtil_model stays null. Each later
     * prediction then throws inside predictUpDown's try and is caught there.
     */
    public void init(Context ctx){
        mContext = ctx;
        try
        {
            tfUtil_model = new TFLiteUtil(model_name, result_file, labels_name, mContext);
        } catch (Exception build_tfliteUtil_e){
            build_tfliteUtil_e.printStackTrace();
        }
    }

    public void predict() {
        // Each call posts another copy of the runnable, and each copy reposts itself, so calling
        // this twice without stop doubles the tick rate.
        predictHandler.postDelayed(predictRunnable, sample_rate);
    }

    public void setJdSceneEventListener(JDSceneEventListener listener){
        eventListener = listener;
    }

    /**
     * Each array must hold at least three values. Slots 0-2 take acc, 3-5 gyr, 6-8 mag, 9-11 game
     * and 12-14 loc_acc, and the next tick copies them into the window.
     */
    public void setSensorData(float[] acc, float[] gyr, float[] mag, float[] game, float[] loc_acc, float light){
        sensor_data[0] = acc[0];
        sensor_data[1] = acc[1];
        sensor_data[2] = acc[2];
        sensor_data[3] = gyr[0];
        sensor_data[4] = gyr[1];
        sensor_data[5] = gyr[2];
        sensor_data[6] = mag[0];
        sensor_data[7] = mag[1];
        sensor_data[8] = mag[2];
        sensor_data[9] = game[0];
        sensor_data[10] = game[1];
        sensor_data[11] = game[2];
        sensor_data[12] = loc_acc[0];
        sensor_data[13] = loc_acc[1];
        sensor_data[14] = loc_acc[2];

        this.light = light;

    }


    public void stop(){
        // Removes every pending post of the runnable, which ends the loop. The buffers and preflag
        // are kept, so a later predict resumes without a new warm-up.
        predictHandler.removeCallbacks(predictRunnable);
    }

}

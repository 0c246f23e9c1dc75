/*
 * Turns six channels of 120 motion samples into frequency features and classifies them with a
 * TensorFlow Lite model. The constructor memory-maps a fixed model asset. predictData copies the
 * channels into a [1][6][120] array, zero-pads each to 128 points, runs a forward FFT and keeps
 * the magnitudes of bins 1 to 60 as a [1][6][60] array. classify then returns the index of the
 * largest of four outputs.
 */
package com.jd.location.tflite;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;
import org.tensorflow.lite.Interpreter;

public class TFLiteUtil {
    private final static String TAG = TFLiteUtil.class.getCanonicalName();
    /**
     * Holds the features from the latest predictData call; a new array replaces it on each call.
     */
    public float[][][] amplitudeArray;
    private Interpreter tflite;
    private float[][][] inputdata_har_tflite;
    private Context context;
    private int window_size;

    // method to load model
    public TFLiteUtil(String modelPath, String result_file, String[] labels_name, Context ctx) throws Exception {
        // Load failures are only printed and leave tflite null, so classify would later throw
        // inside predictData.
        this.context = ctx;
        this.window_size = 120;
        try
        {
            this.tflite = new Interpreter(loadModelFile(ctx.getAssets(), "ourdata_20240327_TimeSeriesTransformer_0614.tflite"), new Interpreter.Options());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /* FFT results per channel */
    private Complex[][][] transformedArray;

    //将assets中的模型文件映射到内存中
    private MappedByteBuffer loadModelFile(AssetManager assetManager, String modelFilename) throws IOException {
        AssetFileDescriptor fileDescriptor = assetManager.openFd(modelFilename);
        try {
            FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
            try {
                FileChannel fileChannel = inputStream.getChannel();
                long startOffset = fileDescriptor.getStartOffset();
                long declaredLength = fileDescriptor.getDeclaredLength();
                // The mapping stays valid after both finally blocks close the stream and the
                // descriptor.
                return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
            } finally {
                inputStream.close();
            }
        } finally {
            fileDescriptor.close();
        }
    }

    //Classification task
    public int classify(final float[][][] inputVal) {
        // 存储模型的输出
        float[][] outputVal = new float[1][4];
        // 输入数据，输出数据
        this.tflite.run(inputVal, outputVal);

        // 找到输出值的最大索引 不用soft
        int maxIndex = 0;
        // Ties keep the lower index, so scores {0.1, 0.7, 0.7, 0.2} give 1.
        for (int i = 0; i < outputVal[0].length; i++) {
            // 遍历找出最大索引
            if (outputVal[0][i] > outputVal[0][maxIndex]) {
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    // inputs: six channels of window_size samples each
    public int predictData(Object[] inputs, float loc_acc, float snr, float mag_current, float[] light_, int task_kind, String sysTime) throws Exception {
        try {
            // At runtime inputs must be a float[][], as makeData returns for winKind 2 to 4, with
            // six rows of at least window_size values each. A float[][][] fails this cast and is
            // rethrown as the generic Exception.
            float[][] channels = (float[][]) inputs;
            inputdata_har_tflite = new float[1][6][window_size];
            int i = 0;
            int j = 0;
            for (i = 0; i<6; i++) {
                for (j = 0; j<window_size; j++){
                    inputdata_har_tflite[0][i][j] = channels[i][j];
                }
            }

            FastFourierTransformer transformer = new FastFourierTransformer(DftNormalization.STANDARD);//变换实例
            this.transformedArray = new Complex[1][6][];
            for (int dim = 0; dim < 1; dim++){
                // Do FFT for each raw data
                for (int dim2 = 0; dim2<6; dim2++) {
                    // windows length=120,need to fill out 128
                    double[] inputArr = new double[128];
                    for (int j2 = 0; j2 < window_size; j2++) {
                        // fill 128 windows length data
                        inputArr[j2] = (double) inputdata_har_tflite[dim][dim2][j2];
                    }
                    // The transformer rejects lengths that are not a power of two, so the 120
                    // samples are padded to 128 with zeros.
                    for (int k = window_size; k < 128; k++) {
                        inputArr[k] = (double) 0;
                    }

                    // After FFT
                    Complex[] transformed = transformer.transform(inputArr, TransformType.FORWARD);
                    // 前1/2的data保留
                    this.transformedArray[dim][dim2] = new Complex[61];
                    // Bins 0 to 60 are kept. For a real 128-point input the upper bins mirror the
                    // lower ones, and bin 0 is kept here only to be skipped below.
                    System.arraycopy(transformed, 0, this.transformedArray[dim][dim2], 0, 61);
                }
            }

            // amplitude of frequency bins 1..60
            this.amplitudeArray = new float[1][6][60];
            for (int dim = 0; dim < 1; dim++){
                for (int dim2 = 0; dim2 < 6; dim2++) {
                    // Bin 0, the sum of all samples, is dropped, so bin j2 lands at j2 - 1. With
                    // STANDARD normalization the forward transform is unscaled, and a bin of 3 +
                    // 4i gives 5.
                    for (int j2 = 1; j2<61; j2++) {
                        Complex complex = this.transformedArray[dim][dim2][j2];
                        double real = complex.getReal();
                        double imaginary = complex.getImaginary();
                        double magnitude = Math.sqrt(real * real + imaginary * imaginary);
                        this.amplitudeArray[dim][dim2][j2-1] = (float) magnitude;
                    }
                }
            }
            return classify(this.amplitudeArray);
        } catch (Exception e) {
            // Every failure, including a bad cast or index, is wrapped with its message in a plain
            // Exception.
            throw new Exception("predict fail! log:" + e);
        }
    }

}

/*
 * Runs a two-output TensorFlow Lite classifier on three readings. The constructor memory-maps a
 * model asset and builds the Interpreter. predictData standardises SNR, GPS accuracy and cell
 * strength with the fixed means and deviations, packs them into a [1][3] batch and passes it to
 * classify, which returns the index of the larger output. A value of -1 in any reading skips the
 * model and yields -1.
 */
package com.jd.location.tflite;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import org.tensorflow.lite.Interpreter;

public class IODUtil {
    private final static String TAG = IODUtil.class.getCanonicalName();
    private Interpreter tflite;
    private Context context;

    public IODUtil(Context context) throws Exception {
        this.context = context;
        try {
            // A load failure is only printed and leaves tflite null, so a later classify call
            // throws NullPointerException, which predictData rethrows as a plain Exception.
            this.tflite = new Interpreter(loadModelFile(context.getAssets(), "inoutdoor_20240607.tflite"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String assetFilePath(Context context, String assetName) throws IOException {
        File file = new File(context.getFilesDir(), assetName);
        // A non-empty copy already in the files directory is reused with no content check; an
        // empty file is overwritten.
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }

        try (InputStream is = context.getAssets().open(assetName);
             OutputStream os = new FileOutputStream(file)) {
            byte[] buffer = new byte[4 * 1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.flush();
            return file.getAbsolutePath();
        }
    }

    private MappedByteBuffer loadModelFile(AssetManager assetManager, String modelFilename) throws IOException {
        try (AssetFileDescriptor fileDescriptor = assetManager.openFd(modelFilename);
             FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor())) {
            FileChannel fileChannel = inputStream.getChannel();
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();
            // Mapping only the asset's slice, from its start offset for its declared length, lets
            // the model be read in place inside the package; the mapping stays valid after the try
            // block closes the stream and descriptor.
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        }
    }

    //Classification task
    public int classify(final float[][] inputVal) {
        float[][] outputVal = new float[1][2];
        this.tflite.run(inputVal, outputVal);

        // Argmax over the two scores; on a tie the lower index wins, so {0.4, 0.6} gives 1 and
        // {0.5, 0.5} gives 0.
        int maxIndex = 0;
        for (int i = 0; i < outputVal[0].length; i++) {
            if (outputVal[0][i] > outputVal[0][maxIndex]) {
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    private final float mean_SNR = 24.011349f;
    private final float mean_gps_accuracy = 13.601195f;
    private final float mean_cell_strength = -85.050440f;
    private final float std_SNR = 6.086238f;
    private final float std_gps_accuracy = 20.326030f;
    private final float std_cell_strength = 9.033729f;

    private float[][] input_data;

    public int predictData(float SNR, float gps_accuracy, float cell_strength) throws Exception {
        // The comparison is exact, so only a value of exactly -1.0 counts as missing.
        if (SNR != -1 && gps_accuracy != -1 && cell_strength != -1) {
            // For example SNR 30 becomes (30 - 24.011349) / 6.086238, about 0.984.
            float SNR2 = (SNR - mean_SNR) / std_SNR;
            float gps_accuracy2 = (gps_accuracy - mean_gps_accuracy) / std_gps_accuracy;
            float cell_strength2 = (cell_strength - mean_cell_strength) / std_cell_strength;
            try {
                input_data = new float[][]{{SNR2, gps_accuracy2, cell_strength2}};
                return classify(input_data);
            } catch (Exception e) {
                throw new Exception("predict fail! log:" + e);
            }
        }
        return -1;
    }
}

/*
 * Prepares model files and input windows for the TensorFlow Lite models. copyFileFromAsset writes
 * an asset to a file path, but first compares MD5 digests through contrastFileMD5 so that an
 * identical existing file is kept. makeData takes channel rows that are filled as ring buffers and
 * returns a window in time order, starting at the oldest slot. It returns either a
 * [1][15][winSize] batch of all channels or [6][winSize] rows of channels 0, 1, 2, 9, 10 and 11.
 */
package com.jd.location.tflite;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class PreCondition {
    private static float[][] inout =
            new float[][]{ {0.8230829f, 4.745431f}, {0.15193336f, 6.742183f}, {2.0980413f, 4.805345f},
                    {0.0217914f, 1.8698136f}, {-0.117868185f, 1.899833f}, {0.043236822f, 1.4635996f},
                    {0.0018375103f, 0.52479714f}, {-0.0010056266f, 0.64402926f}, {0.0027597663f, 0.49740672f},
                    {-15.516756f, 162.5955f}, {0.11771841f, 124.09522f}, {-8.580448f, 219.03136f} };

    private static float[][] updo =
            new float[][] {{0.36309785f, 4.758902f}, {-1.0834243f, 6.5886774f}, {2.9043849f, 4.513439f},
                    {-0.0019455026f, 1.176944f}, {-0.09636621f, 1.3622202f}, {0.02520734f, 1.375185f},
                    {0.0012102433f, 0.52939487f}, {0.0033136965f, 0.68875426f}, {0.003745882f, 0.46856755f},
                    {-23.176126f, 188.47098f}, {5.665064f, 145.54735f}, {-25.869097f, 276.80582f} };

    private static float[][] walkcar =
            new float[][] {{0.3808389f, 4.5740843f}, {0.5109115f, 6.585573f}, {1.3448316f, 5.446377f},
                    {-0.0010684436f, 0.71877533f}, {-0.04229531f, 0.70198977f}, {0.0072495737f, 0.81445575f},
                    {-0.00014667408f, 0.34641266f}, {0.003508609f, 0.4037446f}, {0.0042892788f, 0.31462142f},
                    {-17.826262f, 166.59036f}, {-3.5338914f, 143.34027f}, {-16.128527f, 230.6207f} };

    /**
     * Hashes the whole destination file and then the rest of src, using one shared buffer. src is
     * read to its end, so the caller must reopen the asset before copying. The digests are
     * compared as hex strings from BigInteger, which drop leading zeros the same way on both
     * sides, so equal digests still match. Any exception gives false, and the caller then copies
     * again.
     */
    private static boolean contrastFileMD5(File dst, InputStream src) {
        try {
            byte[] buffer = new byte[1024];
            int numRead;
            // Get hash of destination file.
            MessageDigest digestDst = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(dst);
            while ((numRead = fis.read(buffer, 0, buffer.length)) != -1) {
                digestDst.update(buffer, 0, numRead);
            }
            // Get hash of source file.
            MessageDigest digestSrc = MessageDigest.getInstance("MD5");
            while ((numRead = src.read(buffer, 0, buffer.length)) != -1) {
                digestSrc.update(buffer, 0, numRead);
            }
            fis.close();

            BigInteger bigIntDst = new BigInteger(1, digestDst.digest());
            String md5Dst = bigIntDst.toString(16);
            BigInteger bigIntSrc = new BigInteger(1, digestSrc.digest());
            String md5Src = bigIntSrc.toString(16);
            return md5Dst.equals(md5Src);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies an asset to targetPath unless an identical file is already there.
     *
     * @param context context used to open the asset
     * @param ASSETS_NAME name of the asset
     * @param targetPath target path
     */
    public static void copyFileFromAsset(Context context, String ASSETS_NAME, final String targetPath) {
        // create the parent directories of the target
        File targetParent = new File(new File(targetPath).getParent());
        // Parent directories are created first because FileOutputStream does not create them.
        if (!targetParent.exists()) {
            targetParent.mkdirs();
        }

        try {
            File file = new File(targetPath);
            InputStream is = context.getAssets().open(ASSETS_NAME);
            // If target already exist, contrast the Md5 sum. Abandon exist.
            if (file.exists() && file.isFile()) {
                // Identical content means the copy is skipped; otherwise the stale file is deleted
                // and rewritten below.
                if (contrastFileMD5(file, is)) {
                    is.close();
                    return;
                }
                else
                    file.delete();
            }
            // The hash check consumed the first stream, so the asset is reopened to copy from its
            // beginning.
            is.close();
            is = context.getAssets().open(ASSETS_NAME);
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {// io: read assets files
                fos.write(buffer, 0, byteCount);// io: w file
            }
            fos.flush();// refresh buffer
            is.close();
            fos.close();
        }
        catch (IOException e) {
            // I/O failures are only printed and the method returns normally either way, so callers
            // cannot tell whether the target was written.
            e.printStackTrace();
        }
    }

    /**
     * Builds a model input window that starts at offsetStamp.
     * winKind 0 and 1 give a [1][15][winSize] array of all channels,
     * other kinds give a [6][winSize] array of channels 0, 1, 2, 9, 10 and 11.
     * */
    public static Object makeData(float[][] selectedDs, int offsetStamp, int winSize, int winKind)
    {
        //------------------------------- All channels ----------------------------------------------------
        if (winKind == 0 || winKind == 1){
            // Fifteen rows are allocated, so selectedDs may have at most fifteen rows, and each
            // row needs at least winSize entries.
            int Channel = 15;
            float[][][] inputData = new float[1][][];
            int dim = 1;
            inputData[0] = new float[Channel][winSize];
            for (int i = 0; i < selectedDs.length; i++) {
                for (int j = 0; j <winSize; j++){
                    // Reading from (offsetStamp + j) % winSize rotates the ring buffer into time
                    // order. With winSize 120 and offsetStamp 30, j = 0 reads slot 30, j = 89
                    // reads slot 119 and j = 90 wraps to slot 0.
                    inputData[dim - 1][i][j] = selectedDs[i][(offsetStamp + j) % winSize];
                }
            }
            return inputData;
        }
        //------------------------------------ Six selected channels --------------------------------------
        else
        {
            int Channel = 6;
            float[][] inputData = new float[Channel][];
            for (int i = 0; i < Channel; i++) {
                inputData[i] = new float[winSize];
            }
            // These source rows are copied into output rows 0 to 5, so selectedDs needs at least
            // twelve rows.
            int[] ds = new int[]{0, 1, 2, 9, 10, 11};
            for (int i = 0; i < Channel; i++) {
                float m = 0;
                float s = 0;
                float[] _mean9x = null;
                float mean9x = 0.0f;
                float sum = 0.0f;
                int N;
                float mean6x = 0.0f;
                float sum6x = 0.0f;

                switch (winKind){
                    // Takes the mean and the population standard deviation over the whole source
                    // row, not just the window. For a row {1, 3} the mean is 2 and mean6x is
                    // sqrt(2 / 2) = 1.
                    case 2:
                        _mean9x = selectedDs[ds[i]];
                        for (float val : _mean9x) {
                            sum += val;
                        }
                        mean9x = sum / _mean9x.length;
                        N = _mean9x.length;
                        for (int j = 0; j < N; j++) {
                            sum6x += Math.pow(_mean9x[j] - mean9x, 2);
                        }
                        mean6x = (float) Math.sqrt(sum6x / _mean9x.length);
                        break;
                    case 3:
                        m = inout[i][0];
                        s = inout[i][1];
                        break;
                    case 4:
                        m = walkcar[i][0];
                        s = walkcar[i][1];
                        break;
                }

                // The same rotation as in the all-channel branch, applied alike for every winKind
                // that reaches here.
                for (int j = 0; j < winSize; j++) {
                        inputData[i][j] = selectedDs[ds[i]][(offsetStamp + j) % winSize];
                }
            }
            return inputData;
        }
    }
}

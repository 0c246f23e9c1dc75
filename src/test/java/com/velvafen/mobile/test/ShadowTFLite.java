package com.velvafen.mobile.test;

import com.velvafen.tflite.utils.ImageProcessing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.Tensor;
import org.tensorflow.lite.gpu.CompatibilityList;

import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;

/**
 * Stand-ins for the native parts of the on-device photo detector, which no JVM here can load: TFLite's interpreter and
 * GPU list (libtensorflowlite_jni and its GPU library are built for Android's libc) and the app's own pixel converter
 * (libimage_processing, not in the tree). The interpreter loads the model stand-in (assets/photo_detect.tflite: the
 * shapes of its tensors) and runs it plainly: its one box is that of the dark pixels of the picture, as class 0, with
 * the share of dark pixels in the box as the confidence. For MonitorModelTest.
 */
public final class ShadowTFLite {

    private ShadowTFLite() {
    }

    @Implements(Interpreter.class)
    public static class ShadowInterpreter {
        private Tensor input;
        private Tensor output;

        @Implementation
        protected void __constructor__(ByteBuffer model, Interpreter.Options options) throws IOException {
            byte[] bytes = new byte[model.remaining()];
            model.duplicate().get(bytes);
            Properties shapes = new Properties();
            shapes.load(new StringReader(new String(bytes, StandardCharsets.UTF_8)));
            input = tensor(shapes.getProperty("input"));
            output = tensor(shapes.getProperty("output"));
        }

        private static Tensor tensor(String shape) {
            Tensor tensor = Shadow.newInstance(Tensor.class, new Class<?>[]{long.class}, new Object[]{0L});
            ((ShadowTensor) Shadow.extract(tensor)).shape = Arrays.stream(shape.split(",")).mapToInt(Integer::parseInt).toArray();
            return tensor;
        }

        @Implementation
        protected Tensor getInputTensor(int index) {
            return input;
        }

        @Implementation
        protected Tensor getOutputTensor(int index) {
            return output;
        }

        /** The input: height x width x RGB floats in [0, 1]; the output's first row: x1, y1, x2, y2 (of 1), confidence, class. */
        @Implementation
        protected void run(Object in, Object out) {
            ByteBuffer pixels = (ByteBuffer) in;
            int height = input.shape()[1];
            int width = input.shape()[2];
            int left = width, top = height, right = -1, bottom = -1, dark = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int at = (y * width + x) * 3 * 4;
                    if (pixels.getFloat(at) + pixels.getFloat(at + 4) + pixels.getFloat(at + 8) < 0.75f) {
                        left = Math.min(left, x);
                        top = Math.min(top, y);
                        right = Math.max(right, x);
                        bottom = Math.max(bottom, y);
                        dark++;
                    }
                }
            }
            float[][] rows = ((float[][][]) out)[0];
            for (float[] row : rows) {
                Arrays.fill(row, 0f);
            }
            if (dark > 0) {
                float area = (right - left + 1f) * (bottom - top + 1f);
                rows[0] = new float[]{(float) left / width, (float) top / height, (right + 1f) / width, (bottom + 1f) / height,
                        dark / area, 0f};
            }
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(Tensor.class)
    public static class ShadowTensor {
        int[] shape;

        @Implementation
        protected void __constructor__(long nativeHandle) {
        }

        @Implementation
        protected int[] shape() {
            return shape;
        }

        @Implementation
        protected DataType dataType() {
            return DataType.FLOAT32;
        }
    }

    /** No GPU delegate runs in the JVM. */
    @Implements(CompatibilityList.class)
    public static class ShadowCompatibilityList {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        protected boolean isDelegateSupportedOnThisDevice() {
            return false;
        }
    }

    /** The pixels as the detector's input: each ARGB pixel as R, G, B floats of 255, in the buffer's native order. */
    @Implements(ImageProcessing.class)
    public static class ShadowImageProcessing {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void argb2yolo(int[] pixels, ByteBuffer buffer, int width, int height) {
            for (int i = 0; i < width * height; i++) {
                buffer.putFloat(i * 12, ((pixels[i] >> 16) & 0xff) / 255f);
                buffer.putFloat(i * 12 + 4, ((pixels[i] >> 8) & 0xff) / 255f);
                buffer.putFloat(i * 12 + 8, (pixels[i] & 0xff) / 255f);
            }
        }
    }
}

/*
 * Loads the image_processing native library on class initialization and passes ARGB pixels,
 * dimensions and a ByteBuffer to native code.
 */
package com.velvafen.tflite.utils;

import java.nio.ByteBuffer;

public class ImageProcessing {

    static {
        System.loadLibrary("image_processing");
    }

    public native void argb2yolo(int[] pixels,
            ByteBuffer byteBuffer,
            int width,
            int height);
}

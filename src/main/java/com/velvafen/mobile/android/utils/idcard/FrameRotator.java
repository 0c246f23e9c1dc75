package com.velvafen.mobile.android.utils.idcard;

/**
 * Turns a camera preview frame (NV21: a luma plane, then interleaved V/U at half resolution) by 0, 90, 180 or 270
 * degrees clockwise, so the detector sees the card upright as the screen shows it.
 */
public class FrameRotator {

    public static byte[] rotate(byte[] data, int width, int height, int angle) {
        switch ((angle % 360 + 360) % 360) {
            case 90:
                return rotate90(data, width, height);
            case 180:
                return rotate180(data, width, height);
            case 270:
                return rotate180(rotate90(data, width, height), height, width);
            default:
                return data;
        }
    }

    private static byte[] rotate90(byte[] data, int width, int height) {
        byte[] out = new byte[data.length];
        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                out[i++] = data[y * width + x];
            }
        }
        int frameSize = width * height;
        if (data.length < frameSize * 3 / 2) {
            return out;
        }
        i = frameSize;
        for (int x = 0; x < width; x += 2) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                out[i++] = data[frameSize + y * width + x];
                out[i++] = data[frameSize + y * width + x + 1];
            }
        }
        return out;
    }

    private static byte[] rotate180(byte[] data, int width, int height) {
        byte[] out = new byte[data.length];
        int frameSize = width * height;
        for (int i = 0; i < frameSize; i++) {
            out[i] = data[frameSize - 1 - i];
        }
        if (data.length < frameSize * 3 / 2) {
            return out;
        }
        int chromaSize = frameSize / 2;
        for (int i = 0; i < chromaSize; i += 2) {
            out[frameSize + i] = data[frameSize + chromaSize - 2 - i];
            out[frameSize + i + 1] = data[frameSize + chromaSize - 1 - i];
        }
        return out;
    }
}

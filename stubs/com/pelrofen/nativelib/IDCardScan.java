/**
 * Stand-in for the ID-card scan SDK's native recognizer (com.pelrofen.nativelib, a native library served by no
 * registry): with no library loaded it reads no card from a frame and leaves the result empty.
 */
package com.pelrofen.nativelib;

public class IDCardScan {

    /** The recognizer's error code for a frame it could not read. */
    public static final int ERROR_NO_RECOGNIZER = -1;

    public static int RecognizeCardPreview(byte[] data, int width, int height, Result result) {
        return ERROR_NO_RECOGNIZER;
    }

    /** One recognized card: its type (0 front, 2 back), text lines with their field types, and its state. */
    public static class Result {
        public int cardType = -1;
        public int linesNum;
        public String[] lineText = new String[0];
        public int[] lineType = new int[0];
        public int cardComplete;
        public boolean colorImage;
        public int rotateAngle;

        public boolean isEmpty() {
            return linesNum == 0;
        }

        public int getCardType() {
            return cardType;
        }

        public int getCardComplete() {
            return cardComplete;
        }

        public boolean isColorImage() {
            return colorImage;
        }
    }
}

package com.pelbeza.commons.tools;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads the orientation that a camera wrote into a photo's EXIF data, as the degrees the picture
 * must be turned to stand upright.
 */
public class ExifHelper {

    private String filePath;
    private int rotateDegree;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void readExif() throws IOException {
        int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rotateDegree = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rotateDegree = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rotateDegree = 270;
        } else {
            rotateDegree = 0;
        }
    }

    public int getRotateDegree() {
        return rotateDegree;
    }
}

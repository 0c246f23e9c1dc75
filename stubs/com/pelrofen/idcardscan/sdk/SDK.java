/**
 * Stand-in for the ID-card scan SDK's base (com.pelrofen.idcardscan, served by no registry): it names and saves
 * card pictures; the card and face regions come from the native recognizer, which is absent (see
 * com.pelrofen.nativelib.IDCardScan), so no region is cut from a frame.
 */
package com.pelrofen.idcardscan.sdk;

import android.graphics.Bitmap;

import com.pelrofen.nativelib.IDCardScan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDK {

    /** A new picture's file name (without extension): the time in milliseconds. */
    protected String a() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Saves the picture as JPEG under dir/name; a failed write is left unreported. */
    protected void a(String dir, String name, Bitmap bitmap) {
        File folder = new File(dir);
        if (bitmap == null || (!folder.isDirectory() && !folder.mkdirs())) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The card cut from the frame: none without the recognizer. */
    protected Bitmap a(byte[] data, int width, int height, IDCardScan.Result result) {
        return null;
    }

    /** The frame turned upright by the recognized card's angle: none without the recognizer. */
    protected Bitmap b(byte[] data, int width, int height, IDCardScan.Result result) {
        return null;
    }

    /** The card's face photo: none without the recognizer. */
    protected Bitmap a(Bitmap original, IDCardScan.Result result) {
        return null;
    }

    /** The face photo with a margin: none without the recognizer. */
    protected Bitmap b(Bitmap original, IDCardScan.Result result) {
        return null;
    }
}

package com.velvafen.mobile.android.photo;

import com.pelbeza.commons.tools.file.PhotoDirectory;

import java.io.File;

/**
 * The app's settings for photo requests: the compression degree (JPEG quality, or scale in percent)
 * and the folder that compressed photos are written to.
 */
public class PhotoConfig {

    private static final int DEFAULT_DEGREE = 80;

    private final int degree;

    private final File directory;

    public PhotoConfig(int degree, File directory) {
        this.degree = degree;
        this.directory = directory;
    }

    public static PhotoConfig getConfig() {
        return new PhotoConfig(DEFAULT_DEGREE, PhotoDirectory.directory());
    }

    public int getDegree() {
        return degree;
    }

    public File getDirectory() {
        return directory;
    }
}

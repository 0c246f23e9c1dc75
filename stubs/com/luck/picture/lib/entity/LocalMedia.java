package com.luck.picture.lib.entity;

/**
 * Stand-in for PictureSelector's picked media item (io.github.lucksiege:pictureselector, whose obfuscated build
 * the chat calls; third-party.md: one class is used): path, available path, mime type, size, duration, thumbnail.
 */
public class LocalMedia {
    private String path;
    private String availablePath;
    private String mimeType;
    private String thumbnailPath;
    private long duration;
    private long size;
    private int width;
    private int height;

    public LocalMedia(String path, String mimeType, long size, long duration, int width, int height) {
        this.path = path;
        this.availablePath = path;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    /** The thumbnail's path. */
    public String g() {
        return thumbnailPath;
    }

    /** Duration in milliseconds. */
    public long m() {
        return duration;
    }

    /** Mime type. */
    public String p() {
        return mimeType;
    }

    /** The media's own path (a content uri on newer Android). */
    public String v() {
        return path;
    }

    /** A path the app can read. */
    public String x() {
        return availablePath;
    }

    /** Size in bytes. */
    public long z() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

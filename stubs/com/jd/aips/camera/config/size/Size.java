package com.jd.aips.camera.config.size;

/** Stand-in for the AIPS camera's size (not served): width, height and their ratio (width / height). */
public class Size {
    public final int width;
    public final int height;
    public final double ratio;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
        this.ratio = height == 0 ? 0 : (double) width / height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }
}

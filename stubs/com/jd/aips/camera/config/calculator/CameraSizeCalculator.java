package com.jd.aips.camera.config.calculator;

import com.jd.aips.camera.config.size.Size;

import java.util.List;

/**
 * Stand-in for the AIPS camera's size chooser (not served): of the camera's preview sizes, the largest that fits
 * the expected size, else the camera's first.
 */
public class CameraSizeCalculator {

    private Size maxSize;
    private List<Size> sizes;

    public void init(Size screenSize, Size maxSize, List<Size> sizes) {
        this.maxSize = maxSize;
        this.sizes = sizes;
    }

    public Size getPreviewSize(int type) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Size best = null;
        for (Size size : sizes) {
            boolean fits = maxSize == null || (size.width <= maxSize.width && size.height <= maxSize.height);
            if (fits && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : sizes.get(0);
    }
}

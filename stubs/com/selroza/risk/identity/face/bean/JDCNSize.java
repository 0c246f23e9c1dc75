/** Stand-in for the face-verification SDK's size of a frame (not served). */
package com.selroza.risk.identity.face.bean;

public class JDCNSize {
    private final int width;
    private final int height;

    public JDCNSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static JDCNSize zeroSize() {
        return new JDCNSize(0, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

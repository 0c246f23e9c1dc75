/** Stand-in for the face-verification SDK's face box (not served). */
package com.selroza.risk.identity.face.bean;

import java.io.Serializable;

public class FaceRect implements Serializable {
    private int x0;
    private int y0;
    private int width;
    private int height;

    public int getX0() {
        return x0;
    }

    public void setX0(int x0) {
        this.x0 = x0;
    }

    public int getY0() {
        return y0;
    }

    public void setY0(int y0) {
        this.y0 = y0;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

package com.baidu.platform.comapi.basestruct;

/** Stand-in for the Baidu map SDK's point (native SDK, not served): x and y, read as ints or doubles. */
public class Point {
    private double x;
    private double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public int getIntX() {
        return (int) x;
    }

    public int getIntY() {
        return (int) y;
    }

    public double getDoubleX() {
        return x;
    }

    public double getDoubleY() {
        return y;
    }

    public void setDoubleX(double x) {
        this.x = x;
    }

    public void setDoubleY(double y) {
        this.y = y;
    }
}

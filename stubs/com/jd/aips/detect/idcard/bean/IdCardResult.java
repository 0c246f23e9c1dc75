package com.jd.aips.detect.idcard.bean;

import android.graphics.Point;

/**
 * Stand-in for the AIPS ID-card detector's result (not served): the four card corners found in the frame,
 * clockwise from the top left, and the side it is (1 front, 2 back).
 */
public class IdCardResult {
    public Point[] corners;
    public int cardType;
}

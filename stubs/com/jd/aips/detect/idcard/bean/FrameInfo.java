package com.jd.aips.detect.idcard.bean;

/**
 * Stand-in for the ID-card detector's per-frame record (not served; its native detector is not here): the session
 * keeps the last one; no member of it is read.
 */
public class FrameInfo {
}

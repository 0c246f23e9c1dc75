/** Stand-in for the face SDK's per-run frame counters (com.fenrelin.fcsdk, served by no registry). */
package com.fenrelin.fcsdk.bean;

public class FsSDKFrameInfo {
    private int find_face;
    private int frame_blink;
    private int frame_blur;
    private int frame_far;
    private int frame_near;
    private int frame_num;
    private int frame_out;
    private int frame_pose;

    public int getFind_face() {
        return find_face;
    }

    public int getFrame_blink() {
        return frame_blink;
    }

    public int getFrame_blur() {
        return frame_blur;
    }

    public int getFrame_far() {
        return frame_far;
    }

    public int getFrame_near() {
        return frame_near;
    }

    public int getFrame_num() {
        return frame_num;
    }

    public int getFrame_out() {
        return frame_out;
    }

    public int getFrame_pose() {
        return frame_pose;
    }
}

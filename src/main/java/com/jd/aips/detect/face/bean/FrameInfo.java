/*
 * Holds per-frame detection status as int fields: the frame number, whether a face was found, and
 * separate flags for blur, darkness, distance, pose, off-screen, eye or mouth occlusion and
 * blinking.
 */
package com.jd.aips.detect.face.bean;

import java.io.Serializable;

/**
 * 检测帧的信息
 *
 */
public class FrameInfo implements Serializable {

    public static final long serialVersionUID = 8226044488086543648L;

    /** 帧序号 */
    public int frame_num;
    /** 是否找到人脸 */
    public int find_face;
    /** 帧状态：模糊状态 */
    public int frame_blur;
    /** 帧状态：过暗状态 */
    public int frame_dark;
    /** 帧状态：过远状态 */
    public int frame_far;
    /** 帧状态：过近状态 */
    public int frame_near;
    /** 帧状态：人脸角度异常状态 */
    public int frame_pose;
    /** 帧状态：人脸部分超出屏幕状态 */
    public int frame_out;
    /** 帧状态：眼睛遮挡状态 */
    public int frame_occ_eye;
    /** 帧状态：嘴巴遮挡状态 */
    public int frame_occ_mouth;
    /** 帧状态：未眨眼 */
    public int frame_blink;
}

package com.jd.aips.detect.face.bean;

/**
 * Stand-in for the AIPS face SDK's per-frame face info (not in the first commit, served by no registry; the
 * native detector fills it). `FaceDataInfo` holds one; no member of it is read in the tree.
 */
public class FaceInfo {
}

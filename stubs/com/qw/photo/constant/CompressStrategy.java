package com.qw.photo.constant;

/**
 * Stand-in for the CoCo photo library's compress strategy (served by no registry): MATRIX scales the
 * picture down, QUALITY re-encodes it at a lower JPEG quality.
 */
public enum CompressStrategy {
    MATRIX,
    QUALITY
}

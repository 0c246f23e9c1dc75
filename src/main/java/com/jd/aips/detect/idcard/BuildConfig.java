package com.jd.aips.detect.idcard;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}

package com.tencent.android.tpush;

/** Stand-in for the XG push SDK's notification shown result. */
public class XGPushShowedResult {
}

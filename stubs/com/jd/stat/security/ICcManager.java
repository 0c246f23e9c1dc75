package com.jd.stat.security;

import android.util.Pair;

import com.jd.stat.common.callback.DataCallback;

/** Stand-in for the stat/security SDK, which no registry serves: only the members this app calls. */
public interface ICcManager {
    boolean isInitSuccess();

    String getTeeMeta();

    void invokeAsync(DataCallback<byte[], Pair<Integer, String>> callback, int command, byte[] data);
}

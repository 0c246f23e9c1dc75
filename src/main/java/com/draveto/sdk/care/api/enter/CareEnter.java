/*
 * Holds the inputs for entering a plugin: a context, part key, type id, class name, launch mode,
 * extra bundle and callback. Only the context is fixed at construction. The other fields stay null
 * or zero until a setter runs. Each setter returns the same instance, so calls can be chained.
 * Getters return the stored values as they are.
 */
package com.draveto.sdk.care.api.enter;

import android.content.Context;
import android.os.Bundle;

import com.tencent.shadow.dynamic.host.EnterCallback;

import io.reactivex.annotations.NonNull;

public class CareEnter {

    /**
     * The only value required up front; it is final, so a new instance is needed to change it.
     */
    private final Context mContext;
    private String mPartKey;
    private long mTypeId;
    private String mClassName;
    /**
     * Stored as given with no range check, so any int is accepted.
     */
    private int mLaunchMode;
    /**
     * The bundle reference is kept as passed, so changes made to it later by the caller show up
     * here.
     */
    private Bundle mExtra;
    private EnterCallback mEnterCallback;

    public CareEnter(@NonNull Context context) {
        mContext = context;
    }

    public String getClassName() {
        return mClassName;
    }

    public Context getContext() {
        return mContext;
    }

    public EnterCallback getEnterCallback() {
        return mEnterCallback;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public int getLaunchMode() {
        return mLaunchMode;
    }

    public String getPartKey() {
        return mPartKey;
    }

    public long getTypeId() {
        return mTypeId;
    }

    public CareEnter setClassName(String className) {
        mClassName = className;
        return this;
    }

    public CareEnter setEnterCallback(EnterCallback enterCallback) {
        mEnterCallback = enterCallback;
        return this;
    }

    public CareEnter setExtra(Bundle extra) {
        mExtra = extra;
        return this;
    }

    public CareEnter setLaunchMode(int launchMode) {
        mLaunchMode = launchMode;
        return this;
    }

    public CareEnter setPartKey(String partKey) {
        mPartKey = partKey;
        return this;
    }

    public CareEnter setTypeId(long typeId) {
        mTypeId = typeId;
        return this;
    }

    /**
     * Prints every field, including the context's and callback's own toString, which suits log
     * lines.
     */
    @Override
    public String toString() {
        return "CareEnter{" +
                "mContext=" + mContext +
                ", mPartKey='" + mPartKey + '\'' +
                ", mTypeId=" + mTypeId +
                ", mClassName='" + mClassName + '\'' +
                ", mLaunchMode=" + mLaunchMode +
                ", mExtra=" + mExtra +
                ", mEnterCallback=" + mEnterCallback +
                '}';
    }
}

/*
 * Dagger factory singleton that supplies a new DialogUtil on each get call, with nothing to
 * inject; create returns that shared instance.
 */
package com.velvafen.mobile.android.common.utils;

import com.velvafen.mobile.android.utils.DialogUtil;

import dagger.internal.Factory;

public enum DialogUtil_Factory implements Factory<DialogUtil> {
    INSTANCE;

    @Override
    public DialogUtil get() {
        return new DialogUtil();
    }

    public static Factory<DialogUtil> create() {
        return INSTANCE;
    }
}

/*
 * Holds either a URL or a bitmap. Each constructor sets one of them and leaves the other null, so
 * readers must check both.
 */
package com.velvafen.mobile.android.event;

import android.graphics.Bitmap;

public class BlurFileEvent {

    public Bitmap bitmap;
    private String url;

    public BlurFileEvent(String url) {
        this.url = url;
    }

    public BlurFileEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getUrl() {
        return url;
    }
}

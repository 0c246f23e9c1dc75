/*
 * Abstract serializable base that links an order's picture URL to a local file path. The link is
 * kept in the "name_pics" preferences, keyed by URL. getPicPathOrUrl prefers the local path and
 * falls back to the URL.
 */
package com.velvafen.mobile.android.pojo.resident;

import android.text.TextUtils;

import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;

import java.io.Serializable;

public abstract class ResidentOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String NAME_PICS = "name_pics";
    private String pic_type = "";
    private String pic_url;
    private String picturePath;

    public String getPicPathOrUrl() {
        String path = getPicturePath();
        DevUtil.d("zqt", "path=" + path);
        return TextUtils.isEmpty(path) ? pic_url : path;
    }

    /**
     * Loads lazily: once a non-empty path is cached it is returned directly. While the stored
     * value is empty, each call reads preferences again.
     */
    public String getPicturePath() {
        if (!TextUtils.isEmpty(picturePath)) {
            return picturePath;
        }
        String url = pic_url;

        picturePath = Container.getPreference(NAME_PICS).getString(url, "");

        return picturePath;
    }

    public void setPicturePath(String pathis) {
        picturePath = pathis;
        DevUtil.d("zqt", "pic_url=" + pic_url);
        DevUtil.d("zqt", "picturePath=" + picturePath);
    }

    public String getPic_type() {
        return pic_type;
    }

    public void setPic_type(String pic_type) {
        this.pic_type = pic_type;
    }

    public String getPic_url() {
        return pic_url;
    }

    /**
     * Stores the current picturePath under the new URL, so setPicturePath must run before this for
     * the mapping to hold. With a null path, putString removes the key instead.
     */
    public void setPic_url(String pric_url) {
        this.pic_url = pric_url;
        Container.getPreference(NAME_PICS).edit().putString(pric_url, picturePath).apply();
    }
}

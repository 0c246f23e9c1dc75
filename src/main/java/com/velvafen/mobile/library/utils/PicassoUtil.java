package com.velvafen.mobile.library.utils;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Picasso request for a picture that is either a web address or a local file path; an empty one
 * loads nothing (only the placeholder shows).
 */
public class PicassoUtil {

    public static RequestCreator load(Context context, String pathOrUrl) {
        Picasso picasso = Picasso.with(context);
        if (TextUtils.isEmpty(pathOrUrl)) {
            return picasso.load((String) null);
        }
        if (pathOrUrl.startsWith("http") || pathOrUrl.contains("://")) {
            return picasso.load(pathOrUrl);
        }
        return picasso.load(new File(pathOrUrl));
    }
}

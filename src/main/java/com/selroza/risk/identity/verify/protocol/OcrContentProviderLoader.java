package com.selroza.risk.identity.verify.protocol;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loads OCR data from another component's content provider by calling its
 * "request_ocr_content_observer" method with the given Bundle.
 */
public class OcrContentProviderLoader extends AsyncTaskLoader<Bundle> {
    public static final String cp_authorities = "com.fenrelin.idcard_ocr.provider";
    Bundle paramsBundle;

    /**
     * Stores away the application context associated with context.
     * Since Loaders can be used across multiple activities it's dangerous to
     * store the context directly; always use {@link #getContext()} to retrieve
     * the Loader's Context, don't use the constructor argument directly.
     * The Context returned by {@link #getContext} is safe to use across
     * Activity instances.
     *
     * @param context   used to retrieve the application context.
     * @param extraArgs
     */
    public OcrContentProviderLoader(Context context, Bundle extraArgs) {
        super(context);
        this.paramsBundle = extraArgs;
        // Starts loading straight from the constructor, so a load runs as soon as the loader is
        // created.
        forceLoad();
    }

    /**
     * 异步加载
     */
    @Override
    public Bundle loadInBackground() {
        // Returns whatever the provider returns, including null when it gives no result.
        return getContext().getContentResolver().call(Uri.parse("content://" + cp_authorities), "request_ocr_content_observer", null, paramsBundle);
    }
}

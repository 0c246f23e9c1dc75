/*
 * Mutable holder for upload settings: key, upload URL, host, HTTP client or client builder, source
 * type and a result listener. Setters return this so calls can be chained. Every getter may return
 * null, because no field is set at construction.
 */
package app.upload;

import com.velvafen.uploadlib.SourceType;

import app.upload.core.MapUploadCallback;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UploadConfig {
    public String appKey;
    public String uploadUrl;
    public String host;
    public OkHttpClient client;
    /**
     * clientBuilder and host have getters but no setters in this class, so they can only be
     * assigned through their public fields.
     */
    public OkHttpClient.Builder clientBuilder;
    public SourceType sourceType;

    public MapUploadCallback listener;


    @Nullable
    public final String getAppKey() {
        return this.appKey;
    }

    @NotNull
    public final UploadConfig setAppKey(@Nullable String appKey) {
        // The setters do no validation or copying: null clears the value, and the last call wins.
        this.appKey = appKey;
        return this;
    }

    @Nullable
    public final String getUploadUrl() {
        return this.uploadUrl;
    }

    @NotNull
    public final UploadConfig setUploadUrl(@Nullable String uploadUrl) {
        this.uploadUrl = uploadUrl;
        return this;
    }

    @Nullable
    public final OkHttpClient getClient() {
        return this.client;
    }

    @NotNull
    public final UploadConfig setClient(@Nullable OkHttpClient client) {
        this.client = client;
        return this;
    }

    @Nullable
    public final OkHttpClient.Builder getClientBuilder() {
        return this.clientBuilder;
    }



    @Nullable
    public final SourceType getSourceType() {
        return this.sourceType;
    }

    @NotNull
    public final UploadConfig setSourceType(@Nullable SourceType sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    @Nullable
    public final MapUploadCallback getListener() {
        return this.listener;
    }

    @NotNull
    public final UploadConfig setListener(@Nullable MapUploadCallback listener) {
        this.listener = listener;
        return this;
    }



    @Nullable
    public final String getHost() {
        return this.host;
    }
}

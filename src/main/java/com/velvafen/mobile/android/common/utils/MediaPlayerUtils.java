/*
 * Wraps one Android MediaPlayer that plays sound from a raw resource id, an asset file or a Uri,
 * set up through a builder. play() and playAsync() both stop and reset the player, open the source
 * through prepareSource(), then prepare and start. A shared completion listener first notifies
 * registered listeners and then resets or releases the player. When loopCount is positive, a
 * replacement listener restarts playback until the count runs out. When the context is a
 * LifecycleOwner, the instance observes it and releases everything on ON_DESTROY.
 */
package com.velvafen.mobile.android.common.utils;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import app.util3.CollectionUtils;
import com.pelbeza.commons.tools.log.ErrorLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayerUtils implements GenericLifecycleObserver {

    /**
     * Created in the constructor and set to null by releasePlayer, by the completion listener when
     * releaseOnComplete is set, and by the error wrapper; isPlaying and setVolume check for null.
     */
    private MediaPlayer player;
    private Context context;
    private int resId;
    private String assetName;
    private boolean looping;
    private volatile int loopCount;//循环次数
    private Uri uri;
    private boolean releaseOnComplete;
    /**
     * Decided once in the constructor; it tells release() whether an observer has to be removed.
     */
    private boolean isLifecycleOwner;

    /**
     * Run in insertion order by completionListener; release() sets this list to null.
     */
    private List<MediaPlayer.OnCompletionListener> completionListeners = new ArrayList<>();

    /**
     * Set on the player in the constructor, and also called by the counted-loop listener after the
     * last pass. Registered listeners run before stop and reset, so they see the player as it was
     * when playback ended.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            for (MediaPlayer.OnCompletionListener listener : completionListeners) {
                listener.onCompletion(mp);
            }
            // The player is stopped and reset after every completion so the next play() can set a
            // new data source; with releaseOnComplete the player is released here and set to null,
            // which makes releasePlayer skip a second release.
            if (mp.isPlaying()) mp.stop();
            mp.reset();
            if (releaseOnComplete) {
                mp.release();
                player = null;
            }
        }
    };

    //播放器构建
    public static class MediaPlayerBuilder {
        private Context context;
        /**
         * The -1 default means no raw resource, so openDescriptor falls through to assetName.
         */
        private int resId = -1;
        private String assetName;
        private int loopCount;
        private Uri uri;
        private boolean releaseOnComplete;
        private boolean looping;

        public MediaPlayerBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public MediaPlayerBuilder setResId(int resId) {
            this.resId = resId;
            return this;
        }

        public MediaPlayerBuilder setAssetName(String assetName) {
            this.assetName = assetName;
            return this;
        }

        public MediaPlayerBuilder setLooping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public MediaPlayerBuilder setReleaseOnComplete(boolean releaseOnComplete) {
            this.releaseOnComplete = releaseOnComplete;
            return this;
        }

        /**
         * Passes the builder's own loopCount and uri fields to the private constructor, which
         * throws for a null context.
         */
        public MediaPlayerUtils build() {
            return new MediaPlayerUtils(context, resId, assetName, looping, loopCount, uri, releaseOnComplete);
        }
    }

    public MediaPlayerBuilder builder() {
        // Copies context, resId, assetName and looping from this instance; releaseOnComplete,
        // loopCount and uri start at their defaults.
        return new MediaPlayerBuilder().setContext(context).setResId(resId).setAssetName(assetName).setLooping(looping);
    }

    private MediaPlayerUtils(Context context, int resId, String assetName, boolean looping, int loopCount, Uri uri, boolean releaseOnComplete) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null!");
        }
        this.context = context;
        this.resId = resId;
        this.assetName = assetName;
        player = new MediaPlayer();
        this.looping = looping;
        this.loopCount = loopCount;
        this.uri = uri;
        this.releaseOnComplete = releaseOnComplete;
        // The observer is added only when the context is itself a LifecycleOwner, so
        // getLifecycleOwner never throws on this path.
        isLifecycleOwner = context instanceof LifecycleOwner;
        if (isLifecycleOwner)
            getLifecycleOwner().getLifecycle().addObserver(this);
        player.setOnCompletionListener(completionListener);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Every other lifecycle event is ignored; only destruction triggers a full release.
        if (event == Lifecycle.Event.ON_DESTROY) {
            release();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void release() {
        releasePlayer();

        // Clearing context makes a second release() skip removing the observer, and releasePlayer
        // does nothing once player is null.
        if (context != null) {
            if (isLifecycleOwner)
                getLifecycleOwner().getLifecycle().removeObserver(this);
            context = null;
        }

        if (!CollectionUtils.isEmpty(completionListeners)) completionListeners.clear();
        completionListeners = null;
    }

    private void releasePlayer() {
        if (player != null) {
            // The player is reset before release; the null guard means repeated calls do nothing.
            player.reset();
            player.release();
            player = null;
        }
    }

    //播放
    public void play() {
        // Stopping and resetting first returns the player to the idle state, which setDataSource
        // requires even when a track is still playing.
        stop();
        player.reset();
        if (prepareSource()) {
            applyLoopCompletion();
            try {
                // prepare() blocks until the source is ready; an IOException is only printed and
                // nothing starts.
                player.prepare();
                player.start();
                // Looping is applied after start, so a looping player repeats on its own and does
                // not reach the completion listener.
                player.setLooping(looping);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the Uri can't be opened, so prepareSource reports failure.
     */
    private boolean setDataSourceFromUri() {
        boolean apply = true;
        try {
            player.setDataSource(context, uri);
        } catch (IOException e) {
            e.printStackTrace();
            apply = false;
        }
        return apply;
    }

    private boolean setDataSourceFromAsset(AssetFileDescriptor afd) {
        boolean apply = true;
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor is closed in finally, whether or not setDataSource succeeds.
        } catch (IOException e) {
            e.printStackTrace();
            apply = false;
        } finally {
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return apply;
    }

    public void stop() {
        if (isPlaying()) player.stop();
    }

    /**
     * Replaces the shared listener for this play only when loopCount is above zero; with zero,
     * completionListener stays in place.
     */
    private void applyLoopCompletion() {
        if (loopCount > 0) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A loopCount of 3 restarts twice and calls the shared listener when the last
                    // pass ends; the field is never reset, so a later play() starts from the
                    // reduced count.
                    if (loopCount <= 1) {
                        player.setOnCompletionListener(null);
                        completionListener.onCompletion(mp);
                        return;
                    }
                    loopCount--;
                    player.start();
                }
            });
        }
    }

    //异步播放
    public void playAsync() {
        // Unlike play(), no counted-loop listener is installed here, so repeats come only from
        // setLooping.
        stop();
        player.reset();
        if (prepareSource()) {
            // Playback starts from the prepared callback, because prepareAsync returns before the
            // source is ready.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });
            try {
                player.prepareAsync();
            } catch (Exception e) {
                // Any exception thrown by prepareAsync is reported through ErrorLog rather than
                // printed.
                ErrorLog.report("MediaPlayer播放异常", e.toString());
            }
            player.setLooping(looping);
        }
    }

    public void setVolume(float left, float right) {
        if (player != null) player.setVolume(left, right);
    }

    private boolean prepareSource() {
        boolean invalid = false;
        AssetFileDescriptor afd = openDescriptor();
        // A source exists when a descriptor opened or a Uri is set; with neither, the call throws.
        if (afd == null && uri == null) invalid = true;

        if (invalid) throw new IllegalArgumentException("no res found!");
        // The asset descriptor is tried first, and the Uri is used only if it is missing or fails.
        // With a resId and a Uri both set, a descriptor whose setDataSource fails still leads to
        // setDataSourceFromUri being tried.
        return (afd != null && setDataSourceFromAsset(afd)) || (uri != null && setDataSourceFromUri());
    }

    private LifecycleOwner getLifecycleOwner() {
        // Throws for any context that does not implement LifecycleOwner.
        if (!(context instanceof LifecycleOwner))
            throw new IllegalArgumentException("context must be instance of LifecycleOwner!");
        else return (LifecycleOwner) context;
    }

    private AssetFileDescriptor openDescriptor() {
        AssetFileDescriptor afd = null;
        // A raw resource id takes priority over an asset name; an empty name yields null.
        if (resId != -1) {
            afd = context.getResources().openRawResourceFd(resId);
        } else if (!TextUtils.isEmpty(assetName)) {
            try {
                afd = context.getResources().getAssets().openFd(assetName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return afd;
    }

    public void addOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListeners.add(l);
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener errorListener) {
        // Only a player that exists at the time of the call gets the handler; each call replaces
        // the previous wrapper.
        if (player != null) player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp.isPlaying()) mp.stop();
                // The player is released here and set to null, and the wrapper returns
                // true when no listener is given, marking the error as handled.
                mp.release();
                player = null;
                return errorListener == null || errorListener.onError(mp, what, extra);
            }
        });
    }
}

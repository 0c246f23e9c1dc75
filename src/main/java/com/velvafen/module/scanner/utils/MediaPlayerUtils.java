/*
 * Wraps a single MediaPlayer whose source is a raw resource id, an asset path or a Uri, tried in
 * that order. The constructor creates the player and installs the internal completion listener.
 * When the context is a LifecycleOwner, the constructor also registers the object so that
 * ON_DESTROY calls release. play stops and resets the player, sets the source, optionally swaps in
 * a loop-counting listener, then prepares and starts synchronously. The completion and error
 * listeners may release the player and null mediaPlayer; after that, play and setVolume do nothing
 * and isPlaying returns false. release also drops the context and the listener list.
 */
package com.velvafen.module.scanner.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * prepare and release of a MediaPlayer
 */
public class MediaPlayerUtils implements LifecycleEventObserver {

    public String assetPath;

    public int resId;

    public Context context;

    public MediaPlayer mediaPlayer;

    public boolean looping;

    public Uri uri;

    public boolean releaseOnCompletion;

    /**
     * Decremented by the loop-counting completion listener once per replayed pass.
     */
    public volatile int loopCount;

    /**
     * Run by the internal completion listener in the order they were added.
     */
    public List<MediaPlayer.OnCompletionListener> completionListeners = new ArrayList<>();

    /**
     * Runs the registered listeners first, then resets the player so it can be given a new source;
     * with releaseOnCompletion the player is also released and cleared.
     */
    public MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            //callback
            for (MediaPlayer.OnCompletionListener listener : completionListeners) {
                // Listeners run before reset, so they still see the player with its source loaded.
                listener.onCompletion(mp);
            }
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            if (releaseOnCompletion) {
                mp.release();
                // mediaPlayer is cleared, so releasePlayer does not reset or release this player again.
                mediaPlayer = null;
            }
        }
    };


    /**
     * Set only in the constructor. release uses it to decide whether to remove the lifecycle
     * observer.
     */
    public boolean lifecycleAware;


    public final void releasePlayer() {
        // The completion and error listeners clear mediaPlayer when they release it, so a freed
        // player is not touched here again.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Replaces the internal listener only when loopCount is positive. With loopCount 3, the first
     * end drops the count to 2 and restarts. The second end drops it to 1 and restarts. The third
     * end finds 1 and reports completion, so there are three passes in total.
     */
    public final void installLoopCompletionListener() {
        if (loopCount > 0) {
            // replay until the remaining loop count reaches one, then report completion
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion is reported when the final pass ends.
                    if (loopCount <= 1) {
                        // The listener is cleared before the callback, because the callback may
                        // release the player and set mediaPlayer to null.
                        mediaPlayer.setOnCompletionListener(null);
                        //callback
                        internalCompletionListener.onCompletion(mp);
                        return;
                    }
                    loopCount--;
                    // start on a completed player replays the source from its beginning.
                    mediaPlayer.start();
                }
            });
        }
    }

    /**
     * A resId of -1 means there is no raw resource, so the asset path or the Uri is used instead.
     */
    public MediaPlayerUtils(Context context, int resId, String assetPath, boolean looping, int loopCount, Uri uri, boolean releaseOnCompletion) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null!");
        }
        this.context = context;
        this.resId = resId;
        this.assetPath = assetPath;
        mediaPlayer = new MediaPlayer();
        this.looping = looping;
        this.loopCount = loopCount;
        this.uri = uri;
        this.releaseOnCompletion = releaseOnCompletion;
        if (context instanceof LifecycleOwner) {
            lifecycleAware = true;
            getLifecycleOwner().getLifecycle().addObserver(this);
        }
        // This is the default completion path, and play may swap it out when loopCount is
        // positive.
        mediaPlayer.setOnCompletionListener(internalCompletionListener);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_DESTROY is handled, and every other lifecycle event is ignored.
        if (event == Lifecycle.Event.ON_DESTROY) {
            //release
            release();
        }
    }

    /**
     * Throws when neither a descriptor nor a Uri is available. Otherwise it uses the descriptor,
     * falls back to the Uri if that fails, and returns false only when both fail. For example,
     * with resId -1, an empty assetPath and a Uri set, fd is null and the Uri is used.
     */
    public final boolean trySetDataSource() {
        AssetFileDescriptor fd = openAssetFileDescriptor();
        if (fd == null && (uri == null)) {
            throw new IllegalArgumentException("no res found!");
        }
        // try fd
        return (fd != null && setDataSourceFromDescriptor(fd))
                // try uri.
                || (uri != null && setDataSourceFromUri());
    }

    /**
     * A null listener is ignored. The same listener added twice is kept twice and runs twice.
     */
    public void addOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        if (completionListener == null) {
            return;
        }
        completionListeners.add(completionListener);
    }


    /**
     * A second call finds the player, context and list already null and changes nothing.
     */
    public void release() {
        releasePlayer();
        if (context != null) {
            if (lifecycleAware) {
                // This has to run before context is cleared, because getLifecycleOwner reads
                // context.
                getLifecycleOwner().getLifecycle().removeObserver(this);
            }
            context = null;
        }
        if (completionListeners != null && !completionListeners.isEmpty()) {
            completionListeners.clear();
        }
        completionListeners = null;
    }


    /**
     * resId takes precedence over assetPath. An IOException while opening the asset is printed and
     * yields null.
     */
    public final AssetFileDescriptor openAssetFileDescriptor() {
        if (resId != -1) {
            return context.getResources().openRawResourceFd(resId);
        } else if (!TextUtils.isEmpty(assetPath)) {
            try {
                return context.getResources().getAssets().openFd(assetPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Throws when the context is not a LifecycleOwner. Callers reach it only after checking that
     * condition.
     */
    public final LifecycleOwner getLifecycleOwner() {
        if (context instanceof LifecycleOwner) {
            return (LifecycleOwner) context;
        }
        throw new IllegalArgumentException("context must be instance of LifecycleOwner!");
    }




    public final boolean setDataSourceFromDescriptor(AssetFileDescriptor fd) {
        try {
            // The offset and length select the asset's region within the file that the descriptor
            // refers to.
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // Closed in finally, whether or not setDataSource succeeds.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                fd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only an IOException is turned into false, and any other exception from setDataSource
     * propagates.
     */
    public final boolean setDataSourceFromUri() {
        try {
            mediaPlayer.setDataSource(context, uri);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void play() {
        // A player already released by the completion or error listener is not used again.
        if (mediaPlayer == null) return;
        stop();
        // The player must be back in the idle state before a new data source can be set.
        mediaPlayer.reset();
        // If no source could be set, the player is left idle and is not prepared.
        if (!trySetDataSource()) return;
        installLoopCompletionListener();
        try {
            // prepare is synchronous, so it blocks the calling thread until the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(this.looping);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }

    }

    public void stop() {
        if (isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
        if (mediaPlayer != null) {
            // The wrapper is installed only on the player that exists now, and a call made after
            // release does nothing. On error the wrapper stops and releases the player and nulls
            // mediaPlayer, then delegates to the given listener. It returns true when no listener
            // was given, which tells MediaPlayer the error was handled, so its completion callback
            // is not invoked.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp.isPlaying()) {
                        mp.stop();
                    }
                    mp.release();
                    mediaPlayer = null;
                    //callback
                    if (errorListener == null) {
                        return true;
                    } else {
                        // The player passed to the delegate has already been released.
                        return errorListener.onError(mp, what, extra);
                    }
                }
            });
        }
    }

    /**
     * resId defaults to -1, which means no raw resource. Only context, resId and
     * releaseOnCompletion have setters, so the other fields have to be assigned directly.
     */
    public static class Builder {
        public Context context;
        public int resId = -1;
        public String assetPath;
        public Uri uri;
        public boolean looping;
        public int loopCount;
        public boolean releaseOnCompletion;


        public MediaPlayerUtils build() {
            return new MediaPlayerUtils(context, resId, assetPath, looping, loopCount, uri, releaseOnCompletion);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setResId(int resId) {
            this.resId = resId;
            return this;
        }

        public Builder setReleaseOnCompletion(boolean autoRelease) {
            this.releaseOnCompletion = autoRelease;
            return this;
        }
    }
}

/*
 * Wraps one MediaPlayer that plays a raw resource, an asset file or a Uri. When the context is a
 * LifecycleOwner, the instance observes its lifecycle and releases itself on ON_DESTROY. start and
 * release pass through postToPlayerThread, which runs them on the caller's thread unless debug is
 * set; with debug set they are queued on a shared background HandlerThread. Playback resets the
 * player, sets a data source, prepares asynchronously and starts from the prepared callback.
 * release frees the player and detaches the observer, after which the player field is null.
 */
package com.pelbeza.commons.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.IOException;

@SuppressLint("RestrictedApi")
public class MediaPlayerUtils implements LifecycleEventObserver {

    public static boolean debug;
    /**
     * A single HandlerThread, started in the static block, is shared by every instance and used
     * only when debug is true.
     */
    public static final Handler handler;

    public Context context;
    public final int resId;
    public final String assetPath;
    public final Uri uri;
    public final boolean looping;
    public final boolean lifecycleAware;


    public MediaPlayer mediaPlayer;

    static {
        HandlerThread handlerThread = new HandlerThread("PlayerMusicServiceThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * path and uri have no setter methods but are public fields; a resId of -1 means no raw
     * resource is used.
     */
    public static class Builder {
        public Context context;
        public int resId = -1;
        public String path;
        public boolean looping;
        public Uri uri;

        public MediaPlayerUtils build() {
            return new MediaPlayerUtils(context, resId, path, looping, uri);
        }

        public Builder setLooping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public Builder setResId(int resId) {
            this.resId = resId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
    }

    public MediaPlayerUtils(Context context, int resId, String assetPath, boolean looping, Uri uri) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null!");
        }
        this.context = context;
        this.resId = resId;
        this.assetPath = assetPath;
        this.mediaPlayer = new MediaPlayer();
        this.looping = looping;
        this.uri = uri;
        // Decided once here; destroy checks the same flag before it removes the observer.
        this.lifecycleAware = context instanceof LifecycleOwner;
        if (lifecycleAware) {
            LifecycleOwner lifecycleOwner = getLifecycleOwner();
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            lifecycle.addObserver(this);
        }
        // On completion the player is stopped if needed and reset to idle, so the next start must
        // set the data source again.
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public final LifecycleOwner getLifecycleOwner() {
        if (context instanceof LifecycleOwner) {
            return (LifecycleOwner) context;
        } else {
            throw new IllegalArgumentException("context must be instance of LifecycleOwner!");
        }
    }

    public static void setDebug(boolean debug) {
        MediaPlayerUtils.debug = debug;
    }

    public void start() {
        postToPlayerThread(() -> {
            prepareAndPlay();
        });
    }

    public void release() {
        postToPlayerThread(() -> {
            destroy();
        });
    }

    /**
     * Resets first so a player that already had a source is back in the idle state before
     * setDataSource is called again, which MediaPlayer requires.
     */
    private void prepareAndPlay() {
        stopIfPlaying();
        mediaPlayer.reset();
        // Returns without preparing when neither the descriptor nor the Uri could be set.
        if (!setupDataSource()) {
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    // Started in the callback because prepareAsync returns before the player is
                    // ready; errors are ignored.
                    getPlayer(MediaPlayerUtils.this).start();
                } catch (Exception e) {
                }
            }
        });
        try {
            // Errors from prepareAsync are swallowed, so a source that fails here leaves the
            // player unprepared with nothing logged.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
        }
        mediaPlayer.setLooping(looping);
    }

    /**
     * Tries the descriptor from openDescriptor first, then the Uri; throws
     * IllegalArgumentException when neither exists, which the postToPlayerThread wrapper catches
     * and logs.
     */
    public final boolean setupDataSource() {
        AssetFileDescriptor afd = openDescriptor();
        boolean hasSource = afd != null || uri != null;
        if (!hasSource) {
            throw new IllegalArgumentException("no res found!");
        }
        boolean resSet = afd != null && setSourceFromDescriptor(afd);
        // the uri is only used when the resource could not be set
        return resSet || (uri != null && setSourceFromUri());
    }

    /**
     * Frees the player first, then detaches from the lifecycle and drops the context; because of
     * the context check, a second call does only the guarded releasePlayer.
     */
    private void destroy() {
        releasePlayer();
        if (context != null) {
            if (lifecycleAware) {
                LifecycleOwner lifecycleOwner = getLifecycleOwner();
                Lifecycle lifecycle = lifecycleOwner.getLifecycle();
                lifecycle.removeObserver(this);
            }
            context = null;
        }
    }


    public static MediaPlayer getPlayer(MediaPlayerUtils mediaPlayerService) {
        return mediaPlayerService.mediaPlayer;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Goes through release so lifecycle cleanup follows the same thread rule as a manual
            // release.
            release();
        }
    }

    /**
     * Exceptions from the task are caught and logged through DevUtil, so callers never see them.
     */
    public final void postToPlayerThread(Runnable runnable) {
        Runnable wrapped = () -> {
            try {
                runnable.run();
            } catch (Exception e) {
                DevUtil.e("MediaPlayerUtils", "error:" + e.getMessage());
            }
        };
        if (!debug) {
            wrapped.run();
        } else {
            handler.post(wrapped);
        }
    }

    public final boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public final void releasePlayer() {
        if (mediaPlayer != null) {
            // Reset before release, then the field is set to null so isPlaying and releasePlayer
            // treat the player as gone.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * resId takes priority over assetPath; openRawResourceFd sits outside the try block, so its
     * failure propagates, while an asset IOException is printed and gives null.
     */
    public final AssetFileDescriptor openDescriptor() {
        {
            if (resId != -1) {
                return context.getResources().openRawResourceFd(resId);
            }
            if (!TextUtils.isEmpty(assetPath)) {
                try {
                    return context.getResources().getAssets().openFd(assetPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public final boolean setSourceFromDescriptor(AssetFileDescriptor assetFileDescriptor) {
        try {
            // Passes the start offset and length because a raw resource or asset can sit inside a
            // larger file at an offset.
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // Closed in finally, whether or not setDataSource succeeds.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                assetFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Used only when no descriptor source was set; it needs context, which destroy sets to null.
     */
    public final boolean setSourceFromUri() {
        try {
            mediaPlayer.setDataSource(context, uri);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void stopIfPlaying() {
        if (isPlaying()) {
            mediaPlayer.stop();
        }
    }
}

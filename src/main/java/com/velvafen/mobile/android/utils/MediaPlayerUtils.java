/*
 * Wraps one MediaPlayer that plays a sound from a raw resource, an asset file or a Uri, configured
 * through Builder. When the Context is a LifecycleOwner, the instance observes its lifecycle and
 * releases itself on ON_DESTROY; otherwise release is reached through an explicit call or
 * finalize. start and startAsync both stop and reset the player, then load a source through
 * hasSource. hasSource prefers the raw resource, then the asset path, and uses the Uri only if
 * neither succeeded. Completion events go through a dispatcher installed in the constructor, with
 * extra listeners added by addOnCompletionListener, unless a positive loopCount swaps in a
 * LoopCompletionListener.
 */
package com.velvafen.mobile.android.utils;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import app.util3.CollectionUtils;
import app.util3.IoUtil;
import com.pelbeza.commons.tools.Container;
import com.velvafen.mobile.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayerUtils implements GenericLifecycleObserver {
    MediaPlayer player;
    private Context context;
    /**
     * Only a value above zero makes setCompletionRepeat install the loop listener.
     */
    volatile int loopCount;
    private boolean looping;
    private Uri uri;
    private boolean isLifecycleOwner;
    /**
     * When true, releasePlayer leaves the player untouched, so release only detaches the observer
     * and listeners.
     */
    boolean keepAlive;
    private String assetPath;
    /**
     * -1 means no raw resource, matching the Builder default.
     */
    private int rawResId;
    boolean autoStart;

    private MediaPlayerUtils(Context context, int rawResId, String assetPath, boolean looping, int loopCount, Uri uri, boolean autoStart) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null!");
        }
        this.context = context;
        this.rawResId = rawResId;
        this.assetPath = assetPath;
        player = new MediaPlayer();
        this.looping = looping;
        this.loopCount = loopCount;
        this.uri = uri;
        this.autoStart = autoStart;
        // Recorded once so release knows whether an observer must be removed.
        this.isLifecycleOwner = context instanceof LifecycleOwner;
        if (isLifecycleOwner) {
            getLifecycleOwner().getLifecycle().addObserver(this);
        }
        // This dispatcher stays in place unless setCompletionRepeat replaces it in start.
        player.setOnCompletionListener(completionListener);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            release();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void release() {
        releasePlayer();
        // Clearing context here means a second call skips removing the observer.
        if (context != null) {
            if (isLifecycleOwner) {
                getLifecycleOwner().getLifecycle().removeObserver(this);
            }
            context = null;
        }
        if (!CollectionUtils.isEmpty(completionListeners)) completionListeners.clear();
        completionListeners = null;
    }

    private void releasePlayer() {
        if (player != null && !keepAlive) {
            player.reset();
            player.release();
            player = null;
        }
    }

    public void start() {
        // Stop then reset returns the player to the idle state, which MediaPlayer requires before
        // a new data source can be set.
        stop();
        player.reset();
        // If no source could be set, nothing is prepared and playback does not begin.
        if (hasSource()) {
            setCompletionRepeat();
            try {
                // prepare is synchronous and blocks the calling thread until the source is ready.
                player.prepare();
                player.start();
                player.setLooping(looping);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean setDataSourceFromUri() {
        boolean succ = false;
        try {
            player.setDataSource(context, uri);
            succ = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return succ;
    }

    private boolean setDataSourceFromDescriptor(AssetFileDescriptor assetFileDescriptor) {
        boolean succ = false;
        try {
            player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // The descriptor is closed whether setDataSource succeeds or throws.
            succ = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(assetFileDescriptor);
        }
        return succ;
    }

    public void stop() {
        if (isPlaying()) {
            player.stop();
        }
    }


    private void setCompletionRepeat() {
        // With loopCount 0, the Builder default, the constructor's dispatcher is kept.
        if (loopCount > 0) {
            player.setOnCompletionListener(new LoopCompletionListener(this));
        }
    }

    public void startAsync() {
        stop();
        player.reset();
        if (hasSource()) {
            // Playback begins on preparation only when autoStart is set; otherwise the player is
            // left prepared but not playing.
            player.setOnPreparedListener(mp -> {
                if (autoStart) player.start();
            });
            // prepareAsync returns at once; this path does not call setCompletionRepeat, so the
            // loop listener is installed only by start.
            player.prepareAsync();
            player.setLooping(looping);
        }
    }

    public void setVolume(float left, float right) {
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    private boolean hasSource() {

        boolean succ = false;
        AssetFileDescriptor assetFileDescriptor = openResource();
        // Throws when there is neither a descriptor nor a uri, for example rawResId -1 with an
        // empty asset path and no uri.
        boolean noResourceFound = assetFileDescriptor == null && uri == null;
        if (noResourceFound) throw new IllegalArgumentException("no res found!");

        if (assetFileDescriptor != null) {
            succ = setDataSourceFromDescriptor(assetFileDescriptor);
        }
        // the uri is only tried when the resource could not be used
        if (!succ && (uri != null)) {
            succ = setDataSourceFromUri();
        }
        return succ;
    }

    private LifecycleOwner getLifecycleOwner() {
        if (!(context instanceof LifecycleOwner)) {
            throw new IllegalArgumentException("context must be instance of LifecycleOwner!");
        }
        return (LifecycleOwner) context;
    }

    private AssetFileDescriptor openResource() {
        AssetFileDescriptor res = null;
        // A raw resource id other than -1 takes precedence, so the asset path is ignored whenever
        // one is set.
        if (rawResId != -1) {
            res = context.getResources().openRawResourceFd(rawResId);
        } else if (!TextUtils.isEmpty(assetPath)) {
            try {
                res = context.getResources().getAssets().openFd(assetPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Extra completion listeners; release empties the list and sets it to null.
     */
    List<MediaPlayer.OnCompletionListener> completionListeners = new ArrayList<>();

    /**
     * Field initializers run before the constructor body, so this dispatcher already exists when
     * the constructor registers it.
     */
    MediaPlayer.OnCompletionListener completionListener = new CompletionDispatcher(this);

    public void addOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        completionListeners.add(onCompletionListener);
    }


    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        if (player != null) {
            // Affects only the current player; once release has cleared the player, this does
            // nothing.
            player.setOnErrorListener(new ErrorListenerWrapper(this, onErrorListener));
        }
    }

    /** Plays the scan-completed sound once; the player is released when it ends. */
    public static void playQrComplete() {
        MediaPlayer mp = MediaPlayer.create(Container.getContext(), R.raw.qrcode_completed);
        if (mp != null) {
            // The player releases itself when playback ends, so no reference needs to be kept.
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }
    }

    public static class Builder {
        private int rawResId = -1;
        private Uri uri;
        private String assetPath;
        private boolean looping;
        private Context context;
        private int loopCount;
        private boolean autoStart;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setRawResId(int rawResId) {
            this.rawResId = rawResId;
            return this;
        }

        public Builder setAssetPath(String path) {
            this.assetPath = path;
            return this;
        }

        public Builder setLooping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public Builder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        /**
         * The constructor throws IllegalArgumentException when no context was set.
         */
        public MediaPlayerUtils build() {
            return new MediaPlayerUtils(context, rawResId, assetPath, looping, loopCount, uri, autoStart);
        }
    }

    /**
     * Copies context, resource id, asset path and looping; autoStart is not copied and falls back
     * to false.
     */
    public Builder toBuilder() {
        return new Builder()
                .setContext(context)
                .setRawResId(rawResId)
                .setAssetPath(assetPath)
                .setLooping(looping);
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the player and observer if the instance is collected without an explicit
        // release.
        release();
        super.finalize();
    }

}

package jd.jszt.jimtraffic.image.compress;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.jszt.jimcommonsdk.utils.FileUtils;
import jd.jszt.jimtraffic.image.ImageUtils;

/**
 * Stand-in for the jd.jszt IM SDK's image compressor (not served): a task scales an image to the given size with the
 * SDK's ImageUtils (in the tree) into the thumbnail folder, on a thread of its own, and tells its listener; a task is
 * kept by its message id until complete is called.
 */
public final class ImageCompressManager {
    private static final ImageCompressManager INSTANCE = new ImageCompressManager();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Map<String, String> mTasks = new ConcurrentHashMap<>();

    private ImageCompressManager() {
    }

    public static ImageCompressManager instance() {
        return INSTANCE;
    }

    public void addTask(final String msgId, final String path, final int width, final int height, final ImageCompressListener listener) {
        mTasks.put(msgId, path);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String dir = FileUtils.getThumbnailDir();
                    new File(dir).mkdirs();
                    String out = new File(dir, msgId + ".jpg").getAbsolutePath();
                    ImageUtils.compress(path, out, width, height, 90);
                    if (new File(out).isFile()) {
                        listener.onSuccess(out);
                        return;
                    }
                } catch (Exception ignored) {
                }
                listener.onFail();
            }
        });
    }

    public void complete(String msgId) {
        mTasks.remove(msgId);
    }
}

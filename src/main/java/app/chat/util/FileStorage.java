package app.chat.util;

import android.content.Context;

import java.io.File;

import app.util3.AppContextHolder;

/**
 * Where the chat keeps its media: voice, video and image folders under the app's files directory,
 * made on first use.
 */
public final class FileStorage {

    private static final FileStorage INSTANCE = new FileStorage();

    private FileStorage() {
    }

    public static FileStorage getInstance() {
        return INSTANCE;
    }

    public String getVoiceDir() {
        return dir("chat/voice");
    }

    public String getVideoDir() {
        return dir("chat/video");
    }

    public String getImageDir() {
        return dir("chat/image");
    }

    private static String dir(String name) {
        Context context = AppContextHolder.requireContext();
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}

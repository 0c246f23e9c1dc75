package com.velvafen.mobile.android.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dalvik.system.DexClassLoader;

/**
 * One plugin of PluginTool: its APK in the app's "plugins" folder (named after the plugin's package,
 * else its download URL, and its version) and the class loader that loads the plugin's classes
 * from that APK.
 */
public class PluginLoader {

    private final PluginTool.Plugin plugin;
    private final Context context;
    private ClassLoader classLoader;

    public PluginLoader(PluginTool.Plugin plugin, Context context) {
        this.plugin = plugin;
        this.context = context;
    }

    public PluginTool.Plugin getPlugin() {
        return plugin;
    }

    public File getApkFile() {
        String key = !TextUtils.isEmpty(plugin.getPackageName()) ? plugin.getPackageName()
                : String.valueOf(Math.abs(String.valueOf(plugin.getApkUrl()).hashCode()));
        return new File(context.getDir("plugins", Context.MODE_PRIVATE), key + "_" + plugin.getVersion() + ".apk");
    }

    public boolean hasApkFile() {
        File apk = getApkFile();
        return apk.isFile() && apk.length() > 0;
    }

    /** Copies the downloaded APK to the plugin's place; null when the copy fails. */
    public File copyPlugin(File downloaded) {
        File apk = getApkFile();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(downloaded);
            out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return apk;
        } catch (IOException e) {
            e.printStackTrace();
            apk.delete();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The plugin's classes load from its APK, asking the given parent first. */
    public void createClassLoader(ClassLoader parent) {
        File optimized = context.getDir("plugins_dex", Context.MODE_PRIVATE);
        classLoader = new DexClassLoader(getApkFile().getAbsolutePath(), optimized.getAbsolutePath(), null, parent);
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}

package com.draveto.sdk.care.base.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.draveto.sdk.care.base.CareBasic;
import com.draveto.sdk.care.base.logger.CareLogger;
import com.draveto.sdk.care.base.utils.ProcessUtil;
import com.draveto.sdk.care.base.utils.ZipUtil;
import com.draveto.sdk.care.base.zip.PluginZip;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/**
 * 此类主要用来处理外部APK和Zip的逻辑和文件操作
 */
public class CareStorage {

    private final CareLogger.LoggerClass logger = CareBasic.getLogger("BaseStorage");

    private final Context mContext;

    private File mManagerApkFile;
    private File mLoaderApkFile;
    private File mRuntimeApkFile;

    private volatile boolean mIsReady;

    private static final String NAME_APK_MANAGER = "manager.apk";
    private static final String NAME_APK_LOADER = "loader.apk";
    private static final String NAME_APK_RUNTIME = "runtime.apk";


    private static final String DIR_NAME_OF_HISTORY_PLUGINS = "history";
    private static final String DIR_NAME_OF_RESOURCE_UNPACKED = "unpacked/resource";
    private static final String DIR_NAME_OF_PLUGINS_UNPACKED = "unpacked/plugins";
    private static final String DIR_NAME_OF_CURRENT_PLUGINS = "current";

    public CareStorage(Context context) {
        this.mContext = context;
    }

    /**
     * 检查文件系统、创建文件、数据
     */
    public void check() {
        // 初始化 复制 manager apk
        mManagerApkFile = new File(getManagerApkPath());
        mLoaderApkFile = new File(getLoaderApkPath());
        mRuntimeApkFile = new File(getRuntimeApkPath());
        if (ProcessUtil.isMainProcess(mContext)) {
            logger.d("init() 初始化文件系统...");
            mkdir("主目录", getRootDirPath());
            mkdir("Plugins 当前版本目录", getCurrentPluginsDirPath());
            mkdir("Plugins 历史版本目录", getHistoryPluginsDirPath());
            mkdir("Plugins 资源解压目录", getResourceUnpackedDirPath());

            copyFileFromAssets(NAME_APK_MANAGER, mManagerApkFile, false);
            copyFileFromAssets(NAME_APK_LOADER, mLoaderApkFile, false);
            copyFileFromAssets(NAME_APK_RUNTIME, mRuntimeApkFile, false);
            logger.d("init() 文件系统初始化完成！");
        } else {
            logger.d("init() 非主进程！");
        }
        mIsReady = true;
    }

    public void mkdir(File dir) {
        mkdir(dir.getName(), dir);
    }

    /**
     * An empty name falls back to the directory's own name for logging.
     */
    public void mkdir(String name, String dirPath) {
        if (TextUtils.isEmpty(name)) {
            mkdir(new File(dirPath));
        } else {
            mkdir(name, new File(dirPath));
        }
    }

    public void mkdir(String name, File dir) {
        // A plain file at the directory path is deleted so that forceMkdir can create the
        // directory there.
        if (dir.exists() && !dir.isDirectory()) {
            FileUtils.deleteQuietly(dir);
        }
        if (!dir.exists()) {
            try {
                logger.d("mkdir() 创建 " + name + "...");
                FileUtils.forceMkdir(dir);
                logger.d("mkdir() 创建 " + name + "成功！");
            } catch (Exception | Error e) {
                logger.e("mkdir() 创建 " + name + "失败：" + e.getMessage(), e);
            }
        }
    }

    public boolean isReady() {
        return mIsReady;
    }

    public File getManagerApkFile() {
        return mManagerApkFile;
    }

    public String getManagerApkPath() {
        return getRootDirPath() + File.separator + NAME_APK_MANAGER;
    }

    public File getLoaderApkFile() {
        return mLoaderApkFile;
    }

    public String getLoaderApkPath() {
        return getRootDirPath() + File.separator + NAME_APK_LOADER;
    }

    public File getRuntimeApkFile() {
        return mRuntimeApkFile;
    }

    public String getRuntimeApkPath() {
        return getRootDirPath() + File.separator + NAME_APK_RUNTIME;
    }

    /**
     * 返回 /data/data/PACKAGE/files/APKCare
     */
    public String getRootDirPath() {
        return mContext.getFilesDir().getPath() + File.separator + "APKCare";
    }

    public boolean copyFileFromAssets(String name, File outFile, boolean forceCopy) {
        return copyFileFromAssets(null, name, outFile, forceCopy);
    }

    public String getCurrentPluginsDirPath() {
        return getRootDirPath() + File.separator + CareStorage.DIR_NAME_OF_CURRENT_PLUGINS;
    }

    /**
     * Returns null for an empty id or when no current zip has that id. The first match wins if ids
     * repeat.
     */
    public PluginZip getCurrentPlugin(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        List<PluginZip> pluginZipList = getCurrentPluginList();
        for (PluginZip pluginZip : pluginZipList) {
            if (id.equals(pluginZip.getId())) {
                return pluginZip;
            }
        }
        return null;
    }

    public List<PluginZip> getCurrentPluginList() {
        List<PluginZip> pluginZipList = new ArrayList<>();
        File currentPluginsDir = new File(getCurrentPluginsDirPath());
        if (currentPluginsDir.exists() && currentPluginsDir.isDirectory()) {
            File[] fileArray = currentPluginsDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathName) {
                    if (pathName != null) {
                        return pathName.getName().endsWith(".zip");
                    } else {
                        return false;
                    }
                }
            });
            // Every .zip in the current directory is parsed. A zip without config.json is still
            // added with whatever parseZip returns.
            for (File zip : fileArray) {
                String name = zip.getName();
                // The id is the file name up to its first dot, so "abc.1.zip" gives "abc".
                String id = name.split("\\.")[0];
                String configJson = ZipUtil.readFileFromZip(zip, "config.json");
                PluginZip pluginZip = PluginZip.parseZip(id, name, configJson);
                pluginZip.setPath(zip.getPath());
                pluginZipList.add(pluginZip);
            }
        }
        return pluginZipList;
    }

    public String getCurrentPluginPath(String idWithVersion) {
        return getCurrentPluginsDirPath() + File.separator + idWithVersion + ".zip";
    }

    public String getHistoryPluginsDirPath() {
        return getRootDirPath() + File.separator + CareStorage.DIR_NAME_OF_HISTORY_PLUGINS;
    }

    /**
     * 当前支持：.apk .zip
     */
    public boolean copyFileFromAssets(String id, String name, File outFile, boolean forceCopy) {
        logger.d("copyFileFromAssets() CareId: "+id+", name: " + name + ", path: " + outFile.getPath() + ", force: " + forceCopy);
        String fileName = outFile.getName();
        // A missing asset throws FileNotFoundException, which is treated as "not bundled" and
        // returns false. Any other failure also returns false.
        try (InputStream inputStream = mContext.getAssets().open(name)) {
            if (outFile.exists()) {
                // With forceCopy set, the file is overwritten whatever its type. Without it, an
                // existing file is only replaced through the apk or zip rules below. A zip also
                // needs a non-empty id.
                if (forceCopy) {
                    FileUtils.deleteQuietly(outFile);
                    FileUtils.copyToFile(inputStream, outFile);
                    logger.d("copyFileFromAssets() 文件 " + fileName + " 已存在，类型未知，强制更新完成！");
                    return true;
                } else if (fileName.endsWith(".apk")){
                    return copyApkFileFromAssetsImpl(outFile, fileName, inputStream);
                } else if (fileName.endsWith(".zip") && !TextUtils.isEmpty(id)) {
                    return copyZipFileFromAssetsImpl(outFile, false, fileName, inputStream);
                } else {
                    logger.d("copyFileFromAssets() 文件 " + fileName + " 已存在，类型未知！");
                    return false;
                }
            } else {
                // A target that does not exist yet is always copied, whatever its extension.
                FileUtils.copyToFile(inputStream, outFile);
                logger.d("copyFileFromAssets() 更新 " + fileName + " 成功！");
                return true;
            }
        } catch (FileNotFoundException e) {
            logger.d("copyFileFromAssets() 应用未集成插件 " + fileName + "，忽略！");
        } catch (Exception e) {
            logger.e("copyFileFromAssets() 更新 " + fileName + " 失败: " + e.getMessage());
        }
        return false;
    }

    // 原生APK包覆盖更新
    private boolean copyApkFileFromAssetsImpl(File outFile, String name, InputStream assetsFile) throws Exception {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // The file is replaced only when it is older than the host app's last update time, so
            // a host upgrade refreshes bundled files once.
            if (outFile.lastModified() < packageInfo.lastUpdateTime) {
                logger.d("copyApkFileFromAssetsImpl() 宿主有更新，重新安装：" + name);
                FileUtils.deleteQuietly(outFile);
                FileUtils.copyToFile(assetsFile, outFile);
                logger.d("copyApkFileFromAssetsImpl() 宿主有更新，重新安装完成！" + name);
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) { // 理论上不可能
            PackageManager pm = mContext.getPackageManager();
            PackageInfo oldPackageInfo = pm.getPackageArchiveInfo(outFile.getPath(), PackageManager.GET_ACTIVITIES);
            int oldVersionCode = oldPackageInfo.versionCode;
            File tempFile = new File(getRootDirPath()+"/cache/"+name+".cache");
            FileUtils.deleteQuietly(tempFile);
            FileUtils.copyToFile(assetsFile, tempFile);
            PackageInfo newPackageInfo = pm.getPackageArchiveInfo(tempFile.getPath(), PackageManager.GET_ACTIVITIES);
            int newVersionCode = newPackageInfo.versionCode;
            logger.d("copyApkFileFromAssetsImpl() "+name+" 版本: "+oldVersionCode+", 新版本: "+newVersionCode);
            if (newVersionCode > oldVersionCode) {
                FileUtils.deleteQuietly(outFile);
                FileUtils.moveFile(tempFile, outFile);
                logger.d("copyApkFileFromAssetsImpl() 文件 " + name + " 更新成功！版本："+oldVersionCode+" ---> "+newVersionCode);
                return true;
            } else if (newVersionCode == oldVersionCode) {
                FileUtils.deleteQuietly(outFile);
                FileUtils.moveFile(tempFile, outFile);
                logger.d("copyApkFileFromAssetsImpl() 文件 " + name + " 更新完成！版本相同，强制更新！版本："+oldVersionCode+" ---> "+newVersionCode);
                return true;
            } else {
                logger.d("copyApkFileFromAssetsImpl() 文件 " + name + " 不需要更新！");
                return false;
            }
        }
    }

    // 插件 Zip 包覆盖更新
    private boolean copyZipFileFromAssetsImpl(File outFile, boolean forceCopy, String name, InputStream assetsFile) throws IOException {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            if (outFile.lastModified() < packageInfo.lastUpdateTime) {
                logger.d("copyZipFileFromAssetsImpl() 宿主有更新，重新安装：" + name);
                FileUtils.deleteQuietly(outFile);
                FileUtils.copyToFile(assetsFile, outFile);
                logger.d("copyZipFileFromAssetsImpl() 宿主有更新，重新安装完成！" + name);
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The staging file gets a random UUID name, so concurrent copies do not share a temp
            // path.
            File tempFile = new File(getRootDirPath() + File.separator + "cache" + File.separator + UUID.randomUUID());
            FileUtils.copyToFile(assetsFile, tempFile);

            PluginZip.Config newPluginConfig = PluginZip.Config.parseConfig(ZipUtil.readFileFromZip(tempFile, "config.json"));
            PluginZip.Config oldPluginConfig = PluginZip.Config.parseConfig(ZipUtil.readFileFromZip(outFile, "config.json"));

            // Both zips need a parseable config.json. Otherwise nothing is replaced and false is
            // returned.
            if (newPluginConfig != null && oldPluginConfig != null) {
                int newVersionCode = newPluginConfig.getVersionCode();
                int oldVersionCode = oldPluginConfig.getVersionCode();
                if (newVersionCode > oldVersionCode) {
                    FileUtils.deleteQuietly(outFile);
                    FileUtils.moveFile(tempFile, outFile);
                    logger.d("copyZipFileFromAssetsImpl() 文件 " + name + " 更新完成！版本："+oldVersionCode+" ---> "+newVersionCode);
                    return true;
                } else if (newVersionCode == oldVersionCode && forceCopy) {
                    FileUtils.deleteQuietly(outFile);
                    FileUtils.moveFile(tempFile, outFile);
                    logger.d("copyZipFileFromAssetsImpl() 文件 " + name + " 更新完成！版本相同，强制更新！版本："+oldVersionCode+" ---> "+newVersionCode);
                    return true;
                } else {
                    logger.d("copyZipFileFromAssetsImpl() 文件 " + name + " 不需要更新！");
                    return false;
                }
            } else {
                // 非标准插件包，不处理
                logger.e("copyZipFileFromAssetsImpl() 文件 " + name + " 非插件包，不支持！");
                return false;
            }
        }
    }

    /**
     * Creates history/<id> as a side effect. For example, id "a", versionCode 12 and versionName
     * "1.2" give history/a/12-v1.2.zip.
     */
    public String getHistoryPluginZipPath(String id, int versionCode, String versionName) {
        // /history/id
        String idDir = getHistoryPluginsDirPath() + File.separator + id;
        mkdir(id, idDir);
        // /history/id/xxxxx-vxxxxx.zip
        return idDir + File.separator
                + versionCode + "-v" + versionName + ".zip";
    }

    /**
     * Returns the highest versionCode in history/<id>, or null when there is none.
     */
    public PluginZip getHistoryPluginZip(String id) {
        List<PluginZip> historyPluginList = getHistoryPluginZipList(id);
        if (historyPluginList.isEmpty()) {
            return null;
        } else {
            return historyPluginList.get(0);
        }
    }

    /**
     * Creates history/<id> if it is missing, so a new id yields an empty list rather than an
     * error.
     */
    public List<PluginZip> getHistoryPluginZipList(String id) {
        // /history/id
        String idDir = getHistoryPluginsDirPath() + File.separator + id;
        mkdir(id, idDir);
        List<PluginZip> pluginZipList = new ArrayList<>();
        File idFile = new File(idDir);
        if (idFile.exists() && idFile.isDirectory()) {
            File[] fileArray = idFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathName) {
                    if (pathName!=null) {
                        return pathName.getName().endsWith(".zip");
                    } else {
                        return false;
                    }
                }
            });
            for (File zip : fileArray) {
                String name = zip.getName(); // xxxxx-vxxxxx.zip
                String configJson = ZipUtil.readFileFromZip(zip, "config.json");
                PluginZip pluginZip = PluginZip.parseZip(id, name, configJson);
                pluginZip.setPath(zip.getPath());
                pluginZipList.add(pluginZip);
            }
            Collections.sort(pluginZipList, new Comparator<PluginZip>() {
                @Override
                public int compare(PluginZip o1, PluginZip o2) {
                    int versionCode0 = o1.getConfig().getVersionCode();
                    int versionCode1 = o2.getConfig().getVersionCode();
                    // Arguments are swapped so the list sorts by versionCode from highest to
                    // lowest. get(0) is then the newest.
                    return Integer.compare(versionCode1, versionCode0);
                }
            });
        }
        return pluginZipList;
    }

    public String getResourceUnpackedDirPath() {
        return getRootDirPath() + File.separator + DIR_NAME_OF_RESOURCE_UNPACKED;
    }

    /**
     * The resulting path is resource/<id>/<versionCode>-v<versionName>.zip. Calling this also
     * creates the id directory.
     */
    public String getResourceUnpackedPath(String id, int versionCode, String versionName) {
        // /resource/id
        String idDir = getResourceUnpackedDirPath() + File.separator + id;
        mkdir(id, idDir);
        // /resource/id/xxxxx-vxxxxx.zip
        return idDir + File.separator
                + versionCode + "-v" + versionName + ".zip";
    }

    public String getPluginsUnpackedDirPath() {
        return getRootDirPath() + File.separator + DIR_NAME_OF_PLUGINS_UNPACKED;
    }

    /**
     * The result is plugins/<id>/<versionName>, with no versionCode in it. Two builds with the
     * same versionName share one directory.
     */
    public String getPluginsUnpackedPath(String id, String versionName) {
        // /plugins/id
        String idDir = getPluginsUnpackedDirPath() + File.separator + id;
        mkdir(id, idDir);
        // /plugins/id/versionName
        return idDir + File.separator + versionName;
    }

    /**
     * Picks the unpacked resource with the highest versionCode, or returns null if there are none.
     */
    public PluginZip getResourceUnpacked(String id) {
        List<PluginZip> resourceUnpackedList = getResourceUnpackedList(id);
        if (resourceUnpackedList.isEmpty()) {
            return null;
        } else {
            Collections.sort(resourceUnpackedList, new Comparator<PluginZip>() {
                @Override
                public int compare(PluginZip o1, PluginZip o2) {
                    int versionCode0 = o1.getConfig().getVersionCode();
                    int versionCode1 = o2.getConfig().getVersionCode();
                    return Integer.compare(versionCode1, versionCode0);
                }
            });
            return resourceUnpackedList.get(0);
        }
    }

    public List<PluginZip> getResourceUnpackedList(String id) {
        // /resource/id
        String idDir = getResourceUnpackedDirPath() + File.separator + id;
        mkdir(id, idDir);

        List<PluginZip> pluginZipList = new ArrayList<>();
        File idFile = new File(idDir);
        if (idFile.exists() && idFile.isDirectory()) {
            File[] fileArray = idFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathName) {
                    if (pathName!=null) {
                        // Only entries ending in ".unpacked" count. Each one must contain a
                        // config.json file.
                        return pathName.getName().endsWith(".unpacked");
                    } else {
                        return false;
                    }
                }
            });
            if (fileArray == null) {
                return pluginZipList;
            }

            for (File resourceUnpackedDir : fileArray) {
                String name = resourceUnpackedDir.getName(); // xxxxx-vxxxxx.unpacked
                try {
                    String configJson = FileUtils.readFileToString(new File(resourceUnpackedDir, "config.json"), "UTF-8");
                    PluginZip pluginZip = PluginZip.parseZip(id, name, configJson);
                    pluginZip.setPath(resourceUnpackedDir.getPath());
                    pluginZipList.add(pluginZip);
                } catch (IOException e) {
                    logger.e("getResourceUnpackedList() 解析资源 Zip 对象失败: " + e.getMessage());
                }
            }
        }
        return pluginZipList;
    }

    public boolean unpackZip(String id, String zipFile, String outPath, boolean forceUpdate) {
        logger.d("unpackZip() CareId: "+id+", zipPath: "+zipFile+", unpackedPath: "+outPath+", force: "+forceUpdate);
        try {
            File outDir = new File(outPath);
            // An existing output directory is kept and false is returned, unless forceUpdate
            // deletes it before unzipping.
            if (outDir.exists()) {
                if (forceUpdate) {
                    FileUtils.deleteQuietly(outDir);
                } else {
                    logger.d("unpackZip() 不需要解压！" + outPath);
                    return false;
                }
            }
            ZipUtil.unzipFile(zipFile, outPath);
            logger.d("unpackZip() 解压完成！" + outPath);
            return true;
        } catch (Exception e) {
            logger.d("unpackZip() 解压出错："+e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    public boolean copyFileFromAssets(String id, String assetsName, String outPath, boolean update) {
        return copyFileFromAssets(id, assetsName, new File(outPath), update);
    }

    public boolean copyFileFromAssets(String assetsName, String outPath, boolean update) {
        return copyFileFromAssets(assetsName, new File(outPath), update);
    }
}

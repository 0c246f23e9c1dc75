/*
 * Downloads, in the background, a zip bundle named by a Show2ConfirInfo, checks that every entry
 * stays inside a cache directory, and unpacks it there. A config.txt entry is parsed into
 * Confirm2ConfigRes, and its rules and version are saved to preferences. Every other file is
 * copied to the cache and recorded in a map from base file name to path, which is saved through
 * DadaPrefsUtil. workInBackground always returns null and onOk is empty, so the results reach the
 * rest of the app only through these stored files and preferences.
 */
package com.velvafen.mobile.android.task;

import android.text.TextUtils;

import com.velvafen.mobile.android.pojo.Confirm2ConfigRes;
import com.velvafen.mobile.android.pojo.Show2ConfirInfo;
import com.velvafen.mobile.android.utils.DadaPrefsUtil;
import app.common.permission.FileLoader;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;

public class Download2ConfirmResAsynTask extends HttpAsyTask<Void, Float> {

    private static final String TAG = "downloadFileTask";

    private String gifUrl;
    /**
     * This name is passed to FileUtil.getAutoCacheDir to choose the directory the bundle is
     * unpacked into.
     */
    private static final String COMFIR_2_CONFIG = "comfir2config";
    /**
     * The leading slash makes the suffix test match only an entry named exactly config.txt, so a
     * name like myconfig.txt is treated as an image.
     */
    private static final String CONFIG_TXT = "/config.txt";
    private Show2ConfirInfo show2ConfirInfo;


    public Download2ConfirmResAsynTask(Show2ConfirInfo show2ConfirInfo) {
        this.gifUrl = "http://katemobile.ru/tmp/sample3.gif";
        this.show2ConfirInfo = show2ConfirInfo;
    }

    @Override
    protected ResponseBody workInBackground(Void... voids) throws JSONException {

        if (show2ConfirInfo != null && !TextUtils.isEmpty(show2ConfirInfo.getResource_url())) {
            try {
                File downFile = FileLoader.downloadFile(show2ConfirInfo.getResource_url());
                // A failed download only logs here, so the previously stored rules and images stay
                // in place.
                if (downFile == null) {
                    DevUtil.d(TAG, "download file is failed");
                } else {
                    File unzipDir = FileUtil.getAutoCacheDir(COMFIR_2_CONFIG);
                    // This check must run before unzip. It throws IOException if any entry would
                    // resolve outside unzipDir, which skips extraction and lands in the catch that
                    // clears the stored rules.
                    checkZipEntries(downFile, unzipDir);
                    List<String> unZipFile = FileUtil.unzip(downFile.getAbsolutePath(), unzipDir.getAbsolutePath());
                    if (unZipFile != null && !unZipFile.isEmpty()) {
                        //文件名匹配的图片地址
                        Map<String, String> confir2ImageMap = new HashMap<>();
                        Confirm2ConfigRes confirm2ConfigRes = null;
                        for (String path : unZipFile) {
                            // Paths ending in a slash are directory entries and produce no file.
                            if (path.endsWith("/")) {
                                continue;
                            } else if (path.endsWith(CONFIG_TXT)) {
                                //处理config.txt文件
                                String confirm2Res = FileUtil.file2String(path);
                                if (!TextUtils.isEmpty(confirm2Res)) {
                                    //json 转Confirm2ConfigRes 对象
                                    confirm2ConfigRes = JsonSerializer.fromJson(confirm2Res, Confirm2ConfigRes.class);
                                    // Rules are stored only when they are non-empty, so a config
                                    // without rules leaves the earlier rules in effect.
                                    if (confirm2ConfigRes != null && !TextUtils.isEmpty(confirm2ConfigRes.rules)) {
                                        DadaPrefsUtil.setConfirm2Config(confirm2ConfigRes.rules);
                                    }
                                }
                            } else {
                                //拷贝图片到文件夹
                                FileLoader.writeToCache(path, new FileInputStream(new File(path)));
                                String[] fileNameSplit = path.split("/");
                                // The key is the last path segment cut at its first dot, so
                                // .../ok.btn.png maps to "ok". Files such as ok.png and ok.gif get
                                // the same key, and the one listed later wins.
                                confir2ImageMap.put(fileNameSplit[fileNameSplit.length - 1].split("\\.")[0], path);
                            }
                        }
                        // This runs on every non-empty extraction, so a bundle holding only
                        // config.txt passes an empty map.
                        DadaPrefsUtil.setConfirm2ImageFile(confir2ImageMap);

                        // A version of zero or below, or a missing config.txt, leaves
                        // last_confire_version unchanged.
                        if (confirm2ConfigRes != null && confirm2ConfigRes.version > 0) {
                            //保存新的版本
                            SharedPreferencesHelper.getDefaultInstance().putInteger("last_confire_version", confirm2ConfigRes.version);
                        }
                    }
                }

            } catch (IOException iox) {
                iox.printStackTrace();
                //删除原来保存的配置
                DadaPrefsUtil.setConfirm2Config("");
                DevUtil.d(TAG, iox);
            }
        } else {
            DevUtil.d(TAG, "workInBackground ,show2ConfirInfo is null or show2ConfirInfo.getResource_url is empty");
        }


        return null;
    }


    private static void checkZipEntries(File zip, File baseDir) throws IOException {
        // The trailing separator stops a sibling path from passing: for a base of /c/dir, the
        // check becomes /c/dir/, which /c/dir2/x does not start with.
        String basePath = baseDir.getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Canonicalising resolves "..", so an entry named ../x resolves to the parent of
                // baseDir and fails the prefix test.
                String path = new File(baseDir, name).getCanonicalPath();
                if (!(path + File.separator).startsWith(basePath)) {
                    throw new IOException("Zip entry outside target directory: " + name);
                }
            }
        } finally {
            // Closing in finally releases the zip file even when the check throws.
            zipFile.close();
        }
    }


    @Override
    public void onOk(ResponseBody response) {

    }


}

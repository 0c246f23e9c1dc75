/*
 * Finds a writable cache directory on external or internal storage, and provides helpers for
 * bytes, text, bitmaps and zip files. getAutoCacheDir tries three places in turn: the app's
 * external cache dir, then a package-named folder under the path from getExternalSdCardPath, then
 * the internal cache dir. When primary storage is unmounted, getExternalSdCardPath probes mount
 * points that getDevMountList parses out of /etc/vold.fstab via file2String. The String overload,
 * getAppCash, clearAppCash and picassoDiskCache all build on that directory. The text writer
 * instead resolves paths under the primary external storage root and creates the folder through
 * createFile first.
 */
package com.pelbeza.commons.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    private static final String TAG = "fileutil";

    /**
     * 获取自动的cacheDir
     * 先看安置有无sd卡,有就获取sd卡Cache路径,失败获取sd卡可读写路径失败获取自身sd卡路径作为cacheDir
     * 无SD卡就获取自身路径
     */
	public static File getAutoCacheDir(Context context){
		// The external cache dir is used only when storage is mounted and the context actually
		// returns one; otherwise the SD-path and internal tiers below apply.
		File cacheDir;
		if(isSDCardMounted()){
			cacheDir = context.getExternalCacheDir();
			// getExternalCacheDir may return null even while mounted, so control falls through
			// instead of returning null.
			if(cacheDir!=null){
				DevUtil.d(TAG, "getAutoCacheDir.context.getExternalCacheDir[%s]", ""+cacheDir);
				return cacheDir;
			}
		}

		// If storage is mounted this is the primary storage root; otherwise it is a probed mount
		// point or null.
		String rootDir = getExternalSdCardPath();
		DevUtil.d(TAG, "getAutoCacheDir.rootDir[%s]", rootDir);
		if(!TextUtils.isEmpty(rootDir)){
			// For example, rootDir "/storage/sdcard1" and package "a.b" give
			// "/storage/sdcard1/a.b/cache". The mkdirs result is ignored, so the returned
			// directory may still not exist.
			File file = new File(rootDir, context.getPackageName()+"/cache/");
			if(!file.exists()){
				file.mkdirs();
			}
			DevUtil.d(TAG, String.format("cacheDir2[%s]", ""+file.getAbsoluteFile()));
			cacheDir = file.getAbsoluteFile();
		}else{
			DevUtil.d(TAG, String.format("cacheDir3[%s]", ""+context.getCacheDir()));
			cacheDir = context.getCacheDir();
		}
		return cacheDir;
	}
	
	public static File getAutoCacheDir(String dirName){
		// The context comes from Container.getContext(); dirName is resolved as a child of the
		// auto cache dir and created when absent.
		File dir=getAutoCacheDir(Container.getContext());
		
		File autoCache = new File(dir, dirName);
		if (!autoCache.exists()) {
			autoCache.mkdirs();
		}
		return autoCache;
	}
	
	/**
	 * 判断是否装载有SD卡
	 */
	private static boolean isSDCardMounted(){
		// Any exception from the storage-state query counts as not mounted.
		boolean result=false;
		try{
			result = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		}catch(Exception e){

		}
		return result;
	}
	
	/**
	 * 判断是否有可用的sd卡路径
	 */
	public static boolean hasOneSDCardMounted(){
		// This is true if primary storage is mounted or if some fstab mount point passes the write
		// probe in getExternalSdCardPath.
		return !TextUtils.isEmpty(getExternalSdCardPath());
	}


	/**
	 * 更改picasso缓存的位置
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void picassoDiskCache(Context context){
		// The platform HTTP response cache goes into a "picasso-cache" folder, capped at
		// 1024*1024*10 = 10,485,760 bytes. Any Throwable from install is only printed.
		File cacheDir = new File(FileUtil.getAutoCacheDir(context),
				 "picasso-cache");
		try {
			HttpResponseCache.install(cacheDir, 1024 * 1024 * 10);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	
	public static void store(File file, byte[] bytes) throws IOException {
		// The stream below opens without append, so existing content is overwritten. A missing
		// parent directory makes createNewFile throw IOException.
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		try {
			fileOutputStream.write(bytes);
		} finally {
			fileOutputStream.close();
		}
	}
	
	public static String getExternalSdCardPath() {
		// If storage is not mounted, the result is the last fstab mount point that is a writable
		// directory and passes the mkdirs probe, or null if none does.
		if(isSDCardMounted()){
			String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			DevUtil.d(TAG, String.format("sdcardPath1[%s]", sdcardPath));
			return sdcardPath;
		}
		List<String> paths = getDevMountList();
		String sdcardPath = null;
		for (String path : paths) {
			File file = new File(path);
			if(file.isDirectory()&&file.canWrite()){
				String candidate = file.getAbsolutePath();
				// mkdirs returns false for a folder that already exists, so a second-resolution
				// timestamp makes a name clash with a real folder unlikely.
				String pathTest = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
				File testWritable = new File(candidate, "test_" + pathTest);
				if(testWritable.mkdirs()){
					testWritable.delete();
					// The loop does not break, so when several paths qualify the last one wins.
					sdcardPath = candidate;
				}else{
					continue;
				}
			}
		}
		DevUtil.d(TAG, String.format("sdcardPath2[%s]", sdcardPath));
		return sdcardPath;
	}

	/**
	 * 从 /etc/vold.fstab 中取出 dev_mount 对应且存在的挂载路径
	 */
	private static ArrayList<String> getDevMountList() {
		// file2String joins lines without separators and splits only on spaces. An unreadable file
		// yields one empty token and an empty list.
		String toSearch = file2String("/etc/vold.fstab");
		String[] out = toSearch.split(" ");
		ArrayList<String> devMountList = new ArrayList<>();
		for (int i = 0; i < out.length; i++) {
			if (out[i].contains("dev_mount")) {
				// The token two places after any token containing "dev_mount" is taken as the
				// mount path, and it is kept only if it exists.
				if (new File(out[i + 2]).exists()) {
					devMountList.add(out[i + 2]);
				}
			}
		}
		return devMountList;
	}

	/**
	 * Read the text file and convert the content to the string.
	 */
	public static String file2String(String path) {
		// Line terminators are dropped, so "a\nb" reads as "ab". The default charset is used. Any
		// exception is printed and "" is returned instead of thrown.
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
			StringBuffer stringBuffer = new StringBuffer();
			for (String string; (string = bufferedReader.readLine()) != null;) {
				stringBuffer.append(string);
			}
			String text = stringBuffer.toString();
			return text;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != bufferedReader) {
				try {
					bufferedReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	
	public static byte[] getContent(String filePath) throws IOException {
		File file = new File(filePath);
		// A missing file reports length 0, but the stream open below then throws
		// FileNotFoundException.
		long fileSize = file.length();
		if (fileSize > Integer.MAX_VALUE) {
			return null;
		}
		FileInputStream fi = new FileInputStream(file);
		try {
			byte[] buffer = new byte[(int) fileSize];
			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than asked, so the loop runs until the buffer is full or
			// read returns -1 at end of stream.
			while (offset < buffer.length
					&& (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0) {
				offset += numRead;
			}
			// 确保所有内容均被读取
			if (offset != buffer.length) {
				throw new IOException("Could not completely read file "
						+ file.getName());
			}
			return buffer;
		} finally {
			fi.close();
		}
	}
	
    /**
     * Chunk size for the buffered zip input, the per-entry output and the copy buffer in unzip.
     */
    private static final int BUFFER_SIZE = 4096;
    /**
     * 解压zip 返回解出的文件的列表
     *
     * @param zipPath    待解压的zip
     * @param targetPath 解压后存放的目录
     */
    public static List<String> unzip(String zipPath, String targetPath) throws IOException {
        List<String> unzipFiles = new ArrayList<>();
        ZipInputStream zis = null;
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            // The trailing slash lets entry names join as children, e.g. "out" + "a/b.txt" becomes
            // "out/a/b.txt".
            if (!targetPath.endsWith("/"))
                targetPath += "/";

            File fileDir = new File(targetPath);
            if (!fileDir.isDirectory()) {
                fileDir.mkdirs();
            }
            // The separator is appended so a sibling such as "out2" does not pass the prefix check
            // as if it were inside "out".
            String canonicalTarget = fileDir.getCanonicalPath() + File.separator;

            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath), BUFFER_SIZE));
            while (true) {
                ZipEntry ze = zis.getNextEntry();
                if (ze == null)
                    break;

                String filePath = targetPath + ze.getName();
                File file = new File(filePath);
                // Entries whose canonical path leaves the target, such as "../x", are skipped
                // silently and not returned.
                if (!file.getCanonicalPath().startsWith(canonicalTarget)) {
                    continue;
                }
                // Returned paths are targetPath plus entry name, not canonical, and include
                // directory entries.
                unzipFiles.add(filePath);
                if (ze.isDirectory()) {
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                } else {
                    File parentDir = file.getParentFile();
                    if (parentDir != null && !parentDir.isDirectory()) {
                        parentDir.mkdirs();
                    }

                    FileOutputStream fout = new FileOutputStream(file, false);
                    BufferedOutputStream bufferOut = new BufferedOutputStream(fout, BUFFER_SIZE);
                    int readLen;
                    try {
                        // Reads on zis end at the end of the current entry, so this loop writes
                        // exactly one entry's bytes.
                        while ((readLen = zis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                            bufferOut.write(buffer, 0, readLen);
                        }
                        zis.closeEntry();
                    } catch (IOException e) {
                        // A failed entry is removed from the list before rethrowing; a partly
                        // written file stays on disk.
                        unzipFiles.remove(filePath);
                        throw e;
                    } finally {
                        bufferOut.flush();
                        bufferOut.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Non-IO exceptions are wrapped, so callers only ever see IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return unzipFiles;
    }
    
    public static String getAppCash(){//应用缓存目录的路径
       // Each call resolves the directory again and creates it if missing.
       return  getAutoCacheDir("/dada").getAbsolutePath();
    }
    public static void clearAppCash(){
        // Only direct children are deleted; File.delete fails on non-empty subdirectories, so
        // nested content stays.
        File fAppcach=new File(getAppCash());
        if(fAppcach.exists()){
            File[] fs=fAppcach.listFiles();
            if(fs!=null){
                for (int i = 0, len = fs.length; i < len; i++) {
                    if(fs[i]!=null){
                        fs[i].delete();
                    }
                }
            }
        }
    }
    public static void copy(File from,File to){
        // The target is created or truncated. Errors are printed, not thrown, so callers cannot
        // detect a failed or partial copy.
        FileInputStream inputStream=null;
        FileOutputStream outputStream=null;
        try {
            inputStream = new FileInputStream(from);
            outputStream = new FileOutputStream(to);
            byte[] b = new byte[4096];
            int n;
            while ((n = inputStream.read(b)) != -1)
                outputStream.write(b, 0, n);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 把bitmap 存到本地
     * @param bm
     * @param filePath
     * @param fileName
     */
    public static void saveBitmapAsFile(Bitmap bm, String filePath, String fileName,OnSaveLisetner lisetner) {
        // mkdir creates only the last path level; if a parent is missing, opening the output fails
        // and onFiled is called.
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }

        try {
            FileOutputStream out;
            String imaPath = dirFile.getAbsoluteFile()
                    + "/" + fileName + ".png";
            // ".png" is always appended to fileName. For PNG, compress ignores the quality value
            // 100 because the format is lossless.
            out = new FileOutputStream(imaPath);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.close();
            // The listener runs synchronously on the caller's thread and is dereferenced without a
            // null check.
            lisetner.onSuccess(imaPath);
        } catch (FileNotFoundException e) {
            lisetner.onFiled();
            e.printStackTrace();
        } catch (IOException e) {
            lisetner.onFiled();
            e.printStackTrace();
        }
    }

    /**
     * onSuccess receives the absolute path of the written PNG; onFiled fires when opening or
     * closing the file throws.
     */
    public interface OnSaveLisetner{
        void onSuccess(String filePath);
        void onFiled();
    }

    /**
     * 将字符串写入到文本文件中
     * @param strcontent 将要写入到文本文件中的内容
     * @param filePath  文本文件所在的路径
     * @param fileName  文本文件名
     * return
     *  生成的文件
     *  file的路径
     */
    public static File writeToSDCardFile(String filePath, String fileName, String strcontent, boolean isAppend) {
        // An empty type means the text is encoded with the platform default charset.
        return writeToSDCardFile(filePath,fileName,strcontent,"",isAppend);
    }

    /**
     * 将字符串写入到文本文件中
     * @param strcontent 将要写入到文本文件中的内容
     * @param filePath  文本文件所在的路径
     * @param fileName  文本文件名
     * return
     *  生成的文件
     *  file的路径
     */
    private static File writeToSDCardFile(String filePath, String fileName, String strcontent,String type, boolean append) {
        // The file is root/filePath/fileName under primary external storage. Null is returned if
        // the folder cannot be made; otherwise a File is returned even if writing failed.
        File ret = null;
        FileOutputStream outputStream = null;
        try {
            if (createFile(filePath)){
                ret = new File(Environment.getExternalStorageDirectory() + File.separator
                        + filePath + File.separator + fileName);
                outputStream = new FileOutputStream(ret,append);

                // A non-empty type is a charset name. An unknown name throws
                // UnsupportedEncodingException, an IOException caught below, leaving the file
                // opened but unwritten.
                if (type.equals("")){
                    outputStream.write(strcontent.getBytes());
                }else{
                    outputStream.write(strcontent.getBytes(type));
                }

                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return ret;
    }

    /**
     * This creates a directory tree, and returns true if anything already exists at that path or
     * if mkdirs succeeds.
     */
    private static boolean createFile(String name) {
        //判断文件夹是否存在,如果不存在则创建文件夹
        if (isFileExist(name)) {
            return true;
        }
        return new File(Environment.getExternalStorageDirectory() + File.separator + name)
                .mkdirs();
    }

    private static boolean isFileExist(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator
                + fileName);
        return file.exists();
    }
}

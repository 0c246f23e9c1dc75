package jd.jszt.jimtraffic.updownload.upload;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * Stand-in for the jd.jszt IM SDK's upload task description (not served): where to post, the form fields and
 * the files (part name to path) of one upload.
 */
public class UploadTaskInfo {
    public Object tag;
    public String url;
    public ArrayMap<String, String> httpParams;
    public Map<String, String> uploadFiles;
    public String fileName;
    public String fileType;
    public long fileSize;
    public boolean isImage;
    public Bundle attachmentBundle;
}

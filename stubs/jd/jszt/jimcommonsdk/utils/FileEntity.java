package jd.jszt.jimcommonsdk.utils;

/**
 * Stand-in for the downloaded-file record of the jd.jszt IM SDK, which no registry serves (its file helpers,
 * FileUtils, are copied in src/main/java/jd/jszt): what FileUtils.getDownLoadFiles lists for each file.
 */
public class FileEntity {
    public String fileName;
    public String filePath;
    public long fileSize;
    public String fileSizeFormat;
    public String extension;
}

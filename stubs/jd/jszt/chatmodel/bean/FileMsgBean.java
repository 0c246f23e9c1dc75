package jd.jszt.chatmodel.bean;

/** Stand-in for a message bean of the jd.jszt IM SDK (not served): read back from a stored row by its type. */
public class FileMsgBean extends BaseMsgBean {
    private static final long serialVersionUID = 1L;

    public String fileUrl;
    public String fileName;
    public long fileSize;
    public String fileType;
    public String fileDesc;
    public String fileMd5;
    public String filePath;
}

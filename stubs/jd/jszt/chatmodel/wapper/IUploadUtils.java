package jd.jszt.chatmodel.wapper;

/** Stand-in for the jd.jszt IM SDK's upload settings (not served): where images and files are uploaded. */
public interface IUploadUtils {
    String getImageUpLoadUrl();

    String getFileUpLoadUrl();
}

package jd.jszt.chatmodel.wapper;

/**
 * Stand-in for the jd.jszt IM SDK's default IUploadUtils (not served), which JIMServiceBusinessRegistry hands out
 * until the host app registers its own (JDIMConfigServiceImpl does): with none registered no upload address is known.
 */
public class DefaultUploadUtils implements IUploadUtils {
    @Override
    public String getImageUpLoadUrl() {
        return null;
    }

    @Override
    public String getFileUpLoadUrl() {
        return null;
    }
}

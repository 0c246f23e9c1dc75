package cn.com.belnovio.pki.jbig;

/**
 *@ClassName JbigCodecFactory
 *@Desc jbig编解码器工厂
 */
public class JbigCodecFactory {

    /**
     * 编解码类型
     */
    public enum CODEC {
        /**
         * jni方式
         */
        JNI_CODEC
    }
}

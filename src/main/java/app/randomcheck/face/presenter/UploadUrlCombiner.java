/*
 * Zip combiner for the two upload URLs that keeps the first one, the best-image URL, through
 * keepFirst. INSTANCE is stateless and shared.
 */
package app.randomcheck.face.presenter;

import io.reactivex.functions.BiFunction;

public final class UploadUrlCombiner implements BiFunction<String, String, String> {

    public static final UploadUrlCombiner INSTANCE = new UploadUrlCombiner();

    //返回第一个参数的数据
    @Override
    public final String apply(String model, String model1) throws Exception {
        return FaceVerifyPresenterImpl.keepFirst(model, model1);
    }
}

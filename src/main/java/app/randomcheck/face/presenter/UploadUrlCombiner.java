package app.randomcheck.face.presenter;

import io.reactivex.functions.BiFunction;

public final class UploadUrlCombiner implements BiFunction {

    public static final UploadUrlCombiner INSTANCE = new UploadUrlCombiner();

    //返回第一个参数的数据
    @Override
    public final Object apply(Object model, Object model1) throws Exception {
        return FaceVerifyPresenterImpl.keepFirst((String) model, (String) model1);
    }
}

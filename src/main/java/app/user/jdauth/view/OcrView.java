/*
 * Callbacks reporting OCR output, as an OCRInfoBean plus user name and id (all annotated
 * non-null), or reporting failure.
 */
package app.user.jdauth.view;

import com.velvafen.mobile.delivery.pojo.OCRInfoBean;

import org.jetbrains.annotations.NotNull;

import app.mvp.BaseView;

public interface OcrView extends BaseView {
    void showOcrInfo(@NotNull OCRInfoBean responseBean, @NotNull String userName, @NotNull String userId);

    void onOcrFailed();
}

/*
 * View contract for a notice photo screen that receives the photo URL, a remark and photo info,
 * and shows or hides the notice.
 */
package land.notice.view;

import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.mvp.BaseView;

public interface NoticePhotoView extends BaseView {

    void showPhotoUrl(@NotNull String url);

    void showRemark(@Nullable String remark);

    void showPhotoInfo(@Nullable NoticePhotoInfo info);

    void showNotice();

    void hideNotice();
}

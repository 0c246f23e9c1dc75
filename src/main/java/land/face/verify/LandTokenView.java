/*
 * View contract for a token screen: it receives the token, its detail fields, a numeric status,
 * messages and a title, and can dismiss a dialog or open detail or photo screens with a Bundle.
 */
package land.face.verify;

import android.os.Bundle;

import com.velvafen.mobile.land.pojo.LandToken;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.mvp.BaseView;

public interface LandTokenView extends BaseView {

    void showToken(@NotNull LandToken landToken);

    void showTokenDetail(@Nullable String method, @Nullable String remark, @Nullable String ext);

    void showStatus(int status);

    void showMessage(@Nullable String message);

    void dismissDialog();

    void openDetail(@NotNull Bundle bundle);

    void openPhoto(@NotNull Bundle bundle);

    void showTitle(@Nullable String title);

}

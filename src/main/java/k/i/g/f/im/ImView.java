/*
 * MVP view for IM that sends a message to a target and shows order info that may be null.
 */
package k.i.g.f.im;

import com.velvafen.mobile.delivery.pojo.im.IMOrderInfo;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface ImView extends BaseView {
    void sendImMessage(@Nullable String targetId, @Nullable String content);

    void showImOrderInfo(@Nullable IMOrderInfo orderInfo);
}

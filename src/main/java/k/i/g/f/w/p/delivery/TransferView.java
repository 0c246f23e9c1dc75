/*
 * View contract for transfer screens; both the info and the result callbacks may receive a null
 * TransferInfo.
 */
package k.i.g.f.w.p.delivery;

import com.velvafen.mobile.delivery.pojo.transfer.TransferInfo;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface TransferView extends BaseView {
    void showTransferInfo(@Nullable TransferInfo transferInfo);
    void showTransferResult(@Nullable TransferInfo transferInfo);
}

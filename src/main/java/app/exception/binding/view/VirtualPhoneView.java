/*
 * Virtual phone view callbacks: duration updates with remaining seconds, the assignment result
 * with its order id, and the ready number.
 */
package app.exception.binding.view;

import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface VirtualPhoneView extends BaseView {
    void onDurationUpdated(long duration, long remainSec);
    void onVirtualPhoneResult(@NotNull NewVirtualPhoneResult result, int orderId);
    void onPhoneNumberReady(@NotNull String phoneNumber);
}

/*
 * Hooks for an order page. They mirror Android lifecycle callbacks: create, attach, detach,
 * activity result, state saving, and the onResume2 and onPause2 pair. The page is also told about
 * page-state changes, order updates and refresh requests. getOrderListener may return null.
 */
package app.task.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OrderPageView {

    void onPageChanged(int newState);

    void onCreate(@Nullable Bundle savedInstanceState);

    void onAttach(@NotNull Context context);

    void onOrderChanged(@Nullable Order order, boolean showReceipt);

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onDetach();

    void onSaveState(@Nullable Bundle outState);

    void onResume2();

    void onPause2();

    @Nullable
    OrderActionListener getOrderListener();

    void onRefresh();
}

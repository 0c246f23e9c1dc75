/*
 * Binds an order in a pickup stage to a list item and maps its status codes to the pickup buttons.
 * update resets the button row and warning, then checks cancel_process. refreshUi chooses the
 * labels and the left button's visibility for a status code. The two click handlers branch on
 * orderProcessNum once preOperation() returns true. Depending on the code, a click starts a
 * contact call through CallHelper, goes through checkArrivedDialog before orderAction.arrive, or
 * falls back to orderAction.pickUp.
 */
package com.velvafen.mobile.android.viewholder;

import androidx.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.di.view.ViewModule;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.common.utils.CallHelper;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtils;

@ItemLayout(value = R.layout.item_list_order_pickup_new)
public class MyTaskPickUpViewHolder extends MyTaskOrderViewHolder {

    @BindView(R.id.pickup_order_ll)
    View pickupOrderLayout;
    @BindView(R.id.pickup_order_btn)
    TextView pickupOrderBtn;
    @BindView(R.id.pickup_order_left_btn)
    TextView pickupOrderLeftBtn;
    @BindView(R.id.warning_btn)
    TextView warningBtn;
    IDadaApiV1 dadaApiV1;

    @Override
    public void init(View view) {
        // Parent initialisation runs first, then the holder is injected from the subcomponent
        // built with a new ViewModule; a non-DadaApplication application context makes the cast
        // throw.
        super.init(view);

        ((DadaApplication) view.getContext().getApplicationContext()).getAppComponent().plus(new ViewModule())
                .inject(this);
    }

    @Override
    public void update(Order order, HolderAdapter<Order> orderHolderAdapter) {
        super.update(order, orderHolderAdapter);

        // Reset before the check, so what is shown does not depend on what an earlier update left
        // on these views.
        pickupOrderLayout.setVisibility(View.VISIBLE);
        warningBtn.setVisibility(View.GONE);

        // When cancel_process is 1, the action row is hidden and the warning is shown disabled
        // with a fixed message, so neither pickup button is on screen for this order.
        if (order.getCancel_process() == 1) {
            pickupOrderLayout.setVisibility(View.GONE);

            warningBtn.setVisibility(View.VISIBLE);
            warningBtn.setEnabled(false);
            warningBtn.setText("取消申请已提交，待商家确认");
            return;
        }

    }

    /**
     * Left button handler: codes 2001 and 2010 call CallHelper.callContact with 1, code 2021 calls
     * it with 2, and any other code does nothing.
     */
    @OnClick(R.id.pickup_order_left_btn)
    void pickUpLeftOperation() {
        if (!preOperation())
            return;
        switch (orderProcessNum) {
            case 2001:
            case 2010:
                CallHelper.callContact(activity, 1, order);
                break;
            case 2021:
                CallHelper.callContact(activity, 2, order);
                break;
        }
    }

    /**
     * Main button handler. For 2000 and 2020 it needs the order's contact situation info and shows
     * a toast instead when that info is null. For 2001, 2010 and 2021 it goes through
     * checkArrivedDialog with a different header image. Every other code goes to
     * orderAction.pickUp.
     */
    @OnClick(R.id.pickup_order_btn)
    void pickup() {
        if (!preOperation())
            return;
        switch (orderProcessNum) {
            case 2000:
                if (order.getContact_situation_info() == null) {
                    ToastUtils.showToast("未获取联系人信息");
                    return;
                }
                ContactSituationInfo pickUpSituationInfo = order.getContact_situation_info();
                // Code 2000 passes 1 as the last argument and code 2020 passes 2; otherwise both
                // cases make the same call.
                CallHelper.callContact(activity, pickUpSituationInfo, order, 1);
                break;
            case 2001:
            case 2010:
                checkArrivedDialog(R.drawable.arrive_dialog_image);
                break;
            case 2020:
                if (order.getContact_situation_info() == null) {
                    ToastUtils.showToast("未获取联系人信息");
                    return;
                }
                // Reuses the variable declared in the 2000 case, which is in scope because every
                // case shares the switch block.
                pickUpSituationInfo = order.getContact_situation_info();
                CallHelper.callContact(activity, pickUpSituationInfo, order, 2);
                break;
            case 2021:
                checkArrivedDialog(R.drawable.icon_ask_for_invoice);
                break;
            default:
                orderAction.pickUp(order, orderProcessNum);
                break;
        }
    }

    /**
     * With no ComponentAlert on the order, orderAction.arrive runs at once. Otherwise a dialog
     * shows the alert's title, description and a single button labelled with its btn_text. arrive
     * then runs from the dialog's item click, whichever item index is reported.
     */
    public void checkArrivedDialog(@DrawableRes int dialogIcon) {
        ComponentAlert alert =  order.getComponent_alert();
        if (alert == null) {
            orderAction.arrive(order);
            return;
        }
        String title = alert.getTitle();
        String message = alert.getDesc();
        String btnText = alert.getBtn_text();
        new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert,
                0, "arriveDialog")
                .setTitle(title)
                .setMessage(message)
                .setHeaderImageRes(dialogIcon)
                .setOtherTitles(new String[]{btnText})
                .setOnItemClickListener2(new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object id, int which) {
                        orderAction.arrive(order);
                    }
                }).build()
                .setCancelable(false)
                .show();
    }

    @Override
    public void refreshUi(int orderStatus) {
        pickupOrderLeftBtn.setVisibility(View.GONE);
        switch (orderStatus) {
            case 2000:
                pickupOrderBtn.setText(R.string.contact_supplier);
                break;
            case 2001:
            case 2010:
                pickupOrderLeftBtn.setText(R.string.contact_supplier);
                pickupOrderLeftBtn.setVisibility(View.VISIBLE);
                pickupOrderBtn.setText(R.string.arrive_pick_up_point);
                break;
            case 2020:
                pickupOrderBtn.setText(R.string.contact_client);
                break;
            case 2021:
                pickupOrderLeftBtn.setText(R.string.contact_client);
                pickupOrderLeftBtn.setVisibility(View.VISIBLE);
                pickupOrderBtn.setText(R.string.arrive_at_the_point_of_purchase);
                break;
            case 3001:
            case 3021:
            case 3032:
            case 3060:
            case 3051:
            case 3071:
                pickupOrderBtn.setText(R.string.make_fetch);
                break;
            case 3010:
            case 3020:
            case 3030:
            case 3080:
                pickupOrderBtn.setText(R.string.fetch_by_scan);
                break;
            case 3050:
            case 3070:
            case 3100:
            case 3130:
                pickupOrderBtn.setText(R.string.fetch_by_take_goods);
                break;
            case 3090:
                pickupOrderBtn.setText(R.string.fetch_by_city_express_package);
                break;
            case 3110:
                pickupOrderBtn.setText(R.string.take_photo_after_buy);
                break;
            case 3120:
                pickupOrderBtn.setText(R.string.luggage_by_scan);
                break;
            case 3000:
                pickupOrderBtn.setText(R.string.fetch_by_take_receipt);
                break;
            default:
                break;
        }

    }

}

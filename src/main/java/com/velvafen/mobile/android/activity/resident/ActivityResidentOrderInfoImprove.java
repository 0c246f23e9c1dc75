/*
 * Screen where a resident completes an order's receiver phone, price and address before submitting
 * it. Each field opens ActivityResidentOrderInfoInput for a result, tagged with a request code.
 * onActivityResult routes the returned "content" string and "receiver_address" object back into
 * the views and into the shared receiverAddress. The address can only be picked after a phone is
 * entered, and the address detail only after an address. clickOk validates the fields in order and
 * posts orderFull, finishing with RESULT_OK on success. receiverAddress survives recreation
 * through the saved instance state.
 */
package com.velvafen.mobile.android.activity.resident;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.resident.OnlineOrder;
import com.velvafen.mobile.android.pojo.resident.ReceiverAddress;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;

public class ActivityResidentOrderInfoImprove extends BaseToolbarActivity {

    /**
     * Each code is passed both to the input screen's launch intent and to startActivityForResult;
     * onActivityResult switches on it to decide which views to update.
     */
    public static final int REQUEST_PHONE = 1;
    public static final int REQUEST_PRICE = 2;
    public static final int REQUEST_ADDRESS = 3;
    public static final int REQUEST_ADDRESS_DETAIL = 4;

    @InjectView(R.id.phone_tv)
    TextView phoneTV;
    @InjectView(R.id.phone_edit_tv)
    TextView phoneEditTV;
    @InjectView(R.id.price_tv)
    TextView priceTV;
    @InjectView(R.id.price_edit_tv)
    TextView priceEditTV;
    @InjectView(R.id.address_tv)
    TextView addressTV;
    @InjectView(R.id.address_edit_tv)
    TextView addressEditTV;
    @InjectView(R.id.address_detail_tv)
    TextView addressDetailTV;

    /**
     * Read from the "online_order" extra in onCreate. It is forwarded to every input screen and
     * supplies the order id on submit.
     */
    OnlineOrder onlineOrder;
    ArrayList<ReceiverAddress> historyPhoneAddresses;

    public ActivityResidentOrderInfoImprove() {
        // Hotpatch class reference kept so the class is not preverified
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static Intent getLaunchIntent(Context context, OnlineOrder onlineOrder) {

        // The extra key must match the one read in onCreate.
        return new Intent(context, ActivityResidentOrderInfoImprove.class)
                .putExtra("online_order", onlineOrder);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_resident_order_info_improve;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("完善订单信息");

        onlineOrder = (OnlineOrder) getIntentExtras().getSerializable("online_order");
        // Only receiverAddress is restored here; it is written under the same key in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            receiverAddress = (ReceiverAddress) savedInstanceState.getSerializable("receiver_address");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("receiver_address", receiverAddress);
    }

    @OnClick({
            R.id.phone_tv, R.id.phone_edit_tv
    })
    void clickPhone(){
        Intent intent = ActivityResidentOrderInfoInput.getLaunchIntent(getActivity(),
                REQUEST_PHONE,
                phoneTV.getText().toString(),
                onlineOrder);
        startActivityForResult(intent, REQUEST_PHONE);
    }

    @OnClick({R.id.price_tv, R.id.price_edit_tv})
    void clickPrice(){
        Intent intent = ActivityResidentOrderInfoInput.getLaunchIntent(getActivity(),
                REQUEST_PRICE,
                priceTV.getText().toString(),
                onlineOrder);
        startActivityForResult(intent, REQUEST_PRICE);
    }

    @OnClick({R.id.address_detail_tv})
    void clickAddressDetail(){

        // A detail makes sense only after an address has been chosen. Without an address that has
        // a POI name or address, the method shows a toast and opens nothing.
        if (receiverAddress == null
                || TextUtils.isEmpty(receiverAddress.getPoiNameOrPoiAddress())) {
            Toasts.shortToast(this, "请先选择收货人地址！");
            return;
        }


        Intent intent = ActivityResidentOrderInfoInput.getLaunchIntent(getActivity(),
                REQUEST_ADDRESS_DETAIL,
                addressDetailTV.getText().toString(),
                onlineOrder);


        startActivityForResult(intent, REQUEST_ADDRESS_DETAIL);
    }

    @OnClick({R.id.address_tv, R.id.address_edit_tv})
    void clickAddress(){
        String phone = phoneTV.getText().toString();
        // The address screen needs the phone, so an empty phone stops here. Otherwise the phone is
        // copied into receiverAddress before that object is handed to the input screen.
        if (TextUtils.isEmpty(phone)) {
            Toasts.shortToast(this, "请先填写收货人电话！");
            return;
        }

        receiverAddress.setPhone(phone);

        // This is the only launch that also passes receiverAddress.
        Intent intent = ActivityResidentOrderInfoInput.getLaunchIntent(getActivity(),
                REQUEST_ADDRESS,
                addressTV.getText().toString(),
                onlineOrder, receiverAddress);
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    /**
     * Shared state. It is replaced by updateReceiverAddress, gets its phone set in clickAddress,
     * and gets its POI address set from the detail result and again in clickOk.
     */
    ReceiverAddress receiverAddress;

    /**
     * Replaces receiverAddress with the object returned in the result intent, then refreshes the
     * three address views from it. The detail view shows the POI address only when a POI name is
     * present and is blank otherwise.
     */
    void updateReceiverAddress(Intent intent) {
        receiverAddress = (ReceiverAddress) intent.getSerializableExtra("receiver_address");
        if (!TextUtils.isEmpty(receiverAddress.getPoiNameOrPoiAddress())) {
            addressTV.setText(receiverAddress.getPoiNameOrPoiAddress());
            addressEditTV.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(receiverAddress.getPoiName())) {
                addressDetailTV.setText("");
            } else {
                addressDetailTV.setText(receiverAddress.getPoiAddress());
            }
        } else {
            // With no name or address, the address views are cleared and the edit view is hidden.
            addressTV.setText("");
            addressEditTV.setVisibility(View.GONE);
            addressDetailTV.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a back press on the input screen, leaves every
        // view unchanged.
        if (resultCode==RESULT_OK) {
            String content = data.getStringExtra("content");
            switch (requestCode) {
                case REQUEST_PHONE:
                    phoneTV.setText(content);
                    phoneEditTV.setVisibility(View.VISIBLE);
                    // A phone result also carries a receiver_address, so the address views are
                    // refreshed along with the phone.
                    updateReceiverAddress(data);
                    break;
                case REQUEST_ADDRESS:
                    updateReceiverAddress(data);

                    break;
                case REQUEST_PRICE:
                    priceTV.setText(content);
                    priceEditTV.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_ADDRESS_DETAIL:
                    // The detail is stored both in receiverAddress and in the view, so the two
                    // stay in step.
                    receiverAddress.setPoiAddress(content);
                    addressDetailTV.setText(content);
                    break;
            }
        }
    }


    @OnClick(R.id.ok_tv)
    void clickOk(){
        // Checks run in order: phone, then price, then address. The first failure shows a toast
        // and returns without sending anything.
        String phone = phoneTV.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toasts.shortToast(getActivity(), "请填写收货人手机或者座机！");
            return;
        }
        String price = priceTV.getText().toString();
        if (TextUtils.isEmpty(price)) {
            Toasts.shortToast(getActivity(), "请填写订单价格！");
            return;
        }

        String address = addressTV.getText().toString();
        String addressDetail = addressDetailTV.getText().toString();

        if (receiverAddress == null
                || TextUtils.isEmpty(address)) {
            Toasts.shortToast(getActivity(), "请填写收货人地址！");
            return;
        }

        // Rejects addresses shorter than two characters and those ending in one of the four
        // characters checked by isCurrentAddressEnding. For example, a one-character address fails
        // the length check, and a two-character one ending in 路 fails the ending check.
        if (address.length() < 2 || isCurrentAddressEnding(address)) {
            Toasts.shortToast(getActivity(), "请填写正确的收货人地址！并不能以“路”，“街”，“道”，“口”结尾！");
            return;
        }

        // The visible detail text wins over any value stored earlier.
        receiverAddress.setPoiAddress(addressDetailTV.getText().toString());

        // The full address is sent as address plus detail concatenated, so "A" and "B" go as "AB",
        // alongside the two separate parts. Coordinates, source type and ids come from
        // receiverAddress.
        DadaApi.v1_0().orderFull(Transporter.get().getId(), onlineOrder.getOrder_id(), phone, address + addressDetail, receiverAddress.getLat(), receiverAddress.getLng(), price,
                receiverAddress.getSourceType(), address, addressDetail, receiverAddress.getAppPoiType(), receiverAddress.getReceiverId(), new RestOkCallback(getActivity(), true) {
                    @Override
                    public void onOk(ResponseBody response) {
                        Toasts.shortToast(getActivity(), "提交成功！");
                        // The caller receives RESULT_OK only after the server confirms. Cancelling
                        // goes through finish with no result set, which reaches the caller as
                        // RESULT_CANCELED.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }



    @OnClick(R.id.cancel_tv)
    void clickCancel(){
        finish();
    }

    /**
     * Returns true when the text ends with any of the four listed characters; an empty string
     * returns false.
     */
    boolean isCurrentAddressEnding(String currentAddress) {
        return currentAddress.endsWith("路")
                || currentAddress.endsWith("街")
                || currentAddress.endsWith("道")
                || currentAddress.endsWith("口");
    }


}

/*
 * Lets the user take a face-to-face payment for an order. The user enters an amount, and the first
 * pay tap sends the order id, user id and amount to the server to get a QR code. On success the
 * editable row is swapped for a read-only copy of the amount, the QR image is shown and the button
 * is relabelled. isGetQRCode then sends later taps to a pay-result query, and a successful result
 * opens a dialog that can lead to the wallet screen.
 */
package com.velvafen.mobile.android.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;
import com.pelbeza.commons.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class ActivityFacePay extends BaseToolbarActivity {
    @InjectView(R.id.tv_value)
    TextView tvValue;
    @InjectView(R.id.edt_value)
    EditText edtValue;
    @InjectView(R.id.btn_pay)
    Button btnPay;
    @InjectView(R.id.iv_qr_code)
    ImageView ivQRCode;
    @InjectView(R.id.rlay_value_edit)
    RelativeLayout rlayEdit;
    @InjectView(R.id.rlay_value_text)
    RelativeLayout rlayText;
    /**
     * Read from the launch intent in onCreate; both network calls use its id.
     */
    Order order;
    /**
     * Becomes true only after a successful QR request and is never set back, so every later pay
     * tap queries the payment result.
     */
    boolean isGetQRCode = false;

    @Override
    protected int contentView() {
        return R.layout.activity_face_pay;
    }

    @OnClick(R.id.rlay_value_edit)
    void onEditClick() {
        // Makes the field focusable again and focuses it when the surrounding row is tapped.
        edtValue.setFocusable(true);
        edtValue.setFocusableInTouchMode(true);
        edtValue.requestFocus();
    }

    @OnClick(R.id.btn_pay)
    void onPayClick() {
        if (isGetQRCode)
            checkPayResult();
        else
            getQRCode();

    }

    // Keeps the amount to at most two decimal places
    @OnTextChanged(R.id.edt_value)
    void onTextChanged(Editable str) {
        try {
            String s = str.toString();
            if (s.contains(".")) {
                // If a second dot is typed, the text is cut back to the first one, e.g. "1.2."
                // with the dot at index 1 becomes "1.".
                if (s.endsWith(".")) {
                    str.delete(s.indexOf(".") + 1, s.length());
                } else {
                    // Trims anything beyond two digits after the dot, e.g. "3.145" (dot at index
                    // 1, length 5 > 4) becomes "3.14". Deleting from the Editable fires the
                    // watcher again, and that pass finds nothing left to trim.
                    if (s.length() > s.indexOf(".") + 3) {
                        str.delete(s.indexOf(".") + 3, s.length());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs only for a logged-in user; otherwise order is not read from the intent.
        if (User.isLogin()) {
            setTitle("支付宝收款");
            order = (Order) getIntentExtras().getSerializable("order");
            // Puts the cursor after any text the field already holds.
            edtValue.setSelection(edtValue.getText().length());
            // The read-only amount row and the QR image stay hidden until a QR code has been
            // fetched.
            ViewUtils.gone(rlayText);
            ViewUtils.gone(ivQRCode);
        }
    }

    private void getQRCode() {
        // An empty field, or one that does not parse as a number such as a lone ".", is rejected
        // here.
        if (TextUtils.isEmpty(edtValue.getText().toString())) {
            Toasts.shortToast(getActivity(), "请输入金额");
            return;
        }
        final double value;
        try {
            value = Double.parseDouble(edtValue.getText().toString());
        } catch (NumberFormatException e) {
            Toasts.shortToast(getActivity(), "请输入金额");
            return;
        }
        // Disabling the button blocks repeat requests while this one is in flight; each of the
        // three callbacks below re-enables it.
        btnPay.setEnabled(false);
        DadaApplication.getInstance().getApiV1().v1_0().getFacePayQRCode(order.getId(), User.get().getUserid(), value, new RestOkCallback(getActivity(), true) {
            @Override
            public void onOk(ResponseBody responseBody) {
                DevUtil.d("qw", responseBody.getContent());
                isGetQRCode = true;
                btnPay.setText("查看支付结果");
                btnPay.setEnabled(true);
                ViewUtils.visible(rlayText);
                ViewUtils.visible(ivQRCode);
                ViewUtils.gone(rlayEdit);
                Util.hideSoftInput(edtValue);
                // Shows the text exactly as typed, not the parsed double, so "5.50" stays "5.50".
                tvValue.setText(edtValue.getText().toString());
                JSONObject object = null;
                try {
                    object = new JSONObject(responseBody.getContent());
                    // The "qrCode" field of the response holds the image location that Picasso
                    // loads into the view.
                    Picasso.with(getActivity()).load(object.optString("qrCode")).into(ivQRCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(ResponseBody responseBody) {
                // The base handling runs first, and then the button is re-enabled so the user can
                // retry.
                super.onFailed(responseBody);
                btnPay.setEnabled(true);
            }

            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                btnPay.setEnabled(true);
            }
        });
    }

    private void checkPayResult() {
        DadaApplication.getInstance().getApiV1().v1_0().showPayResult(order.getId(), new RestOkCallback(getActivity(), true) {

            @Override
            public void onOk(ResponseBody responseBody) {
                JSONObject object = null;
                try {
                    object = new JSONObject(responseBody.getContent());
                    int payResult = object.optInt("payResult");
                    // A payResult of 1 shows a failure toast. Any other value, including an absent
                    // field (optInt gives 0), opens the success dialog.
                    if (payResult == 1) {
                        Toasts.shortToast(getActivity(), "支付失败");
                    } else {
                        // The amount comes from the still-filled edit field, and the account
                        // amount comes from the response.
                        showResultSuccessDialog(edtValue.getText().toString(), object.optString("accountAmount"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    final void showResultSuccessDialog(String payedValue, String counts) {
        final Dialog addSuccessdialog = new Dialog(getActivity());
        View view = ViewUtils.inflate(getActivity(), R.layout.dialog_face_pay);
        // Android requires window features to be requested before setContentView, which is called
        // further down.
        addSuccessdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView tvPayedValue = ((TextView) view.findViewById(R.id.tv_payed_value));
        tvPayedValue.setText(payedValue + "元");
        TextView tvCounts = ((TextView) view.findViewById(R.id.tv_counts));
        tvCounts.setText(counts + "元");
        view.findViewById(R.id.btn_i_know).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addSuccessdialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addSuccessdialog.dismiss();
                startActivity(new Intent(getActivity(), ActivityMyWallet.class));
                // Closing this screen keeps the user from returning to the finished payment when
                // going back from the wallet.
                finish();
            }
        });
        addSuccessdialog.setContentView(view);
        addSuccessdialog.setCanceledOnTouchOutside(true);
        addSuccessdialog.show();
    }

    /**
     * The "order" key must match the one onCreate reads with getSerializable.
     */
    public static Intent getLaunchIntent(Context ctx, Order order) {
        return new Intent(ctx, ActivityFacePay.class).putExtra("order", order);
    }

}

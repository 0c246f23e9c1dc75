/*
 * Screen where the user picks a reason for cancelling an order. onCreate reads the Order from the
 * intent and requests the reason list, and the reasons are read from a CancelOrderReasonEvent
 * received on the event bus. Each reason gets one radio button in rbContainer plus a labelled row
 * and a divider in llayReasonContainer, so the i-th button and the i-th label refer to the same
 * reason. On submit, the chosen reason either goes through a confirmation dialog to cancelOrder,
 * or opens the photo-upload screen. Any CancelEvent closes the screen.
 */
package com.velvafen.mobile.android.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.UploadErrorPhotoes;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.delivery.event.CancelEvent;
import com.velvafen.mobile.android.event.CancelOrderReasonEvent;
import com.velvafen.mobile.delivery.pojo.v2.CancelReasonInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.Toasts;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCancleOrder extends BaseToolbarActivity {

    @BindView(R.id.llay_reason_container) LinearLayout llayReasonContainer;
    @BindView(R.id.cancle_reason_container) RadioGroup rbContainer;

    IDadaApiV1 dadaApiV1;

    IDialogUtil dialogUtil;

    Order order;

    /**
     * Set only by tapping a label or radio button, and null until then.
     */
    CancelReasonInfo selectedReason;
    private String notice = "";

    public static Intent getLunchIntent(Context context, Order order) {
        return new Intent(context, ActivityCancleOrder.class).putExtra("order", order);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancle_order;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection must come before the API call below, because dadaApiV1 is null until this line
        // runs.
        getActivityComponent().inject(this);
        setTitle("选择取消订单原因");
        eventBus.register(this);
        // If the "order" extra is missing, order is null and the next line throws on getId().
        order = (Order) getIntentExtras().get("order");
        dadaApiV1.orderCancleReasonList(order.getId(), this, true);
    }

    @Subscribe public void onHandleCancelReasonEvent(CancelOrderReasonEvent event) {
        // Status 1 builds the reason list and any other status closes the screen. A JSONException
        // is only printed, which leaves the screen open with no reasons.
        if (event.getStatus() == 1) {
            JSONObject mObject;
            try {
                mObject = new JSONObject(event.getBody().getContent());

                List<CancelReasonInfo> items = JsonSerializer.parseList(mObject.optString("cancel_reason"), CancelReasonInfo.class);

                addReasonItem(items);

                notice = mObject.optString("notice");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    /**
     * Submitting needs a checked button and a selectedReason. A need_upload_img of 0 confirms
     * through a dialog and cancels with no images, 1 opens photo upload, and any other value does
     * nothing.
     */
    @OnClick(R.id.tv_sub_reason) void onCancleReasonSubClick() {
        if (isItemSelected()) {
            if (selectedReason.getNeed_upload_img() == 0) {
                dialogUtil.showReasonDialog(this, selectedReason, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(null, selectedReason.getId(), order.getId());
                    }
                });
            } else if (selectedReason.getNeed_upload_img() == 1) {
                uploadErrorPhotoes();
            }
        } else {
            Toasts.shortToast("请选择一种原因");
        }
    }

    /**
     * An empty or null list closes the screen instead of showing nothing. Labels and buttons are
     * each 48dp tall, and every label is followed by a 2-pixel divider.
     */
    private void addReasonItem(List<CancelReasonInfo> items) {
        if (items == null || items.size() == 0) {
            finish();
            return;
        }

        LinearLayout.LayoutParams nParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(getActivity(), 48.0f));

        LinearLayout.LayoutParams nNoticeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);

        LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(getActivity(), 48.0f));
        rbParams.gravity = Gravity.CENTER;

        int len = items.size();

        for (int i = 0; i < len; i++) {
            final int position = i;
            final RadioButton rb = new RadioButton(getActivity());
            rb.setButtonDrawable(R.drawable.selector_radio_button);
            rb.setLayoutParams(rbParams);
            rbContainer.addView(rb);

            final TextView tv = new TextView(getActivity());
            tv.setTextColor(0xFF000000);
            tv.setTextSize(14.0f);
            tv.setSingleLine(true);

            int b = ScreenUtils.dip2px(getActivity(), 8.0f);
            tv.setPadding(b, b, b, b);
            tv.setGravity(Gravity.CENTER_VERTICAL);

            // 需要商家同意的原因，末尾追加红色提示
            if (items.get(i).getReason_type() == 2) {
                ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.red));

                // Example: the first item with info "Shop closed" gives "1. Shop closed（需要商家同意）",
                // which is 3 + 11 + 8 = 22 characters long, so the red span covers indices 14 to
                // 22, exactly the appended suffix.
                String text = ((i + 1) + ". " + items.get(i).getInfo() + "（需要商家同意）");

                int temp = "（需要商家同意）".length();

                int len_info = text.length();

                SpannableStringBuilder mSSb = new SpannableStringBuilder(text);

                mSSb.setSpan(fcsRed, len_info - temp, len_info, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv.setText(mSSb);
            } else {
                String text = ((i + 1) + ". " + items.get(i).getInfo());
                // Because the "N. " prefix always comes first, first can never be 0, so first > 0
                // simply means a full-width "（" was found. Example: "2. Wrong address（x）" has
                // first = 16, and everything from there to the end is grey.
                int first = text.indexOf("（");
                if (first > 0) {

                    ForegroundColorSpan fcsGray = new ForegroundColorSpan(getResources().getColor(R.color.gray));

                    SpannableStringBuilder mSSb = new SpannableStringBuilder(text);

                    mSSb.setSpan(fcsGray, first, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tv.setText(mSSb);
                } else {

                    tv.setText((i + 1) + ". " + items.get(i).getInfo());
                }
            }

            tv.setLayoutParams(nParams);
            tv.setClickable(true);
            // Both the label and its radio button check the same button and record the same
            // reason, so selectedReason stays in step with the checked button.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rb.setChecked(true);
                    selectedReason = items.get(position);
                }
            });
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rb.setChecked(true);
                    selectedReason = items.get(position);
                }
            });
            View v = new View(getActivity());
            v.setBackgroundColor(getResources().getColor(R.color.gray));
            v.setLayoutParams(nNoticeParams);
            llayReasonContainer.addView(tv);
            llayReasonContainer.addView(v);
        }
    }


    /**
     * Walks the radio group's children, all of which are the RadioButtons added by addReasonItem.
     * It returns true only when one is checked and selectedReason is non-null; an empty group
     * returns false.
     */
    private boolean isItemSelected() {
        int childCount = rbContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton mRadioButton = (RadioButton) rbContainer.getChildAt(i);
            if (mRadioButton.isChecked()) {
                return selectedReason != null;
            }
        }
        return false;
    }

    /**
     * The dialog path passes null for imgs, meaning a cancel with no photos.
     */
    final void cancelOrder(List<String> imgs, int reason, long orderId) {
        dadaApiV1.cancelOrder(this, imgs, reason, orderId);
    }

    /**
     * Closes on any CancelEvent, whatever it contains.
     */
    @Subscribe public void onHandleCancelEvent(CancelEvent event) {
        finish();
    }

    /**
     * The order id and the chosen reason go to the upload screen, and this screen finishes, so
     * going back skips it.
     */
    private void uploadErrorPhotoes() {
        startActivity(UploadErrorPhotoes.getStartIntent(this, order.getId(), selectedReason));
        finish();
    }
}

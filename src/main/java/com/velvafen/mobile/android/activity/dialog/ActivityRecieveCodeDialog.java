/*
 * Shows a receive-code screen for one Order that arrives as an intent extra. It opens the soft
 * keyboard on the code field, and once more than three characters are typed it passes the code to
 * OrderOperation.finish. The resend label asks the API for a new code; when a ReceiveCodeEvent
 * reports success, the label is disabled for a 180-second countdown driven by the shared QTimer.
 * Two click handlers show or hide a second panel and move viewGroup's top margin between 0 and
 * 100dp. An OrderOperationEvent closes the screen unless its status is one of two values.
 */
package com.velvafen.mobile.android.activity.dialog;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.ReceiveCodeEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.utils.QTimer;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.SoftInputUtil;
import com.pelbeza.commons.tools.Toasts;

import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;

public class ActivityRecieveCodeDialog extends BaseToolbarActivity {

    /**
     * Stores the order under the key "order", which init reads back with getSerializable, so both
     * the key and the Serializable type must stay in step.
     */
    public static Intent getLaunchIntent(Activity activity, Order order) {
        return new Intent(activity, ActivityRecieveCodeDialog.class).putExtra("order", order);
    }

    @Inject IDadaApiV2 dadaApiV2;
    @Inject IDialogUtil dialogUtil;

    @Override protected int contentView() {
        return R.layout.dialog_receive_code;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets dadaApiV2, dialogUtil and the event bus, which eventBus.register below and the
        // listeners built in init rely on.
        getActivityComponent().inject(this);
        hideToolbar();
        init();
        // Registered last, so the subscriber methods can only be reached once order and the
        // listeners are set up.
        eventBus.register(this);
    }

    Order order;
    @InjectView(R.id.view_expend) View viewExpend;
    @InjectView(R.id.llay_group) LinearLayout viewGroup;
    @InjectView(R.id.tv_resend) TextView tvResend;

    private void init() {
        // Precondition: the intent must carry an Order under "order", as getLaunchIntent does,
        // because the resend and finish handlers dereference it.
        order = (Order) getIntentExtras().getSerializable("order");
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        final EditText text = (EditText) findViewById(R.id.finish_code_et);
        SoftInputUtil.openSoftInput(text);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.llay_code_text);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtil.openSoftInput(text);
                // The first child of layout is highlighted only while nothing has been typed yet.
                if (TextUtils.isEmpty(text.getText())) {
                    layout.getChildAt(0).setBackgroundResource(R.drawable.shape_square_choose_blue);
                }
            }
        });

        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of this call is not read here; the countdown starts only in
                // onHandleReceiveCodeEvent, after a ReceiveCodeEvent with action 1 and status 1.
                dadaApiV2.reSendRecieveCode(order.getId(), 0, getActivity(), true);
            }
        });

        text.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                // Runs on every edit, before the length check, so layout is refreshed even for
                // short or cleared input.
                dialogUtil.setFinishCodeText(text, layout);
                // The check means four or more characters. Typing the fourth one calls finish with
                // the whole string, and each later edit that leaves at least four characters calls
                // it again.
                if (text.getText().length() > 3) {
                    OrderOperation.getInstance()
                            .finish(getActivity(), false, order, null, text.getText().toString());
                }
            }
        });

        final TextView textView = (TextView) findViewById(R.id.tv_expend);
        final View layoutExpend = findViewById(R.id.llay_expend);
        layoutExpend.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Expanding closes the keyboard, shows viewExpend, drops viewGroup's top margin to
                // 0, restyles the label and hides resend. The close handler below must undo each
                // of these steps.
                SoftInputUtil.closeSoftInput(text);
                viewExpend.setVisibility(View.VISIBLE);
                setMargin(0);
                textView.setTextColor(getActivity().getResources().getColor(R.color.black));
                textView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_bg));
                tvResend.setVisibility(View.GONE);
            }
        });
        View btnClose = findViewById(R.id.btn_close_expend);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewExpend.setVisibility(View.GONE);
                // 100dp is converted to pixels for the current density before it becomes the top
                // margin again.
                setMargin(DensityUtils.dip2px(getActivity(), 100.0F));
                textView.setTextColor(getActivity().getResources().getColor(R.color.blue));
                textView.setBackgroundColor(getActivity().getResources().getColor(android
                        .R.color
                        .transparent));
                tvResend.setVisibility(View.VISIBLE);
            }
        });

        TextView tvDescrib = (TextView) findViewById(R.id.tv_describ_qr);
        tvDescrib.setText(Html.fromHtml("<br />" +
                "微信扫一扫左方二维码<br />" +
                "点击关注<br />" +
                "或搜索公众号<br />" +
                "<font color='#2490fa'>[达达快送]</font> 关注"));
        TextView tvPhoneCall = (TextView) findViewById(R.id.tv_phone_call);
        // The receiver's phone number sits inside a font tag, so Html.fromHtml renders it in its
        // own colour within the sentence.
        tvPhoneCall.setText(Html.fromHtml("收货码已经发送至收货人手机" + "<font color='#EB4200'>" +
                order.getReceiver_phone() + "</font> 上"));
        // Each of the four transition types is set to the animator LayoutTransition already holds
        // for it. The transition is then attached to viewGroup so its child layout changes are
        // animated.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, transition.getAnimator
                (LayoutTransition.CHANGE_DISAPPEARING));
        transition.setAnimator(LayoutTransition.APPEARING, transition.getAnimator
                (LayoutTransition.APPEARING));
        transition.setAnimator(LayoutTransition.DISAPPEARING, transition.getAnimator
                (LayoutTransition.DISAPPEARING));
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, transition.getAnimator
                (LayoutTransition.CHANGE_APPEARING));
        viewGroup.setLayoutTransition(transition);
    }

    @Subscribe public void onHandleReceiveCodeEvent(ReceiveCodeEvent event) {
        // Only action 1 with status 1 starts the countdown; every other combination is ignored.
        if (event.getAction() == 1) {
            if (event.getStatus() == 1) {
                Toasts.shortToast("重发成功");
                tvResend.setTextColor(Color.parseColor("#a8a8a8"));
                // Disabling the label blocks further resend requests until the countdown
                // re-enables it.
                tvResend.setEnabled(false);
                // 180 * 1000L gives 180000 ms on the shared timer.
                timer.withCountDownTime(180 * 1000L).start(new QTimer.DelayAction() {
                    @Override public void doAction(QTimer timer) {
                        // Integer division truncates, so 179500 ms shows as 179 and anything under
                        // 1000 ms counts as 0. A 0 restores the label and stops the timer.
                        int remainTime = (int) (timer.getCountDownTime() / 1000);
                        if (remainTime == 0) {
                            tvResend.setEnabled(true);
                            tvResend.setTextColor(Color.parseColor("#2490fa"));
                            tvResend.setText("重新发送收货码");
                            timer.stop();
                        } else {
                            tvResend.setText(remainTime + "s后可重新发送");
                        }
                    }
                });
            }
        }
    }


    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops any countdown that onHandleReceiveCodeEvent started on the shared timer.
        timer.stop();
    }

    /**
     * Only the top margin is set; left, right and bottom are forced to 0. The cast requires
     * viewGroup's parent to supply MarginLayoutParams, and setLayoutParams applies the change.
     */
    final void setMargin(int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                viewGroup.getLayoutParams();
        params.setMargins(0, margin, 0, 0);
        viewGroup.setLayoutParams(params);
    }

    /**
     * A single instance is created with the activity. Every successful resend reconfigures and
     * restarts it, and onDestroy stops it.
     */
    private QTimer timer = new QTimer();

    @Subscribe public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // A status of "319" or "-319" leaves the screen open, while any other value, for example
        // "200", finishes it. The isFinishing check avoids calling finish a second time.
        if (!event.status.equals("319") && !event.status.equals("-319")
                && !isFinishing()) {
            finish();
        }
    }
}

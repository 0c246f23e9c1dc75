/*
 * Collects the receipt code a customer received so the courier can complete the order. init reads
 * the order and the options from the intent, closes the screen if there is no order, and shows the
 * receiver's phone with its last four digits. For codeType 3 it also asks the presenter to bind a
 * virtual number at once. Each text change redraws the code boxes, and from the fourth character
 * on the code is submitted through SignFlowPresenter. The resend control offers retrieval options
 * that call VirtualPhonePresenter. Its callbacks (showPhoneLoading, showPhone, showPhoneResult)
 * start a three-minute countdown or open contact dialogs. EventBus events for order failure,
 * operation results and certain photo actions close the screen.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.OrderFailEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.order.exception.PhoneNumberWatcher;
import com.velvafen.mobile.delivery.event.PhotoEvent;
import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.ViewBindVirtualNum;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import app.delivery.api.OrderDataSource;
import app.common.permission.PhoneHelper;
import app.common.permission.CountdownTimer;
import app.common.permission.OrderDialogHandler;
import app.common.permission.DateUtils2;
import app.dialog.callback2.BaseDialogHelper;
import app.util3.SharedPrefs;
import app.util3.KeyboardUtil;
import app.util3.JsonUtil2;
import app.util3.EventParams;
import app.order.barcode.VirtualPhonePresenter;
import app.order.barcode.SignFlowPresenter;
import k.i.g.f.w.p.delivery.VirtualPhoneView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityInputCodeDialog extends ImdadaActivity implements VirtualPhoneView {

    @BindView(R.id.finish_code_et)
    public EditText finishCodeET;
    @BindView(R.id.llay_code_text)
    public LinearLayout llayCodeText;
    @BindView(R.id.tv_expend)
    public TextView tvExpend;
    /**
     * Read from "code_type", default 1. The value 3 changes the toasts, the resend texts and
     * options, the bind flag and the submit parameters.
     */
    public int codeType;
    public Order order;
    public OrderDataSource codeHelper;
    @BindView(R.id.tv_phone_call)
    public TextView tvMsg;

    /**
     * Stopped in onDestroy so ticks no longer touch the views after the activity is gone.
     */
    public CountdownTimer countDownTimer = new CountdownTimer();
    public OrderDialogHandler codeInputHelper;
    /**
     * Copied onto an incoming OrderFailEvent before the screen closes.
     */
    public int failType;
    public VirtualPhonePresenter presenter;
    public int forceReason;
    public String forceRemark;
    /**
     * The default of 1 matches the default used when reading "key_from_type".
     */
    public int fromType = 1;

    /**
     * Uses failType 0, forceReason 0, an empty remark and fromType 1.
     */
    public static Intent createIntent(Activity context, Order order, int codeType) {
        return createFullIntent(context, order, codeType, 0, 0, "", 1);
    }

    public static Intent createFailIntent(Activity context, Order order, int codeType, int failType) {
        return createFullIntent(context, order, codeType, failType, 0, "", 1);
    }

    public static Intent createForceIntent(Activity context, Order order, int codeType, int forceReason, String forceRemark, int fromType) {
        return createFullIntent(context, order, codeType, 0, forceReason, forceRemark, fromType);
    }

    /**
     * Every key written here must match the key read in init, or the value falls back to that
     * key's default.
     */
    public static Intent createFullIntent(Activity context, Order order, int codeType, int failType, int forceReason, String forceRemark, int fromType) {
        return new Intent(context, ActivityInputCodeDialog.class)
                .putExtra("order", order)
                .putExtra("code_type", codeType)
                .putExtra("fail_type", failType)
                .putExtra("key_force_reason", forceReason)
                .putExtra("key_force_remark", forceRemark)
                .putExtra("key_from_type", fromType);
    }

    @Override
    public void onLayoutReady() {
        getActivityComponent().openInputCodeDialog(this);
    }

    /**
     * Lets the user replace the phone used for the virtual number. The confirm button starts
     * disabled, and the PhoneNumberWatcher receives both the error label and the dialog. On
     * confirm, a valid mobile number is saved under "bind_virtual_num" plus the order id, logged,
     * and followed by a fresh dial-number query. An invalid number shows the error label and keeps
     * the dialog open. Any other button dismisses the dialog and still runs the query.
     */
    public final void showChangePhoneDialog(final Order order) {
        View view = getLayoutInflater().inflate(R.layout.custom_view_bind_virtual_num_change_phone, null);
        final View tvWrongNum = view.findViewById(R.id.tv_wrong_num);
        final EditText editText = view.findViewById(R.id.et_content);
        MultiDialogView.Builder builder = new MultiDialogView.Builder(this, MultiDialogView.Style.Alert,
                0, "changePhoneByVirtualNum");
        builder.setDestructiveButtons(getString(R.string.confirm)).setCancelText(getString(R.string.cancel))
                .setCancelable(false);
        builder.setCustomView(view);
        final MultiDialogView dialog = builder.create();
        editText.addTextChangedListener(new PhoneNumberWatcher(tvWrongNum, dialog));

        dialog.setOnItemClickListener(new BaseDialogHelper(this) {
            @Override
            public void onDialogItemClick(Object item, int position) {
                if (position == 0) {
                    String phone = editText.getText().toString();
                    if (PhoneHelper.isMobileNumber(phone)) {
                        tvWrongNum.setVisibility(View.INVISIBLE);
                        SharedPrefs.getInstance().putString("bind_virtual_num" + order.getId(), phone);
                        AppLogSender.setRealTimeLog("1006267",
                                EventParams.of("orderId", order.getId()).put("changePhone", phone).getParams());
                        DDToast.showToast("更换手机号码成功！");
                        dialog.forceDismiss();
                        KeyboardUtil.hideSoftInput(view);
                        presenter.queryDialNumber(order.getId());
                    } else {
                        tvWrongNum.setVisibility(View.VISIBLE);
                    }
                } else {
                    dialog.forceDismiss();
                    KeyboardUtil.hideSoftInput(view);
                    presenter.queryDialNumber(order.getId());
                }
            }
        });

        dialog.setTouchOutsideCancel(false).show();
        // This is called after show(), so the confirm button starts disabled.
        dialog.setButtonEnabled(0, false);
    }

    /**
     * Confirms the send or resend, then locks the resend control for 180000 ms. On each tick the
     * value is truncated to whole seconds, so 125400 ms reads as 125 and the label shows "125s"
     * with a wait message. Because of truncation, anything under 1000 ms reads as 0. At 0 the
     * control is re-enabled, recoloured and relabelled for codeType, and the timer stops.
     */
    @Override
    public void showPhoneLoading() {
        DDToast.showToast(codeType == 3 ? "发送成功" : "重发成功");
        countDownTimer.withElapsed(3 * 60 * 1000).start(new CountdownTimer.TickListener() {
            @Override
            public void onTick(final CountdownTimer timer2) {
                int elapsedSecond = (int) (timer2.getElapsedTime() / 1000);
                if (elapsedSecond == 0) {
                    tvExpend.setEnabled(true);
                    tvExpend.setTextColor(Color.parseColor("#2490fa"));
                    if (codeType == 3) {
                        tvExpend.setText(R.string.resend_receive_code);
                    } else {
                        tvExpend.setText(R.string.resend);
                    }
                    timer2.stop();
                } else {
                    tvExpend.setEnabled(false);
                    tvExpend.setTextColor(ContextCompat.getColor(ActivityInputCodeDialog.this, R.color.gray_999999));
                    tvExpend.setText(elapsedSecond + "s后重新选择获取方式");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_receive_code;
    }

    public final void init() {
        setTitle("填写收货码");
        // The order comes from the "order" extra. Without it the screen closes before any code
        // dereferences the order.
        order = (Order) getExtras2().getSerializable("order");

        if (order == null) {
            finish();
            return;
        }
        failType = getExtras2().getInt("fail_type", 0);
        codeType = getIntent().getIntExtra("code_type", 1);
        forceReason = getIntent().getIntExtra("key_force_reason", 0);
        forceRemark = getIntent().getStringExtra("key_force_remark");
        fromType = getIntent().getIntExtra("key_from_type", 1);
        // This branch runs only when codeType is 3, so the second argument is always 1 here.
        if (codeType == 3) {
            presenter.bindVirtualNumber(order.getId(), codeType == 3 ? 1 : 0);
        }
        String receivePhone = order.getReceiver_phone();
        // A Chinese mobile number is shown by its last four digits. Any other 11-character value
        // is masked the same way, and shorter or longer values are shown as-is. For example, an
        // 11-digit number ending in 5678 yields a message ending in 5678 followed by the "phone"
        // wording.
        if (PhoneHelper.isChinaMobileNumber(receivePhone)) {
            tvMsg.setText(Html.fromHtml("收货码已经发送到尾号为" + order.getReceiver_phone().substring(order.getReceiver_phone().length() - 4) + "的手机"));
        } else {
            try {
                if (!TextUtils.isEmpty(receivePhone) && receivePhone.length() == 11) {
                    tvMsg.setText(Html.fromHtml("收货码已经发送到尾号为" + receivePhone.substring(receivePhone.length() - 4) + "的手机"));
                } else {
                    tvMsg.setText(receivePhone); //不是手机号码就直接显示好了
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the keyboard on the hidden input. When nothing has been typed yet, it also highlights
     * the first code box.
     */
    @OnClick(R.id.llay_code_text)
    public void inputCodeClick() {
        KeyboardUtil.showSoftInput(finishCodeET);
        if (TextUtils.isEmpty(finishCodeET.getText())) {
            llayCodeText.getChildAt(0).setBackgroundResource(R.drawable.shape_square_choose_blue);
        }
    }

    /**
     * Offers a single call action; only button position 0 dials the given number.
     */
    @Override
    public void showPhone(final String phone) {
        new MultiDialogView.Builder(ActivityInputCodeDialog.this, MultiDialogView.Style.Alert, 6, "ContactBySysPhone")
                .setTitle(getString(R.string.tel_sender)).setTitleBold(true)
                .setMessage(getString(R.string.tel_tip))
                .setMessageColor(ContextCompat.getColor(ActivityInputCodeDialog.this, R.color.gray_666666))
                .setDestructiveButtons(getString(R.string.call))
                .setItemClickListener(new BaseDialogHelper(this) {

                    @Override
                    public void onDialogItemClick(Object item, int position) {
                        if (position == 0) {
                            PhoneHelper.dialPhone(ActivityInputCodeDialog.this, phone);
                        }
                    }
                })
                .create().setTouchOutsideCancel(true).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before registering on the bus, so the event handlers never see an unread
        // order.
        init();
        eventBus.register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimer.stop();
    }

    /**
     * Priority 1 means this handler receives the event before lower-priority subscribers. It sets
     * the event's state to this screen's failType, hides the keyboard and closes.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onGetOrderFailEvent(OrderFailEvent orderFailEvent) {
        orderFailEvent.setState(failType);
        KeyboardUtil.hideSoftInput(finishCodeET);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // Status "319" leaves the screen open. Any other status closes it unless it is already
        // finishing.
        if (event.status.equals("319")) {
            return;
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRefuseTakePhotoEvent(PhotoEvent event) {
        int action = event.getAction();
        // Only photo actions 3, 4 and 5 close the screen; other actions are ignored.
        if (action == 3 || action == 4 || action == 5) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @OnTextChanged(R.id.finish_code_et)
    public void onTextChanged() {
        // Redraws the code boxes on every change, including deletions, before the length check.
        codeInputHelper.resetVerifyCodeBoxes(finishCodeET, llayCodeText);
        // submit as soon as more than three characters have been entered
        if (finishCodeET.getText().length() > 3) {
            // Default submit parameters are an empty source type and code type 3. When codeType is
            // 3 they become "11" and 4. For example, typing the fourth character of "1234" on a
            // type-1 screen submits "1234" with "" and 3.
            String from_type = "";
            int cod_type = 3;
            if (codeType == 3) {
                from_type = "11";
                cod_type = 4;
            }
            SignFlowPresenter.getInstance().submitOrderInternal(
                    getActivity3(),
                    false,
                    order,
                    from_type,
                    finishCodeET.getText().toString(),
                    forceReason,
                    forceRemark,
                    cod_type,
                    fromType
            );
        }
    }

    @OnClick(R.id.tv_expend)
    public void selectResendType() {
        // With codeType 3 there are two options, so position 2 is reachable only on other screens.
        String[] buttons = codeType == 3 ? new String[]{
                getString(R.string.sms_capture), getString(R.string.voice_capture)
        } : new String[]{
                getString(R.string.sms_capture), getString(R.string.voice_capture),
                getString(R.string.sender_capture)
        };
        MultiDialogView dialog = new MultiDialogView.
                Builder(this, MultiDialogView.Style.ActionSheet, 0, "selectResendType").setItemClickListener(new BaseDialogHelper(ActivityInputCodeDialog.this) {
            @Override
            public void onDialogItemClick(Object item, int position) {
                // Position 0 requests a bind, position 1 an unbind, and position 2 a dial-number
                // query.
                if (position == 0) {
                    presenter.bindVirtualNumber(order.getId(), codeType == 3 ? 1 : 0);
                }
                if (position == 1) {
                    presenter.unbindVirtualNumber(order.getId()); //语音
                }
                if (position == 2) {
                    presenter.queryDialNumber(order.getId());
                }
            }
        }).setTitle(getString(R.string.select_way_capture)).setDestructiveButtons(buttons).create();
        dialog.setTouchOutsideCancel(true).show();
    }

    /**
     * Shows the virtual-number contact dialog for this order. The change-phone action opens
     * showChangePhoneDialog. The call action first logs the call when a transporter user id is set
     * (non-zero), then dials.
     */
    @Override
    public void showPhoneResult(final String phone, NewVirtualPhoneResult info) {
        ViewBindVirtualNum viewBindVirtualNum = new ViewBindVirtualNum(getActivity3(), null);
        viewBindVirtualNum.setupContent(false, info, phone, 1, order.getId(), false, false, "FINISH", null);
        viewBindVirtualNum.showContactDialog(new ViewBindVirtualNum.ContactActionListener() {
            @Override
            public void onChangePhone() {
                showChangePhoneDialog(order);
            }

            @Override
            public void onCallPhone(String phone) {
                if (Transporter.getUserId() != 0) {
                    AppLogSender.setAccumulateLog(
                            "10150", JsonUtil2.toJson(
                                    EventParams.of("order_id", order.getId())
                                            .put("transporter_id", Transporter.getUserId())
                                            .put("type", 1).put("isVirtual", 1)
                                            .put("log_time", DateUtils2.currentTimeSeconds())
                                            .getParams()
                            )
                    );
                }
                PhoneHelper.dialPhone(ActivityInputCodeDialog.this, phone);
            }
        }, null);
    }
}

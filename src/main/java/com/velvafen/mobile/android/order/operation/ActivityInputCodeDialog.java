/*
 * Dialog-style screen where a receipt code for an order is typed in, and where the code can be
 * requested again by SMS, by voice call or through the sender. The order, code type and fail type
 * arrive as intent extras, and with code type 3 an SMS code is requested as soon as the screen
 * opens. Each text change redraws the code boxes and, from the fourth character on, asks the
 * shared OrderOperationPresenter to finish the order. onCloseClicked2 starts a 180-second
 * countdown that keeps the resend link disabled, and EventBus events for order operations, refused
 * photos and failed orders decide when the screen closes. The contact dialogs dial a number, and
 * the virtual-number dialog can also rebind the order's calling phone through the order service.
 */
package com.velvafen.mobile.android.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.data.ActivityHelper;
import com.velvafen.mobile.android.event.GetOrderFailEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RefuseTakePhotoEvent;
import com.velvafen.mobile.android.order.operation.contract.InputCodeView;
import com.velvafen.mobile.android.order.operation.presenter.InputCodePresenter;
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.CountDownTimer2;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.pelbeza.commons.tools.PhoneUtil;
import com.velvafen.mobile.android.utils.TimeUtils;
import com.velvafen.mobile.android.view.multidialog.DialogDismissListener;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.base.basemvp.MvpView;
import app.util3.JsonUtil2;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.MoneyFormatter;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityInputCodeDialog extends ImdadaActivity implements InputCodeView {
    ActivityHelper activityHelper;
    /**
     * Code type read from the intent, 1 when absent; the value 3 requests an SMS code on open,
     * limits the resend choices to SMS and voice, and picks the toast and link texts.
     */
    private int codeType;
    /**
     * Presenter used for every code request made here; it is not constructed in this class.
     */
    InputCodePresenter resendPresenter;
    @BindView(R.id.finish_code_et)
    EditText finishCodeET;
    /**
     * Helper that draws the typed characters into the boxes of llayCodeText on each text change.
     */
    DialogUtil codeInputHelper;
    @BindView(R.id.llay_code_text)
    LinearLayout llayCodeText;
    /**
     * Drives the resend countdown started in onCloseClicked2; it is cancelled in onDestroy.
     */
    private CountDownTimer2 countDownTimer = new CountDownTimer2();
    private Order order;
    @BindView(R.id.tv_expend)
    TextView tvExpend;
    @BindView(R.id.tv_phone_call)
    TextView tvMsg;
    /**
     * Fail type from the intent, 0 when absent, passed to GetOrderFailEvent.handle.
     */
    private int failType;

    /**
     * Same as newIntentWithFailType with a fail type of 0.
     */
    public static Intent newIntent(Activity context, Order order, int codeType) {
        return newIntentWithFailType(context, order, codeType, 0);
    }

    public static Intent newIntentWithFailType(Activity context, Order order, int codeType, int failType) {
        // The extra keys must match the ones read in onCloseClicked, and the order must be
        // Serializable because it is read back with getSerializable.
        return new Intent(context, ActivityInputCodeDialog.class).putExtra("order", order).putExtra("code_type", codeType).putExtra("fail_type", failType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_receive_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCloseClicked();
        ViewInjector.inject(this);
    }

    private void onCloseClicked() {
        setTitle("填写收货码");
        // Every later step uses the order, so a missing order closes the screen at once.
        this.order = (Order) getIntentExtras().getSerializable("order");
        if (this.order == null) {
            finish();
            return;
        }
        // fail_type is read from the extras bundle and code_type straight from the intent; each
        // default applies only when its key is missing.
        this.failType = getIntentExtras().getInt("fail_type", 0);
        this.codeType = getIntent().getIntExtra("code_type", 1);
        int resendReceiveCode = 0;
        // For code type 3 an SMS code is requested right away; the inner check is then always
        // true, so the flag sent is 1.
        if (this.codeType == 3) {
            InputCodePresenter inputCodePresenter = this.resendPresenter;
            long id = this.order.getId();
            if (this.codeType == 3) {
                resendReceiveCode = 1;
            }
            inputCodePresenter.sendSmsCode(id, resendReceiveCode);
        }
        String phoneNumber = this.order.getReceiver_phone();
        // A valid phone number is cut to its last four digits inside the prompt, for example
        // 13812345678 gives 5678; any other value is shown as it stands.
        if (PhoneUtil.isPhoneNumber(phoneNumber)) {
            this.tvMsg.setText(Html.fromHtml("收货码已经发送到尾号为" + this.order.getReceiver_phone().substring(this.order.getReceiver_phone().length() - 4) + "的手机"));
        } else {
            this.tvMsg.setText(phoneNumber);
        }
    }

    @OnClick({R.id.llay_code_text})
    void inputCodeClick() {
        KeyboardUtils.showSoftInput(this.finishCodeET);
        if (TextUtils.isEmpty(this.finishCodeET.getText())) {
            this.llayCodeText.getChildAt(0).setBackgroundResource(R.drawable.shape_square_choose_blue);
        }
    }

    @OnTextChanged({R.id.finish_code_et})
    void onTextChanged() {
        // The boxes are redrawn first, so the display already matches the text when a submit is
        // made.
        this.codeInputHelper.setFinishCodeText(this.finishCodeET, this.llayCodeText);
        // Submit as soon as more than three characters are entered
        if (this.finishCodeET.getText().length() > 3) {
            // The length check runs on every change, so four characters call finishOrder and
            // typing a fifth calls it again.
            OrderOperationPresenter.getInstance().finishOrder(getViewParent(), false, this.order, null, this.finishCodeET.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from touching the views once the screen is destroyed.
        this.countDownTimer.cancel();
    }

    @Override
    protected void initView() {
        getActivityComponent2().inject(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent orderOperationEvent) {
        // Codes 319 and -319 leave the screen open; any other operation result closes it unless it
        // is already finishing.
        if (orderOperationEvent.code.equals("319") || orderOperationEvent.code.equals("-319")) {
        } else if (!isFinishing()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRefuseTakePhotoEvent(RefuseTakePhotoEvent event) {
        int stageType = event.getType();
        // Only refuse-photo stages 3, 4 and 5 close the screen.
        if ((stageType == 3 || stageType == 4 || stageType == 5) && !isFinishing()) {
            finish();
        }
    }

    /**
     * Priority 1 makes EventBus hand the event to this subscriber before lower-priority ones; the
     * event is handled with the stored fail type, then the keyboard is hidden and the screen
     * closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onGetOrderFailEvent(GetOrderFailEvent event) {
        event.handle(this.failType);
        KeyboardUtils.hideSoftInput(this.finishCodeET);
        finish();
    }

    @Override
    public void onCloseClicked2() {
        // The toast text depends on whether the code type is 3, and the resend link is then locked
        // for 180000 ms, that is 180 seconds.
        ToastUtils.show(this.codeType == 3 ? "发送成功" : "重发成功");
        this.countDownTimer.start(180000L).setCallback(new CountDownTimer2.CountDownCallback() {
            @Override
            public void onTick(CountDownTimer2 timer) {
                // Whole seconds left, truncated: 2500 ms gives 2, and anything under 1000 ms gives
                // 0, which ends the countdown.
                int second = (int) (timer.getMillisUntilFinished() / 1000);
                if (second == 0) {
                    ActivityInputCodeDialog.this.tvExpend.setEnabled(true);
                    ActivityInputCodeDialog.this.tvExpend.setTextColor(Color.parseColor("#2490fa"));
                    // The link reads resend-receive-code for type 3 and plain resend otherwise.
                    if (ActivityInputCodeDialog.this.codeType == 3) {
                        ActivityInputCodeDialog.this.tvExpend.setText(R.string.resend_receive_code);
                    } else {
                        ActivityInputCodeDialog.this.tvExpend.setText(R.string.resend);
                    }
                    // The timer is cancelled here, so no later tick disables the link again.
                    timer.cancel();
                    return;
                }
                // While seconds remain, the link stays disabled and grey and shows the count, so
                // 120 seconds left shows as 120s.
                ActivityInputCodeDialog.this.tvExpend.setEnabled(false);
                ActivityInputCodeDialog.this.tvExpend.setTextColor(ContextCompat.getColor(ActivityInputCodeDialog.this, R.color.brand_text_light_gray));
                ActivityInputCodeDialog.this.tvExpend.setText(second + "s后重新选择获取方式");
            }
        });
    }

    @Override
    public void showCallSenderDialog(final String phone) {
        // Single-item alert in which item 0 dials the given phone number directly.
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 6, "ContactByVirtualNum").setTitle(getString(R.string.tel_sender)).setCancelable(true).setMessage((CharSequence) getString(R.string.tel_tip)).setMessageColor(ContextCompat.getColor(this, R.color.text_gray)).setItems(new String[]{getString(R.string.call)}).setOnItemClickListener(new DialogItemClickListener(this) {
            @Override
            public void onDialogItemClick(Object object, int position) {
                if (position == 0) {
                    PhoneUtil.callPhone(ActivityInputCodeDialog.this, phone);
                }
            }
        }).create().setCancelableOnTouchOutside(true).show();
    }

    @Override
    public void showVirtualNumberDialog(final String phone) {
        MultiDialogView.Builder builder = new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 6, "ContactByVirtualNum");
        builder.setTitle(getString(R.string.tel_sender)).setCancelable(true).setMessage((CharSequence) getString(R.string.tel_tip)).setMessageColor(ContextCompat.getColor(this, R.color.text_gray)).setItems(new String[]{getString(R.string.call)}).setOnItemClickListener(new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object object, int position) {
                if (position == 0) {
                    if (Transporter.getUserId() != 0) {
                        // Event 10150 is logged with the order id, transporter id and a
                        // virtual-call flag only when a transporter id is set; the call is made
                        // either way.
                        AppLogger.log("10150", JsonUtil2.toJson(MapBuilder.create("order_id", Long.valueOf(ActivityInputCodeDialog.this.order.getId())).put("transporter_id", Integer.valueOf(Transporter.getUserId())).put("type", 1).put("isVirtual", 1).put("log_time", Long.valueOf(TimeUtils.currentTime())).build()));
                    }
                    PhoneUtil.callPhone(ActivityInputCodeDialog.this, phone);
                }
            }
        });
        // The custom view shows the current transporter's own phone, formatted, and this same text
        // view is updated after a successful rebind.
        View customContentView = getLayoutInflater().inflate(R.layout.custom_view_bind_virtual_num, null);
        customContentView.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) customContentView.findViewById(R.id.tv_virtual_title);
        TextView tvPhoneNum = (TextView) customContentView.findViewById(R.id.tv_phone_num);
        tvTitle.setText("联系客户，请使用以下手机号");
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.brand_text_light_gray));
        tvPhoneNum.setText(MoneyFormatter.formatPhone(Transporter.getUserPhone()));
        builder.setCustomView(customContentView);
        final MultiDialogView multiDialogView = builder.create();
        multiDialogView.setCancelableOnTouchOutside(true).show();
        // Changing the number hides this dialog, and the change dialog's dismiss listener shows it
        // again.
        customContentView.findViewById(R.id.tv_change_phone_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityInputCodeDialog.this.showChangePhoneDialog(tvPhoneNum, ActivityInputCodeDialog.this.order, multiDialogView);
                multiDialogView.hide();
            }
        });
    }

    /**
     * Dialog for rebinding the order's calling phone; callNumView is updated on success, and
     * customView is shown again whenever this dialog is dismissed.
     */
    private void showChangePhoneDialog(TextView callNumView, Order order, MultiDialogView customView) {
        View changePhoneCustomView = getLayoutInflater().inflate(R.layout.custom_view_bind_virtual_num_change_phone, null);
        View wrongNumView = changePhoneCustomView.findViewById(R.id.tv_wrong_num);
        EditText etNum = (EditText) changePhoneCustomView.findViewById(R.id.et_content);
        MultiDialogView.Builder builder = new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 0, "changePhoneByVirtualNum");
        // Auto-dismiss is off, so confirming an invalid number leaves the dialog open with the
        // error visible.
        builder.setCancelText(getString(R.string.cancel)).setItems(new String[]{getString(R.string.confirm)}).setAutoDismiss(false);
        builder.setCustomView(changePhoneCustomView);
        MultiDialogView changePhoneDialog = builder.create();
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty input that does not start with "1" shows the error and disables the
                // confirm button.
                if (!s.toString().startsWith("1") && !TextUtils.isEmpty(s)) {
                    changePhoneDialog.setItemEnabled(0, false);
                    wrongNumView.setVisibility(View.VISIBLE);
                } else {
                    // Confirm is only enabled for a full eleven-digit number
                    if (s.length() == 11) {
                        // For example 13812345678 enables confirm, 138 keeps it disabled with no
                        // error shown, and 238 takes the branch above and shows the error.
                        changePhoneDialog.setItemEnabled(0, true);
                    } else {
                        changePhoneDialog.setItemEnabled(0, false);
                    }
                    wrongNumView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        changePhoneDialog.setOnItemClickListener(new DialogItemClickListener(this) {
            @Override
            public void onDialogItemClick(Object o, int which) {
                if (which == 0) {
                    // The full number is checked again with isMobilePhone, because the watcher
                    // checks only the first digit and the length.
                    String phoneNum = etNum.getText().toString();
                    if (!PhoneUtil.isMobilePhone(phoneNum)) {
                        wrongNumView.setVisibility(View.VISIBLE);
                        return;
                    }
                    wrongNumView.setVisibility(View.INVISIBLE);
                    Activity activity = getActivity();
                    // The request needs an MvpView for its transformer and its bindAutoDispose
                    // call; without one, nothing is sent.
                    if (activity instanceof MvpView) {
                        MvpView mvpView = (MvpView) activity;
                        ApiFactory.ApiContainer.getInstance().getOrderService().changeBindPhone(order.getId(), phoneNum).compose(ResponseTransformer.transform(mvpView, true)).as(mvpView.bindAutoDispose()).subscribe(new ResponseSubscriber<ResponseBody>(mvpView) {
                            @Override
                            public void onSuccess(ResponseBody body) {
                                // Only after the server accepts the change are the shown number
                                // and the stored value updated.
                                callNumView.setText(phoneNum);
                                SharedPrefs prefs = SharedPrefs.getInstance();
                                // The number is stored per order under bind_virtual_num plus the
                                // order id, so order 42 uses the key bind_virtual_num42.
                                prefs.putString("bind_virtual_num" + order.getId(), phoneNum);
                                ToastUtils.show("更换手机号码成功！");
                                // Dismissing here also fires the dismiss listener below, which
                                // shows the contact dialog again.
                                changePhoneDialog.dismiss();
                                KeyboardUtils.hideSoftInput(changePhoneCustomView);
                            }
                        });
                    }
                }
            }
        });
        changePhoneDialog.setCancelableOnTouchOutside(true).setOnDismissListener(new DialogDismissListener() {
            @Override
            public void onDismiss(Object object) {
                customView.show();
            }
        }).show();
        // Confirm starts disabled after the dialog is shown, so nothing can be sent before the
        // watcher enables it.
        changePhoneDialog.setItemEnabled(0, false);
    }

    @OnClick({R.id.tv_expend})
    void selectResendType() {
        String[] items;
        // Type 3 offers SMS and voice only; every other type adds a third choice, the sender.
        if (this.codeType == 3) {
            items = new String[]{getString(R.string.sms_capture), getString(R.string.voice_capture)};
        } else {
            items = new String[]{getString(R.string.sms_capture), getString(R.string.voice_capture), getString(R.string.sender_capture)};
        }
        new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet, 0, "selectResendType").setOnItemClickListener(new DialogItemClickListener(this) {
            @Override
            public void onDialogItemClick(Object object, int position) {
                int resendReceiveCode = 0;
                // Position 0 sends an SMS with flag 1 for type 3 and 0 otherwise, position 1 asks
                // for a voice code, and position 2, which exists only in the three-item list, asks
                // the sender using the order's supplier phone.
                if (position == 0) {
                    InputCodePresenter presenter = ActivityInputCodeDialog.this.resendPresenter;
                    long orderId = ActivityInputCodeDialog.this.order.getId();
                    if (ActivityInputCodeDialog.this.codeType == 3) {
                        resendReceiveCode = 1;
                    }
                    presenter.sendSmsCode(orderId, resendReceiveCode);
                }
                if (position == 1) {
                    ActivityInputCodeDialog.this.resendPresenter.sendVoiceCode(ActivityInputCodeDialog.this.order.getId());
                }
                if (position == 2) {
                    ActivityInputCodeDialog.this.resendPresenter.sendCodeBySender(ActivityInputCodeDialog.this.order.getId(), ActivityInputCodeDialog.this.order.getSupplier_phone());
                }
            }
        }).setTitle(getString(R.string.select_way_capture)).setItems(items).create().setCancelableOnTouchOutside(true).show();
    }
}

/*
 * An activity where a receipt code is typed for an order passed in the Intent; once four or more
 * characters are entered, the order is submitted for finishing through OrderOperation. Resending
 * the code goes through resendPresenter, which reports back through the ResendCodeView callbacks
 * that start a 180-second countdown on tvExpend or open call and virtual-number dialogs. The
 * virtual-number dialog can open a nested dialog that rebinds the contact phone on the server and
 * then shows the first dialog again. EventBus events about order operations, photo refusal and
 * order failure close the screen.
 */
package com.velvafen.mobile.android.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.common.utils.CountDownHelper;
import app.common.permission.PhoneHelper;
import com.velvafen.mobile.library.utils.TimeUtils;
import com.velvafen.mobile.android.event.GetOrderFailEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RefuseTakePhotoEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.multidialog.OnDialogDismissListener;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.DistanceFormatter;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityInputCodeDialog extends ImdadaActivity implements ResendCodeView {

  @BindView(R.id.tv_phone_call)
  TextView tvMsg;
  @BindView(R.id.finish_code_et)
  EditText finishCodeET;
  @BindView(R.id.tv_expend)
  TextView tvExpend;
  @BindView(R.id.llay_code_text)
  LinearLayout llayCodeText;

  IDialogUtil dialogUtil;
  ResendCodePresenter resendPresenter;
  IDadaApiV2 dadaApiV2;

  /**
   * Set from the Intent in initOrderView; the click, dialog and event handlers all read it.
   */
  private Order order;
  /**
   * failType is only handed to GetOrderFailEvent.handle; codeType picks the resend options, toast
   * text and button label, and when it is 3 a code is requested as soon as the screen opens.
   */
  private int failType;
  private int codeType;
  /**
   * Shared by every resend; onDestroy cancels it so ticks stop once the screen is gone.
   */
  private CountDownHelper countDownTimer = new CountDownHelper();

  /**
   * Leaves failType at 0, the same default initOrderView uses when the extra is absent.
   */
  public static Intent createIntent(Activity activity, Order order, int codeType){
    return createIntent(activity, order, codeType, 0);
  }

  public static Intent createIntent(Activity activity, Order order, int codeType, int failType){
    return new Intent(activity, ActivityInputCodeDialog.class)
        .putExtra("order", order)
        .putExtra("code_type", codeType)
        .putExtra("fail_type", failType);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_receive_code;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initOrderView();
    // Registration comes after initOrderView, so events arrive only once the order and code type
    // are loaded.
    eventBus.register(this);
  }

  private void initOrderView() {
    setTitle("填写收货码");
    order = (Order) getIntentExtras().getSerializable("order");
    // Without an order nothing else on this screen can work, so the screen closes before the other
    // extras are read.
    if (order == null) {
      finish();
      return;
    }
    failType = getIntentExtras().getInt("fail_type", 0);
    codeType = getIntent().getIntExtra("code_type", 1);

    // For code type 3 the SMS is requested immediately instead of waiting for the user to pick a
    // resend option.
    if (codeType == 3){
      resendPresenter.requestSmsCode(order.getId(), codeType == 3 ? 1 : 0);
    }

    String userPhone = order.getReceiver_phone();
    // A number that passes the loose check is shown only by its last four digits, e.g. a number
    // ending 5678 shows just 5678 in the message; anything else is displayed as it is.
    if (PhoneHelper.isPhoneNumberLoose(userPhone)) {
      tvMsg.setText(Html.fromHtml("收货码已经发送到尾号为" +
          order.getReceiver_phone().substring(order.getReceiver_phone().length() - 4) + "的手机"));
    } else {
      tvMsg.setText(userPhone);
    }

  }

  @OnClick void inputCodeClick() {
    KeyboardUtils.showKeyboard(finishCodeET);
    // On an empty field the first code box is highlighted to show where input starts; otherwise
    // the boxes keep the state set by setFinishCodeText.
    if (TextUtils.isEmpty(finishCodeET.getText())) {
      llayCodeText.getChildAt(0).setBackgroundResource(R.drawable.shape_square_choose_blue);
    }

  }

  @OnTextChanged void onTextChanged() {
    // Redraws the code boxes from the current text on every edit.
    dialogUtil.setFinishCodeText(finishCodeET, llayCodeText);

    // Fires on the fourth character and again on each further one, so typing 12345 submits with
    // 1234 and then with 12345.
    if (finishCodeET.getText().length() > 3){
      OrderOperation.getInstance().finish(getActivity(), false, order, null, finishCodeET.getText().toString());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the countdown so its callback no longer updates tvExpend after the screen is
    // destroyed.
    countDownTimer.cancel();
  }

  @Override
  protected void injectDependencies() {
    getActivityComponent().inject(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHandleOrderOperationEvent(OrderOperationEvent event) {
    // Any status except "319" and "-319" closes the screen; the isFinishing check avoids calling
    // finish a second time.
    if (!event.status.equals("319")
        && !event.status.equals("-319")) {
      if (!isFinishing()) finish();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHandleRefuseTakePhotoEvent(RefuseTakePhotoEvent event) {
    int source = event.getSource();
    // Only refusals from sources 3, 4 and 5 close this screen; other sources are ignored.
    if (source == 3
        || source == 4
        || source == 5) {
      if (!isFinishing()) finish();
    }
  }

  /**
   * Priority 1 makes EventBus deliver this before lower-priority subscribers on the same thread;
   * the event is handled with this screen's failType, then the keyboard is hidden and the screen
   * always closes.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
  public void onGetOrderFailEvent(GetOrderFailEvent event) {
    event.handle(failType);
    KeyboardUtils.hideKeyboard(finishCodeET);
    finish();
  }

  @Override public void startResendCountdown() {
    ToastUtils.show(codeType == 3 ? "发送成功" : "重发成功");
    // Runs for 180000 ms, 180 seconds; the division truncates, so 1999 ms left shows 1s and
    // anything under 1000 ms counts as 0, which re-enables tvExpend and stops the helper.
    countDownTimer.start(180000L).setCallback(new CountDownHelper.CountDownCallback() {
      @Override public void onTick(CountDownHelper helper) {
        int seconds = (int) (helper.getRemainingMillis() / 1000);
        if (seconds == 0) {
          tvExpend.setEnabled(true);
          tvExpend.setTextColor(Color.parseColor("#2490fa"));
          if (codeType == 3) {
            tvExpend.setText(R.string.resend_receive_code);
          } else {
            tvExpend.setText(R.string.resend);
          }
          helper.cancel();
        } else {
          // While counting, the button stays disabled and gray with the remaining seconds in its
          // label.
          tvExpend.setEnabled(false);
          tvExpend.setTextColor(ContextCompat.getColor(ActivityInputCodeDialog.this, R.color.brand_text_light_gray));
          tvExpend.setText(seconds + "s后重新选择获取方式");
        }
      }
    });
  }

  /**
   * Only the single extra button, at position 0, dials the given phone; cancelling just closes the
   * dialog.
   */
  @Override public void showCallDialog(final String phone) {
    new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 6, "ContactByVirtualNum")
        .setTitle(getString(R.string.tel_sender))
        .setCancelable(true)
        .setMessage((CharSequence) getString(R.string.tel_tip))
        .setMessageColor(ContextCompat.getColor(this, R.color.text_gray))
        .setOtherTitles(new String[] { getString(R.string.call) })
        .setOnItemClickListener2(new DialogItemClickListener(this) {
          @Override public void onDialogItemClick(Object context, int position) {
            if (position == 0) PhoneHelper.dialPhone(ActivityInputCodeDialog.this, phone);
          }
        })
        .build().setCancelable(true).show();
  }

  @Override public void showVirtualNumDialog(final String phone) {
    MultiDialogView.Builder builder = new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 6,
        "ContactByVirtualNum");
    builder.setTitle(getString(R.string.tel_sender))
        .setCancelable(true)
        .setMessage((CharSequence) getString(R.string.tel_tip))
        .setMessageColor(ContextCompat.getColor(this, R.color.text_gray))
        .setOtherTitles(new String[] { getString(R.string.call) })
        .setOnItemClickListener2(new DialogItemClickListener() {
          @Override public void onDialogItemClick(Object context, int position) {
            if (position == 0) {
              // The call is logged only when Transporter has a nonzero user id; dialing happens
              // either way.
              if (Transporter.getUserId() != 0) {
                AppLogger.logEvent("10150", JsonSerializer.toJson(MapBuilder.of("order_id", order.getId())
                    .put("transporter_id", Transporter.getUserId())
                    .put("type", 1)
                    .put("isVirtual", 1)
                    .put("log_time", TimeUtils.getTrueTimeStamp())
                    .build()));
              }
              PhoneHelper.dialPhone(ActivityInputCodeDialog.this, phone);
            }
          }
        });
    View customView =
        getLayoutInflater().inflate(R.layout.custom_view_bind_virtual_num, null);
    customView.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
    TextView tvVirtualTitle = customView.findViewById(R.id.tv_virtual_title);
    TextView tvPhoneNum = customView.findViewById(R.id.tv_phone_num);
    tvVirtualTitle.setText("联系客户，请使用以下手机号");
    tvVirtualTitle.setTextColor(
        ContextCompat.getColor(ActivityInputCodeDialog.this, R.color.brand_text_light_gray));
    // Shows the phone currently stored on Transporter, formatted by DistanceFormatter; a
    // successful rebind in showChangePhoneDialog overwrites this text.
    tvPhoneNum.setText(DistanceFormatter.formatPhone(Transporter.getUserPhone()));
    builder.setCustomView(customView);

    final MultiDialogView dialog = builder.build();
    dialog.setCancelable(true).show();
    customView.findViewById(R.id.tv_change_phone_num).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The first dialog is taken down without the activity's dismiss callback, so the change
        // dialog's dismiss listener can show it again.
        showChangePhoneDialog(tvPhoneNum, order, dialog);
        dialog.dismissWithAnimation();
      }
    });
  }

  /**
   * Builds the rebind dialog on top of the dialog passed as dialogView: confirm starts disabled,
   * the watcher enables it only for 11 characters starting with 1, and a confirmed valid number is
   * sent to bindVirtualNumPhone. Dismissing this dialog shows dialogView again.
   */
  private void showChangePhoneDialog(final TextView tvPhoneNum, final Order order, final MultiDialogView dialogView) {
    final View customView =
        getLayoutInflater().inflate(R.layout.custom_view_bind_virtual_num_change_phone, null);
    final View wrongNumView = customView.findViewById(R.id.tv_wrong_num);
    final EditText etContent = customView.findViewById(R.id.et_content);
    final MultiDialogView.Builder builder = new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 0,
        "changePhoneByVirtualNum");
    builder.setCancelTitle(getString(R.string.cancel))
        .setOtherTitles(new String[] { getString(R.string.confirm) })
        .setCancelable(false);
    builder.setCustomView(customView);

    final MultiDialogView dialog = builder.build();
    etContent.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty input not starting with 1 shows the error and disables confirm.
        if (!s.toString().startsWith("1") && !TextUtils.isEmpty(s)) {
          dialog.setItemEnabled(0, false);
          wrongNumView.setVisibility(View.VISIBLE);
        } else {
          // Empty or 1-prefixed input hides the error; confirm is enabled only at exactly 11
          // characters, e.g. 1381234567 has 10 and stays disabled until one more digit is typed.
          if (s.length() == 11) {
            dialog.setItemEnabled(0, true);
          } else {
            dialog.setItemEnabled(0, false);
          }
          wrongNumView.setVisibility(View.INVISIBLE);
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });

    dialog.setOnItemClickListener(new DialogItemClickListener(this) {
      @Override public void onDialogItemClick(Object context, int position) {
        if (position == 0) {
          final String phone = etContent.getText().toString();
          // The watcher checks only prefix and length, so the full number is validated again here
          // before any request.
          if (!PhoneHelper.isMobileNumber(phone)) {
            wrongNumView.setVisibility(View.VISIBLE);
          } else {
            wrongNumView.setVisibility(View.INVISIBLE);
            Activity activity = getActivity();
            // The request needs an MvpView for scheduling and lifecycle binding; if the activity
            // is not one, nothing is sent.
            if (activity instanceof MvpView) {
              final MvpView view = (MvpView) activity;
              ApiFactory.ApiContainer.getInstance().getOrderApi().bindVirtualNumPhone(order.getId(), phone)
                  .compose(RxTransformers.applySchedulers(view, true))
                  .as(view.bindLifecycle())
                  .subscribe(new ResponseSubscriber(view) {
                    @Override public void onSuccess(Object data) {
                      onSuccessBody((ResponseBody) data);
                    }

                    public void onSuccessBody(ResponseBody body) {
                      tvPhoneNum.setText(phone);
                      // Caches the new number under a key built from the order id, e.g. order 42
                      // gives bind_virtual_num42.
                      KeyValueCache.getInstance().put("bind_virtual_num" + order.getId(), phone);
                      ToastUtils.show("更换手机号码成功！");
                      dialog.cancel();
                      KeyboardUtils.hideKeyboard(customView);
                    }
                  });
            }
          }
        }
      }
    });
    dialog.setCancelable(true).setOnDismissListener(new OnDialogDismissListener() {
      @Override public void onDismiss(Object context) {
        dialogView.show();
      }
    }).show();
    // Disabled after show, so confirm stays unusable until the watcher sees a well-formed number.
    dialog.setItemEnabled(0, false);
  }

  @OnClick void selectResendType() {
    String[] v;
    // Code type 3 offers two ways, SMS and voice; other types add a third that goes through the
    // sender, so position 2 can only be chosen then.
    if (codeType == 3) {
      v = new String[2];
      v[0] = getString(R.string.sms_capture);
      v[1] = getString(R.string.voice_capture);
    } else {
      v = new String[3];
      v[0] = getString(R.string.sms_capture);
      v[1] = getString(R.string.voice_capture);
      v[2] = getString(R.string.sender_capture);
    }

    MultiDialogView.Builder builder =
        new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet, 0, "selectResendType");
    builder.setOnItemClickListener2(new DialogItemClickListener(this) {
      @Override public void onDialogItemClick(Object context, int position) {
        if (position == 0) {
          // SMS requests pass 1 for code type 3 and 0 otherwise, as in the request made from
          // initOrderView.
          resendPresenter.requestSmsCode(order.getId(), codeType == 3 ? 1 : 0);
        }
        if (position == 1) {
          resendPresenter.requestVoiceCode(order.getId());
        }
        if (position == 2) {
          resendPresenter.requestSenderCode(order.getId(), order.getSupplier_phone());
        }
      }
    }).setTitle(getString(R.string.select_way_capture))
        .setOtherTitles(v)
        .build()
        .setCancelable(true)
        .show();
  }
}

/*
 * Drives a phone-number registration screen: the user enters a number, requests a verification
 * code by SMS or voice depending on the is_send_voice config, then submits the code. Send requests
 * go out through the injected API objects, and their outcomes come back as SMSCodeEvent posts
 * matched by the EVENT_* tag sent with each request; a success starts a countdown of 60 on the
 * control that asked. A content observer on the SMS provider fills in an incoming code, and one
 * shared TextWatcher keeps the buttons enabled only for valid input. After any successful send,
 * back opens a wait dialog instead of leaving.
 */
package com.velvafen.mobile.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.RegisterSuccessEvent;
import com.velvafen.mobile.android.event.SMSCodeEvent;
import com.velvafen.mobile.android.receiver.PushMessageHandler;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.server.IDadaApiV4;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.VerifyCodeUtil;
import com.velvafen.mobile.library.applog.model.TrackDataManager;
import com.velvafen.mobile.library.applog.v3.AppLogSender;
import com.velvafen.mobile.library.http.JsonSerializer;
import web.urls.WebUrls;
import com.velvafen.mobile.library.sms.SmsContentObserver;
import com.velvafen.mobile.library.utils.BlueClickableSpan;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.SoftInputUtil;
import com.pelbeza.commons.tools.Strings;
import com.pelbeza.commons.tools.Toasts;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class ActivityRegister extends BaseToolbarActivity
        implements SmsContentObserver.OnSmsReceivedListener {

    /**
     * Event type tags passed with send requests and echoed back in SMSCodeEvent; onHandleSMSEvent
     * branches on them to pick which control counts down or is re-enabled.
     */
    private static final int EVENT_SMS = 1;

    private static final int EVENT_VOICE = 2;

    private static final int EVENT_VOICE_SMS = 3;

    /**
     * Used only by the wait dialog's voice request, whose result must not start a second countdown
     * path from the voice button.
     */
    private static final int EVENT_DIALOG_VOICE = 4;

    @Inject
    IDadaApiV2 dadaApiV2;
    @Inject
    IDadaApiV3 dadaApiV3;
    @Inject
    IDadaApiV1 dadaApiV1;
    @Inject
    IDadaApiV4 dadaApiV4;
    @Inject
    IAssignUtils assignUtils;

    @BindView(R.id.phoneET)
    EditText phoneET;
    @BindView(R.id.registerCodeET)
    EditText registerCodeET;
    @BindView(R.id.inviteCodeET)
    EditText inviteCodeET;
    @BindView(R.id.registerAgreementTV)
    TextView registerAgreementTV;
    @BindView(R.id.voiceCodeTV)
    TextView voiceCodeTV;
    @BindView(R.id.registerCodeBtn)
    Button registerCodeBtn;
    @BindView(R.id.smsTipTV)
    TextView smsTipTV;
    @BindView(R.id.registerBtn)
    Button registerBtn;
    @BindView(R.id.voiceLL)
    LinearLayout voiceLL;
    @BindView(R.id.tvCodeNotice)
    TextView tvCodeNotice;

    /**
     * Handler on which VerifyCodeUtil runs the code countdowns; the same instance is handed to
     * VerifyCodeUtil.destroy in onDestroy.
     */
    private Handler handler = new Handler();
    private SmsContentObserver smsContent;

    // A config value of 0 routes the register code through the voice channel.
    private boolean isSendVoice() {
        return ConfigUtil.getIntParamValue("is_send_voice", 1) == 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before anything touches the API fields, and the event bus
        // registration lets the @Subscribe handlers below receive send and register results.
        getActivityComponent().inject(this);
        eventBus.register(this);
        setTitle("注册");
        init();

        // Watches the SMS content provider, including descendant URIs, so onSmsReceived can fill
        // in a code; it is unregistered in onDestroy.
        smsContent = new SmsContentObserver(this, this);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);

        // The voice-code row is offered only when the main button sends by SMS, as a voice
        // fallback; in voice mode it keeps the visibility the layout gives it.
        if (!isSendVoice()) {
            voiceLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The three fields are stored under the same keys init reads from the intent extras.
        savedInstanceState.putString("phone", phoneET.getText().toString());
        savedInstanceState.putString("code", registerCodeET.getText().toString());
        savedInstanceState.putString("inviteCode", inviteCodeET.getText().toString());
    }

    private void init() {
        // Prefill comes from the launching intent's extras, so a screen started with a phone and
        // code shows them already filled.
        phoneET.setText(getIntentExtras().getString("phone"));
        registerCodeET.setText(getIntentExtras().getString("code"));
        inviteCodeET.setText(getIntentExtras().getString("inviteCode"));

        SpannableString agreement = new SpannableString("星途平台用户协议");
        // The span covers the whole agreement text, and its click goes through
        // ToAgreementClickListener to toAgreement.
        agreement.setSpan(new BlueClickableSpan(this, agreement.toString(), R.color.white, new ToAgreementClickListener(this)),
                0, agreement.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        registerAgreementTV.setText("完成注册即表示同意 ");
        registerAgreementTV.append(agreement);
        // LinkMovementMethod makes the clickable span react to taps; the long-click listener
        // returns true so long presses on this text are consumed.
        registerAgreementTV.setMovementMethod(LinkMovementMethod.getInstance());
        registerAgreementTV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        phoneET.addTextChangedListener(textWatcher);
        // Running the watcher once by hand sets the button states for prefilled text before the
        // user types; the code field gets the same watcher next, so edits in either field
        // recompute every state.
        textWatcher.afterTextChanged(phoneET.getEditableText());

        registerCodeET.addTextChangedListener(textWatcher);
    }

    final void toAgreement() {
        startActivity(ActivityWebView.createIntent(this, WebUrls.getPage1Url()));
    }

    @OnClick
    public void getRegisterCode() {
        // The button is disabled up front; it comes back through onHandleSMSEvent on a failed
        // send, or through the text watcher once no SMS countdown is running.
        registerCodeBtn.setEnabled(false);
        String phone = phoneET.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {

            if (PhoneUtil.isMobilePhone(phone)) {
                // The trimmed text that was validated is the one sent.
                String phoneNumber = phone;
                AppLogSender.setAccumulateLog("10001", phoneNumber);
                // In SMS mode the request goes through dadaApiV3; in voice mode through dadaApiV2
                // tagged EVENT_VOICE_SMS, so its result still drives this button's countdown.
                if (!isSendVoice()) {
                    dadaApiV3.sendSMSCode(phoneNumber, 1, 0, 1);
                } else {
                    dadaApiV2.sendVoiceSMSCode(phoneNumber, 1, EVENT_VOICE_SMS);
                }

                // hadSendSMSCodeSucceed is set only in onHandleSMSEvent and never reset, so the
                // tag logged reflects whether a success event had already arrived; a repeat
                // request after an earlier success logs 13002.
                if (hadSendSMSCodeSucceed) {
                    AppLogSender.setAccumulateLog("13000", TrackDataManager.createRegisterData("13002", phoneNumber));
                } else {
                    AppLogSender.setAccumulateLog("13000", TrackDataManager.createRegisterData("13001", phoneNumber));
                }
            } else {
                Toasts.longToast("电话号码格式不正确!");
            }
        } else {
            Toasts.longToast("请输入电话号码!");
        }
    }

    @Subscribe
    public void onRegisterSuccessEvent(RegisterSuccessEvent event) {
        // Finishes this screen, starts the main activity, then reloads configs and starts the push
        // service.
        finish();
        assignUtils.toggleTaskAssignPull();
        startActivity(createIntent(ActivityMain.class));
        ConfigUtil.updateConfigs(0);
        PushMessageHandler.startPushService(getApplicationContext());
    }

    @Subscribe
    public void onHandleSMSEvent(SMSCodeEvent smsCodeEvent) {
        switch (smsCodeEvent.getEventType()) {
            // Both tags come from getRegisterCode, so both count down on registerCodeBtn; a failed
            // send just re-enables it for another try.
            case EVENT_SMS:
            case EVENT_VOICE_SMS:
                if (smsCodeEvent.getStatus() == 1) {
                    // The last argument is true when the register button sent the code by voice
                    // (EVENT_VOICE_SMS).
                    VerifyCodeUtil.makeSmsTime(60, handler, registerCodeBtn, phoneET.getText().toString(), smsCodeEvent.getEventType() == EVENT_VOICE_SMS);
                    hadSendSMSCodeSucceed = true;
                    // lastSucceedPhone comes from the event rather than the current field text,
                    // and it is the number the wait dialog shows and requests voice codes for.
                    lastSucceedPhone = smsCodeEvent.getPhone();
                } else {
                    registerCodeBtn.setEnabled(true);
                }
                break;
            case EVENT_VOICE:
                if (smsCodeEvent.getStatus() == 1) {
                    VerifyCodeUtil.makeVoiceTime(60, handler, voiceCodeTV, phoneET.getText().toString());
                    hadSendVoiceCodeSucceed = true;
                    lastSucceedPhone = smsCodeEvent.getPhone();
                } else {
                    voiceCodeTV.setEnabled(true);
                }
                break;
            // The wait dialog's request can return while the voice countdown already runs, so both
            // branches leave a running countdown and its button state alone.
            case EVENT_DIALOG_VOICE:
                if (smsCodeEvent.getStatus() == 1) {
                    hadSendVoiceCodeSucceed = true;
                    lastSucceedPhone = smsCodeEvent.getPhone();
                    if (!VerifyCodeUtil.isVoiceCounting()) {
                        VerifyCodeUtil.makeVoiceTime(60, handler, voiceCodeTV, phoneET.getText().toString());
                    }
                } else {
                    // On failure the voice button follows the text watcher's rule: enabled only
                    // for a valid phone number.
                    boolean phoneEnable = Strings.isPhone(phoneET.getText().toString());
                    if (!VerifyCodeUtil.isVoiceCounting()) {
                        voiceCodeTV.setEnabled(phoneEnable);
                    }
                }
                break;
        }
    }

    @OnClick
    void register() {
        // Both values are trimmed; the text watcher enables this button only when the phone is
        // valid and the code field is non-empty.
        String phone = phoneET.getText().toString().trim();
        String code = registerCodeET.getText().toString().trim();
        dadaApiV4.register(this, phone, code, "1", "1");
    }

    @Override
    public void onSmsReceived(String verifyCode) {
        // Setting the code text fires the text watcher, which can enable registerBtn without any
        // user input.
        registerCodeET.setText(SmsContentObserver.extractCode(verifyCode, 4));
        AppLogSender.setAccumulateLog("10002", JsonSerializer.toJson(ChainMap.create("phone", phoneET.getText().toString()).put("code", registerCodeET.getText().toString())));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdowns tied to handler and removes the SMS observer registered in
        // onCreate.
        VerifyCodeUtil.destroy(handler);
        getContentResolver().unregisterContentObserver(smsContent);
    }

    @OnClick
    void voice() {
        // Unlike getRegisterCode, this checks the untrimmed text with Strings.isPhone; voiceCodeTV
        // stays disabled until the EVENT_VOICE result re-enables it or starts its countdown.
        final String phone = phoneET.getText().toString();
        if (!Strings.isPhone(phoneET.getText().toString())) {
            Toasts.shortToast("手机格式不对！");
        } else {
            voiceCodeTV.setEnabled(false);
            dadaApiV2.sendVoiceSMSCode(phone, 1, EVENT_VOICE);
            AppLogSender.setAccumulateLog("13000", TrackDataManager.createRegisterData("13003", phone));
        }
    }

    /**
     * Recomputes every button state from both fields on each edit, whichever field changed.
     * Example: a valid phone with an empty code enables the code buttons (unless counting) but
     * keeps registerBtn disabled; typing one code digit then enables registerBtn.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
            boolean phoneEnable = Strings.isPhone(phoneET.getText().toString());
            DevUtil.d("dev", "" + phoneEnable);
            DevUtil.d("dev", "" + !TextUtils.isEmpty(registerCodeET.getText().toString()));
            // While a countdown runs it owns the button's enabled state, so the watcher leaves it
            // untouched until the count ends.
            if (!VerifyCodeUtil.isSMSCounting()) {
                registerCodeBtn.setEnabled(phoneEnable);
            }
            if (!VerifyCodeUtil.isVoiceCounting()) {
                voiceCodeTV.setEnabled(phoneEnable);
            }
            registerBtn.setEnabled(phoneEnable && !TextUtils.isEmpty(registerCodeET.getText().toString()));
            // A valid phone moves focus to the code field; this also runs for edits in the code
            // field, where focus already is.
            if (phoneEnable) {
                registerCodeET.requestFocus();
            }
        }
    };

    @OnClick
    void toShop() {
        // Opens a fixed web page through an ACTION_VIEW intent, handled by whichever app claims
        // the URL.
        Intent intent = new Intent().setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://www.merchant.example/shangjia");
        intent.setData(content_url);
        startActivity(intent);
    }

    @OnClick
    void go2Login() {
        // Login is started before finishing, so this screen drops out of the back stack.
        startActivity(createIntent(ActivityLogin.class));
        finish();
    }

    /**
     * Both flags start false and are only ever set to true by successful send events; once either
     * is true, back presses show the wait dialog for the rest of the activity's life.
     */
    boolean hadSendVoiceCodeSucceed = false;
    private boolean hadSendSMSCodeSucceed = false;
    /**
     * Kept so repeated back presses reuse a dialog that is already showing instead of stacking new
     * ones.
     */
    private MultiDialogView waitDialogView;
    String lastSucceedPhone;

    @Override
    protected boolean onInterceptBack() {
        // Returning true consumes the back press; with no successful send, false lets normal back
        // handling run.
        if (hadSendSMSCodeSucceed || hadSendVoiceCodeSucceed) {
            if (waitDialogView == null || !waitDialogView.isShowing()) {
                SoftInputUtil.closeSoftInput(registerCodeBtn);
                waitDialogView = createWaitDialogView();
                // Not cancelable, so only its buttons close it.
                waitDialogView.setCancelable(false);
                waitDialogView.show();
            }
            return true;
        }

        return false;
    }

    private MultiDialogView createWaitDialogView() {
        // A voice success takes priority: the dialog then only asks the user to wait; after
        // SMS-only success it names lastSucceedPhone and offers a voice code.
        String message = hadSendVoiceCodeSucceed ? "验证码已发送，可能会延迟，请耐心等待。" :
                String.format(Locale.US, "验证码已发送至%s，若一直没有收到，你可以获取语音验证码。", lastSucceedPhone);
        String cancelText = hadSendVoiceCodeSucceed ? "再等一会儿" : "获取语音验证码";
        MultiDialogView.Builder builder = new MultiDialogView.Builder(getActivity(),
                MultiDialogView.Style.Alert,
                1, hadSendVoiceCodeSucceed ? "loginTextVerifyCode" : "loginVoiceVerifyCode");
        builder.setTitle("星途小贴士").setOtherTitles(new String[]{cancelText}).setCancelTitle(getString(R.string.back)).setMessage(message).setOnItemClickListener2(new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object sender, int which) {
                // which 0 only logs after a voice send; otherwise it requests a voice code for
                // lastSucceedPhone tagged EVENT_DIALOG_VOICE. which -1 finishes the activity.
                if (which == 0) {
                    if (hadSendVoiceCodeSucceed) {
                        AppLogSender.setAccumulateLog("12000", TrackDataManager.createRegisterData("12004", lastSucceedPhone));
                    } else {
                        // voiceCodeTV is disabled while the dialog's request is pending, unless a
                        // countdown already controls it.
                        if (!VerifyCodeUtil.isVoiceCounting()) {
                            voiceCodeTV.setEnabled(false);
                        }
                        dadaApiV2.sendVoiceSMSCode(lastSucceedPhone, 1, EVENT_DIALOG_VOICE);
                        AppLogSender.setAccumulateLog("12000", TrackDataManager.createRegisterData("12002", lastSucceedPhone));
                    }
                } else if (which == -1) {
                    finish();
                }
            }
        });

        return builder.build();
    }
}

/*
 * Runs phone-number login. The phone field's text watcher enables the code buttons and the login
 * button. A code request goes to the v3 SMS API or the v2 voice API, depending on a config switch,
 * and the result comes back as an SMSCodeEvent on the EventBus. A successful send starts a
 * 60-second VerifyCodeUtil countdown and records the phone, and from then on the back key shows a
 * waiting dialog instead of leaving. Login goes through the v4 API, and a LoginSuccessEvent starts
 * push and the main screen, while a long click under DevUtil.isDebug() logs in by id and hash
 * through a detail lookup.
 */
package com.velvafen.mobile.android.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.DadaDetailEvent;
import com.velvafen.mobile.android.event.LoginSuccessEvent;
import com.velvafen.mobile.android.event.SMSCodeEvent;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.receiver.PushMessageHandler;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.utils.DadaConfigUtil;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.VerifyCodeUtil;
import com.velvafen.mobile.library.applog.v3.AppLogSender;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.UrlHelper;
import com.velvafen.mobile.library.utils.BlueClickableSpan;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.SoftInputUtil;
import com.pelbeza.commons.tools.Strings;
import com.pelbeza.commons.tools.Toasts;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * 登陆
 */
public class ActivityLogin extends BaseToolbarActivity {
	@BindView(R.id.login_btn) Button loginBtn;
	@BindView(R.id.phone) EditText phoneET;
	@BindView(R.id.et_code) EditText codeET;
	@BindView(R.id.tv_login_agreement) TextView registerAgreementTV;
	@BindView(R.id.tv_login_get_code) Button loginCodeBtn;
	@BindView(R.id.tv_voice_receive) TextView voiceCodeTV;
    @BindView(R.id.ll_voice_receive) LinearLayout voiceLL;
	@Inject IAssignUtils assignUtils;
	@Inject IDadaApiV2 dadaApiV2;
    @Inject IDadaApiV3 dadaApiV3;
	/**
	 * Result of the phone check from the last phone-field edit; the code field's watcher reads it,
	 * so the login button needs both a valid phone and a non-empty code.
	 */
	private boolean isPhone;
	@BindView(R.id.scroll_view) ScrollView scrollView;
	/**
	 * Held in a field so onDestroy can dismiss it if it is still showing.
	 */
	Dialog devLoginDialog;
	//验证码发送成功的手机号
	String lastSucceedPhone;
	/**
	 * Set once a voice code send succeeds; together with hadSendSMSCodeSucceed it decides whether
	 * back is intercepted and which text the wait dialog shows.
	 */
	boolean hadSendVoiceCodeSucceed = false;

    @Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	/**
	 * True when the config does not ask for SMS; getloginCode then sends a voice code, and the
	 * separate voice link row stays hidden.
	 */
	private boolean isSendVoice(){
		return !DadaConfigUtil.isUseSms4ChangePhone();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs before eventBus.register, so the injected APIs are set before any
		// subscriber method can use them.
		getActivityComponent().inject(this);
		eventBus.register(this);
		setTitle("登录");
        setCustomTextTitle(getString(R.string.common_problem), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ActivityWebView.createIntent(getActivity(), UrlHelper.getHelpUrl()));
            }
        });
		// On focus, scrolls the form by 100 dp converted to pixels, for example 300 px at a
		// density of 3.
		codeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					scrollView.scrollTo(0, ScreenUtils.dip2px(getApplicationContext(), 100));
				}
			}
		});
		// The whole agreement text is one clickable span that opens the agreement page;
		// LinkMovementMethod is what lets the span receive taps.
		SpannableString agreement = new SpannableString("飞驰平台用户协议");
		agreement.setSpan(new BlueClickableSpan(this, agreement.toString(), R.color.white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toAgreement();
			}
		}), 0, agreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		registerAgreementTV.setText("登录即表示同意 ");
		registerAgreementTV.append(agreement);
		registerAgreementTV.setMovementMethod(LinkMovementMethod.getInstance());
		// Consumes long clicks on the agreement so they trigger nothing else.
		registerAgreementTV.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// The separate voice link row is shown only in SMS mode, as a fallback.
		if (!isSendVoice()){
            ViewUtils.visible(voiceLL);
		}

	}

	/**
	 * Passed to every VerifyCodeUtil countdown and to VerifyCodeUtil.destroy in onDestroy.
	 */
	private Handler handler = new Handler();

	final void toAgreement() {
		startActivity(ActivityWebView.createIntent(this, UrlHelper.getH5Url(1)));
	}

	/**
	 * Re-evaluates the buttons on every phone edit. The code buttons are touched only when their
	 * countdown is not running, so typing cannot re-enable a button mid-countdown. A valid phone
	 * moves focus to the code field.
	 */
	@OnTextChanged(value = R.id.phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void afterTextChanged(Editable s) {
		isPhone = Strings.isPhone(s.toString());
		loginBtn.setEnabled(isPhone && !TextUtils.isEmpty(codeET.getText()));
		if (!VerifyCodeUtil.isSMSCounting()) {
			loginCodeBtn.setEnabled(isPhone);
		}
		if (!VerifyCodeUtil.isVoiceCounting()) {
			voiceCodeTV.setEnabled(isPhone);
		}
		if (isPhone) {
			codeET.requestFocus();
		}
	}

	/**
	 * Same login-button rule as the phone watcher, using the isPhone value cached there.
	 */
	@OnTextChanged(value = R.id.et_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED) void afterLoginCodeTextChanged(Editable s) {
		loginBtn.setEnabled(isPhone && !TextUtils.isEmpty(s));
	}

	/**
	 * Returns true in every case, so the long click is consumed. A blank hash falls back to a
	 * fixed tag, which is set on HttpInterceptor before the detail request, and the answer arrives
	 * as a DadaDetailEvent.
	 */
	@OnLongClick public boolean devLogin() {
		if (DevUtil.isDebug()) {
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			final EditText idET = new EditText(this);
			final EditText tokenET = new EditText(this);
			idET.setHint("id");
			tokenET.setHint("Verification-Hash");

			linearLayout.addView(idET);
			linearLayout.addView(tokenET);

			devLoginDialog = new UiStandardDialog.Builder(this,"debugLogin")
					.setTitle("登陆信息")
					.setCustomView(linearLayout, true)
					.setPositiveButton("确定", new UiStandardDialog.OnClickListener() {

						@Override public void onClickDialog(DialogInterface dialog, int which) {
							String id = idET.getText().toString();
							String verificationHash = tokenET.getText().toString();
							if (TextUtils.isEmpty(verificationHash)) {
								verificationHash = "Demo.X";
							}
							HttpInterceptor.setDebugLoginTag(verificationHash);
							DadaApplication.getInstance().getApiV1().dadaDetail(Integer.valueOf(id), ActivityLogin.this, true);
						}
					}).create();
			devLoginDialog.show();
		}
		return true;
	}

	/**
	 * Only status 1 is handled: the transporter from the response body is stored, its id and phone
	 * are copied into a new stored User, and push and the main screen are started.
	 */
	@Subscribe public void onHandleDadaDetailEvent(DadaDetailEvent event) {
		switch (event.getStatus()) {
		case 1:
			User user = new User();
			Transporter courier = event.getBody().getContentChildAs("transporter", Transporter.class);
			Transporter.put(courier);
			user.setUserid(courier.getId());
			PushMessageHandler.startPushService(getApplicationContext());
			ActivityMain.startToMain(getActivity(), "from_login");
			user.setPhone(Transporter.get().getPhone());
			User.put(user);
			break;
		}
	}

	/**
	 * Only the code is checked here; the phone is covered by the login button being enabled only
	 * while isPhone holds.
	 */
	@OnClick(R.id.login_btn) public void login() {
		String phone = phoneET.getText().toString();
		String code = codeET.getText().toString();
		if (TextUtils.isEmpty(code)) {
			Toasts.shortToast("请输入验证码！");
		} else {
			DadaApplication.getInstance().getApiV4().login(this, phone, code, "1", "1");
		}
	}

	/**
	 * Stops countdowns tied to this handler and dismisses the debug dialog if it is showing.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		VerifyCodeUtil.destroy(handler);
		if (devLoginDialog != null && devLoginDialog.isShowing()) {
			devLoginDialog.dismiss();
		}
	}

	/**
	 * Disables the button first to block repeat taps. On a successful send, onHandleSMSEvent
	 * starts the countdown; a failed send re-enables the button. In SMS mode the voice row is
	 * shown and the v3 SMS call is made; otherwise a v2 voice code is requested.
	 */
	@OnClick({ R.id.tv_login_get_code }) public void getloginCode() {
		loginCodeBtn.setEnabled(false);
		String phone = phoneET.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toasts.shortToast("请输入电话号码!");
		} else if (!PhoneUtil.isMobilePhone(phone)) {
			Toasts.shortToast("电话号码格式不正确!");
		} else if (!isSendVoice()) {
			voiceLL.setVisibility(View.VISIBLE);
            dadaApiV3.sendSMSCode(phone, 2, 0, 1);
        } else {
			dadaApiV2.sendVoiceSMSCode(phone, 2, 2);
		}
	}

	/**
	 * The link stays disabled until an SMSCodeEvent either starts its countdown or re-enables it.
	 */
	@OnClick(R.id.tv_voice_receive) void voice() {
		String phone = phoneET.getText().toString();
		if (!Strings.isPhone(phoneET.getText().toString())) {
			Toasts.shortToast("手机格式不对！");
		} else {
			voiceCodeTV.setEnabled(false);
			dadaApiV2.sendVoiceSMSCode(phone, 2, 3);
		}
	}

	/**
	 * Closes the keyboard, toggles task-assignment pulling and reports RESULT_OK to a caller
	 * waiting for a result, then starts push and the main screen and refreshes configs.
	 */
	@Subscribe public void onLoginSuccessEvent(LoginSuccessEvent event) {
		SoftInputUtil.closeSoftInput(codeET);
		assignUtils.toggleTaskAssignPull();
		setResult(RESULT_OK);
		PushMessageHandler.startPushService(getApplicationContext());
		ActivityMain.startToMain(this, "from_login");
		// 登录成功更新配置
		ConfigUtil.updateConfigs(0);
	}

	/**
	 * Types 1 and 2 drive the SMS button, and types 3 and 4 the voice link. Status 1 means
	 * success: a 60-second countdown starts and the phone is remembered for the wait dialog. Any
	 * other status re-enables the control.
	 */
	@Subscribe public void onHandleSMSEvent(SMSCodeEvent event) {

		switch (event.getEventType()) {
		case 1:
		case 2:
			if (event.getStatus() == 1) {
				VerifyCodeUtil.makeSmsTime(60, handler, loginCodeBtn, phoneET.getText().toString(),
                        event.getEventType() == 2);
				hadSendSMSCodeSucceed = true;
				lastSucceedPhone = event.getPhone();
			} else {
				loginCodeBtn.setEnabled(true);
			}
			break;
		case 3:
			if (event.getStatus() == 1) {
                VerifyCodeUtil.makeVoiceTime(60, handler, voiceCodeTV, phoneET.getText().toString());
				hadSendVoiceCodeSucceed = true;
				lastSucceedPhone = event.getPhone();
			} else {
				voiceCodeTV.setEnabled(true);
			}
			break;
		case 4:
			//返回时弹窗中请求的语音验证码
			if (event.getStatus() == 1) {
				hadSendVoiceCodeSucceed = true;
				lastSucceedPhone = event.getPhone();
				// The countdown starts only if none is running, because this request came from the
				// dialog while a voice countdown may already be active.
				if (!VerifyCodeUtil.isVoiceCounting()) {
					VerifyCodeUtil.makeVoiceTime(60, handler, voiceCodeTV, phoneET.getText().toString());
				}
			} else {
				// On failure, the link is re-enabled only if the current phone is valid and no
				// countdown is running.
				isPhone = Strings.isPhone(phoneET.getText().toString());
				if (!VerifyCodeUtil.isVoiceCounting()) {
					voiceCodeTV.setEnabled(isPhone);
				}
			}
			break;
		}
	}

	/**
	 * finish() keeps this screen from sitting under the registration screen.
	 */
	@OnClick(R.id.btn_register) void go2Register() {
		startActivity(createIntent(ActivityRegister.class));
		finish();
	}

	/**
	 * Set after a successful SMS send; onInterceptBack reads it together with
	 * hadSendVoiceCodeSucceed.
	 */
	private boolean hadSendSMSCodeSucceed = false;

	/**
	 * Returning true swallows the back press. Once any code has been sent, back shows a
	 * non-cancelable wait dialog, or leaves the one already showing, instead of leaving; only
	 * choosing item -1 in that dialog finishes the activity.
	 */
	@Override protected boolean onInterceptBack() {
		boolean handleBackPress = false;
		if (hadSendSMSCodeSucceed || hadSendVoiceCodeSucceed) {
			if ((waitDialogView == null || !waitDialogView.isShowing())) {
				SoftInputUtil.closeSoftInput(loginCodeBtn);
				waitDialogView = createWaitDialogView();
				waitDialogView.setCancelable(false);
				waitDialogView.show();
			}
			handleBackPress = true;
		}
		return handleBackPress;
	}

	/**
	 * The text, the option label and the dialog tag depend on which code was sent. After a voice
	 * code, the option only logs 12003. After only an SMS, the option requests a voice code for
	 * lastSucceedPhone and logs 12001.
	 */
	private MultiDialogView createWaitDialogView() {
		String retry = hadSendVoiceCodeSucceed ? "验证码已发送，可能会延迟，请耐心等待。"
				: String.format(Locale.US, "验证码已发送至%s，若一直没有收到，你可以获取语音验证码。",
                lastSucceedPhone);
		String op = hadSendVoiceCodeSucceed ? "再等一会儿" : "获取语音验证码";
        MultiDialogView.Builder builder = new MultiDialogView.Builder(getActivity(),
                MultiDialogView.Style.Alert, 1, hadSendVoiceCodeSucceed ? "loginTextVerifyCode" : "loginVoiceVerifyCode");
        builder.setTitle("飞驰小贴士").setOtherTitles(new String[]{op}).setCancelTitle(getString(R.string.back)).setMessage(retry).setOnItemClickListener2(
                new DialogItemClickListener() {
                    @Override public void onDialogItemClick(Object object, int which) {
                        if (which == 0) {
                            if (hadSendVoiceCodeSucceed) {
                                AppLogSender.setAccumulateLog("12000",
                                        com.velvafen.mobile.library.applog.model.TrackDataManager.createRegisterData(
                                                "12003", lastSucceedPhone));
                            } else {
                                // Disables the voice link unless a countdown already holds it; the
                                // type-4 branch of onHandleSMSEvent later restores it or starts
                                // the countdown.
                                if (!VerifyCodeUtil.isVoiceCounting()) {
                                    voiceCodeTV.setEnabled(false);
                                }
                                dadaApiV2.sendVoiceSMSCode(lastSucceedPhone, 2, 4);
                                AppLogSender.setAccumulateLog("12000",
                                        com.velvafen.mobile.library.applog.model.TrackDataManager.createRegisterData(
                                                "12001", lastSucceedPhone));
                            }
                        } else if (which == -1) {
                            finish();
                        }
                    }
                });
        return builder.build();
    }

    /**
     * Kept so repeated back presses reuse the shown dialog instead of stacking new ones.
     */
    private MultiDialogView waitDialogView;
}

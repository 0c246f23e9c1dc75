/*
 * Lets a logged-in user top up either an account balance, with a typed amount, or a deposit, with
 * an amount picked from a server-supplied list, paying by Alipay or WeChat Pay. The launch
 * intent's "type" extra picks the mode. goToPay checks the input, asks the server for an order,
 * and hands the response to the chosen payment SDK. Results come back through the Alipay handler
 * callback or a local broadcast, and both run the same success branch or offer a retry dialog that
 * calls goToPay again. selectedPos and selectedWay are shared by the grid adapter, the checks and
 * these callbacks.
 */
package com.velvafen.mobile.android.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.alipay.Alipay;
import com.velvafen.mobile.android.alipay.AlipayHandler;
import com.velvafen.mobile.android.alipay.AlipayUtil;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.delivery.pojo.WXPay;
import com.velvafen.mobile.android.wxapi.WXApi;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.SoftInputUtil;
import com.pelbeza.commons.tools.Toasts;

import java.util.List;

public class ActivityDepositRecharge extends BaseToolbarActivity {
	/**
	 * Values of the "type" extra. Any other value matches no case in initRechargeType or in
	 * goToPay's mode switches, so the screen stays unconfigured and no order is requested.
	 */
	public static final int RECHARGE_TYPE_BALANCE = 100;
	public static final int RECHARGE_TYPE_DEPOSIT = 101;

	@InjectView(R.id.pay_way_group) RadioGroup radioGroup;
	@InjectView(R.id.deposit_container_gv) GridView depositGv;
	@InjectView(R.id.edt_money_input) EditText edtInput;
	@InjectView(R.id.deposit_selector_tv) TextView tvRechargeType;

	int rechargeType;
	/**
	 * Holds the checked radio button's view id, not a DEPOSIT_* code. It stays 0 until the group
	 * reports a change, and goToPay turns it into a pay way.
	 */
	int selectedWay;
	DepositAdapter priceAdapter;
	/**
	 * -1 means no price is picked, and goToPay rejects it in deposit mode. It becomes 0 on its own
	 * when the server returns exactly one price.
	 */
	int selectedPos = -1;

	AlipayHandler alipayHandler = new AlipayHandler(this, new AlipayHandler.Callback() {

		@Override
		public void afterPay(boolean success, String payCode) {
			Integer.parseInt(payCode);

			if (success) {
				switch (rechargeType) {
					case RECHARGE_TYPE_BALANCE:
						Toasts.shortToast(getActivity(), "充值成功！");
						Intent intent = new Intent();
						intent.setClass(getActivity(), ActivityRestMoney.class);
						intent.putExtra("extra_withdraw_status", 0);
						startActivity(intent);
						finish();
						break;
					case RECHARGE_TYPE_DEPOSIT:
						goToRechargeSuccess(String.valueOf(priceAdapter.getItem(selectedPos)));
						break;
				}
			} else {
				// The 500 ms delay runs before the retry dialog. repayDialog only shows the dialog
				// while the activity is resumed.
				Container.getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						repayDialog();
					}
				}, 500);
			}
		}
	});
	public static String ACTION_AFTER_WX_PAY = "wx_pay";
	private static int RUNNING = 1;
	private static int SUPPEND = 2;
	/**
	 * Starts at 0, which is neither RUNNING nor SUPPEND, until the first onResume.
	 */
	private int activityStatus;
	private BroadcastReceiver wxReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_AFTER_WX_PAY)) {
				// Only a status of 1 counts as success. A missing extra defaults to 0 and takes
				// the failure path.
				int i = intent.getIntExtra("status", 0);
				if (i == 1) {
					switch (rechargeType) {
						case RECHARGE_TYPE_BALANCE:
							Toasts.shortToast(getActivity(), "充值成功！");
							Intent intent1 = new Intent();
							intent1.setClass(getActivity(), ActivityRestMoney.class);
							intent1.putExtra("extra_withdraw_status", 0);
							startActivity(intent1);
							finish();
							break;
						case RECHARGE_TYPE_DEPOSIT:
							goToRechargeSuccess(String.valueOf(priceAdapter.getItem(selectedPos)));
							break;
					}
				} else {
					Container.getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							repayDialog();
						}
					}, 500);
				}
			}
		}
	};

	/**
	 * Pay-way codes sent to the server. goToPay maps the radio button ids to these.
	 */
	private static final int DEPOSIT_ALIPAY = 1;
	private static final int DEPOSIT_WXPAY = 2;

	public static Intent getLaunchIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ActivityDepositRecharge.class);
		return intent;
	}

	public static Intent getLaunchIntent(Context context, int rechargeType) {
		// initRechargeType reads this "type" extra. Without it the screen defaults to deposit
		// mode.
		return getLaunchIntent(context).putExtra("type", rechargeType);
	}

	@Override protected int contentView() {
		return R.layout.activity_cash_recharge;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectedWay = checkedId;
			}
		});
		LocalBroadcastManager localBroadcastManager =
				LocalBroadcastManager.getInstance(getApplicationContext());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_AFTER_WX_PAY);
		// Registered on the application context so results still arrive while the activity is
		// paused. It is unregistered in finish() and onDestroy().
		localBroadcastManager.registerReceiver(wxReceiver, intentFilter);

		initRechargeType();
	}

	private void initRechargeType() {
		rechargeType = getIntentExtras().getInt("type", RECHARGE_TYPE_DEPOSIT);
		switch (rechargeType) {
			case RECHARGE_TYPE_BALANCE:
				setTitle("余额充值");
				tvRechargeType.setText("输入充值金额");
				edtInput.setVisibility(View.VISIBLE);
				depositGv.setVisibility(View.GONE);
				// Balance mode takes a typed amount, so the keyboard opens at once. Deposit mode
				// instead waits for the server's price list.
				SoftInputUtil.openSoftInput(edtInput);
				edtInput.requestFocus();
				break;
			case RECHARGE_TYPE_DEPOSIT:
				setTitle("押金充值");
				tvRechargeType.setText("选择押金金额");
				edtInput.setVisibility(View.GONE);
				depositGv.setVisibility(View.VISIBLE);
				loadPricesFromNet();
				break;
		}
	}

	@Override public void onResume() {
		super.onResume();
		activityStatus = RUNNING;
	}

	@Override public void onPause() {
		super.onPause();
		activityStatus = SUPPEND;
	}

	@Override public void onDestroy() {
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(wxReceiver);
		super.onDestroy();
	}

	private void loadPricesFromNet() {
		DadaApi.v1_0().depostRank(new RestOkCallback(this, true) {
			@Override public void onOk(ResponseBody response) {
				List<String> prices = response.getContentAsList(String.class);
				// A single price is preselected so the user can pay without tapping it. For an
				// empty or null list selectedPos stays -1, and the adapter reports 0 items.
				if (!Arrays.isEmpty(prices) && prices.size() == 1) {
					selectedPos = 0;
				}
				priceAdapter = new DepositAdapter(ActivityDepositRecharge.this, prices);
				depositGv.setAdapter(priceAdapter);
			}
		});
	}

	@OnItemClick(R.id.deposit_container_gv)
	void priceSelected(int position) {
		selectedPos = position;
		// Clicks can arrive before the price list loads. Redrawing the grid moves the check mark,
		// because getView reads selectedPos.
		if (priceAdapter != null) {
			priceAdapter.notifyDataSetChanged();
		}
	}

	@OnClick(R.id.go_to_pay_btn)
	void goToPay() {
		// Every later step reads the user id, so nothing proceeds without a logged-in user.
		if (User.get() == null) {
			Toasts.shortToastWarn(this, "请先登录");
		} else {

			switch (rechargeType) {
				case RECHARGE_TYPE_BALANCE:
					// Spaces are stripped before the emptiness check and again before parsing.
					// Text like "1.2.3" passes this check, and is rejected when parsed below.
					if (TextUtils.isEmpty(edtInput.getText().toString().replace(" ", ""))) {
						Toasts.shortToastWarn(this, "请输入充值金额");
						return;
					}
					break;
				case RECHARGE_TYPE_DEPOSIT:
					if (selectedPos < 0) {
						Toasts.shortToastWarn(this, "请至少选择一个充值金额");
						return;
					}
					break;
			}

			// 0 stays if neither known radio id is checked, and the check below then stops the
			// payment.
			int payway = 0;
			switch (selectedWay) {
				case R.id.alipay_way:
					payway = DEPOSIT_ALIPAY;
					break;
				case R.id.wxpay_way:
					payway = DEPOSIT_WXPAY;
					break;
				default:
					break;
			}
			if (payway <= 0) {
				Toasts.shortToastWarn(this, "请至少选择一种支付方式");
				return;
			}

			switch (rechargeType) {
				case RECHARGE_TYPE_BALANCE:
					Double accountCharge;
					try {
						// For example, " 12.5 " becomes "12.5" and parses to 12.5. Text such as
						// "abc" lands in the catch with the same warning as an empty field.
						accountCharge =
								Double.parseDouble(edtInput.getText().toString().replace(" ", ""));
					} catch (NumberFormatException e) {
						Toasts.shortToastWarn(this, "请输入充值金额");
						return;
					}
					DadaApi.v1_0().rechargeAccount(User.get().getUserid(), accountCharge, payway,
							new RestOkCallback(this, true) {
								@Override public void onOk(ResponseBody response) {
									switch (selectedWay) {
										case R.id.alipay_way:
											Alipay.pay(ActivityDepositRecharge.this, alipayHandler,
													AlipayUtil.generatePayInfo(response.getContentAsObject()));
											break;
										case R.id.wxpay_way:
											WXPay wxpay = response.getContentAs(WXPay.class);
											// The request object's fields are filled one by one
											// from the server's WXPay content before it is sent.
											// wxReceiver handles broadcasts carrying
											// ACTION_AFTER_WX_PAY.
											com.tencent.b.b.g.a_2 req = new com.tencent.b.b.g.a_2();
											req.c = wxpay.getAppid();
											req.d = wxpay.getPartnerid();
											req.e = wxpay.getPrepayid();
											req.h = wxpay.getPackageValue();
											req.f = wxpay.getNoncestr();
											req.g = wxpay.getTimestamp();
											req.i = wxpay.getSign();
											WXApi.sendReq(req);
											break;
									}
								}
							});
					break;
				case RECHARGE_TYPE_DEPOSIT:
					// getItem gives "0" for a position outside the list, so a stale selection is
					// caught by the non-positive check below. For example, selectedPos 3 with two
					// prices yields "0" and the warning.
					String depositCharge = String.valueOf(priceAdapter.getItem(selectedPos));
					try {
						if (Float.valueOf(depositCharge) <= 0) {
							Toasts.shortToastWarn(this, "充值金额不合法，请联系客服。");
							return;
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
					DadaApi.v1_0().rechargeDeposit(User.get().getUserid(), depositCharge, payway,
							new RestOkCallback(this, true) {
								@Override public void onOk(ResponseBody response) {
									// selectedWay is read when the server response arrives, not
									// when the request is sent.
									switch (selectedWay) {
										case R.id.alipay_way:
											Alipay.pay(ActivityDepositRecharge.this, alipayHandler,
													AlipayUtil.generatePayInfo(response.getContentAsObject()));
											break;
										case R.id.wxpay_way:
											WXPay wxpay = response.getContentAs(WXPay.class);
											com.tencent.b.b.g.a_2 req = new com.tencent.b.b.g.a_2();
											req.c = wxpay.getAppid();
											req.d = wxpay.getPartnerid();
											req.e = wxpay.getPrepayid();
											req.h = wxpay.getPackageValue();
											req.f = wxpay.getNoncestr();
											req.g = wxpay.getTimestamp();
											req.i = wxpay.getSign();
											WXApi.sendReq(req);
											break;
									}
								}
							});
					break;
			}
		}
	}

	/**
	 * After 400 ms, opens the result screen with the paid amount and mode, then closes this screen
	 * so Back does not return to it.
	 */
	final void goToRechargeSuccess(final String resultMoney) {
		Container.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent =
						ActivityDepositRechargeResult.getLaunchIntent(ActivityDepositRecharge.this,
								resultMoney, rechargeType);
				startActivity(intent);
				finish();
			}
		}, 400);
	}

	final void repayDialog() {
		// A failure reported while the activity is paused shows no dialog, and it is not shown
		// again on resume.
		if (activityStatus == RUNNING) {
			new AlertDialog.Builder(this).setTitle("支付失败").setMessage("支付失败了，是否重新支付?")
					.setNegativeButton("再次支付", new DialogInterface.OnClickListener() {

						@Override public void onClick(DialogInterface dialog, int which) {
							// The retry repeats every check and asks the server for a new order.
							// It does not reuse the failed one.
							goToPay();
						}
					}).setPositiveButton("取消", null).show();
		}
	}

	@Override public void finish() {
		// finish unregisters the receiver here and onDestroy does so again. The second call meets
		// a receiver that is no longer registered.
		if (wxReceiver != null) {
			LocalBroadcastManager.getInstance(getApplicationContext())
					.unregisterReceiver(wxReceiver);
		}
		super.finish();
	}

	/**
	 * An inner class, so getView can read the activity's selectedPos directly to mark the chosen
	 * price.
	 */
	public class DepositAdapter extends BaseAdapter {

		private List<String> prices;
		private Context context;
		/**
		 * Converts 10 dp to pixels once per adapter, using the application context from Container.
		 */
		private int padding =
				ScreenUtils.dip2px(com.pelbeza.commons.tools.Container.getContext(), 10f);

		public DepositAdapter(Context context, List<String> prices) {
			this.prices = prices;
			this.context = context;
		}

		@Override public int getCount() {
			return Arrays.isEmpty(prices) ? 0 : prices.size();
		}

		@Override public Object getItem(int position) {
			// Returns "0" instead of throwing for a negative position, a position past the end, or
			// an empty or null list. The deposit checks in goToPay and the success text depend on
			// this.
			return position < 0 || Arrays.isEmpty(prices) || position >= prices.size() ? "0"
					: prices.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused. generateView only makes CheckedTextView instances, so the
			// casts below hold.
			View view = convertView == null ? generateView() : convertView;

			((CheckedTextView) view).setText(prices.get(position) + " 元");

			// Only the row at selectedPos is checked. Every other row is unchecked explicitly,
			// because a recycled view may still show an old check.
			if (selectedPos == position) {
				((CheckedTextView) view).setChecked(true);
			} else {
				((CheckedTextView) view).setChecked(false);
			}

			return view;
		}

		/**
		 * Builds a bordered, centered, padded cell whose check-mark drawable shows the selected
		 * state.
		 */
		private CheckedTextView generateView() {
			CheckedTextView view = new CheckedTextView(context);
			view.setBackgroundResource(R.drawable.bg_round_line_white);
			view.setCheckMarkDrawable(R.drawable.selector_reason_item);
			view.setPadding(padding, padding, padding, padding);
			view.setGravity(Gravity.CENTER);
			return view;
		}
	}
}

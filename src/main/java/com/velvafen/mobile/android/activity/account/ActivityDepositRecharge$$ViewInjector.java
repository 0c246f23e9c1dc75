/*
 * Binds the deposit-recharge screen's views and click handlers. inject looks up each view through
 * the finder in source, stores the radio group, price grid, amount input and label in target's
 * fields, and adds listeners that forward grid item clicks to priceSelected and button clicks to
 * goToPay, each wrapped in trace enter/exit calls. reset clears the four view fields; it leaves
 * the listeners on the views.
 */
package com.velvafen.mobile.android.activity.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ActivityDepositRecharge$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final ActivityDepositRecharge target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.pay_way_group, "field 'radioGroup'");
		target.radioGroup = (RadioGroup)view;

		// The grid is both stored and given an item-click listener, so one lookup serves both, and
		// its description names the field and the method.
		view = finder.findRequiredView(source, R.id.deposit_container_gv, "field 'depositGv' and method 'priceSelected'");
		target.depositGv = (GridView)view;
		((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
				AdapterView<?> parent,
				android.view.View itemView,
				int position,
				long id
			) {
				  NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
				target.priceSelected(position);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		view = finder.findRequiredView(source, R.id.edt_money_input, "field 'edtInput'");
		target.edtInput = (EditText)view;
		view = finder.findRequiredView(source, R.id.deposit_selector_tv, "field 'tvRechargeType'");
		target.tvRechargeType = (TextView)view;
		// The pay button only gets a click handler and is never stored in a field, so reset has no
		// line for it.
		view = finder.findRequiredView(source, R.id.go_to_pay_btn, "method 'goToPay'");
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override public void onClick(android.view.View clickedView) {
					 NBSEventTraceEngine.onClickEventEnter(clickedView, this);
					target.goToPay();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
	}

	public static void reset(ActivityDepositRecharge target) {
		target.radioGroup = null;
		target.depositGv = null;
		target.edtInput = null;
		target.tvRechargeType = null;
	}
}

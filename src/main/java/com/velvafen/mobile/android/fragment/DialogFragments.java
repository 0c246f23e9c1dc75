/*
 * Dialog fragment that lists SMS templates for an order. Callers call addData and then show.
 * onCreateDialog turns each template's description into a dialog item and wires taps to
 * DialogFragments$1, which sends the chosen template. data and order survive recreation through
 * the saved instance state.
 */
package com.velvafen.mobile.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;

import com.velvafen.mobile.android.pojo.MessageInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogFragments extends DialogFragment {

  List<MessageInfo> data;
  Order order;

  /**
   * Returns this so that the call can be chained straight into show.
   */
  public DialogFragments addData(List<MessageInfo> data, Order order) {
    this.data = data;
    this.order = order;
    return this;
  }

  @NonNull @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // After a recreation data and order come back from the state saved below.
    if (savedInstanceState != null) {
      data = (List<MessageInfo>) savedInstanceState.getSerializable("data");
      order = (Order) savedInstanceState.getSerializable("order");
    }
    List<String> items = new ArrayList<>();
    // data must be non-null here: without saved state, it comes only from addData.
    for (MessageInfo messageInfo : data) {
      items.add(messageInfo.getDesc());
    }
    return new UiStandardDialog.Builder(getActivity(), "choiceSmsTemplate").setTitle("选择短信模板")
        .setItems(items, new DialogFragments$1(this)).create();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The list is copied into an ArrayList because putSerializable needs a Serializable, and a
    // plain List need not be one.
    outState.putSerializable("data", new ArrayList<>(data));
    outState.putSerializable("order", order);
  }

  @Override public int show(FragmentTransaction transaction, String tag) {
    // An empty list passes this check and produces a dialog with no items.
    if (data == null) throw new IllegalStateException("must call addData method before show");
    return super.show(transaction, tag);
  }
}

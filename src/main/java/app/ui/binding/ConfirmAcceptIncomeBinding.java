package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.velvafen.mobile.delivery.R;

/**
 * Binding for the confirm-accept income row (layout_confirm_accept_income, a merge layout):
 * the income amount, its group and the once-time text.
 */
public final class ConfirmAcceptIncomeBinding {
  public final ViewGroup root;

  public final TextView tvIncome;

  public final Group groupIncomeAmount;

  public final TextView tvOnceTimeNormal;

  private ConfirmAcceptIncomeBinding(ViewGroup root) {
    this.root = root;
    this.tvIncome = root.findViewById(R.id.tv_income);
    this.groupIncomeAmount = root.findViewById(R.id.group_income_amount);
    this.tvOnceTimeNormal = root.findViewById(R.id.tv_once_time_normal);
  }

  /** A merge layout needs its parent: the views are added to it. */
  public static ConfirmAcceptIncomeBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    inflater.inflate(R.layout.layout_confirm_accept_income, parent);
    return new ConfirmAcceptIncomeBinding(parent);
  }
}

/*
 * Binds a layout whose LinearLayout root contains a title text and two LinearLayouts. inflate
 * builds and optionally attaches the tree and hands it to bind. bind returns only after finding
 * all three children and otherwise throws, naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

/**
 * Holds the views of layout layout_order_detail_order_income_list_view.
 */
public final class OrderIncomeListBinding {

  public final LinearLayout rootView;

  public final AppCompatTextView incomeTitle;

  public final LinearLayout linearOrderIncome;

  public final LinearLayout settlementRules;

  /**
   * Stores the references without checks; only the bind path guarantees that none is null.
   */
  public OrderIncomeListBinding(final LinearLayout rootView,
      final AppCompatTextView incomeTitle, final LinearLayout linearOrderIncome,
      final LinearLayout settlementRules) {
    this.rootView = rootView;
    this.incomeTitle = incomeTitle;
    this.linearOrderIncome = linearOrderIncome;
    this.settlementRules = settlementRules;
  }

  public static OrderIncomeListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attachToRoot false so the returned view is its own root. It is
    // then added only if attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_order_detail_order_income_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OrderIncomeListBinding bind(View rootView) {
    int id;
    // The lookup order is income_title, linear_order_income, settlement_rules; if the last two are
    // both absent, the exception names linear_order_income.
    missingId: {
      id = R.id.income_title;
      AppCompatTextView incomeTitle = (AppCompatTextView) rootView.findViewById(id);
      if (incomeTitle == null) {
        break missingId;
      }

      id = R.id.linear_order_income;
      LinearLayout linearOrderIncome = (LinearLayout) rootView.findViewById(id);
      if (linearOrderIncome == null) {
        break missingId;
      }

      id = R.id.settlement_rules;
      LinearLayout settlementRules = (LinearLayout) rootView.findViewById(id);
      if (settlementRules == null) {
        break missingId;
      }

      return new OrderIncomeListBinding((LinearLayout) rootView, incomeTitle, linearOrderIncome,
          settlementRules);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

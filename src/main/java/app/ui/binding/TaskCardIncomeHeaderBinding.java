/*
 * Binds layout_task_card_header_income into a caller's parent: an ExponentialScoreView, two
 * LinearLayout groups and four AppCompatTextViews. inflate attaches the layout to parent and binds
 * against parent, so rootView is that parent and every child is searched among its descendants.
 * bind can also be called directly on any view that contains the seven ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.ExponentialScoreView;

public final class TaskCardIncomeHeaderBinding {
  /**
   * Plain View because it may be any parent passed to inflate; bind never casts it.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ExponentialScoreView exponentialScoreView;

  @NonNull
  public final LinearLayout groupIncome;

  @NonNull
  public final LinearLayout groupIncomeAmount;

  @NonNull
  public final AppCompatTextView tvIncome;

  @NonNull
  public final AppCompatTextView tvIncomeDetail;

  /**
   * Found under id tvOnceTimeNormal, a camelCase id unlike the snake_case ids of most other fields
   * here; tvOnceTimeTop is the same.
   */
  @NonNull
  public final AppCompatTextView tvOnceTimeNormal;

  @NonNull
  public final AppCompatTextView tvOnceTimeTop;

  public TaskCardIncomeHeaderBinding(@NonNull View rootView,
      @NonNull ExponentialScoreView exponentialScoreView, @NonNull LinearLayout groupIncome,
      @NonNull LinearLayout groupIncomeAmount, @NonNull AppCompatTextView tvIncome,
      @NonNull AppCompatTextView tvIncomeDetail, @NonNull AppCompatTextView tvOnceTimeNormal,
      @NonNull AppCompatTextView tvOnceTimeTop) {
    this.rootView = rootView;
    this.exponentialScoreView = exponentialScoreView;
    this.groupIncome = groupIncome;
    this.groupIncomeAmount = groupIncomeAmount;
    this.tvIncome = tvIncome;
    this.tvIncomeDetail = tvIncomeDetail;
    this.tvOnceTimeNormal = tvOnceTimeNormal;
    this.tvOnceTimeTop = tvOnceTimeTop;
  }

  /**
   * Checks seven ids in field order and stops on the first null. For example, a parent missing
   * only tv_income_detail yields a message naming tv_income_detail after the first four lookups
   * have run.
   */
  @NonNull
  public static TaskCardIncomeHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.exponential_score_view;
      ExponentialScoreView exponentialScoreView = rootView.findViewById(id);
      if (exponentialScoreView == null) {
        break missingId;
      }

      id = R.id.group_income;
      LinearLayout groupIncome = rootView.findViewById(id);
      if (groupIncome == null) {
        break missingId;
      }

      id = R.id.group_income_amount;
      LinearLayout groupIncomeAmount = rootView.findViewById(id);
      if (groupIncomeAmount == null) {
        break missingId;
      }

      id = R.id.tv_income;
      AppCompatTextView tvIncome = rootView.findViewById(id);
      if (tvIncome == null) {
        break missingId;
      }

      id = R.id.tv_income_detail;
      AppCompatTextView tvIncomeDetail = rootView.findViewById(id);
      if (tvIncomeDetail == null) {
        break missingId;
      }

      id = R.id.tvOnceTimeNormal;
      AppCompatTextView tvOnceTimeNormal = rootView.findViewById(id);
      if (tvOnceTimeNormal == null) {
        break missingId;
      }

      id = R.id.tvOnceTimeTop;
      AppCompatTextView tvOnceTimeTop = rootView.findViewById(id);
      if (tvOnceTimeTop == null) {
        break missingId;
      }

      return new TaskCardIncomeHeaderBinding(rootView, exponentialScoreView, groupIncome,
          groupIncomeAmount, tvIncome, tvIncomeDetail, tvOnceTimeNormal, tvOnceTimeTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TaskCardIncomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null explicitly, because parent is both the inflation target and the view that is
    // bound afterwards.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so the following bind on parent
    // finds the new views.
    inflater.inflate(R.layout.layout_task_card_header_income, parent);
    return TaskCardIncomeHeaderBinding.bind(parent);
  }
}

/*
 * Binds a LinearLayout-rooted view that holds an introduction container, a RecyclerView and two
 * AppCompatTextViews. bind is the only factory: it resolves ll_introduction, rcv_grade,
 * tv_no_satisfaction and tv_satisfaction in that order and constructs the binding only if all four
 * are found; otherwise it throws naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;

public final class SatisfactionBinding {
    public final LinearLayout llIntroduction;
    public final RecyclerView rcvGrade;
    public final AppCompatTextView tvNoSatisfaction;
    public final AppCompatTextView tvSatisfaction;
    public final LinearLayout rootView;

    public SatisfactionBinding(LinearLayout rootView, LinearLayout llIntroduction, RecyclerView rcvGrade, AppCompatTextView tvNoSatisfaction, AppCompatTextView tvSatisfaction) {
        this.rootView = rootView;
        this.llIntroduction = llIntroduction;
        this.rcvGrade = rcvGrade;
        this.tvNoSatisfaction = tvNoSatisfaction;
        this.tvSatisfaction = tvSatisfaction;
    }

    /**
     * id is reassigned before each lookup. If ll_introduction and rcv_grade exist but
     * tv_no_satisfaction does not, id holds R.id.tv_no_satisfaction at the throw.
     */
    public static SatisfactionBinding bind(View rootView) {
        int id = R.id.ll_introduction;
        LinearLayout llIntroduction = rootView.findViewById(id);
        if (llIntroduction != null) {
            id = R.id.rcv_grade;
            RecyclerView rcvGrade = rootView.findViewById(id);
            if (rcvGrade != null) {
                id = R.id.tv_no_satisfaction;
                AppCompatTextView tvNoSatisfaction = rootView.findViewById(id);
                if (tvNoSatisfaction != null) {
                    id = R.id.tv_satisfaction;
                    AppCompatTextView tvSatisfaction = rootView.findViewById(id);
                    if (tvSatisfaction != null) {
                        // The root is cast only after all four lookups succeed, so a wrong root
                        // type surfaces as ClassCastException only when every id was found.
                        return new SatisfactionBinding((LinearLayout) rootView, llIntroduction, rcvGrade, tvNoSatisfaction, tvSatisfaction);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

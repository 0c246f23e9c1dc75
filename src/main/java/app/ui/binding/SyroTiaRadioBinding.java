/*
 * Gives typed access to a layout rooted in a ConstraintLayout. It holds groups, images and text
 * views named for satisfied and not-satisfied choices, plus a Guideline. inflate builds the layout
 * and passes it to bind. bind finds the seven children by resource ID in a fixed order and throws
 * naming the first one missing. No getRoot is declared, so the root is read from the public field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.velvafen.mobile.delivery.R;

public final class SyroTiaRadioBinding {
    public final ConstraintLayout root;

    public final LinearLayout groupNotSatisfied;
    public final LinearLayout groupSatisfied;
    public final Guideline guideline;
    public final AppCompatImageView ivNotSatisfied;
    public final AppCompatImageView ivSatisfied;
    public final AppCompatTextView tvNotSatisfied;
    public final AppCompatTextView tvSatisfied;

    /**
     * Stores the references as given. Each satisfied view has a not-satisfied counterpart of the
     * same type, so swapping a pair compiles silently; bind's call must keep this order.
     */
    public SyroTiaRadioBinding(
            ConstraintLayout root,
            LinearLayout groupNotSatisfied,
            LinearLayout groupSatisfied,
            Guideline guideline,
            AppCompatImageView ivNotSatisfied,
            AppCompatImageView ivSatisfied,
            AppCompatTextView tvNotSatisfied,
            AppCompatTextView tvSatisfied) {
        this.root = root;
        this.groupNotSatisfied = groupNotSatisfied;
        this.groupSatisfied = groupSatisfied;
        this.guideline = guideline;
        this.ivNotSatisfied = ivNotSatisfied;
        this.ivSatisfied = ivSatisfied;
        this.tvNotSatisfied = tvNotSatisfied;
        this.tvSatisfied = tvSatisfied;
    }

    public static SyroTiaRadioBinding bind(View rootView) {
        int id;
        // A null lookup breaks out of this labelled block to the throw, with id left at the
        // failing ID. For example, a layout lacking both iv_satisfied and tv_satisfied reports
        // only iv_satisfied.
        missingId:
        {
            id = R.id.group_not_satisfied;
            LinearLayout groupNotSatisfied = rootView.findViewById(id);
            if (groupNotSatisfied == null) {
                break missingId;
            }

            id = R.id.group_satisfied;
            LinearLayout groupSatisfied = rootView.findViewById(id);
            if (groupSatisfied == null) {
                break missingId;
            }

            // The Guideline is required like every other child, so a layout without it fails bind
            // even though it is only a positioning helper.
            id = R.id.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.iv_not_satisfied;
            AppCompatImageView ivNotSatisfied = rootView.findViewById(id);
            if (ivNotSatisfied == null) {
                break missingId;
            }

            id = R.id.iv_satisfied;
            AppCompatImageView ivSatisfied = rootView.findViewById(id);
            if (ivSatisfied == null) {
                break missingId;
            }

            id = R.id.tv_not_satisfied;
            AppCompatTextView tvNotSatisfied = rootView.findViewById(id);
            if (tvNotSatisfied == null) {
                break missingId;
            }

            id = R.id.tv_satisfied;
            AppCompatTextView tvSatisfied = rootView.findViewById(id);
            if (tvSatisfied == null) {
                break missingId;
            }

            // The root is cast after all lookups, so a root that is not a ConstraintLayout throws
            // ClassCastException only when every child was found.
            return new SyroTiaRadioBinding((ConstraintLayout) rootView, groupNotSatisfied, groupSatisfied, guideline, ivNotSatisfied, ivSatisfied, tvNotSatisfied, tvSatisfied);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static SyroTiaRadioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so parent only supplies layout parameters. The root is
        // then added by hand when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_satisfaction_survery_radio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

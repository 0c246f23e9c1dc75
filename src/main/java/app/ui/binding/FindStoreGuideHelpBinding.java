/*
 * Binds a LinearLayout-rooted dialog layout: a submit control, a photo TextView, a description
 * edit field, a TagFlowLayout of reasons, containers and title and helpful texts. inflate builds
 * R.layout.dialog_order_detail_find_store_guide_help, optionally adds it to parent, then calls
 * bind. bind checks ten child ids in a fixed order and throws on the first one missing, so a
 * returned instance has all twelve fields non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class FindStoreGuideHelpBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * The view under cll_submit must be a CommonButtonLinearLayout or a subclass, or the cast in
     * bind throws ClassCastException.
     */
    @NonNull
    public final CommonButtonLinearLayout cllSubmit;

    /**
     * cll_take_photo is bound as a TextView, so any view assignable to TextView satisfies the
     * cast.
     */
    @NonNull
    public final TextView cllTakePhoto;

    @NonNull
    public final AppCompatEditText etMoreDescription;

    @NonNull
    public final LinearLayout llBottomButtonContainer;

    @NonNull
    public final LinearLayout llHelpfulIcon;

    @NonNull
    public final LinearLayout llReasonContainer;

    /**
     * This field is not looked up by id. bind assigns the root view itself, so it is the same
     * object as rootView.
     */
    @NonNull
    public final LinearLayout llRootview;

    @NonNull
    public final TagFlowLayout tagNoHelpfulReason;

    @NonNull
    public final TextView tvHelpTitle;

    @NonNull
    public final AppCompatTextView tvHelpfulText;

    @NonNull
    public final AppCompatTextView tvNoHelpfulText;

    public FindStoreGuideHelpBinding(@NonNull LinearLayout rootView,
            @NonNull CommonButtonLinearLayout cllSubmit, @NonNull TextView cllTakePhoto,
            @NonNull AppCompatEditText etMoreDescription,
            @NonNull LinearLayout llBottomButtonContainer,
            @NonNull LinearLayout llHelpfulIcon, @NonNull LinearLayout llReasonContainer,
            @NonNull LinearLayout llRootview, @NonNull TagFlowLayout tagNoHelpfulReason,
            @NonNull TextView tvHelpTitle, @NonNull AppCompatTextView tvHelpfulText,
            @NonNull AppCompatTextView tvNoHelpfulText) {
        this.rootView = rootView;
        this.cllSubmit = cllSubmit;
        this.cllTakePhoto = cllTakePhoto;
        this.etMoreDescription = etMoreDescription;
        this.llBottomButtonContainer = llBottomButtonContainer;
        this.llHelpfulIcon = llHelpfulIcon;
        this.llReasonContainer = llReasonContainer;
        this.llRootview = llRootview;
        this.tagNoHelpfulReason = tagNoHelpfulReason;
        this.tvHelpTitle = tvHelpTitle;
        this.tvHelpfulText = tvHelpfulText;
        this.tvNoHelpfulText = tvNoHelpfulText;
    }

    @NonNull
    public static FindStoreGuideHelpBinding bind(@NonNull View view) {
        int id;
        // Lookups run in field order, and later ids are never searched once one fails. Example:
        // with cll_submit and cll_take_photo found but et_more_description missing, id is
        // R.id.et_more_description when the break runs. The message then names that id, and the
        // seven lookups after it are skipped.
        missingId: {
            id = R.id.cll_submit;
            CommonButtonLinearLayout cllSubmit = (CommonButtonLinearLayout) view.findViewById(id);
            if (cllSubmit != null) {
                id = R.id.cll_take_photo;
                TextView cllTakePhoto = (TextView) view.findViewById(id);
                if (cllTakePhoto != null) {
                    id = R.id.et_more_description;
                    AppCompatEditText etMoreDescription = (AppCompatEditText) view.findViewById(id);
                    if (etMoreDescription != null) {
                        id = R.id.ll_bottom_button_container;
                        LinearLayout llBottomButtonContainer = (LinearLayout) view.findViewById(id);
                        if (llBottomButtonContainer != null) {
                            id = R.id.ll_helpful_icon;
                            LinearLayout llHelpfulIcon = (LinearLayout) view.findViewById(id);
                            if (llHelpfulIcon != null) {
                                id = R.id.ll_reason_container;
                                LinearLayout llReasonContainer = (LinearLayout) view.findViewById(id);
                                if (llReasonContainer != null) {
                                    // No lookup happens here, so this step cannot fail. id keeps
                                    // R.id.ll_reason_container until the next line overwrites it.
                                    LinearLayout llRootview = (LinearLayout) view;
                                    id = R.id.tag_no_helpful_reason;
                                    TagFlowLayout tagNoHelpfulReason = (TagFlowLayout) view.findViewById(id);
                                    if (tagNoHelpfulReason != null) {
                                        id = R.id.tv_help_title;
                                        TextView tvHelpTitle = (TextView) view.findViewById(id);
                                        if (tvHelpTitle != null) {
                                            id = R.id.tv_helpful_text;
                                            AppCompatTextView tvHelpfulText = (AppCompatTextView) view.findViewById(id);
                                            if (tvHelpfulText != null) {
                                                id = R.id.tv_no_helpful_text;
                                                AppCompatTextView tvNoHelpfulText = (AppCompatTextView) view.findViewById(id);
                                                if (tvNoHelpfulText != null) {
                                                    // The root goes in twice, once as rootView and once
                                                    // as llRootview, both cast to LinearLayout.
                                                    return new FindStoreGuideHelpBinding((LinearLayout) view, cllSubmit, cllTakePhoto, etMoreDescription, llBottomButtonContainer, llHelpfulIcon, llReasonContainer, llRootview, tagNoHelpfulReason, tvHelpTitle, tvHelpfulText, tvNoHelpfulText);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the last id tried into its full package:id/name form for the
        // exception text.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FindStoreGuideHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params during inflation. The addView below needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_order_detail_find_store_guide_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

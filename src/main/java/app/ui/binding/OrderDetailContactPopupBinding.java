/*
 * Binds a ConstraintLayout-rooted contact dialog split into a receiver section and a sender
 * section. Each section has rows that hold IMOrCallActionView action views, and the dialog also
 * has a close icon, title texts, a hearing-loss row and a NestedScrollView. The one-argument
 * inflate calls the three-argument one with no parent. That one inflates
 * R.layout.dialog_order_detail_contact_popup and hands the root to bind. bind resolves seventeen
 * child ids in turn and throws a NullPointerException naming the first missing one, so every
 * returned instance has all eighteen fields non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.im.view.IMOrCallActionView;

public final class OrderDetailContactPopupBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Bound as a plain LinearLayout; the cast accepts LinearLayout or any subclass under
     * cbll_hear_loss_voice_call.
     */
    @NonNull
    public final LinearLayout cbllHearLossVoiceCall;

    @NonNull
    public final AppCompatImageView ivContactDialogClose;

    /**
     * The receiver rows are found by searching the whole tree from the root, separately from
     * layoutReceiverSection. bind does not check that they sit inside that section.
     */
    @NonNull
    public final LinearLayout layoutReceiverHearLossRow;

    /**
     * Each of the four IMOrCallActionView fields is cast to that class in bind. A different view
     * type under its id throws ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final IMOrCallActionView layoutReceiverImAction;

    @NonNull
    public final LinearLayout layoutReceiverImRow;

    @NonNull
    public final IMOrCallActionView layoutReceiverPhoneAction;

    @NonNull
    public final LinearLayout layoutReceiverPhoneRow;

    @NonNull
    public final LinearLayout layoutReceiverSection;

    /**
     * The sender fields pair with the receiver ones by id. bind checks every receiver id before
     * any sender id.
     */
    @NonNull
    public final IMOrCallActionView layoutSenderImAction;

    @NonNull
    public final LinearLayout layoutSenderImRow;

    @NonNull
    public final IMOrCallActionView layoutSenderPhoneAction;

    @NonNull
    public final LinearLayout layoutSenderPhoneRow;

    @NonNull
    public final LinearLayout layoutSenderSection;

    /**
     * The view under nsv_comment must be a NestedScrollView or a subclass for the cast in bind to
     * succeed.
     */
    @NonNull
    public final NestedScrollView nsvComment;

    @NonNull
    public final AppCompatTextView tvContactDialogTitle;

    @NonNull
    public final AppCompatTextView tvReceiverSectionTitle;

    @NonNull
    public final AppCompatTextView tvSenderSectionTitle;

    /**
     * Stores all eighteen references in field order without checking them. Many parameters share a
     * type (nine LinearLayout, four IMOrCallActionView), so swapping two compiles without error
     * and silently binds the wrong view. Keep the argument order in bind aligned with this list.
     */
    public OrderDetailContactPopupBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout cbllHearLossVoiceCall,
            @NonNull AppCompatImageView ivContactDialogClose,
            @NonNull LinearLayout layoutReceiverHearLossRow,
            @NonNull IMOrCallActionView layoutReceiverImAction,
            @NonNull LinearLayout layoutReceiverImRow,
            @NonNull IMOrCallActionView layoutReceiverPhoneAction,
            @NonNull LinearLayout layoutReceiverPhoneRow,
            @NonNull LinearLayout layoutReceiverSection,
            @NonNull IMOrCallActionView layoutSenderImAction,
            @NonNull LinearLayout layoutSenderImRow,
            @NonNull IMOrCallActionView layoutSenderPhoneAction,
            @NonNull LinearLayout layoutSenderPhoneRow,
            @NonNull LinearLayout layoutSenderSection,
            @NonNull NestedScrollView nsvComment,
            @NonNull AppCompatTextView tvContactDialogTitle,
            @NonNull AppCompatTextView tvReceiverSectionTitle,
            @NonNull AppCompatTextView tvSenderSectionTitle) {
        this.rootView = rootView;
        this.cbllHearLossVoiceCall = cbllHearLossVoiceCall;
        this.ivContactDialogClose = ivContactDialogClose;
        this.layoutReceiverHearLossRow = layoutReceiverHearLossRow;
        this.layoutReceiverImAction = layoutReceiverImAction;
        this.layoutReceiverImRow = layoutReceiverImRow;
        this.layoutReceiverPhoneAction = layoutReceiverPhoneAction;
        this.layoutReceiverPhoneRow = layoutReceiverPhoneRow;
        this.layoutReceiverSection = layoutReceiverSection;
        this.layoutSenderImAction = layoutSenderImAction;
        this.layoutSenderImRow = layoutSenderImRow;
        this.layoutSenderPhoneAction = layoutSenderPhoneAction;
        this.layoutSenderPhoneRow = layoutSenderPhoneRow;
        this.layoutSenderSection = layoutSenderSection;
        this.nsvComment = nsvComment;
        this.tvContactDialogTitle = tvContactDialogTitle;
        this.tvReceiverSectionTitle = tvReceiverSectionTitle;
        this.tvSenderSectionTitle = tvSenderSectionTitle;
    }

    /**
     * Returns the ConstraintLayout that bind received, which after inflate is the freshly inflated
     * root.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderDetailContactPopupBinding bind(@NonNull View view) {
        int id;
        // id is overwritten before every lookup, so at the break it names the lookup that returned
        // null. The labelled break is the only way out of the block other than the return below.
        missingId: {
            id = R.id.cbll_hear_loss_voice_call;
            LinearLayout cbllHearLossVoiceCall = (LinearLayout) view.findViewById(id);
            if (cbllHearLossVoiceCall != null) {
                id = R.id.iv_contact_dialog_close;
                AppCompatImageView ivContactDialogClose = (AppCompatImageView) view.findViewById(id);
                if (ivContactDialogClose != null) {
                    id = R.id.layout_receiver_hear_loss_row;
                    LinearLayout layoutReceiverHearLossRow = (LinearLayout) view.findViewById(id);
                    if (layoutReceiverHearLossRow != null) {
                        id = R.id.layout_receiver_im_action;
                        IMOrCallActionView layoutReceiverImAction = (IMOrCallActionView) view.findViewById(id);
                        if (layoutReceiverImAction != null) {
                            id = R.id.layout_receiver_im_row;
                            LinearLayout layoutReceiverImRow = (LinearLayout) view.findViewById(id);
                            if (layoutReceiverImRow != null) {
                                id = R.id.layout_receiver_phone_action;
                                IMOrCallActionView layoutReceiverPhoneAction = (IMOrCallActionView) view.findViewById(id);
                                if (layoutReceiverPhoneAction != null) {
                                    id = R.id.layout_receiver_phone_row;
                                    LinearLayout layoutReceiverPhoneRow = (LinearLayout) view.findViewById(id);
                                    if (layoutReceiverPhoneRow != null) {
                                        id = R.id.layout_receiver_section;
                                        LinearLayout layoutReceiverSection = (LinearLayout) view.findViewById(id);
                                        // The section container is checked only after its three
                                        // receiver rows and two actions have been found.
                                        if (layoutReceiverSection != null) {
                                            id = R.id.layout_sender_im_action;
                                            IMOrCallActionView layoutSenderImAction = (IMOrCallActionView) view.findViewById(id);
                                            if (layoutSenderImAction != null) {
                                                id = R.id.layout_sender_im_row;
                                                LinearLayout layoutSenderImRow = (LinearLayout) view.findViewById(id);
                                                if (layoutSenderImRow != null) {
                                                    id = R.id.layout_sender_phone_action;
                                                    IMOrCallActionView layoutSenderPhoneAction = (IMOrCallActionView) view.findViewById(id);
                                                    if (layoutSenderPhoneAction != null) {
                                                        id = R.id.layout_sender_phone_row;
                                                        LinearLayout layoutSenderPhoneRow = (LinearLayout) view.findViewById(id);
                                                        if (layoutSenderPhoneRow != null) {
                                                            id = R.id.layout_sender_section;
                                                            LinearLayout layoutSenderSection = (LinearLayout) view.findViewById(id);
                                                            if (layoutSenderSection != null) {
                                                                // Example: if every id through layout_sender_section
                                                                // is found but nsv_comment is not, this fourteenth
                                                                // lookup fails. The three title lookups are skipped,
                                                                // and the message ends with :id/nsv_comment.
                                                                id = R.id.nsv_comment;
                                                                NestedScrollView nsvComment = (NestedScrollView) view.findViewById(id);
                                                                if (nsvComment != null) {
                                                                    id = R.id.tv_contact_dialog_title;
                                                                    AppCompatTextView tvContactDialogTitle = (AppCompatTextView) view.findViewById(id);
                                                                    if (tvContactDialogTitle != null) {
                                                                        id = R.id.tv_receiver_section_title;
                                                                        AppCompatTextView tvReceiverSectionTitle = (AppCompatTextView) view.findViewById(id);
                                                                        if (tvReceiverSectionTitle != null) {
                                                                            id = R.id.tv_sender_section_title;
                                                                            AppCompatTextView tvSenderSectionTitle = (AppCompatTextView) view.findViewById(id);
                                                                            if (tvSenderSectionTitle != null) {
                                                                                // The root is cast to ConstraintLayout only after
                                                                                // all seventeen lookups succeed. A root of another
                                                                                // type therefore throws ClassCastException instead.
                                                                                return new OrderDetailContactPopupBinding((ConstraintLayout) view, cbllHearLossVoiceCall, ivContactDialogClose, layoutReceiverHearLossRow, layoutReceiverImAction, layoutReceiverImRow, layoutReceiverPhoneAction, layoutReceiverPhoneRow, layoutReceiverSection, layoutSenderImAction, layoutSenderImRow, layoutSenderPhoneAction, layoutSenderPhoneRow, layoutSenderSection, nsvComment, tvContactDialogTitle, tvReceiverSectionTitle, tvSenderSectionTitle);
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Builds the package:id/name string for whichever id was tried last. The exception type is
        // NullPointerException even though no null was dereferenced.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static OrderDetailContactPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means LayoutInflater has no parent to resolve the root's layout
        // params against, and nothing is attached. The caller decides where the root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderDetailContactPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always uses attach set to false and then adds the view manually. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.dialog_order_detail_contact_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

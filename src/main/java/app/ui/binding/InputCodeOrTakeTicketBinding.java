/*
 * Gives typed access to a code-entry screen rooted in a LinearLayout. Its views are a toolbar,
 * back image, title, input card, custom code input view, section title, how-to-get row and confirm
 * button. bind is the only entry point shown. It looks up nine children by resource ID in a fixed
 * order and builds the binding only if all are found. The root LinearLayout fills both root and
 * container, and no getRoot or inflate is declared.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.inputcodepickup.InputCodeOrTakeTicketCodeInputView;

public final class InputCodeOrTakeTicketBinding {
    public final LinearLayout root;

    public final AppCompatTextView btnInputCodeOrTakeTicketConfirm;
    public final AppCompatImageView imgInputCodeOrTakeTicketBack;
    public final LinearLayout llHowToGetCode;
    /**
     * container is never looked up by ID; bind passes the root itself, so container and root are
     * the same object.
     */
    public final LinearLayout container;
    public final LinearLayout llInputCodeOrTakeTicketInputCard;
    public final RelativeLayout rlInputCodeOrTakeTicketToolbar;
    public final AppCompatTextView tvInputCodeOrTakeTicketTitle;
    public final AppCompatTextView tvPickupCodeHowToGet;
    public final AppCompatTextView tvPickupCodeSectionTitle;
    public final InputCodeOrTakeTicketCodeInputView vInputCodeOrTakeTicketInput;

    /**
     * llHowToGetCode comes before container in the parameter list, and both are LinearLayouts. A
     * call that swapped them would compile but put the root in the wrong field.
     */
    public InputCodeOrTakeTicketBinding(
            LinearLayout root,
            AppCompatTextView btnInputCodeOrTakeTicketConfirm,
            AppCompatImageView imgInputCodeOrTakeTicketBack,
            LinearLayout llHowToGetCode,
            LinearLayout container,
            LinearLayout llInputCodeOrTakeTicketInputCard,
            RelativeLayout rlInputCodeOrTakeTicketToolbar,
            AppCompatTextView tvInputCodeOrTakeTicketTitle,
            AppCompatTextView tvPickupCodeHowToGet,
            AppCompatTextView tvPickupCodeSectionTitle,
            InputCodeOrTakeTicketCodeInputView vInputCodeOrTakeTicketInput) {
        this.root = root;
        this.btnInputCodeOrTakeTicketConfirm = btnInputCodeOrTakeTicketConfirm;
        this.imgInputCodeOrTakeTicketBack = imgInputCodeOrTakeTicketBack;
        this.llHowToGetCode = llHowToGetCode;
        this.container = container;
        this.llInputCodeOrTakeTicketInputCard = llInputCodeOrTakeTicketInputCard;
        this.rlInputCodeOrTakeTicketToolbar = rlInputCodeOrTakeTicketToolbar;
        this.tvInputCodeOrTakeTicketTitle = tvInputCodeOrTakeTicketTitle;
        this.tvPickupCodeHowToGet = tvPickupCodeHowToGet;
        this.tvPickupCodeSectionTitle = tvPickupCodeSectionTitle;
        this.vInputCodeOrTakeTicketInput = vInputCodeOrTakeTicketInput;
    }

    public static InputCodeOrTakeTicketBinding bind(View rootView) {
        int id;
        // Any null lookup breaks out of this labelled block to the throw, with id left at the
        // failing ID. For example, if both img_input_code_or_take_ticket_back and
        // tv_pickup_code_how_to_get are absent, only the back image ID is reported.
        missingId:
        {
            id = R.id.btn_input_code_or_take_ticket_confirm;
            AppCompatTextView btnConfirm = rootView.findViewById(id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.img_input_code_or_take_ticket_back;
            AppCompatImageView imgBack = rootView.findViewById(id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.ll_how_to_get_code;
            LinearLayout llHowToGet = rootView.findViewById(id);
            if (llHowToGet == null) {
                break missingId;
            }

            // The cast sits after the first three lookups, so a missing confirm button, back image
            // or how-to-get row is reported first. After that, a root that is not a LinearLayout
            // throws ClassCastException here before the remaining lookups run.
            LinearLayout rootViewCast = (LinearLayout) rootView;

            id = R.id.ll_input_code_or_take_ticket_input_card;
            LinearLayout llInputCard = rootView.findViewById(id);
            if (llInputCard == null) {
                break missingId;
            }

            id = R.id.rl_input_code_or_take_ticket_toolbar;
            RelativeLayout rlToolbar = rootView.findViewById(id);
            if (rlToolbar == null) {
                break missingId;
            }

            id = R.id.tv_input_code_or_take_ticket_title;
            AppCompatTextView tvInputTitle = rootView.findViewById(id);
            if (tvInputTitle == null) {
                break missingId;
            }

            id = R.id.tv_pickup_code_how_to_get;
            AppCompatTextView tvPickupHowToGet = rootView.findViewById(id);
            if (tvPickupHowToGet == null) {
                break missingId;
            }

            id = R.id.tv_pickup_code_section_title;
            AppCompatTextView tvPickupSectionTitle = rootView.findViewById(id);
            if (tvPickupSectionTitle == null) {
                break missingId;
            }

            id = R.id.v_input_code_or_take_ticket_input;
            InputCodeOrTakeTicketCodeInputView vInput = rootView.findViewById(id);
            if (vInput == null) {
                break missingId;
            }

            // rootViewCast is passed in the first and fifth positions, matching root and container
            // in the constructor.
            return new InputCodeOrTakeTicketBinding(rootViewCast, btnConfirm, imgBack, llHowToGet, rootViewCast, llInputCard, rlToolbar, tvInputTitle, tvPickupHowToGet, tvPickupSectionTitle, vInput);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

/*
 * Gives typed access to the views of the time-selection dialog: three NumberPickerView columns,
 * header and content areas, and a cancel/submit button row. It also includes a nested
 * AddressInfoBinding for an included order-info layout. inflate builds
 * dialog_select_time_dialog_new, attaches it to the parent if asked, and passes the root to bind.
 * bind first binds the nested layout, then looks up each remaining view in a fixed order. It
 * throws naming the first absent ID, so a returned binding always has every view. The root is a
 * ConstraintLayout, unlike the LinearLayout roots used elsewhere here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.NumberPickerView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class SelectTimeDialogBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CommonButtonLinearLayout cancelButton;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final ImageView reportImage;

    @NonNull
    public final TextView tvReturnNotice;

    @NonNull
    public final ScrollView contentScroll;

    @NonNull
    public final LinearLayout bottomButtons;

    @NonNull
    public final CommonButtonLinearLayout submitButton;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final LinearLayout llSelectTime;

    @NonNull
    public final LinearLayout selectTimeContainer;

    @NonNull
    public final TextView tvTitle;

    /**
     * Holds the binding of the included layout, not a view. Its child views are reached through
     * this object rather than through fields on this class.
     */
    @NonNull
    public final AddressInfoBinding includeOrderInfo;

    @NonNull
    public final NumberPickerView pvSelectTimeDialogFirst;

    @NonNull
    public final NumberPickerView pvSelectTimeDialogSecond;

    @NonNull
    public final NumberPickerView pvSelectTimeDialogThird;

    /**
     * Parameter order differs from the field declarations. It is the order bind passes, and the
     * three NumberPickerView parameters run first, second, third. Reordering them would compile
     * but mis-assign the pickers.
     */
    public SelectTimeDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull AddressInfoBinding includeOrderInfo, @NonNull ImageView reportImage,
            @NonNull LinearLayout bottomButtons, @NonNull LinearLayout header,
            @NonNull LinearLayout llSelectTime, @NonNull LinearLayout selectTimeContainer,
            @NonNull NumberPickerView pvSelectTimeDialogFirst, @NonNull NumberPickerView pvSelectTimeDialogSecond,
            @NonNull NumberPickerView pvSelectTimeDialogThird, @NonNull ScrollView contentScroll,
            @NonNull TextView tvContent, @NonNull TextView tvReturnNotice,
            @NonNull CommonButtonLinearLayout cancelButton,
            @NonNull CommonButtonLinearLayout submitButton, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.includeOrderInfo = includeOrderInfo;
        this.reportImage = reportImage;
        this.bottomButtons = bottomButtons;
        this.header = header;
        this.llSelectTime = llSelectTime;
        this.selectTimeContainer = selectTimeContainer;
        this.pvSelectTimeDialogFirst = pvSelectTimeDialogFirst;
        this.pvSelectTimeDialogSecond = pvSelectTimeDialogSecond;
        this.pvSelectTimeDialogThird = pvSelectTimeDialogThird;
        this.contentScroll = contentScroll;
        this.tvContent = tvContent;
        this.tvReturnNotice = tvReturnNotice;
        this.cancelButton = cancelButton;
        this.submitButton = submitButton;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent. The root gets no parent layout params, and the caller
        // must attach getRoot() itself, typically as dialog content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectTimeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so bind receives its ConstraintLayout root. If attach
        // were done by the inflater, it would return the parent instead.
        View root = inflater.inflate(R.layout.dialog_select_time_dialog_new, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectTimeDialogBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup failure inside breaks to the shared error path, with id left on the ID that
        // failed.
        missingId: {
            id = R.id.includeOrderInfo;
            // The lookup uses the include's ID, so it finds the root view of the included layout,
            // which is then bound as a whole.
            View orderInfoView = rootView.findViewById(id);
            if (orderInfoView == null) {
                break missingId;
            }
            // Binding the nested layout here means a missing view inside it throws from
            // AddressInfoBinding.bind with its own ID, not through this block.
            AddressInfoBinding includeOrderInfo = AddressInfoBinding.bind(orderInfoView);

            id = R.id.iv_report_image;
            ImageView reportImage = rootView.findViewById(id);
            if (reportImage == null) {
                break missingId;
            }

            id = R.id.ll_bottom_buttons;
            LinearLayout bottomButtons = rootView.findViewById(id);
            if (bottomButtons == null) {
                break missingId;
            }

            id = R.id.ll_header;
            LinearLayout header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.ll_select_time;
            LinearLayout llSelectTime = rootView.findViewById(id);
            if (llSelectTime == null) {
                break missingId;
            }

            id = R.id.ll_select_time_container;
            LinearLayout selectTimeContainer = rootView.findViewById(id);
            if (selectTimeContainer == null) {
                break missingId;
            }

            id = R.id.pv_select_time_dialog_first;
            // The three pickers are separate lookups. A layout that drops one picker makes bind
            // throw, even if the dialog only uses two columns.
            NumberPickerView pvSelectTimeDialogFirst = rootView.findViewById(id);
            if (pvSelectTimeDialogFirst == null) {
                break missingId;
            }

            id = R.id.pv_select_time_dialog_second;
            NumberPickerView pvSelectTimeDialogSecond = rootView.findViewById(id);
            if (pvSelectTimeDialogSecond == null) {
                break missingId;
            }

            id = R.id.pv_select_time_dialog_third;
            NumberPickerView pvSelectTimeDialogThird = rootView.findViewById(id);
            if (pvSelectTimeDialogThird == null) {
                break missingId;
            }

            id = R.id.sv_content;
            ScrollView contentScroll = rootView.findViewById(id);
            if (contentScroll == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_return_notice;
            TextView tvReturnNotice = rootView.findViewById(id);
            if (tvReturnNotice == null) {
                break missingId;
            }

            id = R.id.tv_select_cancel;
            // The declared type is CommonButtonLinearLayout. Whatever view carries
            // tv_select_cancel must be that class, or the assignment throws ClassCastException.
            CommonButtonLinearLayout cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.tv_select_submit;
            CommonButtonLinearLayout submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout. Changing the dialog's top-level element type
            // would fail here after all lookups pass.
            return new SelectTimeDialogBinding((ConstraintLayout) rootView, includeOrderInfo, reportImage,
                    bottomButtons, header, llSelectTime, selectTimeContainer, pvSelectTimeDialogFirst,
                    pvSelectTimeDialogSecond, pvSelectTimeDialogThird, contentScroll, tvContent, tvReturnNotice, cancelButton,
                    submitButton, tvTitle);
        }
        // Only views looked up in this method reach this message. Failures inside the nested
        // layout are reported by AddressInfoBinding instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

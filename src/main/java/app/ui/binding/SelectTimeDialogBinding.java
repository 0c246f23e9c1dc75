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

/**
 * Typed view references for the time selection dialog, including a nested binding for the included
 * order info block.
 */
public final class SelectTimeDialogBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CommonButtonLinearLayout cancelButton;

    @NonNull
    public final TextView content;

    @NonNull
    public final ImageView reportImage;

    @NonNull
    public final TextView returnNotice;

    @NonNull
    public final ScrollView contentScroll;

    @NonNull
    public final LinearLayout bottomButtons;

    @NonNull
    public final CommonButtonLinearLayout submitButton;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final LinearLayout selectTime;

    @NonNull
    public final LinearLayout selectTimeContainer;

    @NonNull
    public final TextView title;

    @NonNull
    public final OrderInfoBinding orderInfo;

    @NonNull
    public final NumberPickerView firstPicker;

    @NonNull
    public final NumberPickerView secondPicker;

    @NonNull
    public final NumberPickerView thirdPicker;

    public SelectTimeDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull OrderInfoBinding orderInfo, @NonNull ImageView reportImage,
            @NonNull LinearLayout bottomButtons, @NonNull LinearLayout header,
            @NonNull LinearLayout selectTime, @NonNull LinearLayout selectTimeContainer,
            @NonNull NumberPickerView firstPicker, @NonNull NumberPickerView secondPicker,
            @NonNull NumberPickerView thirdPicker, @NonNull ScrollView contentScroll,
            @NonNull TextView content, @NonNull TextView returnNotice,
            @NonNull CommonButtonLinearLayout cancelButton,
            @NonNull CommonButtonLinearLayout submitButton, @NonNull TextView title) {
        this.rootView = rootView;
        this.orderInfo = orderInfo;
        this.reportImage = reportImage;
        this.bottomButtons = bottomButtons;
        this.header = header;
        this.selectTime = selectTime;
        this.selectTimeContainer = selectTimeContainer;
        this.firstPicker = firstPicker;
        this.secondPicker = secondPicker;
        this.thirdPicker = thirdPicker;
        this.contentScroll = contentScroll;
        this.content = content;
        this.returnNotice = returnNotice;
        this.cancelButton = cancelButton;
        this.submitButton = submitButton;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, as for a dialog's content view.
     */
    @NonNull
    public static SelectTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and adds afterwards; attachToParent true with a null parent throws a
     * NullPointerException.
     */
    @NonNull
    public static SelectTimeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_select_time_dialog_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectTimeDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id first, so a break leaves the ID of the first missing view
        // for the error message.
        missingId: {
            // The included layout is looked up by its include ID, which replaces the root ID of
            // the included file.
            id = R.id.includeOrderInfo;
            View orderInfoView = rootView.findViewById(id);
            if (orderInfoView == null) {
                break missingId;
            }
            // Binding the nested layout here means a missing view inside it throws from
            // OrderInfoBinding.bind with its own ID, not through this block.
            OrderInfoBinding orderInfo = OrderInfoBinding.bind(orderInfoView);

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
            LinearLayout selectTime = rootView.findViewById(id);
            if (selectTime == null) {
                break missingId;
            }

            id = R.id.ll_select_time_container;
            LinearLayout selectTimeContainer = rootView.findViewById(id);
            if (selectTimeContainer == null) {
                break missingId;
            }

            id = R.id.pv_select_time_dialog_first;
            NumberPickerView firstPicker = rootView.findViewById(id);
            if (firstPicker == null) {
                break missingId;
            }

            id = R.id.pv_select_time_dialog_second;
            NumberPickerView secondPicker = rootView.findViewById(id);
            if (secondPicker == null) {
                break missingId;
            }

            id = R.id.pv_select_time_dialog_third;
            NumberPickerView thirdPicker = rootView.findViewById(id);
            if (thirdPicker == null) {
                break missingId;
            }

            id = R.id.sv_content;
            ScrollView contentScroll = rootView.findViewById(id);
            if (contentScroll == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.tv_return_notice;
            TextView returnNotice = rootView.findViewById(id);
            if (returnNotice == null) {
                break missingId;
            }

            id = R.id.tv_select_cancel;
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
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all sixteen views were found; the argument order must match the
            // constructor, not the field order.
            return new SelectTimeDialogBinding((ConstraintLayout) rootView, orderInfo, reportImage,
                    bottomButtons, header, selectTime, selectTimeContainer, firstPicker,
                    secondPicker, thirdPicker, contentScroll, content, returnNotice, cancelButton,
                    submitButton, title);
        }
        // Resolves the failing ID to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

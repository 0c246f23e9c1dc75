/*
 * Binds the strong finish-timeout notice layout, whose FrameLayout root holds a tip container, a
 * close button, a mascot image, buttons, content and tip layouts, a spacer and four text views.
 * inflate builds the layout without attaching it, attaches it to the parent only when asked, and
 * passes it to bind. bind looks up eleven child ids in a fixed order, stops at the first one that
 * is absent, and throws a NullPointerException that names it. As a result, a returned binding has
 * every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

public final class FinishTimeoutStrongNoticeBinding {
    public final FrameLayout rootView;

    public final FrameLayout tipContainer;

    public final ImageButton closeButton;

    public final ImageView mascotImage;

    public final LinearLayout buttonsLayout;

    public final LinearLayout contentLayout;

    public final LinearLayout tipLayout;

    public final Space buttonsSpace;

    public final TextView callMessage;

    public final TextView descText;

    public final TextView helpMessage;

    public final TextView tipText;

    public FinishTimeoutStrongNoticeBinding(FrameLayout rootView, FrameLayout tipContainer,
                                            ImageButton closeButton, ImageView mascotImage,
                                            LinearLayout buttonsLayout, LinearLayout contentLayout,
                                            LinearLayout tipLayout, Space buttonsSpace,
                                            TextView callMessage, TextView descText,
                                            TextView helpMessage, TextView tipText) {
        this.rootView = rootView;
        this.tipContainer = tipContainer;
        this.closeButton = closeButton;
        this.mascotImage = mascotImage;
        this.buttonsLayout = buttonsLayout;
        this.contentLayout = contentLayout;
        this.tipLayout = tipLayout;
        this.buttonsSpace = buttonsSpace;
        this.callMessage = callMessage;
        this.descText = descText;
        this.helpMessage = helpMessage;
        this.tipText = tipText;
    }

    /**
     * Each lookup first stores its id in id and then breaks out of the labelled block if nothing
     * matched; id is not changed after a failure, so the code after the block sees the missing id,
     * for example R.id.space_buttons when only the spacer is absent.
     */
    public static FinishTimeoutStrongNoticeBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.fl_tip_container;
            FrameLayout tipContainer = rootView.findViewById(id);
            if (tipContainer == null) {
                break missingId;
            }

            id = R.id.iv_close;
            // The close control is typed as ImageButton through findViewById's generic return, so
            // a view of another class under iv_close throws ClassCastException here rather than
            // being reported as missing.
            ImageButton closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.iv_mascot;
            ImageView mascotImage = rootView.findViewById(id);
            if (mascotImage == null) {
                break missingId;
            }

            id = R.id.ll_buttons;
            LinearLayout buttonsLayout = rootView.findViewById(id);
            if (buttonsLayout == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.ll_tip;
            LinearLayout tipLayout = rootView.findViewById(id);
            if (tipLayout == null) {
                break missingId;
            }

            id = R.id.space_buttons;
            Space buttonsSpace = rootView.findViewById(id);
            if (buttonsSpace == null) {
                break missingId;
            }

            id = R.id.tv_call_message;
            TextView callMessage = rootView.findViewById(id);
            if (callMessage == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView descText = rootView.findViewById(id);
            if (descText == null) {
                break missingId;
            }

            id = R.id.tv_help_message;
            TextView helpMessage = rootView.findViewById(id);
            if (helpMessage == null) {
                break missingId;
            }

            id = R.id.tv_tip_text;
            TextView tipText = rootView.findViewById(id);
            if (tipText == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after all eleven children have been found, so a
            // missing child is always reported before a root of the wrong type.
            return new FinishTimeoutStrongNoticeBinding((FrameLayout) rootView, tipContainer,
                    closeButton, mascotImage, buttonsLayout, contentLayout, tipLayout, buttonsSpace,
                    callMessage, descText, helpMessage, tipText);
        }
        // Only a failed lookup reaches this point; the message carries the full resource name of
        // that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FinishTimeoutStrongNoticeBinding inflate(LayoutInflater inflater,
                                                           ViewGroup parent,
                                                           boolean attachToParent) {
        // The layout is inflated with parent for layout params but not attached; when
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.dialog_finish_timeout_strong_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRootView() {
        return rootView;
    }
}

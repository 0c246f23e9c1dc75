/*
 * Binds the views of R.layout.layout_im_or_call_btn, whose root is a FrameLayout, to five typed
 * child fields. inflate builds the layout, optionally adds it to a parent and hands its root to
 * bind. bind looks up each child in a fixed order and throws a NullPointerException naming the
 * first missing id; otherwise it passes the root and children to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

public final class PhoneActionBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Written with its full package name although AppCompatImageView is also imported; both forms
     * refer to the same class.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView phoneActionIcon;

    @NonNull
    public final LinearLayout phoneActionLayout;

    @NonNull
    public final AppCompatTextView imUnreadText;

    @NonNull
    public final AppCompatTextView phoneActionText;

    @NonNull
    public final AppCompatTextView phoneBadgeText;

    public PhoneActionBinding(@NonNull FrameLayout rootView,
                              @NonNull androidx.appcompat.widget.AppCompatImageView phoneActionIcon,
                              @NonNull LinearLayout phoneActionLayout,
                              @NonNull AppCompatTextView imUnreadText,
                              @NonNull AppCompatTextView phoneActionText,
                              @NonNull AppCompatTextView phoneBadgeText) {
        this.rootView = rootView;
        this.phoneActionIcon = phoneActionIcon;
        this.phoneActionLayout = phoneActionLayout;
        this.imUnreadText = imUnreadText;
        this.phoneActionText = phoneActionText;
        this.phoneBadgeText = phoneBadgeText;
    }

    @NonNull
    public static PhoneActionBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the returned root is the button layout and not the parent. The
        // parent only supplies layout params until addView attaches the layout below.
        View root = inflater.inflate(R.layout.layout_im_or_call_btn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhoneActionBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // Each typed lookup casts at its assignment. A view under one of these ids that is not of
        // the declared type therefore throws ClassCastException before the null check, while an
        // absent id leaves it in id and breaks out of the block.
        missingId: {
            id = R.id.iv_phone_action;
            androidx.appcompat.widget.AppCompatImageView phoneActionIcon = rootView.findViewById(id);
            if (phoneActionIcon == null) {
                break missingId;
            }

            id = R.id.layout_phone_action;
            LinearLayout phoneActionLayout = rootView.findViewById(id);
            if (phoneActionLayout == null) {
                break missingId;
            }

            id = R.id.tv_im_unread;
            AppCompatTextView imUnreadText = rootView.findViewById(id);
            if (imUnreadText == null) {
                break missingId;
            }

            id = R.id.tv_phone_action;
            AppCompatTextView phoneActionText = rootView.findViewById(id);
            if (phoneActionText == null) {
                break missingId;
            }

            id = R.id.tv_phone_badge;
            AppCompatTextView phoneBadgeText = rootView.findViewById(id);
            if (phoneBadgeText == null) {
                break missingId;
            }

            // The FrameLayout cast of the root happens only here, after all five lookups have
            // passed.
            return new PhoneActionBinding((FrameLayout) rootView, phoneActionIcon, phoneActionLayout,
                    imUnreadText, phoneActionText, phoneBadgeText);
        }
        // Reached only by a break. The message carries the resource name of the first id that
        // returned null, for example tv_phone_badge when only that one is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

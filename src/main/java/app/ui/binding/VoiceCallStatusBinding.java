/*
 * Binds the order voice-call status layout, which has a LinearLayout root holding a CardView
 * container and a status description text. inflate builds it without attaching it, adds it on
 * request and binds it. bind throws with the name of the missing id if either child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.velvafen.mobile.delivery.R;

public final class VoiceCallStatusBinding {
    public final LinearLayout rootView;

    public final CardView statusContainer;

    public final TextView statusDesc;

    public VoiceCallStatusBinding(LinearLayout rootView, CardView statusContainer,
                                  TextView statusDesc) {
        this.rootView = rootView;
        this.statusContainer = statusContainer;
        this.statusDesc = statusDesc;
    }

    /**
     * cdv_order_voice_call_status_container is checked first, so when both views are missing only
     * that id is named in the exception.
     */
    public static VoiceCallStatusBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.cdv_order_voice_call_status_container;
            CardView statusContainer = rootView.findViewById(id);
            if (statusContainer == null) {
                break missingId;
            }

            id = R.id.tv_order_voice_call_statue_des;
            TextView statusDesc = rootView.findViewById(id);
            if (statusDesc == null) {
                break missingId;
            }

            // The LinearLayout cast comes after both lookups, so a root of the wrong type fails
            // with ClassCastException only when both children exist.
            return new VoiceCallStatusBinding((LinearLayout) rootView, statusContainer, statusDesc
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static VoiceCallStatusBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        // Inflating with parent and attachToRoot false sets layout params from parent without
        // adding the view, which keeps the returned root as the inflated layout itself; parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_order_voice_call_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRootView() {
        return rootView;
    }
}

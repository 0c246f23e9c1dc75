/*
 * Looks up and holds typed references to a check box, a title text, a left layout and an
 * AddAndSubCountView inside an item view rooted at a LinearLayout. inflate builds the view from
 * the item layout and passes it to bind. bind finds each child by id and either returns a binding
 * whose fields are all non-null or throws, naming the first id it could not find. The root view is
 * also stored as rootLayout, so both fields refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.view.AddAndSubCountView;

public final class AddAndSubCountItemBinding {
    public final LinearLayout rootView;

    public final CheckBox faceToFaceCheckBox;

    public final LinearLayout rootLayout;

    public final LinearLayout leftLayout;

    public final TextView titleText;

    public final AddAndSubCountView addAndSubCountView;

    public AddAndSubCountItemBinding(LinearLayout rootView, CheckBox faceToFaceCheckBox,
                                     LinearLayout rootLayout, LinearLayout leftLayout,
                                     TextView titleText, AddAndSubCountView addAndSubCountView) {
        this.rootView = rootView;
        this.faceToFaceCheckBox = faceToFaceCheckBox;
        this.rootLayout = rootLayout;
        this.leftLayout = leftLayout;
        this.titleText = titleText;
        this.addAndSubCountView = addAndSubCountView;
    }

    /**
     * Lookups run in a fixed order, and id always holds the id of the lookup just made, so
     * breaking out of the labelled block leaves id set to the first missing view; if ll_left is
     * absent, for example, the check box is found, id becomes R.id.ll_left, and that is the name
     * reported.
     */
    public static AddAndSubCountItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ckb_face_to_face;
            CheckBox faceToFaceCheckBox = rootView.findViewById(id);
            if (faceToFaceCheckBox == null) {
                break missingId;
            }

            // The root itself serves as rootLayout, and this cast throws ClassCastException if the
            // root is not a LinearLayout, before any later id is checked.
            LinearLayout rootLayout = (LinearLayout) rootView;

            id = R.id.ll_left;
            LinearLayout leftLayout = rootView.findViewById(id);
            if (leftLayout == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.view_add_and_sub_count;
            AddAndSubCountView addAndSubCountView = rootView.findViewById(id);
            if (addAndSubCountView == null) {
                break missingId;
            }

            return new AddAndSubCountItemBinding((LinearLayout) rootView, faceToFaceCheckBox,
                    rootLayout, leftLayout, titleText, addAndSubCountView);
        }
        // getResourceName turns the numeric id into its full resource name in the form
        // package:type/entry, so the message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static AddAndSubCountItemBinding inflate(LayoutInflater inflater,
                                                    ViewGroup parent,
                                                    boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view, so bind always receives the inflated root itself; parent must
        // be non-null when attachToParent is true, or addView fails.
        View root = inflater.inflate(R.layout.item_exception_report_add_and_sub_count, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRootView() {
        return rootView;
    }
}

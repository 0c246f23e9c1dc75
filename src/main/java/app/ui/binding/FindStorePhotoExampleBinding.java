/*
 * Binds the photo-example dialog layout, which has a LinearLayout root holding a close icon, one
 * right and three wrong example images, a dialog title, and two pairs of title and description
 * texts. inflate creates the layout without attaching it to the parent, adds it only on request,
 * and returns the result of bind. bind finds the ten child ids in order and returns a binding only
 * when all of them exist; otherwise it throws with the name of the first missing id. contentLayout
 * is never looked up, because it is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

public final class FindStorePhotoExampleBinding {
    public final LinearLayout rootView;

    public final ImageView dialogClose;

    public final ImageView rightImage;

    public final ImageView wrongImage1;

    public final ImageView wrongImage2;

    public final ImageView wrongImage3;

    public final LinearLayout contentLayout;

    public final TextView dialogTitle;

    public final TextView firstDesc;

    public final TextView firstTitle;

    public final TextView secondDesc;

    public final TextView secondTitle;

    public FindStorePhotoExampleBinding(LinearLayout rootView, ImageView dialogClose,
                                        ImageView rightImage, ImageView wrongImage1,
                                        ImageView wrongImage2, ImageView wrongImage3,
                                        LinearLayout contentLayout, TextView dialogTitle,
                                        TextView firstDesc, TextView firstTitle,
                                        TextView secondDesc, TextView secondTitle) {
        this.rootView = rootView;
        this.dialogClose = dialogClose;
        this.rightImage = rightImage;
        this.wrongImage1 = wrongImage1;
        this.wrongImage2 = wrongImage2;
        this.wrongImage3 = wrongImage3;
        this.contentLayout = contentLayout;
        this.dialogTitle = dialogTitle;
        this.firstDesc = firstDesc;
        this.firstTitle = firstTitle;
        this.secondDesc = secondDesc;
        this.secondTitle = secondTitle;
    }

    /**
     * The order of lookups decides which missing id is reported: if both iv_wrong_2 and
     * tv_dialog_title are absent, the block exits at iv_wrong_2 and only that name appears in the
     * message.
     */
    public static FindStorePhotoExampleBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.iv_dialog_close;
            ImageView dialogClose = rootView.findViewById(id);
            if (dialogClose == null) {
                break missingId;
            }

            id = R.id.iv_right_img;
            ImageView rightImage = rootView.findViewById(id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.iv_wrong_1;
            ImageView wrongImage1 = rootView.findViewById(id);
            if (wrongImage1 == null) {
                break missingId;
            }

            id = R.id.iv_wrong_2;
            ImageView wrongImage2 = rootView.findViewById(id);
            if (wrongImage2 == null) {
                break missingId;
            }

            id = R.id.iv_wrong_3;
            ImageView wrongImage3 = rootView.findViewById(id);
            if (wrongImage3 == null) {
                break missingId;
            }

            // This cast sits between the image and text lookups, so a root that is not a
            // LinearLayout fails with ClassCastException only after all five images have been
            // found; the same object becomes both contentLayout and rootView.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.tv_dialog_title;
            TextView dialogTitle = rootView.findViewById(id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.tv_first_desc;
            TextView firstDesc = rootView.findViewById(id);
            if (firstDesc == null) {
                break missingId;
            }

            id = R.id.tv_first_title;
            TextView firstTitle = rootView.findViewById(id);
            if (firstTitle == null) {
                break missingId;
            }

            id = R.id.tv_second_desc;
            TextView secondDesc = rootView.findViewById(id);
            if (secondDesc == null) {
                break missingId;
            }

            id = R.id.tv_second_title;
            TextView secondTitle = rootView.findViewById(id);
            if (secondTitle == null) {
                break missingId;
            }

            // Arguments are matched by position, and several share a type (ImageView or TextView),
            // so a swapped pair would still compile but bind the wrong views; keep this call in
            // step with the constructor's parameter order.
            return new FindStorePhotoExampleBinding((LinearLayout) rootView, dialogClose,
                    rightImage, wrongImage1, wrongImage2, wrongImage3, contentLayout, dialogTitle,
                    firstDesc, firstTitle, secondDesc, secondTitle);
        }
        // Reached only through a break, with id holding the lookup that failed; getResourceName
        // turns it into a readable package:type/entry name for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FindStorePhotoExampleBinding inflate(LayoutInflater inflater,
                                                       ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflating with parent but attachToRoot false gives the root parent-based layout params
        // while leaving attachment to the addView call, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_find_store_photo_example, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

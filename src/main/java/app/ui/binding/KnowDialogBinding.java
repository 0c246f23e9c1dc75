/*
 * Holds typed references to the views of a dialog layout whose root is a
 * MaxWidthOrHeightLinearLayout, and is built only through bind from a root that has already been
 * inflated. bind looks up six child views by id in a fixed order. At the first id it cannot find
 * it throws a NullPointerException naming that id's resource; otherwise it passes the root and the
 * found views to the constructor, which stores them in final fields. The root is stored twice, as
 * rootView and as container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.MaxWidthOrHeightLinearLayout;
import com.velvafen.mobile.delivery.view.tag.GeneralTagView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public final class KnowDialogBinding {
    /**
     * Same object as container, because bind fills both from the one root it was given.
     */
    @NonNull
    public final MaxWidthOrHeightLinearLayout rootView;

    @NonNull
    public final CommonButtonLinearLayout knowButton;

    @NonNull
    public final FrameLayout headerFrame;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final MaxWidthOrHeightLinearLayout container;

    @NonNull
    public final RecyclerView contentList;

    @NonNull
    public final GeneralTagView tagView;

    @NonNull
    public final TextView titleText;

    /**
     * Stores each reference as given and checks none of them. The non-null values come from bind,
     * which calls this only after every lookup has succeeded.
     */
    public KnowDialogBinding(@NonNull MaxWidthOrHeightLinearLayout rootView,
                             @NonNull CommonButtonLinearLayout knowButton,
                             @NonNull FrameLayout headerFrame, @NonNull ImageView closeIcon,
                             @NonNull MaxWidthOrHeightLinearLayout container,
                             @NonNull RecyclerView contentList, @NonNull GeneralTagView tagView,
                             @NonNull TextView titleText) {
        this.rootView = rootView;
        this.knowButton = knowButton;
        this.headerFrame = headerFrame;
        this.closeIcon = closeIcon;
        this.container = container;
        this.contentList = contentList;
        this.tagView = tagView;
        this.titleText = titleText;
    }

    @NonNull
    public static KnowDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // id keeps the last id tried, so after a break it names the view that was missing. For
        // example, if ivClose is absent, id holds R.id.ivClose when control reaches the throw, and
        // the two views already found are dropped.
        missingId: {
            id = R.id.cblIKnow;
            CommonButtonLinearLayout knowButton = rootView.findViewById(id);
            if (knowButton == null) {
                break missingId;
            }

            id = R.id.flHeader;
            FrameLayout headerFrame = rootView.findViewById(id);
            if (headerFrame == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            // The root itself serves as the container, so no lookup is made. This cast throws
            // ClassCastException if the root is not a MaxWidthOrHeightLinearLayout, but it runs
            // only after the first three lookups have succeeded.
            MaxWidthOrHeightLinearLayout container = (MaxWidthOrHeightLinearLayout) rootView;

            id = R.id.rvContent;
            RecyclerView contentList = rootView.findViewById(id);
            if (contentList == null) {
                break missingId;
            }

            id = R.id.tagView;
            GeneralTagView tagView = rootView.findViewById(id);
            if (tagView == null) {
                break missingId;
            }

            id = R.id.tvMainTitle;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new KnowDialogBinding((MaxWidthOrHeightLinearLayout) rootView, knowButton,
                    headerFrame, closeIcon, container, contentList, tagView, titleText);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

/*
 * Resolves the views of the find-store guide dialog layout once and keeps typed, final references
 * to them for callers. inflate builds the layout from
 * R.layout.dialog_order_detail_find_store_guide_view, adds it to a parent if asked, and passes the
 * root to bind. bind looks up each required child by id in a fixed order, stops at the first one
 * that is absent and throws naming it, and constructs the binding only when every lookup succeeds.
 * Every field points into the one view tree under the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailFindStoreIsHelpfulView;

public final class FindStoreGuideDialogBinding {
    public final OrderDetailFindStoreIsHelpfulView findStoreGuideHelp;
    public final LinearLayout findStoreGuideStepContainer;
    public final ImageView ivCloseBtn;
    public final LinearLayout llPhotoAndStepContainer;
    public final LinearLayout llPhotoAndStepContainerVertical;
    public final LinearLayout llStoreContainer;
    public final NestedScrollView nsvExampleContainer;
    /**
     * Not looked up by id: bind sets it to the root itself, so when the object comes from bind,
     * this field and rootView name the same LinearLayout.
     */
    public final LinearLayout rootContainer;
    public final RecyclerView rvPhotoAndStepContainerNewVertical;
    public final RecyclerView rvPhotoExample;
    public final TextView tvBottomDesc;
    public final TextView tvLocationDescription;
    public final TextView tvStoreAddressDesc;
    public final TextView tvStoreName;
    public final LinearLayout rootView;

    /**
     * Stores the views as given and does no null checks, so the guarantee that no field is null
     * comes only from bind. The parameter order differs from the field order, with rootContainer
     * placed after ivCloseBtn.
     */
    public FindStoreGuideDialogBinding(LinearLayout rootView, OrderDetailFindStoreIsHelpfulView findStoreGuideHelp, LinearLayout findStoreGuideStepContainer, ImageView ivCloseBtn, LinearLayout rootContainer, LinearLayout llPhotoAndStepContainer, LinearLayout llPhotoAndStepContainerVertical, LinearLayout llStoreContainer, NestedScrollView nsvExampleContainer, RecyclerView rvPhotoAndStepContainerNewVertical, RecyclerView rvPhotoExample, TextView tvBottomDesc, TextView tvLocationDescription, TextView tvStoreAddressDesc, TextView tvStoreName) {
        this.rootView = rootView;
        this.findStoreGuideHelp = findStoreGuideHelp;
        this.findStoreGuideStepContainer = findStoreGuideStepContainer;
        this.ivCloseBtn = ivCloseBtn;
        this.rootContainer = rootContainer;
        this.llPhotoAndStepContainer = llPhotoAndStepContainer;
        this.llPhotoAndStepContainerVertical = llPhotoAndStepContainerVertical;
        this.llStoreContainer = llStoreContainer;
        this.nsvExampleContainer = nsvExampleContainer;
        this.rvPhotoAndStepContainerNewVertical = rvPhotoAndStepContainerNewVertical;
        this.rvPhotoExample = rvPhotoExample;
        this.tvBottomDesc = tvBottomDesc;
        this.tvLocationDescription = tvLocationDescription;
        this.tvStoreAddressDesc = tvStoreAddressDesc;
        this.tvStoreName = tvStoreName;
    }

    public static FindStoreGuideDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while using false lets the inflater derive layout params for the root
        // from the parent, and leaves attachment to the step below; with a null parent no such
        // params are derived.
        View root = inflater.inflate(R.layout.dialog_order_detail_find_store_guide_view, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or addView throws a
            // NullPointerException; the root is appended as the parent's last child.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FindStoreGuideDialogBinding bind(View rootView) {
        // id tracks the lookup in progress and is overwritten before each findViewById, so at the
        // throw it holds the first id that returned null. If find_store_guide_help and
        // find_store_guide_step_container resolve but iv_close_btn does not, id is
        // R.id.iv_close_btn and the message names it.
        int id = R.id.find_store_guide_help;
        // findViewById searches the root and all its descendants, so each required view may sit at
        // any depth under the root.
        OrderDetailFindStoreIsHelpfulView findStoreGuideHelp = rootView.findViewById(id);
        if (findStoreGuideHelp != null) {
            id = R.id.find_store_guide_step_container;
            LinearLayout findStoreGuideStepContainer = rootView.findViewById(id);
            if (findStoreGuideStepContainer != null) {
                id = R.id.iv_close_btn;
                ImageView ivCloseBtn = rootView.findViewById(id);
                if (ivCloseBtn != null) {
                    // The root is cast, not looked up; a root that is not a LinearLayout fails
                    // here with ClassCastException, after the first three ids have already been
                    // checked.
                    LinearLayout rootContainer = (LinearLayout) rootView;
                    id = R.id.ll_photo_and_step_container;
                    LinearLayout llPhotoAndStepContainer = rootView.findViewById(id);
                    if (llPhotoAndStepContainer != null) {
                        id = R.id.ll_photo_and_step_container_vertical;
                        LinearLayout llPhotoAndStepContainerVertical = rootView.findViewById(id);
                        if (llPhotoAndStepContainerVertical != null) {
                            id = R.id.ll_store_container;
                            LinearLayout llStoreContainer = rootView.findViewById(id);
                            if (llStoreContainer != null) {
                                id = R.id.nsv_example_container;
                                NestedScrollView nsvExampleContainer = rootView.findViewById(id);
                                if (nsvExampleContainer != null) {
                                    id = R.id.rv_photo_and_step_container_new_vertical;
                                    RecyclerView rvPhotoAndStepContainerNewVertical = rootView.findViewById(id);
                                    if (rvPhotoAndStepContainerNewVertical != null) {
                                        id = R.id.rv_photo_example;
                                        RecyclerView rvPhotoExample = rootView.findViewById(id);
                                        if (rvPhotoExample != null) {
                                            id = R.id.tv_bottom_desc;
                                            TextView tvBottomDesc = rootView.findViewById(id);
                                            if (tvBottomDesc != null) {
                                                id = R.id.tv_location_description;
                                                TextView tvLocationDescription = rootView.findViewById(id);
                                                if (tvLocationDescription != null) {
                                                    id = R.id.tv_store_address_desc;
                                                    TextView tvStoreAddressDesc = rootView.findViewById(id);
                                                    if (tvStoreAddressDesc != null) {
                                                        id = R.id.tv_store_name;
                                                        TextView tvStoreName = rootView.findViewById(id);
                                                        if (tvStoreName != null) {
                                                            return new FindStoreGuideDialogBinding((LinearLayout) rootView, findStoreGuideHelp, findStoreGuideStepContainer, ivCloseBtn, rootContainer, llPhotoAndStepContainer, llPhotoAndStepContainerVertical, llStoreContainer, nsvExampleContainer, rvPhotoAndStepContainerNewVertical, rvPhotoExample, tvBottomDesc, tvLocationDescription, tvStoreAddressDesc, tvStoreName);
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
        // Reached only when a lookup returned null. getResourceName renders the id as its
        // package:type/entry name for the message; an id with no resource entry would make that
        // call throw Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

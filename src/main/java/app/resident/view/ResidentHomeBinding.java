/*
 * Binds the resident home screen layout into one holder of typed view references. These include
 * four nested bindings for included sub-layouts and a view stub for vehicle verification tips.
 * bind walks the tree once in a fixed order and hands each included layout to its own binding's
 * bind. It either returns a fully filled instance or throws, naming the first id it could not
 * find. bind expects a view already inflated from that layout whose root is a RelativeLayout.
 */
package app.resident.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.delivery.view.CustomTabLayout;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.view.ResidentSmartRefreshLayout;
import com.velvafen.mobile.ui.DraggableFrameLayout;

import app.ui.binding.WorkStatusEmptyBinding;
import app.ui.binding.NoWorkTitleBinding;
import app.ui.binding.ReworkBinding;
import app.ui.binding.LayoutStartWorkBinding;

public final class ResidentHomeBinding {
    /**
     * The view passed to bind, cast to RelativeLayout.
     */
    public final RelativeLayout rootView;
    public final BannerView banner;
    public final DraggableFrameLayout dflStartWorkLimit;
    public final FrameLayout flBankCard;
    /**
     * bind passes the root here too, so this is the same object as rootView; the constructor
     * itself would allow the two to differ.
     */
    public final RelativeLayout rootLayout;
    public final ImageView ivBankCard;
    public final ImageView ivBankCardClose;
    public final ImageView ivStartWorkTip;
    /**
     * Nested binding for the included layout with id layout_no_work, built by
     * NoWorkTitleBinding.bind from that view.
     */
    public final NoWorkTitleBinding layoutNoWork;
    public final WorkStatusEmptyBinding layoutRetry;
    public final ReworkBinding layoutRework;
    public final LayoutStartWorkBinding layoutStartWork;
    public final LinearLayout layoutWorkStatus;
    public final RecyclerView rvResidentList;
    public final ResidentSmartRefreshLayout srlResidentHome;
    public final CustomTabLayout tabResidentHome;
    public final TextView tvStartWorkTip;
    /**
     * Holds the stub as found at bind time; once inflated, a ViewStub removes itself from the
     * hierarchy, so this reference then no longer points at a view in the tree.
     */
    public final ViewStub vehicleVerifyTipsStub;

    /**
     * Stores the given references as they are, with no checks; bind passes the root twice, once as
     * relativeLayout and once as relativeLayout2.
     */
    public ResidentHomeBinding(RelativeLayout relativeLayout, BannerView bannerView, DraggableFrameLayout draggableFrameLayout, FrameLayout frameLayout, RelativeLayout relativeLayout2, ImageView imageView, ImageView imageView2, ImageView imageView3, NoWorkTitleBinding noWorkTitleBinding, WorkStatusEmptyBinding workStatusEmptyBinding, ReworkBinding reworkBinding, LayoutStartWorkBinding layoutStartWorkBinding, LinearLayout linearLayout, RecyclerView recyclerView, ResidentSmartRefreshLayout residentSmartRefreshLayout, CustomTabLayout customTabLayout, TextView textView, ViewStub viewStub) {
        this.rootView = relativeLayout;
        this.banner = bannerView;
        this.dflStartWorkLimit = draggableFrameLayout;
        this.flBankCard = frameLayout;
        this.rootLayout = relativeLayout2;
        this.ivBankCard = imageView;
        this.ivBankCardClose = imageView2;
        this.ivStartWorkTip = imageView3;
        this.layoutNoWork = noWorkTitleBinding;
        this.layoutRetry = workStatusEmptyBinding;
        this.layoutRework = reworkBinding;
        this.layoutStartWork = layoutStartWorkBinding;
        this.layoutWorkStatus = linearLayout;
        this.rvResidentList = recyclerView;
        this.srlResidentHome = residentSmartRefreshLayout;
        this.tabResidentHome = customTabLayout;
        this.tvStartWorkTip = textView;
        this.vehicleVerifyTipsStub = viewStub;
    }

    /**
     * Resolves sixteen children in a fixed order, with each lookup nested inside the previous null
     * check. id is reassigned just before every lookup, so the throw at the end names the first id
     * that came back null.
     */
    public static ResidentHomeBinding bind(View view) {
        int id = R.id.banner_resident;
        BannerView bannerView = (BannerView) view.findViewById(id);
        if (bannerView != null) {
            id = R.id.dfl_resident_start_work_limit;
            DraggableFrameLayout draggableFrameLayout = (DraggableFrameLayout) view.findViewById(id);
            if (draggableFrameLayout != null) {
                id = R.id.flBankCard;
                FrameLayout frameLayout = (FrameLayout) view.findViewById(id);
                if (frameLayout != null) {
                    // The root is cast only after the first three lookups succeed, so a root that
                    // is not a RelativeLayout fails here with ClassCastException rather than at
                    // the start.
                    RelativeLayout relativeLayout = (RelativeLayout) view;
                    id = R.id.ivBankCard;
                    ImageView imageView = (ImageView) view.findViewById(id);
                    if (imageView != null) {
                        id = R.id.ivBankCardClose;
                        ImageView imageView2 = (ImageView) view.findViewById(id);
                        if (imageView2 != null) {
                            id = R.id.iv_resident_start_work_tip;
                            ImageView imageView3 = (ImageView) view.findViewById(id);
                            if (imageView3 != null) {
                                id = R.id.layout_no_work;
                                // Included layouts are looked up as plain Views and then wrapped
                                // by their own binding class.
                                View noWorkView = view.findViewById(id);
                                if (noWorkView != null) {
                                    // Any exception thrown by this nested bind propagates straight
                                    // out before the remaining outer lookups run.
                                    NoWorkTitleBinding noWorkBinding = NoWorkTitleBinding.bind(noWorkView);
                                    id = R.id.layout_retry;
                                    View retryView = view.findViewById(id);
                                    if (retryView != null) {
                                        // Example: if layout_retry is present but layout_rework is
                                        // absent, the retry binding is already built and then
                                        // dropped, and the throw below names layout_rework.
                                        WorkStatusEmptyBinding retryBinding = WorkStatusEmptyBinding.bind(retryView);
                                        id = R.id.layout_rework;
                                        View reworkView = view.findViewById(id);
                                        if (reworkView != null) {
                                            ReworkBinding reworkBinding = ReworkBinding.bind(reworkView);
                                            id = R.id.layout_start_work;
                                            View startWorkView = view.findViewById(id);
                                            if (startWorkView != null) {
                                                LayoutStartWorkBinding startWorkBinding = LayoutStartWorkBinding.bind(startWorkView);
                                                id = R.id.layout_work_status;
                                                LinearLayout linearLayout = (LinearLayout) view.findViewById(id);
                                                if (linearLayout != null) {
                                                    id = R.id.rv_resident_list;
                                                    RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
                                                    if (recyclerView != null) {
                                                        id = R.id.srl_resident_home;
                                                        ResidentSmartRefreshLayout residentSmartRefreshLayout = (ResidentSmartRefreshLayout) view.findViewById(id);
                                                        if (residentSmartRefreshLayout != null) {
                                                            id = R.id.tab_resident_home;
                                                            CustomTabLayout customTabLayout = (CustomTabLayout) view.findViewById(id);
                                                            if (customTabLayout != null) {
                                                                id = R.id.tv_resident_start_work_tip;
                                                                TextView textView = (TextView) view.findViewById(id);
                                                                if (textView != null) {
                                                                    id = R.id.vehicle_verify_tips_stub;
                                                                    // Binding after the stub has been inflated fails at
                                                                    // this lookup or at this cast, because the stub has
                                                                    // left the tree.
                                                                    ViewStub viewStub = (ViewStub) view.findViewById(id);
                                                                    if (viewStub != null) {
                                                                        // Reached only when all sixteen lookups succeed;
                                                                        // relativeLayout appears twice because both rootView
                                                                        // and rootLayout are the bound root.
                                                                        return new ResidentHomeBinding(relativeLayout, bannerView, draggableFrameLayout, frameLayout, relativeLayout, imageView, imageView2, imageView3, noWorkBinding, retryBinding, reworkBinding, startWorkBinding, linearLayout, recyclerView, residentSmartRefreshLayout, customTabLayout, textView, viewStub);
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
                }
            }
        }
        // Reached from any failed null check; getResourceName gives the message the full name of
        // the id whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

}

/*
 * Binds a resident home layout that pages its content with a ResidentHomeViewPager, where
 * ResidentHomeBinding instead holds a refresh layout and a list. It uses the same banner, bank
 * card, start-work, work status, tab and stub ids as that layout. Its bind follows the same lookup
 * order, without the list and refresh layout and with the pager checked last. bind returns a
 * filled holder only when all fifteen lookups succeed; otherwise it throws, naming the first
 * missing id. The given view must be a RelativeLayout.
 */
package app.resident.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.delivery.view.CustomTabLayout;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.view.ResidentHomeViewPager;
import com.velvafen.mobile.ui.DraggableFrameLayout;

import app.ui.binding.WorkStatusEmptyBinding;
import app.ui.binding.NoWorkTitleBinding;
import app.ui.binding.ReworkBinding;
import app.ui.binding.LayoutStartWorkBinding;

public final class ResidentHomeViewPagerBinding {
    public final RelativeLayout rootView;
    public final BannerView banner;
    public final DraggableFrameLayout dflStartWorkLimit;
    public final FrameLayout flBankCard;
    /**
     * The same object as rootView when built through bind, which passes the root for both fields.
     */
    public final RelativeLayout rootLayout;
    public final ImageView ivBankCard;
    public final ImageView ivBankCardClose;
    public final ImageView ivStartWorkTip;
    /**
     * The four nested bindings wrap included layouts found by id; each is built by that binding's
     * own bind as soon as its view is found.
     */
    public final NoWorkTitleBinding layoutNoWork;
    public final WorkStatusEmptyBinding layoutRetry;
    public final ReworkBinding layoutRework;
    public final LayoutStartWorkBinding layoutStartWork;
    public final LinearLayout layoutWorkStatus;
    public final CustomTabLayout tabResidentHome;
    public final TextView tvStartWorkTip;
    /**
     * Set from a view that must still be a ViewStub when bind runs.
     */
    public final ViewStub vehicleVerifyTipsStub;
    /**
     * Takes the place of the list and refresh layout in the non-pager home layout; it is the last
     * view that bind checks.
     */
    public final ResidentHomeViewPager vpResidentHome;

    /**
     * Plain assignment with no checks; the pager comes last, in the same order in which bind
     * resolves the views.
     */
    public ResidentHomeViewPagerBinding(RelativeLayout relativeLayout, BannerView bannerView, DraggableFrameLayout draggableFrameLayout, FrameLayout frameLayout, RelativeLayout relativeLayout2, ImageView imageView, ImageView imageView2, ImageView imageView3, NoWorkTitleBinding noWorkTitleBinding, WorkStatusEmptyBinding workStatusEmptyBinding, ReworkBinding reworkBinding, LayoutStartWorkBinding layoutStartWorkBinding, LinearLayout linearLayout, CustomTabLayout customTabLayout, TextView textView, ViewStub viewStub, ResidentHomeViewPager residentHomeViewPager) {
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
        this.tabResidentHome = customTabLayout;
        this.tvStartWorkTip = textView;
        this.vehicleVerifyTipsStub = viewStub;
        this.vpResidentHome = residentHomeViewPager;
    }

    /**
     * Every lookup sits inside the previous null check, and id is reassigned just before each
     * lookup, so when one returns null, the value left in id is the one reported.
     */
    public static ResidentHomeViewPagerBinding bind(View view) {
        int id = R.id.banner_resident;
        BannerView bannerView = (BannerView) view.findViewById(id);
        if (bannerView != null) {
            id = R.id.dfl_resident_start_work_limit;
            DraggableFrameLayout draggableFrameLayout = (DraggableFrameLayout) view.findViewById(id);
            if (draggableFrameLayout != null) {
                id = R.id.flBankCard;
                FrameLayout frameLayout = (FrameLayout) view.findViewById(id);
                if (frameLayout != null) {
                    // The root cast waits until the banner, drag layout and bank card frame are
                    // found; a root of another type fails here with ClassCastException.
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
                                View noWorkView = view.findViewById(id);
                                if (noWorkView != null) {
                                    // Any exception from this nested bind propagates straight out,
                                    // before layout_retry is looked up.
                                    NoWorkTitleBinding noWorkBinding = NoWorkTitleBinding.bind(noWorkView);
                                    id = R.id.layout_retry;
                                    View retryView = view.findViewById(id);
                                    if (retryView != null) {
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
                                                    // No rv_resident_list or srl_resident_home lookup
                                                    // happens here, so this layout does not need those
                                                    // ids.
                                                    id = R.id.tab_resident_home;
                                                    CustomTabLayout customTabLayout = (CustomTabLayout) view.findViewById(id);
                                                    if (customTabLayout != null) {
                                                        id = R.id.tv_resident_start_work_tip;
                                                        TextView textView = (TextView) view.findViewById(id);
                                                        if (textView != null) {
                                                            id = R.id.vehicle_verify_tips_stub;
                                                            // An already inflated stub has left the tree, so
                                                            // binding after that point fails at this lookup or
                                                            // at this cast.
                                                            ViewStub viewStub = (ViewStub) view.findViewById(id);
                                                            if (viewStub != null) {
                                                                // Example: a layout that has every view except
                                                                // vp_resident_home passes fourteen checks, id is
                                                                // left as vp_resident_home, and the throw names it.
                                                                id = R.id.vp_resident_home;
                                                                ResidentHomeViewPager residentHomeViewPager = (ResidentHomeViewPager) view.findViewById(id);
                                                                if (residentHomeViewPager != null) {
                                                                    // relativeLayout is passed twice, filling both
                                                                    // rootView and rootLayout.
                                                                    return new ResidentHomeViewPagerBinding(relativeLayout, bannerView, draggableFrameLayout, frameLayout, relativeLayout, imageView, imageView2, imageView3, noWorkBinding, retryBinding, reworkBinding, startWorkBinding, linearLayout, customTabLayout, textView, viewStub, residentHomeViewPager);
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
        // Reached only after a null lookup; getResourceName turns the int id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

}

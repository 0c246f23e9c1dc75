/*
 * Collects typed references to the pickup-code screen's views: a RelativeLayout, a
 * NestedScrollView, several LinearLayouts and AppCompatImageViews, many AppCompatTextViews, a
 * ViewStub, a SplitEditTextView and a nested footer binding. bind is the only factory; it receives
 * an existing root and resolves twenty-six ids in a fixed sequence, checking each for null before
 * it moves on. The footer view is handed to PickupCodeFooterBinding.bind partway through. A failed
 * lookup stops the sequence and throws a NullPointerException naming that id, so an object
 * returned by bind has every field set.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.pastecode.SplitEditTextView;

public final class PickupCodeBinding {
    public final AppCompatTextView btnPickupCodeConfirm;
    public final ConstraintLayout clPickupCodeReportException;
    public final AppCompatImageView imgArrowException;
    public final AppCompatImageView imgBack;
    public final AppCompatImageView imgPickupCodeGoodsArrow;
    public final LinearLayout llHowToGetCode;
    public final LinearLayout llPickupCodeBottom;
    public final LinearLayout llPickupCodeContent;
    public final LinearLayout llPickupCodeGoodsRow;
    public final LinearLayout llPickupCodeInputCard;
    /**
     * Holds the nested binding built from the pickup_code_order_footer view, not the view itself;
     * this class keeps no separate field for the footer view.
     */
    public final PickupCodeFooterBinding pickupCodeOrderFooter;
    public final RelativeLayout rlPickupCodeToolbar;
    /**
     * When built by bind, this is the root itself rather than a looked-up child, the same object
     * as rootView.
     */
    public final LinearLayout rootContainer;
    public final NestedScrollView svPickupCodeScroll;
    public final AppCompatTextView tvPickupCodeGoodsCount;
    public final AppCompatTextView tvPickupCodeGoodsLabel;
    public final AppCompatTextView tvPickupCodeHowToGet;
    public final AppCompatTextView tvPickupCodeIdentityIdCardKey;
    public final AppCompatTextView tvPickupCodeIdentityIdCardValue;
    public final AppCompatTextView tvPickupCodeIdentityNameKey;
    public final AppCompatTextView tvPickupCodeIdentityNameValue;
    public final AppCompatTextView tvPickupCodeIdentityTitle;
    public final AppCompatTextView tvPickupCodeReportException;
    public final AppCompatTextView tvPickupCodeSectionTitle;
    public final AppCompatTextView tvToolbarTitle;
    /**
     * The reference is useful only until the stub is inflated. Inflating replaces the stub in the
     * hierarchy with the inflated layout, after which this field points at a detached stub and a
     * second inflate throws IllegalStateException.
     */
    public final ViewStub vPickupCodeEmptyStub;
    /**
     * Matched only by id; the generic findViewById result is cast on assignment, so a view of
     * another class under v_pickup_code_input throws ClassCastException inside bind.
     */
    public final SplitEditTextView vPickupCodeInput;
    /**
     * Root of the bound tree; bind requires it to be a LinearLayout and stores it both here and in
     * rootContainer.
     */
    public final LinearLayout rootView;

    /**
     * Stores the arguments as given, with no null checks. The parameter order differs from the
     * field order: rootContainer follows imgPickupCodeGoodsArrow, and the footer slot takes a
     * PickupCodeFooterBinding rather than a View. Many neighbouring parameters share the
     * AppCompatTextView type, so swapping two of them still compiles, and the views would then be
     * silently exchanged.
     */
    public PickupCodeBinding(LinearLayout rootView, AppCompatTextView btnPickupCodeConfirm, ConstraintLayout clPickupCodeReportException, AppCompatImageView imgArrowException, AppCompatImageView imgBack, AppCompatImageView imgPickupCodeGoodsArrow, LinearLayout rootContainer, LinearLayout llHowToGetCode, LinearLayout llPickupCodeBottom, LinearLayout llPickupCodeContent, LinearLayout llPickupCodeGoodsRow, LinearLayout llPickupCodeInputCard, PickupCodeFooterBinding pickupCodeOrderFooter, RelativeLayout rlPickupCodeToolbar, NestedScrollView svPickupCodeScroll, AppCompatTextView tvPickupCodeGoodsCount, AppCompatTextView tvPickupCodeGoodsLabel, AppCompatTextView tvPickupCodeHowToGet, AppCompatTextView tvPickupCodeIdentityIdCardKey, AppCompatTextView tvPickupCodeIdentityIdCardValue, AppCompatTextView tvPickupCodeIdentityNameKey, AppCompatTextView tvPickupCodeIdentityNameValue, AppCompatTextView tvPickupCodeIdentityTitle, AppCompatTextView tvPickupCodeReportException, AppCompatTextView tvPickupCodeSectionTitle, AppCompatTextView tvToolbarTitle, ViewStub vPickupCodeEmptyStub, SplitEditTextView vPickupCodeInput) {
        this.rootView = rootView;
        this.btnPickupCodeConfirm = btnPickupCodeConfirm;
        this.clPickupCodeReportException = clPickupCodeReportException;
        this.imgArrowException = imgArrowException;
        this.imgBack = imgBack;
        this.imgPickupCodeGoodsArrow = imgPickupCodeGoodsArrow;
        // Set from the root cast in bind, so it aliases rootView for bound instances.
        this.rootContainer = rootContainer;
        this.llHowToGetCode = llHowToGetCode;
        this.llPickupCodeBottom = llPickupCodeBottom;
        this.llPickupCodeContent = llPickupCodeContent;
        this.llPickupCodeGoodsRow = llPickupCodeGoodsRow;
        this.llPickupCodeInputCard = llPickupCodeInputCard;
        // Keeps the footer binding produced during bind; its own views are reached through it.
        this.pickupCodeOrderFooter = pickupCodeOrderFooter;
        this.rlPickupCodeToolbar = rlPickupCodeToolbar;
        this.svPickupCodeScroll = svPickupCodeScroll;
        this.tvPickupCodeGoodsCount = tvPickupCodeGoodsCount;
        this.tvPickupCodeGoodsLabel = tvPickupCodeGoodsLabel;
        this.tvPickupCodeHowToGet = tvPickupCodeHowToGet;
        this.tvPickupCodeIdentityIdCardKey = tvPickupCodeIdentityIdCardKey;
        this.tvPickupCodeIdentityIdCardValue = tvPickupCodeIdentityIdCardValue;
        this.tvPickupCodeIdentityNameKey = tvPickupCodeIdentityNameKey;
        this.tvPickupCodeIdentityNameValue = tvPickupCodeIdentityNameValue;
        this.tvPickupCodeIdentityTitle = tvPickupCodeIdentityTitle;
        this.tvPickupCodeReportException = tvPickupCodeReportException;
        this.tvPickupCodeSectionTitle = tvPickupCodeSectionTitle;
        this.tvToolbarTitle = tvToolbarTitle;
        this.vPickupCodeEmptyStub = vPickupCodeEmptyStub;
        this.vPickupCodeInput = vPickupCodeInput;
    }

    /**
     * Each nested if is entered only when the previous view exists, so the method either returns
     * from the innermost block or falls through to the throw. id is overwritten before every
     * lookup, so it always names the first missing view. If btn_pickup_code_confirm and
     * cl_pickup_code_report_exception are found but img_arrow_exception is not, the chain stops at
     * the third check and the message names img_arrow_exception.
     */
    public static PickupCodeBinding bind(View rootView) {
        int id = R.id.btn_pickup_code_confirm;
        // findViewById searches the root and its descendants and returns the first match it meets;
        // if an id occurs more than once in the tree, only that first match is bound.
        AppCompatTextView btnPickupCodeConfirm = rootView.findViewById(id);
        if (btnPickupCodeConfirm != null) {
            id = R.id.cl_pickup_code_report_exception;
            ConstraintLayout clPickupCodeReportException = rootView.findViewById(id);
            if (clPickupCodeReportException != null) {
                id = R.id.img_arrow_exception;
                AppCompatImageView imgArrowException = rootView.findViewById(id);
                if (imgArrowException != null) {
                    id = R.id.img_back;
                    AppCompatImageView imgBack = rootView.findViewById(id);
                    if (imgBack != null) {
                        id = R.id.img_pickup_code_goods_arrow;
                        AppCompatImageView imgPickupCodeGoodsArrow = rootView.findViewById(id);
                        if (imgPickupCodeGoodsArrow != null) {
                            // The root is cast between lookups, so a root that is not a
                            // LinearLayout throws ClassCastException here, but only after the
                            // first five ids have been found; a missing one among those five is
                            // still reported by the NullPointerException.
                            LinearLayout rootContainer = (LinearLayout) rootView;
                            id = R.id.ll_how_to_get_code;
                            LinearLayout llHowToGetCode = rootView.findViewById(id);
                            if (llHowToGetCode != null) {
                                id = R.id.ll_pickup_code_bottom;
                                LinearLayout llPickupCodeBottom = rootView.findViewById(id);
                                if (llPickupCodeBottom != null) {
                                    id = R.id.ll_pickup_code_content;
                                    LinearLayout llPickupCodeContent = rootView.findViewById(id);
                                    if (llPickupCodeContent != null) {
                                        id = R.id.ll_pickup_code_goods_row;
                                        LinearLayout llPickupCodeGoodsRow = rootView.findViewById(id);
                                        if (llPickupCodeGoodsRow != null) {
                                            id = R.id.ll_pickup_code_input_card;
                                            LinearLayout llPickupCodeInputCard = rootView.findViewById(id);
                                            if (llPickupCodeInputCard != null) {
                                                id = R.id.pickup_code_order_footer;
                                                // Looked up as a plain View, because here it only
                                                // has to exist before it is handed to the footer's
                                                // own bind.
                                                View pickupCodeOrderFooter = rootView.findViewById(id);
                                                if (pickupCodeOrderFooter != null) {
                                                    // The nested bind runs in the middle of the chain,
                                                    // before the remaining ids of this layout are
                                                    // checked. Anything it throws propagates out of this
                                                    // method unchanged, and it does so before any later
                                                    // view is examined; id at that moment still holds
                                                    // R.id.pickup_code_order_footer.
                                                    PickupCodeFooterBinding binding2 = PickupCodeFooterBinding.bind(pickupCodeOrderFooter);

                                                    // Lookups for this layout's own views resume only
                                                    // after the footer binding has been built.
                                                    id = R.id.rl_pickup_code_toolbar;
                                                    RelativeLayout rlPickupCodeToolbar = rootView.findViewById(id);
                                                    if (rlPickupCodeToolbar != null) {
                                                        id = R.id.sv_pickup_code_scroll;
                                                        // The scroll container is bound like the others;
                                                        // only its existence and type are checked.
                                                        NestedScrollView svPickupCodeScroll = rootView.findViewById(id);
                                                        if (svPickupCodeScroll != null) {
                                                            id = R.id.tv_pickup_code_goods_count;
                                                            AppCompatTextView tvPickupCodeGoodsCount = rootView.findViewById(id);
                                                            if (tvPickupCodeGoodsCount != null) {
                                                                id = R.id.tv_pickup_code_goods_label;
                                                                AppCompatTextView tvPickupCodeGoodsLabel = rootView.findViewById(id);
                                                                if (tvPickupCodeGoodsLabel != null) {
                                                                    id = R.id.tv_pickup_code_how_to_get;
                                                                    AppCompatTextView tvPickupCodeHowToGet = rootView.findViewById(id);
                                                                    if (tvPickupCodeHowToGet != null) {
                                                                        id = R.id.tv_pickup_code_identity_id_card_key;
                                                                        AppCompatTextView tvPickupCodeIdentityIdCardKey = rootView.findViewById(id);
                                                                        if (tvPickupCodeIdentityIdCardKey != null) {
                                                                            id = R.id.tv_pickup_code_identity_id_card_value;
                                                                            AppCompatTextView tvPickupCodeIdentityIdCardValue = rootView.findViewById(id);
                                                                            if (tvPickupCodeIdentityIdCardValue != null) {
                                                                                id = R.id.tv_pickup_code_identity_name_key;
                                                                                AppCompatTextView tvPickupCodeIdentityNameKey = rootView.findViewById(id);
                                                                                if (tvPickupCodeIdentityNameKey != null) {
                                                                                    id = R.id.tv_pickup_code_identity_name_value;
                                                                                    AppCompatTextView tvPickupCodeIdentityNameValue = rootView.findViewById(id);
                                                                                    if (tvPickupCodeIdentityNameValue != null) {
                                                                                        id = R.id.tv_pickup_code_identity_title;
                                                                                        AppCompatTextView tvPickupCodeIdentityTitle = rootView.findViewById(id);
                                                                                        if (tvPickupCodeIdentityTitle != null) {
                                                                                            id = R.id.tv_pickup_code_report_exception;
                                                                                            AppCompatTextView tvPickupCodeReportException = rootView.findViewById(id);
                                                                                            if (tvPickupCodeReportException != null) {
                                                                                                id = R.id.tv_pickup_code_section_title;
                                                                                                AppCompatTextView tvPickupCodeSectionTitle = rootView.findViewById(id);
                                                                                                if (tvPickupCodeSectionTitle != null) {
                                                                                                    id = R.id.tv_toolbar_title;
                                                                                                    AppCompatTextView tvToolbarTitle = rootView.findViewById(id);
                                                                                                    if (tvToolbarTitle != null) {
                                                                                                        id = R.id.v_pickup_code_empty_stub;
                                                                                                        // The stub can be found only while it is still in
                                                                                                        // the hierarchy. After it has been inflated, this
                                                                                                        // lookup returns null unless the inflated layout
                                                                                                        // carries the same id, and bind then throws naming
                                                                                                        // v_pickup_code_empty_stub.
                                                                                                        ViewStub vPickupCodeEmptyStub = rootView.findViewById(id);
                                                                                                        if (vPickupCodeEmptyStub != null) {
                                                                                                            id = R.id.v_pickup_code_input;
                                                                                                            // This is the last lookup; reaching the constructor
                                                                                                            // below means all twenty-six ids resolved.
                                                                                                            SplitEditTextView vPickupCodeInput = rootView.findViewById(id);
                                                                                                            if (vPickupCodeInput != null) {
                                                                                                                // The root is passed twice, cast again here for
                                                                                                                // rootView and as the earlier rootContainer cast, so
                                                                                                                // both fields name one object; binding2 fills the
                                                                                                                // footer slot.
                                                                                                                return new PickupCodeBinding(
                                                                                                                    (LinearLayout) rootView,
                                                                                                                    btnPickupCodeConfirm,
                                                                                                                    clPickupCodeReportException,
                                                                                                                    imgArrowException,
                                                                                                                    imgBack,
                                                                                                                    imgPickupCodeGoodsArrow,
                                                                                                                    rootContainer,
                                                                                                                    llHowToGetCode,
                                                                                                                    llPickupCodeBottom,
                                                                                                                    llPickupCodeContent,
                                                                                                                    llPickupCodeGoodsRow,
                                                                                                                    llPickupCodeInputCard,
                                                                                                                    binding2,
                                                                                                                    rlPickupCodeToolbar,
                                                                                                                    svPickupCodeScroll,
                                                                                                                    tvPickupCodeGoodsCount,
                                                                                                                    tvPickupCodeGoodsLabel,
                                                                                                                    tvPickupCodeHowToGet,
                                                                                                                    tvPickupCodeIdentityIdCardKey,
                                                                                                                    tvPickupCodeIdentityIdCardValue,
                                                                                                                    tvPickupCodeIdentityNameKey,
                                                                                                                    tvPickupCodeIdentityNameValue,
                                                                                                                    tvPickupCodeIdentityTitle,
                                                                                                                    tvPickupCodeReportException,
                                                                                                                    tvPickupCodeSectionTitle,
                                                                                                                    tvToolbarTitle,
                                                                                                                    vPickupCodeEmptyStub,
                                                                                                                    vPickupCodeInput);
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
        // Reached only when a lookup returned null. getResourceName turns id into its
        // package:type/entry name for the message; an id with no resource entry would make that
        // call throw Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

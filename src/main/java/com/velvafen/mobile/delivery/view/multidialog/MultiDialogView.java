/*
 * Builds and shows an in-window dialog by inflating a layout into the activity's content view
 * instead of opening a separate window, in one of five styles: alert, bottom action sheet, or
 * three placements of a caller-supplied view. A Builder or one of the positional constructors
 * fills the public fields, then the constructor runs setContent (turns button labels into items),
 * setupView (inflates and wires the chosen style through setupAlert or setupActionSheet,
 * setupHeader and setupButtonList) and createAnimations, in that order. show attaches the root and
 * plays the enter and fade-in animations; dismiss or forceDismiss plays the exit and fade-out,
 * whose end callback reaches onHidden to detach the view and notify the dismiss listener. Row and
 * button clicks go to one BaseDialogHelper with the dialog and a position or button id. An
 * optional AMap map view in the header follows the lifecycle methods on this class, which act only
 * when a location was given.
 */
package com.velvafen.mobile.delivery.view.multidialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.map.gaode.AMapPresenter;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.pelbeza.commons.base.ToolbarActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.core.click.ClickGuard;
import app.config.flags.ConfigFlags;
import app.navigation.ActivityStack;
import app.dialog.DialogHost;
import app.click.ClickHook;
import app.dialog.callback2.BaseDialogHelper;
import app.dialog.callback2.DialogAnimations;
import app.dialog.callback2.MultiDialogAdapter;
import app.dialog.callback2.OnSubmitListener;
import app.util3.AppContextHolder;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.ViewUtils;
import app.image.target.ImageListener;
import app.image.target.ImageRequestBuilder;

/**
 * Holds every option as a public field that the constructors copy in; the setup methods read most
 * of them once while inflating, so changing a field after construction only affects code that
 * reads it later, such as the dismiss, click and text-setter methods.
 */
public class MultiDialogView {

    /**
     * Kept when a constructor is given a null style, so a dialog without a style is an alert.
     */
    public Style style = Style.Alert;
    /**
     * Chosen by setupView per style (BOTTOM for ActionSheet and CustomBottom, CENTER for Alert,
     * unchanged for FullScreen and CustomTop) and read by createEnterAnimation and
     * createExitAnimation to pick animation resources, so it must be final before the animations
     * are created.
     */
    public int dialogGravity = Gravity.CENTER;
    /**
     * Used two ways by setupHeader: with iconType 7 it is shown as-is in the alert icon view; with
     * iconType 0 it is decoded and cropped with rounded top corners into the sheet image.
     */
    public int iconResId;
    public String iconUrl;
    public int iconPlaceholderRes;
    public String footerText;

    public ViewGroup headerContainer;
    public View outmostContainer;

    public TextureMapView mapView;
    public AMapPresenter mapPresenter;

    public TextView titleView;
    public TextView messageView;

    /**
     * One entry per adapter row, filled with true by setupButtonList; a false entry makes that
     * row's click do nothing. setButtonEnabled writes into it only for indexes already present.
     */
    public List<Boolean> checkedStates = new ArrayList<>();
    public MultiDialogAdapter adapter;
    public OnSubmitListener cancelListener;
    public BaseDialogHelper itemClickListener;

    public CharSequence message;
    public String title, cancelText;
    /**
     * Button rows in click-position order: every destructive label first, then every other label,
     * as appended by setContent. In horizontal alert layout only the first item becomes the OK
     * button.
     */
    public ArrayList<MultiDialogAdapter.Item> items = new ArrayList<>();
    /**
     * Shared layout params for contentContainer: they start as full width, wrapped height and
     * bottom gravity, and setupView overwrites gravity, size and margins for the chosen style
     * before applying them.
     */
    public final FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    public Animation enterAnimation;
    public Animation exitAnimation;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;

    /**
     * Set by showView and cleared by onHidden; isShowing also requires dialogRoot to still have a
     * parent.
     */
    public boolean shown;
    /**
     * Passed to the host's popMultiDialog when the dialog is dismissed; the Builder starts it as
     * an empty string.
     */
    public String tag;

    public Bundle mapBundle;
    public LatLng location;
    /**
     * setupHeader hands the location to the map builder as the end point for mode 5 and as the
     * start point for mode 4; other modes pass only the view, the mode and the zoom.
     */
    public int mapMode = 0;
    public float mapZoom;
    public boolean cancelable = true;
    public View customView;
    public CommonButtonLinearLayout mCancelButton;
    public CommonButtonLinearLayout okButton;
    /**
     * Run by onCloseClicked before the dialog is dismissed.
     */
    public OnCloseClickListener bottomLayoutCloseListener;
    public boolean dismissOnLinkClick = false;
    public boolean customViewFill = false;
    public DismissListener dismissListener;
    public String linkArrow;
    /**
     * Builder-made dialogs overwrite this with the builder's link color; the positional
     * constructors keep this value.
     */
    public int linkColor = 0x666666;

    /**
     * A non-zero color wins over backgroundDrawable in setupView; 0 means no color was given.
     */
    public int backgroundColor;
    public Drawable backgroundDrawable;

    /**
     * True while outsideTouchMode is 0 (never set) or 1; only an explicit disallow makes it false.
     */
    public boolean isOutsideTouchable() {
        return outsideTouchMode != 2;
    }

    /**
     * AMap needs onCreate before its other lifecycle calls, so setupHeader calls this with
     * mapBundle just before building the presenter. It does nothing without a location or before
     * setupHeader has looked up the map view.
     */
    public final void onCreateMap(Bundle savedInstanceState) {
        if (location != null && mapView != null)
            mapView.onCreate(savedInstanceState);
    }

    /**
     * Resumes the map and registers the presenter's sensor. A presenter exists only after
     * setupHeader built one for a location, so calls made before that do nothing; showView calls
     * this when it attaches the dialog.
     */
    public void onResume() {
        if (location != null && mapView != null && mapPresenter != null) {
            mapView.onResume();
            mapPresenter.registerSensor();
        }
    }

    /**
     * Writes the map view's state into outState; it acts only when a map location was set and the
     * map view was found.
     */
    public void onSaveMapState(Bundle outState) {
        if (location != null && mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Reached from onHidden after the dialog is removed: tears down the map and unregisters the
     * presenter's sensor, again only when a presenter exists.
     */
    public void onDestroy() {
        if (location != null && mapView != null && mapPresenter != null) {
            mapView.onDestroy();
            mapPresenter.unregisterSensor();
        }
    }

    /**
     * Pauses the map and unregisters the sensor; onResume registers it again, so the two calls
     * must stay paired.
     */
    public void onPause() {
        if (location != null && mapView != null && mapPresenter != null) {
            mapView.onPause();
            mapPresenter.unregisterSensor();
        }
    }

    /**
     * Forwards a new location to the presenter only while the config flag is on; the presenter
     * must already exist, which needs a location to have been set before setupHeader ran.
     */
    public void setRequestLocation(LatLng latLng) {
        if (ConfigFlags.isFlagEnabled("use_or_not_request_lat_and_lng")) {
            mapPresenter.refreshLocation(latLng);
        }
    }

    /**
     * Title and message colors of 0 mean unset and leave the layout's color in place, so a fully
     * transparent black cannot be asked for this way.
     */
    public int titleColor;
    public int messageColor;
    public boolean titleBold;
    public boolean titleHtml;
    /**
     * 0 keeps the layout's gravity for the title; any other value is applied in setupHeader.
     * messageGravity works the same way and also covers the attention line.
     */
    public int titleGravity = 0;
    public boolean messageHtml;
    public int messageGravity = 0;

    /**
     * Read by setupAlert, where HORIZONTAL inflates a cancel/OK pair and VERTICAL a button list,
     * and by setButtonText to decide which control an id names.
     */
    public ButtonOrientation orientation = ButtonOrientation.VERTICAL;
    public String linkText;

    /**
     * Shows the top-right close button in setupHeader; its handler is attached whether or not it
     * is visible.
     */
    public boolean closeVisible = false;

    public enum ButtonOrientation {VERTICAL, HORIZONTAL}

    /**
     * Passed through to the adapter unchanged.
     */
    public int itemMode = 0;

    /**
     * Used by the FullScreen, CustomTop and CustomBottom styles: the caller's view becomes the
     * whole content, with no title, message or buttons inflated around it.
     */
    public final void setupCustomView(LayoutInflater layoutInflater) {
        contentContainer.addView(customView);
    }

    /**
     * Inflates the sheet layout into contentContainer, fills the header and the item list, then
     * wires the separate cancel row. The row is shown only when cancelText is non-null, but its
     * click listener (id -1, which force-dismisses) is attached either way.
     */
    public final void setupActionSheet(LayoutInflater layoutInflater) {
        setupHeader((ViewGroup) layoutInflater.inflate(R.layout.layout_alertview_actionsheet, contentContainer));
        setupButtonList();

        CommonButtonLinearLayout tv = (CommonButtonLinearLayout) contentContainer.findViewById(R.id.tvAlertCancel);
        if (cancelText != null) {
            tv.setVisibility(View.VISIBLE);
            try {
                // The cancel label follows messageHtml rather than a flag of its own; a parse
                // failure falls back to the raw text.
                if (messageHtml) {
                    tv.setText(Html.fromHtml(cancelText));
                } else {
                    tv.setText(cancelText);
                }
            } catch (Exception exception) {
                tv.setText(cancelText);
                exception.printStackTrace();
            }
        }
        tv.setOnClickListener(new ButtonClickListener(-1));
        // Stored so setButtonEnabled(-1, ...) and setButtonText(-1, ...) can reach the cancel
        // control later.
        mCancelButton = tv;
    }

    /**
     * Pixel margins for the message view; 0 keeps the layout's own margin for that side.
     */
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;
    /**
     * Extra pixels between message lines, with the multiplier kept at 1; 0 leaves the layout's
     * spacing.
     */
    public int lineSpacing;
    /**
     * Bottom padding for the button list in pixels; a non-zero value also sets the list's other
     * paddings to 0.
     */
    public int listPaddingBottom;

    /**
     * 0 hides the alert icon and lets setupHeader fall through to the rounded image, the map or a
     * plain spacer; 1 to 6 pick built-in drawables and 7 a caller image. The Builder defaults this
     * to 2.
     */
    public int iconType = 0;

    /**
     * Top-right close handler: repeated taps on the same view are dropped, the close listener runs
     * first, then dismiss(), which still does nothing while cancelable is false.
     */
    private void onCloseClicked(View view) {
        if (ClickGuard.isDoubleClick(view)) {
            return;
        }
        if (bottomLayoutCloseListener != null) {
            bottomLayoutCloseListener.onClose();
        }
        dismiss();
    }

    /**
     * Inflates the alert layout and its header, then adds buttons. Horizontal layout uses a
     * cancel/OK pair and an optional link under them; vertical layout uses the list from
     * setupButtonList, which puts cancel in a footer. If the context has been collected nothing is
     * inflated.
     */
    public final void setupAlert(LayoutInflater layoutInflater) {
        if (getContext() == null) {
            return;
        }
        ViewGroup heavyTextGroup = (ViewGroup) layoutInflater.inflate(R.layout.layout_alertview_alert,
                contentContainer);
        setupHeader(heavyTextGroup);

        if (orientation == ButtonOrientation.HORIZONTAL) {
            // With neither a cancel label nor any item no button stub is inflated and the method
            // returns here, so link text is not shown either.
            if (!TextUtils.isEmpty(cancelText) || (items != null && !items.isEmpty())) {
                ((ViewStub) contentContainer.findViewById(R.id.viewStubHorizontal)).inflate();
            } else {
                return;
            }

            CommonButtonLinearLayout tvCancel = (CommonButtonLinearLayout) contentContainer.findViewById(R.id.tv_dialog_new_cancel);
            CommonButtonLinearLayout tvOk = (CommonButtonLinearLayout) contentContainer.findViewById(R.id.tv_dialog_new_ok);
            View viewDivider = contentContainer.findViewById(R.id.view_dialog_new_divider);

            // The divider between the two buttons follows whether there is an OK candidate, even
            // when cancel stays hidden.
            if (items != null && !items.isEmpty()) {
                viewDivider.setVisibility(View.VISIBLE);
            } else {
                viewDivider.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(cancelText)) {
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText(cancelText);
                tvCancel.setOnClickListener(new ButtonClickListener(-1));
                mCancelButton = tvCancel;
            }

            // Only the first item is used; it reports id 0, the same id as position 0 in vertical
            // layout, so one callback can serve both layouts.
            if (items != null && !items.isEmpty() && !TextUtils.isEmpty(items.get(0).getText())) {
                tvOk.setVisibility(View.VISIBLE);
                tvOk.setText(items.get(0).getText());
                tvOk.setOnClickListener(new ButtonClickListener(0));
                okButton = tvOk;
            }

            // The link's click listener is attached only when linkArrow is non-empty; it reports
            // id -2 and dismisses only when dismissOnLinkClick is set.
            if (!TextUtils.isEmpty(linkText)) {
                TextView tvBottomLink = (TextView) contentContainer.findViewById(R.id.tv_alert_dialog_bottom_link);
                tvBottomLink.setVisibility(View.VISIBLE);
                tvBottomLink.setText(linkText);
                tvBottomLink.setTextColor(linkColor);
                if (!TextUtils.isEmpty(linkArrow)) {
                    tvBottomLink.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_gray, 0);
                    // 4 dp of space between the text and the arrow, converted to pixels with the
                    // application context.
                    tvBottomLink.setCompoundDrawablePadding(DisplayUtils.dip2px(AppContextHolder.getContext(), 4.0F));
                    tvBottomLink.setOnClickListener(new ButtonClickListener(-2, dismissOnLinkClick));
                }
            }
        } else {
            ((ViewStub) contentContainer.findViewById(R.id.viewStubVertical)).inflate();
            // Vertical layout puts every item in the list, with cancel added as a list footer by
            // setupButtonList.
            setupButtonList();
        }

    }

    /**
     * Turns the two label arrays into items: all destructive labels first, then all other labels,
     * so positions run across both. For example destructive Delete with other Edit and Share gives
     * Delete, Edit, Share at positions 0, 1 and 2. Items are appended, so a second call keeps the
     * earlier ones. A null or empty cancelText leaves the field as it was, which on a new dialog
     * is null and hides the cancel control.
     */
    public final void setContent(String title, CharSequence message, String cancelText, String[] otherButtons,
                            String[] destructiveButtons) {
        this.title = title;
        this.message = message;
        if (destructiveButtons != null && destructiveButtons.length > 0) {
            for (String btn : destructiveButtons) {
                items.add(new MultiDialogAdapter.Item(btn, true, false));
            }
        }

        if (otherButtons != null && otherButtons.length > 0) {
            for (String btn : otherButtons) {
                items.add(new MultiDialogAdapter.Item(btn, true, true));
            }
        }
        if (!TextUtils.isEmpty(cancelText)) {
            this.cancelText = cancelText;
        }
    }

    /**
     * Fills the header shared by the alert and sheet layouts: title, message, footer and close
     * button, then at most one visual chosen in order (icon by iconType, rounded image from
     * iconResId, map for a location, else a spacer), then the custom view. It stores titleView,
     * messageView and mapView for the setters and lifecycle methods.
     */
    public final void setupHeader(ViewGroup view) {
        final ViewGroup heavyTextGroup = view;
        headerContainer = (ViewGroup) view.findViewById(R.id.loAlertHeader);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvAlertTitle);
        TextView tvMsg = (TextView) view.findViewById(R.id.tvAlertMsg);
        TextView tvAttentionMsg = (TextView) view.findViewById(R.id.tvAlertAttention);
        final ImageView iv_sheet_custom = (ImageView) view.findViewById(R.id.iv_sheet_custom);
        ImageView ivTopRightClose = (ImageView) view.findViewById(R.id.ivTopRightClose);
        mapView = (TextureMapView) view.findViewById(R.id.mv_map);
        View v_margin = view.findViewById(R.id.v_margin);
        View v_inner_bootom_margin = view.findViewById(R.id.v_inner_bootom_margin);
        titleView = tvTitle;
        messageView = tvMsg;

        if (titleGravity != 0) {
            tvTitle.setGravity(titleGravity);
        }

        if (messageGravity != 0) {
            tvMsg.setGravity(messageGravity);
            if (tvAttentionMsg != null) {
                tvAttentionMsg.setGravity(messageGravity);
            }
        }

        ivTopRightClose.setOnClickListener(
                v -> {
                    onCloseClicked(v);
                }
        );
        if (closeVisible) {
            ViewUtils.visible(ivTopRightClose);
        } else {
            ViewUtils.gone(ivTopRightClose);
        }

        // An empty or null title hides the view; an HTML parse error falls back to the plain
        // string.
        if (!TextUtils.isEmpty(title)) {
            if (titleHtml) {
                try {
                    tvTitle.setText(Html.fromHtml(title.toString()));
                } catch (Exception exception) {
                    tvTitle.setText(title);
                    exception.printStackTrace();
                }
            } else {
                tvTitle.setText(title);
            }
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (titleColor != 0) {
            tvTitle.setTextColor(titleColor);
        }
        if (titleBold) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        if (!TextUtils.isEmpty(message)) {
            if (messageHtml) {
                try {
                    tvMsg.setText(Html.fromHtml(message.toString()));
                } catch (Exception exception) {
                    tvMsg.setText(message);
                    exception.printStackTrace();
                }
            } else {
                tvMsg.setText(message);
            }
        } else {
            tvMsg.setVisibility(View.GONE);
        }
        if (messageColor != 0) {
            tvMsg.setTextColor(messageColor);
        }

        // Each side is replaced only when its field is non-zero; marginTop 24 with the others 0
        // changes just the top margin. The cast requires the message view's parent to give it
        // margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvMsg.getLayoutParams();
        layoutParams.leftMargin = marginLeft == 0 ? layoutParams.leftMargin : marginLeft;
        layoutParams.topMargin = marginTop == 0 ? layoutParams.topMargin : marginTop;
        layoutParams.rightMargin = marginRight == 0 ? layoutParams.rightMargin : marginRight;
        layoutParams.bottomMargin = marginBottom == 0 ? layoutParams.bottomMargin : marginBottom;
        tvMsg.setLayoutParams(layoutParams);

        if (lineSpacing != 0) {
            tvMsg.setLineSpacing(lineSpacing, 1f);
        }
        // For action sheets the attention line carries footerText. The whole content block is
        // hidden only when message and footer are both null; empty strings keep it.
        if (style == Style.ActionSheet) {
            if (footerText != null) {
                tvAttentionMsg.setText(footerText);
            } else {
                tvAttentionMsg.setVisibility(View.GONE);
            }
            if (message == null && footerText == null) {
                heavyTextGroup.findViewById(R.id.llAlertContent).setVisibility(View.GONE);
            }
        }
        // A sheet with neither title nor message also drops its top spacer and separator line.
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(title) && style == Style.ActionSheet) {
            v_margin.setVisibility(View.GONE);
            heavyTextGroup.findViewById(R.id.v_line).setVisibility(View.GONE);
        }

        // The branches exclude one another: a non-zero iconType wins over iconResId, which wins
        // over a location. With the Builder's default iconType of 2, the rounded image and map
        // branches are reached only after setIconType(0).
        if (iconType != 0) {
            final ImageView iv = (ImageView) heavyTextGroup.findViewById(R.id.iv_alert);
            iv.setVisibility(View.VISIBLE);
            // types 1-6 are built-in icons, 7 shows a custom image from a resource or a URL
            switch (iconType) {
                case 1:
                    iv.setImageResource(R.drawable.alert_info);
                    break;
                case 2:
                    iv.setImageResource(R.drawable.alert_confirm);
                    break;
                case 3:
                    iv.setImageResource(R.drawable.alert_error);
                    break;
                case 4:
                    iv.setImageResource(R.drawable.alert_success);
                    break;
                case 5:
                    iv.setImageResource(R.drawable.alert_warning);
                    break;
                case 6:
                    iv.setImageResource(R.drawable.alert_phone);
                    break;
                case 7:
                    // Within type 7 the order is resource, then URL, then placeholder resource;
                    // with none of them the icon view is hidden again.
                    if (iconResId != 0) {
                        iv.setImageResource(iconResId);
                    } else if (!TextUtils.isEmpty(iconUrl)) {
                        // The URL is loaded as a bitmap with memory caching skipped and no disk
                        // caching.
                        new ImageRequestBuilder().context(heavyTextGroup.getContext()).url(iconUrl)
                                .asBitmap2().skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                                .load(new ImageListener() {
                                    @Override
                                    public void onBitmapReady(Bitmap resource) {
                                        if (resource == null) {
                                            return;
                                        }
                                        ViewGroup.LayoutParams lp = iv.getLayoutParams();
                                        // Scales the image to the header width minus imageMargin
                                        // and keeps its aspect ratio: header 600 px, imageMargin
                                        // 12 and a 400 by 200 bitmap give width 588, ratio 2 and
                                        // height 294. The header width is read when the bitmap
                                        // arrives.
                                        final int w = heavyTextGroup.getWidth() - imageMargin;
                                        float a = 1f * resource.getWidth() / resource.getHeight();
                                        lp.height = (int) (w / a);
                                        lp.width = w;
                                        iv.setLayoutParams(lp);
                                        iv.setImageBitmap(resource);
                                    }
                                });
                    } else if (iconPlaceholderRes > 0) {
                        new ImageRequestBuilder().context(heavyTextGroup.getContext()).resource(iconPlaceholderRes).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(iv);
                    } else {
                        ViewUtils.gone(iv);
                    }
                    break;
                // Values above 7 leave the icon view visible with no image set.
                default:
                    break;
            }
            // Any icon removes the sheet's top spacer, as do the rounded image and the map below.
            if (style == Style.ActionSheet) {
                v_margin.setVisibility(View.GONE);
            }
        } else if (iconResId != 0) {
            if (style == Style.ActionSheet) {
                v_margin.setVisibility(View.GONE);
            }
            iv_sheet_custom.setVisibility(View.VISIBLE);
            v_inner_bootom_margin.setVisibility(View.VISIBLE);
            // The crop needs the image view's measured size, so it waits for a layout pass and
            // then removes itself so the resource is decoded only once.
            iv_sheet_custom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getContext() == null)
                        return;
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses half the memory of the default ARGB_8888 and has no alpha,
                    // matching the crop's output format.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    final Bitmap bitmap = BitmapFactory.decodeResource(getContext()
                                    .getResources(), iconResId,
                            options);
                    // 8 is the corner radius in pixels, not dp.
                    iv_sheet_custom.setImageBitmap(cropRoundedBitmap(bitmap, 8, iv_sheet_custom.getWidth(),
                            iv_sheet_custom.getHeight()));
                    iv_sheet_custom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else if (location != null) {
            // The map view gets onCreate with the saved bundle before the presenter is built, as
            // the map lifecycle requires.
            onCreateMap(mapBundle);
            if (style == Style.ActionSheet) {
                v_margin.setVisibility(View.GONE);
            }
            v_inner_bootom_margin.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.VISIBLE);
            AMapPresenter.MapBuilder builder = new AMapPresenter.MapBuilder().mapView(mapView).mapMode(mapMode).zoom(mapZoom);
            if (mapMode == 5) {
                builder.endLocation(location);
            } else if (mapMode == 4) {
                builder.startLocation(location);
            }
            mapPresenter = builder.build();
        } else {
            // Without a visual, alerts that have a title or message get an inner bottom spacer;
            // sheets get none.
            if (style == Style.Alert && (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(message))) {
                v_inner_bootom_margin.setVisibility(View.VISIBLE);
            }
        }

        // Alert and sheet styles put the custom view below the header; a view without layout
        // params gets full width and wrapped height.
        if (customView != null) {
            LinearLayout ll_bottom_custom = (LinearLayout) heavyTextGroup.findViewById(R.id.ll_bottom_custom);
            if (customView.getLayoutParams() == null) {
                ViewGroup.LayoutParams layoutParams1 =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                customView.setLayoutParams(layoutParams1);
            }
            // With fill off the container's left and right padding is removed while top and bottom
            // padding stay. Builder.setCustomView turns fill on.
            if (!customViewFill) {
                ll_bottom_custom.setPadding(0, ll_bottom_custom.getPaddingTop(), 0, ll_bottom_custom.getPaddingBottom());
            }

            ll_bottom_custom.addView(customView);
            ll_bottom_custom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pixels subtracted from the header width when sizing a URL icon. Builder-made dialogs take
     * the builder's value, 0 unless setImageMargin is called; the positional constructors keep 12.
     */
    public int imageMargin = 12;

    /**
     * Not run by the constructors; a caller invokes it for custom views. A touch on the content
     * container then force-dismisses when touchOutsideCancel is set, and after layout the custom
     * view gets a bottom margin that centres it in the screen below the status bar. It does
     * nothing without a custom view.
     */
    public MultiDialogView setupCustomBottomLayout() {

        if (customView != null) {
            contentContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (touchOutsideCancel) {
                        forceDismiss();
                    }
                    // Returning false leaves the touch unconsumed, so views underneath can still
                    // handle it.
                    return false;
                }
            });
            customView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    FrameLayout.LayoutParams lp =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int realScreenHeight = DisplayUtils.getRealScreenHeight(AppContextHolder
                            .getContext());
                    int bottomCustomViewHeight = customView.getHeight();
                    int statusBarHeight = DisplayUtils.getStatusBarHeight(AppContextHolder.getContext());

                    // center the custom view vertically, logging when it does not fit on screen
                    int bottomMargin = (realScreenHeight - bottomCustomViewHeight - statusBarHeight) / 2;
                    // For example screen 2340 px, view 800 px and status bar 80 px give (2340 -
                    // 800 - 80) / 2 = 730. A view taller than that space gives a negative value,
                    // which is clamped to 0 and logged with the three heights.
                    if (bottomMargin < 0) {
                        bottomMargin = 0;
                        AppLogSender.sendLogNew(1102031,
                                EventParams.of("realScreenHeight", realScreenHeight)
                                        .put("bottomCustomViewHeight", bottomCustomViewHeight)
                                        .put("statusBarHeight", statusBarHeight)
                                        .getParams());
                    }
                    lp.bottomMargin = bottomMargin;
                    customView
                            .setLayoutParams(lp);
                    // Removed after the first pass so the new layout params do not trigger another
                    // adjustment on the layout they cause.
                    customView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        return this;
    }

    /**
     * Fills the list view in contentContainer through a new adapter over items, adds the cancel
     * footer for alerts and marks every row enabled. It returns early when the context has been
     * collected.
     */
    public final void setupButtonList() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        ListView mListView = (ListView) contentContainer.findViewById(R.id.alertButtonListView);
        if (listPaddingBottom != 0) {
            mListView.setPadding(0, 0, 0, listPaddingBottom);
        }

        // Only alerts put cancel in the list footer; action sheets have the separate cancel row
        // from setupActionSheet. The footer control has its own listener with id -1.
        if (cancelText != null && style == Style.Alert) {
            View alertButtonView = LayoutInflater.from(context).inflate(R.layout.item_alertbutton, null);
            CommonButtonLinearLayout tvAlert = (CommonButtonLinearLayout) alertButtonView.findViewById(R.id.tvAlert);
            try {
                if (messageHtml) {
                    tvAlert.setText(Html.fromHtml(cancelText));
                } else {
                    tvAlert.setText(cancelText);
                }
            } catch (Exception exception) {
                tvAlert.setText(cancelText);
                exception.printStackTrace();
            }
            tvAlert.setClickable(true);
            tvAlert.setTextColor(context.getResources().getColor(R.color.gray_666666));
            tvAlert.setOnClickListener(new ButtonClickListener(-1));
            mCancelButton = tvAlert;
            mListView.addFooterView(alertButtonView);
        }

        if (style == Style.Alert) {
            mListView.setDivider(null);
            mListView.setDividerHeight(0);
        }

        // The adapter is told whether this is a non-alert with neither title nor message, whether
        // it is an action sheet, and the item mode.
        adapter = new MultiDialogAdapter(items, style != Style.Alert && TextUtils.isEmpty(title)
                && TextUtils.isEmpty(message), style == Style.ActionSheet, itemMode);
        mListView.setAdapter(adapter);
        // One true per adapter row, appended; a second call would add more entries instead of
        // resetting them.
        for (int i = 0; i < adapter.getCount(); i++) {
            checkedStates.add(true);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rapid repeat clicks are ignored, and rows set false in checkedStates do nothing;
                // positions at or past the list's end are not blocked by this check.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (i < checkedStates.size() && !((boolean)
                        checkedStates.get(i))) {
                    return;
                }
                // The listener receives the dialog itself and the row position, then the dialog
                // closes through dismiss(), which a non-cancelable dialog ignores.
                if (itemClickListener != null)
                    itemClickListener.onDialogItemClick(MultiDialogView.this,
                            i);
                dismiss();
            }
        });
    }

    /**
     * Builds the view tree only when the context is a ToolbarActivity; otherwise rootContainer,
     * dialogRoot and contentContainer stay null and nothing can appear. The root is inflated
     * against the activity's content view without being attached; showView attaches it.
     */
    public final void setupView() {
        Context context = getContext();
        if (context != null && context instanceof ToolbarActivity) {
            // Hosts that implement DialogHost get the dialog registered here and removed by tag in
            // dismiss().
            if (context instanceof DialogHost)
                ((DialogHost) context).addMultiDialogView(this);

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            rootContainer =
                    (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(
                            android.R.id.content);
            dialogRoot = (ViewGroup) layoutInflater.inflate(R.layout.layout_alertview, rootContainer, false);
            // The dim layer covers the whole content area.
            dialogRoot.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            contentContainer = (ViewGroup) dialogRoot.findViewById(R.id.content_container);

            outmostContainer = dialogRoot.findViewById(R.id.outmost_container);
            if (backgroundColor != 0) {
                outmostContainer.setBackgroundColor(
                        backgroundColor);
            } else if (backgroundDrawable != null) {
                outmostContainer.setBackground(backgroundDrawable);
            }

            // Alert centres with side margins from the dimen resource, ActionSheet and
            // CustomBottom pin to the bottom, FullScreen fills the area and CustomTop wraps its
            // height with no gravity, which places it at the top of the frame.
            switch (style) {
                case FullScreen:
                    contentLayoutParams.gravity = Gravity.NO_GRAVITY;
                    contentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    contentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    contentLayoutParams.setMargins(0, 0, 0, 0);
                    contentContainer.setLayoutParams(contentLayoutParams);
                    setupCustomView(layoutInflater);
                    break;
                case CustomTop:
                    contentLayoutParams.gravity = Gravity.NO_GRAVITY;
                    contentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    contentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    contentLayoutParams.setMargins(0, 0, 0, 0);
                    contentContainer.setLayoutParams(contentLayoutParams);
                    setupCustomView(layoutInflater);
                    break;
                case CustomBottom:
                    dialogGravity = Gravity.BOTTOM;
                    contentLayoutParams.gravity = Gravity.BOTTOM;
                    contentLayoutParams.setMargins(0, 0, 0, 0);
                    contentContainer.setLayoutParams(contentLayoutParams);
                    setupCustomView(layoutInflater);
                    break;
                case Alert:
                    dialogGravity = Gravity.CENTER;
                    contentLayoutParams.gravity = Gravity.CENTER;
                    int margin = context.getResources()
                            .getDimensionPixelSize(R.dimen.margin_alert_left_right);
                    contentLayoutParams.setMargins(margin, 0, margin, 0);
                    contentContainer.setLayoutParams(contentLayoutParams);

                    setupAlert(layoutInflater);
                    break;
                case ActionSheet:
                    dialogGravity = Gravity.BOTTOM;
                    contentLayoutParams.gravity = Gravity.BOTTOM;
                    contentLayoutParams.setMargins(0, 0, 0, 0);
                    contentContainer.setLayoutParams(contentLayoutParams);

                    setupActionSheet(layoutInflater);
                    break;
                default:
                    break;
            }
            ClickHook.hookAsync(dialogRoot);
        }
    }

    /**
     * True only after show() attached the root and until onHidden runs; a root whose view tree was
     * never built counts as not showing.
     */
    public boolean isShowing() {
        return dialogRoot != null && dialogRoot.getParent() != null && shown;
    }

    // The upper level view where the AlertView is attached
    public ViewGroup rootContainer;
    // The view containing the title, message and other stuff
    public ViewGroup contentContainer;
    // The root view that will add the contentContainer
    public ViewGroup dialogRoot;

    /**
     * Attaches the given view (the dialog root, from show()) to the content view if it is not
     * attached yet, then animates; attaching also resumes the map. Called again while attached, it
     * only replays the animations.
     */
    public final void showView(View parent) {
        shown = true;

        if ((parent != null) && (parent.getParent() == null) && (rootContainer != null)) {
            // 16 dp converted for the screen density, e.g. 32 px at density 2, so the dialog draws
            // above sibling views of lower elevation.
            int elevation = 16;

            // make sure the elevation is set to the highest value possible
            parent.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, elevation, parent.getResources().getDisplayMetrics()));
            rootContainer.addView(parent);
            onResume();
        }

        if (contentContainer != null) {
            contentContainer.setVisibility(View.VISIBLE);
            // CustomTop appears without the enter animation and with a 300 ms fade; other styles
            // use the gravity-based enter animation and a 50 ms fade.
            if (style != Style.CustomTop) {
                contentContainer.startAnimation(enterAnimation);
            }
        }
        if (style != Style.CustomTop) {
            fadeInView(outmostContainer, 50);
        } else {
            fadeInView(outmostContainer, 300);
        }
    }

    /**
     * Sets cancelable to true for good before dismissing, so later dismiss() calls on this
     * instance are no longer blocked. The cancel button and both touch-outside paths close through
     * here.
     */
    public void forceDismiss() {
        cancelable = true;
        this.dismiss();
    }

    /**
     * Does nothing while cancelable is false. Otherwise it unregisters the tag from the host and
     * starts the exit animation; the view is detached only when the fade-out ends.
     */
    public void dismiss() {
        if (!cancelable) {
            return;
        }
        Context context = getContext();
        if (context != null && context instanceof DialogHost) {
            ((DialogHost) context).popMultiDialog(tag);
        }
        dismissAnimated();
    }

    /**
     * Non-CustomTop styles run exitAnimation on the content and a 300 ms fade on the outer
     * container; CustomTop hides the content at once and fades in 50 ms. Either way the fade-out's
     * end callback calls onHidden.
     */
    public void dismissAnimated() {
        if (style != Style.CustomTop) {
            contentContainer.startAnimation(exitAnimation);
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            fadeOutView(outmostContainer, 300);
        } else {
            contentContainer.setVisibility(View.GONE);
            fadeOutView(outmostContainer, 50);
        }
    }

    public enum Style {ActionSheet, Alert, CustomBottom, FullScreen, CustomTop}

    /**
     * Returns the top activity unless it is finishing, falling back to the previous one, else
     * null; also null when the application has no activity tracker.
     */
    public static Activity getTopActivity() {
        ActivityStack stack = DadaApplication.getInstance().getActivityLifecycleTracker();
        if (stack == null) {
            return null;
        }

        Activity topAct = stack.getTopActivity();
        Activity secondAct = stack.getPreviousActivity();
        if (topAct != null && !topAct.isFinishing()) {
            return topAct;
        } else if (secondAct != null && !secondAct.isFinishing()) {
            return secondAct;
        } else {
            return null;
        }
    }

    /**
     * Weak, so the dialog does not keep the activity alive; once it is collected getContext
     * returns null and the setup and animation methods that check for that skip their work.
     */
    public WeakReference<Context> contextRef;

    /**
     * Read by the content touch listener from setupCustomBottomLayout, and set together with the
     * outer listener by setTouchOutsideCancel.
     */
    public boolean touchOutsideCancel = true;

    // 0: not set yet, 1: outside touch allowed, 2: outside touch not allowed
    public int outsideTouchMode = 0;

    /**
     * Runs when the fade-out ends. The map teardown and view removal are posted to a Handler on
     * the calling thread's looper, so they run after this animation callback returns, while shown
     * and the dismiss listener are updated at once, before the view is gone.
     */
    public final void onHidden() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                onDestroy();
                rootContainer.removeView(dialogRoot);
            }
        });
        shown = false;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    // removes the dialog once the fade-out has finished
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onHidden();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Loads the resource that DialogAnimations picks from dialogGravity and the enter flag;
     * returns null once the context is gone.
     */
    public final Animation createEnterAnimation() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        return AnimationUtils.loadAnimation(context, DialogAnimations.getAnimation(dialogGravity, true));
    }

    public final Animation createExitAnimation() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        return AnimationUtils.loadAnimation(context, DialogAnimations.getAnimation(dialogGravity, false));
    }

    /**
     * Must run after setupView, which sets dialogGravity for the style.
     */
    public final void createAnimations() {
        enterAnimation = createEnterAnimation();
        exitAnimation = createExitAnimation();
    }

    public MultiDialogView setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /** The same dismiss listener in the ItemClickListener form the callers use; it gets this dialog. */
    public MultiDialogView setOnDismissListener(final app.dialog.callback2.ItemClickListener listener) {
        // The wrapped listener receives this dialog as its item.
        return setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                listener.onItemClick(MultiDialogView.this);
            }
        });
    }

    /**
     * Installed on the outer container by setTouchOutsideCancel(true). A press whose raw screen
     * point lies outside the content's screen rectangle force-dismisses, even a non-cancelable
     * dialog, then runs cancelListener. Moves and releases are ignored, and the event is never
     * consumed.
     */
    public final View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getRawX();
            float y = event.getRawY();

            if (!getScreenRect(contentContainer).contains(x, y)){
                if(event.getAction()== MotionEvent.ACTION_DOWN) {
                    forceDismiss();
                    if (cancelListener != null)
                        cancelListener.onSubmit();
                }
            }

            return false;
        }
    };

    /** Whether a touch outside or back may close the dialog; its buttons and dismiss() close it either way. */
    public MultiDialogView setCancelable(boolean cancelable) {
        // Sets outsideTouchMode explicitly, then touchOutsideCancel, which installs or removes the
        // outer touch listener if the views exist; the cancelable field that gates dismiss() is
        // left unchanged.
        setOutsideTouchMode(cancelable);
        return setTouchOutsideCancel(cancelable);
    }

    /**
     * Overrides any earlier mode, whereas setTouchOutsideCancel only fills it while it is 0. For
     * example setOutsideTouchMode(false) followed by setTouchOutsideCancel(true) leaves mode 2, so
     * isOutsideTouchable is false while the touch listener is installed.
     */
    public MultiDialogView setOutsideTouchMode(boolean allowOutsideTouch) {
        // store outsideTouchMode for future use
        if (allowOutsideTouch) {
            outsideTouchMode = 1;
        } else {
            outsideTouchMode = 2;
        }
        return this;
    }

    /**
     * Returns the field's list itself, not a copy.
     */
    public ArrayList<MultiDialogAdapter.Item> getItems() {
        return items;
    }

    public ViewGroup getDialogView() {
        return dialogRoot;
    }

    /**
     * Returns null before setupView has built a root, for example when the context was not a
     * ToolbarActivity.
     */
    public final <T extends View> T findDialogView(int id) {
        if (dialogRoot == null) {
            return null;
        }
        return dialogRoot.findViewById(id);
    }

    /**
     * Builds the view's bounds in screen coordinates from its on-screen origin and size, to
     * compare with raw touch positions; origin (40, 600) and size 1000 by 500 give (40, 600, 1040,
     * 1100).
     */
    public static RectF getScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Needs a built dialog root.
     */
    public void setTranslationZ(int translationZ) {
        dialogRoot.setTranslationZ(translationZ);
    }

    /**
     * Cancels any running fade-in and starts a new one on the view; fill-after keeps it at full
     * opacity when done. Null views and negative durations are ignored.
     */
    public final void fadeInView(final View view, int millis) {
        if (view == null) {
            return;
        }
        if (millis < 0) {
            return;
        }
        if (fadeInAnimation != null) {
            fadeInAnimation.cancel();
        }
        try {
            fadeInAnimation = new AlphaAnimation(0f, 1f);
            fadeInAnimation.setDuration(millis);
            fadeInAnimation.setFillAfter(true);
            view.startAnimation(fadeInAnimation);
        } catch (Exception ex) {

        }
    }

    public final void fadeOutView(final View view, int millis) {
        if (view == null) {
            return;
        }
        if (millis < 0) {
            return;
        }
        // The old fade-out's listener is cleared before cancelling, so that if cancel reports an
        // end, that callback does not reach onHidden and remove the dialog.
        if (fadeOutAnimation != null) {
            fadeOutAnimation.setAnimationListener(null);
            fadeOutAnimation.cancel();
        }
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(millis);
        fadeOutAnimation.setFillAfter(true);
        // Its end triggers onHidden, which detaches the dialog and notifies the dismiss listener.
        fadeOutAnimation.setAnimationListener(animationListener);
        view.startAnimation(fadeOutAnimation);
    }

    /**
     * Returns this so calls can be chained after create().
     */
    public MultiDialogView show() {
        // can show only if the dialog is not already shown
        if (!isShowing()) {
            showView(dialogRoot);
        }
        return this;
    }

    /**
     * Collects options in public fields; create() hands it to the MultiDialogView constructor,
     * which copies the fields and builds the views immediately, so the context should be a
     * ToolbarActivity for anything to be built.
     */
    public static class Builder {
        public final Context context;
        public Style style = Style.Alert;
        /**
         * Defaults to the confirm icon; 0 is needed to reach the rounded image or map header.
         */
        public int iconType = 2;
        public String title;
        public String tag = "";
        public CharSequence message;
        public String footerText;
        public String cancelText;
        public String[] otherButtons;
        public String[] destructiveButtons;
        public OnSubmitListener cancelListener;
        public boolean cancelable = true;
        public int iconResId;
        public int iconPlaceholderRes;
        public String iconUrl;
        public View customView;
        public boolean customViewFill;
        public BaseDialogHelper itemClickListener;
        public LatLng location;
        public Bundle mapBundle;
        public int mapMode;
        public float mapZoom;
        public int backgroundColor;
        public Drawable backgroundDrawable;
        public int titleColor;
        public int messageColor;
        public boolean titleBold;

        public int marginLeft;
        public int marginRight;
        public int marginTop;
        public int marginBottom;

        public int messageGravity = 0;
        public int titleGravity = 0;
        public int itemMode;

        public int listPaddingBottom;

        public DismissListener dismissListener;
        public OnCloseClickListener closeClickListener;

        public ButtonOrientation orientation = ButtonOrientation.VERTICAL;

        public int imageMargin;

        /**
         * Opaque by default with alpha FF; setLinkColor replaces the whole value, so callers pass
         * a full ARGB color.
         */
        public int linkColorDefault = 0xFF008CFF;
        public boolean closeVisible;

        public String linkText;
        public String linkArrow;
        public boolean dismissOnLinkClickDefault = false;
        public boolean titleHtml;

        public boolean messageHtml;

        public int lineSpacing;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Presets style, icon type and tag; every other field keeps its default.
         */
        public Builder(Context context, Style style, int iconType, String tag) {
            this.context = context;
            this.style = style;
            this.iconType = iconType;
            this.tag = tag;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleGravity(int titleGravity) {
            this.titleGravity = titleGravity;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessageGravity(int messageGravity) {
            this.messageGravity = messageGravity;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable drawable) {
            this.backgroundDrawable = drawable;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        public Builder setTitleBold(boolean titleBold) {
            this.titleBold = titleBold;
            return this;
        }

        public Builder setItemMode(int itemMode) {
            this.itemMode = itemMode;
            return this;
        }

        public Builder setFooterText(String footerText) {
            this.footerText = footerText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setOtherButtons(String... otherButtons) {
            this.otherButtons = otherButtons;
            return this;
        }

        public Builder setDestructiveButtons(String... destructiveButtons) {
            this.destructiveButtons = destructiveButtons;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMapBundle(Bundle mapBundle) {
            this.mapBundle = mapBundle;
            return this;
        }

        public Builder setLocation(LatLng location) {
            this.location = location;
            return this;
        }

        public Builder setMapMode(int mapMode) {
            this.mapMode = mapMode;
            return this;
        }

        public Builder setMapZoom(float mapZoom) {
            this.mapZoom = mapZoom;
            return this;
        }

        public Builder setIconResId(int resId) {
            this.iconResId = resId;
            return this;
        }

        public Builder setIconPlaceholderRes(int iconPlaceholderRes) {
            this.iconPlaceholderRes = iconPlaceholderRes;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setImageMargin(int imageMargin) {
            this.imageMargin = imageMargin;
            return this;
        }

        /**
         * Turns fill on, which keeps the container's side padding in alert and sheet layouts.
         */
        public Builder setCustomView(View customView) {
            return setCustomViewFill(customView, true);
        }

        public Builder setCustomViewFill(View customView, boolean fill) {
            this.customView = customView;
            this.customViewFill = fill;
            return this;
        }

        public Builder setItemClickListener(BaseDialogHelper itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        /** The name most callers use for setItemClickListener. */
        public Builder setOnDialogItemClickListener(BaseDialogHelper itemClickListener) {
            return setItemClickListener(itemClickListener);
        }

        /** For callers that only need the clicked item, not its status. */
        public Builder setOnItemClickListener(final app.dialog.callback2.ItemClickListener itemClickListener) {
            // The dialog reports its own instance as the item and the row position or button id as
            // the int, so the wrapped listener receives the dialog, not the index.
            return setItemClickListener(new BaseDialogHelper() {
                @Override
                public void onDialogItemClick(Object item, int status) {
                    itemClickListener.onItemClick(item);
                }
            });
        }

        public Builder setCancelListener(OnSubmitListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setDismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setOnCloseClickListener(OnCloseClickListener closeClickListener) {
            this.closeClickListener = closeClickListener;
            return this;
        }

        /** The close-button listener in the ItemClickListener form the callers use; it gets this builder. */
        public Builder setOnCloseListener(final app.dialog.callback2.ItemClickListener listener) {
            final Builder builder = this;
            // The wrapped listener receives this builder, not the dialog it creates.
            return setOnCloseClickListener(new OnCloseClickListener() {
                @Override
                public void onClose() {
                    listener.onItemClick(builder);
                }
            });
        }

        public Builder setTopMargin(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public Builder setBottomMargin(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        public Builder setLeftMargin(int marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        public Builder setRightMargin(int marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        public Builder setTitleHtml(boolean titleHtml) {
            this.titleHtml = titleHtml;
            return this;
        }

        public Builder setMessageHtml(boolean messageHtml) {
            this.messageHtml = messageHtml;
            return this;
        }

        public Builder setLineSpacing(int lineSpacing) {
            this.lineSpacing = lineSpacing;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setListPaddingBottom(int listPaddingBottom) {
            this.listPaddingBottom = listPaddingBottom;
            return this;
        }

        public Builder setLinkText(String linkText) {
            this.linkText = linkText;
            return this;
        }

        public Builder setLinkColor(int linkColorDefault) {
            this.linkColorDefault = linkColorDefault;
            return this;
        }

        public Builder setLinkArrow(String linkArrow) {
            this.linkArrow = linkArrow;
            return this;
        }

        public Builder setCloseVisible(boolean closeVisible) {
            this.closeVisible = closeVisible;
            return this;
        }

        public Builder setOrientation(ButtonOrientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setDismissOnLinkClick(boolean dismissOnLinkClick) {
            this.dismissOnLinkClickDefault = dismissOnLinkClick;
            return this;
        }

        /**
         * Each call builds a new dialog with its own views, so calling twice gives two independent
         * dialogs.
         */
        public MultiDialogView create() {
            return new MultiDialogView(this);
        }

        /** The same as create(), under the name some callers use. */
        public MultiDialogView build() {
            return create();
        }
    }

    /**
     * When button is clicked. Button id -1 is the cancel button, -2 the bottom link,
     * other ids are item positions.
     */
    public class ButtonClickListener implements View.OnClickListener {
        public int buttonId;
        /**
         * Consulted only for ids other than -1, since cancel always force-dismisses.
         */
        public boolean dismissOnClick = true;

        public ButtonClickListener(int buttonId) {
            this.buttonId = buttonId;
        }

        public ButtonClickListener(int buttonId, boolean dismissOnClick) {
            this.buttonId = buttonId;
            this.dismissOnClick = dismissOnClick;
        }

        /**
         * Drops repeated clicks on the same view, reports the dialog and buttonId to
         * itemClickListener, then closes: cancel (-1) force-dismisses even a non-cancelable
         * dialog, while other ids dismiss only when dismissOnClick is true and still respect
         * cancelable.
         */
        @Override
        public void onClick(View v) {
            if (ClickGuard.isDoubleClick(v)) {
                return;
            }
            if (itemClickListener != null)
                itemClickListener.onDialogItemClick(MultiDialogView.this, buttonId);
            if (buttonId == -1) {
                forceDismiss();
            } else if (dismissOnClick) {
                dismiss();
            }
        }
    }

    /**
     * Callback when the top right close button is clicked
     */
    public interface OnCloseClickListener {
        void onClose();
    }

    public interface DataCallback2<T> {
        void onResult(T t);
    }

    /** Told when the dialog has been dismissed. */
    public interface DismissListener {
        void onDismiss();
    }

    public interface OnDialogClickListener {
        void onClick();
    }

    /** A button of the dialog was clicked: which is the button id (-1 cancel, 0 ok). */
    public interface OnClickListener {
        void onClick(int which, Style style, String dialogId, Object extra);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface OnItemClickListener {
        void onItemClick(Object tag, int position);
    }

    public interface OnDialogitemClickListener {
        void onItemClick(Object tag, int position, List data, View v);
    }

    public interface ActionListener {
        void onClick();
    }

    /** The Builder under the name some callers use. */
    public static class MultiDialogBuilder extends Builder {
        public MultiDialogBuilder(Context context) {
            super(context);
        }

        public MultiDialogBuilder(Context context, Style style, int iconType, String tag) {
            super(context, style, iconType, tag);
        }
    }

    /**
     * Draws the source stretched into a new width by height RGB_565 bitmap, clipped to a rounded
     * path, so the aspect ratio is not kept. An invalid size such as 0 makes createBitmap throw,
     * and the source is then returned uncropped.
     */
    public final Bitmap cropRoundedBitmap(Bitmap source, float roundPx, int width, int height) {
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return source;
        }
        Canvas canvas = new Canvas(output);
        final Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
        final RectF destRect = new RectF(0, 0, width, height);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔无锯齿
        paint.setFilterBitmap(true);

        // only the top corners are rounded
        float[] p = {roundPx, roundPx, roundPx, roundPx, 0, 0, 0, 0};
        // The radii array holds x,y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners.
        Path path = new Path();
        path.addRoundRect(destRect, p, Path.Direction.CW);

        // Clipping before drawing leaves the pixels outside the rounded path at the new bitmap's
        // initial black, as RGB_565 has no transparency.
        canvas.clipPath(path);
        canvas.drawBitmap(source, srcRect, destRect, paint);

        return output;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Records the flag, fills outsideTouchMode only if no mode was set yet, and installs or
     * removes the outer listener when the root exists; the constructors build the root, so this
     * works after construction.
     */
    public MultiDialogView setTouchOutsideCancel(boolean touchOutsideCancel) {
        this.touchOutsideCancel = touchOutsideCancel;
        if (outsideTouchMode == 0) {
            if (touchOutsideCancel) {
                outsideTouchMode = 1;
            } else {
                outsideTouchMode = 2;
            }
        }
        if (dialogRoot != null) {
            View view = dialogRoot.findViewById(R.id.outmost_container);
            if (touchOutsideCancel) {
                view.setOnTouchListener(outsideTouchListener);
            } else {
                view.setOnTouchListener(null);
            }
        }
        return this;
    }

    /**
     * -1 enables or disables the cancel control when one exists; any other index, and -1 without a
     * cancel control, updates checkedStates when in range, then the adapter item, and refreshes
     * the list.
     */
    public void setButtonEnabled(int index, boolean enabled) {
        if (index == -1 && mCancelButton != null) {
            mCancelButton.setEnabled(enabled);
            mCancelButton.setClickable(enabled);
        } else {
            if (index < checkedStates.size())
                checkedStates.set(index, enabled);
            adapter.getItem(index).setEnabled(enabled);
            adapter.notifyDataSetChanged();
        }
    }

    public View getCustomContentView() {
        return customView;
    }

    public void setOnItemClickListener(BaseDialogHelper listener) {
        itemClickListener = listener;
    }

    /** For callers that only need the clicked item, not its status. */
    public MultiDialogView setItemClickListener(final app.dialog.callback2.ItemClickListener listener) {
        setOnItemClickListener(new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(Object item, int status) {
                listener.onItemClick(item);
            }
        });
        return this;
    }

    /**
     * Cancel and OK labels are parsed as HTML and empty text is ignored; list items take the text
     * as-is, with any adapter exception printed and swallowed. In horizontal layout only id 0 is
     * handled.
     */
    public void setButtonText(int buttonId, String buttonText) {
        if (buttonId == -1) {
            if (mCancelButton != null && !TextUtils.isEmpty(buttonText)) {
                try {
                    mCancelButton.setText(Html.fromHtml(buttonText));
                } catch (Exception e) {
                    mCancelButton.setText(buttonText);
                }
            }
            return;
        } else if (orientation == ButtonOrientation.HORIZONTAL) {
            if (buttonId == 0 && okButton != null && !TextUtils.isEmpty(buttonText)) {
                try {
                    okButton.setText(Html.fromHtml(buttonText));
                } catch (Exception e) {
                    okButton.setText(buttonText);
                }
            }
            return;
        }

        try {
            adapter.getItem(buttonId).setText(buttonText);
            adapter.notifyDataSetChanged();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Always parsed as HTML, unlike the first message which follows messageHtml; empty text hides
     * the view. Does nothing before setupHeader has run.
     */
    public void setMessageText(String messageText) {
        if (messageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(messageText)) {
            try {
                messageView.setText(Html.fromHtml(messageText));
            } catch (Exception e) {
                messageView.setText(messageText);
            }
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as setMessageText, applied to the title view.
     */
    public void setTitleText(String titleText) {
        if (titleView == null) {
            return;
        }
        if (!TextUtils.isEmpty(titleText)) {
            try {
                titleView.setText(Html.fromHtml(titleText));
            } catch (Exception e) {
                titleView.setText(titleText);
            }
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the builder fields one by one, then runs setContent, setupView and createAnimations
     * in that order: setupView reads the title, message and items that setContent stored, and the
     * animations depend on the gravity setupView chooses.
     */
    public MultiDialogView(Builder builder) {
        this.contextRef = new WeakReference<>(builder.context);
        if (builder.style != null) {
            this.style = builder.style;
        }
        this.iconType = builder.iconType;
        this.tag = builder.tag;
        this.itemClickListener = builder.itemClickListener;
        this.cancelListener = builder.cancelListener;
        this.iconResId = builder.iconResId;
        this.footerText = builder.footerText;
        this.cancelable = builder.cancelable;
        this.customView = builder.customView;
        this.customViewFill = builder.customViewFill;
        this.location = builder.location;
        this.mapMode = builder.mapMode;
        this.mapBundle = builder.mapBundle;
        this.iconUrl = builder.iconUrl;
        this.iconPlaceholderRes = builder.iconPlaceholderRes;
        this.imageMargin = builder.imageMargin;
        this.bottomLayoutCloseListener = builder.closeClickListener;
        this.mapZoom = builder.mapZoom;

        this.backgroundColor = builder.backgroundColor;
        this.backgroundDrawable = builder.backgroundDrawable;
        this.titleColor = builder.titleColor;
        this.messageColor = builder.messageColor;
        this.titleBold = builder.titleBold;

        this.itemMode = builder.itemMode;

        this.dismissListener = builder.dismissListener;

        this.marginLeft = builder.marginLeft;
        this.marginTop = builder.marginTop;
        this.marginRight = builder.marginRight;
        this.marginBottom = builder.marginBottom;

        this.lineSpacing = builder.lineSpacing;
        this.listPaddingBottom = builder.listPaddingBottom;

        this.titleHtml = builder.titleHtml;
        this.titleGravity = builder.titleGravity;
        this.messageHtml = builder.messageHtml;
        this.messageGravity = builder.messageGravity;

        this.orientation = builder.orientation;

        this.linkText = builder.linkText;
        this.linkColor = builder.linkColorDefault;
        this.linkArrow = builder.linkArrow;
        this.dismissOnLinkClick = builder.dismissOnLinkClickDefault;

        this.closeVisible = builder.closeVisible;

        setContent(builder.title, builder.message, builder.cancelText,
                builder.otherButtons, builder.destructiveButtons);
        setupView();
        createAnimations();
    }

    /**
     * Positional shortcut with iconType 0 and no icon resource, footer or map.
     */
    public MultiDialogView(String tag, String title, String message, String cancelText, String[] otherButtons, String[] destructiveButtons, Context context, Style style, BaseDialogHelper resultCallback) {
        this(tag, title, message, cancelText, otherButtons, destructiveButtons, context, style, 0, resultCallback);
    }

    public MultiDialogView(String tag, String title, CharSequence message, String cancelText, String[] otherButtons,
                           String[] destructiveButtons, Context context, Style style, int iconType,
                           BaseDialogHelper resultCallback) {
        this(tag, title, message, cancelText, otherButtons, destructiveButtons, context, style, iconType, 0,
                resultCallback);
    }

    public MultiDialogView(String tag, String title, CharSequence message, String cancelText, String[] otherButtons,
                           String[] destructiveButtons, Context context, Style style, int iconType, int iconResId,
                           BaseDialogHelper resultCallback) {
        this(tag, title, message, null, cancelText, otherButtons, destructiveButtons, context, style, iconType,
                iconResId, null, 0, null, 0, resultCallback);
    }

    public MultiDialogView(String tag, String title, String message, String footerText, String cancelText,
                           String[] otherButtons, String[] destructiveButtons, Context context, Style style,
                           LatLng location, int mapMode, Bundle mapBundle, float mapZoom, BaseDialogHelper resultCallback) {
        this(tag, title, message, footerText, cancelText, otherButtons, destructiveButtons, context, style, 0, 0,
                location, mapMode, mapBundle, mapZoom, resultCallback);
    }

    /**
     * Sets only the fields it receives; cancelable, colors, margins, orientation, link options and
     * every listener but the item callback keep their defaults, then it runs the same three steps
     * as the Builder constructor.
     */
    public MultiDialogView(String tag, String title, CharSequence message, String footerText, String cancelText,
                           String[] otherButtons, String[] destructiveButtons, Context context, Style style,
                           int iconType, int iconResId, LatLng location, int mapMode, Bundle mapBundle, float mapZoom,
                           BaseDialogHelper resultCallback) {
        this.iconType = iconType;
        this.footerText = footerText;
        contextRef = new WeakReference<>(context);
        if (style != null) {
            this.style = style;
        }

        this.itemClickListener = resultCallback;
        this.tag = tag;
        this.iconResId = iconResId;
        this.mapBundle = mapBundle;
        this.location = location;
        this.mapMode = mapMode;
        this.mapZoom = mapZoom;
        setContent(title, message, cancelText, otherButtons, destructiveButtons);
        setupView();
        createAnimations();
    }

    /**
     * Null once the activity behind the weak reference has been collected.
     */
    public final Context getContext() {
        return contextRef.get();
    }
}

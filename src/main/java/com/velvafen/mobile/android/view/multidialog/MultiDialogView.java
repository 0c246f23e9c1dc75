/*
 * Builds and runs a modal dialog drawn as an overlay inside the host activity's content frame, in
 * either a bottom action-sheet or a centered alert layout. A Builder or a telescoping constructor
 * fills the fields, then each constructor runs initContent, initViews and startAnimations in that
 * order, so the views and gravity-based animations exist before show() attaches the overlay. Taps
 * and outside touches report an index to the DialogItemClickListener, then go through
 * dismissIfCancelable or cancel. These slide the body out and fade the backdrop; the end of the
 * fade detaches the overlay and tells the dismiss listener.
 */
package com.velvafen.mobile.android.view.multidialog;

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
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import androidx.annotation.DrawableRes;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.dialog.DialogActionListener;
import com.velvafen.mobile.android.common.map.MapHelper;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.base.ToolbarActivity;
import com.pelbeza.commons.tools.ViewUtils;

import app.dialog.callback2.DialogAnimations;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds every option as a plain field, and nothing reads the Builder after construction. Setters
 * called later only take effect where a field is read at click or dismiss time: the item and
 * dismiss listeners, cancelable and the touch mode.
 */
public class MultiDialogView {

    public interface OnDialogClickListener {
        void onClick();
    }

    /** The choice of a confirm dialog, as the older screens pass it to the dialog helpers. */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Duration in milliseconds of the backdrop fade in and out; the body's slide uses the loaded
     * animation resource's own timing.
     */
    private static final int ANIM_DURATION = 300;
    /**
     * Corner radius in pixels for the top corners of the header image; the bottom corners stay
     * square.
     */
    private static final float CORNER_RADIUS = 8;

    /**
     * Held weakly so the dialog does not keep a finished activity alive; the methods that build
     * views or animations re-read it and return early once it has been collected.
     */
    private WeakReference<Context> contextRef;

    /**
     * Full-screen backdrop inside alertView; it receives the fade animations and, when outside
     * touches cancel, the touch listener.
     */
    private View outmostContainer;
    /**
     * Holds the inflated sheet or alert body; it carries the slide animations, and its on-screen
     * bounds decide whether a touch counts as outside.
     */
    private ViewGroup contentContainer; //内容布局
    /**
     * The activity's android.R.id.content frame; showView adds alertView to it and onDismissed
     * removes it again.
     */
    private ViewGroup contentParent; //alertview父layout
    private ViewGroup headerContainer;

    /**
     * Root of the overlay, inflated once per dialog; stays null when initViews returned early,
     * which keeps isShowing false.
     */
    private ViewGroup alertView;
    private Animation dismissAnimation;
    private Animation showAnimation;
    /**
     * Shared by both styles: initViews overrides its gravity and margins before assigning it to
     * contentContainer, so the BOTTOM gravity here is only a starting value.
     */
    private final FrameLayout.LayoutParams contentParams =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
            );
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Handed back to the activity's onDialogDismiss so it can tell which dialog closed.
     */
    private String tag;
    private String title;
    private CharSequence message;
    private String cancelTitle;
    /**
     * Item titles in display order, other titles first, then destructive ones; a list position
     * reported to the item listener is an index into this order.
     */
    private ArrayList<String> buttons = new ArrayList<String>();
// 标记自定义布局是否有自定义的padding
    private boolean hasCustomPadding = false;
    /**
     * Stays Alert when a constructor receives a null style.
     */
    private Style style = Style.Alert;
    /**
     * Set by initViews from the style and read by the animation factories, which is why
     * startAnimations has to run after initViews.
     */
    private int gravity = Gravity.CENTER;
    private List<String> destructiveButtons;
    private List<String> otherButtons;
    /**
     * Selects the header icon in bindViews: 1 to 7 pick a drawable or image, 0 shows no icon, and
     * any other value shows the icon view without setting an image.
     */
    private int iconType = 0;
    /**
     * Zero keeps the layout's title color; any other value is applied as an ARGB color.
     */
    private int titleColor = 0;
    private int itemTextColor = 0;
    private int mapType = 0;
    private LatLng location;
    private Bundle mapState;
    private String imageUrl;
    private float mapZoom;
    /**
     * Message margins in pixels; zero leaves the layout's margin, so a margin of exactly zero
     * cannot be forced through these fields.
     */
    private int messageMarginLeft;
    private int messageMarginTop;
    private int messageMarginRight;
    private int messageMarginBottom;
    /**
     * Extra pixels added between message lines, applied with a multiplier of 1.
     */
    private int messageLineSpacing;
    /**
     * When nonzero, replaces all four paddings of the button list with just this bottom value.
     */
    private int listBottomPadding;
    private int messageColor;
    private boolean titleBold;
    /**
     * The view that reports index -1: the list footer in Alert style or tvAlertCancel in the
     * action sheet; setItemEnabled(-1, ...) toggles it.
     */
    private TextView cancelButton;

    /**
     * Replaces the listener after construction; the list and button handlers read the field when
     * clicked, so the change applies to every later tap.
     */
    public void setOnItemClickListener(DialogItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private DialogItemClickListener itemClickListener;
    private int headerImageRes;
    private String[] destructiveTitles;
    private String footerText;
    /**
     * Checked by dismissIfCancelable; cancel() sets it back to true before dismissing.
     */
    private boolean cancelable = true;
    private View customView;
    /**
     * Built only when a location is set and neither an icon type nor a header image takes
     * precedence; its presence gates pause, resume and destroy of the map.
     */
    private MapHelper mapController;

    private TextureMapView mapView;
    private ButtonAdapter adapter;
    private OnDialogDismissListener dismissListener;

    /**
     * Turns getLocationOnScreen into a rectangle in the same raw screen coordinates as
     * MotionEvent.getRawX and getRawY, so the two can be compared directly.
     */
    private static RectF getScreenRect(View view) {
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        return new RectF(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight());
    }

    /**
     * Fixed by the first setCanceledOnTouchOutside call; later calls change the touch listener but
     * not this value.
     */
    private int touchMode = 0;  // 0 默认，1可取消，2不可取消

    /**
     * One flag per list item, filled with true in initButtons; the list click handler ignores taps
     * on positions set to false.
     */
    private List<Boolean> itemEnabled = new ArrayList<Boolean>();

    /**
     * Copies every option first, because initContent, initViews and startAnimations all read the
     * fields rather than the builder.
     */
    private MultiDialogView(Builder builder) {
        contextRef = new WeakReference<Context>(builder.context);
        if (builder.style != null) {
            style = builder.style;
        }
        iconType = builder.iconType;
        tag = builder.tag;
        destructiveTitles = builder.destructiveTitles;
        itemClickListener = builder.itemClickListener;
        headerImageRes = builder.headerImageRes;
        footerText = builder.footerText;
        cancelable = builder.cancelable;
        customView = builder.customView;
        // Inverted on purpose: fill means the custom view should span the width, so the
        // container's side padding is removed when this is false.
        hasCustomPadding = !builder.customViewFill;
        location = builder.location;
        mapType = builder.mapType;
        mapState = builder.mapState;
        imageUrl = builder.imageUrl;
        mapZoom = builder.mapZoom;
        titleColor = builder.titleColor;
        messageColor = builder.messageColor;
        titleBold = builder.titleBold;
        itemTextColor = builder.itemTextColor;
        dismissListener = builder.dismissListener;
        messageMarginLeft = builder.messageMarginLeft;
        messageMarginTop = builder.messageMarginTop;
        messageMarginRight = builder.messageMarginRight;
        messageMarginBottom = builder.messageMarginBottom;
        messageLineSpacing = builder.messageLineSpacing;
        listBottomPadding = builder.listBottomPadding;
        // These three steps must stay in order: initViews needs the button lists from initContent,
        // and the animations depend on the gravity initViews chooses.
        initContent(builder.title, builder.message, builder.cancelTitle, builder.destructiveTitles,
                builder.otherTitles);

        initViews();
        startAnimations();
    }

    /**
     * Target of the public telescoping constructors; unlike the Builder path it leaves colors,
     * margins, custom view and image URL at zero or null and cancelable at true.
     */
    private MultiDialogView(String tag, String title, CharSequence message, String footerText, String cancelTitle,
                            String[] destructiveTitles, String[] otherTitles, Context context,
                            Style style, int iconType, @DrawableRes int headerImageRes,
                            LatLng location, int mapType, Bundle mapState, float mapZoom,
                            DialogItemClickListener itemClickListener) {
        this.iconType = iconType;
        this.footerText = footerText;
        contextRef = new WeakReference<Context>(context);
        if (style != null) {
            this.style = style;
        }
        this.itemClickListener = itemClickListener;
        this.tag = tag;
        this.headerImageRes = headerImageRes;
        this.mapState = mapState;
        this.location = location;
        this.mapType = mapType;
        this.mapZoom = mapZoom;
        initContent(title, message, cancelTitle, destructiveTitles, otherTitles);

        initViews();
        startAnimations();
    }

    /**
     * Delegates with iconType 0, so no header icon is shown.
     */
    public MultiDialogView(String tag, String title, String message, String cancelTitle,
                           String[] destructiveTitles, String[] otherTitles,
                           Context context, Style style, DialogItemClickListener itemClickListener) {
        this(tag, title, message, cancelTitle, destructiveTitles, otherTitles, context, style, 0, itemClickListener);
    }

    /**
     * Delegates with headerImageRes 0, so no header image is shown.
     */
    public MultiDialogView(String tag, String title, CharSequence message, String cancelTitle,
                           String[] destructiveTitles, String[] otherTitles,
                           Context context, Style style, int iconType, DialogItemClickListener itemClickListener) {
        this(tag, title, message, cancelTitle, destructiveTitles, otherTitles, context, style, iconType, 0,
                itemClickListener);
    }

    /**
     * Map variant: iconType and headerImageRes are 0, so bindViews reaches the map branch whenever
     * location is non-null.
     */
    public MultiDialogView(String tag, String title, String message, String footerText, String cancelTitle,
                           String[] destructiveTitles, String[] otherTitles,
                           Context context, Style style, LatLng location, int mapType, Bundle mapState,
                           float mapZoom, DialogItemClickListener itemClickListener) {
        this(tag, title, message, footerText, cancelTitle, destructiveTitles, otherTitles, context, style, 0, 0, location,
                mapType, mapState, mapZoom, itemClickListener);
    }

    /**
     * Delegates with no footer text and no location, so no map is built.
     */
    public MultiDialogView(String tag, String title, CharSequence message, String cancelTitle,
                           String[] destructiveTitles, String[] otherTitles,
                           Context context, Style style, int iconType, @DrawableRes int headerImageRes,
                           DialogItemClickListener itemClickListener) {
        this(tag, title, message, null, cancelTitle, destructiveTitles, otherTitles, context, style, iconType,
                headerImageRes, null, 0, null, 0, itemClickListener);
    }

    /**
     * Stores title and message and builds the button list; a null array adds nothing. With
     * otherTitles {A, B} and destructiveTitles {Delete}, buttons becomes [A, B, Delete], and list
     * positions 0, 1 and 2 map to them.
     */
    private void initContent(String title, CharSequence message, String cancelTitle,
                             String[] destructiveTitles, String[] otherTitles) {
        this.title = title;
        this.message = message;

        if (null != otherTitles) {
            otherButtons = Arrays.asList(otherTitles);
            buttons.addAll(otherButtons);
        }
        if (null != destructiveTitles) {
            // Kept as its own list so the button adapter and the alert layout can mark these
            // titles.
            destructiveButtons = Arrays.asList(destructiveTitles);
            buttons.addAll(destructiveButtons);
        }

        // With a null cancelTitle the field stays null, so Alert style adds no cancel footer and
        // the action sheet leaves tvAlertCancel with its layout defaults.
        if (cancelTitle != null) {
            this.cancelTitle = cancelTitle;
            if (this.style == Style.Alert && buttons.size() < 0) {
                buttons.add(0, cancelTitle);
            }
        }
    }

    /**
     * Inflates the overlay against the activity's content frame without attaching it, then fills
     * the body for the chosen style. It does nothing when the context has been collected or isn't
     * a ToolbarActivity, leaving every view field null.
     */
    private void initViews() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (!(context instanceof ToolbarActivity)) {
            return;
        }

        // Gives the host activity this dialog; the same activity later receives onDialogDismiss
        // with the tag.
        if (context instanceof DialogActionListener) {
            ((DialogActionListener) context).attachDialog(this);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        contentParent = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated with the parent but not attached; attaching happens only in showView.
        alertView = (ViewGroup) inflater.inflate(R.layout.layout_alertview, contentParent, false);
        alertView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        contentContainer = (ViewGroup) alertView.findViewById(R.id.content_container);
        outmostContainer = alertView.findViewById(R.id.outmost_container);

        // Both branches set gravity before startAnimations reads it, so the animation
        // DialogAnimations picks matches where the body sits.
        switch (style) {
            case ActionSheet:
                contentParams.gravity = Gravity.BOTTOM;
                int margin = 0;
                contentParams.setMargins(margin, margin, margin, margin);
                gravity = Gravity.BOTTOM;
                contentContainer.setLayoutParams(contentParams);
                inflateActionSheet(inflater);
                break;
            case Alert:
                contentParams.gravity = Gravity.CENTER;
                // Alert keeps a horizontal margin from resources so the box stays off the screen
                // edges; the action sheet uses zero margins and spans the full width.
                margin = context.getResources().getDimensionPixelSize(R.dimen.margin_alert_left_right);
                contentParams.setMargins(margin, 0, margin, 0);
                gravity = Gravity.CENTER;
                contentContainer.setLayoutParams(contentParams);
                inflateAlert(inflater);
                break;
        }
    }

    /**
     * Fills the header, message and media views of the freshly inflated body; a null title or
     * message hides its view. At most one media branch runs, checked in the order icon type,
     * header image resource, map; the custom view is added independently.
     */
    private void bindViews(ViewGroup parent) {
        headerContainer = (ViewGroup) parent.findViewById(R.id.loAlertHeader);
        TextView tvTitle = (TextView) parent.findViewById(R.id.tvAlertTitle);
        TextView tvMsg = (TextView) parent.findViewById(R.id.tvAlertMsg);
        TextView tvAlertAttention = (TextView) parent.findViewById(R.id.tvAlertAttention);
        final ImageView headerImage = (ImageView) parent.findViewById(R.id.iv_sheet_custom);
        mapView = (TextureMapView) parent.findViewById(R.id.mv_map);
        final View vMargin = parent.findViewById(R.id.v_margin);
        final View vInnerMargin = parent.findViewById(R.id.v_inner_bootom_margin);
        if (null != title) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (titleColor != 0) {
            tvTitle.setTextColor(titleColor);
        }
        if (titleBold) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (null != message) {
            tvMsg.setText(message);
        } else {
            tvMsg.setVisibility(View.GONE);
        }
        if (messageColor != 0) {
            tvMsg.setTextColor(messageColor);
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvMsg.getLayoutParams();
        // Each margin is replaced only when its field is nonzero: messageMarginTop 24 with the
        // others 0 changes only the top margin.
        lp.leftMargin = messageMarginLeft == 0 ? lp.leftMargin : messageMarginLeft;
        lp.topMargin = messageMarginTop == 0 ? lp.topMargin : messageMarginTop;
        lp.rightMargin = messageMarginRight == 0 ? lp.rightMargin : messageMarginRight;
        lp.bottomMargin = messageMarginBottom == 0 ? lp.bottomMargin : messageMarginBottom;
        tvMsg.setLayoutParams(lp);

        if (messageLineSpacing != 0) {
            tvMsg.setLineSpacing(messageLineSpacing, 1);
        }

        if (style == Style.ActionSheet) {
            if (null != footerText) {
                tvAlertAttention.setText(footerText);
            } else {
                tvAlertAttention.setVisibility(View.GONE);
            }

            // With neither message nor footer, the whole content block is hidden instead of
            // leaving a container whose children are all gone.
            if (message == null && footerText == null) {
                parent.findViewById(R.id.llAlertContent).setVisibility(View.GONE);
            }
        }

        // An action sheet with no title and no message also drops the spacer and the divider line.
        if ((TextUtils.isEmpty(message) && TextUtils.isEmpty(title)) && style == Style.ActionSheet) {
            vMargin.setVisibility(View.GONE);
            parent.findViewById(R.id.v_line).setVisibility(View.GONE);
        }

        if (iconType != 0) {
            final ImageView ivAlert = (ImageView) parent.findViewById(R.id.iv_alert);
            ivAlert.setVisibility(View.VISIBLE);
            // Values 1 to 6 pick a fixed drawable; 7 uses headerImageRes first, then imageUrl, and
            // otherwise hands the view to ViewUtils.ViewVisibility.
            switch (iconType) {
                case 1:
                    ivAlert.setImageResource(R.drawable.alert_info);
                    break;
                case 2:
                    ivAlert.setImageResource(R.drawable.alert_confirm);
                    break;
                case 3:
                    ivAlert.setImageResource(R.drawable.alert_error);
                    break;
                case 4:
                    ivAlert.setImageResource(R.drawable.alert_success);
                    break;
                case 5:
                    ivAlert.setImageResource(R.drawable.alert_warning);
                    break;
                case 6:
                    ivAlert.setImageResource(R.drawable.alert_phone);
                    break;
                case 7:
                    if (headerImageRes != 0) {
                        ivAlert.setImageResource(headerImageRes);
                    } else if (!TextUtils.isEmpty(imageUrl)) {
                        // Memory and disk caching are both turned off, so every dialog fetches the
                        // URL again.
                        Glide.with(parent.getContext())
                                .load(imageUrl)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(ivAlert);
                    } else {
                        ViewUtils.ViewVisibility(ivAlert);
                    }
                    break;
            }

            if (style == Style.ActionSheet) {
                vMargin.setVisibility(View.GONE);
            }
        } else if (headerImageRes != 0) {
            if (style == Style.ActionSheet) {
                vMargin.setVisibility(View.GONE);
            }

            headerImage.setVisibility(View.VISIBLE);
            vInnerMargin.setVisibility(View.VISIBLE);
            // Runs once: the listener removes itself after the first successful pass, so later
            // layouts don't decode the resource again.
            headerImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Returns without removing the listener when the context has been collected.
                    if (getContext() == null) {
                        return;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses two bytes per pixel and has no alpha channel.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), headerImageRes, options);
                    Bitmap rounded = createRoundedBitmap(bitmap, CORNER_RADIUS, headerImage.getWidth(), headerImage.getHeight());
                    headerImage.setImageBitmap(rounded);
                    // The source is recycled only when a new bitmap was made; when
                    // createRoundedBitmap fell back to the source, that bitmap is what the view
                    // now shows.
                    if (null != bitmap && rounded != bitmap) {
                        bitmap.recycle();
                    }
                    headerImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else if (location != null) {
            // Hands the saved map state to the map view's onCreate before the helper is built on
            // that view.
            createMap(mapState);
            if (style == Style.ActionSheet) {
                vMargin.setVisibility(View.GONE);
            }
            vInnerMargin.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.VISIBLE);
            MapHelper.Builder mapHelperBuiler = new MapHelper.Builder().setMapView(mapView).setMapType(mapType).setZoom(mapZoom);
            // Type 5 passes the location as the map center, type 4 as a marker, and other types
            // set neither.
            if (mapType == 5) {
                mapHelperBuiler.setCenter(location);
            } else if (mapType == 4) {
                mapHelperBuiler.setMarker(location);
            }
            mapController = mapHelperBuiler.build();
        }

        if (customView != null) {
            LinearLayout llBottomCustom = (LinearLayout) parent.findViewById(R.id.ll_bottom_custom);
            if (customView.getLayoutParams() == null) { // 若是自定义布局未设置宽高则设置为match_parent
                customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // With fill, the setCustomView default, the container's left and right padding are
            // zeroed; top and bottom padding stay as laid out.
            if (!hasCustomPadding) {
                llBottomCustom.setPadding(0, llBottomCustom.getPaddingTop(),
                        0, llBottomCustom.getPaddingBottom());
            }
            // addView throws when the view already has a parent, so a custom view can back only
            // one dialog.
            llBottomCustom.addView(customView);
            llBottomCustom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the whole source scaled to width by height, clipped to a rectangle whose top corners
     * are rounded by roundPx. The eight radii are x/y pairs for top-left, top-right, bottom-right
     * and bottom-left, so only the top two curve. When createBitmap rejects the size, such as a
     * width or height of 0, the unrounded source comes back.
     */
    private Bitmap createRoundedBitmap(Bitmap bitmap, float roundPx, int width, int height) {
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return bitmap;
        }
        Canvas canvas = new Canvas(output);
        // Source and target each cover their whole bitmap, so the aspect ratio isn't kept: a
        // 400x200 bitmap drawn into 300x300 is squeezed horizontally and stretched vertically.
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(0, 0, width, height);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        float radius = roundPx;
        float[] radiusArray = {radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f};
        Path path = new Path();
        path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        return output;
    }

    /**
     * Sets up the vertical button list: the optional Alert cancel footer, one adapter item per
     * entry in buttons, and the click handler that turns list positions into item indexes. It must
     * run after the body holding alertButtonListView is inflated into contentContainer.
     */
    private void initButtons() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        ListView alertButtonListView = (ListView) contentContainer.findViewById(R.id.alertButtonListView);
        if (listBottomPadding != 0) {
            alertButtonListView.setPadding(0, 0, 0, listBottomPadding);
        }

        // In Alert style, cancel is a footer below the items that reports index -1; action sheets
        // use tvAlertCancel instead. The footer comes after the items, so item positions still
        // start at 0.
        if (null != cancelTitle && style == Style.Alert) {
            View footer = LayoutInflater.from(context).inflate(R.layout.item_alertbutton, null);
            TextView tv = (TextView) footer.findViewById(R.id.tvAlert);
            tv.setText(cancelTitle);
            tv.setClickable(true);
            tv.setTextColor(context.getResources().getColor(R.color.brand_text_gray));
            tv.setOnClickListener(new ButtonClickListener(-1));
            cancelButton = tv;
            alertButtonListView.addFooterView(footer);
        }

        if (style == Style.Alert) {
            alertButtonListView.setDivider(null);
            alertButtonListView.setDividerHeight(0);
        }

        // Every entry starts enabled; setItemEnabled later changes the adapter item and
        // itemEnabled together.
        List<ButtonAdapter.AdapterItem> buttonList = new ArrayList<>();
        if (null != buttons && buttons.size() > 0) {

            for (String title : buttons) {
                buttonList.add(new ButtonAdapter.AdapterItem(title, true));
            }
        }

        // destructiveButtons is null when no destructive titles were given.
        adapter = new ButtonAdapter(buttonList, destructiveButtons,
                style != Style.Alert && TextUtils.isEmpty(title) && TextUtils.isEmpty(message),
                style == Style.ActionSheet, itemTextColor);
        alertButtonListView.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            itemEnabled.add(true);
        }
        // A tap on a disabled position does nothing. Otherwise the listener gets the position and
        // the dialog closes if it is cancelable; with items [A, B, Delete], tapping Delete reports
        // 2.
        alertButtonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < itemEnabled.size() && !itemEnabled.get(position)) {
                } else {
                    if (itemClickListener != null) {
                        itemClickListener.onDialogItemClick(MultiDialogView.this, position);
                    }
                    dismissIfCancelable();
                }
            }
        });
    }

    /**
     * Inflates the sheet body into contentContainer, binds it, builds the list, then wires
     * tvAlertCancel to index -1. The cancel view always gets the -1 listener; only its visibility
     * and text depend on cancelTitle.
     */
    private void inflateActionSheet(LayoutInflater inflater) {
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.layout_alertview_actionsheet, contentContainer);
        bindViews(parent);
        initButtons();
        TextView tvAlertCancel = (TextView) contentContainer.findViewById(R.id.tvAlertCancel);
        if (null != cancelTitle) {
            tvAlertCancel.setVisibility(View.VISIBLE);
            tvAlertCancel.setText(cancelTitle);
        }
        tvAlertCancel.setOnClickListener(new ButtonClickListener(-1));
        cancelButton = tvAlertCancel;
    }

    /**
     * Inflates the alert body, then fills one of two ViewStubs: a row of side-by-side buttons, or
     * the vertical list built by initButtons.
     */
    private void inflateAlert(LayoutInflater inflater) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.layout_alertview_alert, contentContainer);
        bindViews(parent);
        LinearLayout loAlertButtons;
        if (buttons.size() < 0) {
            // 水平展示的按钮
            ViewStub viewStub = (ViewStub) contentContainer.findViewById(R.id.viewStubHorizontal);
            viewStub.inflate();

            loAlertButtons = (LinearLayout) contentContainer.findViewById(R.id.loAlertButtons);
            // Index reported by each button's listener; it skips the cancel entry, which reports
            // -1, so the remaining buttons count from 0.
            int buttonIndex = 0;
            for (int i = 0; i < buttons.size(); i++) {
                // A thin vertical divider goes before every button except the first.
                if (0 != i) {
                    View lineView = new View(context);
                    lineView.setBackgroundColor(context.getResources().getColor(R.color.line_gray));
                    loAlertButtons.addView(lineView,
                            new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.size_divier),
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                }
                View item = LayoutInflater.from(context).inflate(R.layout.item_alertbutton, null);
                TextView tv = (TextView) item.findViewById(R.id.tvAlert);
                tv.setClickable(true);

                // A single button gets the bottom-sheet background, the first and last get the
                // left and right shapes, and middle buttons keep the item's default.
                if (buttons.size() == 1) {
                    tv.setBackgroundResource(R.drawable.bg_button_bottom_sheet);
                } else if (i == 0) {
                    tv.setBackgroundResource(R.drawable.bg_alertbutton_left);
                } else if (i == buttons.size() - 1) {
                    tv.setBackgroundResource(R.drawable.bg_alertbutton_right);
                }
                String title = buttons.get(i);
                tv.setText(title);
                // Compares references, so it matches only the exact String object stored as
                // cancelTitle.
                if (title == cancelTitle) {
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    tv.setTextColor(context.getResources().getColor(R.color.btn_primary_bg));
                    tv.setOnClickListener(new ButtonClickListener(-1));
                    cancelButton = tv;
                    // Trace with [Cancel, OK]: Cancel lowers buttonIndex to -1, so the listener
                    // set below also reports -1; the increment brings it back to 0 for OK.
                    buttonIndex--;
                } else if (null != destructiveButtons && destructiveButtons.contains(title)) {
                    tv.setTextColor(context.getResources().getColor(R.color.common_red));
                }
                tv.setOnClickListener(new ButtonClickListener(buttonIndex));
                buttonIndex++;
                loAlertButtons.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        } else {
            // 垂直展示的按钮
            ViewStub viewStub = (ViewStub) contentContainer.findViewById(R.id.viewStubVertical);
            viewStub.inflate();
            initButtons();
        }
    }

    /**
     * Both animations depend on gravity, so this runs after initViews; when the context has been
     * collected, both are null.
     */
    private void startAnimations() {
        showAnimation = createShowAnimation();
        dismissAnimation = createDismissAnimation();
    }

    /**
     * True from showView until onDismissed; together with the parent check it decides isShowing.
     */
    private boolean visible;

    /**
     * Attaches the overlay only when it has no parent, so repeated calls never add it twice, and
     * resumes the map on that attach. The body then plays the show animation while the backdrop
     * fades in.
     */
    private void showView(View view) {
        visible = true;
        if (view != null && view.getParent() == null) {
            contentParent.addView(view);
            resumeMap();
        }
        if (null != contentContainer) {
            contentContainer.setVisibility(View.VISIBLE);
            contentContainer.startAnimation(showAnimation);
        }
        fadeIn(outmostContainer, ANIM_DURATION);
    }

    /**
     * Returns the same instance so calls can be chained; a second call while showing changes
     * nothing.
     */
    public MultiDialogView show() {
        if (isShowing()) {
            return this;
        }
        showView(alertView);
        return this;
    }

    /**
     * visible stays true until the backdrop fade-out ends, so a dialog that is still fading out
     * counts as showing.
     */
    public boolean isShowing() {
        return alertView != null && alertView.getParent() != null && visible;
    }

    /**
     * Forces cancelable to true first, so the cancel button and outside taps close the dialog even
     * after setCancelable(false).
     */
    public void cancel() {
        cancelable = true;
        dismissIfCancelable();
    }

    /**
     * False only when the first setCanceledOnTouchOutside call passed false.
     */
    public boolean isTouchEnabled() {
        return touchMode != 2;
    }

    /**
     * Returns silently when not cancelable. Otherwise it tells the host activity the tag before
     * the exit animations start, so the activity hears of the dismissal before the overlay is
     * removed.
     */
    public void dismissIfCancelable() {
        if (!cancelable) {
            return;
        }

        final Context context = contextRef.get();
        if (context instanceof DialogActionListener) {
            ((DialogActionListener) context).onDialogDismiss(tag);
        }
        dismissWithAnimation();
    }

    /**
     * Starts the exit without the cancelable check or the activity callback, and needs
     * contentContainer to exist. The body's slide hides contentContainer when it ends. The end of
     * the backdrop fade triggers onDismissed, which removes the overlay.
     */
    public void dismissWithAnimation() {
        contentContainer.startAnimation(dismissAnimation);
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        fadeOut(outmostContainer, ANIM_DURATION);
    }

    /**
     * Attached only to the fade-out, so the end of the backdrop fade, not the body's slide, is
     * what completes a dismissal.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onDismissed();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Destroying the map and removing the overlay are posted to the current thread's Handler, so
     * they run after this animation callback returns. visible and the dismiss listener are updated
     * at once, so the listener runs before the view is actually removed.
     */
    private void onDismissed() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                destroyMap();
                contentParent.removeView(alertView);
            }
        });
        visible = false;
        if (null != dismissListener) {
            dismissListener.onDismiss(MultiDialogView.this);
        }
    }

    /**
     * Listener for fixed buttons, carrying the index it reports; the item listener is told first
     * either way. Index -1 closes through cancel(), ignoring cancelable; any other index closes
     * only when cancelable.
     */
    class ButtonClickListener implements View.OnClickListener {
        private int index;

        public ButtonClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onDialogItemClick(MultiDialogView.this, index);
            }
            if (index == -1) {
                MultiDialogView.this.cancel();
            } else {
                MultiDialogView.this.dismissIfCancelable();
            }
        }
    }

    /**
     * DialogAnimations picks the resource from gravity and a show flag; createDismissAnimation
     * does the same with the flag false.
     */
    private Animation createShowAnimation() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        int animResId = DialogAnimations.getAnimation(gravity, true);
        return AnimationUtils.loadAnimation(context, animResId);
    }

    private Animation createDismissAnimation() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        int animResId = DialogAnimations.getAnimation(gravity, false);
        return AnimationUtils.loadAnimation(context, animResId);
    }

    public MultiDialogView setOnDismissListener(OnDialogDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /** With false, the item buttons and back leave the dialog up; only the listener is told. */
    public MultiDialogView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Acts only once alertView exists, and touchMode records just the first choice. Passing true
     * puts the listener on the full-screen backdrop; false removes it.
     */
    public MultiDialogView setCanceledOnTouchOutside(boolean cancel) {
        if (touchMode == 0) {
            touchMode = cancel ? 1 : 2;
        }
        if (null != alertView) {
            View outSide = alertView.findViewById(R.id.outmost_container);
            if (cancel) {
                outSide.setOnTouchListener(outsideTouchListener);
            } else {
                outSide.setOnTouchListener(null);
            }
        }
        return this;
    }

    /**
     * Compares the raw touch point with the body's screen rectangle and cancels only on an
     * ACTION_DOWN outside it; a press at y 100 above a body spanning y 800 to 1400 cancels.
     * Returning false leaves the event unconsumed, so the view's own handling still sees it.
     */
    private final View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getRawX();
            float y = event.getRawY();
            if (!getScreenRect(contentContainer).contains(x, y)) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    cancel();
                }
            }
            return false;
        }
    };

    /**
     * Clears the old fade's listener before cancelling it, because cancelling a running animation
     * reports its end and would call onDismissed for a fade that was replaced. fillAfter keeps the
     * backdrop transparent until the overlay is removed.
     */
    private void fadeOut(View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }
        if (fadeOutAnimation != null) {
            fadeOutAnimation.setAnimationListener(null);
            fadeOutAnimation.cancel();
        }
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(duration);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(animationListener);
        view.startAnimation(fadeOutAnimation);
    }

    /**
     * Unlike fadeOut there is no listener, so the end of a fade-in triggers nothing; any exception
     * from starting it is swallowed.
     */
    private void fadeIn(View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }
        if (fadeInAnimation != null) {
            fadeInAnimation.cancel();
        }
        try {
            fadeInAnimation = new AlphaAnimation(0f, 1f);
            fadeInAnimation.setDuration(duration);
            fadeInAnimation.setFillAfter(true);
            view.startAnimation(fadeInAnimation);
        } catch (Exception e) {

        }
    }

    private Context getContext() {
        return contextRef.get();
    }

    /**
     * Map lifecycle calls are forwarded only when a location was given and the map view exists.
     * Pause, resume and destroy also need mapController, which is built only for the map header.
     */
    public void pauseMap() {
        if (null != location && null != mapView && null != mapController) {
            mapView.onPause();
            mapController.pause();
        }
    }

    /**
     * Writes the map view's state into the caller's bundle; unlike the other map calls it doesn't
     * need mapController.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (null != location && null != mapView) {
            mapView.onSaveInstanceState(outState);
        }
    }

    public void resumeMap() {
        if (null != location && null != mapView && null != mapController) {
            mapView.onResume();
            mapController.resume();
        }
    }

    /**
     * Called from the task onDismissed posts, after the backdrop has faded out.
     */
    public void destroyMap() {
        if (null != location && null != mapView && null != mapController) {
            mapView.onDestroy();
            mapController.pause();
        }
    }

    private void createMap(Bundle bundle) {
        if (null != location && null != mapView) {
            mapView.onCreate(bundle);
        }
    }

    /**
     * Index -1 targets the cancel button and returns once that button is toggled. Other indexes
     * update the click guard in itemEnabled when in range, then the adapter item, and refresh the
     * list. With [A, B, Delete], setItemEnabled(2, false) disables Delete's adapter item and makes
     * taps on it do nothing.
     */
    public void setItemEnabled(int which, boolean isEnabled) {
        if (which == -1) {
            if (cancelButton != null) {
                cancelButton.setEnabled(isEnabled);
                cancelButton.setClickable(isEnabled);
                return;
            }
        }
        if (which < itemEnabled.size()) {
            itemEnabled.set(which, isEnabled);
        }
        adapter.getButtonItem(which).setEnabled(isEnabled);
        adapter.notifyDataSetChanged();
    }

    public String getTag() {
        return tag;
    }

    /**
     * Collects options for the private constructor; context, style, icon type and tag are fixed at
     * creation and everything else is optional. build() constructs and inflates the dialog but
     * doesn't show it.
     */
    public static class Builder {
        private final Context context;
        private final int iconType;
        private final String tag;
        private final Style style;
        private String title;
        private CharSequence message;
        private String footerText;
        private String cancelTitle;
        private String[] otherTitles;
        private String[] destructiveTitles;
        private DialogItemClickListener itemClickListener;
        /**
         * Defaults to true, matching the dialog's own default.
         */
        private boolean cancelable = true;
        private View customView;
        /**
         * False unless set; setCustomView passes true, and setCustomViewWithFill passes the
         * caller's value.
         */
        private boolean customViewFill;
        @DrawableRes
        private int headerImageRes;
        private LatLng location;
        private int mapType;
        private Bundle mapState;
        private String imageUrl;
        private float mapZoom;
        private int messageMarginLeft;
        private int messageMarginTop;
        private int messageMarginRight;
        private int messageMarginBottom;
        private int messageLineSpacing;
        private int listBottomPadding;
        private int titleColor;
        private int messageColor;
        private int itemTextColor;
        private boolean titleBold;
        private OnDialogDismissListener dismissListener;

        /**
         * A null style falls back to Alert in the dialog constructor.
         */
        public Builder(Context context, Style style, int iconType, String tag) {
            this.context = context;
            this.style = style;
            this.iconType = iconType;
            this.tag = tag;
        }

        /**
         * Pixel margins; 0 keeps the layout's own margin.
         */
        public Builder setMessageMarginLeft(int messageMarginLeft) {
            this.messageMarginLeft = messageMarginLeft;
            return this;
        }

        public Builder setMessageMarginTop(int messageMarginTop) {
            this.messageMarginTop = messageMarginTop;
            return this;
        }

        public Builder setMessageMarginRight(int messageMarginRight) {
            this.messageMarginRight = messageMarginRight;
            return this;
        }

        public Builder setMessageMarginBottom(int messageMarginBottom) {
            this.messageMarginBottom = messageMarginBottom;
            return this;
        }

        public Builder setMessageLineSpacing(int messageLineSpacing) {
            this.messageLineSpacing = messageLineSpacing;
            return this;
        }

        public Builder setListBottomPadding(int listBottomPadding) {
            this.listBottomPadding = listBottomPadding;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelTitle(String cancelTitle) {
            this.cancelTitle = cancelTitle;
            return this;
        }

        public Builder setDestructiveTitles(String... destructiveTitles) {
            this.destructiveTitles = destructiveTitles;
            return this;
        }

        public Builder setOtherTitles(String... otherTitles) {
            this.otherTitles = otherTitles;
            return this;
        }

        /**
         * Zero keeps the layout's title color.
         */
        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setItemTextColor(int itemTextColor) {
            this.itemTextColor = itemTextColor;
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

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnItemClickListener2(DialogItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        /**
         * Same as setCustomViewWithFill with fill true, which removes the container's side
         * padding.
         */
        public Builder setCustomView(View customView) {
            return setCustomViewWithFill(customView, true);
        }

        public Builder setCustomViewWithFill(View customView, boolean fill) {
            this.customView = customView;
            this.customViewFill = fill;
            return this;
        }

        /**
         * A non-null location shows a map unless an icon type or header image resource is set,
         * since those branches are checked first.
         */
        public Builder setLocation(LatLng location) {
            this.location = location;
            return this;
        }

        /**
         * 5 passes the location as the map center, 4 as a marker.
         */
        public Builder setMapType(int mapType) {
            this.mapType = mapType;
            return this;
        }

        /**
         * Passed to the map view's onCreate when the map is created.
         */
        public Builder setMapState(Bundle mapBundle) {
            this.mapState = mapBundle;
            return this;
        }

        /**
         * Used only when iconType is 7 and no header image resource is set.
         */
        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setMapZoom(float mapZoom) {
            this.mapZoom = mapZoom;
            return this;
        }

        public Builder setOnDismissListener(OnDialogDismissListener listener){
            this.dismissListener = listener;
            return this;
        }

        /**
         * Shown rounded when iconType is 0, or in the icon view when iconType is 7.
         */
        public Builder setHeaderImageRes(@DrawableRes int headerImageRes) {
            this.headerImageRes = headerImageRes;
            return this;
        }

        /**
         * Shown only in action-sheet style; null hides the footer line.
         */
        public Builder setFooterText(String footerText) {
            this.footerText = footerText;
            return this;
        }

        /**
         * Inflates right away; call show() on the result to display it.
         */
        public MultiDialogView build() {
            return new MultiDialogView(this);
        }

        // The names the older selfie screen calls for the message, item color, cancel title,
        // items, listener and build.
        public Builder setContent(String content) {
            return setMessage(content);
        }

        public Builder setTextColor(int textColor) {
            return setItemTextColor(textColor);
        }

        public Builder setCancelText(String cancelText) {
            return setCancelTitle(cancelText);
        }

        public Builder setItems(String[] items) {
            return setOtherTitles(items);
        }

        public Builder setOnItemClickListener(DialogItemClickListener itemClickListener) {
            return setOnItemClickListener2(itemClickListener);
        }

        public MultiDialogView create() {
            return build();
        }
    }

    /**
     * ActionSheet docks the body at the bottom at full width; Alert centers it with side margins.
     */
    public enum Style {
        ActionSheet,
        Alert
    }

}

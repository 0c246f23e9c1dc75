/*
 * Shows a popup holding one randomly chosen message above an anchor view, keyed by a page id,
 * order status and type. setData(int,int,int) loads messages either from the server or from a JSON
 * copy cached in shared preferences. Which one depends on whether two hours have passed since the
 * last dismissal stored for that key. showAsUp shows the popup right away when messages are
 * loaded; otherwise it pushes a ShowCommand onto showStack, which the loaders pop once data
 * arrives. Swiping the message off screen or tapping its close control records the dismissal time,
 * which blocks showing for two hours.
 */
package com.velvafen.mobile.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.di.view.ViewModule;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class PoliteContainerView extends PopupWindow {
    public static final int MY_TASK_PICK = 0;
    public static final int ORDER_DETAIL_PICK = 1;
    public static final int ORDER_DETAIL_UPLOAD = 2;
    public static final int MY_TASK_ASSIGN = 3;
    public static final int ORDER_DETAIL_ASSIGN = 4;
    private Context mContext;
    private LinearLayout container;
    /**
     * These three values form both the preference keys and the request parameters;
     * setData(int,int,int) sets them.
     */
    int pageId;
    int status;
    int type;
    /**
     * Filled by PoliteContainerView_MembersInjector through the application component, which only
     * happens when the context is an Activity.
     */
    IDadaApiV1 dadaApiV1;
    private List<PoliteLanguage> mData = new ArrayList<>();

    public PoliteContainerView(Context context) {
        super(context);
        mContext = context;
        if (context instanceof Activity) {
            DadaApplication application = (DadaApplication) ((Activity) context).getApplication();
            ViewModule viewModule = new ViewModule();
            application.getAppComponent().plus(viewModule).inject(this);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.polite_container, null);
        container = view.findViewById(R.id.polite_container_ll);
        setContentView(view);
        // Gives the popup a non-null, empty background drawable.
        setBackgroundDrawable(new BitmapDrawable());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Must run before showAsUp, because showAsUp builds its time key from these fields.
     */
    public void setData(int pageId, int status, int type) {
        this.pageId = pageId;
        this.status = status;
        this.type = type;
        initData();
    }

    private void initData() {
        // The limit is 2 * 60 * 60 * 1000 = 7,200,000 ms, two hours. With no stored time the
        // default 0 makes the difference huge, so the first call always goes to the server. The
        // cached content is cleared before that fetch.
        long lastTime = SharedPreferencesHelper.getDefaultInstance().getLong(getTimeExtra(pageId, status, type), 0L);
        if (new Date().getTime() - lastTime > 2 * 60 * 60 * 1000) {
            SharedPreferencesHelper.getDefaultInstance().putString(getContentExtra(pageId, status, type), "");
            getPoliteFromNet();
        } else {
            getPoliteFromNative();
        }
    }

    /**
     * Pending show requests made before data arrived. Only the most recent is run; older ones are
     * cleared.
     */
    Stack<ShowCommand> showStack = new Stack<>();

    private void getPoliteFromNet() {
        // Nothing is requested when no transporter is logged in, so any pending show stays queued.
        if (Transporter.isLogin()) {
            ChainMap chainMap = ChainMap.create()
                    .put("transporter_id", Transporter.get().getId())
                    .put("page_id", pageId)
                    .put("order_status", status)
                    .put("type", type);
            dadaApiV1.v1_0().getPoliteLanguage(chainMap.map(), new ResponseCallback() {
                @Override
                public void onOk(ResponseBody responseBody) {
                    try {
                        // A non-empty result is displayed, cached as JSON under the content key,
                        // and then used by the latest pending show. An empty list changes nothing.
                        // Any exception is printed and swallowed.
                        List<PoliteLanguage> list = responseBody.getContentAsList(PoliteLanguage.class);
                        if (!Arrays.isEmpty(list)) {
                            setData(list);
                            SharedPreferencesHelper.getDefaultInstance().
                                    putString(getContentExtra(pageId, status, type), JsonSerializer.toJson(list));

                            if (!showStack.isEmpty()) {
                                ShowCommand command = showStack.pop();
                                command.execShow(PoliteContainerView.this);
                                showStack.clear();
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        }
    }

    private void getPoliteFromNative() {
        String content = SharedPreferencesHelper.getDefaultInstance().
                getString(getContentExtra(pageId, status, type), "");
        // An empty cache starts a server fetch whose callback fills and shows later. The parse and
        // pending-show steps below still run in this call.
        if (TextUtils.isEmpty(content)) {
            getPoliteFromNet();
        }

        try {
            List<PoliteLanguage> list = JsonSerializer.parseList(content, PoliteLanguage.class);
            if (!Arrays.isEmpty(list)) {
                setData(list);
            }
            // The pending show runs whenever one is queued, whether or not the parsed list was
            // empty.
            if (!showStack.isEmpty()) {
                ShowCommand command = showStack.pop();
                command.execShow(this);
                showStack.clear();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Rebuilds the container with one randomly picked message; for a list of 3, nextInt(3) picks
     * index 0, 1 or 2. measure(0, 0) uses UNSPECIFIED specs, so the container has a measured
     * height before the popup is laid out; execShow uses that height as its first estimate.
     */
    final void setData(List<PoliteLanguage> list) {
        mData = list;

        if (!Arrays.isEmpty(mData)) {
            container.removeAllViews();
            PoliteLanguage language = list.get(new Random().nextInt(list.size()));
            PoliteItemView politeItemView = new PoliteItemView(mContext, language.getContent());
            politeItemView.setContainer(this);
            container.addView(politeItemView);
        }

        container.measure(0, 0);
    }

    /**
     * True once a non-empty list has been stored by setData.
     */
    public boolean isInit() {
        return !Arrays.isEmpty(mData);
    }


    /**
     * Returns without showing when the message was dismissed less than two hours ago or is
     * temporarily suppressed. For example, a dismissal 30 minutes ago gives 1,800,000 < 7,200,000.
     * Otherwise the popup shows now, or the request is queued until data is loaded.
     */
    public void showAsUp(View anchorView) {
        DevUtil.d("viewLocationTV", this + anchorView.toString());
        long lastTime = SharedPreferencesHelper.getDefaultInstance().getLong(getTimeExtra(pageId, status, type), 0L);
        if (new Date().getTime() - lastTime < 2 * 60 * 60 * 1000) {
            return;
        }
        if (tempDismiss) return;

        ShowCommand command = new ShowCommand(anchorView);
        if (Arrays.isEmpty(mData)) {
            showStack.push(command);
            return;
        } else {
            command.execShow(this);
        }
    }

    /**
     * The stored time both blocks showAsUp and makes initData read the cache for the next two
     * hours.
     */
    private void hideView() {
        SharedPreferencesHelper.getDefaultInstance().putLong(getTimeExtra(pageId, status, type), new Date().getTime());
        dismiss();
    }

    /**
     * Blocks showAsUp until disableTemp is called. Unlike hideView it records no time, so no
     * two-hour wait starts.
     */
    private boolean tempDismiss = false;

    public void tempDismiss() {
        tempDismiss = true;
        dismiss();
    }

    public void disableTemp() {
        tempDismiss = false;
    }

    /**
     * For (1, 2, 3) this gives "last_polite_1_2_time3_type"; getContentExtra builds the matching
     * content key the same way.
     */
    private String getTimeExtra(int pageId, int status, int type) {
        return String.format("last_polite_%s_%s_time%s_type", pageId, status, type);
    }

    final String getContentExtra(int pageId, int status, int type) {
        return String.format("last_polite_%s_%s_content%s_type", pageId, status, type);
    }

    /**
     * One message row that follows a horizontal drag and fades as it moves. On release it either
     * snaps back or slides off screen. Finishing off screen dismisses the popup through hideView.
     */
    static class PoliteItemView extends LinearLayout {
        private TextView contentTv;
        private TextView deleteIb;
        private Scroller scroller;
        private final int SCROLL_TIME = 300;
        private PoliteContainerView container;
        float screenWidth;

        public PoliteItemView(Context context) {
            super(context);
            init();
        }

        public PoliteItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        /**
         * Only this constructor creates the scroller and reads the screen width that the touch and
         * alpha code rely on.
         */
        public PoliteItemView(Context context, String content) {
            this(context);
            setContent(content);

            scroller = new Scroller(context);
            screenWidth = ScreenUtils.getScreenWidth(getContext());
        }

        public void setContainer(PoliteContainerView container) {
            this.container = container;
        }

        public void dismiss() {
            container.hideView();
        }

        private void init() {
            View.inflate(getContext(), R.layout.polite_item, this);
            contentTv = this.findViewById(R.id.polite_content_tv);
            deleteIb = this.findViewById(R.id.polite_ib);
            deleteIb.setOnClickListener(new PoliteItemViewOnClickListener(this));

            // Returning true only on ACTION_DOWN claims the gesture, so the later move and up
            // events still arrive here.
            setOnTouchListener(new OnTouchListener() {
                float startx;
                float disx;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean result = false;

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startx = event.getX();
                            disx = 0;
                            result = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A drag to the left gives a positive distance, and scrollTo shifts
                            // the content left by that much.
                            disx = startx - event.getX();
                            scrollTo((int) disx, 0);
                            break;
                        case MotionEvent.ACTION_UP:
                            DevUtil.d("lrj", "action_up");
                            // The threshold is two fifths of the screen width; on a 1080 px screen
                            // that is 432. The scroll position at release equals disx. A 500 px
                            // drag left scrolls by 580, ending at 1080 (fully off screen). A 200
                            // px drag scrolls by -200, back to 0. A tap with no move scrolls by 0.
                            if (Math.abs(disx) > screenWidth * 2.0f / 5.0f) {
                                if (disx > 0) {
                                    smoothScrollTo((int) (screenWidth - disx), SCROLL_TIME);
                                } else {
                                    smoothScrollTo((int) (-screenWidth - disx), SCROLL_TIME);
                                }
                            } else {
                                smoothScrollTo((int) -disx, SCROLL_TIME);
                            }

                            break;
                    }
                    return result;
                }
            });
        }

        public void setAlphaByScrollx(float mScrollx) {
            // Alpha falls linearly with distance: at x = 540 on a 1080 px screen it is 0.5, and at
            // ±1080 it is 0.
            setAlpha((screenWidth - Math.abs(mScrollx)) / screenWidth);
        }

        // dx is the distance to scroll from the current position
        public void smoothScrollTo(int dx, int duration) {
            scroller.startScroll(getScrollX(), getScrollY(), dx, getScrollY(), duration);
            invalidate();
        }

        @Override
        public void computeScroll() {
            // Called while drawing. While the animation runs, it moves the view and asks for
            // another frame. Once the animation finishes, a non-zero final x means the row went
            // off screen, so it dismisses; a snap-back ends at 0 and stays.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postInvalidate();
            } else if (scroller.getCurrX() != 0) {
                dismiss();
            }
            super.computeScroll();
        }

        @Override
        public void scrollTo(int x, int y) {
            // Every scroll, whether from dragging or from the animation, also updates alpha.
            super.scrollTo(x, y);
            setAlphaByScrollx(x);
        }

        public void setContent(String content) {
            contentTv.setText(content);
        }
    }

    /**
     * Holds an anchor view and shows the popup so that its bottom edge sits at the anchor's top on
     * screen.
     */
    static class ShowCommand {
        public View anchorView;

        public ShowCommand(View anchorView) {
            this.anchorView = anchorView;
        }

        /**
         * Any showing popup is closed first, so a repeat command re-places the popup instead of
         * failing to show it twice.
         */
        public void execShow(final PoliteContainerView politeContainer) {
            if (politeContainer.isShowing()) {
                politeContainer.dismiss();
            }

            // Without a window token the anchor is not attached, so nothing is shown.
            if (anchorView == null || anchorView.getWindowToken() == null) {
                return;
            }
            final int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            final int measuredHeight = politeContainer.container.getMeasuredHeight();
            // Fires once on the container's first layout. It removes itself, then re-shows the
            // popup using the real laid-out height instead of the measured estimate. For example,
            // with the anchor top at 1500 and a measured 120 but laid-out 180, the popup first
            // appears at 1380 and then moves to 1320.
            politeContainer.container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                boolean isShow = false;

                @Override
                public void onLayoutChange(View v, int left, final int top, int right, final int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (!isShow) {
                        isShow = true;
                        v.removeOnLayoutChangeListener(this);
                        politeContainer.dismiss();
                        if (anchorView.getWindowToken() != null) {
                            anchorView.post(new Runnable() {
                                @Override
                                public void run() {
                                    int height = bottom - top;
                                    politeContainer.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0,
                                            location[1] - height);
                                }
                            });
                        }
                    }
                }
            });
            // The first show is posted to the anchor's queue and placed using the height measured
            // in setData.
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    politeContainer.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0,
                            location[1] - measuredHeight);
                }
            });
        }
    }


    /**
     * Record the message list is parsed into from the server response and the cache; only content
     * is read here.
     */
    public static class PoliteLanguage {
        public String content;
        public long create_time;
        public int id;
        public int is_delete;
        public int order_status;
        public int page_id;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public int getPage_id() {
            return page_id;
        }

        public void setPage_id(int page_id) {
            this.page_id = page_id;
        }


    }
}

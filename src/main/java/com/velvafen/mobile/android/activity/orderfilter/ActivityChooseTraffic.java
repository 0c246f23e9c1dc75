/*
 * Lets the user pick one traffic option from a three-column grid and saves the choice to the
 * server. onCreate parses the options from the "traffics" JSON extra, pads the list with empty
 * cells up to whole rows and hands it to the adapter, which records each holder it creates in
 * groups. A tap runs clickTraffics to set show status on the list, then updateTraffic to send the
 * choice through dadaApiV2 and post it on the event bus. Finally every recorded holder is rebound
 * against its item. preId and isMonitorOrder come from the launch extras and go unchanged into
 * each update request.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.pojo.OrderTraffic;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.rxserver.BaseSubscriber;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.view.recyclerview.ModelRecyclerView;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.PicassoUtil;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.adapter.ModelRecyclerAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.Toasts;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ActivityChooseTraffic extends BaseToolbarActivity {
    /**
     * Set by the members injector during onCreate; it is null until inject runs.
     */
    IDadaApiV2 dadaApiV2;
    @BindView(R.id.traffic_select_rv) ModelRecyclerView trafficRv;
    ModelRecyclerAdapter<OrderTraffic> trafficAdapter;

    /**
     * Every holder the adapter has created, kept so that a tap can redraw all of them and not only
     * the tapped one.
     */
    List<OrderTrafficHolder> groups = new ArrayList<>();

    private final static int TRAFFICS_COLUMN = 3;
    /**
     * Stays -1 when the traffics extra parses to null or empty, because the extras are read only
     * inside that branch.
     */
    private int preId = -1;
    private int isMonitorOrder = 0;
    List<OrderTraffic> traffics;

    /**
     * Id of the last option the server accepted; updateTraffic skips a repeat request for that id.
     * It starts at -1, so the first pick is sent unless its id is -1.
     */
    int lastSelectedTrafficId = -1;
    @Override
    protected int contentView() {
        return R.layout.activity_choose_traffic;
    }

    public static Intent getLaunchIntent(Context ctx, int preId, int isMonitorOrder, String trafficsJson) {
        Intent intent = new Intent(ctx, ActivityChooseTraffic.class);
        intent.putExtra("preId", preId);
        intent.putExtra("isMonitorOrder", isMonitorOrder);
        intent.putExtra("traffics", trafficsJson);
        return intent;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle(getString(R.string.choose_traffic));

        trafficRv.setDefultGirdSpanCount(TRAFFICS_COLUMN);
        // Subclassed only to record each newly created holder in groups; the double cast lets the
        // holder class pass as the adapter's holder type.
        trafficAdapter = new ModelRecyclerAdapter<OrderTraffic>(this, (Class<ModelRecyclerAdapter.ModelViewHolder>) (Class) OrderTrafficHolder.class) {
            @Override
            public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ModelViewHolder holder = super.onCreateViewHolder(parent, viewType);
                if (holder instanceof OrderTrafficHolder) {
                    groups.add(((OrderTrafficHolder)holder));
                }
                return holder;
            }
        };
        trafficRv.setAdapter(trafficAdapter);
        trafficRv.setShowItemDivider(true);
        trafficRv.setLayoutModel(2);
        trafficRv.setOnItemClickListener(new ModelRecyclerView.OnItemClickListener() {
            @Override
            public void itemClick(RecyclerView.ViewHolder holder, int position) {
                // clickTraffics changes show status on the shared list, so it must run before the
                // holders are rebound.
                OrderTraffic traffic = clickTraffics(traffics, position);
                // A null result (no list, or position past the end) or an empty padding cell ends
                // the tap with nothing sent and nothing redrawn.
                if (traffic == null || traffic.isEmpty()) {
                    return;
                }
                updateTraffic(traffic);
                for (OrderTrafficHolder orderTrafficHolder : groups) {
                    // Each holder is rebound with its own stored item; update does not read the
                    // position argument.
                    orderTrafficHolder.update(orderTrafficHolder.item, trafficAdapter, getActivity(), position);
                }
            }
        });

        Bundle bundle = getIntentExtras();
        traffics = JsonSerializer.parseList(bundle.getString("traffics"), OrderTraffic.class);
        // A null or empty list skips this whole branch, leaving the grid empty and preId and
        // isMonitorOrder at their defaults.
        if (traffics != null && traffics.size() > 0) {
            // pad with empty cells so the last grid row is full
            while (traffics.size() % TRAFFICS_COLUMN != 0) {
                // Example: 7 options fail the check at sizes 7 and 8, so 2 empty cells are added
                // and 9 cells fill three rows of three.
                OrderTraffic traffic = new OrderTraffic();
                traffic.setEmpty(true);
                traffics.add(traffic);
            }
            groups.clear();
            this.preId = bundle.getInt("preId");
            this.isMonitorOrder = bundle.getInt("isMonitorOrder");
            trafficAdapter.setItems(traffics);
        }


    }

    /**
     * Sends the chosen option to the server unless the user is signed out or the id matches the
     * last accepted one. On success it posts the traffic on the event bus and then records its id.
     * On failure lastSelectedTrafficId is unchanged, so tapping the same option again retries.
     */
    final void updateTraffic(final OrderTraffic traffic) {
        if (!Transporter.isLogin()) {
            // Signed out: only a toast is shown, with no request and no state change.
            Toasts.shortToast("您当前未登录");
        } else {
            if (traffic.getId() == lastSelectedTrafficId) {
                return;
            }
            dadaApiV2.prefsUpdate(Transporter.get().getId(), preId, traffic.getId(), isMonitorOrder)
                .sendTo(new BaseSubscriber<ResponseBody>(this){
                    @Override public void onSuccess(ResponseBody responseBody) {
                        eventBus.post(traffic);
                        lastSelectedTrafficId = traffic.getId();
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override public void onFailure(BaseException exception) {
                        super.onFailure(exception);
                    }
                }, false);
        }
    }

    /**
     * Sets show status 1 on the item at index and 0 on all others, then returns that item. It
     * returns null for an empty list or an index at or past the end. An empty padding cell is
     * returned without touching any status, so the caller can reject it and the current selection
     * stays.
     */
    final OrderTraffic clickTraffics(List<OrderTraffic> traffics, int index) {
        if (Arrays.isEmpty(traffics) || index >= traffics.size() ) {
            return null;
        }
        if (traffics.get(index).isEmpty()) {
            return traffics.get(index);
        }
        for (int i = 0; i < traffics.size(); i++) {
            OrderTraffic traffic = traffics.get(i);
            if (i == index) {
                traffic.setShowStatus(1);
            } else {
                traffic.setShowStatus(0);
            }
        }
        return traffics.get(index);
    }

    @ItemViewId(R.layout.order_traffic_item)
    public static class OrderTrafficHolder extends ModelRecyclerAdapter.ModelViewHolder<OrderTraffic> {
        /**
         * Shared by all holders and computed once, as a quarter of the screen width; for example,
         * a screen 1080 px wide gives cells 270 px tall.
         */
        private static int height;
        OrderTraffic item;
        @BindView(R.id.order_traffic_tv) TextView trafficTv;
        @BindView(R.id.iv_traffic) ImageView ivTraffic;
        public OrderTrafficHolder(View itemView) {
            super(itemView);

            if (height <= 0) {
                height = ScreenUtils.getScreenWidth(itemView.getContext()) / 4;
            }

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Layout params can be null for a view not yet given any, and then the height comes
            // from the layout as inflated.
            if (params != null) {
                params.height = height;
                itemView.setLayoutParams(params);
            }
        }

        /**
         * Draws one cell: the text colour and background follow isSelected, then the icon loads
         * off the main thread and is tinted with the same colour.
         */
        @Override public void update(OrderTraffic s, ModelRecyclerAdapter adapter,
            final Context context, int position) {
            trafficTv.setText(s.getDesc());
            this.item = s;
            // Kept final so the later load callback tints with the colour chosen at bind time.
            final int tintColor;
            if (s.isSelected()) {
                trafficTv.setTextColor(context.getResources().getColor(R.color.CP0));
                tintColor = context.getResources().getColor(R.color.CP0);
                trafficTv.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_btn_circle_corner_white));
            } else {
                trafficTv.setTextColor(context.getResources().getColor(R.color.brand_text_gray));
                tintColor = context.getResources().getColor(R.color.brand_text_gray);
                trafficTv.setBackgroundDrawable(null);
            }

            final String url = s.getUrl();
            // Empty cells and items without an image URL clear the image and the tag, then stop
            // here.
            if (TextUtils.isEmpty(url) || s.isEmpty()) {
                trafficTv.setTag(null);
                ivTraffic.setImageDrawable(null);
                return;
            }
            // The URL tag marks which load this view is waiting for, so the callback can tell
            // whether it is still wanted after the holder is rebound.
            trafficTv.setTag(url);
            Observable.create(new ObservableOnSubscribe<Drawable>() {
                @Override
                public void subscribe(ObservableEmitter<Drawable> e) throws Exception {
                    // Picasso's get blocks, which is why this runs on the io scheduler; the result
                    // is delivered on the main thread for the view updates.
                    Bitmap bitmap = PicassoUtil.load(context, url).get();
                    e.onNext(new BitmapDrawable(context.getResources(), bitmap));
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Drawable>() {
                    @Override
                    public void accept(Drawable pair) throws Exception {
                        String tagUrl = (String) trafficTv.getTag();
                        // A later bind with another URL, or a cleared (null) tag, fails this
                        // case-insensitive match, so a stale load never overwrites the current
                        // icon.
                        if (url.equalsIgnoreCase(tagUrl)) {
                            if (pair != null) {
                                // mutate keeps the tint from spreading to other users of the same
                                // drawable state, and wrap makes setTintList work on older
                                // platforms.
                                Drawable mDrawable =  DrawableCompat.wrap(pair.mutate());
                                DrawableCompat.setTintList(mDrawable, ColorStateList.valueOf(tintColor));
                                ivTraffic.setImageDrawable(mDrawable);
                            } else {
                                ivTraffic.setImageDrawable(null);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        }
    }
}

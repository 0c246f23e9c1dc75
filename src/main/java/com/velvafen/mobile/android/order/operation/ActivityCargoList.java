/*
 * Shows the cargo items of an order passed in the intent and keeps the fetch button disabled
 * behind a five-second countdown. onCreate reads the order and registers on the event bus. It then
 * fills the list or shows the empty tip, sets the ice-bag notice and list margin, and starts the
 * countdown. Confirming the fetch hands the order's ids, scan flag, supplier coordinates and
 * process info to DeliveryPresenter. The no-ice-bag dialog reports an issue through OrderApi. A
 * successful OrderOperationEvent closes the screen.
 */
package com.velvafen.mobile.android.order.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.api.OrderApi;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiSubscriber;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.order.detail.navigation.OrderDetailNavigator;
import com.velvafen.mobile.android.order.operation.contract.OrderOperationView;
import com.velvafen.mobile.android.order.operation.presenter.DeliveryPresenter;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActivityCargoList extends ImdadaActivity implements OrderOperationView {
	@BindView(R.id.cargo_list)
    ListView cargoList;
	@BindView(R.id.cert_btn)
    TextView acceptTv;
	@BindView(R.id.list_over_flow_tv)
    TextView overTipTv;
	@BindView(R.id.cargo_empty_tip)
    TextView emptyTipTv;
    @BindView(R.id.fy_no_ice_bag)
    View vIceBagNotice;
	/**
	 * Read from the intent in onCreate and may be null; methods that read it return early or show
	 * an error toast when it is null.
	 */
	private Order order;
	OrderApi orderApi = new OrderApi();
	DeliveryPresenter presenter = new DeliveryPresenter();

	@Override
	protected void initView() {
		getActivityComponent().inject(this);
	}

	/**
	 * Created only when the order has a non-empty cargo list; updateOverTip reads it and runs only
	 * from the layout listener added in that same branch.
	 */
	HolderAdapter<CargoInfo> adapter;

	/**
	 * The extra key "order" must match the key onCreate reads back with getSerializable.
	 */
	public static Intent createIntent(Activity activity, Order order) {
		return new Intent(activity, ActivityCargoList.class).putExtra("order", order);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        order = (Order) getIntentExtras().getSerializable("order");
        setTitle("商品清单");
		eventBus.register(this);
		// The list is filled before the countdown starts. For an empty list the button is enabled
		// at once, but the countdown's first tick, one second later, disables it again until the
		// fifth tick.
		onCloseClicked2();
		onCloseClicked();
        onBackClicked();
	}

	private void onCloseClicked2() {
		if (order == null) {
			return;
		}
		List<CargoInfo> list = order.getCargo_list();
		if (CollectionUtils.isEmpty(list)) {
			onFeedbackSent();
		} else {
			adapter = new HolderAdapter<CargoInfo>(this, CargoListViewHolder.class);
			adapter.setItems(list);
			cargoList.setAdapter(adapter);
			// getLastVisiblePosition is only meaningful after the list has been laid out. The
			// listener removes itself first, so the overflow tip is evaluated once.
			cargoList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					cargoList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					updateOverTip();
				}
			});
		}
	}

	private void onCloseClicked() {
        // Hidden up front so the notice only appears when label 77 is present, including when the
        // order is null or has no labels.
        vIceBagNotice.setVisibility(View.GONE);

        if (order == null) {
            return;
        }

        List<Integer> integerList = order.getOrder_label_ids();
        if (CollectionUtils.isEmpty(integerList)) {
            return;
        }
        // The margin is in dp and is converted to pixels with DensityUtils. It is only changed
        // when the order has labels; otherwise the layout's own margin stays.
        int bottomMargin = 50;
        // Label 77 shows the ice bag notice and needs a larger bottom margin
        if (integerList.contains(77)) {
            bottomMargin = 100;
            vIceBagNotice.setVisibility(View.VISIBLE);
        }
        ((FrameLayout.LayoutParams) cargoList.getLayoutParams()).setMargins(0, 0, 0,
                DensityUtils.dip2px((Context) getActivityContext(), bottomMargin));
	}

	// Counts down five seconds before the fetch can be confirmed
	private void onBackClicked() {
		// interval emits 0, 1, 2, … one per second, starting after the first second, and take(6)
		// ends the stream after value 5. Ticks 0 to 4 show 5 down to 1 seconds left with the
		// button disabled. Tick 5 enables it.
		Flowable.interval(1, TimeUnit.SECONDS)
				.take(6)
				.observeOn(AndroidSchedulers.mainThread())
                .as(autoDisposable())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long time) throws Exception {
						if (time == 5) {
							// On the last tick the overflow tip is hidden regardless of whether
							// the list still extends past the screen.
							overTipTv.setVisibility(View.GONE);
							acceptTv.setText("确认并标记取货");
							acceptTv.setEnabled(true);
						} else {
							acceptTv.setText(getString(R.string.fetch_time_left, 5 - time));
							acceptTv.setEnabled(false);
						}
					}});
	}

	/**
	 * Used only for an empty cargo list. It enables the button right away and shows the empty tip
	 * instead of a list.
	 */
	private void onFeedbackSent() {
		acceptTv.setEnabled(true);
		acceptTv.setText("确认并标记取货");
		emptyTipTv.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the "more below" tip while the last item is off screen. For example, with 8 items and
	 * last visible position 5, 5 >= 7 is false, so the tip shows. With 3 items all visible, 2 >= 2
	 * hides it.
	 */
	private void updateOverTip() {
		int lastPosition = cargoList.getLastVisiblePosition();
		overTipTv.setVisibility(lastPosition >= (adapter.getCount() - 1) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Row holder created by HolderAdapter for each cargo item; its view fields are filled by its
	 * ViewBinding class.
	 */
	@ItemLayout(value = R.layout.item_cargo_list)
	public static class CargoListViewHolder extends HolderAdapter.ItemViewHolder<CargoInfo> {
		@BindView(R.id.cargo_name)
        TextView cargoName;
		@BindView(R.id.cargo_num)
        TextView cargoNum;

		@Override
		public void update(CargoInfo cargoInfo, HolderAdapter<CargoInfo> adapter) {
			cargoName.setText(cargoInfo.getCargo_name());
			// The quantity is shown with an "x " prefix, so 3 becomes "x 3".
			cargoNum.setText("x " + cargoInfo.getCargo_num());
		}
	}

	/**
	 * Sends issue code 116 for this order and the current user. The result is cast to String
	 * before reaching handleReportSuccess, so a non-String response throws at the cast.
	 */
	private void reportNoIceBag() {
		if (order == null) {
			return;
		}
		orderApi.reportOrderIssue(Transporter.getUserId(), order.getId(), 116, "商家无法提供冰袋").subscribe(new ApiSubscriber() {
            @Override
            public void onResult(Object response) {
                handleReportSuccess((String) response);
            }

            public void handleReportSuccess(String response) {
            }
        });
	}
    @OnClick(R.id.tv_no_ice_bag)
    void onNoIceBagClick() {
        // Yes/no alert about ice bags. Only item index 0 triggers reportNoIceBag; the cancel
        // choice does nothing.
        new MultiDialogView.Builder(getActivityContext(), MultiDialogView.Style.Alert, 2, "onNoIceBagClick")
                .setOtherTitles(new String[]{getString(R.string.did_not_supported)})
                .setCancelTitle(getString(R.string.has_supported))
                .setMessage((CharSequence) "商家是否提供冷藏所需的冰袋？")
                .setOnItemClickListener2(new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object o, int index) {
                        if (index == 0) {
                            reportNoIceBag();
                        }
                    }
                })
                .build()
                .show();
    }
	/**
	 * Bound to the button the countdown enables. A null order only shows an error toast; otherwise
	 * an action sheet asks for confirmation first.
	 */
	@OnClick(R.id.cert_btn)
	void fetchOrder() {
		if (this.order == null) {
			ToastUtils.showMessage("程序出错了，请重新再试");
		} else {
			(new MultiDialogView("fetchOrder", null, this.getString(R.string.jddj_fetch_confirm_msg), this.getString(R.string.cancel), null, new String[]{this.getString(R.string.make_fetch)}, this, MultiDialogView.Style.ActionSheet, 1, new DialogItemClickListener(this) {
				@Override
				public void onDialogItemClick(Object tag, int which) {
					if (which == 0) {
						OrderProcessInfo processInfo = order.getOrder_process_info();
						long orderId = order.getId();
						long taskId = order.getTaskId();
						// 1 when the order came from a scan, else 0.
						int isSelfTest = order.isFromScan() ? 1 : 0;
						double lat = order.getSupplier_lat();
						double lon = order.getSupplier_lng();
						// The order and processType -1 are placed on the presenter before
						// fetchProcess is called with the extracted values.
						presenter.order = order;
						presenter.processType = -1;
						presenter.fetchProcess(getActivity(), processInfo, orderId, taskId, isSelfTest, lat, lon);
					}
				}
			})).setCanceledOnTouchOutside(true).show();
		}
	}
	/**
	 * Required by OrderOperationView; this screen takes no action for it.
	 */
	@Override
	public void showNotNearSupplierDialog(float succeedRate, IDeliveryProcess delivery, long processId, long taskId,
								 int isSelfTest, double lat, double lon, String changeRouteMsg) {

	}
	@Subscribe
	public void onHandleOrderOperationEvent(OrderOperationEvent event) {
		// Only a successful operation closes the screen, and the isFinishing check avoids a second
		// finish call.
		if (event.isSuccess() && !isFinishing()) {
			finish();
		}
	}
	@Override
	public void openOrderDetail(Order order) {
		// FLAG_ACTIVITY_CLEAR_TOP makes Android close activities above an existing detail screen
		// in the task instead of stacking a new one.
		OrderDetailNavigator.open(this, order, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_cargo_list;
	}
}

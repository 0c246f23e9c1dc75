/*
 * Lets a courier pick one SMS text template for an order and send it to the customer. onCreate
 * injects dependencies, then starts two requests through apiService. One fills the list with
 * templates and preselects the first. The other fills the per-message price label. A row tap moves
 * the selection by template id. The send button posts the order id and the selected template id,
 * shows a toast with the result, and closes the screen on success. Every request is tied to the
 * activity lifecycle through bindAutoDisposable.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.CommentTemplate;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.view.DDToast;

import java.util.List;

import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RxHelper;
import app.delivery.api.TaskOperationApi;
import app.navigation.RouteNavigator;
import app.ui.recycler.divider.DividerDecoration;
import app.util3.DistanceFormatter;
import app.util3.CollectionUtils;

public class ActivityCommentInfoList extends ImdadaActivity {

    @BindView(R.id.rv_comment_list)
    public RecyclerView rvCommentList;
    @BindView(R.id.txtPrice)
    public TextView txtPrice;
    public NewCommentListAdapter adapter;

    /**
     * Read from the "orderID" extra, which defaults to 0. While it is 0 or less the send button
     * does nothing.
     */
    public long orderId;
    /**
     * Null until the templates arrive, and sending is blocked while it is null. After that it
     * holds the first template or the last one tapped.
     */
    public CommentTemplate selectedTemplate;
    /**
     * Used by all three requests. onCreate calls getActivityComponent().openCommentInfoList(this)
     * before any of them runs.
     */
    public TaskOperationApi apiService;

    /**
     * The extra keys "title" and "orderID" must match the keys read back in onCreate.
     */
    public static Intent createIntent(Context context, String title, long orderId) {
        return new Intent(context, ActivityCommentInfoList.class)
                .putExtra("title", title).putExtra("orderID", orderId);
    }

    /**
     * Reads the "price" child of the response as a string. An empty value is skipped. A value that
     * does not parse is caught and only logged, so the label keeps its layout text. For example,
     * "0.05" parses to 0.05 and reaches showPrice.
     */
    public final void loadPrice() {
        apiService.fetchBanners()
                .compose(RxHelper.retryAndShowDialog(this, false))
                .as(bindAutoDisposable())
                .subscribe(new LegacyApiSubscriber<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        String priceStr = responseBody.getContentChildAsString("price");
                        if (!TextUtils.isEmpty(priceStr)) {
                            try {
                                double price = Double.parseDouble(priceStr);
                                showPrice(price);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Decodes the response content as a list of CommentTemplate. If the list is empty, no adapter
     * is ever set, so the screen shows no rows and sending stays blocked because selectedTemplate
     * remains null.
     */
    public final void loadTemplates() {
        apiService.fetchCountByType(100, 1)
                .compose(RxHelper.retryAndShowDialog(this, false))
                .as(bindAutoDisposable())
                .subscribe(new LegacyApiSubscriber<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        List<CommentTemplate> templates = responseBody.getContentAsList(CommentTemplate.class);
                        if (CollectionUtils.isNotEmpty(templates)) {
                            showTemplates(templates);
                        }
                    }
                });
    }

    /**
     * Vertical list with a divider between rows. setDrawLast(true) also draws the divider under
     * the final row.
     */
    public final void initRecyclerView() {
        rvCommentList.setLayoutManager(new LinearLayoutManager(this));
        rvCommentList.addItemDecoration(
                new DividerDecoration.Builder(this, LinearLayoutManager.VERTICAL, 1)
                        .setDrawLast(true)
                        .build()
        );
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    /**
     * A price of zero or less leaves the label untouched. A positive price is formatted by
     * DistanceFormatter.format inside a "cost per SMS" sentence.
     */
    public void showPrice(double price) {
        if (price > 0) {
            txtPrice.setText("每条短信仅花费" + DistanceFormatter.format(price) + "元");
        }

    }

    /**
     * Requires a non-empty list, which loadTemplates guarantees before calling. The first item is
     * flagged and stored so the user can send without tapping a row. Each call builds a new
     * adapter over the given list.
     */
    public void showTemplates(List<CommentTemplate> templates) {
        templates.get(0).isSelected = true;
        selectedTemplate = templates.get(0);
        adapter = new NewCommentListAdapter(templates);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Resolves the row through the activity's adapter field, which here is the same
                // instance passed to the listener.
                selectTemplate(ActivityCommentInfoList.this.adapter.getItem(position));
            }
        });
        rvCommentList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The selection is by id: every item whose id equals the chosen id is flagged and all others
     * are cleared, so two templates sharing an id would both show as selected. All rows are then
     * redrawn so the old check mark disappears.
     */
    public void selectTemplate(CommentTemplate selectedTemplate) {
        this.selectedTemplate = selectedTemplate;
        for (CommentTemplate item : adapter.getData()) {
            item.isSelected = item.id == selectedTemplate.id;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.btnSendSms})
    public void onClickBtnSendSms() {
        // Needs a positive order id, a selected template and a positive template id. Otherwise the
        // tap is ignored without any message.
        if (orderId > 0 && selectedTemplate != null && selectedTemplate.id > 0) {
            apiService.fetchOrderTracking(orderId, selectedTemplate.id)
                    .compose(RxHelper.retryAndShowDialog(this, false))
                    .as(bindAutoDisposable())
                    .subscribe(new LegacyApiSubscriber<ResponseBody>() {
                        @Override
                        public void showErrorToast(BaseException error) {
                            // Shows the server's error message when a response body exists, and a
                            // generic "send failed" toast otherwise.
                            if (getResponseBody() != null) {
                                DDToast.showToast(getResponseBody().getErrorMsg());
                            } else {
                                DDToast.showToast("发送失败");
                            }
                        }

                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            DDToast.showToast("发送成功");
                            // Closes the screen only after a successful send. On failure the user
                            // stays and can retry.
                            ActivityCommentInfoList.this.finish();
                        }
                    });
        }
    }

    @OnClick({R.id.price_rl})
    public void goSetSmsDefault() {
        RouteNavigator.openSmsSetting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first because loadTemplates and loadPrice use apiService immediately.
        getActivityComponent().openCommentInfoList(this);

        loadTemplates();
        loadPrice();

        // The extras are read after the requests start, but the requests answer asynchronously,
        // and orderId is only needed when the send button is tapped.
        String title = getIntent().getStringExtra("title");
        orderId = getIntent().getLongExtra("orderID", 0L);
        // Falls back to a default title when the "title" extra is missing or empty.
        setTitle(TextUtils.isEmpty(title) ? "求五星好评" : title);
        initRecyclerView();
    }

    /**
     * Each row shows the template text with a left icon that reflects isSelected. Selection
     * changes are made on the data and then redrawn with notifyDataSetChanged.
     */
    public static class NewCommentListAdapter extends EasyQuickAdapter<CommentTemplate> {

        public NewCommentListAdapter(List<CommentTemplate> data) {
            super(R.layout.item_comment_list, data);
        }

        @Override
        public void convert(BaseViewHolder holder, CommentTemplate item) {
            holder.setText(R.id.txtItemContent, item.template);
            TextView txtItemContent = holder.getView(R.id.txtItemContent);
            // An unselected item gets icon_unselected and a selected one gets item_selected. The
            // icon is placed at the start of the text, and the three remaining slots are 0,
            // meaning no drawable.
            int res = !item.isSelected ? R.drawable.icon_unselected : R.drawable.item_selected;
            txtItemContent.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        }
    }
}

/*
 * Lets a courier pick an SMS template asking the customer for a good review and send it for one
 * order. onCreate injects the API, starts two requests for the template list and the per-SMS
 * price, reads the title and order id, and sets up the list. When templates arrive the first is
 * preselected and shown. Tapping a row moves the selection, and the send button posts the order id
 * with the selected template id. The price row opens the SMS settings screen.
 */
package com.velvafen.mobile.android.order.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.OrderPhotoSubscriber;
import com.velvafen.mobile.android.home.fivestar.ActivitySmsSetting;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.pojo.CommentTemplate;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.MoneyFormatter;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.List;

import javax.inject.Inject;

public class ActivityCommentInfoList extends ImdadaActivity {

    @BindView(R.id.rv_comment_list)
    RecyclerView rvCommentList;
    @BindView(R.id.txtPrice)
    TextView txtPrice;

    /**
     * Keys "title" and "orderID" must match the ones onCreate reads.
     */
    public static Intent createIntent(Context context, String title, long orderID) {
        return new Intent(context, ActivityCommentInfoList.class)
                .putExtra("title", title)
                .putExtra("orderID", orderID);
    }

    /**
     * Filled by the injection in onCreate, which must run before any request below uses it.
     */
    @Inject
    IDadaApiV1 commentApi;
    private NewCommentListAdapter adapter;
    /**
     * Null until templates load; sending is skipped while it is null or has an id of 0 or less.
     */
    private CommentTemplate selectedTemplate;
    /**
     * Defaults to 0 when the extra is missing, and onClickBtnSendSms ignores any value of 0 or
     * below.
     */
    private long orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivityComponent2().inject(this);

        onCloseClicked();
        onBackClicked();
        String title = getIntent().getStringExtra("title");
        orderId = getIntent().getLongExtra("orderID", 0);
        // Falls back to a fixed title when the extra is null or empty.
        setTitle(TextUtils.isEmpty(title) ? "求五星好评" : title);

        onCloseClicked2();

    }

    private void onCloseClicked2() {
        rvCommentList.setLayoutManager(new LinearLayoutManager(this));
        // The divider is also drawn after the last row.
        rvCommentList.addItemDecoration(new DividerItemDecoration.Builder(this, LinearLayoutManager.VERTICAL, 1)
                .setShowLastDivider(true)
                .build());
    }

    @OnClick(R.id.btnSendSms)
    public void onClickBtnSendSms() {
        if (orderId <= 0) {
            return;
        }
        if (selectedTemplate == null || selectedTemplate.id <= 0) {
            return;
        }
        // On success it shows a toast and closes the screen. On failure it shows the server's
        // error message when a response exists, otherwise a generic message.
        commentApi.sendCommentSms(orderId, selectedTemplate.id)
                .compose(ResponseTransformer.create(this, false))
                .as(autoDisposable())
                .subscribe(new OrderPhotoSubscriber() {
                    @Override
                    public void onSuccess(Object body) {
                        handleSendResult((ResponseBody) body);
                    }

                    public void handleSendResult(ResponseBody body) {
                        ToastUtils.showSuccess("发送成功");
                        finish();
                    }

                    @Override
                    public void onFailure(BaseException exception) {
                        if (getResponse() != null)
                            ToastUtils.showError(getResponse().getErrorMsg());
                        else
                            ToastUtils.showError("发送失败");
                    }
                });
    }

    @OnClick(R.id.price_rl)
    public void goSetSmsDefault() {
        // Opens the SMS settings screen; the price row is its only trigger.
        startActivity(createIntent(ActivitySmsSetting.class));
    }

    private void onCloseClicked() {
        // Fetches the template list; an empty or missing list leaves the screen without an adapter
        // and without a selection.
        commentApi.getCommentTemplates(100, 1)
                .compose(ResponseTransformer.create(this, false))
                .as(autoDisposable())
                .subscribe(new OrderPhotoSubscriber() {
                    @Override
                    public void onSuccess(Object body) {
                        handleTemplates((ResponseBody) body);
                    }

                    public void handleTemplates(ResponseBody body) {
                        List<CommentTemplate> data = body.getContentAsList(CommentTemplate.class);
                        if (CollectionUtils.isNotEmpty(data)) {
                            setTemplates(data);
                        }
                    }
                });
    }

    /**
     * Requires a non-empty list, because rows.get(0) throws otherwise; the only caller checks
     * this. The first template is preselected so sending works without a tap, and each call builds
     * a new adapter.
     */
    public void setTemplates(List<CommentTemplate> rows) {
        rows.get(0).isSelected = true;
        selectedTemplate = rows.get(0);
        adapter = new NewCommentListAdapter(rows);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the item up through the activity's adapter field rather than the callback
                // argument.
                selectTemplate(ActivityCommentInfoList.this.adapter.getItem(position));
            }
        });
        rvCommentList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads adapter.getData() before the null check below, so the adapter must already exist. It
     * does, because this runs from the click listener set in setTemplates. Every item whose id
     * equals the chosen id is marked selected, and all others are cleared.
     */
    public void selectTemplate(CommentTemplate template) {
        selectedTemplate = template;
        for (CommentTemplate c : adapter.getData()) {
            c.isSelected = c.id == selectedTemplate.id;
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void onBackClicked() {
        commentApi.getSmsPrice()
                .compose(ResponseTransformer.create(this, false))
                .as(autoDisposable())
                .subscribe(new OrderPhotoSubscriber() {
                    @Override
                    public void onSuccess(Object body) {
                        handleTemplatesPrice((ResponseBody) body);

                    }

                    public void handleTemplatesPrice(ResponseBody body) {
                        // The price arrives as a string. For example "0.1" parses to 0.1 and is
                        // shown; non-numeric text is caught and printed, and the price label keeps
                        // its layout text.
                        String price = body.getContentChildAsString("price");
                        if (!TextUtils.isEmpty(price)) {
                            try {
                                double p = Double.parseDouble(price);
                                showPrice(p);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public void showPrice(double p) {
        // A price of 0 or less leaves the label unchanged.
        if (p > 0) {
            txtPrice.setText("每条短信仅花费" + MoneyFormatter.formatMoney(p) + "元");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    /**
     * Template list adapter; each row shows the template text with a selected or unselected icon.
     */
    public static class NewCommentListAdapter extends EasyQuickAdapter<CommentTemplate> {

        NewCommentListAdapter(@Nullable List<CommentTemplate> data) {
            super(R.layout.item_comment_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommentTemplate item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, CommentTemplate item) {
            helper.setText(R.id.txtItemContent, item.template);
            // The icon left of the text reflects isSelected, so selection changes show only after
            // notifyDataSetChanged rebinds the rows.
            int res_id = item.isSelected ? R.drawable.item_selected : R.drawable.icon_unselected;
            ((TextView) helper.getView(R.id.txtItemContent)).setCompoundDrawablesWithIntrinsicBounds(res_id, 0, 0, 0);
        }
    }
}

/*
 * Lets the user pick an SMS text template and send it for one order, showing the price of each
 * message. onCreate starts two independent requests. One loads templates into the list and
 * preselects the first; the other fetches the price label. The chosen template is kept in
 * selectedTemplate, and each CommentTemplate's isSelected flag drives its row icon. The send
 * button posts orderId and the selected template's id, then closes the screen on success. The
 * price row opens the SMS settings screen.
 */
package com.velvafen.mobile.android.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.OrderPhotoSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.home.fivestar.ActivitySmsSetting;
import com.velvafen.mobile.android.pojo.CommentTemplate;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.DistanceFormatter;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.List;

import javax.inject.Inject;

public class ActivityCommentInfoList extends ImdadaActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @BindView(R.id.rv_comment_list)
    RecyclerView rvCommentList;

    @BindView(R.id.txtPrice)
    TextView txtPrice;

    /**
     * Must be injected in onCreate before loadTemplates or loadPrice, because both call it right
     * away.
     */
    @Inject
    IDadaApiV1 api;

    /**
     * Renders each CommentTemplate as its text with a left-side icon showing whether that template
     * is selected.
     */
    public static class NewCommentListAdapter extends EasyQuickAdapter {

        NewCommentListAdapter(@Nullable List data) {
            super(R.layout.item_comment_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindTemplate(helper, (CommentTemplate) item);
        }

        protected void bindTemplate(BaseViewHolder helper, CommentTemplate item) {
            helper.setText(R.id.txtItemContent, item.template);

            // Rows start with the unselected icon and switch only when isSelected is set. Recycled
            // rows therefore never keep a stale selected icon.
            int bgResId = R.drawable.icon_unselected;
            if (item.isSelected) {
                bgResId = R.drawable.item_selected;
            }

            ((TextView) helper.getView(R.id.txtItemContent)).setCompoundDrawablesWithIntrinsicBounds(bgResId, 0, 0, 0);
        }
    }

    /**
     * Null until templates load. Sending is ignored while it is null.
     */
    private CommentTemplate selectedTemplate;
    /**
     * From the "orderID" extra, defaulting to 0. A value of 0 or less blocks sending.
     */
    private long orderId;

    private NewCommentListAdapter adapter;

    /**
     * Note the key "orderID" with capital ID, which onCreate must read with the same spelling.
     */
    public static Intent createIntent(Context context, String title, long orderId) {
        return new Intent(context, ActivityCommentInfoList.class)
                .putExtra("title", title)
                .putExtra("orderID", orderId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivityComponent().inject(this);

        // Both requests are asynchronous. Their results arrive later, after initRecyclerView has
        // given the list its layout manager.
        loadTemplates();

        loadPrice();

        String title = getIntent().getStringExtra("title");
        orderId = getIntent().getLongExtra("orderID", 0L);
        // An empty or missing title falls back to a fixed default title.
        setTitle(TextUtils.isEmpty(title) ? "求五星好评" : title);

        initRecyclerView();
    }

    private void initRecyclerView() {
        rvCommentList.setLayoutManager(new LinearLayoutManager(this));
        rvCommentList.addItemDecoration(new DividerItemDecoration.Builder(this, LinearLayoutManager.VERTICAL, 1).setShowLastDivider(true).build());
    }

    /**
     * Does nothing, with no feedback, unless all three hold: a positive orderId, a selected
     * template, and a template id above 0. For example, orderId 0 from a missing extra makes every
     * tap a no-op.
     */
    @OnClick
    public void onClickBtnSendSms() {
        if (orderId > 0
                && selectedTemplate != null
                && selectedTemplate.id > 0) {
            api
                    .sendCommentSms(orderId, selectedTemplate.id)
                    .compose(RxTransformers.applySchedulers(this, false))
                    .as(autoDisposable())
                    .subscribe(new OrderPhotoSubscriber() {
                        @Override
                        public void onSuccess(Object response) {
                            handleSendResponse((ResponseBody) response);
                        }

                        void handleSendResponse(ResponseBody response) {
                            ToastUtils.showSuccess("发送成功");
                            finish();
                        }

                        @Override
                        public void onFailure(BaseException e) {

                            // Prefers the server's error message when a response body exists.
                            // Otherwise it shows a generic failure text.
                            if (getResponse() != null) {
                                ToastUtils.showFailure(getResponse().getErrorMsg());
                            } else {
                                ToastUtils.showFailure("发送失败");
                            }
                        }
                    });
        }
    }

    @OnClick
    public void goSetSmsDefault(){
      startActivity(createIntent(ActivitySmsSetting.class));
    }

    private void loadTemplates() {
        api.getCommentTemplates(100, 1).compose(RxTransformers.applySchedulers(this, false))
                .as(autoDisposable())
                .subscribe(new OrderPhotoSubscriber() {
                    @Override
                    public void onSuccess(Object response) {
                        handleTemplates((ResponseBody) response);
                    }

                    void handleTemplates(ResponseBody response) {
                        List<CommentTemplate> templates = response.getContentAsList(CommentTemplate.class);
                        // An empty or missing list leaves the RecyclerView with no adapter.
                        // showTemplates needs at least one item.
                        if (CollectionUtil.isNotEmpty(templates)) {
                            showTemplates(templates);
                        }
                    }
                });
    }

    /**
     * Requires a non-empty list. It marks item 0 as selected and stores it, then builds a new
     * adapter over the same list objects. For example, templates with ids 7, 9 and 12 start with
     * id 7 selected.
     */
    public void showTemplates(List<CommentTemplate> list) {
        list.get(0).isSelected = true;
        selectedTemplate = list.get(0);
        adapter = new NewCommentListAdapter(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item through the activity's adapter field, which is the same adapter
                // that was just created.
                selectTemplate((CommentTemplate) ActivityCommentInfoList.this.adapter.getItem(position));
            }
        });
        rvCommentList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Matching is by id, not by object. Every item whose id equals the chosen one shows as
     * selected, so duplicate ids would light up together. Picking id 9 from 7, 9 and 12 clears the
     * flags on 7 and 12.
     */
    public void selectTemplate(CommentTemplate template) {
        selectedTemplate = template;

        for (CommentTemplate item : (List<CommentTemplate>) adapter.getData()) {
            item.isSelected = item.id == selectedTemplate.id;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    private void loadPrice() {
        api.getSmsPrice().compose(RxTransformers.applySchedulers(this, false))
                .as(autoDisposable())
                .subscribe(new OrderPhotoSubscriber() {
                    @Override
                    public void onSuccess(Object response) {
                        handlePriceResponse((ResponseBody) response);
                    }

                    void handlePriceResponse(ResponseBody response) {
                        // The price arrives as a string. A value that does not parse is logged and
                        // skipped, leaving the price text as the layout set it.
                        String strPrice = response.getContentChildAsString("price");
                        if (!TextUtils.isEmpty(strPrice)) {
                            try {
                                double sendPrice = Double.parseDouble(strPrice);
                                showPrice(sendPrice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public void showPrice(double price) {
        // Zero or negative prices leave the text unchanged.
        if (price > 0) {
            txtPrice.setText("每条短信仅花费" + DistanceFormatter.format(price) + "元");
        }
    }
}

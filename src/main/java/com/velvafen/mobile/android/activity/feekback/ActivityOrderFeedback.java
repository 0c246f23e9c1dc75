/*
 * A two-level order problem report shown as a dialog activity. The first level is a three-column
 * grid of categories passed in the intent. Tapping a category either shows a two-column grid of
 * its children to pick from, or, when it has none, a text box capped at 300 characters. The bottom
 * button cancels at the first level and submits at the second, sending the user id, order id, a
 * category id and a description to uploadFeedback. currentLevel records which level is showing and
 * decides what the back button and the bottom button do.
 */
package com.velvafen.mobile.android.activity.feekback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.OrderFeedbackAdapter;
import com.velvafen.mobile.android.adapter.OrderFeedbackContentAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.base.BaseDialogActivity;
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory;
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.view.recyclerview.GridLayoutItemDecoration;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ScreenUtil;
import com.pelbeza.commons.tools.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 订单反馈
 */
public class ActivityOrderFeedback extends BaseDialogActivity {

    @BindView(R.id.tv_feedback_title)
    TextView tvFeedbackTitle;

    @BindView(R.id.tv_feedback_operator)
    TextView tvFeedbackOperator;

    @BindView(R.id.tv_feedback_msg)
    TextView tvFeedbackMsg;

    @BindView(R.id.et_feedback_msg)
    EditText etFeedbackMsg;

    @BindView(R.id.ll_feedback_container)
    View llFeedbackContainer;

    @BindView(R.id.iv_feedback_back)
    View ivFeedbackBack;

    @BindView(R.id.rl_feedback_msg)
    RelativeLayout rlFeedbackMsg;

    @BindView(R.id.rv_feedback)
    RecyclerView rvFeedback;

    OrderFeedbackAdapter categoryAdapter;
    OrderFeedbackContentAdapter contentAdapter;
    /**
     * Comes from the "feedback_categories" extra.
     */
    private List<FeedbackFirstCategory> categories;
    /**
     * The same list instance is given to contentAdapter, and showSecondLevel clears and refills it
     * in place.
     */
    private List<FeedbackSecondCategory> secondCategories;
    /**
     * Set when a first-level category is tapped, and read when submitting at the second level.
     */
    private FeedbackFirstCategory selectedCategory;

    /**
     * Only the first-level grid uses this decoration; it is removed on entering the second level
     * and added back on return.
     */
    private GridLayoutItemDecoration gridDecoration;
    public final int maxMsgLength = 300;
    @Inject
    IDadaApiV1 b;
    private final int firstLevelType = 1;
    private final int secondLevelType = 2;

    private int currentLevel = firstLevelType;
    private long orderId;

    public ActivityOrderFeedback() {
    }

    /**
     * The list is cast to Serializable, so the caller must pass a serializable list such as an
     * ArrayList.
     */
    public static void start(Activity activity, long mOrderId, List<FeedbackFirstCategory> feedbackFirstCategories) {
        BaseDialogActivity.startActivityWithSlide(activity, new Intent(activity, ActivityOrderFeedback.class)
                .putExtra("extra_order_id", mOrderId).putExtra("feedback_categories", (Serializable) feedbackFirstCategories));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so that b is set before any submit. readArguments must run before
        // initAdapters, because the adapters wrap its lists.
        getActivityComponent().inject(this);
        readArguments();
        initAdapters();
        initRecyclerView();
    }

    private void readArguments() {
        orderId = getIntentExtras().getLong("extra_order_id");
        categories = (List<FeedbackFirstCategory>) getIntentExtras().getSerializable("feedback_categories");
        secondCategories = new ArrayList<>();
    }

    private void initAdapters() {
        categoryAdapter = new OrderFeedbackAdapter(categories);
        // Position indexes categories directly, which assumes the adapter shows that same list.
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> showSecondLevel(categories.get(position)));
        contentAdapter = new OrderFeedbackContentAdapter(secondCategories);
        // Tapping a child only records the selection; nothing is sent until the bottom button is
        // pressed.
        contentAdapter.setOnItemClickListener((adapter, view, position) -> {
            contentAdapter.setSelectedPosition(position);
        });
        gridDecoration = new GridLayoutItemDecoration(this);
    }

    private void initRecyclerView() {
        rvFeedback.setLayoutManager(new GridLayoutManager(this, 3));
        rvFeedback.setHasFixedSize(true);
        rvFeedback.addItemDecoration(gridDecoration);
        rvFeedback.setAdapter(categoryAdapter);
        etFeedbackMsg.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The same 300-character cap as the counter, without a surrogate check. With 290
                // characters present and 20 inserted, keep is 10 and only the first 10 are
                // accepted.
                int keep = 300 - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    return "";
                }
                if (keep >= end - start) {
                    return null;
                }
                return source.subSequence(start, start + keep);
            }
        }});
    }

    @OnTextChanged(value = R.id.et_feedback_msg, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // Counts down the characters remaining from 300.
        int leftCount = 300 - s.length();
        this.tvFeedbackMsg.setText(leftCount + "字");
    }

    /**
     * Callers set currentLevel first. At the second level this only changes the header, and
     * showSecondLevel handles the grid and text box.
     */
    private void showTitle(String text) {
        tvFeedbackTitle.setText(text);
        if (currentLevel == firstLevelType) {
            rvFeedback.setVisibility(View.VISIBLE);
            ivFeedbackBack.setVisibility(View.GONE);
            tvFeedbackOperator.setText("取消");
            rlFeedbackMsg.setVisibility(View.GONE);
            tvFeedbackOperator.setTextColor(ContextCompat.getColor(this, R.color.brand_text_gray));
        } else {
            ivFeedbackBack.setVisibility(View.VISIBLE);
            tvFeedbackOperator.setTextColor(ContextCompat.getColor(this, R.color.CP0));
            tvFeedbackOperator.setText("上报");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only at the first level, the container's minimum height is raised to the grid's measured
        // height.
        if (currentLevel == firstLevelType) {
            int rvHeight = rvFeedback.getMeasuredHeight();
            llFeedbackContainer.setMinimumHeight(rvHeight);
        }
    }

    private void showSecondLevel(FeedbackFirstCategory category) {
        selectedCategory = category;
        currentLevel = secondLevelType;
        // For example, a category named 配送 gets the title 配送问题.
        showTitle(category.getName() + "问题");
        secondCategories.clear();
        rvFeedback.removeItemDecoration(gridDecoration);
        // A category with no children shows the text box. One with children swaps in the
        // two-column child grid with 5 dp padding.
        if (CollectionUtils.isEmpty(category.getChildren())) {
            rvFeedback.setVisibility(View.GONE);
            rlFeedbackMsg.setVisibility(View.VISIBLE);
        } else {
            secondCategories.addAll(category.getChildren());
            rvFeedback.setLayoutManager(new GridLayoutManager(this, 2));
            rvFeedback.removeItemDecoration(gridDecoration);
            rvFeedback.setAdapter(contentAdapter);
            int padding = ScreenUtil.dpToPx(this, 5.0f);
            rvFeedback.setPadding(padding, padding, padding, padding);
        }
    }

    @OnClick({R.id.iv_feedback_back})
    public void backToFirstCategory() {
        // Clears any child pick, so a choice made under one category does not carry over to
        // another.
        contentAdapter.clearSelection();
        currentLevel = firstLevelType;
        // Setting currentLevel first makes showTitle hide the text box and restore the cancel
        // label.
        showTitle("上报问题");
        rvFeedback.setLayoutManager(new GridLayoutManager(this, 3));
        rvFeedback.addItemDecoration(gridDecoration);
        rvFeedback.setAdapter(categoryAdapter);
        rvFeedback.setPadding(0, 0, 0, 0);
        rvFeedback.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean handleBackPressed() {
        // Returning true consumes the back press, so back from the second level returns to the
        // first instead of closing.
        if (currentLevel == secondLevelType) {
            backToFirstCategory();
            return true;
        }
        return false;
    }

    @OnClick({R.id.tv_feedback_operator})
    public void onBottomClicked() {
        if (currentLevel == firstLevelType) {
            finish();
        } else {
            submitFeedback();
        }
    }

    private void submitFeedback() {
        // A user id of 0 is treated as missing login information, and nothing is sent.
        int userId = Transporter.getUserId();
        if (userId == 0) {
            ToastUtil.showRes(R.string.login_information_loss_prompt);
            return;
        }
        // Uses the same empty-children test as showSecondLevel. A leaf category sends its own id
        // with the typed text, and otherwise the chosen child's id and name are sent.
        if (CollectionUtils.isEmpty(selectedCategory.getChildren())) {
            String description = etFeedbackMsg.getText().toString();
            if (TextUtils.isEmpty(description)) {
                ToastUtil.show("请填写反馈问题内容");
                return;
            }
            submitFeedbackRequest(userId, selectedCategory.getId(), description);
        } else {
            // -1 means no child is selected yet.
            if (contentAdapter.getSelectedPosition() == -1) {
                ToastUtil.show("请选择反馈问题内容");
                return;
            }
            FeedbackSecondCategory secondCategory = contentAdapter.getSelectedCategory();
            submitFeedbackRequest(userId, secondCategory.getId(), secondCategory.getName());
        }
    }

    private void submitFeedbackRequest(int userId, int type, String description) {
        // autoDisposable ties the subscription to this activity's lifecycle, and
        // FeedbackReportSubscriber handles the response.
        b.uploadFeedback(userId, orderId, type, description)
                .compose(RxTransformers.applySchedulers(this, true))
                .as(autoDisposable())
                .subscribe(new FeedbackReportSubscriber(this, ActivityOrderFeedback.this));
    }

}

/*
 * A sliding dialog for reporting a problem with one order, in two levels. start passes the order
 * id and the first-level categories in the intent, and onCreate then injects, binds views, reads
 * the extras, builds both adapters and sets up the list, in that order, because each step uses
 * fields set by the one before it. Tapping a first-level category switches to level two, which
 * shows a 2-column grid of its children, or a free-text box when it has no children. Back returns
 * to the 3-column first-level grid. The bottom button closes the dialog at level one and uploads
 * feedback at level two, and a successful upload closes it.
 */
package com.velvafen.mobile.android.home.feekback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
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

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.base.BaseDialogActivity;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory;
import com.velvafen.mobile.delivery.pojo.FeedbackSecondCategory;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.view.recyclerview.GridLayoutItemDecoration;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityOrderFeedback extends BaseDialogActivity {

    @BindView(R.id.et_feedback_msg)
    EditText  etFeedbackMsg;
    @BindView(R.id.rl_feedback_msg)
    RelativeLayout  rlFeedbackMsg;
    @BindView(R.id.tv_feedback_msg)
     TextView  tvFeedbackMsg;
    @BindView(R.id.ll_feedback_back)
     View  ivFeedbackBack;
    @BindView(R.id.tv_feedback_title)
     TextView  tvFeedbackTitle;
    @BindView(R.id.rv_feedback)
    RecyclerView  rvFeedback;
    @BindView(R.id.tv_feedback_operator)
     TextView  tvFeedbackOperator;
    @BindView(R.id.ll_feedback_container)
     View  llFeedbackContainer;
    /**
     * Shared by the input filter and the remaining-characters counter, so both use the same limit.
     */
    public final int maxLength = 300;

    private final int levelFirst = 1;
    private final int levelSecond = 2;

    private OrderFeedbackAdapter firstCategoryAdapter;
    private OrderFeedbackContentAdapter secondCategoryAdapter;

    /**
     * Read by updateLevelUi, onWindowFocusChanged, handleBackPressed and onBottomClicked to decide
     * what each of them does.
     */
    private int level = levelFirst;
    private long orderId;
    private List<FeedbackFirstCategory> firstCategories;
    private List<FeedbackSecondCategory> secondCategories;
    /**
     * Set only in selectFirstCategory. submitFeedback reads it and is reachable only at level two,
     * after a category has been chosen.
     */
    private FeedbackFirstCategory firstCategory;
    private GridLayoutItemDecoration itemDecoration;

    @Inject IDadaApiV1 dadaApi;

    /**
     * The list is cast to Serializable for the intent, so the List implementation passed in must
     * be serializable, or the cast throws.
     */
    public static void start(Activity activity, long orderId, List<FeedbackFirstCategory>
            categories) {
        Intent intent = new Intent(activity, ActivityOrderFeedback.class).putExtra
                ("extra_order_id", orderId).putExtra("feedback_categories", (Serializable)
                categories);
        BaseDialogActivity.startActivityWithSlide(activity, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so that dadaApi is set before anything can trigger an upload.
        getActivityComponent().inject(this);
        bindViews();
        // Must come before setupAdapters, because the adapters are built around firstCategories
        // and secondCategories.
        loadArguments();
        setupAdapters();
        setupRecyclerView();
    }


    private void loadArguments() {
        orderId = getIntentExtras().getLong("extra_order_id");
        // Unchecked cast. The value is null if the caller did not supply the extra.
        firstCategories = (List<FeedbackFirstCategory>) getIntentExtras().getSerializable(
                "feedback_categories");
        // This same list instance is handed to secondCategoryAdapter, and selectFirstCategory
        // refills it in place instead of replacing it.
        secondCategories = new ArrayList<>();
    }

    private void setupAdapters() {
        firstCategoryAdapter = new OrderFeedbackAdapter(firstCategories);
        firstCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is cast straight to FeedbackFirstCategory and drives the switch
                // to level two.
                selectFirstCategory((FeedbackFirstCategory) firstCategoryAdapter.getItem(position));
            }
        });

        secondCategoryAdapter = new OrderFeedbackContentAdapter(secondCategories);
        secondCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already selected item does nothing, so the selection works as a
                // single choice that cannot be turned off by tapping.
                if (secondCategoryAdapter.getSelectedPosition() != position) {
                    secondCategoryAdapter.setSelectedPosition(position);
                }
            }
        });

        // Kept in a field so that the same decoration can be removed at level two and added again
        // on the way back.
        itemDecoration = new GridLayoutItemDecoration(this);
    }

    private void setupRecyclerView() {
        rvFeedback.setLayoutManager(new GridLayoutManager(this, 3));
        rvFeedback.setHasFixedSize(true);
        rvFeedback.addItemDecoration(itemDecoration);
        rvFeedback.setAdapter(firstCategoryAdapter);

        // caps the feedback text at maxLength characters
        etFeedbackMsg.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int
                    dstart, int dend) {
                // Keeps the text at or below maxLength. Example: with 295 characters, nothing
                // replaced (dend equals dstart) and 10 characters typed, 295 + 10 = 305 is at
                // least 300, so only source[start, start + 5) is kept. Returning null accepts the
                // input unchanged.
                if (dest != null && dest.length() - (dend - dstart) + (end - start) >= maxLength) {
                    // An empty source, such as a deletion, is let through untouched.
                    if (source != null && source.length() > 0) {
                        return source.subSequence(start, maxLength - (dest.length() - (dend - dstart)) + start);
                    }
                }
                return null;
            }
        }});
    }

    @OnTextChanged(R.id.et_feedback_msg )
    public void afterTextChanged(Editable editable) {
        // The counter shows the characters left. For example, 120 typed characters show "180字".
        int leftLength = maxLength - editable.length();
        tvFeedbackMsg.setText(leftLength + "字");
    }

    /**
     * At level two only the back button and the bottom button change here. The grid and the text
     * box visibility are set by selectFirstCategory.
     */
    private void updateLevelUi(String title) {
        tvFeedbackTitle.setText(title);
        if (level == levelFirst) {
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
        if (level == levelFirst) {
            // While at level one, the container's minimum height is set to the measured height of
            // the first-level grid, so the level-two content does not make the dialog shorter than
            // the grid.
            int recyclerViewHeight = rvFeedback.getMeasuredHeight();
            llFeedbackContainer.setMinimumHeight(recyclerViewHeight);
        }
    }

    private void selectFirstCategory(FeedbackFirstCategory category) {
        firstCategory = category;
        level = levelSecond;
        // The title becomes the category name followed by "问题".
        updateLevelUi(category.getName() + "问题");

        // Cleared before any refill, so children of a previously chosen category do not stay in
        // the list.
        secondCategories.clear();
        rvFeedback.removeItemDecoration(itemDecoration);

        // A category with no children goes straight to the free-text page. The grid is hidden but
        // keeps the first-level adapter.
        if (CollectionUtil.isEmpty(category.getChildren())) {
            rvFeedback.setVisibility(View.GONE);
            rlFeedbackMsg.setVisibility(View.VISIBLE);
        } else {
            secondCategories.addAll(category.getChildren());
            rvFeedback.setLayoutManager(new GridLayoutManager(this, 2));
            rvFeedback.removeItemDecoration(itemDecoration);
            rvFeedback.setAdapter(secondCategoryAdapter);
            // Converts 5 dp to pixels for the padding of the second-level grid.
            // backToFirstCategory resets the padding to 0.
            int padding = DensityUtil.dip2px((Context) this, 5.0F);
            rvFeedback.setPadding(padding, padding, padding, padding);
        }
    }

    @OnClick(R.id.ll_feedback_back )
    public void backToFirstCategory() {
        // The selection is cleared so that the next visit to level two starts with nothing
        // selected.
        secondCategoryAdapter.clearSelection();
        level = levelFirst;
        updateLevelUi("上报问题");
        rvFeedback.setLayoutManager(new GridLayoutManager(this, 3));
        // Adds back the decoration that selectFirstCategory removed, so the 3-column grid gets its
        // spacing again.
        rvFeedback.addItemDecoration(itemDecoration);
        rvFeedback.setAdapter(firstCategoryAdapter);
        rvFeedback.setPadding(0, 0, 0, 0);
        rvFeedback.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean handleBackPressed() {
        if (level == levelSecond) {
            backToFirstCategory();
            return true;
        }
        return false;
    }

    @OnClick(R.id.tv_feedback_operator )
    public void onBottomClicked() {
        if (level == levelFirst) {
            finish();
        } else {
            submitFeedback();
        }
    }

    private void submitFeedback() {

        // A user id of 0 is treated as lost login data, and nothing is sent.
        int userId = Transporter.getUserId();
        if (userId == 0) {
            ToastUtils.show(R.string.login_information_loss_prompt);
            return;
        }

        // Uses the same empty-children test as selectFirstCategory, so it matches the page that is
        // actually showing.
        boolean feedbackMsgPage = CollectionUtil.isEmpty(firstCategory.getChildren());
        if (feedbackMsgPage) {//没有二级问题的
            String ques = etFeedbackMsg.getText().toString();
            if (TextUtils.isEmpty(ques)) {
                ToastUtils.show("请填写反馈问题内容");
                return;
            }

            // With no second level, the first category's id is sent together with the typed text.
            uploadFeedback(userId, firstCategory.getId(), ques);
            return;
        }

        //有二类问题的，选择二级问题上报反馈
        int selectedPosition = secondCategoryAdapter.getSelectedPosition();
        // A position of -1 means no second-level item is selected.
        if (selectedPosition != -1) {
            FeedbackSecondCategory secondCategory = secondCategoryAdapter.getSelectedCategory();
            // Sends the selected child's id, with its name as the question text.
            uploadFeedback(userId, secondCategory.getId(), secondCategory.getName());
        } else {
            ToastUtils.show("请选择反馈问题内容");
        }
    }

    private void uploadFeedback(int userId, int id, String ques) {
        // Uploads for the order read in loadArguments. On success it shows a toast and closes the
        // dialog.
        dadaApi.uploadOrderFeedback(userId, orderId, id, ques)
                .subscribe(this, new ApiObserver<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.show(R.string.toast_feedback_upload_success);
                        ActivityOrderFeedback.this.finish();
                    }
                });
    }
}

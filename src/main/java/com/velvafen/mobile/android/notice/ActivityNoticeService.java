/*
 * Shows the service notices of one category in a list and pages in more as the user scrolls to the
 * bottom. onCreate injects categoryId from the intent, builds the adapter and asks the presenter
 * for the first notices; showServiceNotices toggles the no-notices tip and replaces the adapter
 * data. ServiceNoticeAdapter renders each notice as a title, an optional time, an optional colored
 * header and foot mark, and a set of label/value rows built as colored text views. Item taps go to
 * the presenter by position.
 */
package com.velvafen.mobile.android.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.pojo.ServiceNotice;
import com.velvafen.mobile.delivery.view.recyclerview.ScrollBottomListener;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.ListUtil;
import com.pelbeza.commons.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/notice/noticeDetailActivity")
public class ActivityNoticeService extends ImdadaActivity implements NoticeView {
    /**
     * Filled by the component injection in initView and used in onCreate and both listeners, so it
     * must be set before loadNotices runs.
     */
    NoticePresenter presenter;
    private ServiceNoticeAdapter adapter;

    @BindView(R.id.rv_notice_list) RecyclerView rvNoticeList;

    @BindView(R.id.no_urges) View noUrgesTip;

    public static Intent newIntent(Activity from, int categoryId) {
        Intent intent = new Intent(from, ActivityNoticeService.class);
        intent.putExtra("extra_category_id", categoryId);
        return intent;
    }

    /**
     * Stays 0 when the launching intent carries no category extra.
     */
    @Autowired(name = "extra_category_id")
    int categoryId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("服务提醒");
        // Must come before loadNotices, which reads categoryId.
        ARouter.getInstance().inject(this);
        // Ten dp, converted to pixels, becomes the top margin of every body row.
        adapter = new ServiceNoticeAdapter(this, DensityUtils.dp2px(this, 10.0F));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.onNoticeClick(ActivityNoticeService.this, position);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvNoticeList.setLayoutManager(layoutManager);
        rvNoticeList.setAdapter(adapter);

        presenter.loadNotices(categoryId);
        rvNoticeList.addOnScrollListener(new ScrollBottomListener(layoutManager) {
            @Override
            public void onScrollBottom() {
                // The current item count serves as the offset, so with 20 notices shown the next
                // request starts after those 20.
                presenter.loadMoreNotices(adapter.getItemCount(), categoryId);
            }
        });
    }

    @Override
    protected void initView() {
        getActivityComponent2().inject(this);
    }

    @Override
    public void showServiceNotices(List<ServiceNotice> serviceNotices) {
        // A null or empty result shows the tip and any other result hides it; the adapter data is
        // replaced in both cases.
        if(ListUtil.isEmpty(serviceNotices)){
            noUrgesTip.setVisibility(View.VISIBLE);
        }else{
            noUrgesTip.setVisibility(View.GONE);
        }
        adapter.setNewData(serviceNotices);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reports inactive once finish has been called on this activity.
     */
    @Override public boolean isActive() {
        return !isFinishing();
    }

    /**
     * Renders ServiceNotice items; each item is cast, so any other item type fails with a
     * ClassCastException.
     */
    static class ServiceNoticeAdapter extends EasyQuickAdapter {

        private Context context;
        /**
         * Pixel gap above each body row, supplied by the activity.
         */
        private int topMargin;

        @Override
        protected void convert(BaseViewHolder vh, Object item) {
            convertNotice(vh, (ServiceNotice) item);
        }

        ServiceNoticeAdapter(Context context, int topMargin) {
            // Starts with an empty list; showServiceNotices supplies the data later.
            super(R.layout.item_service_notice, new ArrayList());
            this.topMargin = topMargin;
            this.context = context;
        }

        /**
         * In BaseViewHolder, setGone(id, true) makes the view visible and false sets it to GONE;
         * each branch below sets visibility explicitly because holders are reused across notices.
         */
        protected void convertNotice(BaseViewHolder vh, ServiceNotice item) {
            vh.setText(R.id.notice_title_tv, item.getTitle());
            // A positive time is multiplied by 1000 before formatting, e.g. 60 becomes 60000; zero
            // or less hides the time view.
            if (item.getTime() > 0) {
                vh.setText(R.id.notice_time_tv, TimeUtils.formatTime(item.getTime() * 1000L));
                vh.setGone(R.id.notice_time_tv, true);
            } else {
                vh.setGone(R.id.notice_time_tv, false);
            }

            // Without a body, the header, the mark and the body container are hidden.
            if (item.getBody() == null) {
                vh.setGone(R.id.notice_msg_header_tv, false);
                vh.setGone(R.id.notice_msg_mark_tv, false);
                vh.setGone(R.id.container_body_ll, false);
            } else {
                // The header shows only when the head exists and has a non-empty value; its color
                // comes from the head's color string or falls back to text_black.
                if (item.getBody().getHead() == null) {
                    vh.setGone(R.id.notice_msg_header_tv, false);
                } else {
                    ServiceNotice.ServiceNoticeBody head = item.getBody().getHead();
                    if (TextUtils.isEmpty(head.getValue())) {
                        vh.setGone(R.id.notice_msg_header_tv, false);
                    } else {
                        vh.setGone(R.id.notice_msg_header_tv, true)
                                .setText(R.id.notice_msg_header_tv, head.getValue());
                        // Color.parseColor throws IllegalArgumentException on a string it cannot
                        // parse, so a malformed color fails the bind.
                        if (!TextUtils.isEmpty(head.getColor())) {
                            vh.setTextColor(R.id.notice_msg_header_tv,
                                    Color.parseColor(head.getColor()));
                        } else {
                            vh.setTextColor(R.id.notice_msg_header_tv,
                                    HandlerUtils.getContext()
                                            .getResources()
                                            .getColor(R.color.text_black));
                        }
                    }
                }

                // The foot follows the same rules as the header but fills the mark view.
                if (item.getBody().getFoot() == null) {
                    vh.setGone(R.id.notice_msg_mark_tv, false);
                } else {
                    ServiceNotice.ServiceNoticeBody foot = item.getBody().getFoot();
                    if (TextUtils.isEmpty(foot.getValue())) {
                        vh.setGone(R.id.notice_msg_mark_tv, false);
                    } else {
                        vh.setGone(R.id.notice_msg_mark_tv, true);
                        vh.setText(R.id.notice_msg_mark_tv, foot.getValue());
                        if (!TextUtils.isEmpty(foot.getColor())) {
                            vh.setTextColor(R.id.notice_msg_mark_tv,
                                    Color.parseColor(foot.getColor()));
                        } else {
                            vh.setTextColor(R.id.notice_msg_mark_tv,
                                    HandlerUtils.getContext()
                                            .getResources()
                                            .getColor(R.color.text_black));
                        }
                    }
                }

                // Rows are rebuilt on every bind; removeAllViews clears rows left by a notice
                // previously bound to this holder.
                if (item.getBody().getBody() == null) {
                    vh.setGone(R.id.container_body_ll, false);
                } else {
                    vh.setGone(R.id.container_body_ll, true);
                    LinearLayout container = vh.getView(R.id.container_body_ll);
                    container.removeAllViews();
                    List<ServiceNotice.ServiceNoticeBody> body = item.getBody().getBody();
                    for (int i = 0; i < body.size(); i++) {
                        // Each row is a new 16sp text view with topMargin above it.
                        TextView textView = new TextView(context);
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearLayoutParams.topMargin = topMargin;
                        textView.setLayoutParams(linearLayoutParams);
                        textView.setTextSize(16);
                        ServiceNotice.ServiceNoticeBody noticeBody = body.get(i);
                        String label;
                        // A null or empty label becomes "", so the label span below covers zero
                        // characters.
                        if (TextUtils.isEmpty(noticeBody.getLabel())) {
                            label = "";
                        } else {
                            label = noticeBody.getLabel();
                        }
                        // A null value adds nothing, so the value span below covers zero characters.
                        String content = label + (noticeBody.getValue() == null ? "" : noticeBody.getValue());
                        SpannableString contentSpan = new SpannableString(content);
                        // The label and value colors each fall back to black when their color
                        // string is empty.
                        int labelColor = 0;
                        if (TextUtils.isEmpty(noticeBody.getLabelColor())) {
                            labelColor = context.getResources().getColor(R.color.black);
                        } else {
                            labelColor = Color.parseColor(noticeBody.getLabelColor());
                        }
                        // The label color covers characters from 0 up to the label's length.
                        contentSpan.setSpan(new ForegroundColorSpan(labelColor), 0,
                                label.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int valueColor = 0;
                        if (TextUtils.isEmpty(noticeBody.getColor())) {
                            valueColor = context.getResources().getColor(R.color.black);
                        } else {
                            valueColor = Color.parseColor(noticeBody.getColor());
                        }
                        // The value color covers the rest, e.g. label "Fee: " and value "12" give
                        // "Fee: 12" with the label span 0–5 and the value span 5–7.
                        contentSpan.setSpan(new ForegroundColorSpan(valueColor),
                                label.length(),
                                content.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(contentSpan);
                        if (textView.getParent() == null) {
                            container.addView(textView);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }
}

/*
 * Shows the service notices of one category in a RecyclerView. The category id arrives as the
 * "extra_category_id" Intent extra, which newIntent writes and ARouter injection reads in
 * onCreate. The presenter loads the first page, and each scroll to the bottom asks it for more,
 * passing the number of items already shown. The presenter hands lists back through showNotices,
 * which replaces the adapter data and shows the empty tip when the list is empty. NoticeAdapter
 * binds each notice as a title, an optional time, optional head and foot lines, and a body
 * container rebuilt with one coloured TextView per entry.
 */
package com.velvafen.mobile.android.home.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.pojo.ServiceNotice;
import com.velvafen.mobile.delivery.view.recyclerview.ScrollBottomListener;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DateUtil;
import com.pelbeza.commons.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/notice/noticeDetailActivity")
public class ActivityNoticeService extends ImdadaActivity implements NoticeView {

    /**
     * This class never assigns presenter; the component injection in initInjector fills it, and
     * onCreate depends on it.
     */
    NoticePresenter presenter;

    @BindView(R.id.rv_notice_list)
    RecyclerView rvNoticeList;
    @BindView(R.id.no_urges)
    View noUrgesTip;

    /**
     * Stays 0 when the Intent carries no such extra.
     */
    @Autowired(name = "extra_category_id")
    int categoryId;

    private NoticeAdapter adapter;

    public static Intent newIntent(Activity activity, int cateId) {
        Intent i = new Intent(activity, ActivityNoticeService.class);
        i.putExtra("extra_category_id", cateId);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("服务提醒");
        // Injection must come before loadNotices so that categoryId already holds the extra.
        ARouter.getInstance().inject(this);
        adapter = new NoticeAdapter(this, DensityUtil.dp2px(this, 10));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.onNoticeClick(ActivityNoticeService.this, position);
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvNoticeList.setLayoutManager(llm);
        rvNoticeList.setAdapter(adapter);
        presenter.loadNotices(categoryId);
        // Each scroll to the bottom passes the current item count, which counts the loaded rows.
        rvNoticeList.addOnScrollListener(new ScrollBottomListener(llm) {
            @Override
            public void onScrollToBottom() {
                presenter.loadMore(adapter.getItemCount(), categoryId);
            }
        });
    }

    @Override
    protected void initInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    public void showNotices(List<ServiceNotice> notices) {
        // A null or empty list shows the empty tip, and the list is still handed to setNewData.
        if (CollectionUtil.isEmpty(notices)) {
            noUrgesTip.setVisibility(View.VISIBLE);
        } else {
            noUrgesTip.setVisibility(View.GONE);
        }
        adapter.setNewData(notices);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isActive() {
        // Reports the screen as inactive once finishing has begun.
        return !isFinishing();
    }

    /**
     * Static, so it keeps its own context for creating body TextViews; itemSpacing is the top
     * margin in pixels between body lines.
     */
    static class NoticeAdapter extends EasyQuickAdapter {
        private Context context;
        private int itemSpacing;

        NoticeAdapter(Context context, int itemSpace) {
            super(R.layout.item_service_notice, new ArrayList());
            this.itemSpacing = itemSpace;
          this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindNotice(helper, (ServiceNotice)item);
        }

        protected void bindNotice(BaseViewHolder helper, ServiceNotice serviceNotice) {
            helper.setText(R.id.notice_title_tv, serviceNotice.getTitle());
            // The time is multiplied by 1000, so it is treated as seconds; 1000 becomes 1,000,000
            // ms. In this adapter, setGone(id, true) shows the view and false hides it, and a time
            // of zero or less hides the time field.
            if (serviceNotice.getTime() > 0) {
                helper.setText(R.id.notice_time_tv, DateUtil.formatDateTime(serviceNotice.getTime() * 1000L));
                helper.setGone(R.id.notice_time_tv, true);
            } else {
                helper.setGone(R.id.notice_time_tv, false);
            }
            // Without a body, the head line, the foot line and the body container are all hidden.
            if (serviceNotice.getBody() == null) {
                helper.setGone(R.id.notice_msg_header_tv, false);
                helper.setGone(R.id.notice_msg_mark_tv, false);
                helper.setGone(R.id.container_body_ll, false);
            } else {
                // The head line appears only when it exists with a non-empty value. Its colour
                // string is parsed when present, and text_black is used otherwise.
                if (serviceNotice.getBody().getHead() == null) {
                    helper.setGone(R.id.notice_msg_header_tv, false);
                } else {
                    ServiceNotice.ServiceNoticeBody head = serviceNotice.getBody().getHead();
                    if (TextUtils.isEmpty(head.getValue())) {
                        helper.setGone(R.id.notice_msg_header_tv, false);
                    } else {
                        helper.setGone(R.id.notice_msg_header_tv, true).setText(R.id.notice_msg_header_tv, head.getValue());
                        if (!TextUtils.isEmpty(head.getColor())) {
                            helper.setTextColor(R.id.notice_msg_header_tv, Color.parseColor(head.getColor()));
                        } else {
                            helper.setTextColor(
                                    R.id.notice_msg_header_tv, ContextHolder.getContext().getResources().getColor(R.color.text_black)
                            );
                        }
                    }
                }
                // The foot line follows the same rules as the head line.
                if (serviceNotice.getBody().getFoot() == null) {
                    helper.setGone(R.id.notice_msg_mark_tv, false);
                } else {
                    ServiceNotice.ServiceNoticeBody foot = serviceNotice.getBody().getFoot();
                    if (TextUtils.isEmpty(foot.getValue())) {
                        helper.setGone(R.id.notice_msg_mark_tv, false);
                    } else {
                        helper.setGone(R.id.notice_msg_mark_tv, true);
                        helper.setText(R.id.notice_msg_mark_tv, foot.getValue());
                        if (!TextUtils.isEmpty(foot.getColor())) {
                            helper.setTextColor(R.id.notice_msg_mark_tv, Color.parseColor(foot.getColor()));
                        } else {
                            helper.setTextColor(
                                    R.id.notice_msg_mark_tv, ContextHolder.getContext().getResources().getColor(R.color.text_black)
                            );
                        }
                    }
                }
                if (serviceNotice.getBody().getBody() == null) {
                    helper.setGone(R.id.container_body_ll, false);
                } else {
                    helper.setGone(R.id.container_body_ll, true);
                    LinearLayout container_body_ll = helper.getView(R.id.container_body_ll);
                    // Row views are recycled, so lines from the notice previously bound to this
                    // row are removed before new ones are added.
                    container_body_ll.removeAllViews();
                    List<ServiceNotice.ServiceNoticeBody> bodyList = serviceNotice.getBody().getBody();
                    // Each body entry gets its own 16sp TextView, placed itemSpacing below the one
                    // before it.
                    for (int i = 0; i < bodyList.size(); i++) {
                        TextView textView = new TextView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        layoutParams.topMargin = itemSpacing;
                        textView.setLayoutParams(layoutParams);
                        textView.setTextSize(16);

                        ServiceNotice.ServiceNoticeBody serviceNoticeBody = bodyList.get(i);
                        // A null or empty label becomes "", so the label span then covers no
                        // characters.
                        String label = "";
                        if (!TextUtils.isEmpty(serviceNoticeBody.getLabel())) {
                            label = serviceNoticeBody.getLabel();
                        }
                        // Example: label "Fee: " with value "5" gives "Fee: 5", with the label
                        // colour on [0, 5) and the value colour on [5, 6).
                        String txt = label + (serviceNoticeBody.getValue() == null ? "" : serviceNoticeBody.getValue());
                        SpannableString spannableString = new SpannableString(txt);

                        // Both colours fall back to R.color.black when their strings are empty.
                        int labelColor = TextUtils.isEmpty(
                                serviceNoticeBody.getLabelColor()) ? context.getResources().getColor(
                                R.color.black) : Color.parseColor(serviceNoticeBody.getLabelColor()
                        );
                        ForegroundColorSpan labelForegroundColorSpan = new ForegroundColorSpan(labelColor);
                        spannableString.setSpan(labelForegroundColorSpan, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        int color = TextUtils.isEmpty(serviceNoticeBody.getColor())
                                ? context.getResources().getColor(R.color.black) : Color.parseColor(serviceNoticeBody.getColor());
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                        // This span runs from the end of the label to the end of txt; a null value
                        // adds nothing to txt, so the span covers zero characters.
                        spannableString
                                .setSpan(foregroundColorSpan, label.length(), txt.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(spannableString);
                        if (textView.getParent() == null) {
                            container_body_ll.addView(textView);
                        }
                    }
                }
            }
        }
    }
}

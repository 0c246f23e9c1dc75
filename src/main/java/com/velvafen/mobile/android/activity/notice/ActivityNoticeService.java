/*
 * Shows the service notices of one category as a scrolling list with an empty-state tip.
 * createIntent packs the category id, and onCreate reads it back, sets up the adapter and layout
 * manager, asks the presenter to load, and adds a scroll listener. The presenter used there is
 * built in initViews after injection supplies dadaApiV1. The presenter answers through
 * showNotices, which toggles the empty tip and swaps the adapter's data. The nested adapter draws
 * each notice: title, optional time, optional coloured header and footer, and any number of
 * coloured label/value lines.
 */
package com.velvafen.mobile.android.activity.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.pojo.ServiceNotice;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.MainHandler;
import com.pelbeza.commons.tools.ScreenUtil;
import com.pelbeza.commons.tools.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class ActivityNoticeService extends BaseMvpActivity<NoticeServicePresenter> implements NoticeServiceView {

    @BindView(R.id.rv_notice_list)
    RecyclerView rvNoticeList;

    @BindView(R.id.no_urges)
    View noUrgesTip;

    NoticeServiceAdapter adapter;

    int categoryId;

    IDadaApiV1 dadaApiV1;

    /**
     * The extra key must match the one read in onCreate.
     */
    public static Intent createIntent(Activity activity, int categoryId) {
        Intent i = new Intent(activity, ActivityNoticeService.class);
        i.putExtra("extra_category_id", categoryId);
        return i;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("服务提醒");
        // With no extra present the category id falls back to 0.
        categoryId = getIntentExtras().getInt("extra_category_id", 0);

        // 10dp is converted to pixels once and reused as the top margin of every body line.
        adapter = new NoticeServiceAdapter(this, ScreenUtil.dip2px(this, 10f));
        adapter.setOnItemClickListener(new ServiceItemClickListener(this));
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvNoticeList.setLayoutManager(llm);
        rvNoticeList.setAdapter(adapter);

        // loadNotices needs the presenter that initViews creates.
        presenter.loadNotices(categoryId);

        rvNoticeList.addOnScrollListener(new NoticeScrollListener(this, llm));
    }

    @Override
    protected void initViews() {
        // Injection must come first; otherwise dadaApiV1 would still be null when passed to the
        // presenter.
        getActivityComponent().inject(this);
        presenter = new NoticeServicePresenter(dadaApiV1);
    }

    @Override
    public void showNotices(List<ServiceNotice> notices) {
        // A null or empty list shows the tip, but the adapter is still handed that list so old
        // rows are replaced.
        if (CollectionUtils.isEmpty(notices)) {
            noUrgesTip.setVisibility(View.VISIBLE);
        } else {
            noUrgesTip.setVisibility(View.GONE);
        }
        adapter.setNewData(notices);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean initToolbar() {
        // Toolbar setup is reported as done only while the activity is not finishing.
        return !isFinishing();
    }

    /**
     * Renders one ServiceNotice per row, building the body lines at bind time because their count
     * varies per notice.
     */
    static class NoticeServiceAdapter extends EasyQuickAdapter<ServiceNotice> {
        private int itemMargin;
        private Context context;

        NoticeServiceAdapter(Context context, int itemMargin) {
            // Starts with an empty list; rows arrive later through setNewData.
            super(R.layout.item_service_notice, new ArrayList<ServiceNotice>());
            this.itemMargin = itemMargin;
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceNotice item) {
            this.bindNotice(helper, item);
        }

        protected void bindNotice(BaseViewHolder holder, ServiceNotice data) {
            holder.setText(R.id.notice_title_tv, data.getTitle());

            // The boolean passed to setGone means visible, so a time of zero or less hides the
            // time view. The 1000L makes the multiplication long, so a value such as 2,000,000,000
            // seconds becomes 2,000,000,000,000 ms instead of overflowing int.
            if (data.getTime() > 0) {
                // the notice time is given in seconds
                holder.setText(R.id.notice_time_tv, TimeFormatter.formatDateTime(data.getTime() * 1000L));
                holder.setGone(R.id.notice_time_tv, true);
            } else {
                holder.setGone(R.id.notice_time_tv, false);
            }

            // With no body, header, footer and the body container are hidden.
            if (data.getBody() == null) {
                holder.setGone(R.id.notice_msg_header_tv, false);
                holder.setGone(R.id.notice_msg_mark_tv, false);
                holder.setGone(R.id.container_body_ll, false);
            } else {
                // The header shows only when it exists and has a non-empty value. A non-empty
                // colour string goes to Color.parseColor, which throws on a string it cannot read;
                // an empty one falls back to text_black.
                if (data.getBody().getHead() == null) {
                    holder.setGone(R.id.notice_msg_header_tv, false);
                } else {
                    ServiceNotice.ServiceNoticeBody head = data.getBody().getHead();
                    if (TextUtils.isEmpty(head.getValue())) {
                        holder.setGone(R.id.notice_msg_header_tv, false);
                    } else {
                        holder.setGone(R.id.notice_msg_header_tv, true);
                        holder.setText(R.id.notice_msg_header_tv, head.getValue());
                        if (!TextUtils.isEmpty(head.getColor())) {
                            holder.setTextColor(R.id.notice_msg_header_tv, Color.parseColor(head.getColor()));
                        } else {
                            holder.setTextColor(R.id.notice_msg_header_tv, MainHandler.getAppContext().getResources().getColor(R.color.text_black));
                        }
                    }
                }

                // The footer follows the same rules as the header.
                if (data.getBody().getFoot() == null) {
                    holder.setGone(R.id.notice_msg_mark_tv, false);
                } else {
                    ServiceNotice.ServiceNoticeBody foot = data.getBody().getFoot();
                    if (TextUtils.isEmpty(foot.getValue())) {
                        holder.setGone(R.id.notice_msg_mark_tv, false);
                    } else {
                        holder.setGone(R.id.notice_msg_mark_tv, true);
                        holder.setText(R.id.notice_msg_mark_tv, foot.getValue());
                        if (!TextUtils.isEmpty(foot.getColor())) {
                            holder.setTextColor(R.id.notice_msg_mark_tv, Color.parseColor(foot.getColor()));
                        } else {
                            holder.setTextColor(R.id.notice_msg_mark_tv, MainHandler.getAppContext().getResources().getColor(R.color.text_black));
                        }
                    }
                }

                if (data.getBody().getBody() == null) {
                    holder.setGone(R.id.container_body_ll, false);
                } else {
                    holder.setGone(R.id.container_body_ll, true);
                    LinearLayout bodyll = holder.getView(R.id.container_body_ll);
                    // Rows are recycled, so lines left over from a previously bound notice must be
                    // removed before new ones are added.
                    bodyll.removeAllViews();
                    List<ServiceNotice.ServiceNoticeBody> bodies = data.getBody().getBody();
                    // One TextView is created per body entry, so a notice with three entries gets
                    // three lines.
                    for (int i = 0; i < bodies.size(); i++) {
                        TextView tv = new TextView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = itemMargin;
                        tv.setLayoutParams(params);
                        tv.setTextSize(16);
                        ServiceNotice.ServiceNoticeBody body = bodies.get(i);
                        // Null label and null value both become "", so the spans below never index
                        // past txt.
                        String label = TextUtils.isEmpty(body.getLabel()) ? "" : body.getLabel();
                        String txt = label + (body.getValue() == null ? "" : body.getValue());
                        SpannableString spannableString = new SpannableString(txt);
                        // label and value are colored separately
                        int labelColor = TextUtils.isEmpty(body.getLabelColor()) ?
                                context.getResources().getColor(R.color.black) :
                                Color.parseColor(body.getLabelColor());
                        // For label "Fee: " and value "3", txt has length 6: the label colour
                        // covers 0 to 5 and the value colour 5 to 6. An empty label gives a
                        // zero-length first span.
                        spannableString.setSpan(new ForegroundColorSpan(labelColor), 0,
                                label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        int valueColor = TextUtils.isEmpty(body.getColor()) ?
                                context.getResources().getColor(R.color.black) :
                                Color.parseColor(body.getColor());
                        spannableString.setSpan(new ForegroundColorSpan(valueColor), label.length(),
                                txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setText(spannableString);

                        // A freshly created TextView has no parent, so every line is added.
                        if (tv.getParent() == null) {
                            bodyll.addView(tv);
                        }
                    }
                }
            }
        }
    }

}

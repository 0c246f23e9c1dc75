/*
 * Empty-state view for a task list: it shows a tip text and the QR promotion card. setPromo passes
 * the promotion to the card and gives the tip area a fixed height when the card hides itself.
 * initListView attaches an observer to the list's adapter that shows the tip only while the list
 * has no data rows, and detaching the view unregisters it.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.promote.IndexPromote;
import com.pelbeza.commons.tools.ScreenUtils;

public class QRMyTasksEmptyView extends LinearLayout {
    @BindView(R.id.empty_margin_top)
    TextView emptyTv;
    @BindView(R.id.qr_code_promo)
    QRCodePromoView qrCodePromo;
    /**
     * Set by initListView; the observer reads its adapter and header and footer counts on every
     * change.
     */
    ListView listView;

    public QRMyTasksEmptyView(Context context) {
        this(context, null);
    }

    public QRMyTasksEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRMyTasksEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.my_task_order_list_empty, this);
        ButterKnife.bind(this);
    }

    /**
     * 设置二维码宣传语
     */
    public void setPromo(IndexPromote indexPromote, String noDataTips) {
        // The card is updated first because the visibility it sets inside setPromo decides whether
        // the tip area gets a fixed 150dp height.
        qrCodePromo.setPromo(indexPromote);
        if (qrCodePromo.getVisibility() == View.GONE) {
            ViewGroup.LayoutParams layoutParams = emptyTv.getLayoutParams();
            layoutParams.height = ScreenUtils.dip2px(getContext(), 150);
            emptyTv.setLayoutParams(layoutParams);
        }
        // An empty tip keeps the text from the layout.
        if (!TextUtils.isEmpty(noDataTips))
            emptyTv.setText(noDataTips);
    }

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            // Header and footer views are subtracted from the adapter count; e.g. 3 items with 1
            // header and 1 footer give 1, which hides the tip.
            int listSize = (listView.getAdapter() == null ? 0 : listView.getAdapter().getCount()) -
                    (listView.getFooterViewsCount() + listView.getHeaderViewsCount());
            if (listSize > 0) {
                emptyTv.setVisibility(View.GONE);
            } else {
                emptyTv.setVisibility(View.VISIBLE);
            }
        }
    };

    public void initListView(ListView listView) {
        this.listView = listView;
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            // Only an adapter already set when this is called gets observed, so this must follow
            // setAdapter.
            if (adapter != null) {
                adapter.registerDataSetObserver(dataSetObserver);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listView != null && listView.getAdapter() != null) {
            // Unregistering an observer that was never registered throws, as when the adapter was
            // set after initListView; the exception is logged.
            try {
                listView.getAdapter().unregisterDataSetObserver(dataSetObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

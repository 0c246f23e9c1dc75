/*
 * Shows a resident's finished orders as a grid of up to three per row, with paged loading.
 * loadData fetches one page of orders using the filter string "4,6" and merges it into orderList.
 * It then regroups the whole list into rows of up to three and hands the rows to the adapter,
 * keeping the flat list as the adapter's object. isRefreshing blocks overlapping requests.
 * refreshData restarts from page 1, onLoadMore requests the next page, and FinishedOrderHolder
 * draws one row and opens the order detail screen when a cell's image is tapped.
 */
package com.velvafen.mobile.android.fragment.resident;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.resident.ActivityResidentOrderDetail;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.resident.OnlineOrder;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.PicassoUtil;
import com.pelbeza.commons.tools.DensityUtils;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Util;

import java.util.ArrayList;
import java.util.List;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import retrofit.RetrofitError;

public class FragmentOrderListComplete extends FragmentOrderBase implements OverScrollListView.OnLoadMoreListener {

    @InjectView(R.id.task_pull_list)
    OverScrollListView refreshableListview;
    @InjectView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Page length. A response with exactly this many orders enables load-more, since more may
     * follow.
     */
    private static final int PAGE_SIZE = 12;
    /**
     * 1-based page to request next; it is advanced only after a successful response.
     */
    int page = 1;
    /**
     * Rows for the adapter, each holding up to three orders, rebuilt from orderList on every
     * successful load.
     */
    List<ArrayList<OnlineOrder>> orderShowList = new ArrayList<>();
    ModelAdapter<ArrayList<OnlineOrder>> adapter;
    /**
     * Set while a request is in flight. Each callback path clears it, so a failed load does not
     * block later ones.
     */
    boolean isRefreshing;
    /**
     * Flat list of every order loaded so far. It is replaced on page 1 and appended to on later
     * pages.
     */
    List<OnlineOrder> orderList;

    @InjectView(android.R.id.empty)
    TextView emptyTV;

    @Override
    public void refreshData() {
        // Resetting page makes the next success clear the adapter and replace orderList instead of
        // appending to it.
        page = 1;
        loadData();
    }

    void loadData() {
        // Drops a refresh or load-more that arrives while another request is pending, so the same
        // page cannot be appended twice.
        if (isRefreshing) {
            return;
        }

        isRefreshing = true;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        DadaApi.v1_0().orderList(
                User.get().getUserid(),
                "4,6",
                page,
                PAGE_SIZE,
                new RestOkCallback(getActivity()) {

                    @Override
                    public void onOk(ResponseBody response) {
                        // A missing list is treated as an empty page, so the grouping below still
                        // runs and load-more is turned off.
                        List<OnlineOrder> orders = response.getContentChildsAs("list", OnlineOrder.class);
                        if (orders == null) {
                            orders = new ArrayList<OnlineOrder>();
                        }
                        // page still holds the number just requested, since it is incremented only
                        // near the end of this method.
                        if (page == 1) {
                            adapter.clear();
                            orderList = orders;
                            refreshableListview.resetLoadMoreFooterView();
                        } else {
                            orderList.addAll(orders);
                        }
                        // Rows are rebuilt from the whole flat list, so a previous short last row
                        // is refilled. For example, 14 orders give count 4 and remainder 2: four
                        // full rows and one row of two. Loading 12 more makes 26: eight full rows
                        // and one of two.
                        orderShowList.clear();
                        int size = orderList.size();
                        int remainder = size % 3;
                        int count = size / 3;

                        //分成每个item里显示3条tiem的arrayList
                        for (int i = 0; i < count; i++) {
                            ArrayList<OnlineOrder> orders1 = new ArrayList<OnlineOrder>();
                            orders1.add(orderList.get(i * 3));
                            orders1.add(orderList.get(i * 3 + 1));
                            orders1.add(orderList.get(i * 3 + 2));
                            orderShowList.add(orders1);
                        }
                        //余下的item处理
                        ArrayList<OnlineOrder> orders1 = new ArrayList<OnlineOrder>();
                        for (int i = 0; i < remainder; i++) {
                            DevUtil.d("jj", "remainder:" + i);
                            orders1.add(orderList.get(count * 3 + i));
                        }
                        // The partial row is added only when remainder is non-zero, so a multiple
                        // of three leaves no empty row.
                        if (orders1.size() != 0) {
                            orderShowList.add(orders1);
                        }

                        adapter.setItems(orderShowList);
                        // The flat list is stored on the adapter so holders can reach every loaded
                        // order.
                        adapter.setObject(orderList);

                        page++;
                        refreshableListview.finishLoadingMore();
                        // orders is this page's list, not orderList, so a short page (for example
                        // 7 of 12) disables further load-more.
                        refreshableListview.enableLoadMore(orders.size() == PAGE_SIZE);
                        progressBar.setVisibility(View.GONE);
                        isRefreshing = false;
                    }

                    @Override
                    public void onFailed(ResponseBody error) {
                        // Both failure paths stop the load-more footer, hide the progress bar and
                        // clear isRefreshing. They leave page unchanged, so the next load requests
                        // the same page again.
                        super.onFailed(error);
                        refreshableListview.finishLoadingMore();
                        progressBar.setVisibility(View.GONE);
                        isRefreshing = false;
                    }

                    @Override
                    protected void onError(RetrofitError retrofitError) {
                        super.onError(retrofitError);
                        refreshableListview.finishLoadingMore();
                        progressBar.setVisibility(View.GONE);
                        isRefreshing = false;
                    }
                }
        );
    }

    @Override
    public void initView() {
        // Inflated with no parent; the list uses it as the footer for loading more.
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footer, null);
        refreshableListview.setPullToLoadMoreFooterView(footerView);
        refreshableListview.setOnLoadMoreListener(this);
        refreshableListview.setEmptyView(emptyTV);
        // The adapter builds a FinishedOrderHolder for each row. It must exist before any load
        // response arrives, because onOk calls adapter.clear and setItems.
        adapter = new ModelAdapter<>(getActivity(), FinishedOrderHolder.class);
        refreshableListview.setAdapter(adapter);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_resident_finished;
    }

    @Override
    public void onLoadMore() {
        loadData();
    }


    /**
     * Row holder for three cells. The annotation names the row layout, and the view lists are
     * filled in cell order.
     */
    @ItemViewId(R.layout.item_grid_finished_order)
    public static class FinishedOrderHolder extends ModelAdapter.ViewHolder<ArrayList<OnlineOrder>> {
        Activity activity;
        private ArrayList<OnlineOrder> orderResidentList;
        ModelAdapter<ArrayList<OnlineOrder>> adapter;

        @InjectViews({R.id.id_image1, R.id.id_image2, R.id.id_image3})
        List<ImageView> imageIVs;

        @InjectViews({R.id.tv_empty1, R.id.tv_empty2, R.id.tv_empty3})
        List<TextView> tvEmptys;

        @InjectViews({R.id.tv_text_pai1, R.id.tv_text_pai2, R.id.tv_text_pai3})
        List<TextView> tvTextPai;

        @InjectViews({R.id.complete_info1_tv, R.id.complete_info2_tv, R.id.complete_info3_tv})
        List<TextView> completeInfoTVs;

        @InjectViews({R.id.complete_info1_fl, R.id.complete_info2_fl, R.id.complete_info3_fl})
        List<FrameLayout> completeInfoFLs;

        @Override
        public void init(View convertView) {
            super.init(convertView);
            // The row's context is cast to Activity and used for image loading and for starting
            // the detail screen, so rows must be inflated from an Activity context.
            activity = (Activity) convertView.getContext();
        }

        @Override
        public void update(ArrayList<OnlineOrder> orderList, ModelAdapter<ArrayList<OnlineOrder>> adapter) {
            this.orderResidentList = orderList;
            this.adapter = adapter;
            // Row height is set to a third of the screen width minus 12.5dp, posted so it runs
            // after update returns. For example, on a 1080-pixel-wide screen at density 3 this is
            // 360 minus 37.5, about 322 pixels.
            convertView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams l1 = convertView.getLayoutParams();
                    l1.height = Util.getScreenWidth(convertView.getContext()) / 3 - DensityUtils.dip2px(convertView.getContext(), 12.5f) ;
                    convertView.setLayoutParams(l1);
                }
            });

            // All three cells are hidden first, and then only the first orderList.size() are
            // shown. A short last row therefore leaves its unused cells invisible but still taking
            // space.
            for (FrameLayout ll : completeInfoFLs) {
                ll.setVisibility(View.INVISIBLE);
            }
            for (int i = 0, size = orderList.size(); i < size; i++) {
                OnlineOrder order = orderList.get(i);
                completeInfoFLs.get(i).setVisibility(View.VISIBLE);
                // Pic type "2" shows the empty text and label instead of an image; any other type
                // loads the order picture with a gray placeholder. equals is called on
                // getPic_type, so a null type throws here.
                if (order.getPic_type().equals("2")) {
                    tvEmptys.get(i).setVisibility(View.VISIBLE);
                    tvTextPai.get(i).setVisibility(View.VISIBLE);
                } else {
                    tvEmptys.get(i).setVisibility(View.GONE);
                    tvTextPai.get(i).setVisibility(View.GONE);
                    PicassoUtil.load(activity, order.getPicPathOrUrl()).placeholder(R.color.gray).into(imageIVs.get(i));
                }
                // The completion info appears only for status 4 orders whose pic type is not "2".
                if (order.getOrder_status() == 4 && !order.getPic_type().equals("2")) {
                    ViewUtils.visible(completeInfoTVs.get(i));
                } else {
                    ViewUtils.gone(completeInfoTVs.get(i));
                }
            }
        }

        @OnClick({R.id.id_image1, R.id.id_image2, R.id.id_image3})
        void clickImage(ImageView iv) {
            // The tapped view's position in imageIVs is its cell index, which is also the order's
            // index in this row's list.
            int index = imageIVs.indexOf(iv);
            OnlineOrder order = orderResidentList.get(index);
            ArrayList<OnlineOrder> list = (ArrayList<OnlineOrder>) adapter.getObject();

            ArrayList<OnlineOrder> orderLi = new ArrayList<>();
            for (OnlineOrder orderL : list) {
                if (orderL.getOrder_status() == order.getOrder_status()) {
                    orderLi.add(orderL);
                }
            }

            // Only the tapped order's id is passed to the detail screen.
            ActivityResidentOrderDetail.startByOrderId(activity, order.getOrder_id());
        }
    }
}

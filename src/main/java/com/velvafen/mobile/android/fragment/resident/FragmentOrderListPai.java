/*
 * Shows the current Transporter's orders to pick up, lets the user tick several rows, and reports
 * the ticked orders to the server. refreshData loads rows into a ModelAdapter built in initView,
 * so initView must run first. onItemClick toggles rows in the field list, which holds the current
 * selection and drives the pickup button's visibility. markPick leads to a confirmation dialog
 * whose confirm button sends the selected order ids, then reloads the list on success.
 */
package com.velvafen.mobile.android.fragment.resident;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.c.b_2;
import com.c.c;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.resident.OrderPai;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

public class FragmentOrderListPai extends FragmentOrderBase{

    @InjectView(R.id.local_order_pai) ListView listView;
    @InjectView(R.id.id_progress_bar) ProgressBar progressBar;
    @InjectView(R.id.pickup_tv) Button btnPickup;
    @InjectView(android.R.id.empty) TextView emptyTV;

    /**
     * Holds the selected orders, separate from the rows on screen, which live in adapter.
     * refreshData and the reselect button both empty it.
     */
    List<OrderPai> list = new ArrayList<>();

    ModelAdapter<OrderPai> adapter;


    /**
     * The null check covers network callbacks that arrive after the view injector's reset has
     * nulled progressBar.
     */
    public void setVisible(int visibility) {
        if (this.progressBar != null)
            this.progressBar.setVisibility(visibility);//gone / visible
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_resident_order_list_pai;
    }

    @Override
    public void refreshData() {
        // 刷新代领订单列表
        list.clear();
        this.setVisible(View.VISIBLE);
        DadaApi.v2_0().orderPaiList(Transporter.get().getId(), new RestOkCallback() {
            @Override
            public void onOk(ResponseBody responseBody) {
                setVisible(View.GONE);
                // This local list holds the server's rows and shadows the selection field, which
                // was already emptied at the start of refreshData.
                List<OrderPai> list = responseBody.getContentAsList(OrderPai.class);
                adapter.clear();
                adapter.addItems(list);
            }

            @Override
            public void onFailed(ResponseBody rb) {
                super.onFailed(rb);
                setVisible(View.GONE);
            }

            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                setVisible(View.GONE);
            }
        });
    }

    /**
     * Toggles the tapped order: the first tap adds it to list and marks it selected, and a second
     * tap on the same order removes it. For example, tapping row 0 once makes list size 1 and
     * shows the pickup button; tapping it again brings the size back to 0 and hides the button.
     * notifyDataSetChanged makes the visible rows rerun update, so each check mark follows
     * isSelected.
     */
    @OnItemClick(R.id.local_order_pai) public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // 点击代领订单列表中某一项触发
        OrderPai order = adapter.getItems().get(position);
        if (!list.contains(order)) {
            list.add(order);
            order.setIsSelected(true);
        } else {
            list.remove(order);
            order.setIsSelected(false);
        }
        if (list.size() == 0) {
            btnPickup.setVisibility(View.GONE);
        } else {
            btnPickup.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        NBSEventTraceEngine.onItemClickExit();
    }

    @OnClick(R.id.pickup_tv) void markPick() {
        // Only the else branch reaches the pickup confirmation; the other branch builds a dialog
        // with just a cancel button and passes it to b_2.b before showing it.
        if (c.a) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setNegativeButton("取消", null)
                    .create();
            b_2.b(dialog);
            dialog.show();
        } else {
            // 显示（取货确定）弹框
            showPaiOrderCertainDialog();
        }

    }

    void showPaiOrderCertainDialog() {
        // There is nothing to confirm when no order is selected.
        if (list.size() == 0) {
            return;
        }
        String numbers = "";
        // Builds the id text for the message. Supplier ids 12 and 34 give "# 12  # 34  ", and the
        // message shows the count 2 followed by that text.
        for (OrderPai order : list) {
            numbers += "# " + order.getSupplier_order_id() + "  ";
        }
        new AlertDialog.Builder(getActivity()).setTitle("请确认你的取货是否正确")
                .setMessage("共取货" + list.size() + "个订单\n" + numbers).setNegativeButton("重新选择",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reselect clears the flag on every adapter row as well as emptying the
                        // selection list, so the check marks and the list stay in step.
                        for (OrderPai order : adapter.getItems()) {
                            order.setIsSelected(false);
                        }
                        list.clear();
                        adapter.notifyDataSetChanged();
                        btnPickup.setVisibility(View.GONE);
                    }
                }).setPositiveButton("确认取货", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String[] array = null;
                List<String> idlist = new ArrayList<>();
                // The server receives ids from getOrder_id, while the dialog showed supplier order
                // ids.
                for (OrderPai order : list) {
                    idlist.add(order.getOrder_id());
                }
                array = idlist.toArray(new String[idlist.size()]);

                Map<String, Object> params = new HashMap<>();
                params.put("user_id", Transporter.get().getId());
                params.put("order_ids", array);
                // 取货完成通知服务器，重新请求代领列表数据
                DadaApi.v2_0().addOrderPai(params, new RestOkCallback() {
                            @Override
                            public void onOk(ResponseBody body) {
                                // On success the rows reload, which also empties the selection,
                                // and the button is hidden.
                                refreshData();
                                btnPickup.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailed(ResponseBody body) {
                                // Error code "114" opens DialogUtil's insurance dialog with the
                                // server's message; any other failure keeps the callback's default
                                // handling.
                                if ("114".equals(body.getErrorCode())){
                                    // 保险提示
                                    DialogUtil.showInsuranceDialog(getActivity(), body.getErrorMsg());
                                } else {
                                    super.onFailed(body);
                                }
                            }
                        });
            }
        }).create().show();
    }

    @Override
    public void initView() {
        // With emptyTV as its empty view, the ListView shows emptyTV whenever the adapter has no
        // rows, including before the first load finishes.
        listView.setEmptyView(emptyTV);
        adapter = new ModelAdapter<>(getActivity(), PaiOrderHolder.class);
        listView.setAdapter(adapter);
    }

    @ItemViewId(R.layout.item_pai_order_list)
    public static class PaiOrderHolder extends ModelAdapter.ViewHolder<OrderPai> {
        @InjectView(R.id.tv_order_pai_number) TextView tvNumber;
        @InjectView(R.id.iv_pai_selected) ImageView ivSelected;
        @InjectView(R.id.tv_pai_order_address) TextView tvOrderAddress;
        @InjectView(R.id.tv_pa_order_phone) TextView tvPhone;

        @Override
        public void update(OrderPai orderPai, ModelAdapter<OrderPai> adapter) {
            tvNumber.setText("#" + orderPai.getSupplier_order_id());
            tvOrderAddress.setText(orderPai.getReciever_address());
            tvPhone.setText(orderPai.getReciever_phone());
            // INVISIBLE rather than GONE keeps the check mark's space, so the row text does not
            // shift when the selection changes.
            if (orderPai.isSelected()) {
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                ivSelected.setVisibility(View.INVISIBLE);
            }
        }
    }
}

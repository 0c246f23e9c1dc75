/*
 * Shows the logged-in user's history of face-pay orders. onCreate attaches a ModelAdapter that
 * builds rows with FacePayHoler, and loadPayList fetches the orders by user id and adds them. An
 * empty result hides the tabs and divider and shows a no-data message. A failed or errored request
 * closes the screen. FacePayHoler.update fills one row with the order's id, fee, creation time and
 * a coloured state label.
 */
package com.velvafen.mobile.android.activity.account;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.pojo.FacePayInfo;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.DevUtil;

import java.util.List;

import retrofit.RetrofitError;

public class ActivityFacePayList extends BaseToolbarActivity {
    @InjectView(R.id.lv_pay)
    ListView lvPayed;
    @InjectView(R.id.llay_tabs)
    LinearLayout llayTabs;
    @InjectView(R.id.tv_no_data)
    TextView tvNoData;
    /**
     * Created in onCreate only for a logged-in user; loadPayList's callback adds rows to it.
     */
    ModelAdapter<FacePayInfo> adapter;
    @InjectView(R.id.v_top_Line)
    View line;

    @Override
    protected int contentView() {
        return R.layout.activity_face_pay_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (User.isLogin()) {
            setTitle("当面付历史订单");
            // The adapter receives the holder class, which names its row layout through
            // @ItemViewId and has a public no-argument constructor.
            adapter = new ModelAdapter<>(getActivity(), FacePayHoler.class);
            lvPayed.setAdapter(adapter);
            loadPayList();
        }
    }


    private void loadPayList() {
        DadaApplication.getInstance().getApiV1().v1_0().showPayResultList(User.get().getUserid(), new RestOkCallback(getActivity(), true) {
            public void onOk(ResponseBody responseBody) {

                DevUtil.d("qw", responseBody.getContent());
                // Parses the "orderList" child of the response into FacePayInfo items.
                List<FacePayInfo> list = responseBody.getContentChildsAs("orderList", FacePayInfo.class);
                // The tabs and the divider are hidden and the no-data text is shown only here.
                // Because the list loads once, these views are never restored.
                if (list.size() == 0) {
                    ViewUtils.gone(llayTabs);
                    ViewUtils.gone(line);
                    ViewUtils.visible(tvNoData);

                }
                adapter.addItems(list);
            }

            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                // Closes the screen on a network error, after the base handling has run.
                finish();
            }

            @Override
            public void onFailed(ResponseBody responseBody) {
                super.onFailed(responseBody);
                finish();
            }
        });
    }

    @ItemViewId(R.layout.view_face_pay_item)
    public static class FacePayHoler extends ModelAdapter.ViewHolder<FacePayInfo> {
        @InjectView(R.id.tv_order_id)
        TextView tvOrderId;
        @InjectView(R.id.tv_order_fee)
        TextView tvOrderFee;
        @InjectView(R.id.tv_order_state)
        TextView tvOrderState;
        @InjectView(R.id.tv_order_creat_time)
        TextView tvOrderCreatTime;

        public FacePayHoler() {
        }

        public void update(FacePayInfo item, ModelAdapter<FacePayInfo> adapter) {
            // The order state arrives as a string and is parsed to an int, so a non-numeric value
            // throws. A value outside 1 to 7 matches no case, and the label keeps its current text
            // and colour.
            switch (Integer.parseInt(item.getOrderState())) {
                case 1:
                    tvOrderState.setText("未支付");
                    tvOrderState.setTextColor(Color.RED);
                    break;
                case 2:
                // States 2 through 6 all show the same red "not yet split" label.
                case 3:
                case 4:
                case 5:
                case 6:
                    tvOrderState.setText("未分账");
                    tvOrderState.setTextColor(Color.RED);
                    break;
                case 7:
                    tvOrderState.setTextColor(Color.BLACK);
                    tvOrderState.setText("已分账");
                    break;
            }
            tvOrderId.setText(item.getOrderId());
            tvOrderCreatTime.setText(item.getCreateTiem());
            // The fee is shown with the yuan suffix "元".
            tvOrderFee.setText(item.getOrderFee() + "元");


        }
    }
}

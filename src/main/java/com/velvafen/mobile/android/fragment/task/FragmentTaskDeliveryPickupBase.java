/*
 * Shared layout and detail list for the delivery and pickup steps. showDescriptionInfo turns a
 * server DescriptionInfo into rows: bottom items of action type 3 become buttons, and main items
 * become OrderDescItemView rows whose right-side clicks come back to onClick, which opens the
 * dispatch dialog, dials a number or starts a receipt photo. The row that needs a receipt paper is
 * remembered so onFinishCompress can show the compressed photo in it.
 */
package com.velvafen.mobile.android.fragment.task;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.DescriptionInfo;
import com.velvafen.mobile.android.pojo.DescriptionInfo.ActionColumn;
import com.velvafen.mobile.android.pojo.DescriptionInfo.BottomItem;
import com.velvafen.mobile.android.pojo.DescriptionInfo.MainItem;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.view.OrderDescItemBtn;
import com.velvafen.mobile.android.view.OrderDescItemView;
import com.velvafen.mobile.android.view.OrderDescItemView.RightClickListener;
import com.velvafen.mobile.library.pojo.PhotoTaker;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PhoneUtil;

import java.util.List;

public abstract class FragmentTaskDeliveryPickupBase extends FragmentTaskBase implements RightClickListener {
    /**
     * The last row in the current details that needs a paper photo; null until details with such a
     * row are shown.
     */
    OrderDescItemView paperItemView;

    LinearLayout descLL;
    LinearLayout descBottomLL;
    Button operationBtn;
    /**
     * Latest details passed to showDescriptionInfo; null until the first successful load.
     */
    DescriptionInfo descriptionInfo;

    @Override
    protected int contentView() {
        return R.layout.frag_task_delivery_pickup;
    }

    // action types: 1 shows the dispatch details, 3 calls the given number, 2 takes a receipt photo
    @Override
    public void onClick(ActionColumn actionColumn, OrderDescItemView v) {
        if (actionColumn.getActionType() == 1) {
            DialogUtil.buildDispatchingDialog(getActivity(), order).setTitle("配送详情")
                    .setPositiveButton("关闭", null).create().show();
        } else if (actionColumn.getActionType() == 3) {
            // Dials the value of the action's first parameter, so the list needs at least one
            // entry.
            PhoneUtil.callSysPhoneUI(getActivity(), actionColumn.getParams().get(0).getValue());
        } else if (actionColumn.getActionType() == 2) {
            // Any earlier PhotoTaker is replaced; onActivityResult matches the result against this
            // one's request codes.
            photoTaker = new PhotoTaker(0);
            photoTaker.showDialog(getActivity());
        }
    }

    @Override
    public void onFinishCompress() {
        // Called from the upload task's progress step on the UI thread; with no paper row there is
        // nowhere to show the photo.
        if (paperItemView != null) {
            DevUtil.d("zqt", "end2=" + System.currentTimeMillis());
            paperItemView.showPaper(photoTaker.getFilePath());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These views are found before super.onViewCreated because it calls updateUI, whose
        // override here uses operationBtn.
        descLL = (LinearLayout) view.findViewById(R.id.ll_task_detail_container);
        descBottomLL = (LinearLayout) view.findViewById(R.id.ll_task_detail_bottom);
        operationBtn = (Button) view.findViewById(R.id.bt_task_dispatch);
        super.onViewCreated(view, savedInstanceState);
    }

    void showDescriptionInfo(DescriptionInfo descriptionInfo) {
        this.descriptionInfo = descriptionInfo;
        // Clearing both containers makes repeated calls replace the rows instead of adding to
        // them.
        descLL.removeAllViews();
        descBottomLL.removeAllViews();
        for (BottomItem bottomItem : descriptionInfo.getBottomContent()) {
            // Only bottom items of action type 3 become buttons; the rest are skipped.
            if (bottomItem.getActionType() == 3) {
                OrderDescItemBtn orderDescItemBtn = new OrderDescItemBtn(getActivity(), bottomItem);
                descBottomLL.addView(orderDescItemBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        List<MainItem> mainContent = descriptionInfo.getMainContent();
        for (MainItem mainItem : mainContent) {
            // The flag is true for the item whose indexOf is the last index; with three items only
            // the third gets true.
            OrderDescItemView orderDescItemView = new OrderDescItemView(getActivity(), mainItem,
                    mainContent.indexOf(mainItem) == mainContent.size() - 1);
            if (orderDescItemView.shouldTakePaper()) {
                paperItemView = orderDescItemView;
                ActionColumn actionColumn = orderDescItemView.getFirstActionColumn();
                // A local photo is shown over the server picture, so a photo taken or restored
                // before the details loaded stays visible.
                if (photoTaker != null) {
                    paperItemView.showPaper(photoTaker.getFilePath());
                } else {
                    paperItemView.showPaper(actionColumn.getPicture());
                }
            }
            orderDescItemView.setRightClickListener(this);
            descLL.addView(orderDescItemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void updateUI(Order order) {
        super.updateUI(order);
        // After the base fills the views, the spacer is sized to the operation button.
        updateBottomLayout(operationBtn);
    }
}

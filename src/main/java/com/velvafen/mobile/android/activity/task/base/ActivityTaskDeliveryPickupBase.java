/*
 * A shared base for delivery and pickup task screens. It renders a serialized DescriptionInfo from
 * the intent extras into two LinearLayouts and reacts to taps on item action columns. onCreate
 * binds the views, reads the info and then builds the layout. showDescriptionInfo clears and
 * rebuilds both containers and remembers the item that asks for a photo. Action type 1 opens a
 * dispatch-details dialog, type 3 dials the first param's value, and type 2 starts a PhotoTaker.
 * onFinishCompress then shows the compressed photo on the remembered item.
 */
package com.velvafen.mobile.android.activity.task.base;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.DescriptionInfo;
import com.velvafen.mobile.android.pojo.DescriptionInfo.ActionColumn;
import com.velvafen.mobile.android.pojo.DescriptionInfo.MainItem;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.constants.Extras;
import com.velvafen.mobile.android.view.OrderDescItemBtn;
import com.velvafen.mobile.android.view.OrderDescItemView;
import com.velvafen.mobile.library.pojo.PhotoTaker;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PhoneUtil;

import java.util.List;

public abstract class ActivityTaskDeliveryPickupBase extends ActivityTaskDetailBase implements OrderDescItemView.RightClickListener {

    protected LinearLayout descLL;
    protected LinearLayout descBottomLL;
    protected Button operationBtn;

    /**
     * It is read from the extras in onCreate and must be non-null before showDescriptionInfo runs,
     * because that method iterates both of its lists.
     */
    protected DescriptionInfo descriptionInfo;

    @Override
    public void onClick(ActionColumn actionColumn, OrderDescItemView view) {
        if (actionColumn.getActionType() == 1) {
            DialogUtil.buildDispatchingDialog(this, order)
                    .setTitle("配送详情")
                    .setPositiveButton("关闭", null)
                    .create().show();
        } else if (actionColumn.getActionType() == 3) {
            // This expects at least one param, since get(0) throws on an empty list.
            PhoneUtil.callSysPhoneUI(ActivityTaskDeliveryPickupBase.this, actionColumn.getParams().get(0).getValue());
        } else if (actionColumn.getActionType() == 2) {
            // A fresh taker replaces any earlier one, so a previous photo path no longer shows on
            // later rebuilds.
            photoTaker = new PhotoTaker(0);
            photoTaker.showDialog(ActivityTaskDeliveryPickupBase.this);
        }
    }

    @Override
    protected int contentView() {
        return R.layout.act_task;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        descLL = (LinearLayout) findViewById(R.id.descLL);
        descBottomLL = (LinearLayout) findViewById(R.id.descBottomLL);
        operationBtn = (Button) findViewById(R.id.operationBtn);

        // The views and descriptionInfo are assigned before showDescriptionInfo, which
        // dereferences both.
        descriptionInfo = (DescriptionInfo) getIntentExtras().getSerializable(Extras.EXTRA_DESCRIPTION_INFO);
        updateBottomLayout(operationBtn);
        showDescriptionInfo();
    }

    /**
     * This holds the item that asks for a photo. If several items ask, the last one built wins. It
     * stays null when none asks, which switches off the photo check in subclasses.
     */
    protected OrderDescItemView paperItemView;

    @Override
    public void onFinishCompress() {
        // Without a photo item there is nowhere to show the file, so the result is ignored.
        if (paperItemView != null) {
            DevUtil.d("zqt", "end2=" + System.currentTimeMillis());
            paperItemView.showPaper(photoTaker.getFilePath());
        }
    }

    protected void showDescriptionInfo() {
        // Clearing first lets the method run again without duplicating rows.
        descLL.removeAllViews();
        descBottomLL.removeAllViews();

        for (DescriptionInfo.BottomItem bottomItem : descriptionInfo.getBottomContent()) {
            // Only bottom items with action type 3 become buttons. Bottom items of any other type
            // are skipped.
            if (bottomItem.getActionType() == 3) {
                descBottomLL.addView(new OrderDescItemBtn(this, bottomItem),
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        List<MainItem> mainContent = descriptionInfo.getMainContent();

        for (MainItem mainItem : mainContent) {
            // The last-item flag compares indexOf with the final index. For example, with three
            // items only the one at index 2, which equals size minus 1, is marked last.
            OrderDescItemView descItemView = new OrderDescItemView(this, mainItem,
                    mainContent.indexOf(mainItem) == mainContent.size() - 1);

            if (descItemView.shouldTakePaper()) {
                paperItemView = descItemView;
                ActionColumn actionColumn = descItemView.getFirstActionColumn();
                // A photo taken in this session takes precedence over the picture already stored
                // on the first action column.
                if (photoTaker != null) {
                    paperItemView.showPaper(photoTaker.getFilePath());
                } else {
                    paperItemView.showPaper(actionColumn.getPicture());
                }
            }

            // Every item reports right-side taps back to onClick above.
            descItemView.setRightClickListener(this);
            descLL.addView(descItemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

}

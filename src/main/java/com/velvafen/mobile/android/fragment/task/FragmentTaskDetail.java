/*
 * Shows a task's details and lets the user accept it or attach a receipt photo. newInstance stores
 * the Order in the fragment arguments. updateUI fills the injected views from an Order, choosing
 * which rows, buttons and images appear from its address, status and photo flags. Clicking the
 * paper row creates a PhotoTaker; onFinishCompress copies the resulting file path into the order
 * and shows it, and tapping the image opens whatever the order's receipt URL then holds. Accepting
 * passes through a confirmation dialog to the listener's onAcceptTask. order, photoTaker and
 * listener are inherited from the superclass.
 */
package com.velvafen.mobile.android.fragment.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityLargeImage;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.tools.DateUtil;
import com.velvafen.mobile.android.constants.Extras;
import com.velvafen.mobile.library.pojo.PhotoTaker;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Date;

import org.apmem.tools.layouts.FlowLayout;

public class FragmentTaskDetail extends FragmentTaskBase {
    @InjectView(R.id.blankView) View blankView;
    @InjectView(R.id.bottomLL) LinearLayout bottomLL;
    @InjectView(R.id.flowLayout) FlowLayout flowLayout;
    @InjectView(R.id.earningsTV) TextView earningsTV;
    @InjectView(R.id.distanceBetweenYouTV) TextView distanceBetweenYouTV;
    @InjectView(R.id.expectGetTimeTV) TextView expectGetTimeTV;
    @InjectView(R.id.supplierNameTV) TextView supplierNameTV;
    @InjectView(R.id.supplierPhoneTV) TextView supplierPhoneTV;
    @InjectView(R.id.supplierCellPhoneTV) TextView supplierCellPhoneTV;
    @InjectView(R.id.distanceBetweenTV) TextView distanceBetweenTV;
    @InjectView(R.id.distanceBetweenLL) LinearLayout distanceBetweenLL;
    @InjectView(R.id.receiverNameTV) TextView receiverNameTV;
    @InjectView(R.id.receiverPhoneTV) TextView receiverPhoneTV;
    @InjectView(R.id.receiverRouteTV) TextView receiverRouteTV;
    @InjectView(R.id.dispatchDescTV) TextView dispatchDescTV;
    @InjectView(R.id.dispatchDescTipTV) TextView dispatchDescTipTV;
    @InjectView(R.id.idTV) TextView idTV;
    @InjectView(R.id.timeTV) TextView timeTV;
    @InjectView(R.id.grabBtn) Button grabBtn;
    @InjectView(R.id.paperLL) LinearLayout paperLL;
    @InjectView(R.id.paperMainLL) LinearLayout paperMainLL;
    @InjectView(R.id.paperImageLL) LinearLayout paperImageLL;
    @InjectView(R.id.paperIV) ImageView paperIV;

    /**
     * The order travels as a Serializable argument rather than through a constructor, because
     * fragment arguments are kept when the framework recreates the fragment.
     */
    public static FragmentTaskDetail newInstance(Order order) {
        FragmentTaskDetail fragmentTaskDetail = new FragmentTaskDetail();
        Bundle args = new Bundle();
        args.putSerializable(Extras.EXTRA_ORDER, order);
        fragmentTaskDetail.setArguments(args);
        return fragmentTaskDetail;
    }

    /**
     * Reads the photoTaker that clickPaperLL created. With a non-empty path, the order's receipt
     * URL becomes that local file path, so a later clickPaperIV opens the new photo. An empty path
     * leaves both the order and the views unchanged.
     */
    @Override public void onFinishCompress() {
        if (!TextUtils.isEmpty(photoTaker.getFilePath())) {
            order.setOrder_receipt_url(photoTaker.getFilePath());
            paperImageLL.setVisibility(View.VISIBLE);
            paperIV.setImageURI(Uri.fromFile(new File(photoTaker.getFilePath())));
        }
    }

    @Override protected int contentView() {
        return R.layout.fragment_task_detail;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bottomLL is handed to the inherited updateBottomLayout only after super.onViewCreated
        // has returned.
        updateBottomLayout(bottomLL);
    }

    /**
     * order.getTags() must be non-null, since a for-each over null throws.
     */
    @Override public void updateUI(Order order) {
        super.updateUI(order);
        // Clearing first lets updateUI run repeatedly; without it, each call would append another
        // copy of every tag.
        flowLayout.removeAllViews();
        for (Tag tag : order.getTags()) {
            TextView textView = (TextView) View.inflate(getActivity(), R.layout.layout_flow_tag, null);
            textView.setText(tag.getName());
            // mutate gives this tag its own drawable state. Without it, recolouring one tag would
            // also recolour every tag inflated from the same layout. tag.getColor must be a colour
            // string that Color.parseColor accepts, such as #FF8800, or parsing throws.
            GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
            drawable.setColor(Color.parseColor(tag.getColor()));
            flowLayout.addView(textView);
        }
        // Earnings are shown with the currency suffix 元 appended.
        earningsTV.setText(order.getEarnings() + "元");
        distanceBetweenYouTV.setText(order.distanceBetweenYou());

        // An empty receiver address shows 现在 (now) as the fetch time and hides the distance row.
        // Otherwise the expected fetch time, given in seconds, is scaled to milliseconds, so
        // 1500000000 becomes 1500000000000, and the distance row is shown.
        if (TextUtils.isEmpty(order.getReceiver_address())) {
            expectGetTimeTV.setText("现在");
            distanceBetweenLL.setVisibility(View.GONE);
        } else {
            expectGetTimeTV.setText(DateUtil.format1(order.getExpect_fetch_time() * 1000L));
            distanceBetweenLL.setVisibility(View.VISIBLE);
            distanceBetweenTV.setText(Order.formatDistance(order.distanceBetween()));
        }

        supplierNameTV.setText(order.getSupplier_name());
        supplierPhoneTV.setText(order.getSupplier_phone());
        supplierCellPhoneTV.setText(order.getSupplier_mobile());
        // The landline row hides when its value is empty, while the mobile number row keeps its
        // visibility.
        supplierPhoneTV.setVisibility(TextUtils.isEmpty(order.getSupplier_phone()) ? View.GONE : View.VISIBLE);
        receiverPhoneTV.setText(order.getReceiver_phone());
        receiverNameTV.setText(order.getReceiver_name());
        dispatchDescTV.setText(order.getOrder_info());
        dispatchDescTipTV.setVisibility(View.GONE);
        idTV.setText("任务编号:" + order.getId());
        // The creation time is also in seconds and is multiplied by 1000L before the Date is
        // built.
        timeTV.setText("发布时间:" + DateUtil.FORMAT1.format(new Date(order.getCreate_time() * 1000L)));
        // Only status 1 shows the accept button.
        grabBtn.setVisibility(order.getOrder_status() == 1 ? View.VISIBLE : View.GONE);
        // The receipt section appears only when the order needs a photo (flag 1) and its status is
        // 4. Inside it, a local photo from photoTaker takes precedence over the stored receipt
        // URL; with neither, the image row hides. photoTaker is null-checked because it may not
        // have been set yet.
        if (order.getIs_need_taken_photo() == 1 && order.getOrder_status() == 4) {
            paperLL.setVisibility(View.VISIBLE);
            if (photoTaker != null && !TextUtils.isEmpty(photoTaker.getFilePath())) {
                paperImageLL.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(new File(photoTaker.getFilePath())).into(paperIV);
            } else if (!TextUtils.isEmpty(order.getOrder_receipt_url())) {
                paperImageLL.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(order.getOrder_receipt_url()).into(paperIV);
            } else {
                paperImageLL.setVisibility(View.GONE);
            }
        } else {
            paperLL.setVisibility(View.GONE);
        }
    }

    /**
     * The override only attaches the click binding; the behaviour is the inherited one.
     */
    @Override @OnClick(R.id.receiverRouteTV) void receiverRoute() {
        super.receiverRoute();
    }

    @Override @OnClick(R.id.supplierRouteTV) void supplierRoute() {
        super.supplierRoute();
    }

    /**
     * Choosing 取消 (cancel) just closes the dialog; only 确认 (confirm) reaches
     * listener.onAcceptTask.
     */
    @OnClick(R.id.grabBtn) void grabOrder() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("确认接单")
                .setMessage("请确认是否接单？\n接单后如不能在指定的时间内取货，将影响您以后接单的成功率，严重者将被禁止接单")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        listener.onAcceptTask();
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * Each click replaces photoTaker, so a previously taken path is dropped from this fragment.
     * The order keeps any URL that onFinishCompress already wrote.
     */
    @OnClick(R.id.paperMainLL) void clickPaperLL() {
        photoTaker = new PhotoTaker();
        photoTaker.showDialog(getActivity());
    }

    /**
     * Passes the order's receipt URL, which after onFinishCompress is a local file path rather
     * than a remote address.
     */
    @OnClick(R.id.paperIV) void clickPaperIV() {
        startActivity(new Intent(getActivity(), ActivityLargeImage.class).putExtra(Extras.EXTRA_IMAGE,
                order.getOrder_receipt_url()));
    }
}

/*
 * Shows a task's order details and lets the user act on it. onCreate reads the task id, fills the
 * bound views from the inherited order through initUI and updates the bottom bar. When the
 * launching intent carries pop-up entries, it then shows a dialog that leads back to the main
 * screen. Click handlers accept the order or dial the receiver, open receipt or order pictures
 * full size, load the order picture on demand and start a receipt photo capture. onFinishCompress
 * writes the captured file path into the order, so later receipt views use the local file.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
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
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.activity.task.base.ActivityTaskDetailBase;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.PopInfo;
import com.pelbeza.commons.tools.DateUtil;
import com.velvafen.mobile.android.constants.Extras;
import com.velvafen.mobile.library.pojo.PhotoTaker;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.Strings;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class ActivityTaskDetail extends ActivityTaskDetailBase {

    @InjectView(R.id.blank_view) View blankView;
    @InjectView(R.id.ll_bottom) LinearLayout bottomLL;

    @InjectView(R.id.tags_container) FlowLayout flowLayout;
    @InjectView(R.id.tv_earned) TextView earningsTV;
    @InjectView(R.id.tv_distance_between_you) TextView distanceBetweenYouTV;
    @InjectView(R.id.tv_excepet_time) TextView expectGetTimeTV;

    @InjectView(R.id.organise_name) TextView supplierNameTV;
    @InjectView(R.id.organise_tel) TextView supplierPhoneTV;
    @InjectView(R.id.organise_mobile) TextView supplierCellPhoneTV;
    @InjectView(R.id.distance_between) TextView distanceBetweenTV;
    @InjectView(R.id.rl_distance_between_supplier_and_receiver) LinearLayout distanceBetweenLL;

    @InjectView(R.id.contact_name) TextView receiverNameTV;
    @InjectView(R.id.contact_phone) TextView receiverPhoneTV;
    @InjectView(R.id.address_to) TextView receiverRouteTV;
    /**
     * Overridden only so the click binding on the receiver address view reaches the inherited
     * behaviour.
     */
    @Override
    @OnClick(R.id.address_to) public void receiverRoute() {
        super.receiverRoute();
    }

    @InjectView(R.id.tv_dispatch_description) TextView dispatchDescTV;
    @InjectView(R.id.tv_dispatch_description_tip) TextView dispatchDescTipTV;
    @InjectView(R.id.taskId) TextView idTV;
    @InjectView(R.id.publish_time) TextView timeTV;
    @InjectView(R.id.bt_grab_task) Button grabBtn;

    /**
     * Each click replaces photoTaker with a fresh instance, which drops any path from an earlier
     * capture. onFinishCompress and initUI read the path from whichever instance is current.
     */
    @OnClick(R.id.plane_main_ll)
    void clickPaperLL() {
        photoTaker = new PhotoTaker();
        photoTaker.showDialog(this);
    }
    @InjectView(R.id.plane_main_ll) LinearLayout paperMainLL;
    @InjectView(R.id.paper_image_ll) LinearLayout paperImageLL;
    /**
     * After onFinishCompress, the receipt URL holds a local file path rather than a remote
     * address.
     */
    @OnClick(R.id.paper_iv)
    void clickPaperIV() {
        startActivity(new Intent(this, ActivityLargeImage.class)
                .putExtra(Extras.EXTRA_IMAGE, order.getOrder_receipt_url()));
    }
    @InjectView(R.id.paper_iv) ImageView paperIV;
    @InjectView(R.id.plane_ll) LinearLayout paperLL;

    @InjectView(R.id.picture_container) LinearLayout pictureLL;

    @OnClick(R.id.tv_picture_download)
    void downloadOrderPic() {

        // The link is hidden before loading starts and is shown again on error, together with a
        // toast, so the user can retry.
        downloadTV.setVisibility(View.GONE);
        Picasso.with(this).load(order.getOrder_picture_url())
                .into(pictureIV, new Callback() {
                    @Override public void onSuccess() {
                        pictureIV.setVisibility(View.VISIBLE);
                    }
                    @Override public void onError() {
                        Toasts.shortToast(ActivityTaskDetail.this, "\u52a0\u8f7d\u56fe\u7247\u5931\u8d25\uff01");
                        downloadTV.setVisibility(View.VISIBLE);
                    }
                });

        // The full-size listener is attached at once, before the load finishes, and each call
        // replaces the previous listener. The view becomes visible only after onSuccess runs.
        pictureIV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(ActivityTaskDetail.this, ActivityLargeImage.class)
                        .putExtra(Extras.EXTRA_IMAGE, order.getOrder_picture_url()));
            }
        });
    }
    @InjectView(R.id.tv_picture_download) TextView downloadTV;
    @InjectView(R.id.picture) ImageView pictureIV;

    /**
     * Bundle.getInt yields 0 when the extra is absent; the value is passed on when the task is
     * accepted.
     */
    int taskId;
    ArrayList<PopInfo> infos;

    /**
     * Status 1 is the only case that offers acceptance, matching the label initUI puts on this
     * button; any other status dials the receiver directly. Only the positive button accepts, and
     * the negative button has no listener and just closes the dialog.
     */
    @OnClick(R.id.bt_grab_task) void grabOrderOrCallPhone() {
        if (order.getOrder_status() == 1) {
            new AlertDialog.Builder(ActivityTaskDetail.this)
                    .setTitle("\u786e\u8ba4\u63a5\u5355")
                    .setMessage("\u8bf7\u786e\u8ba4\u662f\u5426\u63a5\u5355\uff1f\n\u63a5\u5355\u540e\u5982\u4e0d\u80fd\u5728\u6307\u5b9a\u7684\u65f6\u95f4\u5185\u53d6\u8d27\uff0c\u5c06\u5f71\u54cd\u60a8\u4ee5\u540e\u63a5\u5355\u7684\u6210\u529f\u7387\uff0c\u4e25\u91cd\u8005\u5c06\u88ab\u7981\u6b62\u63a5\u5355")
                    .setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            onAcceptTask();
                        }
                    }).setNegativeButton("\u53d6\u6d88", null).create().show();
        } else {
            PhoneUtil.callSysPhoneUI(this, order.getReceiver_phone());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI needs the bound views and order ready once super.onCreate returns. The pop-up is
        // shown last, over the filled screen.
        taskId = getIntentExtras().getInt(Extras.EXTRA_TASK_ID);
        initUI();
        updateBottomLayout(bottomLL);
        showPopIfNeed();
    }

    private void showPopIfNeed() {
        // Unchecked cast: the extra must be an ArrayList of PopInfo; without it no dialog appears.
        infos = (ArrayList<PopInfo>) getIntentExtras().getSerializable(Extras.EXTRA_POPINFO);
        if (infos != null) {
            String content = "";
            // Each entry's text is a format string filled with its parameter values in order, each
            // wrapped in big tags. For text "%s of %s" with values 2 and 5 this yields
            // "<big>2</big> of <big>5</big><br>". An empty list still shows the dialog, with an
            // empty message.
            for (PopInfo info : infos) {
                String desc = info.getText();
                List<PopInfo.Param> ps = info.getParams();
                String[] args = new String[ps.size()];
                for (int index = 0; index < args.length; index ++) {
                    args[index] = "<big>" + ps.get(index).getValue() + "</big>";
                }
                // The cast passes the array as the varargs list itself, not as a single argument.
                String show = String.format(desc, (Object[]) args);
                content += (show + "<br>");

            }
            new AlertDialog.Builder(this)
                    .setIcon(getResources().getDrawable(R.drawable.task_dispatch_icon))
                    .setTitle("\u8d27\u9001\u5230\u4e86\uff01")
                    .setMessage(Html.fromHtml(content))
                    .setNegativeButton("\u7ee7\u7eed\u63a5\u5355", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(ActivityTaskDetail.this, ActivityMain.class)
                            .putExtra(Extras.EXTRA_TAB_ITEM, 0));
                            finish();
                        }
                    })
                    .setPositiveButton("\u67e5\u770b\u6211\u7684\u4efb\u52a1", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(ActivityTaskDetail.this, ActivityMain.class)
                                    .putExtra(Extras.EXTRA_TAB_ITEM, 1));
                            finish();
                        }
                    })
                    .create().show();
        }
    }

    public void onAcceptTask() {
        startByOrderStatusWithLocate(this, order, true, 2,
                taskId);
    }

    public void initUI() {

        pictureLL.setPadding(0, 0, 0, 0);

        // Tags are rebuilt from scratch, so calling initUI again does not duplicate them.
        flowLayout.removeAllViews();
        for (Tag tag : order.getTags()) {
            TextView textView = (TextView) View.inflate(this, R.layout.v_tag, null);
            textView.setText(tag.getName());
            // mutate gives this tag's background its own state, so colouring it does not recolour
            // other tags inflated from the same resource. Color.parseColor throws on a colour
            // string it cannot parse.
            GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
            drawable.setColor(Color.parseColor(tag.getColor()));
            flowLayout.addView(textView);
        }

        earningsTV.setText(Strings.price(order.getEarnings()) + "\u5143");
        distanceBetweenYouTV.setText(order.distanceBetweenYou());
        // Times arrive in seconds; multiplying by a long 1000 keeps the millisecond value in long
        // range, e.g. 90 becomes 90000.
        expectGetTimeTV.setText(DateUtil.format1(order.getExpect_fetch_time() * 1000L));

        // An empty address or a coordinate of exactly 0.0 counts as unknown, and the distance row
        // is then hidden.
        if (TextUtils.isEmpty(order.getReceiver_address()) || order.getReceiver_lat() == 0.0 ||
                order.getReceiver_lng() == 0.0) {
            distanceBetweenLL.setVisibility(View.GONE);
        } else {
            distanceBetweenLL.setVisibility(View.VISIBLE);
            distanceBetweenTV.setText(Order.formatDistance(order.distanceBetween()));
        }

        supplierNameTV.setText(order.getSupplier_name());
        supplierPhoneTV.setText(order.getSupplier_phone());
        supplierCellPhoneTV.setText(order.getSupplier_mobile());

        // Only the landline row hides when empty; the mobile number is always shown.
        supplierPhoneTV.setVisibility(TextUtils.isEmpty(order.getSupplier_phone()) ? View.GONE
                : View.VISIBLE);

        receiverPhoneTV.setText(order.getReceiver_phone());
        receiverNameTV.setText(order.getReceiver_name());
        dispatchDescTV.setText(order.getOrder_info());

        dispatchDescTipTV.setVisibility(View.GONE);

        idTV.setText("\u4efb\u52a1\u7f16\u53f7:" + order.getId());
        timeTV.setText("\u53d1\u5e03\u65f6\u95f4:" + DateUtil.FORMAT1.format(new Date(order.getCreate_time() * 1000L)));
        grabBtn.setText(order.getOrder_status() == 1 ? "\u62a2\u5355" : "\u8054\u7cfb\u6536\u8d27\u4eba");


        // The receipt section needs both a required photo and status 4. A local photo from
        // photoTaker takes precedence over the receipt URL. With neither, only the image row hides
        // and the section itself stays visible.
        if (order.getIs_need_taken_photo() == 1 && order.getOrder_status() == 4) {
            paperLL.setVisibility(View.VISIBLE);
            if (photoTaker != null && !TextUtils.isEmpty(photoTaker.getFilePath())) {
                paperImageLL.setVisibility(View.VISIBLE);
                Picasso.with(this).load(new File(photoTaker.getFilePath()))
                        .into(paperIV);
            } else if (!TextUtils.isEmpty(order.getOrder_receipt_url())) {
                paperImageLL.setVisibility(View.VISIBLE);
                Picasso.with(this).load(order.getOrder_receipt_url())
                    .into(paperIV);
            } else {
                paperImageLL.setVisibility(View.GONE);
            }
        } else {
            paperLL.setVisibility(View.GONE);
        }

        // The picture block depends only on the URL; the image itself is loaded only when
        // downloadOrderPic runs.
        pictureLL.setVisibility(!TextUtils.isEmpty(order.getOrder_picture_url()) ? View.VISIBLE
                : View.GONE);


    }

    @Override
    public void onFinishCompress() {
        // With an empty path nothing changes; otherwise the local path replaces the order's
        // receipt URL.
        if (!TextUtils.isEmpty(photoTaker.getFilePath())) {
            order.setOrder_receipt_url(photoTaker.getFilePath());
            paperImageLL.setVisibility(View.VISIBLE);
            paperIV.setImageURI(Uri.fromFile(new File(photoTaker.getFilePath())));
        }
    }

    /**
     * Like receiverRoute, this is overridden only to bind the click on phone_to; the injector does
     * not store that view.
     */
    @Override
    @OnClick(R.id.phone_to)
    public void supplierRoute() {
        super.supplierRoute();
    }

    @Override
    protected int contentView() {
        return R.layout.a_taskdetail;
    }
}

/*
 * Sets up the photo step for a goods check. It reads the delivery id and process info from the
 * arguments and names the screen and its upload button. It also builds a header with the
 * prohibited-goods notice. One to six photos are allowed, and before upload an action sheet asks
 * for confirmation, whose confirm choice goes to UploadConfirmListener.
 */
package com.velvafen.mobile.android.activity.photo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.lifecycle.LifecycleOwner;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtil;

public class P2JdExpressTakePhotoPresenter extends BaseTakePhotoPresenter {

    long deliveryId;
    IDeliveryProcess processInfo;

    public P2JdExpressTakePhotoPresenter(LifecycleOwner lifecycleOwner, Bundle args) {
        super(lifecycleOwner, args);
    }

    @Override
    protected void restoreArguments(Bundle args) {
        // Keys "delivery_id" and "processInfo" must match what the caller put into the bundle.
        deliveryId = args.getLong("delivery_id");
        processInfo = (IDeliveryProcess) args.getSerializable("processInfo");
    }

    @Override
    protected void initTexts() {
        getView().showTitle("拍摄物品");
        getView().showOperationText("确认上传");
    }

    @Override
    protected View createHeaderView(Context ctx) {
        View headerView = View.inflate(ctx, R.layout.header_fetch_by_photo, null);
        TextView t1 = headerView.findViewById(R.id.take_photo_tip_tv_1);
        // Without this movement method the tel: links in the notice would show but not respond to
        // taps.
        t1.setMovementMethod(LinkMovementMethod.getInstance());
        // The text passes through Html.fromHtml twice; the outer call parses the string form of
        // the inner call's result, and that second pass produces the colored, bold links.
        t1.setText(Html.fromHtml(Html.fromHtml("<![CDATA[1、请验视配送物品是否为违禁物品及其他法律法规禁止配送的物品，如经验视为违禁及禁止配送物品请及时联系平台客服" +
                " <font color='#1C89EA'><a href=\"tel:400-555-0100\"><b>400-555-0100</b></a></font>，并拨打 <font " +
                "color='#1C89EA'><a href=\"tel:110\"><b>110</b></a></font> 报警；]]>").toString()));

        TextView t2 = headerView.findViewById(R.id.take_photo_tip_tv_2);
        t2.setText(R.string.take_photo_for_goods_warning_msg_2_least_1);

        headerView.findViewById(R.id.ll_rules_of_contraband).setOnClickListener(new ContrabandRulesClickListener(this, ctx));

        return headerView;
    }

    @Override
    protected int getMaxPhotoCount() {
        // Kept in step with getMinPhotoCount below and with the toast in onPhotoRequired, which
        // names the minimum of 1.
        return 6;
    }

    @Override
    protected int getMinPhotoCount() {
        return 1;
    }

    @Override
    protected void onPhotoRequired() {
        ToastUtil.show("请上传至少1张货品实拍图");
    }

    @Override
    public void showPhotoDialog(Activity activity) {
        // Offers cancel plus one confirm item; the sheet can also be dismissed without choosing.
        new MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet, 0, "uploadJdExpressPhotos")
                .setTitle("确认上传")
                .setMessage((CharSequence) "请确认上传货品照片的清晰度!")
                .setCancelTitle(activity.getString(R.string.cancel))
                .setOtherTitles(new String[]{activity.getString(R.string.confirm)})
                .setOnItemClickListener2(new UploadConfirmListener(this, activity))
                .build()
                .setCancelable(true)
                .show();
    }
}

/*
 * Shows a bottom-sheet dialog as an activity reached by its ARouter path, and uses the tiroType
 * extra to choose which presenter load to start. Type 1 asks for the training process, type 2 for
 * the remaining order count, and any other value ends the activity at once. The TiroView callbacks
 * forward to dialog2, or for type 2 open a separate alert. Dismissing the sheet or clicking the
 * alert finishes the activity, and destruction posts a DownloadManager event.
 */
package com.velvafen.mobile.android.home.active;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.BaseBottomDialogActivity;
import com.velvafen.mobile.android.event.DownloadManager;
import com.velvafen.mobile.android.home.active.view.TiroView;
import com.velvafen.mobile.android.home.active.presenter.TiroPresenter;
import com.velvafen.mobile.android.home.active.dialog.TiroBottomSheetDialog;
import com.velvafen.mobile.android.pojo.tiro.TiroTrainingProcessV2;
import com.velvafen.mobile.android.view.BaseBottomSheet;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

@Route(path = "/main/tiroActivity")
public class TiroDialogActivity extends BaseBottomDialogActivity implements TiroView {

    /**
     * Must be non-null by the time onCreate calls one of its load methods.
     */
    TiroPresenter presenter;

    @Autowired(name="tiroType", required=true)
    int tiroType;

    /**
     * Created in createDialog; each TiroView callback below that touches the sheet dereferences
     * it, so createDialog must have run first.
     */
    private TiroBottomSheetDialog dialog2;



    @Override
    protected void injectComponent() {
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }
    @Override
    public BaseBottomSheet createDialog() {
        dialog2 = new TiroBottomSheetDialog(this);
        // The close button only closes the sheet; the activity finishes from the dismiss listener,
        // not here.
        dialog2.setOnCloseListener(new TiroBottomSheetDialog.CloseListener() {
            @Override
            public void onClose() {
                dialog2.closeSheet();
            }
        });
        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        return dialog2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the branch below, because tiroType keeps its default 0 until ARouter
        // copies the extra in.
        ARouter.getInstance().inject(this);
        if (tiroType == 1) {
            presenter.loadTrainingProcess();
        } else if (tiroType == 2) {
            presenter.loadLeftOrders();
        } else {
            // Unknown types, including a missing extra that leaves 0, end the activity without
            // loading anything.
            finish();
        }
    }

    @Override
    protected int getDialogHeight() {
        return 0;
    }

    @Override
    public void setDialogTitle(String title) {
        dialog2.setTitleText(title);
    }

    @Override
    public void loadDialogUrl(String url) {
        dialog2.loadFooterUrl(url);
    }

    @Override
    public void hideFooter() {
        dialog2.hideFooter();
    }

    @Override
    public void setMaskClickUrl(final String url) {
        // Replaces any earlier mask listener; a click opens url in ActivityWebView and then
        // finishes this activity so the sheet does not stay behind it.
        dialog2.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ActivityWebView.createIntent(TiroDialogActivity.this, url));
                finish();
            }
        });
    }

    @Override
    public void clearMaskClick() {
        dialog2.setMaskClickListener(null);
    }

    @Override
    public void showOrders(ArrayList<TiroTrainingProcessV2> datas) {
        // Rows go into the adapter before the sheet is shown, so it opens already filled.
        dialog2.replaceOrders(datas);
        dialog2.showSheet();
    }

    @Override
    public void showLeftOrdersDialog(int leftOrder, final String orderUrl) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tiro_left_orders, null);
        TextView tvTip = view.findViewById(R.id.tv_tiro_order_tip);
        // buildUseUpTip picks either the highlighted count message or the used-up string, based on
        // leftOrder.
        tvTip.setText(buildUseUpTip(this, leftOrder));

        // The header image depends on whether any orders remain; for example, leftOrder 0 shows
        // the used-up icon.
        MultiDialogView dialogView = new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 0, "tiroOrdersLeft")
            .setHeaderImageRes(leftOrder > 0 ? R.drawable.icon_offline_train : R.drawable.icon_tiro_bill_use_up)
            .setCustomView(view)
            .setTitle(getString(R.string.offline_train))
            .setCancelTitle(getString(R.string.show_me_later))
            .setOtherTitles(new String[] { getString(R.string.sign_for_field_training) })
            .setOnItemClickListener2(new DialogItemClickListener(this) {
                @Override
                public void onDialogItemClick(Object dialog, int index) {
                    // Index 0 is the single entry from setOtherTitles and opens orderUrl. Any
                    // other index skips that, and every click ends in closeView, which finishes
                    // the activity.
                    if (index == 0) {
                        getActivity().startActivity(ActivityWebView.createIntent(getActivity(), orderUrl));
                    }
                    closeView();
                }
            }).build();
        dialogView.setCanceledOnTouchOutside(true);
        dialogView.show();
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on the default EventBus after super.onDestroy, so subscribers hear of it each
        // time this activity is destroyed.
        EventBus.getDefault().post(new DownloadManager());
    }

    private SpannableString buildUseUpTip(Activity activity, int leftOrder) {
        String tip;
        if (leftOrder > 0) {
            tip = "根据当前城市的要求，您再接" + leftOrder + "单后将必须参加实地培训。";
            SpannableString tipSpanable = new SpannableString(tip);
            // count holds the digits of leftOrder, and the surrounding text has no digits, so
            // indexOf finds the number itself. For example, leftOrder 12 gives count "12" and the
            // span colors just those two characters.
            String count = "" + leftOrder;
            tipSpanable.setSpan(new ForegroundColorSpan(Color.parseColor("#EA413A")), tip.indexOf(count), tip.indexOf(count) + count.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return tipSpanable;
        } else {
            // Zero or negative counts get the plain used-up message with no color span.
            tip = activity.getString(R.string.use_up_experience_order);
            return new SpannableString(tip);
        }
    }
}

/*
 * Hosts the training bottom sheet as a routed activity whose flow depends on the tiroType extra: 1
 * loads the training process, 2 loads the remaining-order count, and any other value finishes the
 * activity at once. The injected presenter answers through the TiroView callbacks here, which pass
 * the results on to the sheet made in createDialog. The sheet opens only when the training list
 * arrives. Closing the sheet dismisses it, the dismissal finishes the activity, and destroying the
 * activity posts a TiroDismissEvent.
 */
package com.velvafen.mobile.android.home.tiro;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.event.TiroDismissEvent;
import com.velvafen.mobile.android.home.BaseBottomDialogActivity;
import com.velvafen.mobile.android.pojo.tiro.TiroTrainingProcessV2;
import com.velvafen.mobile.android.view.BaseBottomSheetDialog;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import javax.inject.Inject;

@Route(path = "/main/tiroActivity")
public class TiroDialogActivity extends BaseBottomDialogActivity implements TiroView {
    @Inject
    TiroController presenter;
    @Autowired(name = "tiroType",required = true)
    int tiroType;
    private TiroBottomSheetDialog sheetDialog;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public BaseBottomSheetDialog createDialog() {
        sheetDialog = new TiroBottomSheetDialog(this);
        sheetDialog.setOnCloseListener(new TiroBottomSheetDialog.OnCloseListener() {
            @Override
            public void onClose() {
                // Closing only dismisses the sheet; it is the dismiss listener below that finishes
                // the activity.
                sheetDialog.closeDialog();
            }
        });
        sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        return sheetDialog;
    }

    @Override
    protected void injectDependencies() {
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Router injection must run before tiroType is read below. Without it the field keeps its
        // default of 0 and the activity finishes.
        ARouter.getInstance().inject(this);
        if (tiroType == 1) {
            presenter.loadTrainingProcess();
        } else if (tiroType == 2) {
            presenter.loadLeftOrders();
        } else {
            finish();
        }
    }



    @Override
    public void showTitle(String title) {
        sheetDialog.setTitle(title);
    }

    @Override
    public void showWebPage(String url) {
        sheetDialog.showTiroWeb(url);
    }

    @Override
    public void hideContent() {
        sheetDialog.hideFooter();
    }

    @Override
    public void setMaskUrl(final String url) {
        // Tapping the mask opens the URL through ActivityWebView and finishes this activity
        // without waiting for the sheet to be dismissed.
        sheetDialog.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ActivityWebView.createIntent(TiroDialogActivity.this, url));
                finish();
            }
        });
    }

    @Override
    public void clearMaskClick() {
        sheetDialog.setMaskClickListener(null);
    }

    @Override
    public void showTrainingList(ArrayList<TiroTrainingProcessV2> data) {
        sheetDialog.setData(data);
        // The data is set before open() so that the sheet appears already filled.
        sheetDialog.open();
    }

    @Override
    public void showLeftOrdersDialog(final int leftCount, final String url) {
        View tipView = LayoutInflater.from(this).inflate(R.layout.dialog_tiro_left_orders, null);
        ((TextView) tipView.findViewById(R.id.tv_tiro_order_tip)).setText(createTipText(this, leftCount));
        // The header image depends on whether any orders remain: a count of 0 or below picks the
        // used-up icon.
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 0, "tiroOrdersLeft")
                .setHeaderImageRes(leftCount > 0 ? R.drawable.icon_offline_train : R.drawable.icon_tiro_bill_use_up)
                .setCustomView(tipView)
                .setTitle(getString(R.string.offline_train))
                .setCancelTitle(getString(R.string.show_me_later))
                .setOtherTitles(new String[]{getString(R.string.sign_for_field_training)})
                .setOnItemClickListener2(new DialogItemClickListener(this) {
                    @Override
                    public void onDialogItemClick(Object obj, int position) {
                        // Position 0 is the only entry passed to setOtherTitles, and it opens the
                        // given URL. Whatever the position, the activity then finishes.
                        if (position == 0) {
                            getActivity().startActivity(ActivityWebView.createIntent(getActivity(), url));
                        }
                        closeSelf();
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }

    @Override
    public void closeSelf() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posting here, after super.onDestroy, tells listeners the dialog is gone whichever path
        // finished the activity.
        EventBus.getDefault().post(new TiroDismissEvent());
    }

    /**
     * With a positive count, the tip text embeds the number and a colored span covers exactly its
     * digits. The fixed text has no digits, so the first indexOf match is the count; for example,
     * 12 gives a span of two characters starting where "12" appears. A count of 0 or less uses the
     * used-up string resource instead.
     */
    private SpannableString createTipText(Activity activity, int leftOrderCount) {
        SpannableString spannableString;
        if (leftOrderCount > 0) {
            String tip = "根据当前城市的要求，您再接" + leftOrderCount + "单后将必须参加实地培训。";
            spannableString = new SpannableString(tip);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EA413A")), tip.indexOf("" + leftOrderCount), tip.indexOf("" + leftOrderCount) + String.valueOf(leftOrderCount).length(), 17);
        } else {
            spannableString = new SpannableString(activity.getString(R.string.use_up_experience_order));
        }
        return spannableString;
    }
}

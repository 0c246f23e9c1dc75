package app.core.delivery.resident.bank;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.pojo.BankCardInfo;
import com.velvafen.mobile.resident.R;

import java.lang.ref.WeakReference;

import app.common.permission.DateUtils2;
import app.core.click.ClickGuard;
import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import app.util3.SharedPrefs;

/**
 * The bind-bank-card card of the resident home (its flBankCard frame): shown while the courier has
 * no bank card bound (the card info answers 5006, as on the bank card screen), opening the bind
 * screen on a tap; its close button hides it for the rest of the day, as the land home's card.
 * setBankFloatingVisibility hides it or brings it back (while a random check counts down).
 */
public class BankFloatingHelper {
    private static final String CLOSED_DATE_KEY = "resident_home_bank_card_closed";

    private static WeakReference<FrameLayout> containerRef = new WeakReference<>(null);
    private static boolean needShow = false;

    public static void showBankFloating(Fragment fragment, FrameLayout container) {
        containerRef = new WeakReference<>(container);
        if (container == null) {
            return;
        }
        String today = DateUtils2.formatDate(System.currentTimeMillis());
        if (today.equals(SharedPrefs.getDefault().getString(CLOSED_DATE_KEY, ""))) {
            needShow = false;
            container.setVisibility(View.GONE);
            return;
        }
        ApiContainer.getInstance().accountApi().getBankCardInfo().enqueue(new DadaApiSubscriber<BankCardInfo>() {
            @Override
            public void onDadaSuccess(BankCardInfo info) {
                needShow = false;
                container.setVisibility(View.GONE);
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                if ("5006".equals(response.getErrorCode())) {
                    show(fragment, container);
                }
            }

            @Override
            public void onDadaError(Throwable e) {
            }
        });
    }

    public static void setBankFloatingVisibility(int visibility) {
        FrameLayout container = containerRef.get();
        if (container != null && needShow) {
            container.setVisibility(visibility);
        }
    }

    private static void show(Fragment fragment, FrameLayout container) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        needShow = true;
        container.setVisibility(View.VISIBLE);
        AppLogSender.setRealTimeLog("1006102", "");
        ImageView card = container.findViewById(R.id.ivBankCard);
        ImageView close = container.findViewById(R.id.ivBankCardClose);
        card.setImageResource(R.drawable.icon_bank_card);
        card.setOnClickListener(v -> {
            if (ClickGuard.isFastClick(v)) {
                return;
            }
            AppLogSender.setRealTimeLog("1006103", "");
            RouteNavigator.openBindBank(activity, 0);
        });
        close.setOnClickListener(v -> {
            if (ClickGuard.isFastClick(v)) {
                return;
            }
            AppLogSender.setRealTimeLog("1006104", "");
            needShow = false;
            container.setVisibility(View.GONE);
            SharedPrefs.getDefault().putString(CLOSED_DATE_KEY, DateUtils2.formatDate(System.currentTimeMillis()));
        });
    }
}

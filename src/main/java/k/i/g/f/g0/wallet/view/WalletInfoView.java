/*
 * A view contract for wallet extras: an id-card dialog, a contract list or an empty state, an
 * optional banner, a title, and an old bank card list.
 */
package k.i.g.f.g0.wallet.view;

import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.IdCardBackDialogContent;
import com.velvafen.mobile.delivery.pojo.account.BankcardOldList;
import com.velvafen.mobile.delivery.pojo.account.ContractInfo;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WalletInfoView extends BaseView {

    void showIdCardDialog(@NotNull IdCardBackDialogContent content);

    /**
     * The parameter is List<ContractInfo> with no wildcard, so a list declared with a ContractInfo
     * subtype will not compile here.
     */
    void showContracts(@NotNull List<ContractInfo> contracts);

    void showContractEmpty();

    /**
     * bannerInfo may be null, so an implementation has to handle the case where there is no
     * banner.
     */
    void showBanner(@Nullable BannerInfo bannerInfo);

    void showTitle(@NotNull String title);

    void showOldBankCards(@NotNull BankcardOldList oldList);

}

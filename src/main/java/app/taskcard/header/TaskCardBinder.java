/*
 * Fills a task card's header view from a task object of type T, with subclasses supplying the data
 * through abstract and overridable getters while bind fixes the order of setup. bind calls
 * bindData first, then sets the tags, then takes one of three layouts: unmanned vehicle, the
 * resident or ordinary pickup and dispatching pages, or the income area. It ends with bindExtra
 * and refreshLayout. The header view and component contact are kept for the binder's lifetime, and
 * every bind resets the contact's expanded flag to false, so the card starts collapsed.
 */
package app.taskcard.header;

import android.graphics.Color;

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.v2.ExpectDadaScoreVo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard;
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView;
import tag.display.CardComponentContact;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The default getters below return null, false or zero, so a subclass that overrides none of them
 * gets no recommend tag, no task tags and the income-area layout.
 */
public abstract class TaskCardBinder<T> {
    @NotNull
    public final CardComponentContact<T> componentContact;
    @NotNull
    public final BasicTaskCardHeaderView headerView;

    public abstract void bindData(T t);

    @Nullable
    public abstract String getEarningDetail(T t);

    @Nullable
    public abstract String getTotalEarnings(T t);

    public abstract boolean isEarningDetailShown(T t);

    public abstract boolean isOrderTagsHidden(T t);

    public abstract boolean isTotalEarningsShown(T t);

    public TaskCardBinder(@NotNull BasicTaskCardHeaderView headerView, @NotNull CardComponentContact<T> componentContact) {
        this.headerView = headerView;
        this.componentContact = componentContact;
    }

    /**
     * Sets up the header for one task; pageTypeWithCard picks the layout and may be null, which
     * falls through to the income-area branch.
     */
    public void bind(T t, @Nullable PageTypeWithCard pageTypeWithCard) {
        bindData(t);
        // The background is cleared on every bind so that no color set on this header root before
        // carries over.
        this.headerView.getHeaderRoot().setBackgroundColor(Color.TRANSPARENT);
        this.headerView.setCardComponentContact(this.componentContact);
        if (isRecommended(t)) {
            this.headerView.setRecommendTagVisible(true);
        } else {
            this.headerView.setRecommendTagVisible(false);
        }
        // Task tags are always passed. Order tags below use the same activity id, and when they
        // are hidden the view gets null with -1 as the id.
        this.headerView.setTaskActivityTags(getTaskActivityTags(t), getTagActivityId(t));
        if (!isOrderTagsHidden(t)) {
            this.headerView.setOrderActivityTags(getOrderActivityTags(t), getTagActivityId(t));
        } else {
            this.headerView.setOrderActivityTags(null, -1L);
        }
        this.componentContact.setExpanded(false);
        // Unmanned vehicles hide both the income and receipt areas, and show only the plate and
        // the unmanned info.
        if (isUnmannedVehicle(t)) {
            this.headerView.setPlateUnmannedVehiclesVisible(true);
            bindUnmannedInfo(t);
            this.headerView.setIncomeAreaVisible(false);
            this.headerView.setReceiptInfoVisible(false);
            if (t != null) {
                try {
                    // The receipt list is hidden only for an OrderTaskInfo whose first order has
                    // no receipt numbers; other task types leave it as it is.
                    if (t instanceof OrderTaskInfo && ((OrderTaskInfo) t).getFirstOrder() != null) {
                        Order firstOrder = ((OrderTaskInfo) t).getFirstOrder();
                        Collection receiptNos = firstOrder != null ? firstOrder.getReceiptNos() : null;
                        // 没有回单号时隐藏回单号列表
                        if (receiptNos == null || receiptNos.isEmpty()) {
                            this.headerView.hideReceiptNoList();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            this.headerView.setPlateUnmannedVehiclesVisible(false);
            // On these four pickup and dispatching pages the income area is hidden and the
            // subclass binds resident info instead.
            if (pageTypeWithCard == PageTypeWithCard.RESIDENT_PICKUP || pageTypeWithCard == PageTypeWithCard.RESIDENT_DISPATCHING || pageTypeWithCard == PageTypeWithCard.ORDINARY_PICKUP || pageTypeWithCard == PageTypeWithCard.ORDINARY_DISPATCHING) {
                this.headerView.setIncomeAreaVisible(false);
                bindResidentInfo(t);
            } else {
                try {
                    if (t != null && t instanceof OrderTaskInfo && ((OrderTaskInfo) t).getFirstOrder() != null) {
                        Order firstOrder2 = ((OrderTaskInfo) t).getFirstOrder();
                        Collection receiptNos2 = firstOrder2 != null ? firstOrder2.getReceiptNos() : null;
                        // 没有回单号时隐藏回单号列表
                        if (receiptNos2 == null || receiptNos2.isEmpty()) {
                            this.headerView.hideReceiptNoList();
                        }
                    }
                } catch (Exception ignored) {
                }
                this.headerView.setReceiptInfoVisible(false);
                ExpectDadaScoreVo expectDadaScoreVo = null;
                // The score is fetched only when the income flag is 0, which is the default; any
                // other flag leaves it null.
                if (getIncomeFlag(t) == 0) {
                    expectDadaScoreVo = getExponentialScore(t);
                }
                String onceTime = getOnceTime(t);
                // Total earnings count only if the subclass allows showing them, and an empty
                // string is treated like null.
                CharSequence totalEarnings = isTotalEarningsShown(t) ? getTotalEarnings(t) : null;
                // The area shows if any one of the three is present: for example, a null score and
                // earnings "" with once time "5" still show it because of the once time.
                this.headerView.setIncomeAreaVisible(expectDadaScoreVo != null || (totalEarnings != null && totalEarnings.length() != 0) || (onceTime != null && onceTime.length() != 0));
                if (totalEarnings != null && totalEarnings.length() != 0) {
                    bindEarnings(t);
                } else {
                    this.headerView.setTotalEarnings(null);
                }
                this.headerView.setExponentialScore(expectDadaScoreVo);
                this.headerView.setOnceTime(onceTime, getTagActivityId(t));
            }
        }
        // bindExtra runs after every other header part is set, and refreshLayout comes last so the
        // layout reflects all changes above.
        bindExtra(t);
        this.headerView.refreshLayout();
    }

    @Nullable
    public List<Tag> getTaskActivityTags(T t) {
        return null;
    }

    @NotNull
    public final CardComponentContact<T> getComponentContact() {
        return this.componentContact;
    }

    @Nullable
    public abstract List<Tag> getOrderActivityTags(T t);

    @NotNull
    public final BasicTaskCardHeaderView getHeaderView() {
        return this.headerView;
    }

    public boolean isRecommended(T t) {
        return false;
    }

    public boolean isUnmannedVehicle(T t) {
        return false;
    }

    public void bindUnmannedInfo(T t) {
    }

    @Nullable
    public ExpectDadaScoreVo getExponentialScore(T t) {
        return null;
    }

    @Nullable
    public String getOnceTime(T t) {
        return null;
    }

    public void bindResidentInfo(T t) {
    }

    /**
     * Default id 0 is passed with the tags and the once time, while the hidden-order-tag case uses
     * -1 instead.
     */
    public long getTagActivityId(T t) {
        return 0L;
    }

    public int getIncomeFlag(T t) {
        return 0;
    }

    public abstract void bindExtra(T t);

    /**
     * bind calls this only when total earnings are non-empty. It reads earnings and detail again
     * and passes whether the detail is shown and whether order tags are hidden.
     */
    public final void bindEarnings(T t) {
        String totalEarnings = getTotalEarnings(t);
        String earningDetail = getEarningDetail(t);
        this.headerView.setTotalEarnings(totalEarnings);
        this.headerView.setEarningDetail(earningDetail, isEarningDetailShown(t), isOrderTagsHidden(t));
    }
}

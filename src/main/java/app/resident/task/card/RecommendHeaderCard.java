/*
 * Task card header presenter for resident pages that adds two rules on top of the base presenter.
 * On bind, the header turns to a brown rounded background for recognized orders on the recommend
 * or wait-accept pages and is transparent otherwise. The recommend style applies only when the
 * recommend-header switch is on, the page is the recommend page and the order's source value is 8.
 */
package app.resident.task.card;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard;
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView;

import app.taskcard.header.OrderTaskCardPresenter;
import tag.display.CardComponentContact;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecommendHeaderCard extends OrderTaskCardPresenter {
    public RecommendHeaderCard(@NotNull BasicTaskCardHeaderView basicTaskCardHeaderView, @NotNull CardComponentContact<OrderTaskInfo> cardComponentContact) {
        super(basicTaskCardHeaderView, cardComponentContact);
    }

    @Override
    public void bind(@NotNull OrderTaskInfo orderTaskInfo, @Nullable PageTypeWithCard pageTypeWithCard) {
        // The base binding runs first, so the background set below is the last one applied.
        super.bind(orderTaskInfo, pageTypeWithCard);
        if (isRecognizedOrder(orderTaskInfo) && (pageTypeWithCard == PageTypeWithCard.RESIDENT_RECOMMEND || pageTypeWithCard == PageTypeWithCard.RESIDENT_WAIT_ACCEPT)) {
            getHeaderView().getHeaderRoot().setBackgroundResource(R.drawable.bg_brown_round_corner_8dp_c73e0c);
        } else {
            // Every non-matching case sets transparent, so a header bound earlier to a matching
            // order loses the brown background.
            getHeaderView().getHeaderRoot().setBackgroundResource(R.drawable.transparent);
        }
    }

    @Override
    public boolean isRecommendStyle(@NotNull OrderTaskInfo orderTaskInfo) {
        // All three conditions must hold; the page type here comes from the component contact, not
        // from a bind argument.
        return GrayscaleUtil.instance.isRecommendHeaderEnabled() && getComponentContact().getPageType() == PageTypeWithCard.RESIDENT_RECOMMEND && orderTaskInfo.getSourceFrom() == 8;
    }
}

/*
 * Binds the pickup card controller to an ordinary pickup card view; the constructor just forwards
 * the non-null view to the superclass.
 */
package app.task.pickup.card;

import com.velvafen.mobile.timely.home.alignment.view.OrdinaryPickupCardView;

import org.jetbrains.annotations.NotNull;

public final class PickupCardHolder extends PickupCardController<OrdinaryPickupCardView> {

    public PickupCardHolder(@NotNull OrdinaryPickupCardView cardView) {
        super(cardView);
    }
}

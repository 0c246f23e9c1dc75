/*
 * Binds the pickup card controller to an ordinary dispatching card view.
 */
package app.task.pickup.card;

import com.velvafen.mobile.timely.home.alignment.view.OrdinaryDispatchingCardView;

import org.jetbrains.annotations.NotNull;

public final class DispatchingCardHolder extends PickupCardController<OrdinaryDispatchingCardView> {

    public DispatchingCardHolder(@NotNull OrdinaryDispatchingCardView cardView) {
        // Only forwards the required non-null card view to the superclass constructor.
        super(cardView);
    }
}

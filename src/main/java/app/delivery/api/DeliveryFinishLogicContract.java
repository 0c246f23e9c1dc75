package app.delivery.api;

/**
 * The delivery-finish operations that DeliveryFinishPresenter offers: the order actions of
 * OrderActionApi (starting a delivery, cancelling, submitting the finish action, and the order and
 * payment queries around them), under the name the presenter implements.
 */
public interface DeliveryFinishLogicContract extends OrderActionApi {
}

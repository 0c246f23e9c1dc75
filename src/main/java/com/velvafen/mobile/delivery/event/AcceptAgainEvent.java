package com.velvafen.mobile.delivery.event;

import app.order.accept.AcceptOrderPresenter;

/**
 * Sticky: an accept was refused (code 337) and may be tried again with the same request, which
 * the event carries.
 */
public class AcceptAgainEvent {

    private AcceptOrderPresenter presenter;

    public AcceptAgainEvent(AcceptOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public AcceptOrderPresenter getPresenter() {
        return presenter;
    }
}

package app.order.barcode;

import p.a.a;

/**
 * Factory that creates a new VirtualPhonePresenter on every call.
 */
public final class VirtualPhonePresenterFactory implements a {

  public static VirtualPhonePresenter create() {
    return new VirtualPhonePresenter();
  }
}
